/*
 * Exposes the promotion payload as a process-wide LiveData singleton. Whenever an observer becomes
 * active and no successful value is held yet, it requests the promotion from BusinessApi on the io
 * scheduler. The item is then delivered on the main thread as a success resource. Once a success
 * is stored, later activations reuse it without another request.
 */
package app.material;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.nordavik.app.CameraApp;

import ads.resource.Resource;
import app.account.BusinessApi;
import app.rx.IgnoreErrorConsumer;
import app.wire.ItemPayload;
import app.wire.PromotionResponse;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MaterialLiveData extends LiveData<Resource<ItemPayload>> {
    private static MaterialLiveData instance;
    private Context appContext;

    private MaterialLiveData(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MaterialLiveData getInstance() {
        if (instance == null) {
            instance = new MaterialLiveData(CameraApp.getInstance());
        }
        return instance;
    }

    private void fetchRemoteMaterials() {
        BusinessApi.fetchPromotion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PromotionResponse>() {
                    @Override
                    public void call(PromotionResponse response) {
                        // Only status 1 updates the value; any other status leaves it unchanged,
                        // so the next onActive fetches again.
                        if (response.status == 1) {
                            MaterialLiveData.this.setValue(Resource.success(response.item));
                        }
                    }
                }, new IgnoreErrorConsumer() {
                    @Override
                    public void call(Throwable t) {
                        super.call(t);
                    }
                });
    }

    @Override
    protected void onActive() {
        Resource<ItemPayload> resource = getValue();
        // A null value means nothing has been fetched yet, which also triggers a fetch.
        if (resource == null || resource.status != Resource.ResourceStatus.SUCCESS) {
            fetchRemoteMaterials();
        }
    }
}
