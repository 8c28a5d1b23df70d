/*
 * Checks that a saved session is read back by new SessionManager instances on the same context and
 * is gone after clear.
 */
package de.norrono.appstore

import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.model.AuthUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    @Test
    fun savedSessionReadsBackUntilCleared() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(SessionManager(context).isLoggedIn)
        // Saving through one instance and reading through others shows the values are stored, not
        // only held in the object.
        SessionManager(context).save("token-1", AuthUser(7, "anna", "anna@example.org", "user", false, null, "2026-01-01"))

        val session = SessionManager(context)
        assertTrue(session.isLoggedIn)
        // premiumUntil reads back as an empty string and isPremium as false; after clear, the
        // username also reads as empty.
        assertEquals(listOf("token-1", "anna", "anna@example.org", "user", ""),
            listOf(session.token, session.username, session.email, session.role, session.premiumUntil))
        assertFalse(session.isPremium)

        session.clear()
        assertFalse(SessionManager(context).isLoggedIn)
        assertEquals("", SessionManager(context).username)
    }
}
