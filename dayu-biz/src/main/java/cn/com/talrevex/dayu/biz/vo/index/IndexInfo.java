/*
 * Holds an index's name and sign as two strings.
 */
package cn.com.talrevex.dayu.biz.vo.index;

public class IndexInfo {
    private String name;

    private String sign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
