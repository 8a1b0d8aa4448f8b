/*
 * Serializes a border-layout panel. After the base panel fields, it marks the layout as
 * "BorderLayout" and emits every child component, each built by the root builder and tagged with
 * the region its layout direction assigns. The direction is looked up by component key, so each
 * child is expected to have an entry in the layout.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorderLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaBorderLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaBorderLayoutPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);
		JSONObject jsonTmp = null;

		jsonObj.put("layout", "BorderLayout");

		// newLayout supplies the key-to-direction mapping read for every child below.
		MetaBorderLayout layout = obj.newLayout();

		int count = obj.getComponentCount();

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < count; i++) {
			MetaComponent component = obj.getComponent(i);

			jsonTmp = rootBuilder.build(ve, rootBuilder, metaForm, component);

			MetaLayoutDirection direction = layout.get(component.getKey());

			// Values 0 to 4 each write the region string DirectionType gives for that same value,
			// e.g. direction value 2 writes DirectionType.toString(2). Any other value leaves the
			// child without a "region" key, but the child is still added to items.
			switch (direction.getValue()) {
			case 0:
				JSONHelper.writeToJSON(jsonTmp, "region", DirectionType.toString(0), "");
				break;
			case 1:
				JSONHelper.writeToJSON(jsonTmp, "region", DirectionType.toString(1), "");
				break;
			case 2:
				JSONHelper.writeToJSON(jsonTmp, "region", DirectionType.toString(2), "");
				break;
			case 3:
				JSONHelper.writeToJSON(jsonTmp, "region", DirectionType.toString(3), "");
				break;
			case 4:
				JSONHelper.writeToJSON(jsonTmp, "region", DirectionType.toString(4), "");
				break;
			default:
				break;
			}
			jsonArray.put(jsonTmp);
		}
		jsonObj.put("items", jsonArray);
	}
}
