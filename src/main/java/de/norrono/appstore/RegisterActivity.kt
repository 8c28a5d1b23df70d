/*
 * Collects the four form fields and hands StoreApi.register to signIn, so success and errors
 * follow the same path as on Login.
 */
package de.norrono.appstore

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import de.norrono.appstore.data.StoreApi

class RegisterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        val button = requireViewById<View>(R.id.registerButton)
        requireViewById<View>(R.id.loginLink).setOnClickListener { finish() }
        button.setOnClickListener {
            // The list destructures in id order, so username, email, password and confirm must
            // stay in this order; the password match is left to register.
            val (username, email, password, confirm) = listOf(
                R.id.usernameInput, R.id.emailInput, R.id.passwordInput, R.id.confirmInput
            ).map { requireViewById<EditText>(it).text.toString() }
            signIn(requireViewById(R.id.progress), requireViewById(R.id.errorText), button) {
                StoreApi.register(username.trim(), email.trim(), password, confirm)
            }
        }
    }
}
