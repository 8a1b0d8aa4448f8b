/*
 * Builds NumberEditor models from number editor metadata. load runs the inherited loading, then
 * copies the formatting settings (precision, scale, grouping, rounding mode, zero display) and the
 * focus and prompt behaviour. It also hands the editor the form's unit value handler.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.NumberEditor;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class NumberEditorBuilder extends BaseComponentBuilder<NumberEditor, MetaNumberEditor> {

	public NumberEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaNumberEditor meta, Object layout) throws Throwable {		
		return new NumberEditor(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, NumberEditor numEditor, MetaNumberEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, numEditor, meta, layout, hook);		
		
		// The metadata precision and scale feed the editor's decimal precision and decimal scale
		// setters, in that order.
		numEditor.setDecPrecision(meta.getPrecision());
		numEditor.setDecScale(meta.getScale());
		numEditor.setUseGroupingSeparator(meta.isUseGroupingSeparator());
		numEditor.setSelectOnFocus(meta.isSelectOnFocus());		
		numEditor.setPromptText(meta.getPromptText());
		// The value handler comes from the form, not from the metadata, so number editors loaded
		// for the same form get whatever handler that form returns.
		numEditor.setValueHandler(form.getUnitValueHandler());
		numEditor.setRoundingMode(meta.getRoundingMode());
		numEditor.setShowZero(meta.isShowZero());
	}
}
