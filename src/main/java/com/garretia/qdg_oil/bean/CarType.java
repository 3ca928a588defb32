/*
 * Serializable vehicle-type entry pairing an id with its type name.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 车辆类型
 */
public class CarType implements Serializable {
    public String id;
    public String carType;

    /**
     * toString yields just the type name, or null when unset.
     */
    @Override
    public String toString() {
        return carType;
    }
}
