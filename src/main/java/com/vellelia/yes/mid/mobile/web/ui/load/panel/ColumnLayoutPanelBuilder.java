/*
 * Builds column layout panels. A layout supplied by the matching view takes priority; otherwise a
 * ColumnLayoutPanelBuilderImpl builds the panel with the layout the metadata creates for itself.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

public class ColumnLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaColumnLayoutPanel> {
	
	private ColumnLayoutPanelBuilderImpl impl = null;
	
	public ColumnLayoutPanelBuilder() {
		this.impl = new ColumnLayoutPanelBuilderImpl();
	}
	
	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaColumnLayoutPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		
		// A null here means the base lookup found no view layout, so the metadata's own default
		// layout is used.
		if (result == null) {
			result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		
		return result;
	}

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaColumnLayoutPanel meta, Object layout) throws Throwable {
		// Returns no model; build obtains the panel from its delegated builders.
		return null;
	}

}
