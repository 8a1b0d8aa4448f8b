/*
 * Builds the JSON for a rotator list view. The parent builder produces the common list-view
 * object, and the rotator's timing, repeat, indicator and pagination settings are then added to
 * it. Each added key is handed to JSONHelper with a default value.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview.extend;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class RotatorJSONBuilder extends ListViewJSONBuilder{

	public RotatorJSONBuilder() {
		super();
	}
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm metaForm,
			MetaListView component) throws Throwable {
		// Casting before the parent call means a non-rotator component throws ClassCastException
		// before any JSON is produced.
		MetaRotator listView = (MetaRotator) component;
		
		JSONObject jsonObj = super.getMetaJSON(ve, root, metaForm, component);
		
		JSONHelper.writeToJSON(jsonObj, "intervalTime", listView.getIntervalTime(), 0d);
		// Unlike the gallery builder, repeat has a default of true here, while the interval and
		// animation times use 0d as double defaults.
		JSONHelper.writeToJSON(jsonObj, "repeat", listView.isRepeat(),  true);
		JSONHelper.writeToJSON(jsonObj, "indicator", listView.isIndicator(), true);
		JSONHelper.writeToJSON(jsonObj, "indicatorLocation", listView.getIndicatorLocation(), -1);
		JSONHelper.writeToJSON(jsonObj, "pagination", listView.isPagination(), false);
		JSONHelper.writeToJSON(jsonObj, "animTime", listView.getAnimTime(), 0d);

		return jsonObj;
	}

	
}
