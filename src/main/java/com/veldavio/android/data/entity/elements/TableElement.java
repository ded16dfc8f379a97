/*
 * Turns a table JSON node into a list of rows of cells plus an optional caption. The constructor
 * walks the node's children, and parseRows recurses through tbody, thead and tfoot groups until it
 * reaches tr nodes. parseTableRow converts each tr into a Row array and appends it to tableRows,
 * and a caption node sets tableName. Rows therefore appear in the order they occur in the JSON,
 * whichever group holds them.
 */
package com.veldavio.android.data.entity.elements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableElement extends AbstractElement {

    private static final String TABLE = "table";
    private static final String CAPTION = "caption";
    private static final String THEAD = "thead";
    private static final String TFOOT = "tfoot";
    private static final String TBODY = "tbody";
    public static final String TH = "th";
    private static final String TR = "tr";
    private static final String TD = "td";

    /**
     * One array per tr, with one slot per cell in column order.
     */
    private ArrayList<Row[]> tableRows = new ArrayList<>();
    private String tableName;

    public static boolean isTable(String tag) {
        return TABLE.equals(tag);
    }

    public TableElement(JSONObject jsonObject) throws JSONException {
        super(ElementType.TABLE);
        if (jsonObject.has("children")) {
            JSONArray jsonArray = jsonObject.getJSONArray("children");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    parseRows(jsonArray.getJSONObject(i));
                }
            }
        }
        setTag(jsonObject.getString("tagName"));
    }

    /**
     * Children without a tagName, and tags other than the ones switched on, are skipped. A group
     * node lacking "children" makes getJSONArray throw JSONException.
     */
    private void parseRows(JSONObject json) throws JSONException {
        if (json == null) return;

        String tag = null;
        if (json.has("tagName")) {
            tag = json.getString("tagName");
        }
        if (tag != null) {
            switch (tag) {
                case TBODY:
                case THEAD:
                case TFOOT:
                    JSONArray jsonArray = json.getJSONArray("children");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            parseRows(jsonArray.getJSONObject(i));
                        }
                    }
                    break;
                case TR:
                    parseTableRow(json);
                    break;
                case CAPTION:
                    // A later caption replaces an earlier one.
                    tableName = json.getString("content");
                    break;
            }
        }
    }

    private void parseTableRow(JSONObject json) throws JSONException {
        if (!json.has("children")) return;
        JSONArray children = json.getJSONArray("children");
        if (children != null && children.length() > 0) {
            // The array is sized to all children, so a child without a tagName leaves a null slot
            // at its index. For example, three children where the second lacks a tagName give
            // {cell, null, cell}.
            Row[] cells = new Row[children.length()];
            Row row;
            for (int i = 0; i < children.length(); i++) {
                JSONObject cellJson = children.getJSONObject(i);
                if (cellJson != null && cellJson.has("tagName")) {
                    row = new Row();
                    // type keeps the cell's tag, such as "th" or "td", so callers can tell header
                    // cells apart; a cell without "content" throws JSONException.
                    row.type = cellJson.getString("tagName");
                    row.content = cellJson.getString("content");
                    cells[i] = row;
                }
            }
            tableRows.add(cells);
        }
    }

    public static class Row {
        public String type;
        public String content;
    }

    public ArrayList<Row[]> getTableRows() {
        return tableRows;
    }

    public String getTableName() {
        return tableName;
    }
}
