/*
 * Converts a pop-up view to and from JSON. It handles an optional nested root component, the pop
 * animation name and two optional scripts, for closing and after showing, after the base component
 * fields. Scripts are written as trimmed plain strings and read back into new script objects with
 * fixed tag names. Reading follows the same key order as writing.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaPopViewJSONHandler extends BaseComponentJSONHandler<MetaPopView> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaPopView metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jso, metaObject, hook);
		
		// The root is nested through JSONHandlerUtil.build and is written only when present;
		// fromJSONImpl reads it back with the untyped unbuild.
		MetaComponent root = metaObject.getRoot();
		if (root != null) {
			JSONObject jsoRoot = JSONHandlerUtil.build(ve, hook, metaForm, root);
			JSONHelper.writeToJSON(jso, "root", jsoRoot);
		}
		
		JSONHelper.writeToJSON(jso, "popAnim", metaObject.getPopAnim());

		MetaBaseScript onClose = metaObject.getOnClose();
		if (onClose != null) {
			// Script content is trimmed on output but not on input. Leading and trailing
			// whitespace therefore does not survive a round trip.
			JSONHelper.writeToJSON(jso, "onClose", onClose.getContent().trim());
		}
		
		// The JSON key is "onPostShow", although the getter is getOnShow; fromJSONImpl reads the
		// same key into setOnShow.
		MetaBaseScript onPostShow = metaObject.getOnShow();
		if (onPostShow != null) {
			JSONHelper.writeToJSON(jso, "onPostShow", onPostShow.getContent().trim());
		}		
	}

	@Override
	public void fromJSONImpl(MetaPopView metaObject, JSONObject jso) throws Throwable {
		super.fromJSONImpl(metaObject, jso);
		
		JSONObject jsoRoot = jso.optJSONObject("root");
		if (jsoRoot != null) {
			metaObject.setRoot(JSONHandlerUtil.unbuild(jsoRoot));
		}
		
		// "popAnim" is set unconditionally, so an absent key stores an empty string.
		metaObject.setPopAnim(jso.optString("popAnim"));
		
		String onClose = jso.optString("onClose");
		if (onClose != null) {
			// Each script read back is wrapped in a new MetaBaseScript whose tag is "OnClose" or
			// "OnPostShow", and it replaces any existing script object.
			MetaBaseScript onCloseScript = new MetaBaseScript("OnClose");
			onCloseScript.setContent(onClose);
			metaObject.setOnClose(onCloseScript);
		}
		
		String onPostShow = jso.optString("onPostShow");
		if (onPostShow != null) {
			MetaBaseScript onPostShowScript = new MetaBaseScript("OnPostShow");
			onPostShowScript.setContent(onPostShow);
			metaObject.setOnShow(onPostShowScript);
		}		
	}

	@Override
	public MetaPopView newInstance() {
		return new MetaPopView();
	}
}
