/*
 * Holds one category's id, name, slug and icon text as an immutable value.
 */
package de.norrono.appstore.model

data class Category(
    val id: Int,
    val name: String,
    val slug: String,
    val icon: String
)
