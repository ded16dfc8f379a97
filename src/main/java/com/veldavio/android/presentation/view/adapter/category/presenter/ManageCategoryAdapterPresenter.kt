/*
 * Sends a category's checked state or new position to the server through two use cases, and for
 * selection pushes the resulting category back to the attached view. Each public method first
 * stores its request on the injected use case and then runs execute() in a coroutine on the main
 * thread, so the use case must read that field when it executes. A failed selection restores the
 * view from the category passed in. A position change updates no view.
 */
package com.veldavio.android.presentation.view.adapter.category.presenter

import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.network.request.CategoryPositionRequest
import com.veldavio.android.data.network.request.CategorySelectionRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.category.ChangeCategoryPositionUseCase
import com.veldavio.android.domain.category.SelectCategoryUseCase
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.veldavio.android.presentation.view.adapter.category.ManageCategoryAdapterView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ManageCategoryAdapterPresenter @Inject constructor(private val selectCategoryUseCase: SelectCategoryUseCase,
                                           private val changeCategoryPositionUseCase: ChangeCategoryPositionUseCase,
                                           private val analytics: Analytics): BasePresenter<ManageCategoryAdapterView>() {

    private val job = Job()
    /**
     * Launched coroutines run on the main dispatcher as children of job, so their view calls
     * happen on the UI thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    override fun onResume() {

    }

    override fun onPause() {

    }

    fun onCheckedCategory(category: Category, isChecked: Boolean) {

        selectCategoryUseCase.request = CategorySelectionRequest(category.id, isChecked)
        uiScope.launch {
            when (val apiResult = selectCategoryUseCase.execute()) {
                is Either.Value -> {
                    // On success the view is redrawn from the category the use case returned, not
                    // from the local one.
                    view?.updateCategory(apiResult.value)
                }

                is Either.Error -> {
                    // The unchanged category puts the check box back.
                    view?.updateCategory(category)
                }
            }
        }
    }

    fun setCategoryPosition(categoryId: Int, position: Int) {

        changeCategoryPositionUseCase.categoryPositionRequest =
            CategoryPositionRequest(categoryId, position)
        uiScope.launch {
            // Its result is not read, so success and failure look the same to the view.
            changeCategoryPositionUseCase.execute()
        }
    }
}
