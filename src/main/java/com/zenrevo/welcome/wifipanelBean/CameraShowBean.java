/*
 * Serializable display item for a camera list. It holds a type string, id, main and sub numbers,
 * the text to show, an integer tag, and a flag for showing a camera image. Three constructors
 * cover numbers without the flag, text with the flag, and all fields.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.io.Serializable;

public class CameraShowBean implements Serializable {
    private  String type;
    private  int id;
    private int main;
    private int sub;
    //显示文本
    private String showText;
    private int tag;
    private boolean  isShowCameraImg;

    /**
     * Leaves isShowCameraImg false.
     */
    public CameraShowBean(String type,int id, int main, int sub, String showText, int tag) {
        this.type = type;
        this.id = id;
        this.main = main;
        this.sub = sub;
        this.showText = showText;
        this.tag = tag;
    }

    /**
     * Leaves id, main and sub at 0, for rows that carry only text and the image flag.
     */
    public CameraShowBean(String type,String showText, int tag, boolean isShowCameraImg) {
        this.type = type;
        this.showText = showText;
        this.tag = tag;
        this.isShowCameraImg = isShowCameraImg;
    }

    /**
     * Sets every field.
     */
    public CameraShowBean(String type,int id, int main, int sub, String showText, int tag, boolean isShowCameraImg) {
        this.type = type;
        this.id = id;
        this.main = main;
        this.sub = sub;
        this.showText = showText;
        this.tag = tag;
        this.isShowCameraImg = isShowCameraImg;
    }

    public int getId() {
        return id;
    }

    public int getMain() {
        return main;
    }

    public String getShowText() {
        return showText;
    }

    public int getSub() {
        return sub;
    }

    public int getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public boolean isShowCameraImg() {
        return isShowCameraImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMain(int main) {
        this.main = main;
    }

    public void setShowCameraImg(boolean showCameraImg) {
        isShowCameraImg = showCameraImg;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
