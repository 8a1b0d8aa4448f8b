/*
 * Builds the model for a grid layout panel, falling back to GridLayoutPanelBuilderImpl when the
 * inherited panel build yields nothing. newModel here always returns null. The impl is created
 * once in the constructor and reused for every call; it supplies the GridLayoutPanel and fills it
 * from the panel's meta.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.BasePanelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

public class GridLayoutPanelBuilder extends BasePanelBuilder<BasePanel,MetaGridLayoutPanel>{

	private GridLayoutPanelBuilderImpl impl = null;
	
	public GridLayoutPanelBuilder(){
		this.impl = new GridLayoutPanelBuilderImpl();
	}
	
	/**
	 * <p>说明：基础构建未生成面板时，使用面板自身的网格布局进行构建
	 */
	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,
			Form form,AbstractModelObject parent,
			MetaGridLayoutPanel meta,Object layout,IModelBuilderHook hook) throws Throwable{
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if(result==null){
			// The fallback ignores the layout argument and passes a fresh layout from the meta
			// instead, which the impl's load then casts to MetaGridLayout.
			return impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}else{
			return result;
		}
	}

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaGridLayoutPanel metaObject,Object metaLayout) throws Throwable{
		return null;
	}
}
