/*
 * Holds one user account's identity, role and premium fields as an immutable value.
 */
package de.norrono.appstore.model

data class AuthUser(
    val id: Int,
    val username: String,
    val email: String,
    val role: String,
    val isPremium: Boolean,
    val premiumUntil: String?,
    val createdAt: String
)
