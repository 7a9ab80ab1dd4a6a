/*
 * Holds the list of shared-idea records, each with a product name, a remark, the reply text and
 * the creation time, all as strings. Without setters, whatever fills these objects sets the
 * private fields by name.
 */
package com.example.cn.youmenluapp.bean;

import java.util.List;

/**
 * getShare's data: the ideas the user shared.
 */
public class ShareHistoyBean {
    private List<ShareCentresBean> shareCentres;

    public List<ShareCentresBean> getShareCentres() {
        return shareCentres;
    }

    public static class ShareCentresBean {
        private String productName;
        private String productRemark;
        private String replyContent;
        /**
         * Text rather than a Date; DateUtil.getDate reads the "yyyy-MM-dd HH:mm:ss" form and gives
         * null on failure.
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
