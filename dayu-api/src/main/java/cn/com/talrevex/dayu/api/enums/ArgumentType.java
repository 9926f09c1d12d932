/*
 * Keys under which callers pass the request values that traffic hashing uses.
 */
package cn.com.talrevex.dayu.api.enums;

public enum ArgumentType {
    /**
     * 请求设备id
     */
    DEVICE_ID,
    /**
     * 用户id
     */
    CONSUMER_ID;
}
