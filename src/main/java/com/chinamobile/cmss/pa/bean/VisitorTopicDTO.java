/*
 * Gson-filled holder of a visitor topic response: an int status and a list of DataBean entries,
 * each carrying an id, name, type, category, icon and subscribe flag, exposed through getters
 * only.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Topics offered to a visitor, read by Gson: status and a flat data list.
 */
public class VisitorTopicDTO implements Serializable {

    private int status;
    /**
     * Gson leaves fields that are absent from the JSON at their defaults, so data is null and
     * status is 0 when the response omits them.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long id;
        private String name;
        private int type;
        /**
         * The underscore matches the JSON key, because Gson maps by field name here.
         */
        private int category_id;
        private String icon;
        private int subscribe;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getIcon() {
            return icon;
        }

        public int getSubscribe() {
            return subscribe;
        }
    }
}
