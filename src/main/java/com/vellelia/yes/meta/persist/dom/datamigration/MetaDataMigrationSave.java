/*
 * Saves a data-migration object by passing it to the base saver along with the same shared action
 * map the loader uses.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaDataMigrationSave extends AbstractSave {
	public MetaDataMigrationSave(AbstractMetaObject obj) {
		super(obj);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataMigrationActionMap.getInstance();
	}
}
