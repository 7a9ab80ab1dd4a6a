/*
 * Models the home reply: banner slides, product categories and recommended products, each a list
 * of getter-only objects. A banner's loadingWay picks which of its other fields apply. There are
 * no setters, so whatever builds these objects sets the private fields by name, and renaming a
 * field can break that.
 */
package com.example.cn.youmenluapp.bean;

import java.util.List;

/**
 * getHome's data: banners, product types and recommended products.
 */
public class HomeInfor {
    private List<BannerInforsBean> bannerInfors;
    private List<ProductTypesBean> productTypes;
    private List<RecommendedProductsBean> recommendedProducts;

    /**
     * Returns the list as stored, which can be null if the reply lacked the key.
     */
    public List<BannerInforsBean> getBannerInfors() {
        return bannerInfors;
    }

    public List<ProductTypesBean> getProductTypes() {
        return productTypes;
    }

    public List<RecommendedProductsBean> getRecommendedProducts() {
        return recommendedProducts;
    }

    public static class BannerInforsBean {
        private String bannerPic;
        /**
         * 0 web page, 1 product details, 2 type list, 3 start-up funds.
         */
        private int loadingWay;
        /**
         * url and urlTitle fit the url and title arguments of GlobalUtil.openPageWebview, which
         * WebViewAc loads and shows.
         */
        private String url;
        private String urlTitle;
        /**
         * Spelled with a lower-case i, unlike productId in RecommendedProductsBean; they are
         * separate fields, each read under its own spelling.
         */
        private int productid;
        /**
         * An int like productid, so an absent value reads as 0, not null.
         */
        private int productTypeId;

        public String getBannerPic() {
            return bannerPic;
        }

        public int getLoadingWay() {
            return loadingWay;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlTitle() {
            return urlTitle;
        }

        public int getProductid() {
            return productid;
        }

        public int getProductTypeId() {
            return productTypeId;
        }
    }

    public static class ProductTypesBean {
        /**
         * A numeric id of the kind openListActivity takes as its id argument together with a
         * title.
         */
        private int id;
        private String typeName;
        private String typePicUrl;

        public int getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypePicUrl() {
            return typePicUrl;
        }
    }

    public static class RecommendedProductsBean {
        private int productId;
        private String name;
        private String content;
        /**
         * income and unit stay strings as sent; nothing here parses them into numbers.
         */
        private String income;
        private String unit;
        private String picUrl;
        /**
         * Kept as an int rather than a boolean, so callers decide which values count as certified.
         */
        private int isOfficialcertification;

        public int getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getIncome() {
            return income;
        }

        public String getUnit() {
            return unit;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getIsOfficialcertification() {
            return isOfficialcertification;
        }
    }
}
