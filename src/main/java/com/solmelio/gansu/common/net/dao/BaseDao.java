/*
 * Keeps the Context and ApiConfig for subclasses; neither is checked, so a null Context is stored
 * as is.
 */
package com.solmelio.gansu.common.net.dao;

import android.content.Context;

import com.solmelio.gansu.common.net.request.ApiConfig;

public class BaseDao {

    protected Context context;

    protected ApiConfig apiConfig;

    public BaseDao(Context context, ApiConfig apiConfig) {
        this.context = context;
        this.apiConfig = apiConfig;
    }
}
