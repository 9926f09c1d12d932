/*
 * Holds two series of hour-labelled numbers under exp1 and exp2, each point a Data. The setters
 * keep the given list references.
 */
package cn.com.talrevex.dayu.biz.vo.scene;

import java.util.List;

public class SceneData {
    private List<Data> exp1;

    private List<Data> exp2;

    public List<Data> getExp1() {
        return exp1;
    }

    public void setExp1(List<Data> exp1) {
        this.exp1 = exp1;
    }

    public List<Data> getExp2() {
        return exp2;
    }

    public void setExp2(List<Data> exp2) {
        this.exp2 = exp2;
    }

    /**
     * Data is package-private, so code outside this package can read the lists but cannot name
     * their element type.
     */
    static class Data {
        private String hour;
        /**
         * Number lets a point hold integer counts or decimals alike.
         */
        private Number number;

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public Number getNumber() {
            return number;
        }

        public void setNumber(Number number) {
            this.number = number;
        }
    }
}
