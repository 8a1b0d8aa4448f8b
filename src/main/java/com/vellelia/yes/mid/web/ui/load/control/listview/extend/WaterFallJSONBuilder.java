/*
 * Builds waterfall list-view JSON by taking the parent's common object and adding only the count
 * key, with a default of 2 rather than the 3 used by the tiled list.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview.extend;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class WaterFallJSONBuilder extends ListViewJSONBuilder{

	public WaterFallJSONBuilder() {
		super();
	}
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm metaForm,
			MetaListView component) throws Throwable {
		// A component of another type fails this cast before the parent builds anything.
		MetaWaterFall listView = (MetaWaterFall) component;
		
		JSONObject jsonObj = super.getMetaJSON(ve, root, metaForm, component);
		
		JSONHelper.writeToJSON(jsonObj, "count", listView.getCount(), 2);

		return jsonObj;
	}

}
