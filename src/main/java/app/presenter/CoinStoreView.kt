package app.presenter

/**
 * The coin store screen as its presenter drives it; T is the coin pack (SkuItem).
 */
interface CoinStoreView<T> {
    fun onLoadingStarted()

    fun showSkus(result: List<T>)

    fun bindViews()
}
