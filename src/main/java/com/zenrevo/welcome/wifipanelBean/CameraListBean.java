/*
 * Holds two camera lists, is and os. Entries in both lists carry an id, a main number, a list of
 * name strings and a list of del integers. IsBean entries add num, and OsBean entries add sub.
 * Only getters and setters exist, and both lists stay null until set.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.util.List;

public class CameraListBean {
    private List<IsBean> is;
    private List<OsBean> os;

    public List<IsBean> getIs() {
        return is;
    }

    public List<OsBean> getOs() {
        return os;
    }

    public void setIs(List<IsBean> is) {
        this.is = is;
    }

    public void setOs(List<OsBean> os) {
        this.os = os;
    }

    /**
     * Non-static inner class, so every IsBean is tied to an enclosing CameraListBean; code outside
     * must write outer.new IsBean() to create one.
     */
    public class IsBean{
        private List<Integer> del;
        private int id;
        private int main;
        private List<String> name;
        private int num;


        public List<Integer> getDel() {
            return del;
        }

        public int getId() {
            return id;
        }

        public int getMain() {
            return main;
        }

        public List<String> getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public void setDel(List<Integer> del) {
            this.del = del;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMain(int main) {
            this.main = main;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Same shape as IsBean with sub in place of num, and likewise a non-static inner class needing
     * an enclosing instance.
     */
    public class OsBean {
       private List<Integer> del;
       private int id;
       private int main;
       private List<String> name;
       private int sub;

        public List<Integer> getDel() {
            return del;
        }

        public int getId() {
            return id;
        }

        public int getMain() {
            return main;
        }

        public List<String> getName() {
            return name;
        }

        public int getSub() {
            return sub;
        }

        public void setDel(List<Integer> del) {
            this.del = del;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMain(int main) {
            this.main = main;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public void setSub(int sub) {
            this.sub = sub;
        }
    }
}
