/*
 * Loads only the selected categories with the repository's getSelectedCategories call, inside
 * asyncAwait. It needs no input, and the result is an Either holding an Exception or the list.
 */
package com.veldavio.android.domain.category

import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CategoryRepository
import javax.inject.Inject

class SelectedCategoriesUseCase @Inject constructor(val categoryRepository: CategoryRepository) :
    AsyncUseCase< Either<Exception, List<Category>>>() {

    override suspend fun execute() = asyncAwait{ categoryRepository.getSelectedCategories() }

}
