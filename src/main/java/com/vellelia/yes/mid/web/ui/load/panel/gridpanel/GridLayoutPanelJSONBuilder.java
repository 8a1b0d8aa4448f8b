/*
 * Converts a grid layout panel's metadata into client JSON. On top of the base panel fields it
 * writes the layout type, the odd-column colour and the force-layout flag. It then takes row
 * heights and column widths from the row and column collection builders through the root factory.
 * Finally it emits each placed child component with its x, y, colspan and rowspan. Apart from the
 * two extra settings, its steps match the custom-layout panel builder.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GridLayoutPanel标签的解析类
 */
public class GridLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaGridLayoutPanel> {

	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject rootJO, MetaForm metaForm, MetaGridLayoutPanel gridLayoutPanel) throws Throwable {
		
		super.load(_ve, _rootObjectFactory, rootJO, metaForm, gridLayoutPanel);
		rootJO.put("layout", "GridLayout");
		
		JSONHelper.writeToJSON(rootJO, "oddColumnColor", gridLayoutPanel.getOddColumnColor(), "" );
		// Each writeToJSON call passes a default as its last argument; here forceLayout's is true
		// while the colour's is an empty string.
		JSONHelper.writeToJSON(rootJO, "forceLayout", gridLayoutPanel.isForceLayout(), true );
		
		MetaGridLayout layout = gridLayoutPanel.newLayout();
		
		MetaRowDefCollection rowDefCollection = layout.getRowDefCollection();
		if (rowDefCollection != null) {
			JSONObject rowJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, rowDefCollection);
			// The row builder's JSON is used only for its heights array, and rowGap is taken
			// straight from the collection.
			rootJO.put("heights", rowJO.getJSONArray("heights"));			
			JSONHelper.writeToJSON(rootJO, "rowGap", rowDefCollection.getRowGap(), 0);
		}
		
		MetaColumnDefCollection columnDefCollection = layout.getColumnDefCollection();
		if (columnDefCollection != null) {
			JSONObject columnJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, columnDefCollection);
			// Widths and minWidths come from the column builder as parallel arrays with one slot
			// per column, with null or -1 marking unset values.
			rootJO.put("widths", columnJO.getJSONArray("widths"));
			rootJO.put("minWidths", columnJO.getJSONArray("minWidths"));
			JSONHelper.writeToJSON(rootJO, "columnGap", columnDefCollection.getColumnGap(), 0);
		}
		
		int size = gridLayoutPanel.getComponentCount();
		JSONArray componentJA = new JSONArray();
		for (int i = 0; i < size; i++) {
			MetaComponent component = gridLayoutPanel.getComponent(i);
			// Control type 273 is left out of items before its JSON is built.
			if (component.getControlType() == 273) {
				continue;
			}
			
			JSONObject componentJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, component);
			// Placement comes from the layout's span for the component key; a component without
			// one is dropped from items even though its JSON was already built.
			MetaLayoutSpan p = layout.get(component.getKey());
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
