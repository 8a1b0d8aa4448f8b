/*
 * Diffs and merges the two scripts of an operation, its Action and its ExceptionHandler, each
 * treated as a single child replaced as a whole. divideSubNode compares them as updates into the
 * diff node. mergeDiffNode stores clones of the updated scripts on the base operation, matching
 * each one by tag name.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

/**
 * 用于比较{@link com.vellelia.yigo.meta.commondef.MetaOperation}
 *
 */
public class MetaOperationDiffAction extends AbstractMetaDiffAction<MetaOperation> {

    @Override
    public boolean mergeDiffNode(final MetaOperation baseMeta, final MetaDiff metaDiff, final MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // The tag name decides which setter runs, and each stores a clone; tags other than
                // these two are skipped.
                switch (meta.getTagName()) {
                    case "ExceptionHandler":
                        baseMeta.setExceptionHandler((MetaBaseScript) meta.clone());
                        break;
                    case "Action":
                        baseMeta.setAction((MetaBaseScript) meta.clone());
                        break;
                }
            }
        });

        // Returns true whether or not an update was applied.
        return true;
    }

    @Override
    public void divideSubNode(MetaOperation oldMeta, MetaOperation newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Action is compared before ExceptionHandler, and both comparisons use the same
        // environment taken from the context.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getAction(), newMeta.getAction(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getExceptionHandler(), newMeta.getExceptionHandler(), diffNode, (IDiffMetaEnv) context.getEnv());
    }

}
