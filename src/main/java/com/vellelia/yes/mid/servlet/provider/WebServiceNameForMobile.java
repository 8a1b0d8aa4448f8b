/*
 * Name constants for mobile services, used as map keys by ServiceProviderForMobile; each value is
 * the matching normal service name with a Mobile prefix.
 */
package com.vellelia.yes.mid.servlet.provider;

public class WebServiceNameForMobile {
	public static final String DEALWITHEVENT = "MobileDealWithEvent"; 
	public static final String DEALWITHTREEEVENT = "MobileDealWithTreeEvent"; 
	public static final String LOADPICTURE = "MobileLoadPicture"; 
	public static final String VALUECHANGED = "MobileValueChanged"; 
	public static final String LOADTREEMENU = "MobileLoadTreeMenu"; 
	public static final String WEBDICTSERVICE = "MobileWebDictService"; 
	public static final String CLOSEFORM = "MobileCloseForm"; 
	public static final String LOADFORM = "MobileLoadForm";
}
