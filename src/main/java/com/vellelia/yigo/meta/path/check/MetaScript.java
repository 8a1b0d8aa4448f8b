/*
 * Describes a script within a form as a check target, identified by the form key and the script
 * key together.
 */
package com.vellelia.yigo.meta.path.check;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaScript extends MetaCheckTarget{
	public static final String TAG = "Script";
	
	private String formKey = "";
	private String scriptKey = "";
		
	public String getKey() {
		// Joins tag, form key and script key with #*#, e.g. form "F1" and script "S1" give
		// "Script#*#F1#*#S1", and empty parts leave two separators side by side.
		return "Script#*#" + formKey + "#*#" +scriptKey;
	}
	
	//标志名
	public String getTagName() {
		return TAG;
	}
	
	public AbstractMetaObject clone(){
		// The new instance gets both keys.
		MetaScript newMetaObject  = new MetaScript ();
		newMetaObject.formKey = formKey;
		newMetaObject.scriptKey = scriptKey;
		return newMetaObject;
	}
	
	public AbstractMetaObject newInstance(){
		return new MetaScript();
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getScriptKey() {
		return scriptKey;
	}

	public void setScriptKey(String scriptKey) {
		this.scriptKey = scriptKey;
	}
}
