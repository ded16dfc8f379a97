package com.veldavio.android.domain.settings

import android.content.Context
import com.bumptech.glide.Glide
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import javax.inject.Inject

/**
 * Empties Glide's disk cache and the app's cache dirs; the result is the size left, in bytes.
 */
class ClearCacheUseCase @Inject constructor(private val context: Context) : AsyncUseCase<Either<Exception, Long>>() {

    override suspend fun execute(): Either<Exception, Long> = asyncAwait {
        Glide.get(context).clearDiskCache()
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
        Either.Value(CacheSizeUseCase.cacheSize(context))
    }
}
