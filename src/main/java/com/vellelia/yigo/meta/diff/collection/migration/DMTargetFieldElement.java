/*
 * Wraps a MetaDMTargetField as a linked element keyed by its field key. The empty container key
 * keeps every target field at top level.
 */
package com.vellelia.yigo.meta.diff.collection.migration;

import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class DMTargetFieldElement extends AbstractKeyPairElement<MetaDMTargetField> {

    public DMTargetFieldElement(MetaDMTargetField meta, DMTargetFieldElement privious,
            DMTargetFieldElement next) {
        super(meta, privious, next);
    }
    
    @Override
    public String getKey() {
        return this.getMeta().getFieldKey();
    }
    
    @Override
    public String getContainerKey() {
        return "";
    }
}
