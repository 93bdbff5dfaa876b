package xyz.bribeto.note.net

import java.util.UUID
import xyz.bribeto.note.util.SpUtils

/**
 * Account state behind the pro check: MainActivity sets Constants.packageMatches only when 25
 * characters of the stored "random" equal keyCodes at the same index. This build carries no key
 * codes, so that check and verifyRandom always fail and pro stays locked.
 */
object AccountUtils {
    val keyCodes = IntArray(0)

    /** Stores a fresh random value under "random" (done on each start until the privacy terms are accepted). */
    fun refreshRandom() {
        SpUtils.save("random", UUID.randomUUID().toString())
    }

    /** The same rule as MainActivity's check: true only when 25 positions match keyCodes. */
    fun verifyRandom(): Boolean {
        // A missing value reads as empty and gives zero matches.
        val random = SpUtils.get("random", "") ?: ""
        var match = 0
        // Positions beyond keyCodes are skipped, so a longer value cannot index out of bounds.
        random.forEachIndexed { i, c ->
            if (i < keyCodes.size && keyCodes[i] == c.code) match++
        }
        return match == 25
    }

    /** Whether the user is signed in with WeChat; this build has no sign-in, so never. */
    fun hasOpenUid(): Boolean = false
}
