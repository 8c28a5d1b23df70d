/*
 * Reads login and password and hands StoreApi.login to signIn, which Register also uses. Both
 * screens share one path: progress on, button off, the call on a worker, then either a saved
 * session and a fresh Main task or the server's message under the form.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import de.norrono.appstore.databinding.ActivityLoginBinding
import de.norrono.appstore.model.AuthResult

class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.registerLink.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
        binding.loginButton.setOnClickListener {
            // The login is trimmed, but the password is passed exactly as typed.
            val login = binding.loginInput.text.toString().trim()
            val password = binding.passwordInput.text.toString()
            signIn(binding.progress, binding.errorText, binding.loginButton) { StoreApi.login(login, password) }
        }
    }
}

/**
 * Runs a sign-in or registration off the main thread with progress shown; on success saves the
 * session and opens Main as the only screen, else shows the server's error.
 */
fun Activity.signIn(progress: View, errorText: TextView, button: View, call: () -> AuthResult) {
    errorText.visibility = View.GONE
    progress.visibility = View.VISIBLE
    // Disabled for the call's duration, so repeated taps cannot send parallel sign-ins.
    button.isEnabled = false
    background(call) { result ->
        progress.visibility = View.GONE
        button.isEnabled = true
        result.onSuccess {
            SessionManager(this).save(it.token, it.user)
            // Clearing the task drops Login or Register from the back stack, so Back from Main
            // doesn't return to the form.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }.onFailure {
            errorText.text = it.message
            errorText.visibility = View.VISIBLE
        }
    }
}
