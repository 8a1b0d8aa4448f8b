/*
 * Builds a CompDict model. newModel passes the definition's properties to the constructor. load
 * runs the shared base loading, calls setCompDict(true), and obtains a dictionary handler from
 * DictHandlerFactory for the component key and those properties. It then sets that handler and the
 * form's unit value handler on the model.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.CompDict;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class CompDictBuilder extends BaseComponentBuilder<CompDict, MetaCompDict> {

	@Override
	public CompDict newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaCompDict metaComponent, Object layoutInfo)
			throws Throwable {
		return new CompDict(formModel, parent, metaComponent.getProperties());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, CompDict dictModel, MetaCompDict metaDict, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, dictModel, metaDict, layoutInfo, hook);
		
		dictModel.setCompDict(true);

		// Which handler class comes back is decided inside DictHandlerFactory from the form, key
		// and properties, so the handler type is not fixed by this builder.
		IDictHandler idict = DictHandlerFactory.createDictHandler(formModel, metaDict.getKey(), metaDict.getProperties());
	  
		dictModel.setHandler(idict);
		
		dictModel.setValueHandler(formModel.getUnitValueHandler());
	}
}
