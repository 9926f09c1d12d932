/*
 * Maps index signs to rate calculators over hourly statistics rows. getAlgorithm scans the
 * constants for an exact sign match and returns that constant's IndexCalculator. An unknown or
 * null sign throws DayuRuntimeException with E0000016.
 */
package cn.com.talrevex.dayu.biz.enums;

import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.function.IndexCalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public enum  IndexType {

    //点击率
    AD_CTR("ad_ctr",exp -> calculateRate(exp.getEfClickCnt(), exp.getLaunchCnt())),

    //下单除以展示量
    QH_PR("qh_pr",exp -> calculateRate(exp.getBuyCnt(),exp.getShowCnt())),;

    private String sign;
    private IndexCalculator indexCalculator;

    IndexType(String sign,IndexCalculator indexCalculator){
        this.sign = sign;
        this.indexCalculator = indexCalculator;
    }

    public IndexCalculator getIndexCalculator() {
        return indexCalculator;
    }

    public String getSign() {
        return sign;
    }

    public static IndexCalculator getAlgorithm(String sign) {
        return Arrays.stream(IndexType.values())
                .filter(indexType -> indexType.getSign().equals(sign))
                .findFirst()
                .orElseThrow(() -> new DayuRuntimeException(ErrorCode.E0000016))
                .getIndexCalculator();
    }

    /**
     * Divides a by b at two decimal places with HALF_UP rounding, and returns 0.0 when b is zero.
     * For example, 3 effective clicks over 8 launches gives 0.375, which rounds to 0.38.
     */
    private static Double calculateRate(Number a,Number b){
        return b.doubleValue() == 0 ? 0.0 : BigDecimal.valueOf(a.doubleValue()).divide(BigDecimal.valueOf(b.doubleValue()),2, RoundingMode.HALF_UP).doubleValue();
    }
}
