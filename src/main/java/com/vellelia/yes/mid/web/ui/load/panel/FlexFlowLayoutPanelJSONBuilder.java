/*
 * Produces a flex-flow panel's JSON: the base panel fields from the super call, a layout tag of
 * FlexFlowLayout, and an items array with one child JSON per layout entry. Each child is built by
 * the root builder from the component found under the entry's key. The child then gets a height
 * from the layout entry, chosen by its size type. The array follows the layout's iteration order.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexFlowLayoutPanelJSONBuilder extends BasePanelJSONBuilder<MetaFlexFlowLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaFlexFlowLayoutPanel component) throws Throwable{
		super.load(ve, rootJSONBuilder, jso, form, component);
		jso.put("layout", "FlexFlowLayout");
		
		Iterator<MetaLayoutFlowIndex> iterator = component.newLayout().iterator();
		JSONArray listArray = new JSONArray();
	    while(iterator.hasNext()) {
	    	MetaLayoutFlowIndex item = iterator.next();
	    	// The child is built through the same root builder, so a child that is itself a panel
	    	// is expanded in turn.
	    	JSONObject subJSO = rootJSONBuilder.build(ve, rootJSONBuilder, form, component.getComponent(item.getKey()));
	    	DefSize height = item.getHeight();
	    	if (height != null) {
	    		// Size type 0 writes the numeric size, type 1 writes the DefSize string form, and
	    		// type 2 writes the literal "pref". A null height or any other type adds no height
	    		// here.
	    		if (height.getSizeType() == 0) {
	    			JSONHelper.writeToJSON(subJSO, "height", height.getSize(), 0);
	    		}
	    		else if (height.getSizeType() == 1) {
	    			JSONHelper.writeToJSON(subJSO, "height", height.toString(), "0");
	    		}
	    		else if (height.getSizeType() == 2) {
	    			JSONHelper.writeToJSON(subJSO, "height", "pref", "");
	    		}
	    	}   		
	    	listArray.put(subJSO);
	    }
	    jso.put("items", listArray);
	}
}
