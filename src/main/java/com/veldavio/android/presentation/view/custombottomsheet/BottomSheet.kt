/*
 * Builds a dialog pinned to the bottom of the window from items collected by Builder, laid out as
 * rows of equal-width cells: one per row as a list, three per row as a grid. showItems rebuilds
 * all rows on each call, and the "more" cell calls it again after setting expanded. The
 * constructor already calls showItems, so Builder settings must be in place before build or show.
 */
package com.veldavio.android.presentation.view.custombottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldavio.android.R

/**
 * A dialog at the bottom of the screen listing items (icon and label) as a list or a grid. With a
 * limit, only that many items show at first, followed by a "More" item that shows them all. A tap
 * on an item dismisses the sheet and calls the listener with the item's id.
 */
class BottomSheet private constructor(private val builder: Builder) : Dialog(builder.activity) {
    /**
     * Vertical container inside the ScrollView that holds the rows; showItems empties and refills
     * it.
     */
    private val content = LinearLayout(context)
    /**
     * Set once by the "more" cell and never reset, so after that the limit no longer applies to
     * this sheet.
     */
    private var expanded = false

    init {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        val padding = dp(8)
        content.setPadding(padding, padding, padding, padding)
        setContentView(ScrollView(context).apply { addView(content) })
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)
        showItems()
    }

    /**
     * Example: 5 items, limit 3, grid mode gives 3 item cells plus "more", so 4 cells, chunked
     * into a row of 3 and a row of 1 cell plus 2 fillers.
     */
    private fun showItems() {
        content.removeAllViews()
        val items = builder.items
        // A limit equal to the item count shows no "more" cell; the default Int.MAX_VALUE never
        // triggers it, and a limit of 0 shows only "more".
        val cells: List<View> = if (!expanded && items.size > builder.limit) {
            items.take(builder.limit).map { createItemView(it.icon, it.label) { onItemClick(it) } } +
                createItemView(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_more),
                    context.getString(R.string.bottom_sheet_more)) {
                    expanded = true
                    showItems()
                }
        } else {
            items.map { createItemView(it.icon, it.label) { onItemClick(it) } }
        }

        val columns = if (builder.isGrid) GRID_COLUMNS else 1
        cells.chunked(columns).forEach { rowCells ->
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            rowCells.forEach { row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
            // Fillers pad a short last row so its cells keep the width of full rows; chunked never
            // yields an empty chunk, so rowCells.last() always exists.
            repeat(columns - rowCells.size) {
                val filler = FillerView(context)
                filler.setMeasureTarget(rowCells.last())
                row.addView(filler, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            content.addView(row)
        }
    }

    /**
     * Dismisses first, then passes the dialog and the item's id (in the "which" slot) to the
     * listener; with no listener only the dismiss happens.
     */
    private fun onItemClick(item: Item) {
        dismiss()
        builder.listener?.onClick(this, item.id)
    }

    /**
     * Grid cells stack the 48dp icon above a centred label; list cells put the label to the right
     * of the icon. The label stays on one line and is cut with an ellipsis.
     */
    private fun createItemView(icon: Drawable?, label: CharSequence, onClick: () -> Unit): View {
        val item = LinearLayout(context)
        item.orientation = if (builder.isGrid) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        item.gravity = if (builder.isGrid) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
        val padding = dp(8)
        item.setPadding(padding, padding, padding, padding)
        item.isClickable = true
        item.setOnClickListener { onClick() }

        val ivIcon = ImageView(context)
        ivIcon.setImageDrawable(icon)
        item.addView(ivIcon, LinearLayout.LayoutParams(dp(48), dp(48)))

        val tvLabel = TextView(context)
        tvLabel.text = label
        tvLabel.setSingleLine(true)
        tvLabel.ellipsize = android.text.TextUtils.TruncateAt.END
        tvLabel.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
        tvLabel.gravity = if (builder.isGrid) Gravity.CENTER_HORIZONTAL else Gravity.START
        tvLabel.setPadding(padding, padding / 2, padding, 0)
        item.addView(tvLabel)
        return item
    }

    /**
     * Converts dp to pixels and truncates; at density 2.625, 48dp gives 126px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    internal class Item(val id: Int, val icon: Drawable?, val label: CharSequence)

    /**
     * Each setter returns the same builder; items keep insertion order, and duplicate ids are kept
     * and reported alike.
     */
    class Builder(internal val activity: Activity) {
        internal val items = mutableListOf<Item>()
        internal var isGrid = false
        internal var limit = Int.MAX_VALUE
        internal var listener: DialogInterface.OnClickListener? = null

        fun grid(): Builder = apply { isGrid = true }

        fun sheet(id: Int, icon: Drawable?, label: CharSequence): Builder = apply { items.add(Item(id, icon, label)) }

        fun listener(listener: DialogInterface.OnClickListener): Builder = apply { this.listener = listener }

        fun limit(limit: Int): Builder = apply { this.limit = limit }

        fun build(): BottomSheet = BottomSheet(this)

        fun show(): BottomSheet = build().also { it.show() }
    }

    companion object {
        private const val GRID_COLUMNS = 3
    }
}
