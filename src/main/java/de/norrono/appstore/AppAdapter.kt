/*
 * Binds StoreApp lists into RecyclerView rows for Main and Premium. Setting apps redraws every
 * row, and each bound row passes its own app to the click callback. The show extension turns a
 * background Result into the list, the progress view and the empty state. openDetail starts the
 * detail screen with only the app's slug, which DetailActivity uses to load the app again.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norrono.appstore.model.StoreApp

/** The app lists of Main and Premium: one item_app row an app, a tap hands the app on. */
class AppAdapter(private val onClick: (StoreApp) -> Unit) : RecyclerView.Adapter<AppAdapter.Holder>() {
    /**
     * Replacing the list calls notifyDataSetChanged, so every visible row is rebound; there is no
     * item-by-item diffing.
     */
    var apps: List<StoreApp> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.appIcon)
        val name: TextView = view.requireViewById(R.id.appName)
        val shortDescription: TextView = view.requireViewById(R.id.shortDescription)
        val premiumBadge: View = view.requireViewById(R.id.premiumBadge)
        val lockHint: View = view.requireViewById(R.id.lockHint)
        val action: TextView = view.requireViewById(R.id.actionText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.icon.loadIcon(app.iconUrl)
        holder.name.text = app.name
        holder.shortDescription.text = app.shortDescription
        // Both visibilities and the action label are set in every case, because a recycled holder
        // keeps whatever an earlier app left on it.
        holder.premiumBadge.visibility = if (app.isPremium) View.VISIBLE else View.GONE
        holder.lockHint.visibility = if (app.premiumLocked) View.VISIBLE else View.GONE
        holder.action.text = if (app.premiumLocked) "Gesperrt" else "Öffnen"
        // The listener is replaced on every bind, so a recycled row never reports the app it
        // showed before.
        holder.itemView.setOnClickListener { onClick(app) }
    }
}

/** Shows a finished app list, or the empty state with "nothing found" or the call's error. */
fun AppAdapter.show(result: Result<List<StoreApp>>, progress: View, emptyState: View, emptyText: TextView) {
    progress.visibility = View.GONE
    // On failure the list becomes empty, so a failed load also clears rows left from an earlier
    // success.
    apps = result.getOrDefault(emptyList())
    emptyState.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
    // The text is set even when the empty state stays hidden; a failure without a message falls
    // back to the not-found text.
    emptyText.text = result.exceptionOrNull()?.message ?: "Keine Apps gefunden."
}

/** Opens the detail screen of an app from any list. */
fun Activity.openDetail(app: StoreApp) {
    startActivity(Intent(this, DetailActivity::class.java).putExtra(DetailActivity.EXTRA_SLUG, app.slug))
}
