/*
 * Remembers which objects had an error reported, and forwards those errors to the Facebook SDK's
 * exception analysis and instrument reports. Nothing happens until enable() is called. Before
 * that, report() returns at once and isReported stays false for every instance.
 */
package app.crash2

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    private var enabled: Boolean = false
    /**
     * The set is backed by a WeakHashMap, so an object stops being listed once it is garbage
     * collected. Entries are compared with equals rather than identity.
     */
    private val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    // Rethrowing on the main thread is switched off
    @JvmStatic
    val isEnabled: Boolean
        get() = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun isReported(instance: Any): Boolean {
        return reportedObjects.contains(instance)
    }

    @JvmStatic
    fun report(e: Throwable?, instance: Any) {
        if (!enabled) {
            return
        }
        // The instance is marked as reported even when automatic event logging is off.
        reportedObjects.add(instance)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        // Runs whether or not the getAutoLogAppEventsEnabled() branch logged and sent the report.
        throwOnMainThread(e)
    }

    @JvmStatic
    fun throwOnMainThread(e: Throwable?) {
        // isEnabled is a fixed false, so this returns before posting anything.
        if (!isEnabled) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post(
            object : Runnable {
                override fun run() {
                    throw RuntimeException(e)
                }
            }
        )
    }
}
