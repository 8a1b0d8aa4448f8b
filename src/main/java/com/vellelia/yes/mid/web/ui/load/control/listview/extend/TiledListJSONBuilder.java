/*
 * Adds tiled-list layout settings to the common list-view JSON produced by the parent builder: the
 * count and the row and cell gaps, each given to JSONHelper with a default.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview.extend;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TiledListJSONBuilder extends ListViewJSONBuilder{

	public TiledListJSONBuilder() {
		super();
	}
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm metaForm,
			MetaListView component) throws Throwable {
		// The cast must succeed before the parent call runs, so only MetaTiledList components get
		// through this builder.
		MetaTiledList listView = (MetaTiledList) component;
		
		JSONObject jsonObj = super.getMetaJSON(ve, root, metaForm, component);
		
		JSONHelper.writeToJSON(jsonObj, "count", listView.getCount(), 3);
		JSONHelper.writeToJSON(jsonObj, "rowGap", listView.getRowGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "cellGap", listView.getCellGap(), 0);

		return jsonObj;
	}

}
