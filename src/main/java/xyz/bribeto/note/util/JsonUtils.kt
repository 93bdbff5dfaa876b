package xyz.bribeto.note.util

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    /**
     * The result is untyped, so callers must cast it to clz themselves.
     */
    fun fromJson(jsonResult: String, clz: Class<*>): Any {
        return gson.fromJson(jsonResult, clz)
    }

    fun toJson2(o: Any): String {
        return gson.toJson(o)
    }
}
