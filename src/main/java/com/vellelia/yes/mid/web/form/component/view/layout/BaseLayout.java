/*
 * The base for layouts that serialize to JSON: toJson writes the tag name under "layout" and then
 * lets the subclass add its own fields through fillJson.
 */
package com.vellelia.yes.mid.web.form.component.view.layout;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;

import org.json.JSONObject;

public abstract class BaseLayout extends AbstractModelObject {
	
	public BaseLayout(){
		
	}
	
	public JSONObject toJson(){
		JSONObject baseJson = new JSONObject();
		baseJson.put("layout", getTagName());
		fillJson(baseJson);
		return baseJson;
	}
	
	protected abstract void fillJson(JSONObject json); 
	
	/**
	 * A layout subclass that does not override this reports "layoutView".
	 */
	@Override
	public String getNameInParent() {
		return "layoutView";
	}
}
