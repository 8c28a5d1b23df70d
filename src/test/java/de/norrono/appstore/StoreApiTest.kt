/*
 * Tests StoreApi against the local store server that WithStub starts before each test and stops
 * after it. The tests cover signing up, signing in and out, catalog filtering, serving the
 * download, and the error messages for broken server answers. Each test registers its own user on
 * a fresh server, so no test depends on another. errorsFromBadAnswers swaps the base URL for a
 * throwaway HttpServer that sends fixed replies.
 */
package de.norrono.appstore

import com.sun.net.httpserver.HttpServer
import de.norrono.appstore.data.StoreApi
import java.net.InetSocketAddress
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class StoreApiTest : WithStub() {
    /**
     * Fails the test unless the call throws IllegalStateException, and returns that exception's
     * message for checking.
     */
    private fun failure(call: () -> Unit): String? = assertThrows(IllegalStateException::class.java) { call() }.message

    @Test
    fun accountsSignUpSignInAndOut() {
        // New accounts are never premium, so premium_until comes back null.
        val registered = StoreApi.register("anna", "anna@example.org", "geheim", "geheim")
        assertEquals("user", registered.user.role)
        assertFalse(registered.user.isPremium)
        assertNull(registered.user.premiumUntil)

        // The server matches the login against both username and email, ignoring case, and hands
        // out a new token on each sign-in.
        val byName = StoreApi.login("anna", "geheim")
        val byEmail = StoreApi.login("anna@example.org", "geheim")
        assertEquals(registered.user, byName.user)
        assertEquals(registered.user, byEmail.user)
        assertEquals("anna@example.org", StoreApi.me(byName.token).email)

        // Logout drops only this token, so the email sign-in's token below must still work.
        StoreApi.logout(byName.token)
        assertEquals("Nicht angemeldet.", failure { StoreApi.me(byName.token) })
        assertEquals("anna", StoreApi.me(byEmail.token).username)
    }

    @Test
    fun catalogAppsByQueryCategoryAndPremium() {
        // The order is the one in catalog.json, which the server passes on unchanged.
        assertEquals(listOf("werkzeuge", "sicherheit", "spiele", "medien"), StoreApi.categories().map { it.slug })
        val token = StoreApi.register("anna", "anna@example.org", "geheim", "geheim").token

        assertEquals(6, StoreApi.apps(token = token).size)
        // "riegel" is not in either name; the search also matches the short description and the
        // developer, ignoring case.
        assertEquals(listOf("Tresor", "Netzwächter"), StoreApi.apps(query = "riegel", token = token).map { it.name })
        assertEquals(listOf("Labyrinth"), StoreApi.apps(category = "spiele", token = token).map { it.name })
        // The user is not premium, so every premium app must come back locked and not
        // downloadable.
        val premium = StoreApi.apps(premiumOnly = true, token = token)
        assertEquals(listOf("Taschenrechner Pro", "Tresor"), premium.map { it.name })
        assertTrue(premium.all { it.isPremium && it.premiumLocked && !it.canDownload })

        val app = StoreApi.app("notizblock", token)
        assertEquals(listOf("Werkzeuge", "de.feldweg.notizblock", "2.3.0"), listOf(app.categoryName, app.packageName, app.versionName))
        assertTrue(app.canDownload && !app.premiumLocked)
        // Without a token, even a free app cannot be downloaded, because the server requires a
        // signed-in user.
        assertFalse(StoreApi.app("notizblock").canDownload)
        assertEquals("App nicht gefunden.", failure { StoreApi.app("gibt-es-nicht") })
    }

    @Test
    fun downloadUrlServesThePackage() {
        val token = StoreApi.register("anna", "anna@example.org", "geheim", "geheim").token
        val app = StoreApi.app("notizblock", token)
        // The server computes file_size from the same package bytes that file.php serves, so the
        // sizes must match.
        val bytes = URL(StoreApi.createDownloadUrl(app.id, token)).readBytes()
        assertEquals(app.fileSize, bytes.size.toLong())
        // Tresor is premium and this user is not, so download.php refuses with 403.
        assertEquals("Diese App ist nur für Premium-Mitglieder.", failure { StoreApi.createDownloadUrl(StoreApi.app("tresor").id, token) })
    }

    @Test
    fun errorsFromBadAnswers() {
        // The first path segment picks each reply as (HTTP status, body).
        val answers = mapOf(
            "refused" to (200 to """{"ok":false,"error":"Wartungsarbeiten"}"""),
            "bare" to (500 to "{}"),
            "html" to (502 to "<html>\n  <body>Bad   Gateway</body>\n</html>"),
            "blank" to (200 to "  \n")
        )
        // Port 0 lets the system pick a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (code, body) = answers.getValue(exchange.requestURI.path.split("/")[1])
            // The content length uses the character count, which matches the byte count only
            // because every body here is ASCII.
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        try {
            val messages = answers.keys.map { name ->
                StoreApi.baseUrl = "http://127.0.0.1:${server.address.port}/$name/"
                failure { StoreApi.categories() }
            }
            // In order: the server's own error when ok is false, a generic message when there is
            // no error, the HTML with its whitespace collapsed, and a blank body reported as
            // empty.
            assertEquals(listOf(
                "Wartungsarbeiten",
                "Serverfehler HTTP 500",
                "Der Server hat keine gültige JSON-Antwort geliefert (HTTP 502): <html> <body>Bad Gateway</body> </html>",
                "Der Server hat leer geantwortet (HTTP 200)."
            ), messages)
        } finally {
            server.stop(0)
        }
    }
}
