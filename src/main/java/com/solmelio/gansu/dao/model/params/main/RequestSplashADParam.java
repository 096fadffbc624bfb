/*
 * Carries only a JSON URL; unlike CommonParams it has no map and no siteId.
 */
package com.solmelio.gansu.dao.model.params.main;

public class RequestSplashADParam {

    private final String jsonUrl;

    public RequestSplashADParam(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
