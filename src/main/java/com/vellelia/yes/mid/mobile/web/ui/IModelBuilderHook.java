/*
 * Callback that maps a meta object to the builder to use for it.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IModelBuilderHook {
	
	AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> findBuilder(AbstractMetaObject meta);	

}
