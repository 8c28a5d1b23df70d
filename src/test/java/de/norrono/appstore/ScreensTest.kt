/*
 * Robolectric tests that drive each screen as a user would: they type into fields, click views and
 * tap list rows, then use waitUntil until background callbacks have updated the views. Started
 * activities are read from the application's shadow. They are peeked when only checked, and
 * consumed when the test opens or inspects the next one, so a stale intent cannot satisfy a later
 * wait.
 */
package de.norrono.appstore

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The jobs, each from the screen that the app opens for it. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : WithStub() {
    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = requireViewById<View>(id).performClick()
    private fun View.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE
    /**
     * Peeks without removing, so the same intent can still be checked or consumed later; null when
     * nothing was started.
     */
    private fun startedScreen() = shadowOf(app).peekNextStartedActivity()?.component?.className
    /**
     * Reads the adapter's current list directly instead of the drawn rows.
     */
    private fun appsOf(screen: View) = (screen.requireViewById<RecyclerView>(R.id.appList).adapter as AppAdapter).apps
    private fun appNames(screen: View) = appsOf(screen).map { it.name }

    /** Lays a list out and taps its row at position. */
    private fun tapRow(screen: View, listId: Int, position: Int) {
        val list = screen.requireViewById<RecyclerView>(listId)
        // A RecyclerView creates row holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Consumes the start intent, so a second launch in the same test sees only its own.
     */
    private fun launch(): String {
        open(SplashActivity::class.java)
        waitUntil { startedScreen() != null }
        // Splash starts its next screen only after a delay, hence the wait before reading.
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun startOpensLoginWithoutSessionAndMainWithOne() {
        // Without a session the launcher goes to Login; after signIn the same launcher goes to
        // Main.
        assertEquals(LoginActivity::class.java.name, launch())
        signIn()
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    fun signInSavesTheSessionOrShowsTheServersError() {
        // The account is created directly through StoreApi, so the screen only exercises sign-in.
        StoreApi.register("anna", "anna@example.org", "geheim", "geheim")
        val screen = open(LoginActivity::class.java).window.decorView
        screen.type(R.id.loginInput, "anna@example.org")
        // A wrong password must leave no session and show the server's message.
        screen.type(R.id.passwordInput, "falsch")
        screen.click(R.id.loginButton)
        waitUntil { screen.shown(R.id.errorText) }
        assertEquals("Benutzername, E-Mail oder Passwort ist falsch.", screen.text(R.id.errorText))
        assertFalse(SessionManager(app).isLoggedIn)

        // Typing replaces the old password, and the second tap must start Main with the username
        // saved.
        screen.type(R.id.passwordInput, "geheim")
        screen.click(R.id.loginButton)
        waitUntil { startedScreen() != null }
        assertEquals(MainActivity::class.java.name, startedScreen())
        assertEquals("anna", SessionManager(app).username)
    }

    @Test
    fun registerSavesANewUserOrShowsTheServersError() {
        val login = open(LoginActivity::class.java).window.decorView
        login.click(R.id.registerLink)
        val screen = openStarted().window.decorView
        // Mismatched password and confirmation are expected to fail with the server's message,
        // since the screen itself does not compare them.
        listOf(R.id.usernameInput to "bert", R.id.emailInput to "bert@example.org", R.id.passwordInput to "eins", R.id.confirmInput to "zwei")
            .forEach { (id, text) -> screen.type(id, text) }
        screen.click(R.id.registerButton)
        waitUntil { screen.shown(R.id.errorText) }
        assertEquals("Die Passwörter stimmen nicht überein.", screen.text(R.id.errorText))

        // Correcting only the confirmation is enough; the test then checks the saved email and
        // that the new account can sign in through the API.
        screen.type(R.id.confirmInput, "eins")
        screen.click(R.id.registerButton)
        waitUntil { startedScreen() != null }
        assertEquals(MainActivity::class.java.name, startedScreen())
        assertEquals("bert@example.org", SessionManager(app).email)
        assertEquals("bert", StoreApi.login("bert", "eins").user.username)
    }

    @Test
    fun mainListsSearchesAndFilters() {
        signIn()
        val screen = open(MainActivity::class.java).window.decorView
        val categories = screen.requireViewById<RecyclerView>(R.id.categoryList)
        // Waits for both background loads: the full list of six apps and the four categories.
        waitUntil { appNames(screen).size == 6 && categories.adapter!!.itemCount == 4 }
        assertEquals("anna", screen.text(R.id.profileButton))
        assertEquals("Kostenlos", screen.text(R.id.premiumStatusBadge))

        // A search narrows the list to one app, and the filter label shows the query.
        screen.type(R.id.searchInput, "rechner")
        waitUntil { appNames(screen) == listOf("Taschenrechner Pro") }
        assertEquals("Suche: „rechner“", screen.text(R.id.currentFilterText))

        // Home clears search and category, restoring all six apps before the chip tap.
        screen.click(R.id.homeNav)
        waitUntil { appNames(screen).size == 6 }
        // The chip at index 2 filters to a single game, and the label names only the category
        // since the search is empty.
        tapRow(screen, R.id.categoryList, 2)
        waitUntil { appNames(screen) == listOf("Labyrinth") }
        assertEquals("Kategorie: Spiele", screen.text(R.id.currentFilterText))

        // The category stays selected while typing, so this search runs within it and ends in the
        // empty state with the fallback text.
        screen.type(R.id.searchInput, "gibt es nicht")
        waitUntil { screen.shown(R.id.emptyState) }
        assertEquals("Keine Apps gefunden.", screen.text(R.id.emptyText))
    }

    @Test
    fun detailDownloadsAFreeAppAndStartsTheInstaller() {
        val token = signIn().token
        val main = open(MainActivity::class.java).window.decorView
        waitUntil { appNames(main).size == 6 }
        // Opens the detail through a real row tap, so the slug travels in the intent built by
        // openDetail.
        tapRow(main, R.id.appList, appNames(main).indexOf("Notizblock"))
        val screen = openStarted().window.decorView
        waitUntil { screen.text(R.id.appName) == "Notizblock" }
        assertEquals("Werkzeuge", screen.text(R.id.category))
        assertTrue(screen.text(R.id.meta).contains("Version: 2.3.0"))
        assertTrue(screen.text(R.id.security).contains("de.feldweg.notizblock"))
        assertFalse(screen.shown(R.id.premiumPanel))

        // The download runs to the end and must start the installer with the APK type, the
        // FileProvider URI under downloads and a read grant.
        screen.click(R.id.downloadButton)
        waitUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://de.norrono.appstore.fileprovider/downloads/notizblock.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The saved file must equal the bytes fetched from a new download URL for the same app and
        // token.
        val expected = URL(StoreApi.createDownloadUrl(StoreApi.app("notizblock").id, token)).readBytes()
        assertArrayEquals(expected, File(app.filesDir, "downloads/notizblock.apk").readBytes())
    }

    @Test
    fun detailLocksPremiumAppsAndSendsTheSignedOutToLogin() {
        signIn()
        // A signed-in free user opening a premium app sees the badge, the lock panel and a
        // disabled button.
        val locked = open(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra(DetailActivity.EXTRA_SLUG, "tresor")).window.decorView
        waitUntil { locked.shown(R.id.premiumPanel) }
        assertTrue(locked.shown(R.id.premiumBadge))
        assertFalse(locked.requireViewById<View>(R.id.downloadButton).isEnabled)

        // After clearing the session the button stays enabled, and a tap goes to Login at once
        // with no background call to wait for.
        SessionManager(app).clear()
        val screen = open(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra(DetailActivity.EXTRA_SLUG, "labyrinth")).window.decorView
        waitUntil { screen.text(R.id.appName) == "Labyrinth" }
        screen.click(R.id.downloadButton)
        assertEquals(LoginActivity::class.java.name, startedScreen())
    }

    @Test
    fun premiumListsPremiumAppsWithTheMembership() {
        signIn()
        val main = open(MainActivity::class.java).window.decorView
        main.click(R.id.premiumNav)
        val free = openStarted().window.decorView
        // A free member sees both premium apps, each marked locked.
        waitUntil { appNames(free) == listOf("Taschenrechner Pro", "Tresor") }
        assertEquals("Kein Premium", free.text(R.id.membershipTitle))
        assertTrue(appsOf(free).all { it.premiumLocked })

        // Making the user premium and saving a fresh sign-in changes what the server reports: the
        // end date shows and no app is locked.
        stub.makePremium("anna", "2027-06-30")
        StoreApi.login("anna", "geheim").let { SessionManager(app).save(it.token, it.user) }
        val premium = open(PremiumActivity::class.java).window.decorView
        waitUntil { appNames(premium).size == 2 }
        assertEquals("Premium bis 2027-06-30", premium.text(R.id.membershipText))
        assertTrue(appsOf(premium).none { it.premiumLocked })
    }

    @Test
    fun profileRefreshesTheUserAndSignsOut() {
        val token = signIn().token
        // The user is made premium after sign-in, so the saved session is still free and only the
        // profile refresh can show premium.
        stub.makePremium("anna", "2027-06-30")
        val main = open(MainActivity::class.java).window.decorView
        main.click(R.id.profileButton)
        val screen = openStarted().window.decorView
        // The saved email is shown at once, before the refresh arrives.
        assertEquals("anna@example.org", screen.text(R.id.emailText))
        waitUntil { screen.text(R.id.membershipDescription) == "Premium bis 2027-06-30" }
        assertTrue(SessionManager(app).isPremium)

        screen.click(R.id.logoutButton)
        waitUntil { startedScreen() != null }
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Login must come on a cleared task, the session must be gone, and the old token must be
        // refused by the server.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(SessionManager(app).isLoggedIn)
        assertThrows(IllegalStateException::class.java) { StoreApi.me(token) }
    }
}
