package com.veldavio.android.domain.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A use case run from a coroutine. asyncAwait moves the blocking repository work to the IO
 * dispatcher and gives back its result.
 */
abstract class AsyncUseCase<T> {

    abstract suspend fun execute(): T

    protected suspend fun <R> asyncAwait(block: suspend CoroutineScope.() -> R): R =
            withContext(Dispatchers.IO, block)
}
