/*
 * Names the three node kinds by the lower-case strings that SceneConfig.type holds and SceneUtils
 * compares against.
 */
package cn.com.talrevex.dayu.api.enums;

/**
 * 配置节点的类型
 */
public enum ConfigTypeEnum {
    DOMAIN("domain"),
    LAYER("layer"),
    EXPERIMENT("experiment");

    private String type;

    ConfigTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
