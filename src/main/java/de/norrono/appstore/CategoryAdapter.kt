/*
 * Feeds category chips into Main's horizontal list. Each chip shows the category's icon and name,
 * and a tap passes that category to the callback, which in Main sets the filter and reloads the
 * apps.
 */
package de.norrono.appstore

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norrono.appstore.model.Category

/** Main's category chips: one item_category an entry, a tap hands the category on. */
class CategoryAdapter(private val onClick: (Category) -> Unit) : RecyclerView.Adapter<CategoryAdapter.Holder>() {
    var categories: List<Category> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The root of item_category must itself be a TextView, else the cast in onCreateViewHolder
     * throws.
     */
    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.name.text = "${category.icon} ${category.name}"
        holder.name.setOnClickListener { onClick(category) }
    }
}
