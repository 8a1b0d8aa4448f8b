/*
 * Extends the list-view JSON with the gallery's own layout settings. The base builder fills the
 * object first; then repeat, cell gap, indicator, indicator location, pagination and display ratio
 * are added, each passed to JSONHelper together with a default value.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview.extend;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class GalleryJSONBuilder extends ListViewJSONBuilder{

	public GalleryJSONBuilder() {
		super();
	}
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm metaForm,
			MetaListView component) throws Throwable {
		// The cast comes before the parent call, so a component of another type fails here before
		// any base JSON is built.
		MetaGallery listView = (MetaGallery) component;
		
		JSONObject jsonObj = super.getMetaJSON(ve, root, metaForm, component);
		
		JSONHelper.writeToJSON(jsonObj, "repeat", listView.isRepeat(),  false);
		JSONHelper.writeToJSON(jsonObj, "cellGap", listView.getCellGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "indicator", listView.isIndicator(), true);
		JSONHelper.writeToJSON(jsonObj, "indicatorLocation", listView.getIndicatorLocation(), -1);
		JSONHelper.writeToJSON(jsonObj, "pagination", listView.isPagination(), false);
		// The ratio is turned into text by concatenation, so a ratio of 1.0 becomes "1.0", the
		// same text as the default given.
		JSONHelper.writeToJSON(jsonObj, "displayRatio", listView.getDisplayRatio()+"", "1.0");

		return jsonObj;
	}
}
