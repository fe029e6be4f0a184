/*
 * Retrofit interface for the pay-api calls. Each method posts its protobuf request to the url
 * given as its first argument, and PayApiClient's converter encodes requests and decodes answers.
 */
package app.account;

import app.wire.ContainerMessage;
import app.wire.ErrorResponse;
import app.wire.ExchangeActiveRequest;
import app.wire.FirstSecondMessage;
import app.wire.FlagsMessage;
import app.wire.FourIntMessage;
import app.wire.MaterialsRequest;
import app.wire.MaterialsResponse;
import app.wire.PolicyRequest;
import app.wire.PolicyResponse;
import app.wire.PromotionRequest;
import app.wire.PromotionResponse;
import app.wire.RequestEnvelope;
import app.wire.ComplexMessage;
import app.wire.UnlockRequest;
import app.wire.UnlockResult;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayService {

    @POST()
    Observable<PolicyResponse> getPolicy(@Url String path, @Body PolicyRequest req); // 策略


    @POST()
    Observable<ErrorResponse> getUpdate(@Url String path, @Body RequestEnvelope req);  // 更新

    @POST()
    Observable<ComplexMessage> getMainInfo(@Url String path, @Body FirstSecondMessage req);

    @POST()
    Observable<FourIntMessage> getExchangeActive(@Url String path, @Body ExchangeActiveRequest req);

    @POST()
    Observable<PromotionResponse> getPromotion(@Url String path, @Body PromotionRequest req);

    /**
     * The request carries the cached materials version so the server can tell the client's state.
     */
    @POST()
    Observable<MaterialsResponse> getMaterials(@Url String path, @Body MaterialsRequest req);

    @POST()
    Observable<FlagsMessage> exchangeVerify(@Url String path, @Body ContainerMessage req);

    /**
     * Called with the fixed relative path from BusinessApi.unlockFeatures.
     */
    @POST()
    Observable<UnlockResult> unlockFeatures(@Url String path, @Body UnlockRequest req);
}
