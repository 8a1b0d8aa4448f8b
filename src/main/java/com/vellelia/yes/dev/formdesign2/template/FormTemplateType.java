/*
 * Holds the template folder name, which can be changed at run time, and builds versioned template
 * file names.
 */
package com.vellelia.yes.dev.formdesign2.template;

public class FormTemplateType {
	
	// 模板的版本
	private static final int Version = 13;
	private static String templatePath = "Template";
	
	/**
	 * 获取模板路径
	 */
	public static String getTemplatePath(){
		return templatePath;
	}
	
	/**
	 * 设置模版路径
	 */
	public static void setTemplatePath(String tPath){
		templatePath = tPath;
	}
	
	public static String getTemplateFile(String key, boolean isRef) {
		// Drops the last four characters and appends _V13.xml, e.g. DictTemplate.xml becomes
		// DictTemplate_V13.xml.
		String tKey = key.substring(0, key.length() - 4);
		return tKey + "_V" + Version + ".xml";
	}
	
}
