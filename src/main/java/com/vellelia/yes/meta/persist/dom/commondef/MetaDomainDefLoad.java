/*
 * Loads a domain definition by giving AbstractLoad the run type, a new empty MetaDomainDef as root
 * regardless of the root element, and MetaDomainDefActionMap.getInstance() for the per-element
 * actions.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.domain.MetaDomainDef;

import org.w3c.dom.Element;

public class MetaDomainDefLoad extends AbstractLoad {

    public MetaDomainDefLoad(int runType) {
        super(runType);
    }

    @Override
    protected AbstractMetaObject newRootMetaObject(Element root) {
        return new MetaDomainDef();
    }

    @Override
    protected IMetaActionMap getActionMap() {
        return MetaDomainDefActionMap.getInstance();
    }

}
