/*
 * Turns one row definition from the metadata into a RowDef model by copying its height; it keeps
 * no state and builds no children.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;

public class RowDefBuilder extends AbstractModelBuilder<RowDef, MetaRowDef>
{

	@Override
	public RowDef newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaRowDef meta,
			Object layout) throws Throwable
	{
		return new RowDef();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, RowDef model,
			MetaRowDef meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		// Only the height is read from meta; parent, layout and hook are ignored, so the result
		// depends on the metadata alone.
		model.setHeight(meta.getHeight());
	}

}
