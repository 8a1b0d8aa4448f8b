/*
 * Diffs a data source only through its embedded data object, and applies nothing itself when
 * merging.
 */
package com.vellelia.yigo.meta.diff.action.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;

public class MetaDataSourceDiffAction extends AbstractMetaDiffAction<MetaDataSource> {
    @Override
    public boolean mergeDiffNode(MetaDataSource baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
            IDiffContext context) throws Exception {
        // Reports success without touching baseMeta, so no changes are applied at this level.
        return true;
    }

    @Override
    public void divideSubNode(MetaDataSource oldMeta, MetaDataSource newMeta, AbstractMetaObject oldParent,
            MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Only when both versions have a data object is it compared, keyed by the old object's key
        // and with oldMeta as the parent. If either side lacks one, no diff is recorded.
        if (oldMeta.getDataObject() != null && newMeta.getDataObject() != null) {
            doDivideSub(oldMeta.getDataObject().getKey(), oldMeta.getDataObject(), newMeta.getDataObject(), metaDiff,
                    oldMeta, context);
        }
    }
}
