/*
 * Builds flex flow panels. A layout found in the matching view is used first; otherwise a
 * FlexFlowLayoutPanelBuilderImpl builds the panel from the layout the metadata creates.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

public class FlexFlowLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFlexFlowLayoutPanel>{

	private FlexFlowLayoutPanelBuilderImpl impl = null;
	
	public FlexFlowLayoutPanelBuilder() {
		this.impl = new FlexFlowLayoutPanelBuilderImpl();
	}
	
	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaFlexFlowLayoutPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		// Because the fallback runs only on null, a view-supplied layout always takes priority
		// over meta.newLayout().
		if (result == null) {
			result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}
	
	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaFlexFlowLayoutPanel meta, Object layout) throws Throwable {
		// Creates no model of its own; the panel comes from one of the two builds above.
		return null;
	}
	
	
	
}
