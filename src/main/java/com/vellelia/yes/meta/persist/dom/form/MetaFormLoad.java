package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaForm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a form file into a MetaForm. While the file is read, MetaFormLoadContext gives the form
 * being built. parentForm is the form this one extends (Extend attribute), already loaded by the
 * caller; null for a form that extends none.
 */
public class MetaFormLoad extends AbstractLoad {

	private MetaForm parentForm = null;

	public MetaFormLoad(int runType) {
		super(runType);
	}

	public MetaFormLoad(int runType, MetaForm parentForm) {
		super(runType);
		this.parentForm = parentForm;
	}

	public MetaForm getParentForm() {
		return parentForm;
	}

	@Override
	public void load(Document document) throws MetaException {
		// The caller's form is restored in finally, so a nested load on this thread, or one that
		// throws, leaves the outer context unchanged.
		MetaForm previous = MetaFormLoadContext.getMetaForm();
		try {
			super.load(document);
		} finally {
			MetaFormLoadContext.setMetaForm(previous);
		}
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		MetaForm metaForm = new MetaForm();
		// Set when the root object is made, so actions run later in this load can find the form
		// through MetaFormLoadContext.
		MetaFormLoadContext.setMetaForm(metaForm);
		return metaForm;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
