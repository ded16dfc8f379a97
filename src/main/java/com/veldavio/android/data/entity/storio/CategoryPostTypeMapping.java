/*
 * Maps CategoryPost rows for StorIO: create() bundles a put, a get and a delete resolver into one
 * SQLiteTypeMapping to register for the class. Put and delete both find a row by its category/post
 * pair through the shared WHERE clause, and get rebuilds the pair from a cursor.
 */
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
import com.veldavio.android.data.entity.CategoryPost;

/**
 * StorIO mapping of CategoryPost to CategoryPostTable(CATEGORY_ID, POST_ID); put is an upsert on
 * the pair.
 */
public final class CategoryPostTypeMapping {

    /**
     * The placeholders take categoryId, then postId; every whereArgs call below passes them in
     * that order.
     */
    private static final String WHERE = "CATEGORY_ID = ? AND POST_ID = ?";

    private CategoryPostTypeMapping() {
    }

    public static SQLiteTypeMapping<CategoryPost> create() {
        return SQLiteTypeMapping.<CategoryPost>builder()
                .putResolver(new PutResolver())
                .getResolver(new GetResolver())
                .deleteResolver(new DeleteResolver())
                .build();
    }

    /**
     * DefaultPutResolver runs the update query first and inserts only when it matched no row, so
     * putting an existing pair rewrites it instead of breaking the UNIQUE constraint.
     */
    static class PutResolver extends DefaultPutResolver<CategoryPost> {
        @Override
        protected InsertQuery mapToInsertQuery(CategoryPost categoryPost) {
            // The insert names only the table; its columns come from mapToContentValues.
            return InsertQuery.builder().table(DbOpenHelper.CATEGORY_POST_TABLE).build();
        }

        @Override
        protected UpdateQuery mapToUpdateQuery(CategoryPost categoryPost) {
            return UpdateQuery.builder()
                    .table(DbOpenHelper.CATEGORY_POST_TABLE)
                    .where(WHERE)
                    .whereArgs(categoryPost.getCategoryId(), categoryPost.getPostId())
                    .build();
        }

        @Override
        protected ContentValues mapToContentValues(CategoryPost categoryPost) {
            // Keys must equal the column names created in DbOpenHelper.
            ContentValues values = new ContentValues();
            values.put("CATEGORY_ID", categoryPost.getCategoryId());
            values.put("POST_ID", categoryPost.getPostId());
            return values;
        }
    }

    static class GetResolver extends DefaultGetResolver<CategoryPost> {
        @Override
        public CategoryPost mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select
            // both columns.
            return new CategoryPost(
                    cursor.getInt(cursor.getColumnIndexOrThrow("CATEGORY_ID")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("POST_ID")));
        }
    }

    static class DeleteResolver extends DefaultDeleteResolver<CategoryPost> {
        @Override
        protected DeleteQuery mapToDeleteQuery(CategoryPost categoryPost) {
            // The pair is unique, so this deletes at most one row.
            return DeleteQuery.builder()
                    .table(DbOpenHelper.CATEGORY_POST_TABLE)
                    .where(WHERE)
                    .whereArgs(categoryPost.getCategoryId(), categoryPost.getPostId())
                    .build();
        }
    }
}
