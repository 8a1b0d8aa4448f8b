/*
 * Loads a MetaDataStruct from an XML document through AbstractLoad, using the shared
 * data-structure action map and no extension map. Once the base load is done, it runs
 * post-processing on the root object.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;

import java.io.InputStream;

import org.apache.commons.lang3.NotImplementedException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructLoad extends AbstractLoad {

	public MetaDataStructLoad(int formulaVer) {
		super(formulaVer);
	}

	/**
	 * The element is not inspected, and a new MetaDataStruct is returned each time.
	 */
	protected AbstractMetaObject newRootMetaObject(Element metaElm) {
		return new MetaDataStruct();
	}

	public void load(InputStream is) throws Throwable {
		throw new NotImplementedException("Code is not implemented");
	}

	@Override
	public void load(Document xmlDoc) throws MetaException {
		// Post-processing must come after super.load, because the root object is only available
		// once the base load has run. The null check covers a load that produced no root object.
		super.load(xmlDoc);
		if (rootMetaObject != null)
			rootMetaObject.doPostProcess(0, null);
	}

	public void load(IMetaResolver resolver, String name) throws Exception {
		throw new NotImplementedException("Code is not implemented");
	}

	protected IMetaActionMap getActionMap() {
		return MetaDataStructActionMap.getInstance();
	}

	/**
	 * No extension actions are used, and checkExtend rejects every child.
	 */
	protected IMetaActionMap getExtendActionMap() {
		return null;
	}

	public boolean checkExtend(AbstractMetaObject parent, Object childObj) {
		return false;
	}
}
