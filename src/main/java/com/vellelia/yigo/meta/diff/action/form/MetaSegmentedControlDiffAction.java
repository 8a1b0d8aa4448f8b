/*
 * Diffs and merges a segmented control: its own items, its formula items script and its query
 * definition, on top of the component-level handling in MetaComponentDiffAction. divideSubNode
 * first runs the superclass diff, then compares the items as a keyed collection and compares the
 * script and query definition as whole objects. mergeDiffNode first runs the superclass merge,
 * then builds a keyed view of the base items. Item deletes, adds and moves go through that keyed
 * view. Updates to the script, the item collection or the query definition replace those fields
 * with clones.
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
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

public class MetaSegmentedControlDiffAction extends MetaComponentDiffAction<MetaSegmentedControl> {

    @Override
    public boolean mergeDiffNode(MetaSegmentedControl baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // The superclass merge runs first, so component-level properties are applied before the
        // control-specific children.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        
        // The keyed view is built once, before any callback runs, and the delete, add and move
        // callbacks below all share it.
        final IKeyPairElements<MetaDefaultItem> items = CollectionUtil.trans2KeyPairElements(baseMeta.getItems());
        
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                switch (meta.getTagName()) {
                    case "FormulaItems":
                        baseMeta.setFormulaItems((MetaBaseScript) meta.clone());
                        break;
                    case "ListBoxItemCollection":
                        // A whole-collection update replaces the items field with a clone. The
                        // keyed view built above was created from the earlier value of getItems().
                        baseMeta.setItems((MetaListBoxItemCollection) meta.clone());
                        break;
                    case "QueryDef":
                        baseMeta.setQueryDef((MetaQueryDef) meta.clone());
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void mergeDelete(MetaDelete meta) {
                // Deletes are matched on the element tag Item, while adds below are matched on the
                // container tag ListBoxItemCollection. The two switches test different properties
                // of the diff entry.
                switch (meta.getDeleteTag()) {
                    case "Item":
                        items.deleteElement(meta);
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void mergeAdd(MetaAdd meta) {
                switch (meta.getContainerTag()) {
                    case "ListBoxItemCollection":
                        // addElement receives the whole MetaAdd, so placing the new item is left
                        // to the keyed view.
                        items.addElement(meta);
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
                // The move collection is filtered down to entries tagged Item before it is
                // applied, so moves with any other tag do not reorder the items.
                items.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[]{"Item"}));
                return true;
            }
        });        
        
        return true;
    }

    @Override
    public void divideSubNode(MetaSegmentedControl oldMeta, MetaSegmentedControl newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        
        // The items are compared by key, which yields the add, delete and move entries that
        // mergeDiffNode handles. The old collection and the old control are passed along as the
        // parent context.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getItems()), CollectionUtil.trans2KeyPairElements(newMeta.getItems()), diffNode, metaDiff, oldMeta.getItems(), oldMeta, context);
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormulaItems(), newMeta.getFormulaItems(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getQueryDef(), newMeta.getQueryDef(), diffNode, (IDiffMetaEnv) context.getEnv());
    }

}
