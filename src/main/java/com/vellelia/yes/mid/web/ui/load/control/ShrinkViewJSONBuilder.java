/*
 * Serializes a shrink view control: toolbar styling plus up to five nested component trees, each
 * built recursively through the root builder and stored under its own key only when present. The
 * collapse view is the one tree wrapped in an extra object that also carries its initial expand
 * flag.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ShrinkViewJSONBuilder extends BaseComponentJSONBuilder<MetaShrinkView> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm meta, MetaShrinkView target)
			throws Throwable {
		JSONObject json = super.getMetaJSON(ve, rootBuilder, meta, target);
		JSONHelper.writeToJSON(json, "toolBarBackColor", target.getToolBarBackColor(), "");
		// A null height becomes an empty string here so toString is never called on null.
		JSONHelper.writeToJSON(json, "toolBarHeight", target.getToolBarHeight() == null ? "" : target.getToolBarHeight().toString(), "");
		if(target.getRoot() != null){
			json.put("root", rootBuilder.build(ve, rootBuilder, meta, target.getRoot()));
		}
		if(target.getCollapseView() != null){
			JSONObject collapseViewJson = new JSONObject();
			// True is given as the default argument for the initial expand flag.
			JSONHelper.writeToJSON(collapseViewJson, "initExpand",target.getCollapseView().isInitExpand(), true);
			collapseViewJson.put("root", rootBuilder.build(ve, rootBuilder, meta, target.getCollapseView().getRoot()));
			json.put("collapseView", collapseViewJson);
		}
		if(target.getToolBarCollapse() != null){
			// Each of these three bars is serialized from its root component, not from the bar
			// object itself.
			json.put("toolBarCollapse", rootBuilder.build(ve, rootBuilder, meta, target.getToolBarCollapse().getRoot()));
		}
		if(target.getToolBarExpand() != null){
			json.put("toolBarExpand", rootBuilder.build(ve, rootBuilder, meta, target.getToolBarExpand().getRoot()));
		}
		if(target.getOperationBar() != null){
			json.put("operationBar", rootBuilder.build(ve, rootBuilder, meta, target.getOperationBar().getRoot()));
		}
		return json;
	}
	
	
}
