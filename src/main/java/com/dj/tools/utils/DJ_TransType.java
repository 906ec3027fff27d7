/*
 * Request kinds; each constant's name is sent as the transType form value.
 */
package com.dj.tools.utils;

/**
 * 服务器返回的 transType：登录与创建订单。
 */
public enum DJ_TransType {
    CREATE_USER, CREATE_ORDER
}
