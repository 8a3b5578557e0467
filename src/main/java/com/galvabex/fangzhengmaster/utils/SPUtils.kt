/*
 * Reads and writes one private preferences file named fangzheng. Plain values are stored through
 * toString, while Serializable objects are Java-serialized, Base64-encoded, stored as strings and
 * read back with getSerializable.
 */
package com.galvabex.fangzhengmaster.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The app's SharedPreferences; serializable values are stored as Base64 text. */
object SPUtils {
    /**
     * A null context throws here, so callers must pass a live one.
     */
    private fun prefs(context: Context?) = context!!.getSharedPreferences("fangzheng", Context.MODE_PRIVATE)

    fun put(context: Context?, key: String, value: Any) {
        // Every value is stored as a string, so an Int put here must be read back with getString
        // and then parsed.
        prefs(context).edit().putString(key, value.toString()).apply()
    }

    fun getString(context: Context?, key: String, default: String): String = prefs(context).getString(key, default)!!

    fun putSerializable(context: Context?, key: String, value: Serializable?) {
        if (value == null) {
            prefs(context).edit().remove(key).apply()
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply()
    }

    fun getSerializable(context: Context?, key: String): Any? {
        val text = prefs(context).getString(key, null) ?: return null
        // Returns an untyped object, which the caller casts to the class that was stored.
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }
}
