/*
 * Base class for layout models. toJson first writes the tag name under layout and then lets the
 * subclass's fillJson add its own keys. The default name in the parent is layoutView.
 */
package com.vellelia.yes.mid.mobile.web.form.component.view.layout;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import org.json.JSONObject;

public abstract class BaseLayout extends AbstractModelObject{
	
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		json.put("layout", this.getTagName());
		fillJson(json);
		return json;
	}
	
	protected abstract void fillJson(JSONObject jsonObject);

	@Override
	public String getNameInParent() {
		return "layoutView";
	}
}
