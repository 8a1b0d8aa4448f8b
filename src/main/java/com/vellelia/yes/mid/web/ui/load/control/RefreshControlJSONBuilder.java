/*
 * Builds the client structure for a refresh control, which wraps one root component with optional
 * header and footer scripts. It overrides load rather than getMetaJSON, so it edits the object the
 * base load already filled and then attaches the child tree under items.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshFooter;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshHeader;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshControlJSONBuilder extends BaseComponentJSONBuilder<MetaRefreshControl> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject target, MetaForm meta,
			MetaRefreshControl source) throws Throwable {
		super.load(ve, rootBuilder, target, meta, source);
		// Relies on super.load having stored a metaObj object in target; org.json's getJSONObject
		// throws if that key is missing.
		JSONObject json = target.getJSONObject("metaObj");
	 
		MetaRefreshHeader header = source.getHeader();
		MetaRefreshFooter footer = source.getFooter();
		
		if (header != null) {
			JSONHelper.writeToJSON(json, "headerScript", header.getContent(), "");
		}
		
		if (footer != null) {
			JSONHelper.writeToJSON(json, "footerScript", footer.getContent(), "");
		}
		
		// The root component is built recursively through the root builder and placed as the
		// single element of items.
		JSONObject rootJSON = rootBuilder.build(ve, rootBuilder, meta, source.getRootComp());
		JSONArray items = new JSONArray();
		items.put(rootJSON);
		target.put("items", items);
	}
	
	
}
