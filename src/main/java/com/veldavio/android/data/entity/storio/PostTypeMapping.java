/*
 * Builds the StorIO mapping that turns Post objects into rows of the post table and back again.
 * create() wires three resolvers. Put and delete find the row by id, and get rebuilds a Post from
 * whatever columns the cursor holds. The publish date is epoch milliseconds in the database and an
 * ISO string on the Post, and Utils converts it in both directions. Any missing column except id
 * yields null or false instead of throwing.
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
import com.veldavio.android.data.Utils;
import com.veldavio.android.data.entity.Post;

import java.util.Date;

/**
 * StorIO mapping of Post to PostTable. Put is an upsert by id; an empty content does not replace a
 * stored one, so saving a short (list) post keeps the body read before. Get reads the optional
 * aliases is_bookmarked and is_trending only when the query selects them.
 */
public final class PostTypeMapping {

    private PostTypeMapping() {
    }

    /**
     * Each call builds a new mapping holding all three resolvers.
     */
    public static SQLiteTypeMapping<Post> create() {
        return SQLiteTypeMapping.<Post>builder()
                .putResolver(new PutResolver())
                .getResolver(new GetResolver())
                .deleteResolver(new DeleteResolver())
                .build();
    }

    static class PutResolver extends DefaultPutResolver<Post> {
        @Override
        protected InsertQuery mapToInsertQuery(Post post) {
            // The insert query names only the table, because mapToContentValues supplies the
            // columns. DefaultPutResolver tries the update first and inserts only when no row
            // matched.
            return InsertQuery.builder().table(DbOpenHelper.POST_TABLE).build();
        }

        @Override
        protected UpdateQuery mapToUpdateQuery(Post post) {
            // post.getId() is the single bound argument for the id placeholder.
            return UpdateQuery.builder()
                    .table(DbOpenHelper.POST_TABLE)
                    .where("id = ?")
                    .whereArgs(post.getId())
                    .build();
        }

        @Override
        protected ContentValues mapToContentValues(Post post) {
            ContentValues values = new ContentValues();
            values.put("id", post.getId());
            values.put("title", post.getTitle());
            // A null publish date leaves the column out, so an update keeps the stored date. The
            // string is converted through Utils.getDate and stored as its epoch milliseconds.
            if (post.getPublishDate() != null) {
                values.put("publish_date", Utils.getDate(post.getPublishDate()).getTime());
            }
            values.put("img_url", post.getImgUrl());
            values.put("public_url", post.getPublicUrl());
            // The key is left out instead of being set to null, because a null would overwrite the
            // stored content on update.
            if (!post.isContentEmpty()) {
                values.put("content", post.getContent());
            }
            return values;
        }
    }

    static class GetResolver extends DefaultGetResolver<Post> {
        @Override
        public Post mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {
            Post post = new Post();
            // getColumnIndexOrThrow makes id the one required column: a query without it fails
            // here.
            post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            post.setTitle(getString(cursor, "title"));
            // getColumnIndex returns -1 when the query did not select the column. A stored
            // millisecond value goes back through new Date and Utils.getStringFromDateIso into the
            // string form the Post holds.
            int dateIndex = cursor.getColumnIndex("publish_date");
            if (dateIndex != -1 && !cursor.isNull(dateIndex)) {
                post.setPublishDate(Utils.getStringFromDateIso(new Date(cursor.getLong(dateIndex))));
            }
            post.setImgUrl(getString(cursor, "img_url"));
            post.setPublicUrl(getString(cursor, "public_url"));
            post.setContent(getString(cursor, "content"));
            post.setBookmarked(getFlag(cursor, "is_bookmarked"));
            post.setTrending(getFlag(cursor, "is_trending"));
            return post;
        }

        /**
         * Returns null both for an absent column and for SQL NULL, so narrow projections give null
         * fields instead of exceptions.
         */
        private static String getString(Cursor cursor, String column) {
            int index = cursor.getColumnIndex(column);
            return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
        }

        /**
         * Returns true only for a present, non-null, non-zero integer. For example, 1 gives true,
         * while 0, NULL or a missing alias give false.
         */
        private static boolean getFlag(Cursor cursor, String column) {
            int index = cursor.getColumnIndex(column);
            return index != -1 && !cursor.isNull(index) && cursor.getInt(index) != 0;
        }
    }

    static class DeleteResolver extends DefaultDeleteResolver<Post> {
        @Override
        protected DeleteQuery mapToDeleteQuery(Post post) {
            // Only the id is used, and the other fields of the Post are ignored.
            return DeleteQuery.builder()
                    .table(DbOpenHelper.POST_TABLE)
                    .where("id = ?")
                    .whereArgs(post.getId())
                    .build();
        }
    }
}
