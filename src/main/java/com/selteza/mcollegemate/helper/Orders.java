/*
 * Holds one order entry with a display name, an order date and an id, all strings returned
 * unchanged by their getters.
 */
package com.selteza.mcollegemate.helper;

public class Orders {

    private String displayName;
    private String orderDate;
    private String id;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
