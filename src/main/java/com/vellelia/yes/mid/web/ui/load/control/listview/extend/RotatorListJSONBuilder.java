/*
 * Produces the JSON for a rotator-list view. The parent builder supplies the shared list-view
 * keys; then row and column counts, gaps, indicator and pagination settings are added through
 * JSONHelper with defaults. An optional more-item entry is written last, with direct puts.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview.extend;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class RotatorListJSONBuilder extends ListViewJSONBuilder{

	public RotatorListJSONBuilder() {
		super();
	}
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm metaForm,
			MetaListView component) throws Throwable {
		MetaRotatorList listView = (MetaRotatorList) component;
		
		JSONObject jsonObj = super.getMetaJSON(ve, root, metaForm, component);
		
		// Row and column counts both carry a default of 3, so a 3 by 3 layout is the default given
		// here.
		JSONHelper.writeToJSON(jsonObj, "rowCount", listView.getRowCount(), 3);
		JSONHelper.writeToJSON(jsonObj, "columnCount", listView.getColumnCount(), 3);
		JSONHelper.writeToJSON(jsonObj, "rowGap", listView.getRowGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "cellGap", listView.getCellGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "indicator", listView.isIndicator(), true);
		JSONHelper.writeToJSON(jsonObj, "indicatorLocation", listView.getIndicatorLocation(), -1);
		JSONHelper.writeToJSON(jsonObj, "pagination", listView.isPagination(), false);
		// The more-item keys are written only when a more item exists and is not empty. They go
		// through JSONObject.put, which in org.json removes the key for a null value, so a null
		// icon leaves no moreItemIcon.
		if(listView.getMoreItem() != null && !listView.getMoreItem().isEmpty()) {
			jsonObj.put("moreItem", listView.getMoreItem().getContent());
			jsonObj.put("moreItemIcon", listView.getMoreItem().getIcon());
		}

		return jsonObj;
	}

	
}
