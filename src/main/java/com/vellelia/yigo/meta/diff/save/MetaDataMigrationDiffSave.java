/*
 * Saves a data migration meta object through the inherited saving logic, except that getActionMap
 * fetches its action map from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.save;

import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

public class MetaDataMigrationDiffSave extends MetaDataMigrationSave {

	public MetaDataMigrationDiffSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Looks up with MetaDataMigrationSave.class, so the map registered for the parent saver is
		// used.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaDataMigrationSave.class);
	}

}
