package de.norrono.appstore

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import de.norrono.appstore.model.AuthResult
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StoreStub

/** Runs each test against a fresh stand-in of the store's API, with StoreApi pointed at it. */
abstract class WithStub {
    protected val stub = StoreStub().start()
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStub() {
        StoreApi.baseUrl = stub.baseUrl
    }

    @After
    fun stopStub() = stub.stop()

    /** Registers a user on the stand-in and saves it as the app's session. */
    protected fun signIn(name: String = "anna"): AuthResult =
        StoreApi.register(name, "$name@example.org", "geheim", "geheim").also { SessionManager(app).save(it.token, it.user) }

    protected fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the screen that the app started last, as the system would. */
    protected fun openStarted(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** Runs the main looper, its clock and the background calls until the condition holds. */
    protected fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }
}
