package com.calrelia.smartwatchshopping.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrelia.smartwatchshopping.data.model.Product;

import java.util.List;

/**
 * The "product" table holds the user's favorites (isFavorite = 1) and products saved from
 * searches (isFavorite = 0), which the notification service picks from.
 */
@Dao
public interface FavoriteProductDao {

    @Query("SELECT * FROM product WHERE isFavorite = 1")
    List<Product> getFavoriteProducts();

    /**
     * Replaces a saved row with the same URL, so a product saved from a search becomes a favorite.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFavoriteProduct(Product product);

    /**
     * Deletes the row whatever its isFavorite value, so removing a favorite also drops a saved
     * search row with that URL.
     */
    @Query("DELETE FROM product WHERE productUrl = :productUrl")
    void deleteFavoriteProduct(String productUrl);

    /**
     * Keeps rows already present, so a favorite is not turned back into a plain saved product.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllProducts(List<Product> products);

    /**
     * Removes the products saved from searches; favorites stay.
     */
    @Query("DELETE FROM product WHERE isFavorite = 0")
    void deleteAll();

    /**
     * Favorites are not counted.
     */
    @Query("SELECT COUNT(*) FROM product WHERE isFavorite = 0")
    int getCountProducts();

    /**
     * Returns null when no saved search product exists.
     */
    @Query("SELECT * FROM product WHERE isFavorite = 0 ORDER BY RANDOM() LIMIT 1")
    Product getRandomProduct();

    @Delete
    void delete(Product product);

    /**
     * Opens the database file (and creates it on first use).
     */
    @Query("SELECT COUNT(*) FROM product")
    int primeDatabase();

    /**
     * Reads the favorites' part of the table once, so the first screen's query finds it warm.
     */
    @Query("SELECT COUNT(*) FROM product WHERE isFavorite = 1")
    int primeTables();
}
