/*
 * Lets ManageCategoryAdapter take one changed category, matched by id.
 */
package com.veldavio.android.presentation.view.adapter.category

import com.veldavio.android.data.entity.Category

interface ManageCategoryAdapterView {
    fun updateCategory(category: Category)
}
