/*
 * Holds only public static final String constants, key strings for solution settings such as start
 * form, multi-language, preload items, language config and project diffs; no code in this class
 * reads them. They are compile-time constants, so javac copies their values into every class that
 * uses them, and changing a value means recompiling those users too.
 */
package com.vellelia.yes.dev.i18n;

public class SolutionStrDef {
	
	/**
	 * Basic solution fields; each value is the constant name after the D_ prefix in mixed case,
	 * for example D_STARTFORM holds "StartForm".
	 */
	public static final  String D_KEY = "Key";
	public static final  String D_CAPTION = "Caption";  
	public static final  String D_STARTFORM = "StartForm"; 
	public static final  String D_SECURITYLEVEL = "SecurityLevel"; 
	public static final  String D_ENABLEMULTILANG = "EnableMultiLang"; 
	public static final  String D_DEFAULTLANG= "DefaultLang"; 
	public static final  String D_DATAPATH = "DataPath"; 
	
	public static final  String D_ISMOBILEFORM = "IsMobileForm"; 
	public static final  String D_PROJECTKEY = "ProjectKey"; 
	public static final  String D_PROJECTCAPTION = "ProjectCaption"; 
	public static final  String D_REFPATH = "RefPath"; 
	
	public static final  String D_BASICINFO= "BasicInfo";  
	public static final  String D_PROJECTLIST= "ProjectList";  
	
	public static final  String D_INPLACE = "Inplace";
	public static final  String D_INPLACETAG = "InplaceTag";
	public static final  String D_INPLACEHANDLER = "InplaceHandler";
	public static final  String D_INPLACEDESCRIPTION = "InplaceDescription";
	
	public static final  String D_STARTITEM = "StartItem";
	
	public static final  String D_PRELOADITEM = "PreloadItem";
	
	public static final  String D_LANGCONFIG = "LangConfig";
	
	/**
	 * Values spell "PlatForm" with a capital F, and the five D_StartPlatForm constants below keep
	 * that spelling.
	 */
	public static final  String D_STARTPLATFORM = "StartPlatForm";
	public static final  String D_STARTSTARTFORM = "StartStartForm";
	public static final  String D_STARTLOGINFORM = "StartLoginForm";
	public static final  String D_STARTAPPKEY = "StartAppKey";
	
	public static final  String D_StartPlatFormAll = "StartPlatFormAll";
	public static final  String D_StartPlatFormDesktop = "StartPlatFormDesktop";
	public static final  String D_StartPlatFormMobile = "StartPlatFormMobile";
	public static final  String D_StartPlatFormAndroid = "StartPlatFormAndroid";
	public static final  String D_StartPlatFormIOS = "StartPlatFormIOS";

	/**
	 * Names and values share the shortened "PLoadItem" prefix rather than "PreloadItem".
	 */
	public static final  String D_PLoadItemKey = "PLoadItemKey";
	public static final  String D_PLoadItemEntryPath = "PLoadItemEntryPath";
	public static final  String D_PLoadItemClose = "PLoadItemClose";
	public static final  String D_PLoadItemCondition = "PLoadItemCondition";
	public static final  String D_PLoadItemTarget = "PLoadItemTarget";
	
	public static final  String D_LANGKEY = "LangKey";
	public static final  String D_LANGDESCRIPTION = "LangDescription";
	public static final  String D_LANGSUFFIX = "LangSuffix";
	
	public static final  String D_DESIGNEDITORFACTORY = "DesignEditorFactory";
	public static final  String D_ISENABLEDIFFSAVE = "IsEnableDiffSave";
	
	/**
	 * D_DiffPROJECT holds "DiffProject", mixed case unlike the constant name.
	 */
	public static final  String D_DiffPROJECT = "DiffProject";
	public static final  String D_DiffSourceProject = "DiffSourceProject";
	
}
