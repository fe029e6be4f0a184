/*
 * Turns an operation path and an optional RequestParams bag into the matching protobuf nano
 * request message. buildBody picks a private factory by the exact op string. Each factory creates
 * a fresh message, fills appInfo and channelInfo from the inherited buildAppInfo and
 * buildChannelInfo, then copies the op-specific fields out of the params with typed defaults.
 * createOrder also reads install infos and the forced flag from PaymentChannelManager.instance, so
 * that state must be set before the call.
 */
package app.payment2

import app.billing.PaymentChannelManager
import app.paymentproto.ConfirmOrderRequest
import app.paymentproto.CreateOrderRequest
import app.paymentproto.IabVerifyRequest
import app.paymentproto.PaymentChannelsRequest
import app.paymentproto.PaymentHistoryTokenRequest
import app.paymentproto.RewardRequest
import app.paymentproto.SkuInfoRequest
import com.google.protobuf.nano.MessageNano
import model.InstallInfo

class DefaultRequestBuilder : RequestParamsBase<RequestParams>() {

  /**
   * Matching is exact and case-sensitive, so a null or unlisted op falls out of the when and
   * throws. The createOrder, confirmOrder, reward and IABVerify branches assert pd is non-null and
   * throw NullPointerException without it. paymentChannels and payment_history_token accept a null
   * pd, and skuInfo ignores pd entirely.
   */
  override fun buildBody(op: String?, pd: RequestParams?): MessageNano {
    when (op) {
      "payment/createOrder" -> return createOrderRequest(pd!!)
      "payment/paymentChannels" -> return paymentChannelsRequest(pd)
      "payment/confirmOrder" -> return confirmOrderRequest(pd!!)
      "reward" -> return rewardRequest(pd!!)
      "payment/IABVerify" -> return iabVerifyRequest(pd!!)
      "payment_history_token" -> return paymentHistoryTokenRequest(pd)
      "payment/skuInfo" -> return skuInfoRequest()
    }
    throw RuntimeException(
        String.format("please build request body for %s in DefaultRequestBuilder.class", op))
  }

  private fun iabVerifyRequest(params: RequestParams?): IabVerifyRequest {
    val iabVerifyRequest = IabVerifyRequest()
    iabVerifyRequest.appInfo = buildAppInfo()
    iabVerifyRequest.channelInfo = buildChannelInfo()
    iabVerifyRequest.sku = RequestParams.getParam(params, "sku", "")
    iabVerifyRequest.type = RequestParams.getParam(params, "type", "")
    iabVerifyRequest.purchaseToken = RequestParams.getParam(params, "purchaseToken", "")
    // An absent action falls back to 1, and an absent sku, type or purchaseToken becomes an empty
    // string, because getParam returns the given default.
    iabVerifyRequest.action = RequestParams.getParam(params, "action", 1)
    return iabVerifyRequest
  }

  private fun paymentChannelsRequest(params: RequestParams?): PaymentChannelsRequest {
    val paymentChannelsRequest = PaymentChannelsRequest()
    paymentChannelsRequest.appInfo = buildAppInfo()
    paymentChannelsRequest.channelInfo = buildChannelInfo()
    // With no params or no stored install_info the field gets an empty array, and resolve_result
    // defaults to false.
    paymentChannelsRequest.installInfo =
        RequestParams.getParam(params, "install_info", arrayOf<InstallInfo>())
    paymentChannelsRequest.resolveResult = RequestParams.getParam(params, "resolve_result", false)
    return paymentChannelsRequest
  }

  private fun createOrderRequest(params: RequestParams?): CreateOrderRequest {
    val createOrderRequest = CreateOrderRequest()
    createOrderRequest.appInfo = buildAppInfo()
    createOrderRequest.channelInfo = buildChannelInfo()
    createOrderRequest.sku = RequestParams.getParam(params, "sku", "")
    createOrderRequest.channelType = RequestParams.getParam(params, "channel_type", "")
    createOrderRequest.channelName = RequestParams.getParam(params, "channel_name", "")
    createOrderRequest.packageName = RequestParams.getParam(params, "package_name", "")
    // The manager's install infos replace the field only when non-null, so a null result leaves
    // the message's own default. The params bag is never consulted for this field.
    val installInfos = PaymentChannelManager.instance.getInstallInfos()
    if (installInfos != null) {
      createOrderRequest.installInfo = installInfos
    }
    createOrderRequest.launchSource = RequestParams.getParam(params, "launch_source", "")
    createOrderRequest.forced = PaymentChannelManager.instance.isForced()
    return createOrderRequest
  }

  private fun confirmOrderRequest(params: RequestParams?): ConfirmOrderRequest {
    val confirmOrderRequest = ConfirmOrderRequest()
    confirmOrderRequest.appInfo = buildAppInfo()
    confirmOrderRequest.channelInfo = buildChannelInfo()
    confirmOrderRequest.orderId = RequestParams.getParam(params, "orderId", "")
    confirmOrderRequest.channelType = RequestParams.getParam(params, "channel_type", "")
    confirmOrderRequest.channelName = RequestParams.getParam(params, "channel_name", "")
    confirmOrderRequest.extraResultCode = RequestParams.getParam(params, "extra_result_code", "")
    confirmOrderRequest.extraResultData = RequestParams.getParam(params, "extra_result_data", "")
    return confirmOrderRequest
  }

  private fun rewardRequest(params: RequestParams?): RewardRequest {
    val rewardRequest = RewardRequest()
    rewardRequest.appInfo = buildAppInfo()
    rewardRequest.channelInfo = buildChannelInfo()
    rewardRequest.client = requestClient
    // rewardType defaults to 1 when absent, while client comes from the inherited requestClient
    // rather than from params.
    rewardRequest.rewardType = RequestParams.getParam(params, "rewardType", 1)
    return rewardRequest
  }

  private fun skuInfoRequest(): SkuInfoRequest {
    val skuInfoRequest = SkuInfoRequest()
    skuInfoRequest.appInfo = buildAppInfo()
    skuInfoRequest.channelInfo = buildChannelInfo()
    return skuInfoRequest
  }

  /**
   * params is accepted but not read, so only app, channel and client info are sent.
   */
  protected fun paymentHistoryTokenRequest(params: RequestParams?): PaymentHistoryTokenRequest {
    val historyTokenRequest = PaymentHistoryTokenRequest()
    historyTokenRequest.appInfo = buildAppInfo()
    historyTokenRequest.channelInfo = buildChannelInfo()
    historyTokenRequest.client = requestClient
    return historyTokenRequest
  }

  companion object {
    fun create(): DefaultRequestBuilder {
      return DefaultRequestBuilder()
    }
  }
}
