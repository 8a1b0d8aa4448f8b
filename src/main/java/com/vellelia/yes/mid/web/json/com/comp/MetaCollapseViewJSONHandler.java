/*
 * Converts a MetaCollapseView to and from JSON. The initial-expand flag goes under one key, and
 * the root component, when present, is nested under root through JSONHandlerUtil. Both methods use
 * the same keys, so a change to one key must be made on both sides.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCollapseViewJSONHandler extends AbstractJSONHandler<MetaCollapseView> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaCollapseView component, IJSONSerializeHook hook) throws Throwable {
		// The initial-expand flag is written under the key operationBar, and fromJSONImpl reads it
		// back from that same key.
		JSONHelper.writeToJSON(json, "operationBar", component.isInitExpand());
		MetaComponent root = component.getRoot();
		if (root != null) {
			JSONHelper.writeToJSON(json, "root", JSONHandlerUtil.build(ve, hook, form, root));
		}
	}

	@Override
	public void fromJSONImpl(MetaCollapseView component, JSONObject json) throws Throwable {
		// optBoolean gives false when operationBar is absent, so a view read from such JSON starts
		// collapsed in its flag.
		component.setInitExpand(json.optBoolean("operationBar"));
		JSONObject rootJSON = json.optJSONObject("root");
		// Without a root key the root is left unset.
		if (rootJSON != null) {
			component.setRoot(JSONHandlerUtil.unbuild(rootJSON));
		}
	}

	@Override
	public MetaCollapseView newInstance() {
		return new MetaCollapseView();
	}
}
