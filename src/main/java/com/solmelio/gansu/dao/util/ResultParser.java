/*
 * Turns static JSON text into a result whose success means only that data was present.
 */
package com.solmelio.gansu.dao.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/** Parses static files, which carry no success flag: a result succeeds when it holds data. */
public class ResultParser {

    public static VersionUpdateResult parseVersionUpdate(String text) {
        return parse(text, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAd(String text) {
        return parse(text, SplashADResult.class);
    }

    private static <T extends CommonResponse> T parse(String text, Class<T> cls) {
        T result = null;
        try {
            // Malformed text throws JsonParseException and is logged; empty text gives null, and
            // both fall back below.
            result = new Gson().fromJson(text, cls);
        } catch (JsonParseException e) {
            LogUtil.log("ResultParser " + e.getMessage());
        }
        result = result != null ? result : new Gson().fromJson("{}", cls);
        // Overwrites any "_success" in the text: {"data":{"code":12}} counts as success, while
        // "{}" or text without data fails.
        result._success = result.data != null;
        return result;
    }
}
