/*
 * Lists all categories so the user can select and reorder them, with ManageCategoryAdapter acting
 * as the view of ManageCategoryAdapterPresenter. The category list comes from
 * GetManageCategoriesUseCase inside a coroutine on the main dispatcher. A failure shows an error
 * whose click runs the same load again. The presenter follows the view's lifecycle, while the
 * coroutine job lasts until the fragment itself is destroyed.
 */
package com.veldavio.android.presentation.view.fragment.category

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldavio.android.R
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.category.GetManageCategoriesUseCase
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.custom.SupportingLayout
import com.veldavio.android.presentation.di.component.AppComponent
import com.veldavio.android.presentation.view.adapter.category.ManageCategoryAdapter
import com.veldavio.android.presentation.view.adapter.category.presenter.ManageCategoryAdapterPresenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All categories with their selection and order; changes go through ManageCategoryAdapterPresenter.
 */
class ManageCategoriesFragment : BaseFragment() {

    @Inject
    lateinit var presenter: ManageCategoryAdapterPresenter

    @Inject
    lateinit var getManageCategoriesUseCase: GetManageCategoriesUseCase

    private lateinit var toolbar: Toolbar
    private lateinit var rvCategories: RecyclerView
    private lateinit var slCategories: SupportingLayout
    private lateinit var adapter: ManageCategoryAdapter

    /**
     * Parent of every load coroutine; cancelling it in onDestroy stops loads still running. The
     * Main dispatcher lets results update views directly.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    override fun getLayoutId(): Int = R.layout.fragment_manage_categories

    override fun injectFragment(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        rvCategories = view.findViewById(R.id.rvCategories)
        slCategories = view.findViewById(R.id.slCategories)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBaseToolbarTitle(toolbar, R.string.manage_categories_title)
        adapter = ManageCategoryAdapter(presenter)
        rvCategories.layoutManager = LinearLayoutManager(activity)
        rvCategories.adapter = adapter
        // The presenter's view is the adapter, not this fragment, so selection and order changes
        // are shown by the adapter.
        presenter.setView(adapter)
        slCategories.setErrorClickListener { loadCategories() }
        loadCategories()
    }

    /**
     * Clears any earlier error before showing progress; each call, including every retry, launches
     * its own coroutine.
     */
    private fun loadCategories() {
        slCategories.setErrorOccur(false)
        slCategories.setLoading(true)
        uiScope.launch {
            val result = getManageCategoriesUseCase.execute()
            // Progress is turned off before the branch, so success and failure both end the
            // loading state.
            slCategories.setLoading(false)
            when (result) {
                is Either.Value -> {
                    adapter.setCategories(result.value)
                    // An empty list shows the supporting text instead of an empty screen.
                    slCategories.showText(result.value.isEmpty())
                }
                is Either.Error -> slCategories.setErrorOccur(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelling here also ends a load that outlived the view.
        job.cancel()
        super.onDestroy()
    }
}
