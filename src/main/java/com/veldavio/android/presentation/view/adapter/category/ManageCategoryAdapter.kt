/*
 * setCategories replaces the whole list, and updateCategory, reached through
 * ManageCategoryAdapterView, swaps in one category matched by id. move reorders the rows and
 * reports the new index to ManageCategoryAdapterPresenter. Rows are recycled, so bind resets the
 * check box listener and the button states each time.
 */
package com.veldavio.android.presentation.view.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.veldavio.android.R
import com.veldavio.android.data.entity.Category
import com.veldavio.android.presentation.view.adapter.category.presenter.ManageCategoryAdapterPresenter

/**
 * The manage-categories list: a check box selects a category, the up and down buttons move it.
 * The new position is the category's index in this list.
 */
class ManageCategoryAdapter(private val presenter: ManageCategoryAdapterPresenter) :
    RecyclerView.Adapter<ManageCategoryAdapter.CategoryHolder>(), ManageCategoryAdapterView {

    private val categories = ArrayList<Category>()

    fun setCategories(items: List<Category>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    override fun updateCategory(category: Category) {
        // A category whose id is not in the list is ignored.
        val index = categories.indexOfFirst { it.id == category.id }
        if (index >= 0) {
            categories[index] = category
            notifyItemChanged(index)
        }
    }

    private fun move(from: Int, to: Int) {
        // Guards the button calls: a negative from is the NO_POSITION of a detached holder, and a
        // to outside the list would move a row off either end.
        if (from < 0 || to < 0 || to >= categories.size) {
            return
        }
        // Example: for A, B, C, move(2, 1) removes C and inserts it at 1, giving A, C, B; the
        // presenter then gets C's id with 1.
        val category = categories.removeAt(from)
        categories.add(to, category)
        notifyItemMoved(from, to)
        // Both rows are rebound after the move so their up and down buttons are enabled again from
        // their new positions.
        notifyItemChanged(from)
        notifyItemChanged(to)
        presenter.setCategoryPosition(category.id, to)
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder =
        CategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bind(categories[position], position)
    }

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cbCategory: CheckBox = itemView.findViewById(R.id.cbCategory)
        private val btnUp: Button = itemView.findViewById(R.id.btnCategoryUp)
        private val btnDown: Button = itemView.findViewById(R.id.btnCategoryDown)

        fun bind(category: Category, position: Int) {
            // The listener is removed before isChecked is set, so binding a recycled holder does
            // not report a check change to the presenter.
            cbCategory.setOnCheckedChangeListener(null)
            cbCategory.text = category.name
            cbCategory.isChecked = category.isSelected
            cbCategory.setOnCheckedChangeListener { _, isChecked ->
                presenter.onCheckedCategory(category, isChecked)
            }
            // The first row cannot move up and the last row cannot move down.
            btnUp.isEnabled = position > 0
            btnDown.isEnabled = position < categories.size - 1
            // The clicks read adapterPosition when they happen rather than the bound position,
            // which can be stale after moves.
            btnUp.setOnClickListener { move(adapterPosition, adapterPosition - 1) }
            btnDown.setOnClickListener { move(adapterPosition, adapterPosition + 1) }
        }
    }
}
