// A stand-in for the store's server, whose JSON API can't be had here. It answers the calls that
// StoreApi makes under <base> = http://127.0.0.1:PORT/api/mobile/, from the catalog in
// stubs/catalog.json and from users and tokens that it holds in memory. New users are never
// premium; only test code makes one premium, through makePremium.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves every request under /api/mobile/ through one handler that parses the query string, the
 * JSON body and the bearer token, routes on the path after that prefix, and turns any exception in
 * those steps into a 400 reply. Users sit in a list guarded by its own lock, while tokens sit in a
 * concurrent map, so registration, login and makePremium serialize on the list but token lookups
 * do not. Each app's package is built once at construction, so every file.php reply for a slug
 * carries identical bytes.
 */
class StoreStub(port: Int = 0, dir: File = File("stubs")) {
    private class User(val id: Int, val username: String, val email: String, val password: String) {
        val createdAt = LocalDate.now().toString()

        @Volatile
        var premiumUntil: String? = null

        fun json(): JSONObject = JSONObject()
            .put("id", id).put("username", username).put("email", email).put("role", "user")
            .put("is_premium", premiumUntil != null).put("premium_until", premiumUntil ?: JSONObject.NULL)
            .put("created_at", createdAt)
    }

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val catalog = JSONObject(File(dir, "catalog.json").readText())
    private val apps = catalog.getJSONArray("apps").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
    private val icon = File(dir, "icon.png").readBytes()
    private val packages = apps.associate { it.getString("slug") to packageOf(it) }
    private val categoryNames = catalog.getJSONArray("categories").let { array ->
        (0 until array.length()).associate { array.getJSONObject(it).let { category -> category.getString("slug") to category.getString("name") } }
    }
    private val users = mutableListOf<User>()
    private val tokens = ConcurrentHashMap<String, User>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/mobile/"

    init {
        server.createContext("/api/mobile/") { answer(it) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** For test code only: the store's server has no call that makes a user premium. */
    fun makePremium(username: String, until: String) {
        synchronized(users) { users.first { it.username == username } }.premiumUntil = until
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val text = exchange.requestBody.readBytes().decodeToString()
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            route(exchange.requestURI.path.removePrefix("/api/mobile/"), query, JSONObject(text.ifBlank { "{}" }), token)
        } catch (e: Exception) {
            fail(400, "Ungültige Anfrage: ${e.message}")
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun route(call: String, query: Map<String, String>, body: JSONObject, token: String?): Reply {
        val user = token?.let { tokens[it] }
        return when (call) {
            "login.php" -> login(body.optString("login").trim(), body.optString("password"))
            "register.php" -> register(body)
            "me.php" -> if (user == null) unauthorized() else ok(JSONObject().put("user", user.json()))
            "logout.php" -> if (user == null) unauthorized() else ok(JSONObject().also { tokens.remove(token) })
            "categories.php" -> ok(JSONObject().put("categories", catalog.getJSONArray("categories")))
            "apps.php" -> ok(JSONObject().put("apps", JSONArray(apps.filter { matches(it, query) }.map { appJson(it, user) })))
            "app.php" -> app(query["slug"])?.let { ok(JSONObject().put("app", appJson(it, user))) } ?: fail(404, "App nicht gefunden.")
            "download.php" -> download(body.optInt("app_id"), user)
            "file.php" -> app(query["slug"])?.let { Reply(200, packages.getValue(it.getString("slug")), "application/vnd.android.package-archive") }
                ?: fail(404, "Datei nicht gefunden.")
            "icon.php" -> Reply(200, icon, "image/png")
            else -> fail(404, "Unbekannter Aufruf: $call")
        }
    }

    private fun login(login: String, password: String): Reply {
        val user = synchronized(users) {
            users.firstOrNull { (it.username.equals(login, true) || it.email.equals(login, true)) && it.password == password }
        } ?: return fail(401, "Benutzername, E-Mail oder Passwort ist falsch.")
        return signedIn(user)
    }

    private fun register(body: JSONObject): Reply {
        val (username, email, password, confirmation) =
            listOf("username", "email", "password", "password_confirmation").map { body.optString(it) }
        if (listOf(username, email, password, confirmation).any { it.isBlank() }) return fail(422, "Bitte fülle alle Felder aus.")
        if (password != confirmation) return fail(422, "Die Passwörter stimmen nicht überein.")
        val user = synchronized(users) {
            if (users.any { it.username.equals(username.trim(), true) }) return fail(409, "Dieser Benutzername ist schon vergeben.")
            if (users.any { it.email.equals(email.trim(), true) }) return fail(409, "Diese E-Mail-Adresse ist schon registriert.")
            User(users.size + 1, username.trim(), email.trim(), password).also { users.add(it) }
        }
        return signedIn(user)
    }

    private fun signedIn(user: User): Reply {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return ok(JSONObject().put("token", token).put("user", user.json()))
    }

    private fun matches(app: JSONObject, query: Map<String, String>): Boolean {
        val text = query["q"].orEmpty().trim()
        val category = query["category"].orEmpty().ifBlank { "alle" }
        return (text.isEmpty() || listOf("name", "short_description", "developer").any { app.getString(it).contains(text, true) }) &&
            (category == "alle" || app.getString("category") == category) &&
            (query["premium_only"] != "1" || app.getBoolean("is_premium"))
    }

    private fun app(slug: String?) = apps.firstOrNull { it.getString("slug") == slug }

    private fun locked(app: JSONObject, user: User?) = app.getBoolean("is_premium") && user?.premiumUntil == null

    private fun appJson(app: JSONObject, user: User?): JSONObject {
        return JSONObject(app, app.keys().asSequence().toList().toTypedArray())
            .put("category_name", categoryNames.getValue(app.getString("category")))
            .put("icon_url", "${baseUrl}icon.php?slug=${app.getString("slug")}")
            .put("file_size", packages.getValue(app.getString("slug")).size)
            .put("premium_locked", locked(app, user))
            .put("can_download", user != null && !locked(app, user))
    }

    private fun download(appId: Int, user: User?): Reply {
        if (user == null) return unauthorized()
        val app = apps.firstOrNull { it.getInt("id") == appId } ?: return fail(404, "App nicht gefunden.")
        if (locked(app, user)) return fail(403, "Diese App ist nur für Premium-Mitglieder.")
        return ok(JSONObject().put("download_url", "${baseUrl}file.php?slug=${app.getString("slug")}"))
    }

    /** The app's package: a zip that names its package and version, the same bytes each time. */
    private fun packageOf(app: JSONObject): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/app.properties").apply { time = 0 })
            zip.write("package=${app.getString("package_name")}\nversionCode=${app.getInt("version_code")}\n".toByteArray())
        }
        return bytes.toByteArray()
    }

    private fun ok(json: JSONObject) = Reply(200, json.put("ok", true).toString().toByteArray())

    private fun fail(code: Int, error: String) = Reply(code, JSONObject().put("ok", false).put("error", error).toString().toByteArray())

    private fun unauthorized() = fail(401, "Nicht angemeldet.")
}

/** Runs the stand-in alone, on the port that the property stub.port gives, else 8080. */
fun main() {
    val stub = StoreStub(System.getProperty("stub.port", "8080").toInt()).start()
    println("Stand-in of the store's API at ${stub.baseUrl}")
}
