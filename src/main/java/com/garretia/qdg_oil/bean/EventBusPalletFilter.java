package com.garretia.qdg_oil.bean;

/**
 * Describe: 选择运单列表时，运单列表刷新
 */

public class EventBusPalletFilter {
}
