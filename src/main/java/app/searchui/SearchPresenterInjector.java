/*
 * Static setters that write the presenter's two injected fields directly; this works because those
 * fields are package-private in the same package.
 */
package app.searchui;

import android.content.SharedPreferences;

import repository.OfferHolder;

public final class SearchPresenterInjector
{
    public static void injectRepository(SearchPresenterImpl instance, OfferHolder repository) {
        instance.repository = repository;
    }

    public static void injectPreferences(SearchPresenterImpl instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

}
