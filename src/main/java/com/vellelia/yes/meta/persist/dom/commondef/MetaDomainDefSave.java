/*
 * Saves from a given root meta object using the same MetaDomainDefActionMap.getInstance() as
 * MetaDomainDefLoad, so both directions resolve elements through one action map.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaDomainDefSave extends AbstractSave {

    public MetaDomainDefSave(AbstractMetaObject rootMetaObject) {
        super(rootMetaObject);
    }

    @Override
    protected IMetaActionMap getActionMap() {
        return MetaDomainDefActionMap.getInstance();
    }

}
