/*
 * Produces a linear panel's JSON: the base panel fields, layout LinearLayout, and an items array
 * of children built by the root builder in layout order. The panel's orientation is then stored
 * inside the nested metaObj object rather than at the top level.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinearLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaLinearLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaLinearLayoutPanel component) throws Throwable{
		super.load(ve, rootJSONBuilder, jso, form, component);
		jso.put("layout", "LinearLayout");
		
		Iterator<MetaLinearItem> iterator = component.newLayout().iterator();
		JSONArray listArray = new JSONArray();
	    while(iterator.hasNext()) {
	    	listArray.put(rootJSONBuilder.build(ve, rootJSONBuilder, form, component.getComponent(iterator.next().getKey())));
	    }
	    jso.put("items", listArray);
	    // metaObj must already be in jso, because getJSONObject throws JSONException when the key
	    // is missing or not an object. Nothing in this method adds it.
	    jso.getJSONObject("metaObj").put("orientation", component.getOrientation());
	}
}
