/*
 * Holds just a JSON URL, with no parameter map or site id.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {

    private final String jsonUrl;

    public VersionUpdateParams(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
