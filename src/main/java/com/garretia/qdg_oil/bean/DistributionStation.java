/*
 * Serializable delivery-station entry pairing an id with a name.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 配送站点信息
 */
public class DistributionStation implements Serializable {
    public String id;
    public String name;

    /**
     * toString yields just the name, or null when unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
