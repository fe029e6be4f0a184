/*
 * Stores payment orders per user so they can be verified again later, and re-verifies them once
 * when the first activity of the process resumes. saveOrder and clearOrder each add or remove one
 * Bundle, stored as JSON under its "orderId" in SharedPreferences named after the current user id,
 * and the work runs on an RxJava io thread. restoreOrders reads every stored entry and passes each
 * one to confirmOrder, which queries the server through PaymentProxy.createQueryTask and clears
 * the entry once it is settled. The synchronized helpers make reads and writes take turns on the
 * instance lock, and every Rx chain ignores its errors.
 */
package app.pay.googlepay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.GsonBuilder
import app.analytics.AnalyticsManager
import io.reactivex.Single as RxSingle
import io.reactivex.schedulers.Schedulers
import model.VerifyResponse
import java.util.concurrent.atomic.AtomicBoolean

internal class RestoreStore private constructor(application: Application) {
    /**
     * The first onActivityResumed sets this flag and nothing resets it, so orders saved later in
     * the same process are only retried in a following process.
     */
    private val registered = AtomicBoolean(false)
    /**
     * Volatile because each Rx chain assigns this field on an io thread and then reads it back.
     */
    @Volatile
    private var prefs: SharedPreferences? = null

    init {
        // Registered in init, and the instance is created lazily, so restoring starts only if the
        // instance is first used before an activity resumes.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Orders an earlier session left unconfirmed are confirmed once per process.
                if (registered.compareAndSet(false, true)) {
                    restoreOrders()
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    @Synchronized
    private fun writeBundle(bundle: Bundle?, prefs: SharedPreferences) {
        if (bundle == null) return
        // The Bundle type adapter factory lets Gson turn a Bundle into JSON and back; readBundles
        // builds the same Gson.
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(BundleTypeAdapterFactory())
            .create()
        val orderId = bundle.getString("orderId")
        val json = gson.toJson(bundle)
        // Keyed by orderId, so saving the same order again replaces its JSON; commit writes
        // synchronously, which is acceptable on the io thread.
        prefs.edit().putString(orderId, json).commit()
    }

    @Synchronized
    private fun removeOrder(orderId: String?, prefs: SharedPreferences) {
        if (orderId == null) return
        prefs.edit().remove(orderId).apply()
    }

    fun saveOrder(bundle: Bundle?) {
        val userUUID = AnalyticsManager.getUserId()
        // With no user id nothing is stored, because the preferences file name contains the id.
        if (TextUtils.isEmpty(userUUID)) return
        RxSingle.create<SharedPreferences> { emitter ->
            prefs =
                AnalyticsManager.getApplication().getSharedPreferences("payment_restore_${AnalyticsManager.getUserId()}",
                    Context.MODE_PRIVATE)
            emitter.onSuccess(prefs!!)
        }
            .map { prefs -> writeBundle(bundle, prefs) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    fun clearOrder(bundle: Bundle?) {
        if (TextUtils.isEmpty(AnalyticsManager.getUserId())) return
        RxSingle.create<SharedPreferences> { emitter ->
            prefs = AnalyticsManager.getApplication().getSharedPreferences(
                "payment_restore_${AnalyticsManager.getUserId()}",
                Context.MODE_PRIVATE
            )
            emitter.onSuccess(prefs!!)
        }
            .map { prefs -> removeOrder(bundle?.getString("orderId"), prefs) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    /**
     * Confirms every stored order of the current user again: a paid one updates the account, is
     * reported to the BundleListeners like any payment and is cleared; an order the server does
     * not know is cleared; a pending one stays stored for the next time.
     */
    private fun restoreOrders() {
        val userUUID = AnalyticsManager.getUserId()
        if (TextUtils.isEmpty(userUUID)) return
        RxSingle.create<List<Bundle>> { emitter ->
            prefs = AnalyticsManager.getApplication().getSharedPreferences("payment_restore_${userUUID}",
                Context.MODE_PRIVATE)
            // The user id read at the top is used here, so only the orders of the user signed in
            // at resume time are restored.
            emitter.onSuccess(readBundles(prefs!!))
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ bundles -> bundles.forEach { confirmOrder(it) } }, { })
    }

    @Synchronized
    private fun readBundles(prefs: SharedPreferences): List<Bundle> {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(BundleTypeAdapterFactory())
            .create()
        val bundles = ArrayList<Bundle>()
        for (json in prefs.all.values) {
            // Values that are not strings are skipped; a JSON parse error inside create goes to
            // the ignored error handler and stops the whole restore.
            if (json is String) {
                bundles.add(gson.fromJson(json, Bundle::class.java))
            }
        }
        return bundles
    }

    private fun confirmOrder(bundle: Bundle) {
        PaymentProxy.createQueryTask(bundle, null, { response: VerifyResponse? ->
            if (response == null) return@createQueryTask
            // For example, code 1 with status "PENDING" matches neither branch and stays stored,
            // while code 0 goes to the else branch and is cleared.
            if (response.code == 1 && TextUtils.equals(response.status, "TXN_SUCCESS")) {
                AnalyticsManager.updateAccountInfo(response.accountInfo)
                // These extras mark the tracked payment as coming from a restore rather than a
                // live payment.
                bundle.putString("from", "restore")
                bundle.putString("extra_result", "success")
                bundle.putString("extra_msg", "success")
                AnalyticsManager.trackPayment(bundle)
                clearOrder(bundle)
            } else if (response.code != 1) {
                clearOrder(bundle)
            }
        }, { })
    }

    companion object {
        /**
         * by lazy is synchronized by default, so one instance exists and the lifecycle callbacks
         * are registered once.
         */
        val instance: RestoreStore by lazy { RestoreStore(AnalyticsManager.getApplication()) }
    }
}
