package app.account

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import app.ads.AppContextHolder
import app.wire.ComplexMessage
import app.wire.SessionState
import com.google.protobuf.nano.MessageNano
import org.greenrobot.eventbus.EventBus
import rx.schedulers.Schedulers
import java.util.UUID

/**
 * The user's account as the server last sent it (the "mainInfo" answer): the coin balance, whether
 * VIP is active and when the answer was made. It is stored, so a launch starts from the last known
 * account; every change is posted on the EventBus as the new [ComplexMessage].
 *
 * VIP comes only from the server's answer: nothing here sets it on its own.
 */
object UserSession {
    private const val TAG = "UserSession"
    private const val PREFS_NAME = "user_session"
    private const val KEY_MEID = "meid"
    private const val KEY_MAIN_INFO = "main_info"
    private const val KEY_UNLOCKED = "unlocked_materials"

    @Volatile
    private var mainInfo: ComplexMessage? = null

    @Volatile
    private var meid: String? = null

    /**
     * The account state: totalCount is the coin balance, enabled is an active VIP. Null until the
     * server has answered once.
     */
    val info: SessionState?
        get() = current().info

    /**
     * When the server made the last answer; 0 before the first one.
     */
    val timestamp: Long
        get() = current().timestamp

    fun isVip(): Boolean = info?.enabled == true

    /**
     * A stable id of this install, made on first use and kept in the session's preferences.
     */
    @JvmStatic
    fun getMeid(): String {
        meid?.let { return it }
        synchronized(this) {
            meid?.let { return it }
            val prefs = preferences()
            var id = prefs?.getString(KEY_MEID, null)
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "")
                prefs?.edit()?.putString(KEY_MEID, id)?.apply()
            }
            meid = id
            return id
        }
    }

    /**
     * Asks the server for the account again; the answer replaces the stored one and is posted.
     * A failure keeps the account as it was.
     */
    fun refresh() {
        BusinessApi.fetchMainInfo()
            .subscribeOn(Schedulers.io())
            .subscribe({ message -> if (message != null) update(message) },
                { e -> Log.w(TAG, "main info refresh failed", e) })
    }

    /**
     * Sets the coin balance the server reported after spending coins.
     */
    fun updateBalance(coins: Int) {
        val message = copyOf(current())
        if (message.info == null) {
            message.info = SessionState()
        }
        message.info.totalCount = coins.toLong()
        update(message)
    }

    /**
     * Records a material the server reported unlocked, and refreshes the balance it cost.
     */
    fun unlockMaterial(materialId: String?) {
        if (!materialId.isNullOrEmpty()) {
            val prefs = preferences()
            if (prefs != null) {
                val unlocked = HashSet(prefs.getStringSet(KEY_UNLOCKED, emptySet()) ?: emptySet())
                unlocked.add(materialId)
                prefs.edit().putStringSet(KEY_UNLOCKED, unlocked).apply()
            }
        }
        refresh()
    }

    /**
     * Whether unlockMaterial has recorded materialId.
     */
    fun isUnlocked(materialId: String?): Boolean =
        !materialId.isNullOrEmpty() && preferences()?.getStringSet(KEY_UNLOCKED, emptySet())?.contains(materialId) == true

    /**
     * Forgets the stored account until the next refresh.
     */
    fun clear() {
        synchronized(this) {
            mainInfo = ComplexMessage()
            preferences()?.edit()?.remove(KEY_MAIN_INFO)?.apply()
        }
    }

    private fun current(): ComplexMessage {
        mainInfo?.let { return it }
        synchronized(this) {
            mainInfo?.let { return it }
            val loaded = load() ?: ComplexMessage()
            mainInfo = loaded
            return loaded
        }
    }

    private fun update(message: ComplexMessage) {
        synchronized(this) {
            mainInfo = message
            preferences()?.edit()
                ?.putString(KEY_MAIN_INFO, Base64.encodeToString(MessageNano.toByteArray(message), Base64.NO_WRAP))
                ?.apply()
        }
        EventBus.getDefault().post(message)
    }

    private fun load(): ComplexMessage? {
        val stored = preferences()?.getString(KEY_MAIN_INFO, null) ?: return null
        return try {
            MessageNano.mergeFrom(ComplexMessage(), Base64.decode(stored, Base64.NO_WRAP))
        } catch (e: Exception) {
            Log.w(TAG, "stored main info unreadable", e)
            null
        }
    }

    private fun copyOf(message: ComplexMessage): ComplexMessage =
        MessageNano.mergeFrom(ComplexMessage(), MessageNano.toByteArray(message))

    private fun preferences(): SharedPreferences? =
        AppContextHolder.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
