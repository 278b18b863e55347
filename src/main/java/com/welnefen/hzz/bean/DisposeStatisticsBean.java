/*
 * Holds one label and its count for the handled/unhandled chart. Both are fixed at construction.
 */
package com.welnefen.hzz.bean;

/**
 * 处理统计：名称（已处理/未处理）和数量
 */
public class DisposeStatisticsBean {
    private String name;//名称
    private int num;//数量

    public DisposeStatisticsBean(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
