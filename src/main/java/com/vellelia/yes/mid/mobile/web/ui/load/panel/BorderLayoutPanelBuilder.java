/*
 * Builds border layout panels. A layout from the matching view takes priority; otherwise a
 * BorderLayoutPanelBuilderImpl builds the panel using the layout the metadata creates for itself.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

public class BorderLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaBorderLayoutPanel> {
	
	private BorderLayoutPanelBuilderImpl impl = null;
	
	public BorderLayoutPanelBuilder() {
		this.impl = new BorderLayoutPanelBuilderImpl();
	}
	
	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaBorderLayoutPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		
		// A null from the base build means no view-supplied layout was found, so the default
		// layout from meta.newLayout() is used instead.
		if (result == null) {
			result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		
		return result;
	}
	
	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaBorderLayoutPanel meta, Object layout) throws Throwable {
		// No model is created here; build obtains the panel from its delegated builds instead.
		return null;
	}
	
}
