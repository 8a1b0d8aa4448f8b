/*
 * Turns a MetaGridLayout into a GridLayout model. newModel makes an empty GridLayout, and load
 * then fills it in three independent steps. The row and column definition collections are each
 * built by the root builder with the new GridLayout as parent, and the spans are copied one by one
 * into fresh LayoutSpan objects.
 */
package com.vellelia.yes.mid.web.ui.load.layout;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.web.form.component.view.layout.LayoutSpan;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class GridLayoutBuilder extends AbstractModelBuilder<GridLayout, MetaGridLayout> {

	@Override
	public GridLayout newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaGridLayout meta, Object layout) throws Throwable {
		// All arguments are ignored; the layout starts empty and gets its content only in load.
		return new GridLayout();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, GridLayout model, MetaGridLayout meta,
			Object layout, IModelBuilderHook hook) throws Throwable {
		
		{//rowmodel
			MetaRowDefCollection rowDefCollection = meta.getRowDefCollection();
			// When the meta has no row definitions, no row model is set here; the column block
			// below works the same way.
			if (rowDefCollection != null) {
				// The root builder chooses the builder for the collection and receives null layout
				// and hook. The result is cast, so a builder returning any other type throws
				// ClassCastException here.
				RowDefCollection rowDefCollectionModel = (RowDefCollection) builder.build(builder, form, model, rowDefCollection, null, null);
				model.setRowDefCollectionModel(rowDefCollectionModel);
			}
		}
		
		{//columnmodel
			MetaColumnDefCollection columnDefCollection = meta.getColumnDefCollection();
			if (columnDefCollection != null) {
				ColumnDefCollection columnDefCollectionModel = (ColumnDefCollection) builder.build(builder, form, model, columnDefCollection, null, null);
				model.setColumnDefCollectionModel(columnDefCollectionModel);
			}
		}
		
		{//spans
			LayoutSpan span;
			// Spans are added in the meta's iteration order, and each copies key, position and
			// size unchanged. For example, a meta span at x=2, y=1 with xSpan=3 and ySpan=1 yields
			// a LayoutSpan with exactly those four numbers.
			for (MetaLayoutSpan metaSpan : meta.items()) {
				span = new LayoutSpan();
				span.setKey(metaSpan.getKey());
				span.setX(metaSpan.getX());
				span.setY(metaSpan.getY());
				span.setXSpan(metaSpan.getXSpan());
				span.setYSpan(metaSpan.getYSpan());
				model.addSpan(span);
			}
		}
	}

}
