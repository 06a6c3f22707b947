/*
 * Holds the app's remote configuration as one process-wide object reached through GetInstance().
 * It contains integer switches and frequencies, a purchase id, a rating URL, a contact string, and
 * paired free and VIP variants of notices, ad models, line lists and selected line ids. Callers
 * fill it through the setters and read it elsewhere; AdDialog, for example, picks getVIPADS() or
 * getFREEADS() by the user's VIP state. Nothing here validates values, so unset ints read as 0 and
 * unset objects, strings and lists read as null.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import java.util.List;

public class AppConfigModel {

    /**
     * Integer settings whose meaning is decided by the callers that read them; each reads 0 until
     * set.
     */
    private int SAFEMODE;
    private int TANCHUANGHAOPINGFREQUENCY;
    private int TANCHUANGHAOPINGMAX;
    private int ONLINEMODEL;
    private int FREEMUSTDAYS;



    private int TANCHUANGGOUMAIFREQUENCY;
    private int TANCHUANGGOUMAIMAX;






    private int QIANGZHIGOUMAI;
    private int ADSFREQUENCY;
    private int GOOGLEADMOBFREQUENCY;

    private String MUSTBEBUYID;


    /**
     * Free and VIP variants sit side by side and callers choose one by VIP state, so both must be
     * set before any caller that may take either path reads them.
     */
    private NoticeModel FREENOTICE;

    private NoticeModel VIPNOTICE;



    /**
     * Read by AdDialog.GetLocalFileStr for image names; a null entry on the path taken there
     * throws a NullPointerException.
     */
    private AdsModel FREEADS;

    private AdsModel VIPADS;




    private int HAOPINGFREE;
    private int FREEUSERHOUR;

    private String RATEURL;

    /**
     * Visibility flags and line lists per tier. The getters return the stored List itself, so
     * changes made through it are seen by every other reader of this config.
     */
    private int FREEVPNLINESHOW;
    private int VIPVPNLINESHOW;
    private List<LINEMODEL> FREEVPNLINE;
    private List<LINEMODEL> VIPVPNLINE;

    private int CONNECTMODE;

    private String FREESELECTLINEID;
    private String VIPSELECTLINEID;

    private String EMAIL;

    public int getSAFEMODE() {
        return SAFEMODE;
    }

    public void setSAFEMODE(int SAFEMODE) {
        this.SAFEMODE = SAFEMODE;
    }

    public int getTANCHUANGHAOPINGFREQUENCY() {
        return TANCHUANGHAOPINGFREQUENCY;
    }

    public void setTANCHUANGHAOPINGFREQUENCY(int TANCHUANGHAOPINGFREQUENCY) {
        this.TANCHUANGHAOPINGFREQUENCY = TANCHUANGHAOPINGFREQUENCY;
    }

    public int getONLINEMODEL() {
        return ONLINEMODEL;
    }

    public void setONLINEMODEL(int ONLINEMODEL) {
        this.ONLINEMODEL = ONLINEMODEL;
    }

    public int getFREEMUSTDAYS() {
        return FREEMUSTDAYS;
    }

    public void setFREEMUSTDAYS(int FREEMUSTDAYS) {
        this.FREEMUSTDAYS = FREEMUSTDAYS;
    }

    public int getTANCHUANGHAOPINGMAX() {
        return TANCHUANGHAOPINGMAX;
    }

    public void setTANCHUANGHAOPINGMAX(int TANCHUANGHAOPINGMAX) {
        this.TANCHUANGHAOPINGMAX = TANCHUANGHAOPINGMAX;
    }

    public int getTANCHUANGGOUMAIFREQUENCY() {
        return TANCHUANGGOUMAIFREQUENCY;
    }

    public void setTANCHUANGGOUMAIFREQUENCY(int TANCHUANGGOUMAIFREQUENCY) {
        this.TANCHUANGGOUMAIFREQUENCY = TANCHUANGGOUMAIFREQUENCY;
    }

    public int getTANCHUANGGOUMAIMAX() {
        return TANCHUANGGOUMAIMAX;
    }

    public void setTANCHUANGGOUMAIMAX(int TANCHUANGGOUMAIMAX) {
        this.TANCHUANGGOUMAIMAX = TANCHUANGGOUMAIMAX;
    }

    public int getQIANGZHIGOUMAI() {
        return QIANGZHIGOUMAI;
    }

    public void setQIANGZHIGOUMAI(int QIANGZHIGOUMAI) {
        this.QIANGZHIGOUMAI = QIANGZHIGOUMAI;
    }

    public int getADSFREQUENCY() {
        return ADSFREQUENCY;
    }

    public void setADSFREQUENCY(int ADSFREQUENCY) {
        this.ADSFREQUENCY = ADSFREQUENCY;
    }

    public int getGOOGLEADMOBFREQUENCY() {
        return GOOGLEADMOBFREQUENCY;
    }

    public void setGOOGLEADMOBFREQUENCY(int GOOGLEADMOBFREQUENCY) {
        this.GOOGLEADMOBFREQUENCY = GOOGLEADMOBFREQUENCY;
    }

    public NoticeModel getFREENOTICE() {
        return FREENOTICE;
    }

    public void setFREENOTICE(NoticeModel FREENOTICE) {
        this.FREENOTICE = FREENOTICE;
    }

    public NoticeModel getVIPNOTICE() {
        return VIPNOTICE;
    }

    public void setVIPNOTICE(NoticeModel VIPNOTICE) {
        this.VIPNOTICE = VIPNOTICE;
    }

    public AdsModel getFREEADS() {
        return FREEADS;
    }

    public void setFREEADS(AdsModel FREEADS) {
        this.FREEADS = FREEADS;
    }

    public AdsModel getVIPADS() {
        return VIPADS;
    }

    public void setVIPADS(AdsModel VIPADS) {
        this.VIPADS = VIPADS;
    }


    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }



    public String getMUSTBEBUYID() {
        return MUSTBEBUYID;
    }
    public void setMUSTBEBUYID(String MUSTBEBUYID) {
        this.MUSTBEBUYID = MUSTBEBUYID;
    }




    public int getHAOPINGFREE() {
        return HAOPINGFREE;
    }
    public void setHAOPINGFREE(int HAOPINGFREE) {
        this.HAOPINGFREE = HAOPINGFREE;
    }

    public int getFREEUSERHOUR() {
        return FREEUSERHOUR;
    }
    public void setFREEUSERHOUR(int FREEUSERHOUR) {
        this.FREEUSERHOUR = FREEUSERHOUR;
    }

    public String getRATEURL() {
        return RATEURL;
    }
    public void setRATEURL(String RATEURL) {
        this.RATEURL = RATEURL;
    }

    public int getFREEVPNLINESHOW() {
        return FREEVPNLINESHOW;
    }
    public void setFREEVPNLINESHOW(int fREEVPNLINESHOW) {
        FREEVPNLINESHOW = fREEVPNLINESHOW;
    }

    public int getVIPVPNLINESHOW() {
        return VIPVPNLINESHOW;
    }
    public void setVIPVPNLINESHOW(int vIPVPNLINESHOW) {
        VIPVPNLINESHOW = vIPVPNLINESHOW;
    }

    public String getFREESELECTLINEID() {
        return FREESELECTLINEID;
    }
    public void setFREESELECTLINEID(String fREESELECTLINEID) {
        FREESELECTLINEID = fREESELECTLINEID;
    }

    public String getVIPSELECTLINEID() {
        return VIPSELECTLINEID;
    }
    public void setVIPSELECTLINEID(String vIPSELECTLINEID) {
        VIPSELECTLINEID = vIPSELECTLINEID;
    }

    public int getCONNECTMODE() {
        return CONNECTMODE;
    }
    public void setCONNECTMODE(int cONNECTMODE) {
        CONNECTMODE = cONNECTMODE;
    }

    public List<LINEMODEL> getFREEVPNLINE() {
        return FREEVPNLINE;
    }
    public void setFREEVPNLINE(List<LINEMODEL> fREEVPNLINE) {
        FREEVPNLINE = fREEVPNLINE;
    }

    public List<LINEMODEL> getVIPVPNLINE() {
        return VIPVPNLINE;
    }
    public void setVIPVPNLINE(List<LINEMODEL> vIPVPNLINE) {
        VIPVPNLINE = vIPVPNLINE;
    }



    /**
     * Public, so code can replace or clear the shared instance directly; if it is cleared,
     * GetInstance() creates a new empty one on its next call.
     */
    public static AppConfigModel Instance;

    /**
     * Creates the instance on the first call and returns that same object on each later call, as
     * long as Instance is not reset.
     */
    public static AppConfigModel GetInstance(){

        if(Instance == null){
            Instance = new AppConfigModel();
        }
        return Instance;

    }


}
