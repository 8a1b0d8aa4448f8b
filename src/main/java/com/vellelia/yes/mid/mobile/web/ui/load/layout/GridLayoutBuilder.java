/*
 * Turns grid layout metadata into a GridLayout model. newModel creates an empty GridLayout, and
 * load then fills it. Row and column definition collections are built through the root builder,
 * with the new model as their parent. Each layout span is copied into a LayoutSpan on the model.
 * load only writes into the model it is given, so newModel must run first.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.layout;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.LayoutSpan;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.util.Iterator;

public class GridLayoutBuilder extends AbstractModelBuilder<GridLayout, MetaGridLayout>{
	
	@Override
	public GridLayout newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaGridLayout meta, Object layout) throws Throwable {
		return new GridLayout();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, GridLayout model, MetaGridLayout meta,
			Object layout, IModelBuilderHook hook) throws Throwable {
		
		// Row definitions are optional. When they are absent, the model's row definition
		// collection is never set. The root builder chooses the concrete builder and is given no
		// layout or hook.
		MetaRowDefCollection rowDefCollection = meta.getRowDefCollection();
		if (rowDefCollection != null) {
			RowDefCollection rowDefCollectionModel = (RowDefCollection)builder.build(builder, form, model, rowDefCollection, null, null);
			model.setRowDefCollectionModel(rowDefCollectionModel);
		}
		
		// Column definitions follow the same optional rule as the row definitions above.
		MetaColumnDefCollection columnDefCollection = meta.getColumnDefCollection();
		if (columnDefCollection != null) {
			ColumnDefCollection columnDefCollectionModel = (ColumnDefCollection)builder.build(builder, form, model, columnDefCollection, null, null);
			model.setColumnDefCollectionModel(columnDefCollectionModel);
		}
		
		MetaLayoutSpan metaSpan;
		LayoutSpan span;
		// Spans are copied one for one in the metadata's iteration order. For example, a span at
		// x=0, y=1 covering 2 columns and 1 row reaches the model with exactly those four values
		// and its key.
		for (Iterator<MetaLayoutSpan> it = meta.items().iterator(); it.hasNext();) {
			metaSpan = it.next(); 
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
