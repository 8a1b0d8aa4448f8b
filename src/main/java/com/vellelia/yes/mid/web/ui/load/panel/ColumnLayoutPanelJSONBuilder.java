/*
 * Serializes a column-layout panel. After the base panel fields, it sets the layout name and adds
 * each child component whose key has a span in the column layout, attaching that component's grid
 * position and spans. Children are visited in component index order, and the array keeps that
 * order.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaColumnLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaColumnLayoutPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);
		JSONObject jsonTmp = null;

		jsonObj.put("layout", "ColumnLayout");

		MetaColumnLayout layout = obj.newLayout();

		int count = obj.getComponentCount();

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < count; i++) {
			MetaComponent component = obj.getComponent(i);

			jsonTmp = rootBuilder.build(ve, rootBuilder, metaForm, component);

			MetaLayoutSpan span = layout.get(component.getKey());
			// Children with no span are built but left out of items. The position and spans come
			// from the component itself, not from the span object; the defaults passed are -1 for
			// x and y and 1 for each span.
			if (span != null) {
				JSONHelper.writeToJSON(jsonTmp, "x", component.getX(), -1);
				JSONHelper.writeToJSON(jsonTmp, "y", component.getY(), -1);
				JSONHelper.writeToJSON(jsonTmp, "colspan", component.getXSpan(), 1);
				JSONHelper.writeToJSON(jsonTmp, "rowspan", component.getYSpan(), 1);
				jsonArray.put(jsonTmp);
			}
		}

		jsonObj.put("items", jsonArray);
	}
}
