/*
 * Builds a Separator model; newModel creates the control under the form and parent, and load
 * contributes nothing past the common component settings from the base builder.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Separator;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

public class SeparatorBuilder extends BaseComponentBuilder<Separator, MetaSeparator> {

	/**
	 * The explicit no-argument constructor does nothing; the builder holds no state of its own.
	 */
	public SeparatorBuilder() {
	}

	@Override
	public Separator newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaSeparator meta, Object layout) throws Throwable {
		return new Separator(form, parent);
	}

	/**
	 * Only delegates to the base load, so the separator carries just the common component
	 * properties.
	 */
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Separator model,
			MetaSeparator meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
	}
}
