/*
 * Keeps a table of trending post ids. clearTrendings empties it, and putFrom adds ids from a list
 * of posts; each statement is a separate blocking write that notifies the table's observers.
 */
package com.veldavio.android.data.repository.datasource.post

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.storio.DbOpenHelper
import javax.inject.Inject

/**
 * The ids of the posts the server marked trending (TrendingTable), which lead the first page of
 * "latest".
 */
class TrendingPostStore @Inject constructor(private val storIOSQLite: StorIOSQLite) {

    /**
     * A DeleteQuery with no where clause removes every row.
     */
    fun clearTrendings() {
        storIOSQLite.delete()
                .byQuery(DeleteQuery.builder().table(TABLE).build())
                .prepare()
                .executeAsBlocking()
    }

    fun putFrom(posts: List<Post>) {
        // Skips posts that are not trending or have no id. Each remaining id is its own INSERT,
        // with no shared transaction.
        posts.filter { it.isTrending && it.id != null }.forEach {
            // OR IGNORE skips a row that breaks a table constraint instead of throwing.
            storIOSQLite.executeSQL()
                    .withQuery(RawQuery.builder()
                            .query("INSERT OR IGNORE INTO $TABLE(post_id) VALUES(?)")
                            .args(it.id)
                            .affectsTables(TABLE)
                            .build())
                    .prepare()
                    .executeAsBlocking()
        }
    }

    companion object {
        private const val TABLE = DbOpenHelper.TRENDING_TABLE
    }
}
