/*
 * Holds the EdmUploader that HWEdmUploader.init makes the default; it has no setter, so the
 * Builder collects the uploader and build copies it in.
 */
package com.huawei.it.img;

public class HWEdmUploaderConfiguration {

    private EdmUploader edmUploader;

    public HWEdmUploaderConfiguration(Builder builder) {
        this.edmUploader = builder.edmUploader;
    }

    public EdmUploader getEdmUploader() {
        return edmUploader;
    }

    public static class Builder {

        private EdmUploader edmUploader;

        public Builder setUploader(EdmUploader uploader) {
            this.edmUploader = uploader;
            return this;
        }

        /**
         * Each call creates a new configuration, and an uploader that was never set stays null.
         */
        public HWEdmUploaderConfiguration build() {
            HWEdmUploaderConfiguration config = new HWEdmUploaderConfiguration(this);
            return config;
        }

    }
}
