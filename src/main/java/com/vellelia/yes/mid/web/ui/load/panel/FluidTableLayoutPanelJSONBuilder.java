/*
 * Serializes a fluid table-layout panel in three steps. First come the base panel fields, then a
 * "widths" array derived from the layout's column collection along with repeat and gap settings,
 * then an "items" array built by walking the layout's row index. Each row entry names a component
 * by key; that component is built through the root builder, and one with a buddy key is preceded
 * in items by its buddy. Widths and items are filled independently, so their lengths need not
 * match.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FluidTableLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaFluidTableLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaFluidTableLayoutPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);
		jsonObj.put("layout", "FluidTableLayout");
		
		MetaFluidTableLayout layout = obj.newLayout();
		
		MetaLayoutColumnCollection columnCollection = layout.getColumnCollection();

		JSONArray jsonWidths = new JSONArray();

		if(columnCollection != null) {
			Iterator<MetaLayoutColumn> iterator = columnCollection.iterator();
			while(iterator.hasNext()) {
				MetaLayoutColumn column = iterator.next();
				DefSize width = column.getWidth();
	
				if (width != null) {
					// Size type 0 writes the bare number, type 1 writes the size's string form,
					// and type 2 writes "pref". A null width or any other type adds nothing, so
					// widths can hold fewer entries than there are columns.
					if (width.getSizeType() == 0) {
						jsonWidths.put(width.getSize());
					} else if (width.getSizeType() == 1) {
						jsonWidths.put(width.toString());
					} else if (width.getSizeType() == 2) {
						jsonWidths.put("pref");
					}
				}
			}			
		}
		
		jsonObj.put("widths", jsonWidths);
		// The defaults passed here are 1 for the repeat count and 0 for each gap and for the row
		// height.
		JSONHelper.writeToJSON(jsonObj, "repeatCount", obj.getRepeatCount(), 1);
		JSONHelper.writeToJSON(jsonObj, "repeatGap", obj.getRepeatGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "rowGap", obj.getRowGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "columnGap", obj.getColumnGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "rowHeight", obj.getRowHeight(), 0);		
		
		Iterator<MetaLayoutRowIndex> layoutRows = layout.iterator();
		JSONArray items = new JSONArray();
		String buddyKey;
		while (layoutRows.hasNext()) {
			MetaLayoutRowIndex index=layoutRows.next();
			MetaComponent component = obj.getComponent(index.getKey());

			JSONObject item = rootBuilder.build(ve, rootBuilder, metaForm, component);
			// the buddy component is emitted right before the component it belongs to
			if ((buddyKey = component.getBuddyKey()) != null && !buddyKey.isEmpty()) {
				JSONObject buddyItem = rootBuilder.build(ve, rootBuilder, metaForm, obj.getComponent(buddyKey));
				items.put(buddyItem);
			}
			// The key written here is the same value tested above, so it is null or empty when the
			// component has no buddy.
			item.put("buddyKey", buddyKey);
			items.put(item);
		}
		jsonObj.put("items", items);
	}
}
