// Stand-in for the one-key login SDK's sign-in page look; the SDK can't be had here and shows no page,
// so the builder only takes the settings the app passes.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

public class AuthUIConfig {

    private AuthUIConfig() {
    }

    public static class Builder {
        /**
         * Like every setter in this builder, it drops its arguments and returns the builder
         * unchanged, so the built config carries none of them; the SDK's builder keeps each value
         * to shape its sign-in page.
         */
        public Builder setAppPrivacyColor(int color, int linkColor) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            return this;
        }

        public Builder setDialogHeight(int v) {
            return this;
        }

        public Builder setDialogWidth(int v) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            return this;
        }

        public Builder setLogoHeight(int v) {
            return this;
        }

        public Builder setLogoImgPath(String v) {
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            return this;
        }

        public Builder setLogoScaleType(ImageView.ScaleType v) {
            return this;
        }

        public Builder setLogoWidth(int v) {
            return this;
        }

        public Builder setNavColor(int v) {
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return this;
        }

        public Builder setNavReturnHidden(boolean v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberColor(int v) {
            return this;
        }

        public Builder setNumberSize(int v) {
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) {
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            return this;
        }

        public Builder setScreenOrientation(int v) {
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return this;
        }

        public Builder setSloganText(String v) {
            return this;
        }

        public Builder setSloganTextColor(int v) {
            return this;
        }

        public Builder setSloganTextSize(int v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            return this;
        }

        public Builder setWebNavColor(int v) {
            return this;
        }

        /**
         * Gives an empty config, unlike the SDK, where the result holds every value set on the
         * builder.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
