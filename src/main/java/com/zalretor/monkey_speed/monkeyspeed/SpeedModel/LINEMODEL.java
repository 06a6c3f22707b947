/*
 * Plain data holder for one line entry: ten string fields, each with a getter and a setter and no
 * checks. AppConfigModel keeps lists of these for the free and VIP tiers.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

public class LINEMODEL {


    /**
     * Every field is a String and stays null until its setter runs; nothing here parses or
     * validates the values.
     */
    private String COUNTRYCODE;
    private String TYPE;
    private String HOSTS;
    private String LINEID;
    private String LINENAME;
    private String LINEIKEV2ZH;
    private String LINEIKEV2MIMA;
    private String LINEIKEV2PSK;
    private String LINEPROT;
    private String LINESSPWD;

    /**
     * Package-private no-argument constructor. Only classes in this package can create entries
     * directly, and the setters fill the fields afterwards.
     */
    LINEMODEL()
    {


    }

    public String getCOUNTRYCODE() {
        return COUNTRYCODE;
    }
    public void setCOUNTRYCODE(String cOUNTRYCODE) {
        COUNTRYCODE = cOUNTRYCODE;
    }
    public String getTYPE() {
        return TYPE;
    }
    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }
    public String getHOSTS() {
        return HOSTS;
    }
    public void setHOSTS(String hOSTS) {
        HOSTS = hOSTS;
    }
    public String getLINEID() {
        return LINEID;
    }
    public void setLINEID(String lINEID) {
        LINEID = lINEID;
    }
    public String getLINENAME() {
        return LINENAME;
    }
    public void setLINENAME(String lINENAME) {
        LINENAME = lINENAME;
    }
    public String getLINEIKEV2ZH() {
        return LINEIKEV2ZH;
    }
    public void setLINEIKEV2ZH(String lINEIKEV2ZH) {
        LINEIKEV2ZH = lINEIKEV2ZH;
    }
    public String getLINEIKEV2MIMA() {
        return LINEIKEV2MIMA;
    }
    public void setLINEIKEV2MIMA(String lINEIKEV2MIMA) {
        LINEIKEV2MIMA = lINEIKEV2MIMA;
    }
    public String getLINEIKEV2PSK() {
        return LINEIKEV2PSK;
    }
    public void setLINEIKEV2PSK(String lINEIKEV2PSK) {
        LINEIKEV2PSK = lINEIKEV2PSK;
    }
    public String getLINEPROT() {
        return LINEPROT;
    }
    public void setLINEPROT(String lINEPROT) {
        LINEPROT = lINEPROT;
    }
    public String getLINESSPWD() {
        return LINESSPWD;
    }
    public void setLINESSPWD(String lINESSPWD) {
        LINESSPWD = lINESSPWD;
    }



}
