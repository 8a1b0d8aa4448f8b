/*
 * Serializes a tab panel. After the base panel fields, it builds one item per tab in the tab
 * layout's order, each by looking up the component by key and passing it to the root builder. It
 * then writes the tab position, mode, indicator settings, header flag and an optional item-changed
 * script.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabPanelJSONBuilder extends BasePanelJSONBuilder<MetaTabPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaTabPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);
		jsonObj.put("layout", "TabLayout");

		Iterator<MetaLayoutTabItem> iterator = obj.newLayout().iterator();

		JSONArray jsonItems = new JSONArray();

		while (iterator.hasNext()) {
			MetaLayoutTabItem layoutItem = iterator.next();
			jsonItems.put(rootBuilder.build(ve, rootBuilder, metaForm, obj.getComponent(layoutItem.getKey())));
		}
		jsonObj.put("items", jsonItems);
		JSONHelper.writeToJSON(jsonObj, "tabPosition", obj.getTabPosition(), 0);
		JSONHelper.writeToJSON(jsonObj, "tabMode", obj.getTabMode(), 0);
		// The indicator height is converted to text only when present; a null height is passed
		// with a null default.
		JSONHelper.writeToJSON(jsonObj, "indicatorHeight", obj.getIndicatorHeight() == null ? null : obj.getIndicatorHeight().toString(), null);
		JSONHelper.writeToJSON(jsonObj, "indicatorColor", obj.getIndicatorColor(), "");
		JSONHelper.writeToJSON(jsonObj, "showHead", obj.isShowHead().booleanValue(), true);
		
		MetaBaseScript itemChanged = obj.getItemChanged();
		if (itemChanged != null) {
			// The item-changed script is sent as its trimmed content, so leading and trailing
			// whitespace in the script never reaches the JSON.
			String str = itemChanged.getContent().trim();
			jsonObj.put("itemChanged", str);
		}
	}
}
