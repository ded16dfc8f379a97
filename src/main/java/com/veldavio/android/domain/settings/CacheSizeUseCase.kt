/*
 * Walks the cache directories recursively and sums the file lengths on the IO dispatcher;
 * ClearCacheUseCase reuses cacheSize to report what is left.
 */
package com.veldavio.android.domain.settings

import android.content.Context
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import java.io.File
import javax.inject.Inject

/**
 * Size in bytes of the app's cache dirs (internal and external), Glide's disk cache included.
 */
class CacheSizeUseCase @Inject constructor(private val context: Context) : AsyncUseCase<Either<Exception, Long>>() {

    override suspend fun execute(): Either<Exception, Long> = asyncAwait {
        Either.Value(cacheSize(context))
    }

    companion object {
        /**
         * A null externalCacheDir is dropped. Example: files of 100 and 250 bytes plus a subfolder
         * holding 50 bytes give 400.
         */
        fun cacheSize(context: Context): Long =
                listOfNotNull(context.cacheDir, context.externalCacheDir).sumOf { dirSize(it) }

        /**
         * A null from listFiles counts as 0.
         */
        private fun dirSize(file: File): Long =
                if (file.isDirectory) file.listFiles()?.sumOf { dirSize(it) } ?: 0L else file.length()
    }
}
