/*
 * Builds the runtime ToolBar model from its MetaToolBar description: newModel creates the empty
 * bar attached to its form and parent, then load fills it. load runs the shared component loading
 * first, then copies the key and caption, and registers the bar on the form as its default tool
 * bar when the metadata marks it default.
 */
package com.vellelia.yes.mid.web.ui.load.bar;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;

public class ToolBarBuilder extends BaseComponentBuilder<ToolBar, MetaToolBar> {

	@Override
	public ToolBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaToolBar meta, Object layout) throws Throwable {
		return new ToolBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel,
			AbstractModelObject parent, ToolBar model, MetaToolBar meta, Object layoutXML, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, formModel, parent, model, meta, layoutXML, hook);
		model.setKey(meta.getKey());
		model.setCaption(meta.getCaption());
		
		// A bar not marked default leaves the form's default tool bar as it was.
		if(meta.getIsDefault()) {
			formModel.setDefaultToolBar(model);
		}
	}

}
