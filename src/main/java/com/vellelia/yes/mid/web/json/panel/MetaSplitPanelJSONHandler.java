/*
 * Converts a split panel between its metadata object and JSON on top of the base panel handler.
 * Reading takes the orientation and turns the items of the nested layout object into a collection
 * of split sizes; writing adds only the orientation.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaSplitPanelJSONHandler extends BasePanelJSONHandler<MetaSplitPanel> {
	public void fromJSONImpl(MetaSplitPanel metaObj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(metaObj, jsonObj);
		metaObj.setOrientation(jsonObj.optInt("orientation"));
		JSONArray jsons;
		// The JSON must carry a layout object: optJSONObject returns null when it is missing, and
		// the chained optJSONArray call would then throw.
		jsons = jsonObj.optJSONObject("layout").optJSONArray("items");
		@SuppressWarnings("unchecked")
		ArrayList<MetaLayoutSplitItem> temps = (ArrayList<MetaLayoutSplitItem>) JSONHandlerUtil.unbuild(MetaLayoutSplitItem.class, jsons);
		MetaSplitSize tempSize;
		MetaSplitSizeCollection splitSizes = new MetaSplitSizeCollection();
		// Only each item's size is kept; items map one to one and in order onto new MetaSplitSize
		// entries, so two items give a collection of two sizes.
		for (int i = 0; i < temps.size(); i++) {
			tempSize = new MetaSplitSize();
			tempSize.setSize(temps.get(i).getSize());
			splitSizes.add(tempSize);
		}
		metaObj.setSplitSize(splitSizes);
	}

	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaSplitPanel metaObj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, metaObj, hook);
		JSONHelper.writeToJSON(jsonObj, "orientation", metaObj.getOrientation());
	}
	
	@Override
	public MetaSplitPanel newInstance() {
		return new MetaSplitPanel();
	}
}
