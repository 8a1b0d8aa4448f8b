/*
 * Builds the column-definition collection of a grid layout panel from its meta counterpart. load
 * copies the column gap, then walks the meta columns in iterator order and hands each one back to
 * the root builder. Each result is appended to the collection.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;

import java.util.Iterator;

public class ColumnDefCollectionBuilder extends AbstractModelBuilder<ColumnDefCollection,MetaColumnDefCollection>{

	@Override
	public ColumnDefCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,
    		Form root,AbstractModelObject parent,MetaColumnDefCollection metaObject,Object metaOuter) throws Throwable{
		return new ColumnDefCollection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder,Form root,
			AbstractModelObject parent,ColumnDefCollection component, MetaColumnDefCollection metaObject, Object metaOuter,IModelBuilderHook buildHook) throws Throwable {
		component.setColumnGap(metaObject.getColumnGap());
		Iterator<MetaColumnDef> itColumnDef = metaObject.iterator();
		MetaColumnDef metaColumnDef = null;
		while(itColumnDef.hasNext()){
			metaColumnDef = itColumnDef.next();
			// The collection is passed as parent, and no layout or hook goes down to the column; a
			// result that is not a ColumnDef fails here with a ClassCastException.
			ColumnDef columnDefModel = (ColumnDef)builder.build(builder, root,component, metaColumnDef, null, null);
			// Appending in iterator order keeps the model's columns in meta order; an empty meta
			// collection leaves only the gap set.
			component.addColumnDef(columnDefModel);
		}
	}
}
