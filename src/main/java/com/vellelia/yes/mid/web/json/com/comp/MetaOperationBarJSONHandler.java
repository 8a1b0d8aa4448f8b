/*
 * Converts an operation bar to and from JSON. Its only content is a single optional root
 * component, nested under "root". Because it extends the abstract handler rather than the
 * component base, no other fields are written or read. The root is passed to JSONHandlerUtil, so
 * its own handler decides its shape.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaOperationBar;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaOperationBarJSONHandler extends AbstractJSONHandler<MetaOperationBar> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaOperationBar metaObject, IJSONSerializeHook hook) throws Throwable {
		// With no root, the output object gets no "root" key at all, and reading such JSON leaves
		// the bar's root unchanged.
		MetaComponent root = metaObject.getRoot();
		if (root != null) {
			JSONObject jsoRoot = JSONHandlerUtil.build(ve, hook, metaForm, root);
			JSONHelper.writeToJSON(jso, "root", jsoRoot);
		}
	}

	@Override
	public void fromJSONImpl(MetaOperationBar metaObject, JSONObject jso) throws Throwable {
		JSONObject jsoRoot = jso.optJSONObject("root");
		if (jsoRoot != null) {
			// The untyped unbuild overload is used because the root is held only as the general
			// MetaComponent type, not a fixed subclass.
			metaObject.setRoot(JSONHandlerUtil.unbuild(jsoRoot));
		}
	}

	@Override
	public MetaOperationBar newInstance() {
		return new MetaOperationBar();
	}
}
