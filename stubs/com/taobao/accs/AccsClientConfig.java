// Stand-in for the Taobao ACCS channel of Umeng push (com.taobao.accs.AccsClientConfig): the
// channel's key, secret and tag.
package com.taobao.accs;

public class AccsClientConfig {

    final String appKey;
    final String appSecret;
    final String tag;

    private AccsClientConfig(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        tag = builder.tag;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
