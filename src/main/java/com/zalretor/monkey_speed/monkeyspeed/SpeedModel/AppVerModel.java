/*
 * Holds four URL strings, split into cn/en and VIP cn/en variants, plus a date string, in one
 * shared instance reached through GetInstance().
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

public class AppVerModel {

    public static AppVerModel appVerModel;

    private String cnurl;

    private String enurl;

    private String vipcnurl;

    private String vipenurl;

    private String date;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCnurl() {
        return cnurl;
    }

    public void setCnurl(String cnurl) {
        this.cnurl = cnurl;
    }

    public String getEnurl() {
        return enurl;
    }

    public void setEnurl(String enurl) {
        this.enurl = enurl;
    }

    public String getVipcnurl() {
        return vipcnurl;
    }

    public void setVipcnurl(String vipcnurl) {
        this.vipcnurl = vipcnurl;
    }

    public String getVipenurl() {
        return vipenurl;
    }

    public void setVipenurl(String vipenurl) {
        this.vipenurl = vipenurl;
    }

    /**
     * Creates the instance on the first call; later calls return that same object, so values set
     * by one caller are seen by all callers. The public field can also be replaced directly.
     */
    public static AppVerModel GetInstance(){

        if(appVerModel == null){
            appVerModel = new AppVerModel();
        }

        return appVerModel;
    }
}
