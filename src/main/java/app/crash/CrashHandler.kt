package app.crash

import a3.a_2
import a3.b_2
import a3.f_2
import android.util.Log
import com.facebook.internal.q0_2
import com.facebook.o_2
import com.facebook.r_2
import com.facebook.u_2
import org.json.JSONArray
import org.json.JSONException
import kotlin.math.min

/**
 * Installed as the process-wide default handler. It keeps the handler it replaced so that one
 * still runs after a crash is recorded.
 */
internal class CrashHandler private constructor(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (f_2.f(e)) {
            a_2.b(e)
            val report = b_2.a_2.b(e, b_2.c_2.CrashReport)
            report.g()
        }

        // Always forwarded, even when nothing was recorded, so the previous handler's behaviour on
        // an uncaught exception is kept.
        defaultHandler?.uncaughtException(t, e)
    }

    private class CrashReportCallback(private val reports: List<b_2>) : r_2.b_2 {
        override fun b(response: u_2) {
            try {
                if (response.b() == null) {
                    val jsonObject = response.d()
                    // Reports are acted on only when the response has no error and its JSON says
                    // success is true. A missing "success" key throws and is ignored.
                    if (jsonObject != null && jsonObject.getBoolean("success")) {
                        for (report in reports) {
                            report.a()
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignored
            }
        }
    }

    companion object Companion {
        private val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        // Uploads up to five valid stored crash reports.
        private fun sendCrashReports() {
            if (q0_2.S()) {
                return
            }
            val files = f_2.j()
            val reports = files.map { b_2.a_2.d(it) }.filter { it.f() }
            val sortedReports = reports.sortedWith(Comparator<b_2> { o1, o2 -> o1.b(o2) })
            val array = JSONArray()
            // At most the first five reports after sorting go into the upload.
            for (i in 0 until min(sortedReports.size, 5)) {
                array.put(sortedReports[i])
            }
            f_2.l("crash_reports", array, CrashReportCallback(sortedReports))
        }

        /**
         * Synchronized so two callers cannot both see a null instance and install twice. Pending
         * reports are sent on every call, even once enabled.
         */
        @Synchronized
        fun enable() {
            if (o_2.i()) {
                sendCrashReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // Read before replacing, so the chained handler is never this instance.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(defaultUncaughtExceptionHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }
    }
}
