/*
 * Rebuilds a table element into a TableLayout on each bind, with one TableRow per row and one
 * padded TextView per cell, under a caption that is hidden when the name is null.
 */
package com.veldavio.android.presentation.view_holders;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.TableElement;

/**
 * A table: its caption, then one row per table row; header cells are bold.
 */
public class TableViewHolder extends RecyclerView.ViewHolder {

    private TextView tableName;
    private TableLayout table;

    public TableViewHolder(View itemView) {
        super(itemView);
        tableName = itemView.findViewById(R.id.tvTitle);
        table = itemView.findViewById(R.id.tlTable);
    }

    public void bind(AbstractElement element) {
        TableElement tableElement = (TableElement) element;
        String name = tableElement.getTableName();
        // Only null hides the caption; an empty name keeps it visible with no text.
        tableName.setVisibility(name == null ? View.GONE : View.VISIBLE);
        tableName.setText(name);

        // Views from the previous binding are cleared first, since a recycled holder would
        // otherwise append a second table.
        table.removeAllViews();
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.post_table_cell_padding);
        for (TableElement.Row[] cells : tableElement.getTableRows()) {
            TableRow tableRow = new TableRow(itemView.getContext());
            for (TableElement.Row cell : cells) {
                TextView tvCell = new TextView(itemView.getContext());
                tvCell.setPadding(padding, padding, padding, padding);
                // A null cell still adds an empty padded TextView, which keeps later cells in
                // their columns.
                if (cell != null) {
                    tvCell.setText(cell.content);
                    // Cells whose type equals TableElement.TH are bold; each TextView is new, so
                    // the other cells keep the default typeface.
                    if (TableElement.TH.equals(cell.type)) {
                        tvCell.setTypeface(null, Typeface.BOLD);
                    }
                }
                tableRow.addView(tvCell);
            }
            table.addView(tableRow);
        }
    }
}
