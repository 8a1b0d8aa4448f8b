/*
 * Builds the row-definition collection of a grid layout panel from its meta counterpart. load
 * copies the row height and row gap, then walks the meta rows in iterator order, builds each one
 * through the root builder and appends the resulting RowDef.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDefCollection;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.Iterator;

public class RowDefCollectionBuilder extends AbstractModelBuilder<RowDefCollection,MetaRowDefCollection>{

	@Override
	public RowDefCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaRowDefCollection metaObject,Object metaOuter) throws Throwable{
		return new RowDefCollection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,Form root,
			AbstractModelObject parent,RowDefCollection component, MetaRowDefCollection metaObject, Object metaOuter,IModelBuilderHook buildHook) throws Throwable {
		// Row height and gap are set before any row is built, so they are in place even when the
		// meta collection holds no rows.
		component.setRowHeight(metaObject.getRowHeight());
		component.setRowGap(metaObject.getRowGap());
		Iterator<MetaRowDef> itRowDef = metaObject.iterator();
		MetaRowDef metaRowDef = null;
		while(itRowDef.hasNext()){
			metaRowDef = itRowDef.next();
			// Each row is built with no layout or hook; a result that is not a RowDef fails the
			// cast with a ClassCastException, and appending in iterator order keeps meta row
			// order.
			RowDef rowDefModel = (RowDef)builder.build(builder, root,component, metaRowDef, null, null);
			component.addRowDef(rowDefModel);
		}
	}
	
}
