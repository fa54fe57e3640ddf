// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.helper.model.Yodo1MasAdBuildConfig: the privacy settings of
// initialisation, which no ad here uses.
package com.yodo1.mas.helper.model;

public class Yodo1MasAdBuildConfig {
    public static class Builder {
        public Builder enableUserPrivacyDialog(boolean enable) {
            return this;
        }

        public Builder userAgreementUrl(String url) {
            return this;
        }

        public Builder privacyPolicyUrl(String url) {
            return this;
        }

        public Yodo1MasAdBuildConfig build() {
            return new Yodo1MasAdBuildConfig();
        }
    }
}
