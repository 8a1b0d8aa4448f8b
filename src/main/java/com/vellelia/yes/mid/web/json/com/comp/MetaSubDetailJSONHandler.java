/*
 * Serializes a sub-detail container by adding its root component to the base component JSON, and
 * reads that root back. When a root exists, toJSONImpl also copies the root's width, height and
 * minimum height to the top level as size strings. fromJSONImpl reads only the root key.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSubDetailJSONHandler extends BaseComponentJSONHandler<MetaSubDetail> {

	@Override
	public MetaSubDetail newInstance() {
		return new MetaSubDetail();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject obj, MetaSubDetail component, IJSONSerializeHook serializer) throws Throwable {
		super.toJSONImpl(ve, metaForm, obj, component, serializer);
		MetaComponent root = component.getRoot();
		if (root != null) {
			JSONHelper.writeToJSON(obj, "root", JSONHandlerUtil.build(ve, serializer, metaForm, root));
			// These sizes are taken from the root, not from the sub-detail itself, and each is
			// written only when it is non-null.
			DefSize width = root.getWidth();
			if (width != null) {
				JSONHelper.writeToJSON(obj, "width", width.toString(), "");
			}
			DefSize height = root.getHeight();
			if (height != null) {
				JSONHelper.writeToJSON(obj, "height", height.toString(), "");
			}
			DefSize minHeight = root.getMinHeight();
			if (minHeight != null) {
				JSONHelper.writeToJSON(obj, "minHeight", minHeight.toString(), "");
			}
		}
	}

	@Override
	public void fromJSONImpl(MetaSubDetail component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		JSONObject root = obj.optJSONObject("root");
		if (root != null) {
			component.setRoot(JSONHandlerUtil.unbuild(root));
		}
	}
}
