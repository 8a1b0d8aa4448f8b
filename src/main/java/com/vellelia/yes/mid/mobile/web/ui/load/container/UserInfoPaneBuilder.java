/*
 * Pairs the Custom model type with MetaCustom metadata under the shared component-builder base,
 * but newModel returns null for every input. Loading is not overridden, so it is left to the
 * inherited behaviour.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.container;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.Custom;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class UserInfoPaneBuilder extends BaseComponentBuilder<Custom, MetaCustom> {

	@Override
	public Custom newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaCustom metaObj, Object metaParent) throws Throwable {
		return null;
	}
}
