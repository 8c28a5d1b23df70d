/*
 * Pairs a token string with the AuthUser it belongs to, as one immutable value.
 */
package de.norrono.appstore.model

data class AuthResult(
    val token: String,
    val user: AuthUser
)
