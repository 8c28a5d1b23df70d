/*
 * Runs the launcher under Robolectric with native graphics and opens each started screen in turn
 * until none is pending. It then prints the visible texts of the last screen and draws it to a
 * PNG. A start.user system property signs that user in before the launch.
 */
package de.norrono.appstore

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): the launcher against the stand-in, followed to the first screen, whose
 * visible texts it prints and which it draws to target/screen.png. -Dstart.user=NAME signs NAME in first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : WithStub() {
    @Test
    fun start() {
        System.getProperty("start.user")?.let { signIn(it) }
        var screen: Activity = open(SplashActivity::class.java)
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Each openStarted consumes one intent, so the loop ends on the last screen of the chain.
        while (shadowOf(app).peekNextStartedActivity() != null) screen = openStarted()
        val startedAt = System.currentTimeMillis()
        // Waits 1.5 s of wall time so the screen's background loads can land before it is read.
        waitUntil { System.currentTimeMillis() - startedAt > 1500 }

        println("== ${screen.javaClass.simpleName}")
        fun texts(view: View) {
            // isShown is false when this view or any ancestor is hidden, so whole hidden branches
            // are skipped.
            if (!view.isShown) return
            // A field with blank text prints its hint instead; newlines become " | " to keep one
            // line per view.
            val text = (view as? TextView)?.run { text.ifBlank { hint ?: "" } }
            if (!text.isNullOrBlank()) println(text.toString().replace("\n", " | "))
            if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it)) }
        }
        val root = screen.window.decorView
        texts(root)
        // Sized from the laid-out root, so drawing the root renders the whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== target/screen.png")
    }
}
