/*
 * Builds a NumberEditor model. newModel creates the bare control, and load applies the base
 * component settings before copying the numeric format options from the metadata and attaching the
 * form's unit value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.NumberEditor;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class NumberEditorBuilder extends BaseComponentBuilder<NumberEditor, MetaNumberEditor> {

	@Override
	public NumberEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaNumberEditor meta, Object layout) throws Throwable {
		return new NumberEditor(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			NumberEditor numEditor, MetaNumberEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The base load runs first, so if it touches any of the same properties, the values set
		// below are the ones kept.
		super.load(builder, form, parent, numEditor, meta, layout, hook);
		numEditor.setDecPrecision(meta.getPrecision());
		numEditor.setDecScale(meta.getScale());
		numEditor.setUseGroupingSeparator(meta.isUseGroupingSeparator());
		numEditor.setSelectOnFocus(meta.isSelectOnFocus());
		numEditor.setPromptText(meta.getPromptText());
		// Unlike the other settings, the value handler comes from the form rather than from the
		// editor's metadata.
		numEditor.setValueHandler(form.getUnitValueHandler());
		numEditor.setRoundingMode(meta.getRoundingMode());
		numEditor.setShowZero(meta.isShowZero());
	}
}
