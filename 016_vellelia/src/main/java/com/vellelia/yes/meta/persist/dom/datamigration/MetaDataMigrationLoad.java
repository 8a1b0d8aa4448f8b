/*
 * Loads a data-migration definition from a DOM tree. The base loader gets a new MetaDataMigration
 * as its root object and uses the shared migration action map to handle each element.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import org.w3c.dom.Element;

public class MetaDataMigrationLoad extends AbstractLoad {
	public MetaDataMigrationLoad(int runtimeStyle) {
		super(runtimeStyle);
	}

	/**
	 * The root element is never inspected, so every document starts from an empty
	 * MetaDataMigration.
	 */
	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaDataMigration();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataMigrationActionMap.getInstance();
	}
}
