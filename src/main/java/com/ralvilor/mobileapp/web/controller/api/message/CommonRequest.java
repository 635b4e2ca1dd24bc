/*
 * Base request holding client, channel, signature, token, version and diZhi strings for its
 * subclasses. It only stores them and does no checking of signature or token.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.AppApplication;

public class CommonRequest {

    private String clientType;

    private String quDao;

    private String signature;

    private String token;

    /**
     * Copied from the static AppApplication.appVersion when each object is created, so later
     * changes to that static do not reach existing requests. setVersion replaces the value.
     */
    private String version = AppApplication.appVersion;

    public String getClientType() {
        return clientType;
    }

    public String getQuDao() {
        return quDao;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setQuDao(String quDao) {
        this.quDao = quDao;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Declared after the accessors. Field order has no effect here because there is no
     * initializer, so it starts null.
     */
    private String diZhi;

    public String getDiZhi() {
        return diZhi;
    }

    public void setDiZhi(String diZhi) {
        this.diZhi = diZhi;
    }
}
