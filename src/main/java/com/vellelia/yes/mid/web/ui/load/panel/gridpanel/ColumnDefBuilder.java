/*
 * Turns one column definition from the metadata into a ColumnDef model by copying its width and
 * minimum width; it holds no state and builds no children, so a collection builder can create one
 * per column.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;

public class ColumnDefBuilder extends AbstractModelBuilder<ColumnDef, MetaColumnDef>
{

	@Override
	public ColumnDef newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaColumnDef meta, Object layout) throws Throwable
	{
		return new ColumnDef();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ColumnDef model,
			MetaColumnDef meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		// Both values are copied unchanged; nothing else is read from meta, and parent, layout and
		// hook are ignored.
		model.setWidth(meta.getWidth());
		model.setMinWidth(meta.getMinWidth());
	}

}
