/*
 * Holds a list of process administrators and builds each child from its tag name, choosing one of
 * three administrator subclasses.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.processadministrator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaAdministratorCollection extends AbstractBPMNoKeyCollection<Administrator> {

    public static final String TAG_NAME = "AdministratorCollection";

    @Override
    protected Administrator createChildMetaElement(String tagName) {
        Administrator child = null;
        if (tagName.equalsIgnoreCase("DictAdministrator")) {
            child = new MetaDictAdministrator();
        } else if (tagName.equalsIgnoreCase(MetaMidFormulaAdministrator.TAG_NAME)) {
            child = new MetaMidFormulaAdministrator();
        } else if (tagName.equalsIgnoreCase("QueryAdministrator")) {
            child = new MetaQueryAdministrator();
        }
        return child;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaAdministratorCollection();
    }
}
