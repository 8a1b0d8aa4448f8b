/*
 * Supplies the base loader with a new MetaArchiveSetting root and a new settings action map, for
 * reading archive settings.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaArchiveSettingLoad extends AbstractLoad {
	public MetaArchiveSettingLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaArchiveSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// A new map is built for each call, as the archive loader also does.
		return new MetaArchiveSettingActionMap();
	}

}
