/*
 * Converts the expanded-state toolbar to and from JSON through its single root component. Writing
 * passes the root to the generic builder and stores the result under "root". Reading passes that
 * object to the generic unbuild and sets the result as the root. No base component handler is
 * called, so no other toolbar fields are written or read here.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts the expanded-state toolbar. Only its root component is written and read. With no "root"
 * in the JSON, the root is left unset.
 */
public class MetaToolBarExpandJSONHandler extends AbstractJSONHandler<MetaToolBarExpand> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaToolBarExpand toolBarExpand, IJSONSerializeHook hook) throws Throwable {
		// 展开时的组件
		MetaComponent root = toolBarExpand.getRoot();
		// A null root writes no "root" key at all, rather than a null entry.
		if (root != null) {
			JSONHelper.writeToJSON(jobject, "root", JSONHandlerUtil.build(ve, hook, form, root));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaToolBarExpand toolBarExpand, JSONObject jobject) throws Throwable {
		// 展开时的组件
		JSONObject root = jobject.optJSONObject("root");
		// optJSONObject gives null when "root" is missing or is not a JSON object, so the current
		// root is then left unchanged.
		if (root != null) {
			toolBarExpand.setRoot(JSONHandlerUtil.unbuild(root));
		}
	}
	
	@Override
	public MetaToolBarExpand newInstance() {
		return new MetaToolBarExpand();
	}
}
