/*
 * Loads one data-map resource through the resolver and parses it as XML into the inherited root
 * meta object, closing the stream whether or not parsing succeeds.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.InputStream;

final class ResDataMapLoad extends MetaMapLoad {
	
	private ResDataMapScanLoad owner;

	ResDataMapLoad(ResDataMapScanLoad owner, int runType) {
		super(runType);
		this.owner = owner;
	}

	@Override
	public void load(IMetaResolver manager, String suff) throws Exception {
		this.setResource(suff);
		InputStream inputStream = manager.read(suff, -1);
		try {
			// A missing resource leaves the root null, and ResDataMapScanLoad.loadMetaData then
			// skips the file.
			if (inputStream == null) {
				this.rootMetaObject = null;
			} else {
				this.load(DomHelper.createDocument(inputStream));
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
}
