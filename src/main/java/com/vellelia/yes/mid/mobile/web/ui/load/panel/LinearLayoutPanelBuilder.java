/*
 * Builds the model for a linear layout panel. It first tries the inherited panel build, and if
 * that gives null it hands the same builder, form, parent, meta and hook to a
 * LinearLayoutBuilderImpl, together with a fresh layout made from the meta. The delegate is
 * created once in the constructor and reused for every build.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;

public class LinearLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaLinearLayoutPanel> {

	private LinearLayoutBuilderImpl impl = null;

	public LinearLayoutPanelBuilder() {
		this.impl = new LinearLayoutBuilderImpl();
	}

	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaLinearLayoutPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		// On this path the layout argument is dropped, and the delegate receives meta.newLayout()
		// instead.
		if (result == null) {
			result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	/**
	 * Makes no model of its own; build covers a null result from the base build by going to the
	 * delegate.
	 */
	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaLinearLayoutPanel meta, Object layout) throws Throwable {
		return null;
	}

}
