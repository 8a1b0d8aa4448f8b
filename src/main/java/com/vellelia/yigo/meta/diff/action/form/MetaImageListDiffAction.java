/*
 * Merges and computes differences for an image list control on top of the inherited component
 * handling. Its image items are treated as a keyed collection, and its click script as a single
 * child that is replaced as a whole. divideSubNode records item additions, deletions and moves,
 * plus any OnClick change, into the diff node. mergeDiffNode replays the same kinds of entries
 * onto a base image list.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

public class MetaImageListDiffAction extends MetaComponentDiffAction<MetaImageList> {

	@Override
    public boolean mergeDiffNode(final MetaImageList baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // Component-level properties are merged before the image items and the click script are
        // handled.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);

        // Built once per merge and shared by the delete, add and move callbacks below, so all
        // three act on the same keyed view of the base list's items.
        final IKeyPairElements<MetaImageListItem> imageItemAll = CollectionUtil.trans2KeyPairElements(baseMeta.getProperties());
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // Only an update tagged OnClick is applied, and a clone of the diff's script is
                // stored rather than the diff's own object; updates with any other tag are ignored
                // by this callback.
                switch (meta.getTagName()) {
                    case "OnClick":
                        baseMeta.setOnClick((MetaBaseScript) meta.clone());
                        break;
                }
            }

            @Override
            public void mergeDelete(MetaDelete meta) {
                imageItemAll.deleteElement(meta);
            }

            @Override
            public void mergeAdd(MetaAdd metaAdd) {
                imageItemAll.addElement(metaAdd);
            }

            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
                imageItemAll.moveElements(moveCollection);
                // Returns true after every move, whatever the move contained.
                return true;
            }
        });

        return true;
    }

    @Override
    public void divideSubNode(MetaImageList oldMeta, MetaImageList newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Parent comparison runs first; the image items and then the OnClick script are compared
        // after it, each writing into the same diff node.
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        MetaImageListProperties oldImageItems = oldMeta.getProperties();
        MetaImageListProperties newImageItems = newMeta.getProperties();
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldImageItems), CollectionUtil.trans2KeyPairElements(newImageItems),
        		diffNode, metaDiff, oldMeta, oldParent, context);
        // OnClick is compared only as an update, matching the single OnClick case handled in
        // mergeUpdate.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
    }
}
