/*
 * Lets a sub-detail metadata node be built as its root component. build is overridden to fetch
 * from UIBuilderMap the builder for the root's tag name and pass it the same root builder, form,
 * parent, layout and hook, so the model returned is the root's. newModel and load are stubs that
 * produce or change nothing.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.UIBuilderMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

public class SubDetailBuilder extends AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> {

	public SubDetailBuilder() {
	}
	
	@Override
	public AbstractModelObject newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			AbstractMetaObject meta, Object layout) throws Throwable {
		return null;
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, AbstractModelObject model,
			AbstractMetaObject meta, Object layout, IModelBuilderHook hook) throws Throwable {
	}
	
	@Override
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			AbstractMetaObject meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The cast requires meta to be a MetaSubDetail; any other metadata type throws
		// ClassCastException before anything is built.
		MetaSubDetail subDetail = (MetaSubDetail) meta;
		
		MetaComponent root =  subDetail.getRoot();
		AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> panelBuilder = UIBuilderMap.getBuilder(root.getTagName());
		// The sub-detail adds no level of its own: the root is built with the parent passed in
		// here.
		return panelBuilder.build(builder, form, parent, root, layout, hook);
	}
}
