/*
 * Shows the membership text from the saved session and a list of premium-only apps loaded with the
 * session token. The membership helper is shared with the profile screen.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import de.norrono.appstore.databinding.ActivityPremiumBinding

/** The premium apps and the user's membership. */
class PremiumActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val session = SessionManager(this)
        // Computed once here, so a membership change appears only when the screen is opened again.
        val (title, text) = membership(session)
        binding.membershipTitle.text = title
        binding.membershipText.text = text
        val adapter = AppAdapter { openDetail(it) }
        binding.appList.layoutManager = LinearLayoutManager(this)
        binding.appList.adapter = adapter
        binding.backButton.setOnClickListener { finish() }
        binding.profileButton.setOnClickListener { startActivity(Intent(this, ProfileActivity::class.java)) }
        binding.progress.visibility = View.VISIBLE
        val token = session.token
        // The token is sent along, and the lock hint on each row follows the premiumLocked flag
        // that comes back.
        background({ StoreApi.apps(premiumOnly = true, token = token) }) { result ->
            adapter.show(result, binding.progress, binding.emptyState, binding.emptyText)
        }
    }
}

/** The membership's title and text, from the saved session. */
fun membership(session: SessionManager): Pair<String, String> = when {
    // The first matching case wins: not premium gives the locked message, premium with a saved end
    // gives that end, and premium with a blank end gives the no-expiry text.
    !session.isPremium -> "Kein Premium" to "Premium-Apps bleiben gesperrt, bis du Premium-Mitglied bist."
    session.premiumUntil.isNotBlank() -> "Premium-Mitglied" to "Premium bis ${session.premiumUntil}"
    else -> "Premium-Mitglied" to "Premium ohne Ablaufdatum"
}
