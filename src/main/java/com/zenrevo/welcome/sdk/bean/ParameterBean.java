/*
 * Plain data holder for one parameter entry: identifiers, an access level, a value with its type,
 * visibility and write flags, and a nested ValuedefBean with length limits, a default and a check
 * function name. The nested class carries a Gson annotation, so fields map to JSON keys of the
 * same name except where annotated. The class has no logic beyond getters, setters and toString.
 */
package com.zenrevo.welcome.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class ParameterBean {
    private String accessLevel;
    private String dpt;
    private int i;
    private String matchCode;
    private String nameId;
    private int parameterId;
    /**
     * Kept as a string whatever valuetype says; this class performs no conversion or validation of
     * it.
     */
    private String value;
    /**
     * May be null when the source data has no such object; toString prints it as null then.
     */
    private ValuedefBean valuedef;
    private String valuetype;
    private boolean visible;
    private boolean wizardOnly;
    private boolean writable;

    @Override
    public String toString() {
        // valuedef is concatenated directly, and ValuedefBean defines no toString, so it prints in
        // Object's default class-name-and-hash form, or as null.
        return "ParameterBean{" +
                "accessLevel='" + accessLevel + '\'' +
                ", dpt='" + dpt + '\'' +
                ", i=" + i +
                ", matchCode='" + matchCode + '\'' +
                ", nameId='" + nameId + '\'' +
                ", parameterId=" + parameterId +
                ", value='" + value + '\'' +
                ", valuedef=" + valuedef +
                ", valuetype='" + valuetype + '\'' +
                ", visible=" + visible +
                ", wizardOnly=" + wizardOnly +
                ", writable=" + writable +
                '}';
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getDpt() {
        return dpt;
    }

    public int getI() {
        return i;
    }

    public String getMatchCode() {
        return matchCode;
    }

    public String getNameId() {
        return nameId;
    }

    public int getParameterId() {
        return parameterId;
    }

    public String getValue() {
        return value;
    }

    public ValuedefBean getValuedef() {
        return valuedef;
    }

    public String getValuetype() {
        return valuetype;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isWizardOnly() {
        return wizardOnly;
    }

    public boolean isWritable() {
        return writable;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setDpt(String dpt) {
        this.dpt = dpt;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public void setParameterId(int parameterId) {
        this.parameterId = parameterId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValuedef(ValuedefBean valuedef) {
        this.valuedef = valuedef;
    }

    public void setValuetype(String valuetype) {
        this.valuetype = valuetype;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWizardOnly(boolean wizardOnly) {
        this.wizardOnly = wizardOnly;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    /**
     * Constraints attached to the parameter: minimum and maximum length, a default and the name of
     * a check function, all stored as given with no validation here.
     */
    public static class ValuedefBean {
        private String checkfun;
        /**
         * The key is default, a reserved word in Java, so the field is named defaultX and mapped
         * back by this annotation; renaming the field is harmless, but changing the annotation
         * value stops that key from being read.
         */
        @SerializedName("default")
        private String defaultX;
        /**
         * A primitive int, so when the key is absent the field stays 0 rather than null, and the
         * same holds for minLength.
         */
        private int maxLength;
        private int minLength;

        public String getCheckfun() {
            return checkfun;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public int getMinLength() {
            return minLength;
        }

        public void setCheckfun(String checkfun) {
            this.checkfun = checkfun;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        public void setMinLength(int minLength) {
            this.minLength = minLength;
        }
    }
}
