/*
 * Holds process-wide static settings: the application path, the solution path and the meta
 * factory, each read back exactly as last set.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

public class GlobalSetting {

	public GlobalSetting() {
	}

	// 获取设计器的当前目录
	private static String appPath = "";
	public static void setAppPath(String appPath){
		GlobalSetting.appPath = appPath;
	}
	
	public static String getAppPath(){
		return appPath;
	}
			
	/**
	 * Unlike appPath, which starts as an empty string, this and metaFactory read as null until
	 * set.
	 */
	private static String solutionPath = null;
	public static void setSolutionPath(String solutionPath){
		GlobalSetting.solutionPath = solutionPath;
	}
	
	public static String getSolutionPath(){
		return solutionPath;
	}
	
	private static ResMetaFactory metaFactory = null;
	public static void setMetaFactory(ResMetaFactory mFactory){
		GlobalSetting.metaFactory = mFactory;
	}
	
	public static ResMetaFactory getMetaFactory(){
		return GlobalSetting.metaFactory;
	}
}
