/*
 * Diffs and merges a split button: its OnClick script and its collection of dropdown items, on top
 * of the component handling in MetaComponentDiffAction. divideSubNode runs the superclass diff,
 * compares the OnClick script as a whole object and compares the dropdown items by key.
 * mergeDiffNode runs the superclass merge, then replaces OnClick on update. It removes an item by
 * key on delete, appends a clone on add and reorders items on move. The move step goes through a
 * keyed view built before the callbacks run, while deletes and adds act directly on the
 * collection.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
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
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

public class MetaSplitButtonDiffAction extends MetaComponentDiffAction<MetaSplitButton> {

    @Override
    public boolean mergeDiffNode(MetaSplitButton baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        
        // The keyed view reflects the item collection as it stood before the merge callbacks. Only
        // mergeMoveCollection uses it.
        final IKeyPairElements<MetaDropdownItem> itemsAll = CollectionUtil.trans2KeyPairElements(baseMeta.getItemCollection());
        
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                switch (meta.getTagName()) {
                    case "OnClick":
                        baseMeta.setOnClick((MetaBaseScript) meta.clone());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void mergeDelete(MetaDelete meta) {
                // No tag is checked here: the key of every delete on this node is looked up in the
                // item collection, with the collection cast to GenericNoKeyCollection.
                MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getItemCollection());
            }

            @Override
            public void mergeAdd(MetaAdd meta) {
                // Only added objects that are dropdown items are applied; any other kind of add is
                // ignored.
                if (meta.getBase() instanceof MetaDropdownItem) {
                    // The collection is created on first use, so an add can succeed on a base
                    // button that had no items yet.
                    if (baseMeta.getItemCollection() == null) {
                        baseMeta.setItemCollection(new MetaDropdownItemCollection());
                    }
                    // A clone is appended to the end of the collection. Any reordering is left to
                    // the move entries.
                    baseMeta.getItemCollection().add((MetaDropdownItem) meta.getBase().clone());
                }
            }
            
            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
                // Unlike the segmented control, the move collection is applied without filtering
                // by tag.
                itemsAll.moveElements(moveCollection);
                return true;
            }
        });
        
        return true;
    }

    @Override
    public void divideSubNode(MetaSplitButton oldMeta, MetaSplitButton newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
        // The OnClick script is compared as one object, while the dropdown items are compared by
        // key so that single items can be added, deleted or moved.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getItemCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getItemCollection()), diffNode, metaDiff, oldMeta.getItemCollection(), oldMeta, context);
    }

}
