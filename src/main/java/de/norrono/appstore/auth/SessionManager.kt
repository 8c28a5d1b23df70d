/*
 * Keeps the signed-in user's token and profile fields in a private SharedPreferences file so they
 * outlast the process. save writes every field in one batch and clear erases all keys in the file.
 * Each getter reads afresh and returns an empty string or false for a missing key.
 */
package de.norrono.appstore.auth

import android.content.Context
import android.content.SharedPreferences
import de.norrono.appstore.model.AuthUser

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("schattennetz_session", Context.MODE_PRIVATE)

    val token: String get() = prefs.getString("token", "") ?: ""
    val username: String get() = prefs.getString("username", "") ?: ""
    val email: String get() = prefs.getString("email", "") ?: ""
    val role: String get() = prefs.getString("role", "") ?: ""
    val isPremium: Boolean get() = prefs.getBoolean("is_premium", false)
    val premiumUntil: String get() = prefs.getString("premium_until", "") ?: ""
    /**
     * Logged-in state comes from the token alone, so it turns false right after clear.
     */
    val isLoggedIn: Boolean get() = token.isNotBlank()

    fun save(token: String, user: AuthUser) {
        prefs.edit()
            .putString("token", token)
            .putString("username", user.username)
            .putString("email", user.email)
            .putString("role", user.role)
            .putBoolean("is_premium", user.isPremium)
            .putString("premium_until", user.premiumUntil ?: "")
            .apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
