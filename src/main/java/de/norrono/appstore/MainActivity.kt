/*
 * Home screen wiring: category chips and the search field both feed loadApps. loadApps reads the
 * current query and category, shows the filter label and fetches the matching apps on a worker.
 * Only the newest load's result is shown, so quick typing cannot leave older results on screen.
 * Categories are fetched once on create, while the profile button and premium badge are refreshed
 * from the saved session on each resume.
 */
package de.norrono.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import de.norrono.appstore.auth.SessionManager
import de.norrono.appstore.data.StoreApi
import de.norrono.appstore.databinding.ActivityMainBinding
import de.norrono.appstore.model.Category

/** The home screen: categories, the app list, search and the filter by category. */
class MainActivity : Activity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var session: SessionManager
    private val appAdapter = AppAdapter { openDetail(it) }
    /**
     * A chip tap keeps the current query, so search and category combine.
     */
    private val categoryAdapter = CategoryAdapter {
        category = it
        loadApps()
    }
    private var query = ""
    private var category: Category? = null

    /** Counts the app loads, so that only the newest one is shown. */
    private var loads = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)
        binding.categoryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.categoryList.adapter = categoryAdapter
        binding.appList.layoutManager = LinearLayoutManager(this)
        binding.appList.adapter = appAdapter
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                query = s.toString().trim()
                loadApps()
            }
        })
        binding.homeNav.setOnClickListener {
            category = null
            // The reload comes from the text watcher that setText triggers, so category must
            // already be null by then.
            binding.searchInput.setText("")
        }
        binding.premiumNav.setOnClickListener { startActivity(Intent(this, PremiumActivity::class.java)) }
        val openProfile = View.OnClickListener { startActivity(Intent(this, ProfileActivity::class.java)) }
        binding.profileNav.setOnClickListener(openProfile)
        binding.profileButton.setOnClickListener(openProfile)
        // A failure is ignored, leaving the chip row empty until the screen is created again.
        background({ StoreApi.categories() }) { result -> result.onSuccess { categoryAdapter.categories = it } }
        loadApps()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so changes saved elsewhere, such as the profile refresh, appear
        // on return; a blank username falls back to the generic label.
        binding.profileButton.text = session.username.ifBlank { "Profil" }
        binding.premiumStatusBadge.text = if (session.isPremium) "★ Premium" else "Kostenlos"
    }

    private fun loadApps() {
        // Example: typing two letters quickly starts load 1 and load 2; if load 1 answers last,
        // load no longer equals loads and its result is dropped.
        val load = ++loads
        // Copied into locals so the worker uses this load's values even if the fields change
        // meanwhile, and so category can be smart-cast for its name.
        val query = query
        val category = category
        binding.currentFilterText.text = when {
            query.isNotEmpty() && category != null -> "Suche „$query“ in ${category.name}"
            query.isNotEmpty() -> "Suche: „$query“"
            category != null -> "Kategorie: ${category.name}"
            else -> "Alle Apps"
        }
        binding.progress.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        val token = session.token
        // When no category is chosen, the slug "alle" is sent.
        background({ StoreApi.apps(query = query, category = category?.slug ?: "alle", token = token) }) { result ->
            if (load == loads) appAdapter.show(result, binding.progress, binding.emptyState, binding.emptyText)
        }
    }
}
