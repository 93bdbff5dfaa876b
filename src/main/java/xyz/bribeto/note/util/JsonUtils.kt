/*
 * Shares one Gson instance for all JSON conversion; parse errors propagate to the caller.
 */
package xyz.bribeto.note.util

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(jsonResult: String, clz: Class<T>): T {
        return gson.fromJson(jsonResult, clz)
    }

    fun toJson(o: Any): String {
        return gson.toJson(o)
    }
}
