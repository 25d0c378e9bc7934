/*
 * What an album pick offers: open type (0 images and videos, 1 images, 2 videos), how many may be
 * chosen, and whether picked images are compressed or may be cut. Built with Builder.
 */
package com.wellevia.activity.bean.open;

public class AlbumBean {

    private int openType;
    private int maxCount = 1;
    private boolean needCompress;
    private boolean needCut;

    public int getOpenType() {
        return openType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isNeedCompress() {
        return needCompress;
    }

    public boolean isNeedCut() {
        return needCut;
    }

    public static class Builder {
        private final AlbumBean bean = new AlbumBean();

        public Builder setOpenType(int openType) {
            bean.openType = openType;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            bean.maxCount = maxCount;
            return this;
        }

        public Builder isNeedCompress(boolean needCompress) {
            bean.needCompress = needCompress;
            return this;
        }

        public Builder isNeedCut(boolean needCut) {
            bean.needCut = needCut;
            return this;
        }

        public AlbumBean build() {
            return bean;
        }
    }
}
