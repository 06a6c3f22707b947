/*
 * Plain data holder for one ad configuration: two ints, title and content strings with EN-suffixed
 * counterparts, an app id and two image names. AppConfigModel keeps one instance for free users
 * and one for VIP users.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

public class AdsModel {



    /**
     * Both ints read 0 until their setters run.
     */
    private int ADSSHOW;
    private int ADSFREQUENCY;

    private String ADSAPPID;
    private String ADSTITLE1;
    private String ADSTITLE2;

    private String ADSTITLE1EN;
    private String ADSTITLE2EN;


    private String ADSCONTENT;
    private String ADSCONTENTEN;



    /**
     * AdDialog.GetLocalFileStr hands these image names to ConfigManager.GetLocalImgFile:
     * ADSIMGMAIN for the dialog background and ADSIMG for the logo.
     */
    private String ADSIMGMAIN;



    private String ADSIMG;







    /**
     * Package-private, so only classes in this package can construct it directly.
     */
    AdsModel()
    {


    }

    public int getADSSHOW() {
        return ADSSHOW;
    }
    public void setADSSHOW(int aDSSHOW) {
        ADSSHOW = aDSSHOW;
    }

    public int getADSFREQUENCY() {
        return ADSFREQUENCY;
    }
    public void setADSFREQUENCY(int frequency) {
        ADSFREQUENCY = frequency;
    }
    public String getADSAPPID() {
        return ADSAPPID;
    }
    public void setADSAPPID(String aDSAPPID) {
        ADSAPPID = aDSAPPID;
    }
    public String getADSTITLE1() {
        return ADSTITLE1;
    }
    public void setADSTITLE1(String aDSTITLE1) {
        ADSTITLE1 = aDSTITLE1;
    }
    public String getADSTITLE2() {
        return ADSTITLE2;
    }
    public void setADSTITLE2(String aDSTITLE2) {
        ADSTITLE2 = aDSTITLE2;
    }
    public String getADSCONTENT() {
        return ADSCONTENT;
    }
    public void setADSCONTENT(String aDSCONTENT) {
        ADSCONTENT = aDSCONTENT;
    }
    public String getADSIMGMAIN() {
        return ADSIMGMAIN;
    }
    public void setADSIMGMAIN(String aDSIMGMAIN) {
        ADSIMGMAIN = aDSIMGMAIN;
    }
    public String getADSIMG() {
        return ADSIMG;
    }
    public void setADSIMG(String aDSIMG) {
        ADSIMG = aDSIMG;
    }


    public String getADSTITLE1EN() {
        return ADSTITLE1EN;
    }

    public void setADSTITLE1EN(String ADSTITLE1EN) {
        this.ADSTITLE1EN = ADSTITLE1EN;
    }

    public String getADSTITLE2EN() {
        return ADSTITLE2EN;
    }

    public void setADSTITLE2EN(String ADSTITLE2EN) {
        this.ADSTITLE2EN = ADSTITLE2EN;
    }

    public String getADSCONTENTEN() {
        return ADSCONTENTEN;
    }

    public void setADSCONTENTEN(String ADSCONTENTEN) {
        this.ADSCONTENTEN = ADSCONTENTEN;
    }
}
