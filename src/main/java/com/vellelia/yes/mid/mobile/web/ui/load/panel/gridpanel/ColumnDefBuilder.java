/*
 * Turns one meta column definition into a ColumnDef model for a grid layout panel: newModel
 * returns a blank ColumnDef, and load copies the meta column's width and minimum width onto it.
 * ColumnDefCollectionBuilder reaches this builder through the root builder for each column it
 * holds.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;

public class ColumnDefBuilder extends AbstractModelBuilder<ColumnDef,MetaColumnDef>{

	@Override
	public ColumnDef newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaColumnDef metaObject,Object metaOuter) throws Throwable{
		return new ColumnDef();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,Form root,
			AbstractModelObject parent,ColumnDef component, MetaColumnDef metaObject, Object metaOuter,IModelBuilderHook buildHook) throws Throwable {
		// Width and minimum width are passed through exactly as the meta gives them, with no check
		// or conversion here.
		component.setWidth(metaObject.getWidth());
		component.setMinWidth(metaObject.getMinWidth());
	}
}
