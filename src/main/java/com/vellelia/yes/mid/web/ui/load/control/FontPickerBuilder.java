/*
 * Builds a font picker control. newModel constructs it, and load runs the inherited loading and
 * then copies the initial font name and initial font size from the metadata.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.FontPicker;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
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
			AbstractModelObject parent, FontPicker model, MetaFontPicker meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setInitFontName(meta.getInitFontName());
		// The initial size from metadata goes into setIntFontSize; the name and the size are the
		// only settings this builder adds beyond the inherited ones.
		model.setIntFontSize(meta.getInitFontSize());
	}
}
