/*
 * Moves one category to a new position. A caller assigns categoryPositionRequest and then calls
 * execute, which passes the request's categoryId and newPosition to the repository inside
 * asyncAwait.
 */
package com.veldavio.android.domain.category

import com.veldavio.android.data.network.request.CategoryPositionRequest
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CategoryRepository
import javax.inject.Inject

class ChangeCategoryPositionUseCase @Inject constructor(private val categoryRepository: CategoryRepository) :
    AsyncUseCase<Unit>() {

    /**
     * Assign this before execute, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryPositionRequest: CategoryPositionRequest

    override suspend fun execute(): Unit = asyncAwait {
        categoryRepository.setCategoryPosition(
            categoryPositionRequest.categoryId,
            categoryPositionRequest.newPosition
        )
    }
}
