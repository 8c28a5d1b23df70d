package de.norrono.appstore

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

private val worker = Executors.newCachedThreadPool()

/** Runs work off the main thread and hands its result, or its failure, back on the main thread. */
fun <T> background(work: () -> T, done: (Result<T>) -> Unit) {
    worker.execute {
        val result = runCatching(work)
        Handler(Looper.getMainLooper()).post { done(result) }
    }
}

/** Shows the icon at url once it is loaded; until then, or when loading fails, the view's placeholder. */
fun ImageView.loadIcon(url: String) {
    setImageDrawable(null)
    tag = url
    if (url.isBlank()) return
    background({ URL(url).openStream().use { BitmapFactory.decodeStream(it) } }) { result ->
        val bitmap = result.getOrNull()
        if (tag == url && bitmap != null) setImageBitmap(bitmap)
    }
}
