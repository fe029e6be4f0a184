/*
 * Declares the Retrofit service for the payment server: six POST methods, each taking its URL
 * through @Url and a protobuf nano body, and returning a Single of the matching response model.
 * Because every path comes from @Url, the interface has no fixed routes, and the base URL in
 * Endpoints only resolves relative ones.
 */
package app.payment2

import com.google.protobuf.nano.MessageNano
import io.reactivex.Single
import model.BillingResponse
import model.IabVerifyResponse
import model.OrderResponse
import model.PaymentHistoryResponse
import model.PurchaseEvent
import model.VerifyResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * HTTP service for the payment server. Each call posts a protobuf nano
 * message to the URL it is given.
 */
interface PaymentApi
{

    object Endpoints {

        /**
         * Read once when Endpoints initializes, so setting the system property later has no
         * effect; the trailing slash is what Retrofit needs on a base URL.
         */
        private val BASE_URL = System.getProperty("nordavik.server", "https://pay-api.service.example") + "/api/"

        val baseUrl: String get() = BASE_URL
    }

    @POST
    fun verifyIab(@Url url: String, @Body request: MessageNano): Single<IabVerifyResponse>


    @POST
    fun getSkuInfo(@Url url: String, @Body request: MessageNano): Single<PurchaseEvent>


    @POST
    fun confirmOrder(@Url url: String, @Body request: MessageNano): Single<VerifyResponse>


    @POST
    fun createOrder(@Url url: String, @Body request: MessageNano): Single<OrderResponse>


    @POST
    fun getPaymentHistory(@Url url: String, @Body request: MessageNano): Single<PaymentHistoryResponse>



    @POST
    fun getPaymentChannels(@Url url: String, @Body request: MessageNano): Single<BillingResponse>
    
    
    companion object {
        val endpoints = Endpoints
    }
}
