/*
 * Diffs and merges the Action script of an operation collection and nothing else. divideSubNode
 * records an Action update, and mergeDiffNode replays it by storing a clone. Any other child of
 * the collection is neither compared nor merged here.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaOperationCollectionDiffAction extends AbstractMetaDiffAction<MetaOperationCollection> {

    @Override
    public boolean mergeDiffNode(final MetaOperationCollection baseMeta, final MetaDiff metaDiff, final MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // Updates with any tag other than Action are ignored; the Action replacement is a
                // clone, so the base does not hold the diff's instance.
                switch (meta.getTagName()) {
                    case "Action":
                        baseMeta.setAction((MetaBaseScript) meta.clone());
                        break;
                }
            }
        });

        // Returns true whether or not any update matched.
        return true;
    }

    @Override
    public void divideSubNode(MetaOperationCollection oldMeta, MetaOperationCollection newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
                              MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Only the two Action scripts are compared, and a difference is recorded as an update on
        // the diff node.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getAction(), newMeta.getAction(), diffNode, (IDiffMetaEnv) context.getEnv());
    }

}
