/*
 * Creates pop view models from MetaPopView definitions and leaves the build sequence and loading
 * to the base component builder.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.PopView;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaPopView;

public class PopViewBuilder extends BaseComponentBuilder<PopView, MetaPopView> {

	@Override
	public PopView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPopView meta, Object layout) throws Throwable {
		// The form is passed as both form and parent, so the parent argument given to newModel
		// does not become the pop view's parent.
		PopView popView = new PopView(form, form);
		return popView;
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, PopView model, MetaPopView meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		// Adds nothing beyond the base component load.
		super.load(builder, form, parent, model, meta, layout, hook);
	}

}
