package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

/**
 * One notice entry. AppConfigModel keeps a free and a VIP copy; MainActivity shows a notice once
 * per NOTICESHOWID while NOTICESHOW is 1.
 */
public class NoticeModel {

    private int NOTICESHOW;
    private String NOTICESHOWID;
    private String NOTICETITLE;
    private String NOTICEDESC;

    NoticeModel()
    {

    }

    public int getNOTICESHOW() {
        return NOTICESHOW;
    }
    public void setNOTICESHOW(int nOTICESHOW) {
        NOTICESHOW = nOTICESHOW;
    }
    public String getNOTICESHOWID() {
        return NOTICESHOWID;
    }
    public void setNOTICESHOWID(String nOTICESHOWID) {
        NOTICESHOWID = nOTICESHOWID;
    }
    public String getNOTICETITLE() {
        return NOTICETITLE;
    }
    public void setNOTICETITLE(String nOTICETITLE) {
        NOTICETITLE = nOTICETITLE;
    }
    public String getNOTICEDESC() {
        return NOTICEDESC;
    }
    public void setNOTICEDESC(String nOTICEDESC) {
        NOTICEDESC = nOTICEDESC;
    }
}
