/*
 * Finds the builder to use for a given metadata object.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IModelBuilderHook {

	AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> findBuilder(AbstractMetaObject meta);

}
