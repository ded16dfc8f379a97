/*
 * Pairs a category id with whether it is being selected or deselected.
 */
package com.veldavio.android.data.network.request

data class CategorySelectionRequest(val categoryId: Int, val isSelect: Boolean)
