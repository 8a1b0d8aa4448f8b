/*
 * Holds string constants that name web services. Several of them serve as registry keys in
 * ServiceProvider, so changing a value changes the name under which a service is registered.
 */
package com.vellelia.yes.mid.servlet;

/**
 * Has only static constants and is never instantiated in the shown code; the constants are
 * referenced directly through the class name.
 */
public class WebServiceName {

	public static final String LOADLOGINFORM = "LoadLoginForm";
	public static final String DEALWITHEVENT = "DealWithEvent";
	public static final String DEALWITHTREEEVENT = "DealWithTreeEvent";
	public static final String VALUECHANGED = "ValueChanged";
	public static final String LOADPICTURE = "LoadPicture";
	public static final String LOADSTATICPAGE = "LoadStaticPage";
	/**
	 * Declared in mixed case unlike its neighbours; it is referenced as WebServiceName.LoadPage
	 * wherever it is used.
	 */
	public static final String LoadPage = "LoadPage";
	public static final String LOADTREEMENU = "LoadTreeMenu";
	public static final String DEALWITHPUREFORM = "DealWithPureForm";
	public static final String GOTOPAGE = "GoToPage";

	/**
	 * The attachment and image values equal string literals that ServiceProvider uses as registry
	 * keys, so both places must change together.
	 */
	public static final String LOADALLATTACHMENT = "LoadAllAttachment";
	public static final String DELETEATTACHMENT = "DeleteAttachment";
	public static final String DOWNLOADATTACHMENT = "DownloadAttachment";
	public static final String UPLOADATTACHMENT = "UploadAttachment";
	public static final String UPLOADIMAGE = "UploadImage";
	public static final String DELETEIMAGE = "DeleteImage";
	public static final String CUTIMAGE = "CutImage";
	public static final String DOWNLOADCONFIGFILE = "DownloadConfigFile";

	public static final String LOGOUTEVENT = "LogoutEvent";
	public static final String CLOSEFORM = "CloseForm";

	public static final String WEBDICTSERVICE = "WebDictService";

	// 分段下载的服务
	public static final String SUBSECTIONDOWLOAD = "SubsectionDowload";

	/**
	 * Declared as Object, but its runtime value is a String, so ServiceProvider's (String) cast on
	 * it succeeds.
	 */
	public static final Object UPLOADLOGS = "UploadLogs";

}
