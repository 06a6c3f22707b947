/*
 * Checks XmlParser on version and app config XML, ConfigManager's free-trial check and
 * MainActivity's choice of proxy host. The tests rely on the sample config that freshInstall
 * parsed into AppConfigModel.Instance. They drive behaviour by writing the NodeInfos preferences
 * (FreeExpiration, RoundNum) and the manager's public fields.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.util.Base64;

import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppVerModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.DateUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.SPUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.VIPStatus;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.XmlParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends AppTestBase {

    @Test
    public void versionXmlPutsEachUrlInItsField() {
        // Each of the five elements must land in its own getter, so a swap between the plain and
        // the VIP URLs would show.
        AppVerModel ver = XmlParser.ParseXMLAppVer("<VER><DATE>2026-12-01</DATE><CNURL>c</CNURL><ENURL>e</ENURL>"
                + "<VIPCNURL>vc</VIPCNURL><VIPENURL>ve</VIPENURL></VER>");
        assertEquals("2026-12-01", ver.getDate());
        assertEquals("c", ver.getCnurl());
        assertEquals("e", ver.getEnurl());
        assertEquals("vc", ver.getVipcnurl());
        assertEquals("ve", ver.getVipenurl());
    }

    @Test
    public void configParseKeepsLineOrderAndGivesEmptyListsAndNullOnBadNumber() throws Exception {
        AppConfigModel config = AppConfigModel.Instance;
        // Line order in the lists follows the XML, so index 0 is the first FREEVPNLINE element.
        assertEquals("f1", config.getFREEVPNLINE().get(0).getLINEID());
        assertEquals("jp1.example.net|jp2.example.net", config.getFREEVPNLINE().get(1).getHOSTS());
        assertEquals("8389", config.getFREEVPNLINE().get(1).getLINEPROT());
        assertEquals("vip-pass", config.getVIPVPNLINE().get(1).getLINESSPWD());
        assertEquals("free-1", config.getFREENOTICE().getNOTICESHOWID());
        assertEquals(2, config.getFREEADS().getADSFREQUENCY());

        AppConfigModel.Instance = null;
        // An APPCONFIG with no line elements still yields empty lists, not null, so callers can
        // iterate without a null check.
        AppConfigModel empty = XmlParser.ParseXMLAppConfig("<APPCONFIG><SAFEMODE>1</SAFEMODE></APPCONFIG>");
        assertTrue(empty.getFREEVPNLINE().isEmpty());
        assertTrue(empty.getVIPVPNLINE().isEmpty());

        // A non-numeric SAFEMODE makes the whole parse return null instead of a partial model.
        assertNull(XmlParser.ParseXMLAppConfig(sampleConfig().replace("<SAFEMODE>0<", "<SAFEMODE>x<")));
        // FREEMUSTDAYS of 40000 also makes the parse return null.
        assertNull(XmlParser.ParseXMLAppConfig("<APPCONFIG><FREEMUSTDAYS>40000</FREEMUSTDAYS></APPCONFIG>"));
    }

    @Test
    public void trialStartsForNewUserEndsAndPassesVip() {
        ConfigManager manager = ConfigManager.Instance;
        // For a new user the first check starts the trial and stores its end in FreeExpiration.
        assertTrue(manager.checkFreeUse());
        Date end = DateUtil.parseDate(SPUtil.get(app, "NodeInfos", "FreeExpiration", "").toString());
        // One minute is added before the integer division by 86,400,000 ms so that time spent
        // since the end was stored cannot round the result down: an end 3 days minus 5 ms ahead
        // gives (3 d − 5 ms + 60 s) / 1 d = 3.
        long days = (end.getTime() - System.currentTimeMillis() + 60000) / (24 * 3600 * 1000);
        assertEquals(3, days);

        // An end one second in the past makes the check fail.
        SPUtil.put(app, "NodeInfos", "FreeExpiration", DateUtil.formatDate(new Date(System.currentTimeMillis() - 1000)));
        assertFalse(manager.checkFreeUse());
        // The server's date counts over the device clock.
        SPUtil.put(app, "NodeInfos", "FreeExpiration", "2030-01-01 00:00:00");
        manager.internetDate = "2030-01-02 00:00:00";
        assertFalse(manager.checkFreeUse());

        // A VIP passes the check even with the trial over.
        manager.vipStatus = VIPStatus.YES;
        assertTrue(manager.checkFreeUse());
    }

    static String decode(String ssUrl) throws Exception {
        return new String(Base64.decode(ssUrl.substring("ss://".length()), Base64.DEFAULT), "ASCII");
    }

    @Test
    public void proxyUrlHostFollowsRoundNumberAndSafeModeKeepsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfigModel.Instance.setSAFEMODE(1);
        // With SAFEMODE 1 and RoundNum 1001 the free line resolves to its second host, us2.
        SPUtil.put(app, "NodeInfos", "RoundNum", 1001);
        String url = main.readProxyUrl();
        // Base64.DEFAULT wraps long output with line breaks, so this checks that the URL comes
        // back as one line.
        assertFalse(url.contains("\n"));
        assertEquals("aes-256-cfb:free-pass@us2.example.net:8388", decode(url));

        // RoundNum 0 makes readProxyUrl store a new value, which must fall in 10..1999.
        SPUtil.put(app, "NodeInfos", "RoundNum", 0);
        String first = decode(main.readProxyUrl());
        int stored = (Integer) SPUtil.get(app, "NodeInfos", "RoundNum", 0);
        assertTrue(stored >= 10 && stored < 2000);
        // Once stored, the round number keeps giving the same host on each later read.
        for (int i = 0; i < 5; i++) {
            assertEquals(first, decode(main.readProxyUrl()));
        }

        ConfigManager.Instance.vipStatus = VIPStatus.YES;
        // For a VIP, selIndex 0 picks the first VIP line; either of its hosts on port 9388 is
        // accepted.
        ConfigManager.Instance.selIndex = 0;
        assertTrue(decode(main.readProxyUrl()).matches("aes-256-cfb:vip-pass@sg[12]\\.example\\.net:9388"));
    }
}
