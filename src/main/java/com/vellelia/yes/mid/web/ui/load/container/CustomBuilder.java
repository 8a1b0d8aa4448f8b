/*
 * Builds the Custom model for a custom-component definition. newModel creates it from the form,
 * the parent and the definition's tag. load runs the shared base loading and then sets the tag
 * again from the same definition.
 */
package com.vellelia.yes.mid.web.ui.load.container;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.Custom;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class CustomBuilder extends BaseComponentBuilder<Custom, MetaCustom> {
	
	@Override
	public Custom newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaCustom metaObject, Object layoutInfo)
			throws Throwable {
		return new Custom(formModel, parent, metaObject.getTag());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, Custom custom, MetaCustom meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, custom, meta, layoutInfo, hook);
		// Because the tag is set after the base step, the definition's tag is the value the model
		// holds once load returns.
		custom.setTag(meta.getTag());
	}
}
