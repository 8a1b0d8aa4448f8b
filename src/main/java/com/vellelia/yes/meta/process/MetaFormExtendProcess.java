package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * The default form extension step of the factory: applies the component extensions of the common
 * definitions to the form's components, then marks the components that others name as buddy.
 */
public class MetaFormExtendProcess {
	private IMetaFactory metaFactory = null;
	private MetaForm metaForm = null;

	public MetaFormExtendProcess(IMetaFactory metaFactory, MetaForm metaForm) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
	}

	public void process() throws Throwable {
		// The extensions run first, so MetaBuddyProcess works on the components as extended.
		new MetaComponentExtProcess(metaFactory, metaForm).process();
		new MetaBuddyProcess(metaForm).process();
	}
}
