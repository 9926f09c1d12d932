/*
 * Defines two handle kinds, each paired with a fixed string key.
 */
package cn.com.talrevex.dayu.api.enums;

public enum HandleType {
    DEVICE_ID("deviceId"),
    CONSUMER_ID("consumerId");

    private String type;

    HandleType(String type) {
        this.type = type;
    }

    /**
     * Returns that string key, which differs from the constant's name().
     */
    public String getType() {
        return this.type;
    }
}
