/*
 * Produces a flow panel's JSON: the base panel fields, layout set to FlowLayout, and an items
 * array. Each layout entry's key is resolved to a child component, which the root builder turns
 * into JSON. Children appear in layout order, and no per-item size is added.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaFlowLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaFlowLayoutPanel component) throws Throwable{
		// super.load runs first so the shared panel fields exist before layout and items are
		// written. A base value under either key would be replaced by put.
		super.load(ve, rootJSONBuilder, jso, form, component);
		jso.put("layout", "FlowLayout");
		
		Iterator<MetaLayoutFlowIndex> iterator = component.newLayout().iterator();
		JSONArray listArray = new JSONArray();
	    while(iterator.hasNext()) {
	    	MetaLayoutFlowIndex item = iterator.next();
	    	// A child that is itself a panel is expanded recursively by the same root builder.
	    	listArray.put(rootJSONBuilder.build(ve, rootJSONBuilder, form, component.getComponent(item.getKey())));
	    }
	    jso.put("items", listArray);
	}
}
