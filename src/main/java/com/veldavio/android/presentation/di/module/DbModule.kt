/*
 * Provides one database helper and one StorIO instance built on it for the whole component. StorIO
 * can only read and write the entity types registered as mappings here.
 */
package com.veldavio.android.presentation.di.module

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.impl.DefaultStorIOSQLite
import com.veldavio.android.data.entity.CategoryPost
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.storio.CategoryPostTypeMapping
import com.veldavio.android.data.entity.storio.DbOpenHelper
import com.veldavio.android.data.entity.storio.PostTypeMapping
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The SQLite database (schema in DbOpenHelper) and StorIO with the Post and CategoryPost mappings.
 */
@Module
class DbModule {

    /**
     * Context must be bound elsewhere in the component; the database name comes from
     * DbOpenHelper.DB_NAME.
     */
    @Singleton
    @Provides
    fun provideSQLiteOpenHelper(context: Context): SQLiteOpenHelper = DbOpenHelper(context, DbOpenHelper.DB_NAME)

    /**
     * Built on the singleton helper above, so StorIO and any other user of SQLiteOpenHelper open
     * the same database.
     */
    @Singleton
    @Provides
    fun provideStorIOSQLite(sqLiteOpenHelper: SQLiteOpenHelper): StorIOSQLite = DefaultStorIOSQLite.builder()
            .sqliteOpenHelper(sqLiteOpenHelper)
            .addTypeMapping(Post::class.java, PostTypeMapping.create())
            .addTypeMapping(CategoryPost::class.java, CategoryPostTypeMapping.create())
            .build()
}
