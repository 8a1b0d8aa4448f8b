/*
 * Contract for looking up a source form's extension form, where newInstance yields a fresh
 * provider for each use.
 */
package com.vellelia.yigo.mid.web.util;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IExtensionProvider {

	IExtensionProvider newInstance();

	MetaForm getExtMetaForm(DefaultContext context, MetaForm sourceForm) throws Throwable;

}
