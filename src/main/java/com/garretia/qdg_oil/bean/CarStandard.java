/*
 * Serializable emission-standard entry pairing an id with its label.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 排放标准
 */
public class CarStandard implements Serializable {
    public String id;
    public String emissionStandards;
    /**
     * toString returns only the label, or null when it is unset.
     */
    @Override
    public String toString() {
        return emissionStandards;
    }
}
