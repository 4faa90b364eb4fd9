// Stand-in for the one-key login SDK's token result, read from the JSON that its listener gets.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
