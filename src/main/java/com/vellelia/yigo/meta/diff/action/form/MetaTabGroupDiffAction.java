/*
 * Diffs and merges the tab items of a tab group, on top of the component handling in
 * MetaComponentDiffAction. divideSubNode runs the superclass diff and then compares the old and
 * new item collections by key. mergeDiffNode runs the superclass merge and then applies deletes by
 * key and adds of tab items directly to the base item collection. Only deletes and adds are
 * handled here; moves and updates are not overridden.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;

public class MetaTabGroupDiffAction extends MetaComponentDiffAction<MetaTabGroup> {

    @Override
    public boolean mergeDiffNode(MetaTabGroup baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        metaDiffNode.mergeDiff(new IMergeDiffAction() {

            @Override
            public void mergeDelete(MetaDelete meta) {
                // Every delete on this node is applied by key with no tag check, with the
                // collection cast to GenericNoKeyCollection.
                MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getItemCollection());
            }

            @Override
            public void mergeAdd(MetaAdd meta) {
                // getItemCollection() must already be non-null here, since this path never creates
                // it. The new tab is appended as the same instance the diff holds, without a
                // clone.
                if (meta.getBase() instanceof MetaTabItem) {
                    baseMeta.getItemCollection().add((MetaTabItem) meta.getBase());
                }
            }
        });
        
        return true;
    }

    @Override
    public void divideSubNode(MetaTabGroup oldMeta, MetaTabGroup newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        
        // The key-based comparison can record adds, deletes and moves, but only the adds and
        // deletes have merge callbacks in this class.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getItemCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getItemCollection()), diffNode, metaDiff, oldMeta.getItemCollection(), oldMeta, context);
    }
}
