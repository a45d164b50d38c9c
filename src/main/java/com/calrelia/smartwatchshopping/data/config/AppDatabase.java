/*
 * Room database over one table built from the Product entity, at schema version 1 with no schema
 * export; its queries go through favoriteProductDao.
 */
package com.calrelia.smartwatchshopping.data.config;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calrelia.smartwatchshopping.data.dao.FavoriteProductDao;
import com.calrelia.smartwatchshopping.data.model.Product;

/**
 * Built once by ProductSaver.getDatabase; room-compiler generates AppDatabase_Impl.
 */
@Database(entities = {Product.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Room supplies the implementation in the generated subclass.
    public abstract FavoriteProductDao favoriteProductDao();
}
