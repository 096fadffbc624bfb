/*
 * Each new CommonParams copies siteId when built, so a change affects only params made afterwards;
 * initSite restores APP_SITE_ID.
 */
package com.solmelio.gansu.dao.config;

/** Keeps the id of the site that the app serves. */
public class SiteHelper {

    /** The app's own site. */
    public static final String APP_SITE_ID = "1";

    public static String siteId = APP_SITE_ID;

    public static void initSite() {
        siteId = APP_SITE_ID;
    }
}
