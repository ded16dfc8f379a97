package com.veldavio.android.data.network.response

/**
 * Result of a data call: Error with the failure or Value with the result. Covariant, so
 * Either.Value(x) fits any Either<E, X>.
 */
abstract class Either<out E, out V> {
    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Value<out V>(val value: V) : Either<Nothing, V>()
}
