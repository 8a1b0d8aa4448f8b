/*
 * Converts a MetaBlock to and from JSON. The isRoot flag goes under the key isRoot, and the root
 * component, when present, is nested under root through JSONHandlerUtil. Reading mirrors writing
 * with the same two keys.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBlockJSONHandler extends AbstractJSONHandler<MetaBlock> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaBlock component, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "isRoot", component.isRoot());
		MetaComponent root = component.getRoot();
		// A block with no root writes no root key, and fromJSONImpl then leaves the root unset.
		if (root != null) {
			JSONHelper.writeToJSON(json, "root", JSONHandlerUtil.build(ve, hook, form, root));
		}
	}

	@Override
	public void fromJSONImpl(MetaBlock component, JSONObject json) throws Throwable {
		// optBoolean gives false when isRoot is absent.
		component.setIsRoot(json.optBoolean("isRoot"));
		JSONObject rootJSON = json.optJSONObject("root");
		if (rootJSON != null) {
			component.setRoot(JSONHandlerUtil.unbuild(rootJSON));
		}
	}

	@Override
	public MetaBlock newInstance() {
		return new MetaBlock();
	}
}
