/*
 * Creates the dictionary handler for a form from a text field key and the dict control's
 * properties.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public interface IDictHandlerFactory {
	IDictHandler createDictHandler(final IForm form, final String textFieldKey, final MetaDictProperties cellProp) throws Throwable;
}
