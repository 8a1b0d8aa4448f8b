/*
 * Diffs and merges the single root component of a sub-detail container, on top of the component
 * handling in MetaComponentDiffAction. divideSubNode runs the superclass diff and then compares
 * the old and new roots with diffKeyPairObject, which records on the node how the root changed.
 * mergeDiffNode runs the superclass merge and then maps any delete to clearing the root and any
 * add to setting it.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

public class MetaSubDetailDiffAction extends MetaComponentDiffAction<MetaSubDetail> {

    @Override
    public boolean mergeDiffNode(MetaSubDetail baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
            IDiffContext context) throws Exception {
        // The superclass merge goes first, so the root change is applied after the component-level
        // properties.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            
            @Override
            public void mergeDelete(MetaDelete meta) {
                // The content of the delete entry is not inspected: any delete on this node leaves
                // the base with no root.
                baseMeta.setRoot(null);
            }
            
            @Override
            public void mergeAdd(MetaAdd meta) {
                // The added object is cast to MetaComponent and stored as it is, without a clone.
                // If a delete and an add both reach this node, they run in the order mergeDiff
                // delivers them.
                baseMeta.setRoot((MetaComponent) meta.getBase());
            }
        });
        
        return true;
    }
    
    @Override
    public void divideSubNode(MetaSubDetail oldMeta, MetaSubDetail newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        // The roots are compared as one keyed object, which gives diff entries that the add and
        // delete callbacks above turn back into root changes.
        MetaDiffUtil.diffKeyPairObject(oldMeta.getRoot(), newMeta.getRoot(), diffNode, metaDiff, oldMeta, context);
    }
}
