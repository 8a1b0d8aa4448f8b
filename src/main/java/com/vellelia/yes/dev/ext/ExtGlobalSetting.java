/*
 * Holds three process-wide factory creators in static fields. Each starts as an instance of its
 * default creator class, so a getter returns a usable creator before any setter runs. A setter
 * replaces the creator for every later caller, and a null argument is stored as is, so the
 * matching getter then returns null.
 */
package com.vellelia.yes.dev.ext;

public class ExtGlobalSetting {
	
	private static ResourceTreeCreator resourceTreeCreator = new ResourceTreeCreator(); 
	
	private static ProjectEditorFactoryCreator editorFactoryCreator = new ProjectEditorFactoryCreator();
	
	private static ResMetaFactoryCreator resMetaFactoryCreator = new ResMetaFactoryCreator();
	
	public static void setResourceTreeCreator(ResourceTreeCreator creator) {
		ExtGlobalSetting.resourceTreeCreator = creator;
	}
	
	public static ResourceTreeCreator getResourceTreeCreator() {
		return ExtGlobalSetting.resourceTreeCreator;
	}
	
	public static ProjectEditorFactoryCreator getEditorFactoryCreator() {
		return ExtGlobalSetting.editorFactoryCreator;
	}
	
	public static void setEditorFactoryCreator(ProjectEditorFactoryCreator creator) {
		ExtGlobalSetting.editorFactoryCreator = creator;
	}

	public static ResMetaFactoryCreator getResMetaFactoryCreator() {
		return resMetaFactoryCreator;
	}

	public static void setResMetaFactoryCreator(ResMetaFactoryCreator resMetaFactoryCreator) {
		ExtGlobalSetting.resMetaFactoryCreator = resMetaFactoryCreator;
	}
}
