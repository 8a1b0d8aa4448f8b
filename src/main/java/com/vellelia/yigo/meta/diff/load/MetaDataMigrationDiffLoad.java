/*
 * Loads a data migration file as a diff: parsing follows MetaDataMigrationLoad, but the root
 * object is a MetaDiff and the element actions come from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaDataMigrationDiffLoad extends MetaDataMigrationLoad {

	public MetaDataMigrationDiffLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is not read; each call returns a new, empty MetaDiff.
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The lookup uses the base loader's class as the key, replacing the superclass's own
		// action map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaDataMigrationLoad.class);
	}
}
