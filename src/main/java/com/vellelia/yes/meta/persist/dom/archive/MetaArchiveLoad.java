/*
 * Loads an archive definition through the base loader, then runs post-processing on the root
 * object once the whole document has been read. The action map comes from a new instance on each
 * call.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;

import org.w3c.dom.Element;

/** 档案 */
public class MetaArchiveLoad extends AbstractLoad {
	public MetaArchiveLoad(int runType) {
		super(runType);
	}
	@Override
	public void load(IMetaResolver resolver, String resource) throws Exception {
		// Post-processing has to wait until the base load returns, so it sees the fully built
		// tree. If no root object was set, it is skipped.
		super.load(resolver, resource);
		if (this.rootMetaObject != null) {
			this.rootMetaObject.doPostProcess(0,null);
		}
	}
	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaArchive();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Unlike the app maps, a new archive action map is built for each call instead of reusing
		// one shared instance.
		return new MetaArchiveActionMap();
	}

}
