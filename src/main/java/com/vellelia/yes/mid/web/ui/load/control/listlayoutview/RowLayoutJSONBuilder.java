/*
 * Writes one row layout's key and caption and, when it has a panel, adds the panel's JSON built
 * through rootBuilder under layout.
 */
package com.vellelia.yes.mid.web.ui.load.control.listlayoutview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class RowLayoutJSONBuilder extends AbstractJSONBuilder<MetaRowLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject metaObjectJSON,
			MetaForm myMetaForm, MetaRowLayout myMetaObject) throws Throwable {
		JSONHelper.writeToJSON(metaObjectJSON, "key", myMetaObject.getKey(), "");
		JSONHelper.writeToJSON(metaObjectJSON, "caption", myMetaObject.getCaption(), "");

		// A row layout without a panel yields no layout key at all, rather than null or an empty
		// object.
		MetaPanel layout = myMetaObject.getLayout();
		if (layout != null) {
			JSONObject layoutJSON = rootBuilder.build(ve, rootBuilder, myMetaForm, layout);
			metaObjectJSON.put("layout", layoutJSON);
		}
	}
}
