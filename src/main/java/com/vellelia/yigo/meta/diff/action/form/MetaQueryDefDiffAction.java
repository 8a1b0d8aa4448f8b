/*
 * Records and replays changes to a query definition's two children, its statement and its
 * parameter collection. divideSubNode compares the old and new children through
 * MetaDiffUtil.diffOnlyUpdate and attaches any change to the given diff node. mergeDiffNode later
 * walks that node and, for each update, replaces the matching child of the base definition with a
 * clone of the updated object. Only the update hook is overridden, so each child is treated as one
 * unit that is swapped whole.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

public class MetaQueryDefDiffAction extends AbstractMetaDiffAction<MetaQueryDef> {

    @Override
    public boolean mergeDiffNode(MetaQueryDef baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
            IDiffContext context) throws Exception {
        // The switch keys on the tag name of the updated object, so only objects tagged Statement
        // or ParameterCollection change the base; any other tag falls through to the empty
        // default.
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                switch (meta.getTagName()) {
                case "Statement":
                    // A clone is stored rather than the diff node's own object, so the base
                    // definition and the diff do not end up holding the same instance.
                    baseMeta.setStatement((MetaStatement) meta.clone());
                    break;
                case "ParameterCollection":
                    baseMeta.setParameterCollection((MetaParameterCollection) meta.clone());
                    break;
                default:
                    break;
                }
            }
        });
        
        // The method returns true on every path; failures can only surface as exceptions thrown
        // from mergeDiff.
        return true;
    }

    @Override
    public void divideSubNode(MetaQueryDef oldMeta, MetaQueryDef newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Both children are compared only for whole-object updates, which lines up with
        // mergeUpdate being the only merge hook that this class handles.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getStatement(), newMeta.getStatement(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getParameterCollection(), newMeta.getParameterCollection(), diffNode, (IDiffMetaEnv) context.getEnv());
    }
}
