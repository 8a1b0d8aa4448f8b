/*
 * Builds a font picker model. newModel creates an empty FontPicker. load runs the shared base
 * loading and then copies the initial font name and initial font size from the metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.FontPicker;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;

public class FontPickerBuilder extends BaseComponentBuilder<FontPicker, MetaFontPicker> {

	@Override
	public FontPicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaFontPicker meta, Object layout) throws Throwable {
		return new FontPicker(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, FontPicker model, MetaFontPicker meta, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout,hook);
		model.setInitFontName(meta.getInitFontName());
		// Both name and size come from the metadata's initial-font settings, so the picker starts
		// from the configured font.
		model.setIntFontSize(meta.getInitFontSize());
	}
}
