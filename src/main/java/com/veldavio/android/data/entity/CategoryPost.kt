package com.veldavio.android.data.entity

/**
 * Links a post to a category (CategoryPostTable; the pair is unique).
 */
data class CategoryPost(val categoryId: Int, val postId: Int)
