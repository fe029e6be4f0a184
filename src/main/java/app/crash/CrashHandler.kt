/*
 * Installs a process-wide uncaught exception handler. For exceptions that InstrumentUtility marks
 * as SDK related, it runs ExceptionAnalyzer and saves a crash report, then passes every exception
 * to the handler installed before it. enable also uploads stored reports when automatic app event
 * logging is on. That upload comes before the already-enabled check, so repeated calls can upload
 * again.
 */
package app.crash

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import android.util.Log
import com.facebook.internal.Utility
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import kotlin.math.min

internal class CrashHandler private constructor(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            val report = InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport)
            report.save()
        }

        // With no earlier handler, the exception goes no further here.
        defaultHandler?.uncaughtException(t, e)
    }

    /**
     * Clears its reports only when the response has no error and its JSON has success true; a
     * missing success key throws JSONException, which is swallowed, so the files stay.
     */
    private class CrashReportCallback(private val reports: List<InstrumentData>) : GraphRequest.Callback {
        override fun onCompleted(response: GraphResponse) {
            try {
                if (response.error == null) {
                    val jsonObject = response.jsonObject
                    if (jsonObject != null && jsonObject.getBoolean("success")) {
                        for (report in reports) {
                            report.clear()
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
            // Nothing is read or sent while data processing is restricted.
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val files = InstrumentUtility.listExceptionReportFiles()
            val reports = files.map { InstrumentData.Builder.load(it) }.filter { it.isValid }
            // Sorted with InstrumentData's own compareTo, and the first five after sorting are the
            // ones sent.
            val sortedReports = reports.sortedWith(Comparator<InstrumentData> { o1, o2 -> o1.compareTo(o2) })
            val array = JSONArray()
            for (i in 0 until min(sortedReports.size, 5)) {
                array.put(sortedReports[i])
            }
            InstrumentUtility.sendReports("crash_reports", array, CrashReportCallback(sortedReports))
        }

        @Synchronized
        fun enable() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendCrashReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // The previous handler is captured before the new one replaces it, so CrashHandler can
            // delegate to it.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(defaultUncaughtExceptionHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }
    }
}
