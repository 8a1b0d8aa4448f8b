/*
 * Converts a shrink view's metadata to and from JSON on top of the base component fields. It adds
 * a toolbar back color and height, a root component, and four optional parts: a collapse view, a
 * collapsing toolbar, an expanding toolbar and an operation bar. Each nested part is built or
 * unbuilt through JSONHandlerUtil. A part is written only when it is non-null and restored only
 * when its JSON object is present, so absent parts leave the component as it was. Both directions
 * call super first.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaOperationBar;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarCollapse;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaShrinkViewJSONHandler extends BaseComponentJSONHandler<MetaShrinkView> {

	@Override
	public MetaShrinkView newInstance() {
		return new MetaShrinkView();
	}

	@Override
	public void fromJSONImpl(MetaShrinkView component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		// optString turns a missing color into an empty string, so the color is always set,
		// possibly to "".
		component.setToolBarBackColor(obj.optString("toolBarBackColor"));
		
		String toolBarHeight = obj.optString("toolBarHeight");
		// DefSize.parse only receives non-empty text, normally the string that DefSize.toString
		// produced in toJSONImpl. An absent or empty key leaves the toolbar height unchanged.
		if (toolBarHeight != null && !toolBarHeight.isEmpty()) {
			component.setToolBarHeight(DefSize.parse(toolBarHeight));
		}
		
		JSONObject root = obj.optJSONObject("root");
		if (root != null) {
			// The root uses the untyped unbuild overload, while the four parts below are decoded
			// with their concrete classes.
			component.setRoot(JSONHandlerUtil.unbuild(root));
		}
		
		JSONObject collapseView = obj.optJSONObject("collapseView");
		if (collapseView != null) {
			component.setCollapseView(JSONHandlerUtil.unbuild(MetaCollapseView.class, collapseView));
		}
		
		JSONObject toolBarCollapse = obj.optJSONObject("toolBarCollapse");
		if (toolBarCollapse != null) {
			component.setToolBarCollapse(JSONHandlerUtil.unbuild(MetaToolBarCollapse.class, toolBarCollapse));
		}
		
		JSONObject toolBarExpand = obj.optJSONObject("toolBarExpand");
		if (toolBarExpand != null) {
			component.setToolBarExpand(JSONHandlerUtil.unbuild(MetaToolBarExpand.class, toolBarExpand));
		}
		
		JSONObject operationBar = obj.optJSONObject("operationBar");
		if (operationBar != null) {
			component.setOperationBar(JSONHandlerUtil.unbuild(MetaOperationBar.class, operationBar));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject obj, MetaShrinkView component, IJSONSerializeHook serializer) throws Throwable {
		super.toJSONImpl(ve, metaForm, obj, component, serializer);
		JSONHelper.writeToJSON(obj, "toolBarBackColor", component.getToolBarBackColor());
		
		DefSize toolBarHeight = component.getToolBarHeight();
		if (toolBarHeight != null) {
			// The size is stored in its string form with an empty-string default, matching the
			// text that fromJSONImpl parses back.
			JSONHelper.writeToJSON(obj, "toolBarHeight", toolBarHeight.toString(), "");
		}
		
		MetaComponent root = component.getRoot();
		if (root != null) {
			JSONHelper.writeToJSON(obj, "root", JSONHandlerUtil.build(ve, serializer, metaForm, root));
		}
		
		MetaCollapseView collapseView = component.getCollapseView();
		if (collapseView != null) {
			JSONHelper.writeToJSON(obj, "collapseView", JSONHandlerUtil.build(ve, serializer, metaForm, collapseView));
		}
		
		MetaToolBarCollapse toolBarCollapse = component.getToolBarCollapse();
		if (toolBarCollapse != null) {
			JSONHelper.writeToJSON(obj, "toolBarCollapse", JSONHandlerUtil.build(ve, serializer, metaForm, toolBarCollapse));
		}
		
		MetaToolBarExpand toolBarExpand = component.getToolBarExpand();
		if (toolBarExpand != null) {
			JSONHelper.writeToJSON(obj, "toolBarExpand", JSONHandlerUtil.build(ve, serializer, metaForm, toolBarExpand));
		}
		
		MetaOperationBar operationBar = component.getOperationBar();
		if (operationBar != null) {
			JSONHelper.writeToJSON(obj, "operationBar", JSONHandlerUtil.build(ve, serializer, metaForm, operationBar));
		}
	}

}
