package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ItemBinder;
import com.nordavik.app.R;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;
import multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import start.AppTestRunner;

/**
 * A list with an ad row, the way the filter store's list takes one (slot 8, the
 * "campaigin_store_new" position, the store_ad_item row): the list fragments that subclass
 * BaseAdFragment are built by their own areas.
 */
@RunWith(AppTestRunner.class)
public class BaseAdFragmentTest {

    /** Rows of names, and the ad BaseAdFragment places among them. */
    public static class StoreListFragment extends BaseAdFragment {
        final List<Object> items = new ArrayList<>(Arrays.asList("Warm", "Cool", "Mono"));
        RecyclerView list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(String.class, new ItemBinder<String, RecyclerView.ViewHolder>() {
                @Override
                protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                }

                @Override
                protected void bindItem(RecyclerView.ViewHolder holder, String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
            adapter.register(NativeAd2.class, new AdAdapter());
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            loadAd();
        }

        @Override public int getSlotId() { return 8; }

        @Override public int getLayoutRes() { return R.layout.store_ad_item; }

        @Override public String getPosition() { return "campaigin_store_new"; }

        @Override public int getMaxAdCount() { return items.size(); }

        @Override
        public boolean showAdAt(NativeAd2 ad, int position) {
            items.add(position, ad);
            list.getAdapter().notifyDataSetChanged();
            return true;
        }
    }

    @Test
    public void theListGetsTheSlotsNativeAdAsARowAtTheConfiguredPosition() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreListFragment fragment = new StoreListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        AdDisplayHelperTest.await("ad row placed", fragment::isAdLoaded);
        assertTrue(fragment.items.get(1) instanceof NativeAd2);
        NativeAd2 ad = (NativeAd2) fragment.items.get(1);
        assertEquals("Lens Studio", ad.getTitle());

        fragment.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = fragment.list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        VNativeAdView adView = (VNativeAdView) ((ViewGroup) row.itemView).getChildAt(0);
        assertEquals("Lens Studio", ((TextView) adView.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Install", ((TextView) adView.findViewById(R.id.ad_cta)).getText().toString());
        assertTrue(ad.isShowing());
    }
}
