/*
 * Creates a GridLayoutPanel and fills it from panel metadata and a grid layout. load runs the
 * inherited and PanelUtil loading and sets the force-layout flag when the metadata is a grid
 * layout panel. It then builds the optional row and column definition collections, and finally
 * builds every component of the panel, placing each by the span the layout records under its key.
 * Row and column collections and children are all built through the root builder.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.PanelUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class GridLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel>
{

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaPanel meta, Object layout) throws Throwable
	{

		return new GridLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model,
			MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		super.load(builder, form, parent, model, meta, layout, hook);

		PanelUtil.load(model, meta);

		GridLayoutPanel gridLayoutPanel = (GridLayoutPanel) model;

		// layout must be a MetaGridLayout, or this cast throws ClassCastException.
		MetaGridLayout layoutImpl = (MetaGridLayout) layout;
		
		// For any other MetaPanel the force-layout flag is left at whatever value the new
		// GridLayoutPanel starts with.
		if (meta instanceof MetaGridLayoutPanel){
			MetaGridLayoutPanel metaGridlayoutPanel = (MetaGridLayoutPanel) meta;
			
			gridLayoutPanel.setForceLayout(metaGridlayoutPanel.isForceLayout());
		}

		MetaRowDefCollection rowDefCollection = layoutImpl.getRowDefCollection();
		// A missing row or column definition collection is skipped, leaving that setter uncalled.
		if (rowDefCollection != null)
		{
			RowDefCollection rowDefCollectionModel = (RowDefCollection) builder.build(builder, form, model, rowDefCollection, null, null);

			gridLayoutPanel.setRowDefCollectionModel(rowDefCollectionModel);
		}

		MetaColumnDefCollection columnDefCollection = layoutImpl.getColumnDefCollection();
		if (columnDefCollection != null)
		{
			ColumnDefCollection columnDefCollectionModel = (ColumnDefCollection) builder.build(builder, form, model, columnDefCollection, null, null);
			gridLayoutPanel.setColumnDefCollectionModel(columnDefCollectionModel);
		}

		int componentCount = meta.getComponentCount();
		MetaComponent metaComponent = null;

		// Children are visited by index in the metadata's component order, so this order decides
		// the order of the addChild calls.
		for (int i = 0; i < componentCount; i++)
		{
			metaComponent = meta.getComponent(i);

			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, gridLayoutPanel, metaComponent, null, null);

			// Position and size are copied unchanged; for a span with X 1, Y 0, XSpan 2 and YSpan
			// 1, the child gets exactly those four values.
			MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());
			// A component with no span under its key is still built but never added to the panel.
			if (layoutItem != null)
			{
				childComponent.setX(layoutItem.getX());
				childComponent.setY(layoutItem.getY());
				
				childComponent.setXSpan(layoutItem.getXSpan());
				childComponent.setYSpan(layoutItem.getYSpan());
				
				gridLayoutPanel.addChild(childComponent);
			}
		}

	}

}
