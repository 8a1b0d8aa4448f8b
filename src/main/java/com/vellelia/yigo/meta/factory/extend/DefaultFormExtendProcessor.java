/*
 * Default form-extension step: each call builds a new MetaFormExtendProcess for the given factory
 * and form and runs it, and any Throwable it raises reaches the caller.
 */
package com.vellelia.yigo.meta.factory.extend;

import com.vellelia.yes.meta.process.MetaFormExtendProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

public class DefaultFormExtendProcessor implements IFormExtendProcessor {

	@Override
	public void process(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		MetaFormExtendProcess processor = new MetaFormExtendProcess(metaFactory, metaForm);
		processor.process();
	}

}
