/*
 * Shows a dialog-sized coin store for SkuItem products, acting as the view its
 * CoinStorePresenterImpl is built with. onCreate inflates the layout, fixes the root's width,
 * starts the presenter and sets the content view. SKU lists arrive through showSkus, and a tapped
 * row is passed to presenter.buySku. The close button finishes without a result, the unlock button
 * finishes with RESULT_OK, and the back key is ignored. onDestroy notifies the presenter and then
 * nulls presenter, binding and adapter.
 */
package com.nordavik.app.modules.coinstore

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.UserSession
import multitype.MultiTypeAdapter
import app.databinding.BaseCoinUnlockBinding
import app.gesture.BaseCompatActivity
import app.presenter.CoinStorePresenter
import app.presenter.CoinStorePresenterImpl
import app.presenter.CoinStoreView
import app.util.AssetUtils
import com.nordavik.app.CameraApp
import com.nordavik.app.R
import com.nordavik.app.pay.billing.model.SkuItem
import com.nordavik.app.utility.UIHelper
import vip.pay.ui.OnItemClickListener

class CoinStoreActivity : BaseCompatActivity(), CoinStoreView<SkuItem> {
    private var presenter: CoinStorePresenter? = null

    private var binding: BaseCoinUnlockBinding? = null
    private var adapter: MultiTypeAdapter? = null

    override fun onLoadingStarted() {

    }

    /**
     * The adapter is created only on the first call, registering CoinStoreAdapter for SkuItem rows
     * and attaching it to rvCoin when the binding exists. Later calls only replace the items, so
     * the layout manager and registration are set up once.
     */
    override fun showSkus(result: List<SkuItem>) {
        if (adapter == null) {
            adapter = MultiTypeAdapter(result)
            adapter!!.register(SkuItem::class.java, CoinStoreAdapter(skuClickListener))
            binding?.let { it ->
                it.rvCoin.layoutManager =
                    LinearLayoutManager(CameraApp.getInstance(), LinearLayoutManager.VERTICAL, false)
                it.rvCoin.adapter = adapter
            }
        } else {
            adapter!!.setItems(result)
        }
    }

    override fun bindViews() {
        // The safe call wires nothing while binding is null, which is the case before onCreate
        // inflates it and after onDestroy clears it. The coin label is set to null when the
        // session has no info.
        binding?.let { it ->
            it.ivClose.setOnClickListener {
                closeOnClick(this)
            }
            it.btnUnlock.setOnClickListener {
                confirmAndClose(this)
            }
            it.tvCoin.text = UserSession.info?.totalCount?.toString()
        }
    }

    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this.applicationContext),
            R.layout.dialog_coin_store,
            null,
            false
        )
        presenter = CoinStorePresenterImpl(
            this,
            this
        )
        if (presenter != null) {
            presenter!!.start()
        }
        // Inflating with a null parent leaves the root without layout params, so wrap-content
        // params are created here. For example, a 1080px-wide screen with 32dp at density 3 (96px)
        // gives a width of 984px.
        var lp = binding!!.root.layoutParams
        if (lp == null) {
            lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Dialog-style window: screen width minus a 32dp margin
        lp.width = (UIHelper.getScreenWidth(CameraApp.getInstance()) - AssetUtils.dpToPx(32f))
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding!!.root.layoutParams = lp
        setContentView(binding!!.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.onDestroy()
        }
        presenter = null
        binding = null
        adapter = null
    }

    private val skuClickListener = object : OnItemClickListener<SkuItem> {
        override fun onItemClick(item: SkuItem, v: View?) {
            // The this@ label is needed because a plain this here is the listener object. After
            // onDestroy, getPresenter returns null and the tap does nothing.
            val presenter = getPresenter(this@CoinStoreActivity)
            if (presenter != null) {
                presenter.buySku(item)
            }
        }
    }

    companion object {

        fun getPresenter(
            context: CoinStoreActivity
        ): CoinStorePresenter? {
            return context.presenter
        }

        private fun closeOnClick(activity: CoinStoreActivity) {
            activity.finish()
        }

        private fun confirmAndClose(
            activity: CoinStoreActivity
        ) {
            // closeOnClick sets no result, so the caller receives the default RESULT_CANCELED;
            // only this path reports RESULT_OK.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
