package com.veldavio.android.data.entity.storio;

import android.content.ContentValues;
import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;
import com.veldavio.android.data.entity.Category;

/**
 * StorIO mapping of Category to CategoryTable(id, name, slug, selected 0/1, position); put is an
 * upsert by id that writes all five columns.
 */
public final class CategoryTypeMapping {

    private CategoryTypeMapping() {
    }

    public static SQLiteTypeMapping<Category> create() {
        return SQLiteTypeMapping.<Category>builder()
                .putResolver(new PutResolver())
                .getResolver(new GetResolver())
                .deleteResolver(new DeleteResolver())
                .build();
    }

    static class PutResolver extends DefaultPutResolver<Category> {
        @Override
        protected InsertQuery mapToInsertQuery(Category category) {
            return InsertQuery.builder().table(DbOpenHelper.CATEGORY_TABLE).build();
        }

        @Override
        protected UpdateQuery mapToUpdateQuery(Category category) {
            return UpdateQuery.builder()
                    .table(DbOpenHelper.CATEGORY_TABLE)
                    .where("id = ?")
                    .whereArgs(category.getId())
                    .build();
        }

        @Override
        protected ContentValues mapToContentValues(Category category) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("slug", category.getSlug());
            values.put("selected", category.isSelected() ? 1 : 0);
            values.put("position", category.getPosition());
            return values;
        }
    }

    static class GetResolver extends DefaultGetResolver<Category> {
        @Override
        public Category mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {
            return new Category(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("slug")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("selected")) != 0,
                    cursor.getInt(cursor.getColumnIndexOrThrow("position")));
        }
    }

    static class DeleteResolver extends DefaultDeleteResolver<Category> {
        @Override
        protected DeleteQuery mapToDeleteQuery(Category category) {
            return DeleteQuery.builder()
                    .table(DbOpenHelper.CATEGORY_TABLE)
                    .where("id = ?")
                    .whereArgs(category.getId())
                    .build();
        }
    }
}
