/*
 * Collects request parameters in a map that starts with the siteId current at construction.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import com.solmelio.gansu.dao.config.SiteHelper;

import java.util.HashMap;
import java.util.Map;

/** The params sent with a request, the site id among them. */
public class CommonParams {

    /**
     * getMap returns this map itself, so callers add entries in place.
     */
    private final Map<String, String> map = new HashMap<>();

    public CommonParams() {
        map.put("siteId", SiteHelper.siteId);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
