package app.payment2

import com.google.protobuf.nano.MessageNano
import fa.j_2
import model.BillingResponse
import model.IabVerifyResponse
import model.OrderResponse
import model.PaymentHistoryResponse
import model.PurchaseEvent
import model.VerifyResponse
import zc.a_2
import zc.o_2
import zc.y_2

/**
 * HTTP service for the payment server. Each call posts a protobuf nano
 * message to the URL it is given.
 */
interface PaymentApi
{

    // Only the base URL is fixed here. Each call takes its full URL as a parameter, so endpoint
    // paths come from the caller.
    object Endpoints {

        private val BASE_URL = System.getProperty("nordavik.server", "https://pay-api.service.example") + "/api/"

        val baseUrl: String get() = BASE_URL
    }

    @o_2
    fun verifyIab(@y_2 url: String, @a_2 request: MessageNano): j_2<IabVerifyResponse>


    @o_2
    fun getSkuInfo(@y_2 url: String, @a_2 request: MessageNano): j_2<PurchaseEvent>


    @o_2
    fun confirmOrder(@y_2 url: String, @a_2 request: MessageNano): j_2<VerifyResponse>


    @o_2
    fun createOrder(@y_2 url: String, @a_2 request: MessageNano): j_2<OrderResponse>


    @o_2
    fun getPaymentHistory(@y_2 url: String, @a_2 request: MessageNano): j_2<PaymentHistoryResponse>



    @o_2
    fun getPaymentChannels(@y_2 url: String, @a_2 request: MessageNano): j_2<BillingResponse>
    
    
    // This lets callers reach Endpoints through PaymentApi.endpoints.
    companion object {
        val endpoints = Endpoints
    }
}
