/*
 * Serializes a row layout as its key, its caption and an optional layout panel, and reads the same
 * three keys back. It extends AbstractJSONHandler and makes no super calls, so only these keys are
 * written and read here.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowLayoutJSONHandler extends AbstractJSONHandler<MetaRowLayout> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject obj, MetaRowLayout component, IJSONSerializeHook serializer) throws Throwable {
		JSONHelper.writeToJSON(obj, "key", component.getKey());
		JSONHelper.writeToJSON(obj, "caption", component.getCaption());
		MetaPanel layoutPanel = component.getLayout();
		if (layoutPanel != null) {
			JSONObject layoutObj = JSONHandlerUtil.build(ve, serializer, metaForm, layoutPanel);
			JSONHelper.writeToJSON(obj, "layout", layoutObj);
		}
	}

	@Override
	public void fromJSONImpl(MetaRowLayout component, JSONObject obj) throws Throwable {
		// optString turns a missing key or caption into an empty string rather than null.
		component.setKey(obj.optString("key"));
		component.setCaption(obj.optString("caption"));
		
		JSONObject layout = obj.optJSONObject("layout");
		if (layout != null) {
			// The decoded component is cast to MetaPanel, so a layout object that decodes to
			// another component type throws ClassCastException.
			component.setLayout((MetaPanel)JSONHandlerUtil.unbuild(layout));
		}
	}

	@Override
	public MetaRowLayout newInstance() {
		return new MetaRowLayout();
	}

}
