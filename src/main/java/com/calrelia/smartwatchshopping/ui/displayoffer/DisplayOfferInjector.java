/*
 * Static methods that write dependencies straight into fields of a DisplayOffer, so those fields
 * must be visible from this package. Each call overwrites the previous value, with no null check.
 */
package com.calrelia.smartwatchshopping.ui.displayoffer;

import android.content.SharedPreferences;
import android.content.res.Resources;

import repository.OfferHolder;

/** Assigns the dependencies of a {@link DisplayOffer}. */
public final class DisplayOfferInjector {

	public static void injectPreferences(DisplayOffer target, SharedPreferences preferences) {
		target.preferences = preferences;
	}

	public static void injectEditor(DisplayOffer target, SharedPreferences.Editor editor) {
		target.editor = editor;
	}

	public static void injectResources(DisplayOffer target, Resources resources) {
		target.resources = resources;
	}

	/**
	 * Call this before the target uses offerHolder, because nothing else here sets it.
	 */
	public static void injectOfferHolder(DisplayOffer target, OfferHolder offerHolder) { target.offerHolder = offerHolder; }

}
