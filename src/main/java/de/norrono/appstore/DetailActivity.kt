/*
 * Loads one app by the slug from the starting intent, fills the detail views, and downloads its
 * package into app storage before handing it to the system installer through a FileProvider URI.
 * The detail load and the download both run through background, whose callback comes back on the
 * main thread; download progress is posted from the worker with runOnUiThread. The session token
 * goes with every call, and the sign-in state decides whether the button downloads or opens the
 * sign-in screen.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import de.norrono.appstore.databinding.ActivityDetailBinding
import de.norrono.appstore.model.StoreApp
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** One app's details, opened with its slug; downloads the package and hands it to the installer. */
class DetailActivity : Activity() {
    private lateinit var binding: ActivityDetailBinding
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)
        binding.back.setOnClickListener { finish() }
        // A missing extra is passed on as an empty slug; any failure of the call lands in the
        // status text below.
        val slug = intent.getStringExtra(EXTRA_SLUG).orEmpty()
        binding.downloadStatus.text = "Lade …"
        background({ StoreApi.app(slug, session.token) }) { result ->
            result.onSuccess { show(it) }.onFailure { binding.downloadStatus.text = it.message }
        }
    }

    private fun show(app: StoreApp) {
        binding.appName.text = app.name
        binding.appIcon.loadIcon(app.iconUrl)
        binding.category.text = app.categoryName
        binding.shortDescription.text = app.shortDescription
        binding.description.text = app.description
        // Size is shown in KB with one decimal, so 2048 bytes gives 2.0; format uses the default
        // locale, so the separator can be a comma.
        binding.meta.text = "Version: ${app.versionName}\nEntwickler: ${app.developer}\n" +
            "Größe: ${"%.1f".format(app.fileSize / 1024.0)} KB\nDownloads: ${app.downloads}\nMindestens Android ${app.minAndroid}"
        binding.security.text = "Paketname: ${app.packageName ?: "unbekannt"}\nVersionscode: ${app.versionCode}"
        binding.premiumBadge.visibility = if (app.isPremium) View.VISIBLE else View.GONE
        binding.premiumPanel.visibility = if (app.premiumLocked) View.VISIBLE else View.GONE
        binding.premiumMessage.text = "Diese App ist Premium-Mitgliedern vorbehalten."
        binding.downloadStatus.text = ""
        // Signed out, the button leads to the sign-in; signed in, it works only where the server allows.
        val enabled = app.canDownload || !session.isLoggedIn
        if (!session.isLoggedIn) binding.downloadButton.text = "Zum Herunterladen anmelden"
        binding.downloadButton.isEnabled = enabled
        binding.downloadButton.setBackgroundResource(if (enabled) R.drawable.bg_button else R.drawable.bg_install_disabled)
        binding.downloadButton.setOnClickListener { download(app) }
    }

    private fun download(app: StoreApp) {
        // Checked again at tap time, since the session can change after show ran.
        if (!session.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        // Stays disabled until the callback re-enables it, so a second tap cannot start a parallel
        // download into the same file.
        binding.downloadButton.isEnabled = false
        binding.downloadProgress.progress = 0
        binding.downloadProgress.visibility = View.VISIBLE
        binding.downloadStatus.text = "Download wird vorbereitet …"
        // Read on the main thread before the work starts, so the worker uses the token as it was
        // at the tap.
        val token = session.token
        // One file per slug under filesDir/downloads, overwritten by each new download;
        // FileProvider can only build a URI for it if its path config covers this folder.
        val file = File(File(filesDir, "downloads").apply { mkdirs() }, "${app.slug}.apk")
        background({
            val connection = URL(StoreApi.createDownloadUrl(app.id, token)).openConnection() as HttpURLConnection
            try {
                // The length is -1 when the server sends none; then percent stays equal to shown
                // and no progress is posted.
                val total = connection.contentLengthLong
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var loaded = 0L
                        var shown = -1
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            loaded += count
                            // The screen is updated once a percent, not for every buffer read.
                            val percent = if (total > 0) (loaded * 100 / total).toInt() else shown
                            if (percent != shown) showProgress(percent).also { shown = percent }
                        }
                    }
                }
            } finally {
                // Runs even when reading or writing throws, so the connection is released before
                // the failure reaches the callback.
                connection.disconnect()
            }
        }) { result ->
            binding.downloadButton.isEnabled = true
            binding.downloadProgress.visibility = View.GONE
            // mapCatching runs install only after a successful download and turns an exception
            // from install, such as no activity for the intent, into the failure branch too.
            result.mapCatching { install(file) }
                .onSuccess { binding.downloadStatus.text = "Download fertig, die Installation startet." }
                .onFailure { binding.downloadStatus.text = "Download fehlgeschlagen: ${it.message}" }
        }
    }

    /**
     * Called from the worker thread; runOnUiThread queues the view updates onto the main thread.
     */
    private fun showProgress(percent: Int) = runOnUiThread {
        binding.downloadProgress.progress = percent
        binding.downloadStatus.text = "Lädt … $percent %"
    }

    private fun install(file: File) {
        // The authority must match the provider declared for this package; the read grant lets the
        // installer open the private file.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    companion object {
        /**
         * Intent extra key shared by openDetail and the tests.
         */
        const val EXTRA_SLUG = "slug"
    }
}
