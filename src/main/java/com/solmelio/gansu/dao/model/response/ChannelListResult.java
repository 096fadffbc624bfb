/*
 * Adds the reply's top-level id, list and children to the shared flag and payload; Gson fills each
 * from the key of the same name and leaves it null when that key is absent.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {

    private String id;

    private List<Object> list;

    private List<Object> children;

    public String getId() {
        return id;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }
}
