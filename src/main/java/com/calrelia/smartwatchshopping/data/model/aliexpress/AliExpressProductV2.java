/*
 * Gson target that mirrors a nested path of the search page JSON. The root holds itemList, whose
 * content list has one Content per result. Each Content nests title, prices, evaluation and image
 * objects. An object absent from the JSON stays null, so a reader must null-check each level
 * before going deeper.
 */
package com.calrelia.smartwatchshopping.data.model.aliexpress;

import java.util.List;

/**
 * The part of an AliExpress search page's "mods" JSON that AliExpressScraper reads:
 * itemList.content[] with productId, title.displayTitle, prices.salePrice / prices.originalPrice
 * (formattedPrice, minPriceDiscount), evaluation.starRating and image.imgUrl.
 */
public class AliExpressProductV2 {

    private ItemList itemList;

    public ItemList getItemList() {
        return itemList;
    }

    public static class ItemList {
        /**
         * Public, unlike the other fields; Gson fills it the same way.
         */
        public List<Content> content;
    }

    public static class Content {
        private String productId;
        private Title title;
        private Prices prices;
        private Evaluation evaluation;
        private Image image;

        public String getProductId() {
            return productId;
        }

        public Title getTitle() {
            return title;
        }

        public Prices getPrices() {
            return prices;
        }

        public Evaluation getEvaluation() {
            return evaluation;
        }

        public Image getImage() {
            return image;
        }
    }

    public static class Title {
        private String displayTitle;

        public String getDisplayTitle() {
            return displayTitle;
        }
    }

    public static class Prices {
        private Price salePrice;
        private Price originalPrice;

        public Price getSalePrice() {
            return salePrice;
        }

        public Price getOriginalPrice() {
            return originalPrice;
        }
    }

    public static class Price {
        private String formattedPrice;
        /**
         * Declared as an int, so Gson needs a whole number here and fails to parse a fractional
         * one. A missing key leaves it at 0.
         */
        private int minPriceDiscount;

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public int getMinPriceDiscount() {
            return minPriceDiscount;
        }
    }

    public static class Evaluation {
        /**
         * A double, so a rating such as 4.7 keeps its fraction; Product later holds the rating as
         * a float.
         */
        private double starRating;

        public double getStarRating() {
            return starRating;
        }
    }

    public static class Image {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
