/*
 * Shows the saved user at once, then fetches the current user with the saved token, saves it under
 * that same token and redraws. A failed fetch only shows a toast and keeps the saved values.
 * Sign-out calls the server, then clears the session whatever the answer and starts Login on a new
 * task.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi

/** The signed-in user, refreshed from the server, and the sign-out. */
class ProfileActivity : Activity() {
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionManager(this)
        // Signed out, the screen forwards to Login and finishes before any layout is set; the
        // return keeps the view lookups below from running.
        if (!session.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_profile)
        requireViewById<TextView>(R.id.backButton).setOnClickListener { finish() }
        requireViewById<TextView>(R.id.logoutButton).setOnClickListener { logout() }
        showUser()
        val token = session.token
        background({ StoreApi.me(token) }) { result ->
            result.onSuccess {
                // The token is kept and only the user is replaced, so Main and Premium also read
                // the refreshed membership afterwards.
                session.save(token, it)
                showUser()
            }.onFailure { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() }
        }
    }

    private fun showUser() {
        val (title, description) = membership(session)
        // Every id here must be a TextView in activity_profile; the avatar is the username's first
        // character upper-cased, and empty for an empty username.
        mapOf(
            R.id.avatarText to session.username.take(1).uppercase(),
            R.id.usernameText to session.username,
            R.id.emailText to session.email,
            R.id.roleText to session.role,
            R.id.accountNameValue to "Benutzername: ${session.username}",
            R.id.accountEmailValue to "E-Mail: ${session.email}",
            R.id.accountRoleValue to "Rolle: ${session.role}",
            R.id.membershipTitle to title,
            R.id.membershipDescription to description
        ).forEach { (id, text) -> requireViewById<TextView>(id).text = text }
        requireViewById<View>(R.id.membershipCard)
            .setBackgroundResource(if (session.isPremium) R.drawable.bg_premium_panel else R.drawable.bg_profile_card)
    }

    private fun logout() {
        val token = session.token
        // The session ends here even when the server can't be reached.
        background({ StoreApi.logout(token) }) {
            session.clear()
            // The cleared new task removes Profile and Main, so Back cannot return to the
            // signed-in screens.
            startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }
}
