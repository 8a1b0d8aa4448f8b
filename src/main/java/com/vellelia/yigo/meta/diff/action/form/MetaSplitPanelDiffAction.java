/*
 * Diffs and merges a split panel's split-size collection, on top of the panel handling in
 * MetaPanelDiffAction. divideSubNode runs the superclass diff and then compares the old and new
 * split sizes as a whole object. mergeDiffNode runs the superclass merge and then, for any update
 * that is a split-size collection, sets it on the base panel.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;

public class MetaSplitPanelDiffAction extends MetaPanelDiffAction<MetaSplitPanel> {

    @Override
    public boolean mergeDiffNode(MetaSplitPanel baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // Panel-level changes are merged first, before the split-size update is applied.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // The update is chosen by its runtime type rather than by tag name. The object
                // from the diff is assigned directly, without a clone.
                if (meta instanceof MetaSplitSizeCollection) {
                    baseMeta.setSplitSize((MetaSplitSizeCollection) meta);
                }
            }
        });
        
        return true;
    }

    @Override
    public void divideSubNode(MetaSplitPanel oldMeta, MetaSplitPanel newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        
        // Split sizes are only ever compared as one unit, so a change to any single size replaces
        // the whole collection on merge.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getSplitSize(), newMeta.getSplitSize(), diffNode, (IDiffMetaEnv) context.getEnv());
    }

}
