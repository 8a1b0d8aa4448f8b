/*
 * Records and replays changes to a query's statement list and parameter collection. divideSubNode
 * diffs the old and new statements and parameters with diffOnlyUpdate and hangs the results on the
 * diff node. mergeDiffNode replays those updates onto a base query. Statements are rebuilt rather
 * than patched: the first Statement update empties the base list, and every Statement update, that
 * first one included, appends a clone. The bFirstUpdate flag carries that state across the
 * callbacks of one merge.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaStatementCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaQueryDiffAction extends AbstractMetaDiffAction<MetaQuery> {

    /**
     * Lives on the action instance rather than as a local because the anonymous merge callback
     * must write to it, and Java only lets inner classes capture effectively final locals.
     */
    private boolean bFirstUpdate = true;
    
    @Override
    public boolean mergeDiffNode(MetaQuery baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
            IDiffContext context) throws Exception {
        // Reset on every call, because the same action instance may merge more than one node and a
        // flag left false would skip the clearing step.
        bFirstUpdate = true;
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                switch (meta.getTagName()) {
                    case "Statement":
                        // Example: the base holds statements A and B, and the node carries updates
                        // X and then Y. The first update creates the collection if it is missing,
                        // clears it and adds X. The second update only adds Y, so the result is X,
                        // Y.
                        if (bFirstUpdate) {
                            if (baseMeta.getStatements() == null) {
                                baseMeta.setStatements(new MetaStatementCollection());
                            }
                            baseMeta.getStatements().clear();
                            bFirstUpdate = false;
                        }
                        baseMeta.getStatements().add((MetaStatement) meta.clone());
                        break;
                    case "ParameterCollection":
                        // The parameter collection has no such rebuild step; each update simply
                        // replaces the whole collection with a clone.
                        baseMeta.setParameters((MetaParameterCollection) meta.clone());
                        break;
                    default:
                        break;
                }
            }
        });
        return true;
    }

    @Override
    public void divideSubNode(MetaQuery oldMeta, MetaQuery newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Both fields are compared for updates only, so a changed statement list reaches the merge
        // as updated Statement objects, which the rebuild above puts back together.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getStatements(), newMeta.getStatements(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getParameters(), newMeta.getParameters(), diffNode, (IDiffMetaEnv) context.getEnv());
    }

}
