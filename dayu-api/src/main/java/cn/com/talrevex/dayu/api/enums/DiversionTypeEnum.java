/*
 * Maps the integer codes 1, 2 and 3 stored in SceneConfig.diversion to the three ways a layer
 * splits traffic.
 */
package cn.com.talrevex.dayu.api.enums;

/**
 * 层的流量切分类型
 */
public enum DiversionTypeEnum {
    /**
     * 按用户id哈希
     */
    CONSUMER_ID_HASH(1),
    /**
     * 按设备id哈希
     */
    DEVICE_ID_HASH(2),
    /**
     * 随机
     */
    RANDOM(3);

    private Integer type;

    DiversionTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    /**
     * Returns null for an unknown type.
     */
    public static DiversionTypeEnum getType(Integer type) {
        // Linear scan over the constants; since equals on the Integer field is false for null, a
        // null argument also yields null.
        for (DiversionTypeEnum diversionType : values()) {
            if (diversionType.type.equals(type)) {
                return diversionType;
            }
        }
        return null;
    }
}
