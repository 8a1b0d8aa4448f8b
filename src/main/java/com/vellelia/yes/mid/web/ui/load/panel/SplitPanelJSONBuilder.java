/*
 * Serializes a split panel. Walking the split layout's items in order, it builds each referenced
 * component through the root builder and records a matching size object, then writes the
 * orientation. Items and splitSizes grow together, so entry n of splitSizes describes entry n of
 * items.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplitPanelJSONBuilder extends BasePanelJSONBuilder<MetaSplitPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaSplitPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);

		jsonObj.put("layout", "SplitLayout");

		MetaSplitLayout layout = obj.newLayout();

		Iterator<MetaLayoutSplitItem> iterator = layout.iterator();
		
		JSONArray jsonItems = new JSONArray();

		JSONArray jsonSplitSizes = new JSONArray();
		
		while (iterator.hasNext()) {
			MetaLayoutSplitItem layoutItem = iterator.next();
			JSONObject jsonItemSize = new JSONObject();
			jsonItems.put(rootBuilder.build(ve, rootBuilder, metaForm, obj.getComponent(layoutItem.getKey())));
			DefSize size = layoutItem.getSize();
			if(size != null)
			{
				// Type 0 writes the numeric size; type 1 and any other type write the size's
				// string form, with defaults "0" and "" respectively. A null size leaves the
				// object holding only "lock".
				if (size.getSizeType() == 0) {
					JSONHelper.writeToJSON(jsonItemSize, "size", size.getSize(), 0);
				}
				else if(size.getSizeType() == 1) {
					JSONHelper.writeToJSON(jsonItemSize, "size", size.toString(), "0");
				}
				else {
					JSONHelper.writeToJSON(jsonItemSize, "size", size.toString(), "");
				}
			}
			jsonItemSize.put("lock", false);
			jsonSplitSizes.put(jsonItemSize);
		}
		// With no layout items both arrays are empty; splitSizes is then left out, while an empty
		// items array is still written.
		if(jsonSplitSizes.length() > 0)
		{
			jsonObj.put("splitSizes", jsonSplitSizes);	
		}
		
		String orientationStr = "horizontal";
		// Only orientation 1 gives "vertical"; 0 or any other value keeps "horizontal".
		int orientationInt = layout.getOrientation();
		if (orientationInt == 1)
			orientationStr = "vertical";
		JSONHelper.writeToJSON(jsonObj, "orientation", orientationStr, "");
		jsonObj.put("items", jsonItems);
	}
}
