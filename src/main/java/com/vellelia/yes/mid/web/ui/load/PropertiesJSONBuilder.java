/*
 * Adapts the base properties builder's untyped load to a typed loadImpl. Subclasses choose T and
 * receive the meta object already cast, together with the field binding string.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public abstract class PropertiesJSONBuilder<T extends AbstractMetaObject> extends BasePropertiesJSONBuilder<AbstractMetaObject> {
	
	protected abstract void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, T meta, String fieldbinding) throws Throwable;

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, AbstractMetaObject meta, String fieldbinding) throws Throwable {
		// The cast is unchecked, so no type check happens on this line. A mismatched object fails
		// only when the subclass's loadImpl receives it.
		this.loadImpl(ve, rootBuilder, jsonObject, form, (T) meta, fieldbinding);
	}
}
