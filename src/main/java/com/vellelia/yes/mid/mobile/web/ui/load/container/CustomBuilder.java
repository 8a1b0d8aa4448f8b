/*
 * Builds a Custom model from MetaCustom metadata and carries its tag across. The tag is passed to
 * the constructor in newModel and set again in load after the shared base loading.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.container;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.Custom;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class CustomBuilder extends BaseComponentBuilder<Custom, MetaCustom> {

	@Override
	public Custom newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaCustom metaObj, Object metaParent) throws Throwable {
		return new Custom(form, parent, metaObj.getTag());
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel, AbstractModelObject parent, Custom model, MetaCustom meta,
			Object metaParent, IModelBuilderHook hook) throws Throwable {
		super.load(builder, formModel, parent, model, meta, metaParent, hook);
		
		// Applied after super.load, so the metadata's tag is what the model holds once loading
		// ends.
		model.setTag(meta.getTag());
	}
}
