/*
 * Builds Separator models from separator metadata: newModel makes a bare Separator for the form
 * and parent, and load adds nothing beyond the inherited loading.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Separator;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

public class SeparatorBuilder extends BaseComponentBuilder<Separator, MetaSeparator>{

	public Separator newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaSeparator meta, Object layout) throws Throwable {
		return new Separator(form, parent);
	}
	
	/**
	 * The override only delegates to super.load, so a separator gets exactly the properties the
	 * base builder sets.
	 */
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Separator model, MetaSeparator meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
	}
}
