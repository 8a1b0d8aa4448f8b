/*
 * Converts collapse-panel metadata to and from JSON on top of the base panel handler. Reading
 * restores the base panel fields plus collapseType. Writing also emits an items array in which
 * each collapse item carries its child components, serialized through JSONHandlerUtil.build, along
 * with its collapse and expand scripts and its display settings.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCollapsePanelJSONHandler extends BasePanelJSONHandler<MetaCollapsePanel> {

	@Override
	public void fromJSONImpl(MetaCollapsePanel panel, JSONObject jObject) throws Throwable {
		super.fromJSONImpl(panel, jObject);
		// optInt gives 0 when collapseType is missing or cannot be converted to an int.
		panel.setCollapseType(jObject.optInt("collapseType"));
	}

	@Override
	public void toJSONImpl(JSONObject jObject, MetaCollapsePanel panel, DefaultSerializeContext context)
			throws Throwable {
		super.toJSONImpl(jObject, panel, context);
		// Remains null when the panel has no items, and that null is what gets written under the
		// items key.
		JSONArray jItems = null;
		MetaCollapseCollection items = panel.getItems();
		if (items != null) {
			jItems = buildCommonItems(items, jObject, panel, context);
		}
		JSONHelper.writeToJSON(jObject, "items", jItems);
		
		JSONHelper.writeToJSON(jObject, "collapseType", panel.getCollapseType());
	}

	@Override
	public MetaCollapsePanel newInstance() {
		return new MetaCollapsePanel();
	}
	
	private JSONArray buildCommonItems(MetaCollapseCollection items, JSONObject jObject, MetaCollapsePanel panel,
			DefaultSerializeContext context) throws Throwable {
		JSONArray jitems = new JSONArray();
		
		// Each collapse item becomes one JSON object, appended in collection order.
		Iterator<MetaCollapseItem> it = items.iterator();
		while (it.hasNext()) {
			MetaCollapseItem item = it.next();
			JSONObject jitem = new JSONObject();
			
			List<MetaComponent> comps = item.getCompList();
			JSONArray jcomps = new JSONArray();
			for (int i = 0; i < comps.size(); i++) {
				MetaComponent comp = comps.get(i);
				// Each child component is built with the same context and appended in list order.
				JSONObject jcomp = JSONHandlerUtil.build(comp, context);
				jcomps.put(jcomp);
			}
			JSONHelper.writeToJSON(jitem, "items", jcomps);
			
			MetaBaseScript script = item.getCollapseClick();
			// Script keys are written only when the script exists, with surrounding whitespace
			// trimmed from its content.
			if ( script != null)
				JSONHelper.writeToJSON(jitem, "onCollapse", script.getContent().trim());
			script = item.getExpandClick();
			if ( script != null)
				JSONHelper.writeToJSON(jitem, "onExpand", script.getContent().trim());
			// Display settings are written unconditionally, whatever their values.
			JSONHelper.writeToJSON(jitem, "caption", item.getCaption());
			JSONHelper.writeToJSON(jitem, "icon", item.getIcon());
			JSONHelper.writeToJSON(jitem, "textOn", item.getTextOn());
			JSONHelper.writeToJSON(jitem, "textOff", item.getTextOff());
			JSONHelper.writeToJSON(jitem, "iconLocation", item.getIconLocation());
			JSONHelper.writeToJSON(jitem, "isExpand", item.getIsExpand());
			
			jitems.put(jitem);
		}
		
		return jitems;
	}

}
