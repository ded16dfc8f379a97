/*
 * Carries a category id and the position it should move to.
 */
package com.veldavio.android.data.network.request

data class CategoryPositionRequest(val categoryId: Int, val newPosition: Int)
