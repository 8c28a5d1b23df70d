/*
 * Client for the store's JSON-over-HTTP backend: each public call builds a path under baseUrl,
 * sends it through request and maps the returned JSONObject to model types. request sets headers,
 * an optional bearer token and a JSON body. It turns empty, non-JSON, non-2xx or ok=false replies
 * into IllegalStateException, so a returned object is always a 2xx reply whose ok flag is not
 * false. The parse helpers read required fields with strict getters, which throw JSONException
 * when a field is missing, and read the rest with opt getters and defaults. Every call blocks on
 * network I/O, so it has to run off the Android main thread.
 */
package de.norrono.appstore.data

import de.norrono.appstore.BuildConfig
import de.norrono.appstore.model.AuthResult
import de.norrono.appstore.model.AuthUser
import de.norrono.appstore.model.Category
import de.norrono.appstore.model.StoreApp
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

object StoreApi {
    /** Where every request goes; a run or a test points it at the stand-in in stubs/. */
    @Volatile
    var baseUrl: String = BuildConfig.STORE_BASE_URL

    private fun request(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        token: String? = null
    ): JSONObject {
        // Path and baseUrl are joined with no separator, so baseUrl must end with "/" for a path
        // such as "login.php" to land under it.
        val connection = URL("$baseUrl$path").openConnection() as HttpURLConnection

        connection.requestMethod = method
        connection.connectTimeout = 10000
        connection.readTimeout = 15000
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("User-Agent", "SCHATTENNETZ-AppStore/${BuildConfig.VERSION_NAME}")

        // A null or blank token sends no Authorization header, so anonymous and signed-in calls
        // share this code.
        if (!token.isNullOrBlank()) {
            connection.setRequestProperty("Authorization", "Bearer $token")
        }

        // Output is enabled only when a body exists, because the stream is written below and a GET
        // without a body must not open it.
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        }

        return try {
            if (body != null) {
                connection.outputStream.bufferedWriter(Charsets.UTF_8).use { writer ->
                    writer.write(body.toString())
                }
            }

            val code = connection.responseCode
            // For a non-2xx code inputStream would throw, so errorStream is read to get the
            // server's error JSON. If errorStream is null, the text is empty and the blank-reply
            // exception fires.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val raw = stream?.bufferedReader(Charsets.UTF_8)?.use { reader ->
                reader.readText()
            }.orEmpty()
                // Drop surrounding whitespace and a leading byte order mark
                .trim()
                .removePrefix("\uFEFF")

            if (raw.isBlank()) {
                throw IllegalStateException("Der Server hat leer geantwortet (HTTP $code).")
            }

            val json = try {
                JSONObject(raw)
            } catch (e: JSONException) {
                // Runs of whitespace collapse to single spaces and only the first 180 characters
                // are kept, so an HTML error page fits into a one-line message.
                val preview = raw
                    .replace(Regex("\\s+"), " ")
                    .take(180)

                throw IllegalStateException("Der Server hat keine gültige JSON-Antwort geliefert (HTTP $code): $preview")
            }

            // A 2xx reply with "ok": false still fails, and a missing "ok" counts as success. The
            // server's "error" text becomes the message when present, for example a 401 carrying
            // {"error": "..."}.
            if (code !in 200..299 || !json.optBoolean("ok", true)) {
                val error = json.optString("error")
                throw IllegalStateException(if (error.isNotBlank()) error else "Serverfehler HTTP $code")
            }

            json
        } finally {
            // Runs after success and after every exception, so no connection stays open.
            connection.disconnect()
        }
    }

    fun login(login: String, password: String): AuthResult {
        val json = request(
            path = "login.php",
            method = "POST",
            body = JSONObject()
                .put("login", login)
                .put("password", password)
        )

        return parseAuthResult(json)
    }

    fun register(
        username: String,
        email: String,
        password: String,
        passwordConfirmation: String
    ): AuthResult {
        val json = request(
            path = "register.php",
            method = "POST",
            body = JSONObject()
                .put("username", username)
                .put("email", email)
                .put("password", password)
                .put("password_confirmation", passwordConfirmation)
        )

        return parseAuthResult(json)
    }

    fun me(token: String): AuthUser {
        // Needs a valid token. A reply without a "user" object throws JSONException.
        val json = request("me.php", token = token)
        return parseUser(json.getJSONObject("user"))
    }

    fun logout(token: String) {
        // The empty JSON object makes this a POST with a body. The reply is still checked for
        // errors but then discarded.
        request("logout.php", method = "POST", body = JSONObject(), token = token)
    }

    fun categories(): List<Category> {
        val json = request("categories.php")
        val array = json.getJSONArray("categories")
        // JSONArray is not iterable, so items are mapped by index. A missing id, name or slug
        // throws and fails the whole list.
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            Category(
                id = item.getInt("id"),
                name = item.getString("name"),
                slug = item.getString("slug"),
                icon = item.optString("icon", "◆")
            )
        }
    }

    fun apps(
        query: String = "",
        category: String = "alle",
        premiumOnly: Boolean = false,
        token: String? = null
    ): List<StoreApp> {
        // Form encoding turns spaces into "+", so "foto editor" is sent as "foto+editor".
        // premium_only is added only when it is true.
        val encodedQuery = java.net.URLEncoder.encode(query, Charsets.UTF_8.name())
        val encodedCategory = java.net.URLEncoder.encode(category, Charsets.UTF_8.name())
        val premiumQuery = if (premiumOnly) "&premium_only=1" else ""
        val json = request("apps.php?q=$encodedQuery&category=$encodedCategory$premiumQuery", token = token)
        val array = json.getJSONArray("apps")

        return (0 until array.length()).map { index ->
            parseApp(array.getJSONObject(index))
        }
    }

    fun app(slug: String, token: String? = null): StoreApp {
        val encodedSlug = java.net.URLEncoder.encode(slug, Charsets.UTF_8.name())
        val json = request("app.php?slug=$encodedSlug", token = token)
        val item = json.getJSONObject("app")
        return parseApp(item)
    }

    fun createDownloadUrl(appId: Int, token: String): String {
        val json = request(
            path = "download.php",
            method = "POST",
            body = JSONObject().put("app_id", appId),
            token = token
        )

        // The URL comes from the server per request. A reply without "download_url" throws
        // JSONException.
        return json.getString("download_url")
    }

    private fun parseAuthResult(json: JSONObject): AuthResult {
        return AuthResult(
            token = json.getString("token"),
            user = parseUser(json.getJSONObject("user"))
        )
    }

    private fun parseUser(item: JSONObject): AuthUser {
        return AuthUser(
            id = item.getInt("id"),
            username = item.getString("username"),
            email = item.getString("email"),
            role = item.optString("role", "user"),
            isPremium = item.optBoolean("is_premium", false),
            premiumUntil = item.optString("premium_until").takeIf { it.isNotBlank() && it != "null" },
            createdAt = item.optString("created_at")
        )
    }

    private fun parseApp(item: JSONObject): StoreApp {
        // A missing screenshots array yields an empty list, and blank entries are dropped, so the
        // list holds only non-blank strings.
        val shots = item.optJSONArray("screenshots")
        val screenshots = if (shots != null) {
            (0 until shots.length())
                .map { shots.optString(it) }
                .filter { it.isNotBlank() }
        } else {
            emptyList()
        }

        return StoreApp(
            id = item.getInt("id"),
            name = item.getString("name"),
            slug = item.getString("slug"),
            shortDescription = item.optString("short_description"),
            description = item.optString("description"),
            developer = item.optString("developer"),
            versionName = item.optString("version_name"),
            versionCode = item.optLong("version_code", 1L),
            minAndroid = item.optString("min_android"),
            packageName = item.optString("package_name").takeIf { it.isNotBlank() && it != "null" },
            iconUrl = item.optString("icon_url"),
            downloadUrl = item.optString("download_url").takeIf { it.isNotBlank() && it != "null" },
            categoryName = item.optString("category_name", "App"),
            downloads = item.optLong("downloads"),
            fileSize = item.optLong("file_size"),
            isPremium = item.optBoolean("is_premium", false),
            canDownload = item.optBoolean("can_download", false),
            premiumLocked = item.optBoolean("premium_locked", false),
            screenshots = screenshots
        )
    }
}
