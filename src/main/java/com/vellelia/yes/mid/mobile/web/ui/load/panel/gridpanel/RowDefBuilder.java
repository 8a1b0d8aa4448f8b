/*
 * Turns one meta row definition into a RowDef model for a grid layout panel: newModel returns a
 * blank RowDef, and load copies the row height onto it.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;

public class RowDefBuilder extends AbstractModelBuilder<RowDef,MetaRowDef>{

	@Override
	public RowDef newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaRowDef metaObject,Object metaOuter) throws Throwable{
		return new RowDef();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,Form root,
			AbstractModelObject parent,RowDef component, MetaRowDef metaObject, Object metaOuter,IModelBuilderHook buildHook) throws Throwable {
		// Height is passed through as given; RowDefCollectionBuilder builds one RowDef per meta
		// row through the root builder, with the collection as parent.
		component.setHeight(metaObject.getHeight());
	}
}
