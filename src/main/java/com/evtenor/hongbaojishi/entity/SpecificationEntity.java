/*
 * Describes a product's specification options. discountBy groups a list of features, each holding
 * key/value items, while Mapping models one price, stock and product-id entry per feature
 * combination.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;
import java.util.List;

public class SpecificationEntity implements Serializable {


    public String               free;
    public String               agoFeature;
    public String               totalStock;
    public String               priceRange;
    public String               integral;
    public DiscountBy           discountBy;

    public static class  DiscountBy implements Serializable {
        public List<Features>   features;
        /**
         * Typed as Object rather than Mapping, so a deserializer fills it with whatever generic
         * structure it produces; nothing here converts it into the Mapping class.
         */
        public Object           mapping;

    }

    public static class  Features implements Serializable {
        public  String          id;
        public  String          label;
        public  List<Items>     items;
    }

    public static class  Items implements Serializable {
        public  String          key;
        public  String          value;
    }

    public static class  Mapping implements Serializable {
        public String           featureText;
        public String           price;
        public int              productId;
        public String           discountPrice;
        public int              stock;
        public String           integralReturn;
    }
}
