/*
 * Plugs the data-migration model into the generic AbstractLoad. Every root element yields a fresh
 * MetaDataMigration whatever its content. The base class is given the plain action map and the
 * extend action map as its two tables of element actions.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import org.w3c.dom.Element;

public class MetaDataMigrationLoad extends AbstractLoad {

    public MetaDataMigrationLoad(int runType) {
        super(runType);
    }

    @Override
    protected AbstractMetaObject newRootMetaObject(Element rootElement) {
        return new MetaDataMigration();
    }

    @Override
    protected IMetaActionMap getActionMap() {
        return MetaDataMigrationActionMap.getInstance();
    }
    
	@Override
	protected IMetaActionMap getExtendActionMap() {
		return MetaDataMigrationExtendActionMap.getInstance();
	}

}
