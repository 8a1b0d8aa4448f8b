/*
 * Builds a ColorPicker model. newModel creates it from the form and parent. load runs the shared
 * base loading and then copies the initial color from the definition onto the model.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ColorPicker;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

public class ColorPickerBuilder extends BaseComponentBuilder<ColorPicker, MetaColorPicker>{

	@Override
	public ColorPicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaColorPicker metaObject, Object layoutInfo)
			throws Throwable {
		return new ColorPicker(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, ColorPicker colorPickerModel, MetaColorPicker meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, colorPickerModel, meta, layoutInfo, hook);
		
		// The initial color is copied as the definition holds it; no format check or default is
		// applied here.
		colorPickerModel.setInitColor(meta.getInitColor());
	}
}
