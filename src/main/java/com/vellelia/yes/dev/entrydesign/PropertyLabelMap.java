/*
 * Maps each property key of the entry property pane to the id of its label control; every label id
 * is the key followed by Label.
 */
package com.vellelia.yes.dev.entrydesign;

import java.util.HashMap;

//存储属性面板控件的标签id
final class PropertyLabelMap extends HashMap<String, String> {
	
	private EntryDesignAspect aspect;

	PropertyLabelMap(EntryDesignAspect aspect) {
		this.aspect = aspect;
		// Sixteen fixed entries are added at construction, and a later put with the same key
		// replaces that label id.
		this.put("Key"							, "KeyLabel");
		this.put("Caption"						, "CaptionLabel");
		this.put("Content"						, "ContentLabel");
		this.put("ShortCuts"					, "ShortCutsLabel");
		this.put("Enable"						, "EnableLabel");
		this.put("Visible"						, "VisibleLabel");
		this.put("Parameters"					, "ParametersLabel");
		this.put("View"							, "ViewLabel");
		this.put("Open"							, "OpenLabel");
		this.put("Type"							, "TypeLabel");
		this.put("Form"							, "FormLabel");
		this.put("Target"						, "TargetLabel");
		this.put("ScriptType"					, "ScriptTypeLabel");
		this.put("Single"						, "SingleLabel");
		this.put("Icon"							, "IconLabel");
		this.put("OnClick"						, "OnClickLabel");  
	}
	
}
