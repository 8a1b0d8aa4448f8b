/*
 * Converts a custom-layout panel's metadata into client JSON. After the base panel fields, it
 * marks the layout type and copies row heights and column widths from the row and column
 * definition builders, reached through the root factory. It then lists the child components, each
 * with its grid position and span. Nested objects go through the same factory passed in, so each
 * is built by whatever that factory does for its type.
 */
package com.vellelia.yes.mid.web.ui.load.panel.customlayoutpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.customlayoutpanel.MetaCustomLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义布局面板标签的解析类
 */
public class CustomLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaCustomLayoutPanel> {

	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject rootJO, MetaForm metaForm, MetaCustomLayoutPanel customLayoutPanel) throws Throwable {
		super.load(_ve, _rootObjectFactory, rootJO, metaForm, customLayoutPanel);
		
		rootJO.put("layout", "CustomLayout");
		// newLayout is called once, and that single layout object supplies both the row and column
		// collections and the per-key spans used in the component loop.
		MetaCustomLayout layout = customLayoutPanel.newLayout();
		
		MetaRowDefCollection rowDefCollection = layout.getRowDefCollection();
		if (rowDefCollection != null) {
			JSONObject rowJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, rowDefCollection);
			// Only the heights array is taken from the row builder's output, and rowGap is written
			// again from the collection itself; getJSONArray throws if that output has no
			// "heights" key.
			rootJO.put("heights", rowJO.getJSONArray("heights"));			
			JSONHelper.writeToJSON(rootJO, "rowGap", rowDefCollection.getRowGap(), 0);
		}
		
		MetaColumnDefCollection columnDefCollection = layout.getColumnDefCollection();
		if (columnDefCollection != null) {
			JSONObject columnJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, columnDefCollection);
			rootJO.put("widths", columnJO.getJSONArray("widths"));
			rootJO.put("minWidths", columnJO.getJSONArray("minWidths"));
			JSONHelper.writeToJSON(rootJO, "columnGap", columnDefCollection.getColumnGap(), 0);
		}
		
		int size = customLayoutPanel.getComponentCount();
		JSONArray componentJA = new JSONArray();
		for (int i = 0; i < size; i++) {
			MetaComponent component = customLayoutPanel.getComponent(i);
			// Components whose control type is 273 are skipped before any JSON is built for them,
			// so they never appear in items.
			if (component.getControlType() == 273) {
				continue;
			}
			
			JSONObject componentJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, component);
			MetaLayoutSpan p = layout.get(component.getKey());
			// A component with no span in the layout is built but not added, so items can hold
			// fewer entries than the panel has components.
			if(p != null){
				componentJO.put("x", p.getX());
				componentJO.put("y", p.getY());
				componentJO.put("colspan", p.getXSpan());
				componentJO.put("rowspan", p.getYSpan());
				componentJA.put(componentJO);
			}
		}
		rootJO.put("items", componentJA);
	}
	
}
