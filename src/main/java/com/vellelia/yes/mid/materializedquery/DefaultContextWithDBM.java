/*
 * A DefaultContext built on a MidVE with three null arguments, whose newDBManager always calls
 * getNewDBManager on the manager given to the constructor.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

class DefaultContextWithDBM extends DefaultContext {
    IDBManager dbManager;
    
    public DefaultContextWithDBM(IDBManager dbManager) {
        super(new MidVE(null,null,null));
        this.dbManager = dbManager;
    }

    @Override
    public IDBManager newDBManager() throws Throwable {
        return dbManager.getNewDBManager();
    }

}
