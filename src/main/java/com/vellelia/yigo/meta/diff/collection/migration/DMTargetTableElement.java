/*
 * Wraps a MetaDMTargetTable as a linked element keyed by its table key. The empty container key
 * keeps every target table at top level.
 */
package com.vellelia.yigo.meta.diff.collection.migration;

import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class DMTargetTableElement extends AbstractKeyPairElement<MetaDMTargetTable> {

    public DMTargetTableElement(MetaDMTargetTable meta,
            DMTargetTableElement privious, DMTargetTableElement next) {
        super(meta, privious, next);
    }
    
    @Override
    public String getKey() {
        return this.getMeta().getTableKey();
    }
    
    @Override
    public String getContainerKey(){
        return "";
    }
}
