package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a process definition; once the whole tree is read it is post-processed (links nodes and
 * transitions), whichever way the file came in.
 */
public class MetaProcessLoad extends AbstractLoad {

	public MetaProcessLoad(int runType) {
		super(runType);
	}

	@Override
	public void load(Document document) throws MetaException {
		// Post-processing must follow super.load so that it sees the complete tree, not a partly
		// read one.
		super.load(document);
		// If super.load leaves no root, post-processing is skipped instead of failing on null.
		if (this.rootMetaObject != null) {
			this.rootMetaObject.doPostProcess(0, null);
		}
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaProcess();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaProcessActionMap.getInstance();
	}
}
