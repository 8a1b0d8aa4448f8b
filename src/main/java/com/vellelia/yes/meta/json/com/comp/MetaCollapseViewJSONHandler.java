/*
 * Maps a collapse view to and from JSON using two keys: the initial expand flag and an optional
 * nested "root" object. When writing, the root goes to JSONHandlerUtil.build with the same form
 * and hook. When reading, JSONHandlerUtil.unbuild rebuilds the root, which is then set on the
 * view.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts a collapse view: its initial expand state and one root component.
 */
public class MetaCollapseViewJSONHandler extends AbstractJSONHandler<MetaCollapseView> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaCollapseView obj, IJSONSerializeHook hook)
			throws Throwable {
		// The initial expand state is stored under the "operationBar" key
		JSONHelper.writeToJSON(jsonObj, "operationBar", obj.isInitExpand());
		MetaComponent root = obj.getRoot();
		// With no root, the "root" key is left out, and fromJSONImpl then leaves the view's root
		// unset.
		if (root != null) {
			// The handler that JSONHandlerUtil.build picks for the root's type serializes the
			// root.
			JSONObject subJsonObj = JSONHandlerUtil.build(ve, hook, metaForm, root);
			JSONHelper.writeToJSON(jsonObj, "root", subJsonObj);
		}
	}

	@Override
	public void fromJSONImpl(MetaCollapseView obj, JSONObject jsonObj) throws Throwable {
		// optBoolean reads a missing or non-boolean "operationBar" value as false, so initExpand
		// becomes false.
		obj.setInitExpand(jsonObj.optBoolean("operationBar"));
		JSONObject subJsonObj = jsonObj.optJSONObject("root");
		if (subJsonObj != null) {
			MetaComponent root = JSONHandlerUtil.unbuild(subJsonObj);
			obj.setRoot(root);
		}
	}

	@Override
	public MetaCollapseView newInstance() {
		return new MetaCollapseView();
	}
}
