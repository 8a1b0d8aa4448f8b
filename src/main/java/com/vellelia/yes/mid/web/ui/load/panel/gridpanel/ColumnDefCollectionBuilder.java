/*
 * Builds the column definition list for a grid layout panel. It copies the gap between columns,
 * then builds every column definition in the metadata through the root builder and adds each one
 * to the collection in iteration order.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;

import java.util.Iterator;

public class ColumnDefCollectionBuilder extends AbstractModelBuilder<ColumnDefCollection, MetaColumnDefCollection>
{

	@Override
	public ColumnDefCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaColumnDefCollection meta, Object layout) throws Throwable
	{
		return new ColumnDefCollection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			ColumnDefCollection model, MetaColumnDefCollection meta, Object layout, IModelBuilderHook hook) throws Throwable
	{

		model.setColumnGap(meta.getColumnGap());

		// An empty metadata collection leaves a model with only its column gap set and no columns.
		Iterator<MetaColumnDef> itColumnDef = meta.iterator();

		MetaColumnDef metaColumnDef = null;

		while (itColumnDef.hasNext())
		{
			metaColumnDef = itColumnDef.next();

			// The collection model is passed as parent, with a null layout and hook; the result is
			// cast to ColumnDef, so the root builder must return one for each MetaColumnDef.
			ColumnDef columnDefModel = (ColumnDef) builder.build(builder, form, model, metaColumnDef, null, null);

			model.addColumnDef(columnDefModel);
		}

	}

}
