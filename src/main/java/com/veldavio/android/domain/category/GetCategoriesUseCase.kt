/*
 * Loads the full category list with the repository's getAllCategories call, run inside asyncAwait.
 * It takes no input, and the result is an Either holding either an Exception or the categories.
 */
package com.veldavio.android.domain.category

import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CategoryRepository
import javax.inject.Inject

class GetCategoriesUseCase @Inject constructor(val categoryRepository: CategoryRepository) :
    AsyncUseCase< Either<Exception, List<Category>>>() {

    override suspend fun execute() = asyncAwait{ categoryRepository.getAllCategories() }

}
