/*
 * Creates a GridLayoutPanel and fills it from a meta panel plus a grid layout that arrives as the
 * outer meta object. load first applies the base-component and panel settings. It then builds the
 * row and column definition collections, and finally builds each child component and places those
 * that the layout positions. Every sub-model comes back from the root builder with the new panel
 * as parent and is cast to the expected model type.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.PanelUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class GridLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel,MetaPanel>{

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaPanel metaObject,Object metaLayout) throws Throwable{
		return new GridLayoutPanel(root,parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,Form root,
			AbstractModelObject parent,BasePanel component, MetaPanel metaObject, Object metaOuter,IModelBuilderHook buildHook) throws Throwable {
		super.load(builder, root, parent, component, metaObject, metaOuter, buildHook);
		PanelUtil.load(component, metaObject);
		GridLayoutPanel gridLayoutPanel = (GridLayoutPanel)component;
		// metaOuter must be a MetaGridLayout, as GridLayoutPanelBuilder supplies through
		// meta.newLayout(); any other type throws ClassCastException here, and null throws
		// NullPointerException at the first read below.
		MetaGridLayout layoutImpl = (MetaGridLayout)metaOuter;
		// Force-layout is copied only for a MetaGridLayoutPanel; a plain MetaPanel leaves the
		// model's setting untouched.
		if(metaObject instanceof MetaGridLayoutPanel){
			MetaGridLayoutPanel metaGridlayoutPanel = (MetaGridLayoutPanel)metaObject;
			gridLayoutPanel.setForceLayout(metaGridlayoutPanel.isForceLayout());
		}
		
		MetaRowDefCollection rowDefCollection = layoutImpl.getRowDefCollection();
		// Row and column definitions are optional: a missing meta collection means the setter is
		// never called, so the model's collection stays unset rather than empty.
		if(rowDefCollection!=null){
			RowDefCollection rowDefCollectionModel = (RowDefCollection)builder.build(builder, root, component, rowDefCollection, null, null);
			gridLayoutPanel.setRowDefCollectionModel(rowDefCollectionModel);
		}
		MetaColumnDefCollection columnDefCollection = layoutImpl.getColumnDefCollection();
		if(columnDefCollection!=null){
			ColumnDefCollection columnDefCollectionModel = (ColumnDefCollection)builder.build(builder, root, component, columnDefCollection,null, null);
			gridLayoutPanel.setColumnDefCollectionModel(columnDefCollectionModel);
		}
		int componentCount = metaObject.getComponentCount();
		MetaComponent metaComponent = null;
		for(int i=0;i<componentCount;i++){
			metaComponent = metaObject.getComponent(i);
			BaseComponent childComponent = (BaseComponent)builder.build(builder, root, gridLayoutPanel, metaComponent, null, null);
			// Every child is built, but only one with a span under its key in the layout gets a
			// position and is added. For components A and B where only A has a span, B is built
			// but never added to the panel.
			MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());
			if(layoutItem!=null){
				childComponent.setX(layoutItem.getX());
				childComponent.setY(layoutItem.getY());
				childComponent.setXSpan(layoutItem.getXSpan());
				childComponent.setYSpan(layoutItem.getYSpan());
				gridLayoutPanel.addChild(childComponent);
			}	
		}
	}
	
}
