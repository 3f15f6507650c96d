package com.braderio.m9ikandian.entity;

import java.io.Serializable;

/**
 * An order made before login, handed to the login screen (extra_order) to be bound to the user.
 */
public class OrderInfo implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
