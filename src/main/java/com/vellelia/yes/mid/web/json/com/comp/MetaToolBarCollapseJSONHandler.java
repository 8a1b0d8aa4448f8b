/*
 * Converts a collapsible toolbar container to JSON and back by handling only its root component,
 * which JSONHandlerUtil builds and rebuilds. It extends AbstractJSONHandler rather than
 * BaseComponentJSONHandler, so no shared component fields are written or read here.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarCollapse;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaToolBarCollapseJSONHandler extends AbstractJSONHandler<MetaToolBarCollapse> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaToolBarCollapse toolBarCollapse, IJSONSerializeHook hook) throws Throwable {
		MetaComponent root = toolBarCollapse.getRoot();
		if (root != null) {
			JSONHelper.writeToJSON(jobject, "root", JSONHandlerUtil.build(ve, hook, form, root));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaToolBarCollapse toolBarCollapse, JSONObject jobject) throws Throwable {
		JSONObject root = jobject.optJSONObject("root");
		// Without a "root" object in the JSON, the container's root is left unchanged.
		if (root != null) {
			toolBarCollapse.setRoot(JSONHandlerUtil.unbuild(root));
		}
	}
	
	@Override
	public MetaToolBarCollapse newInstance() {
		return new MetaToolBarCollapse();
	}
}
