// Stand-in for the one-key login SDK's custom-layout setting; the SDK can't be had here.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private final int mLayoutId;
    private final AbstractPnsViewDelegate mDelegate;

    private AuthRegisterXmlConfig(Builder builder) {
        mLayoutId = builder.layoutId;
        mDelegate = builder.delegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
