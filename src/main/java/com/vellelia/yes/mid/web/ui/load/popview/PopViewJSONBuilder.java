/*
 * Serializes a pop-up view: the base component fields first, then its root component, its key, its
 * pop animation and the content of its close and show handlers.
 */
package com.vellelia.yes.mid.web.ui.load.popview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Description:弹出视图配置序列化器
 */
public class PopViewJSONBuilder extends BaseComponentJSONBuilder<MetaPopView> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder,
			JSONObject json, MetaForm metaForm, MetaPopView component) throws Throwable {
		super.load(ve, rootBuilder, json, metaForm, component);
		// The root is built by passing the same root builder, VE and form, so the nested root is
		// built in the same context as the pop-up view.
		json.put("root", rootBuilder.build(ve, rootBuilder, metaForm, component.getRoot()));
		JSONHelper.writeToJSON(json, "key", component.getKey(), "");
		JSONHelper.writeToJSON(json, "popAnim", component.getPopAnim(), "");
		if (component.getOnClose() != null) {
			JSONHelper.writeToJSON(json, "onClose", component.getOnClose().getContent(), "");
		}
		// The show handler is written under the key onPostShow; each handler is checked for null
		// first so getContent is never called on an absent one.
		if(component.getOnShow() != null){
			JSONHelper.writeToJSON(json, "onPostShow", component.getOnShow().getContent(), "");
		}
	}

}
