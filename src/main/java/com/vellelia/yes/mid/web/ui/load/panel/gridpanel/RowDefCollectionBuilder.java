/*
 * Builds the row definition list for a grid layout panel. It copies the row height and the gap
 * between rows, then builds each row definition in the metadata through the root builder and adds
 * it to the collection in iteration order.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.Iterator;

public class RowDefCollectionBuilder extends AbstractModelBuilder<RowDefCollection, MetaRowDefCollection>
{

	@Override
	public RowDefCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaRowDefCollection meta, Object layout) throws Throwable
	{
		return new RowDefCollection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, RowDefCollection model,
			MetaRowDefCollection meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		model.setRowHeight(meta.getRowHeight());
		model.setRowGap(meta.getRowGap());

		// With no row definitions, the model keeps just its row height and row gap.
		Iterator<MetaRowDef> itRowDef = meta.iterator();

		MetaRowDef metaRowDef = null;

		while (itRowDef.hasNext())
		{
			metaRowDef = itRowDef.next();

			// The collection model is the parent and the layout and hook are null; the result must
			// be a RowDef, or the cast throws.
			RowDef rowDefModel = (RowDef) builder.build(builder, form, model, metaRowDef, null, null);

			model.addRowDef(rowDefModel);
		}

	}

}
