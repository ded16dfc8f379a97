/*
 * Marks one category as selected or unselected. execute reads categoryId and isSelect from request
 * and passes both to setCategorySelected inside asyncAwait, which yields an Either holding an
 * Exception or a Category.
 */
package com.veldavio.android.domain.category

import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.network.request.CategorySelectionRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CategoryRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one instance and its request field are shared by every holder, so each caller
 * sets request just before calling execute.
 */
@Singleton
class SelectCategoryUseCase @Inject constructor(private val categoryRepository: CategoryRepository) :
    AsyncUseCase<Either<Exception, Category>>() {

    lateinit var request: CategorySelectionRequest

    /**
     * Reading request before it is assigned throws UninitializedPropertyAccessException.
     */
    override suspend fun execute() = asyncAwait {
        categoryRepository.setCategorySelected(request.categoryId, request.isSelect)
    }
}
