package com.gallabex.pomodoro

import android.content.Context

/**
 * Keeps the payment state ("payed" = "1" once paid) in its own SharedPreferences file.
 */
object SharePayed {
    private const val PREFS_NAME = "SharePayed"

    /**
     * Null until a payment has been stored.
     */
    fun getString(key: String, context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null)

    fun putString(key: String, value: String, context: Context) {
        // Visible to readers at once; apply() writes to disk later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
