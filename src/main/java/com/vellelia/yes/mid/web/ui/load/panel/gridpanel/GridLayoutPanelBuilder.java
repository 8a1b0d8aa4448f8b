/*
 * Builds a grid layout panel model by trying the inherited panel build first and, only when it
 * returns null, delegating to a GridLayoutPanelBuilderImpl created once in the constructor and
 * reused for every build.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.BasePanelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

public class GridLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaGridLayoutPanel>
{
	private GridLayoutPanelBuilderImpl impl = null;
	
	public GridLayoutPanelBuilder(){
		impl = new GridLayoutPanelBuilderImpl();
	}
	
	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaGridLayoutPanel meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null){
			// The fallback uses meta.newLayout() rather than the layout argument, and the impl
			// casts that value to MetaGridLayout.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaGridLayoutPanel meta, Object layout) throws Throwable
	{
		// Returns no model; the GridLayoutPanel is created in GridLayoutPanelBuilderImpl.newModel.
		return null;
	}

}
