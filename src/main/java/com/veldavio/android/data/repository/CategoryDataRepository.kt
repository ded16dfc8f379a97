/*
 * Keeps categories in SQLite through StorIO and syncs them with the server on each read. read runs
 * mergeFromServer, which renames known ids and appends unknown ones in one transaction, and then
 * queries in position order. Edits write SQL directly and skip the merge. All work blocks the
 * caller's thread: server failures are swallowed, and other exceptions become Either.Error.
 */
package com.veldavio.android.data.repository

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.entity.storio.DbOpenHelper
import com.veldavio.android.data.network.api.ServerService
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.repository.CategoryRepository
import java.io.IOException
import javax.inject.Inject

/**
 * Categories from the news server, kept in CategoryTable(id, name, slug, selected, position) with
 * the user's selection and order. Each read first merges the server's list: new categories are
 * added after the known ones with the server's selection, known ones keep the user's selection and
 * position. Without the server the stored list is used.
 */
class CategoryDataRepository @Inject constructor(
        private val storIOSQLite: StorIOSQLite,
        private val serverService: ServerService
) : CategoryRepository {

    override fun getAllCategories(): Either<Exception, List<Category>> = read(false)

    override fun getManageCategories(): Either<Exception, List<Category>> = read(false)

    override fun getSelectedCategories(): Either<Exception, List<Category>> = read(true)

    /**
     * An unknown id updates no row, so the SELECT finds nothing and the result is an Error.
     */
    override fun setCategorySelected(categoryId: Int, isSelect: Boolean): Either<Exception, Category> = try {
        execute("UPDATE $TABLE SET selected = ? WHERE id = ?", if (isSelect) 1 else 0, categoryId)
        val category = query("SELECT * FROM $TABLE WHERE id = ?", categoryId).firstOrNull()
        if (category != null) Either.Value(category) else Either.Error(Exception("No category $categoryId"))
    } catch (e: Exception) {
        Either.Error(e)
    }

    override fun setCategoryPosition(categoryId: Int, newPosition: Int): Either<Exception, List<Category>> = try {
        val ids = query(ALL_QUERY).map { it.id }.toMutableList()
        if (ids.remove(categoryId)) {
            // After the removal the valid slots are 0..size. Example: with [5, 7, 9], moving 9 to
            // 0 gives [9, 5, 7]; a newPosition of 10 is clamped to 2 and appends, and a negative
            // one is clamped to 0.
            ids.add(newPosition.coerceIn(0, ids.size), categoryId)
            // List indices become the positions, dense from 0. One transaction, so a failing
            // UPDATE leaves the old order intact.
            inTransaction {
                ids.forEachIndexed { position, id ->
                    execute("UPDATE $TABLE SET position = ? WHERE id = ?", position, id)
                }
            }
            Either.Value(query(ALL_QUERY))
        } else {
            Either.Error(Exception("No category $categoryId"))
        }
    } catch (e: Exception) {
        Either.Error(e)
    }

    private fun read(selectedOnly: Boolean): Either<Exception, List<Category>> = try {
        mergeFromServer()
        Either.Value(query(if (selectedOnly) SELECTED_QUERY else ALL_QUERY))
    } catch (e: Exception) {
        Either.Error(e)
    }

    private fun mergeFromServer() {
        val serverCategories = try {
            val response = serverService.getCategories().execute()
            // A status of 300 or more, a null body or an IOException yields null, and the elvis
            // then returns with the stored data untouched.
            if (response.code() < 300) response.body() else null
        } catch (e: IOException) {
            null
        } ?: return
        inTransaction {
            // New ids go after the stored rows: with 3 stored and 2 new, they get positions 3 and
            // 4.
            var nextPosition = query(ALL_QUERY).size
            for (category in serverCategories) {
                // Matches no row for an unknown id. Null names and slugs are stored as empty
                // strings, and known rows keep the user's selected flag and position.
                execute("UPDATE $TABLE SET name = ?, slug = ? WHERE id = ?", category.name ?: "", category.slug ?: "", category.id)
                // Checked inside the transaction, so an id repeated in the server list is inserted
                // once. Rows the server stops sending are never deleted.
                if (query("SELECT * FROM $TABLE WHERE id = ?", category.id).isEmpty()) {
                    execute("INSERT INTO $TABLE(id, name, slug, selected, position) VALUES(?, ?, ?, ?, ?)",
                            category.id, category.name ?: "", category.slug ?: "", if (category.isSelected) 1 else 0, nextPosition++)
                }
            }
        }
    }

    /**
     * A null result from StorIO becomes an empty list.
     */
    private fun query(sql: String, vararg args: Any): List<Category> =
            storIOSQLite.get()
                    .listOfObjects(Category::class.java)
                    .withQuery(RawQuery.builder().query(sql).args(*args).observesTables(TABLE).build())
                    .withGetResolver(CategoryGetResolver)
                    .prepare()
                    .executeAsBlocking() ?: emptyList()

    private fun execute(sql: String, vararg args: Any?) {
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query(sql).args(*args).affectsTables(TABLE).build())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * setTransactionSuccessful runs only if block returns, so endTransaction commits in that case
     * and rolls back when block throws; the exception still propagates.
     */
    private fun inTransaction(block: () -> Unit) {
        val lowLevel = storIOSQLite.lowLevel()
        lowLevel.beginTransaction()
        try {
            block()
            lowLevel.setTransactionSuccessful()
        } finally {
            lowLevel.endTransaction()
        }
    }

    private object CategoryGetResolver : DefaultGetResolver<Category>() {
        /**
         * A missing column throws, and any non-zero selected value means true. The position column
         * is not read.
         */
        override fun mapFromCursor(storIOSQLite: StorIOSQLite, cursor: Cursor) = Category(
                cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("slug")),
                cursor.getInt(cursor.getColumnIndexOrThrow("selected")) != 0)
    }

    companion object {
        private const val TABLE = DbOpenHelper.CATEGORY_TABLE
        /**
         * id breaks ties between equal positions.
         */
        private const val ALL_QUERY = "SELECT * FROM $TABLE ORDER BY position ASC, id ASC"
        private const val SELECTED_QUERY = "SELECT * FROM $TABLE WHERE selected = 1 ORDER BY position ASC, id ASC"
    }
}
