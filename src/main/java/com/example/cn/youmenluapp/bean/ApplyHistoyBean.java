/*
 * Holds the list of application records, each with a product name, a remark, the reply text and
 * the creation time, all as strings. There are no setters, so whatever fills these objects sets
 * the private fields by name.
 */
package com.example.cn.youmenluapp.bean;

import java.util.List;

/**
 * getApplys' data: the user's applications for start-up funds.
 */
public class ApplyHistoyBean {
    private List<ApplyCentresBean> applyCentres;

    public List<ApplyCentresBean> getApplyCentres() {
        return applyCentres;
    }

    public static class ApplyCentresBean {
        private String productName;
        private String productRemark;
        private String replyContent;
        /**
         * Kept as text; DateUtil.getDate parses the "yyyy-MM-dd HH:mm:ss" form and returns null
         * when it cannot.
         */
        private String createTime;

        public String getProductName() {
            return productName;
        }

        public String getProductRemark() {
            return productRemark;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
