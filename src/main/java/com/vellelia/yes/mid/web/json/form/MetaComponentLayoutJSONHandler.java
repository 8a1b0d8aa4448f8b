/*
 * Converts a component layout to and from JSON. toJSONImpl writes the layout's key, its layout
 * type and its items. fromJSONImpl reads the key back and rebuilds each entry of the "items"
 * array. For each entry, clazz maps the "tagName" to a concrete layout-item class,
 * JSONHandlerUtil.unbuild builds the item, and it is appended to the layout in array order. The
 * class is abstract, so creating the layout instance itself is left to subclasses.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MetaComponentLayoutJSONHandler extends AbstractJSONHandler<MetaComponentLayout<? extends MetaLayoutItem>> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentLayout<? extends MetaLayoutItem> entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", entity.getKey());
		JSONHelper.writeToJSON(json, "type", entity.getLayoutType());
		// The layout entity itself is passed to buildKeyWithKeyCollection, so the layout serves as
		// the keyed collection of its own items.
		JSONHelper.writeToJSON(json, "items", JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, form, entity));
	}

	/**
	 * The warnings are suppressed for the raw MetaComponentLayout cast in the loop below. That
	 * cast lets a plain MetaLayoutItem be added to a layout whose item type is only known as a
	 * wildcard.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> entity, JSONObject json) throws Throwable {
		entity.setKey(json.optString("key"));
		// optJSONArray gives null when "items" is absent or not an array, and the layout then
		// gains no items from this JSON.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			int size = items.length();
			for (int i = 0; i < size; i++) {
				// optString yields "" when "tagName" is absent, so clazz never receives null from
				// here.
				JSONObject item = items.optJSONObject(i);
				MetaLayoutItem layoutItem = JSONHandlerUtil.unbuild(clazz(item.optString("tagName")), item);
				((MetaComponentLayout) entity).add(layoutItem);
			}
		}
	}
	
	/**
	 * Maps a tag name to the layout-item class to unbuild, for example "LayoutSpan" to
	 * MetaLayoutSpan.class. A tag that matches none of the nine cases, including "", leaves the
	 * result null. A null argument would throw NullPointerException, because the switch is on a
	 * String.
	 */
	public Class<? extends MetaLayoutItem> clazz(String tagName) {
		Class<? extends MetaLayoutItem> clazz = null;
		switch (tagName) {
		case "LinearItem": {
			clazz = MetaLinearItem.class;
			break;
		}
		case "LayoutDirection": {
			clazz = MetaLayoutDirection.class;
			break;
		}
		case "LayoutFlowIndex": {
			clazz = MetaLayoutFlowIndex.class;
			break;
		}
		case "LayoutRowIndex": {
			clazz = MetaLayoutRowIndex.class;
			break;
		}
		case "LayoutSpan": {
			clazz = MetaLayoutSpan.class;
			break;
		}
		case "LayoutSplitItem": {
			clazz = MetaLayoutSplitItem.class;
			break;
		}
		case "LayoutTabItem": {
			clazz = MetaLayoutTabItem.class;
			break;
		}
		case "LayoutWizardItem": {
			clazz = MetaLayoutWizardItem.class;
			break;
		}
		case "TableRowLayout": {
			// a table row layout is a table row here, not a layout item: the cast only keeps the tag
			clazz = (Class<? extends MetaLayoutItem>) (Class<?>) MetaTableRowLayout.class;
			break;
		}
		}
		return clazz;
	}
}
