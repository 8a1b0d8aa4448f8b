/*
 * Loads a migration file as a diff: parsing follows MetaDataMigrationLoad, but the root object is
 * a MetaDiff and the element actions come from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaMigrationDiffLoad extends MetaDataMigrationLoad {

	public MetaMigrationDiffLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is ignored, so each root starts as a fresh, empty MetaDiff.
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The lookup is keyed by MetaDataMigrationLoad.class, replacing the superclass's own
		// action map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaDataMigrationLoad.class);
	}
}
