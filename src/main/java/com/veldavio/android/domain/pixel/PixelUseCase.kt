package com.veldavio.android.domain.pixel

import com.veldavio.android.data.network.api.ServerService
import com.veldavio.android.domain.core.AsyncUseCase
import java.io.IOException
import javax.inject.Inject

/**
 * Fires the news server's view pixel for the post; the result tells whether it was counted.
 */
class PixelUseCase @Inject constructor(private val serverService: ServerService) : AsyncUseCase<Boolean>() {

    private var postId: Int = 0

    fun setPostId(postId: Int) {
        this.postId = postId
    }

    override suspend fun execute() = asyncAwait {
        try {
            serverService.pixel(postId).execute().isSuccessful
        } catch (e: IOException) {
            false
        }
    }
}
