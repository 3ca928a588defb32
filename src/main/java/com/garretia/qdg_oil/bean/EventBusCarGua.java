package com.garretia.qdg_oil.bean;

/**
 * Describe: 选择车辆时，车辆列表刷新
 */

public class EventBusCarGua {
}
