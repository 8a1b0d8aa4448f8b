/*
 * Builds a flow-layout panel. It first tries the match-view path of BasePanelBuilder. If that
 * returns null, it hands the meta to a FlowLayoutPanelBuilderImpl together with a fresh layout
 * from meta.newLayout().
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

public class FlowLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFlowLayoutPanel> {

	/**
	 * One impl is created per builder instance in the constructor and reused for every build call.
	 */
	private FlowLayoutPanelBuilderImpl impl = null;

	public FlowLayoutPanelBuilder() {
		impl = new FlowLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaFlowLayoutPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		// Null means the match view held no layout for this panel's key.
		if (result == null) {
			// The incoming layout argument is not passed on; impl always gets the layout that the
			// meta creates.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaFlowLayoutPanel meta, Object layout) throws Throwable {
		// No model is created here; the panel comes from whichever path build takes.
		return null;
	}

}
