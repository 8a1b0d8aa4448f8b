/*
 * Builds a StatusBar model from its metadata. newModel creates it already bound to the form and
 * parent. load then runs the shared component loading from BaseComponentBuilder before copying the
 * key and caption.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.bar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.bar.StatusBar;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.bar.MetaStatusBar;

public class StatusBarBuilder extends BaseComponentBuilder<StatusBar, MetaStatusBar> {

	@Override
	public StatusBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaStatusBar meta, Object layout) throws Throwable {
		return new StatusBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel,
			AbstractModelObject parent, StatusBar model, MetaStatusBar meta, Object layoutXML, IModelBuilderHook hook)
			throws Throwable {
		// The shared component properties are loaded first, so the key and caption below are
		// applied after anything the base loading assigns.
		super.load(builder, formModel, parent, model, meta, layoutXML, hook);
		model.setKey(meta.getKey());
		model.setCaption(meta.getCaption());
	}

}
