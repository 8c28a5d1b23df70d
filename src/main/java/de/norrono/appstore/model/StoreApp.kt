/*
 * Holds one store app entry as an immutable value, grouping its listing text, version, download
 * and premium fields.
 */
package de.norrono.appstore.model

/**
 * Only description and screenshots have defaults (empty text, empty list), so callers may leave
 * them out; packageName and downloadUrl may be null.
 */
data class StoreApp(
    val id: Int,
    val name: String,
    val slug: String,
    val shortDescription: String,
    val description: String = "",
    val developer: String,
    val versionName: String,
    val versionCode: Long,
    val minAndroid: String,
    val packageName: String?,
    val iconUrl: String,
    val downloadUrl: String?,
    val categoryName: String,
    val downloads: Long,
    val fileSize: Long,
    val isPremium: Boolean,
    val canDownload: Boolean,
    val premiumLocked: Boolean,
    val screenshots: List<String> = emptyList()
)
