/*
 * Holds two license sections, avss and storage, each with an expiry value, a quota and a usage
 * amount. Both nested classes share the same shape and defaults, and the whole tree is
 * Serializable.
 */
package com.zenrevo.welcome.cctv.bean;

import java.io.Serializable;

public class LicenseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private AvssBean avss;
    private StorageBean storage;

    public AvssBean getAvss() {
        return avss;
    }

    public StorageBean getStorage() {
        return storage;
    }

    public void setAvss(AvssBean avss) {
        this.avss = avss;
    }

    public void setStorage(StorageBean storage) {
        this.storage = storage;
    }

    public static class AvssBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Boxed Long defaulting to 0L, so getExp returns 0 rather than null until setExp stores
         * another value, which may itself be null.
         */
        private Long exp = 0L;   //过期时间
        private double quota = 0; //总配额
        private double usqge = 0;

        /**
         * The Long argument is unboxed and widened to double, so a null argument throws
         * NullPointerException, and values beyond 2^53 may lose precision.
         */
        public void setQuota(Long quota) {
            this.quota = quota;
        }

        public void setUsqge(Long usqge) {
            this.usqge = usqge;
        }

        public Long getExp() {
            return exp;
        }

        public double getQuota() {
            return quota;
        }

        public double getUsqge() {
            return usqge;
        }

        public void setExp(Long exp) {
            this.exp = exp;
        }

    }

    public static class StorageBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private Long exp = 0L;
        private double quota = 0;
        private double usqge = 0;

        /**
         * Same conversion as in AvssBean: a null argument throws NullPointerException on unboxing.
         */
        public void setQuota(Long quota) {
            this.quota = quota;
        }

        public void setUsqge(Long usqge) {
            this.usqge = usqge;
        }

        public Long getExp() {
            return exp;
        }

        public double getQuota() {
            return quota;
        }

        public double getUsqge() {
            return usqge;
        }

        public void setExp(Long exp) {
            this.exp = exp;
        }

    }
}
