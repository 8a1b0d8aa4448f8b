/*
 * Converts a block's metadata to and from JSON: the root flag and, when present, its single root
 * component. The root component is nested as its own JSON object, built and read back through
 * JSONHandlerUtil. Unlike the component handlers, it runs no base-class component step in either
 * direction.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBlockJSONHandler  extends AbstractJSONHandler<MetaBlock> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaBlock obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "isRoot", obj.isRoot());
		MetaComponent root = obj.getRoot();
		if (root != null) {
			JSONObject subJsonObj = JSONHandlerUtil.build(ve, hook, form, root);
			JSONHelper.writeToJSON(jsonObj, "root", subJsonObj);
		}
	}
	
	public void fromJSONImpl(MetaBlock obj, JSONObject jsonObj) throws Throwable {
		// A missing isRoot key reads as false, and an absent root object leaves the block's root
		// untouched.
		obj.setIsRoot(jsonObj.optBoolean("isRoot"));
		JSONObject subJsonObj = jsonObj.optJSONObject("root");
		if (subJsonObj != null) {
			// Unlike the container's tab group, the root is rebuilt without a class argument.
			MetaComponent root = JSONHandlerUtil.unbuild(subJsonObj);
			obj.setRoot(root);
		}
	}

	public MetaBlock newInstance() {
		return new MetaBlock();
	}
}
