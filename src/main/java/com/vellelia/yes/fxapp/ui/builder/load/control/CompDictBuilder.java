/*
 * Builds a CompDict control. create constructs it with the metadata's properties. build attaches a
 * dict handler that DictHandlerFactory chooses from the form, key and properties, plus the form's
 * unit value handler.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.dict.CompDict;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class CompDictBuilder extends BaseComponentBuilder<CompDict, MetaCompDict> {

	@Override
	public CompDict build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaCompDict meta, Object layout, IComponentBuilderHook hook) throws Throwable {

		// The caller's hook is forwarded to the inherited build.
		CompDict compDict = super.build(builder, form, parent, meta, layout, hook);

		// The kind of handler is left to the factory, which receives the same properties object
		// that the constructor got.
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, meta.getKey(), meta.getProperties());
		
		compDict.setHandler(handler);
		compDict.setValueHandler(form.getUnitValueHandler());
		
		return compDict;
	}

	@Override
	public CompDict create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaCompDict meta, Object layout) throws Throwable {

		// If construction throws, the stack trace is printed and null is returned, so the caller
		// receives null rather than an exception.
		try {
			return new CompDict(form, parent, meta.getProperties());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

}
