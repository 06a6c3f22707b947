/*
 * Turns two XML texts into model objects by walking them with an XmlPullParser. One method fills
 * an AppConfigModel with scalar settings, free and VIP notice and ads blocks, and two lists of VPN
 * lines. The other fills an AppVerModel with a date and four URLs. Both take their model from
 * GetInstance at the start-of-document event, then send each start tag, by its name, to a setter
 * that reads the element text with nextText. Any exception during the walk is logged and the
 * method returns null instead of the model.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	/**
	 * Log tag shared by both parse methods.
	 */
	private static String TAG = "XmlParser";
	static String xmlString;
	/**
	 * Builds the config model from localstring. It returns null when anything in the event loop
	 * throws. localstring must not be null: new StringReader is built outside the general catch,
	 * so a null propagates to the caller.
	 */
	public static AppConfigModel ParseXMLAppConfig(String localstring){
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(localstring));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			Log.d(TAG, "XmlPullParserException: " + e1);  
		}
		// These locals hold the block currently open in the document; each stays null until its
		// container's start tag and goes back to null at its end tag.
		AppConfigModel appConfigmodel = null;
		List<LINEMODEL> FREEVPNLINEList = null;  
		List<LINEMODEL> VIPVPNLINElist = null; 
		NoticeModel FREENOTICEModel = null;
		NoticeModel VIPNOTICEModel = null;
		AdsModel FREEADSModel = null;
		AdsModel VIPADSModel = null;
		LINEMODEL FREEVPNLINEModel = null;
		LINEMODEL VIPVPNLINEModel = null;
		try {
			// Right after setInput the current event is START_DOCUMENT, so the first pass creates
			// the model and both lists before any tag is handled.
			int evtType = xmlPullParser.getEventType();
			String name = "";
			while(evtType!=XmlPullParser.END_DOCUMENT){
				switch (evtType){
				case XmlPullParser.START_DOCUMENT:
					appConfigmodel = AppConfigModel.GetInstance();
					FREEVPNLINEList = new ArrayList<LINEMODEL>();  
					VIPVPNLINElist = new ArrayList<LINEMODEL>(); 
					break;
				case XmlPullParser.START_TAG:
					// The name is kept across the branches below, so one start tag is checked
					// against the top-level names and then against every open block.
					name = xmlPullParser.getName();
					if ("TANCHUANGHAOPINGFREQUENCY".equals(name)){  
						// new Short parses decimal text. Empty, non-numeric or out-of-range text
						// (for example "40000", above 32767) throws NumberFormatException. That
						// lands in the outer catch, so the whole call returns null.
						appConfigmodel.setTANCHUANGHAOPINGFREQUENCY(new Short(xmlPullParser.nextText()));  
					}
					else if ("TANCHUANGHAOPINGMAX".equals(name)){ 
						appConfigmodel.setTANCHUANGHAOPINGMAX(new Short(xmlPullParser.nextText()));
					}
					else if ("TANCHUANGGOUMAIFREQUENCY".equals(name)){ 
						appConfigmodel.setTANCHUANGGOUMAIFREQUENCY(new Short(xmlPullParser.nextText()));
					}
					else if ("TANCHUANGGOUMAIMAX".equals(name)){  
						appConfigmodel.setTANCHUANGGOUMAIMAX(new Short(xmlPullParser.nextText()));  
					}
					else if ("QIANGZHIGOUMAI".equals(name)){   
						appConfigmodel.setQIANGZHIGOUMAI(new Short(xmlPullParser.nextText()));  
					}
					else if ("GOOGLEADMOBFREQUENCY".equals(name)){  
						appConfigmodel.setGOOGLEADMOBFREQUENCY(new Short(xmlPullParser.nextText()));  
					}
					else if ("FREEMUSTDAYS".equals(name)){  
						appConfigmodel.setFREEMUSTDAYS(new Short(xmlPullParser.nextText()));  
					}
					else if ("EMAIL".equals(name)){   
						appConfigmodel.setEMAIL(xmlPullParser.nextText());  
					}
					else if ("MUSTBEBUYID".equals(name)){    
						appConfigmodel.setMUSTBEBUYID(xmlPullParser.nextText());  
					}
					else if ("HAOPINGFREE".equals(name)){    
						appConfigmodel.setHAOPINGFREE(new Short(xmlPullParser.nextText()));  
					}
					else if ("FREEUSERHOUR".equals(name)){   
						appConfigmodel.setFREEUSERHOUR(new Short(xmlPullParser.nextText()));  
					}
					else if ("RATEURL".equals(name)){    
						appConfigmodel.setRATEURL(xmlPullParser.nextText());  
					}
					else if ("FREEVPNLINESHOW".equals(name)){    
						appConfigmodel.setFREEVPNLINESHOW(new Short(xmlPullParser.nextText()));  
					}
					else if ("VIPVPNLINESHOW".equals(name)){    
						appConfigmodel.setVIPVPNLINESHOW(new Short(xmlPullParser.nextText()));  
					}					
					else if ("FREESELECTLINEID".equals(name)){    
						appConfigmodel.setFREESELECTLINEID(xmlPullParser.nextText());  
					}
					else if ("VIPSELECTLINEID".equals(name)){    
						appConfigmodel.setVIPSELECTLINEID(xmlPullParser.nextText());  
					}
					else if ("ONLINEMODEL".equals(name)){    
						appConfigmodel.setONLINEMODEL(new Short(xmlPullParser.nextText()));  
					}					
					else if ("CONNECTMODE".equals(name)){    
						appConfigmodel.setCONNECTMODE(new Short(xmlPullParser.nextText()));  
					}
					else if ("SAFEMODE".equals(name)){    
						appConfigmodel.setSAFEMODE(new Short(xmlPullParser.nextText()));  
					}
					else if ("FREENOTICE".equals(name)){    
						// Container tags only create an empty model. Their names match none of the
						// child names tested below, so nothing else fires for them.
						FREENOTICEModel = new NoticeModel();  
					}
					else if ("VIPNOTICE".equals(name)){    
						VIPNOTICEModel = new NoticeModel();  
					}
					else if ("FREEADS".equals(name)){    
						FREEADSModel = new AdsModel();  
					}
					else if ("VIPADS".equals(name)){    
						VIPADSModel = new AdsModel();  
					}
					else if ("FREEVPNLINE".equals(name)){     
						FREEVPNLINEModel = new LINEMODEL();  
					}
					else if ("VIPVPNLINE".equals(name)){    
						VIPVPNLINEModel = new LINEMODEL();  
					}
					// for NOTICEMODEL
					if(FREENOTICEModel != null){
						if ("NOTICESHOW".equals(name)){  
							// nextText reads the element's text and leaves the parser on that
							// element's end tag. The next() at the bottom then moves past it, so
							// the END_TAG case never sees leaf elements.
							FREENOTICEModel.setNOTICESHOW(new Short(xmlPullParser.nextText()));  
						}
						else if ("NOTICESHOWID".equals(name)){  
							FREENOTICEModel.setNOTICESHOWID(xmlPullParser.nextText());  
						}
						else if ("NOTICETITLE".equals(name)){ 
							FREENOTICEModel.setNOTICETITLE(xmlPullParser.nextText());  
						}
						else if ("NOTICEDESC".equals(name)){ 
							FREENOTICEModel.setNOTICEDESC(xmlPullParser.nextText());  
						}	
					}
					if(VIPNOTICEModel != null){
						if ("NOTICESHOW".equals(name)){  
							VIPNOTICEModel.setNOTICESHOW(new Short(xmlPullParser.nextText()));  
						}
						else if ("NOTICESHOWID".equals(name)){  
							VIPNOTICEModel.setNOTICESHOWID(xmlPullParser.nextText());  
						}
						else if ("NOTICETITLE".equals(name)){ 
							VIPNOTICEModel.setNOTICETITLE(xmlPullParser.nextText());  
						}
						else if ("NOTICEDESC".equals(name)){ 
							VIPNOTICEModel.setNOTICEDESC(xmlPullParser.nextText());  
						}	
					}
					// for ADSMODEL
					if(FREEADSModel != null){
						if ("ADSSHOW".equals(name)){  
							FREEADSModel.setADSSHOW(new Short(xmlPullParser.nextText()));  
						}
						else if ("ADSFREQUENCY".equals(name)){  
							FREEADSModel.setADSFREQUENCY(new Short(xmlPullParser.nextText()));  
						}
						else if ("ADSAPPID".equals(name)){ 
							FREEADSModel.setADSAPPID(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE1".equals(name)){ 
							FREEADSModel.setADSTITLE1(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE2".equals(name)){ 
							FREEADSModel.setADSTITLE2(xmlPullParser.nextText());  
						}
						else if ("ADSCONTENT".equals(name)){ 
							FREEADSModel.setADSCONTENT(xmlPullParser.nextText());  
						}
						else if ("ADSIMGMAIN".equals(name)){ 
							FREEADSModel.setADSIMGMAIN(xmlPullParser.nextText());  
						}
						else if ("ADSIMG".equals(name)){ 
							FREEADSModel.setADSIMG(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE1EN".equals(name)){ 
							FREEADSModel.setADSTITLE1EN(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE2EN".equals(name)){ 
							FREEADSModel.setADSTITLE2EN(xmlPullParser.nextText());  
						}
						else if ("ADSCONTENTEN".equals(name)){ 
							FREEADSModel.setADSCONTENTEN(xmlPullParser.nextText());  
						}
					}
					if(VIPADSModel != null){
						if ("ADSSHOW".equals(name)){  
							VIPADSModel.setADSSHOW(new Short(xmlPullParser.nextText()));  
						}
						else if ("ADSFREQUENCY".equals(name)){  
							VIPADSModel.setADSFREQUENCY(new Short(xmlPullParser.nextText()));  
						}
						else if ("ADSAPPID".equals(name)){ 
							VIPADSModel.setADSAPPID(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE1".equals(name)){ 
							VIPADSModel.setADSTITLE1(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE2".equals(name)){ 
							VIPADSModel.setADSTITLE2(xmlPullParser.nextText());  
						}
						else if ("ADSCONTENT".equals(name)){ 
							VIPADSModel.setADSCONTENT(xmlPullParser.nextText());  
						}
						else if ("ADSIMGMAIN".equals(name)){ 
							VIPADSModel.setADSIMGMAIN(xmlPullParser.nextText());  
						}
						else if ("ADSIMG".equals(name)){ 
							VIPADSModel.setADSIMG(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE1EN".equals(name)){ 
							VIPADSModel.setADSTITLE1EN(xmlPullParser.nextText());  
						}
						else if ("ADSTITLE2EN".equals(name)){ 
							VIPADSModel.setADSTITLE2EN(xmlPullParser.nextText());  
						}
						else if ("ADSCONTENTEN".equals(name)){ 
							VIPADSModel.setADSCONTENTEN(xmlPullParser.nextText());  
						}	
					}
					//for FREEVPNLINEModel
					if(FREEVPNLINEModel != null){
						// Example: <FREEVPNLINE><LINEID>7</LINEID></FREEVPNLINE> creates a model
						// at the container tag and sets LINEID to "7" here. The container's end
						// tag then appends that model to the free list.
						if ("COUNTRYCODE".equals(name)){  
							FREEVPNLINEModel.setCOUNTRYCODE(xmlPullParser.nextText());  
						}
						else if ("TYPE".equals(name)){  
							FREEVPNLINEModel.setTYPE(xmlPullParser.nextText());  
						}
						else if ("HOSTS".equals(name)){ 
							FREEVPNLINEModel.setHOSTS(xmlPullParser.nextText());  
						}
						else if ("LINEID".equals(name)){ 
							FREEVPNLINEModel.setLINEID(xmlPullParser.nextText());  
						}
						else if ("LINENAME".equals(name)){ 
							FREEVPNLINEModel.setLINENAME(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2ZH".equals(name)){ 
							FREEVPNLINEModel.setLINEIKEV2ZH(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2MIMA".equals(name)){ 
							FREEVPNLINEModel.setLINEIKEV2MIMA(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2PSK".equals(name)){ 
							FREEVPNLINEModel.setLINEIKEV2PSK(xmlPullParser.nextText());  
						}
						else if ("LINEPROT".equals(name)){ 
							FREEVPNLINEModel.setLINEPROT(xmlPullParser.nextText());  
						}
						else if ("LINESSPWD".equals(name)){
							FREEVPNLINEModel.setLINESSPWD(xmlPullParser.nextText());
						}
					}
					//for VIPVPNLINEModel
					if(VIPVPNLINEModel != null){
						if ("COUNTRYCODE".equals(name)){  
							VIPVPNLINEModel.setCOUNTRYCODE(xmlPullParser.nextText());  
						}
						else if ("TYPE".equals(name)){  
							VIPVPNLINEModel.setTYPE(xmlPullParser.nextText());  
						}
						else if ("HOSTS".equals(name)){ 
							VIPVPNLINEModel.setHOSTS(xmlPullParser.nextText());  
						}
						else if ("LINEID".equals(name)){ 
							VIPVPNLINEModel.setLINEID(xmlPullParser.nextText());  
						}
						else if ("LINENAME".equals(name)){ 
							VIPVPNLINEModel.setLINENAME(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2ZH".equals(name)){ 
							VIPVPNLINEModel.setLINEIKEV2ZH(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2MIMA".equals(name)){ 
							VIPVPNLINEModel.setLINEIKEV2MIMA(xmlPullParser.nextText());  
						}
						else if ("LINEIKEV2PSK".equals(name)){ 
							VIPVPNLINEModel.setLINEIKEV2PSK(xmlPullParser.nextText());  
						}
						else if ("LINEPROT".equals(name)){ 
							VIPVPNLINEModel.setLINEPROT(xmlPullParser.nextText());  
						}
						else if ("LINESSPWD".equals(name)){
							VIPVPNLINEModel.setLINESSPWD(xmlPullParser.nextText());
						}
					}
					break;
				// Only container end tags reach this branch, because leaf end tags are consumed by
				// nextText.
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					if ("FREENOTICE".equals(name)){  
						// The null check skips an end tag whose block was never opened, so no
						// empty model is stored.
						if(FREENOTICEModel != null)
						{
							appConfigmodel.setFREENOTICE(FREENOTICEModel);
							// Clearing the local ends routing of child tags to this block. A later
							// NOTICESHOW outside FREENOTICE is then not applied to it.
							FREENOTICEModel = null;
						}
					}
					else if ("VIPNOTICE".equals(name)){  
						if (VIPNOTICEModel != null){
							appConfigmodel.setVIPNOTICE(VIPNOTICEModel);
							VIPNOTICEModel = null;
						}
					}
					else if ("FREEADS".equals(name)){  
						if(FREEADSModel != null){
							appConfigmodel.setFREEADS(FREEADSModel);
							FREEADSModel = null;
						}
					}
					else if ("VIPADS".equals(name)){  
						if (VIPADSModel != null){
							appConfigmodel.setVIPADS(VIPADSModel);
							VIPADSModel = null;
						}
					}
					else if (name.equals("FREEVPNLINE")){        
						if (FREEVPNLINEModel!=null){
							// Each closed FREEVPNLINE element appends one entry in document order,
							// so two such elements give a list of size two.
							FREEVPNLINEList.add(FREEVPNLINEModel);
							FREEVPNLINEModel = null;  
						}
					}
					else if (name.equals("VIPVPNLINE")){        
						if (VIPVPNLINEModel!=null){
							VIPVPNLINElist.add(VIPVPNLINEModel);
							VIPVPNLINEModel = null;
						}
					}
					break;
				}
				// next() advances to the following event; the loop ends when that event is
				// END_DOCUMENT.
				evtType = xmlPullParser.next();
			}
			// The lists are attached only after the whole document is read. A document with no
			// line elements gives empty lists, not null.
			appConfigmodel.setFREEVPNLINE(FREEVPNLINEList);  
			appConfigmodel.setVIPVPNLINE(VIPVPNLINElist); 
			return appConfigmodel;
		}catch (Exception e) {
			// Any failure during the walk, parse errors included, ends here, and the method falls
			// through to return null.
			Log.e(TAG, "Exception: " + e);  
		}
		return null; 	
	}
	
	/**
	 * Builds the version model from a flat XML text, storing the text of DATE, CNURL, ENURL,
	 * VIPCNURL and VIPENURL as strings. It returns null when the walk throws.
	 */
	public static AppVerModel ParseXMLAppVer(String localstring){
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(localstring));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			Log.d(TAG, "XmlPullParserException: " + e1);  
		}
		AppVerModel appvermodel = null;
		try {
			int evtType = xmlPullParser.getEventType();
			String name = "";
			while(evtType!=XmlPullParser.END_DOCUMENT){
				switch (evtType){
				case XmlPullParser.START_DOCUMENT:
					// The model is obtained before any tag is read. A document whose tags match
					// none of the names below therefore returns it untouched by this parse.
					appvermodel = AppVerModel.GetInstance();
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					// On a START_TAG event getName returns the element name, so name is non-null
					// for these equals calls.
					if (name.equals("DATE")){
						appvermodel.setDate(xmlPullParser.nextText());
					}
					else if (name.equals("CNURL")){
						appvermodel.setCnurl(xmlPullParser.nextText());
					}
					else if (name.equals("ENURL")){
						appvermodel.setEnurl(xmlPullParser.nextText());
					}
					else if (name.equals("VIPCNURL")){
						appvermodel.setVipcnurl(xmlPullParser.nextText());
					}
					else if (name.equals("VIPENURL")){
						appvermodel.setVipenurl(xmlPullParser.nextText());
					}
					break;
				}
				// Because nextText leaves the parser on the leaf's end tag, this next() moves on
				// to the following element.
				evtType = xmlPullParser.next();
			}
			return appvermodel;
		}catch (Exception e) {
			// Failures here print a stack trace rather than using the class tag, then the method
			// returns null.
			e.printStackTrace();
		}
		return null; 	
	}
}
