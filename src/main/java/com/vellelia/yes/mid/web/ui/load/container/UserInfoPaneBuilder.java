/*
 * Declares a builder for custom-component definitions whose newModel returns null, so no model
 * object is created for such a component; load is not overridden and stays the inherited one.
 */
package com.vellelia.yes.mid.web.ui.load.container;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.Custom;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class UserInfoPaneBuilder extends BaseComponentBuilder<Custom, MetaCustom> {

	@Override
	public Custom newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaCustom metaObject, Object layoutInfo)
			throws Throwable {
		return null;
	}

}
