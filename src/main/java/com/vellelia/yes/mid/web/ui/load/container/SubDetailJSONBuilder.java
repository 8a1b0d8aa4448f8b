/*
 * Renders a sub-detail as the JSON of its root component instead of wrapping it: build hands
 * meta.getRoot() straight to the root builder.
 */
package com.vellelia.yes.mid.web.ui.load.container;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class SubDetailJSONBuilder extends AbstractJSONBuilder<MetaSubDetail> {

	@Override
	public JSONObject build(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, MetaForm rootMeta, MetaSubDetail meta) throws Throwable {
		return jsonBuilder.build(ve, jsonBuilder, rootMeta, meta.getRoot());
	}

	/**
	 * Left empty because the overridden build never calls load, so nothing of the sub-detail
	 * itself is written.
	 */
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, JSONObject json, MetaForm rootMeta, MetaSubDetail meta)
			throws Throwable {
		
	}

}
