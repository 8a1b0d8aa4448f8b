/*
 * Converts a grid panel's column-definition collection to and from JSON: the column gap as a
 * number and the column definitions as an "items" array, with each element handled by the
 * per-column handler through JSONHandlerUtil.
 */
package com.vellelia.yes.mid.web.json.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaColumnDefCollectionJSONHandler extends AbstractJSONHandler<MetaColumnDefCollection> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaColumnDefCollection metaObj, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "columnGap", metaObj.getColumnGap());
		jsonObj.put("items", JSONHandlerUtil.buildNoKeyCollection(ve, jsonSerializeHook, metaForm, metaObj));
	}

	@Override
	public void fromJSONImpl(MetaColumnDefCollection metaObj, JSONObject jsonObj) throws Throwable {
		// optInt yields 0 when "columnGap" is absent.
		metaObj.setColumnGap(jsonObj.optInt("columnGap"));

		JSONArray jsonArray = jsonObj.optJSONArray("items");
		// addAll at index 0 puts the parsed columns ahead of any already in the collection; a
		// missing array leaves the collection unchanged.
		if (jsonArray != null)
			metaObj.addAll(0, JSONHandlerUtil.unbuild(MetaColumnDef.class, jsonArray));
	}

	@Override
	public MetaColumnDefCollection newInstance() {
		return new MetaColumnDefCollection();
	}

}
