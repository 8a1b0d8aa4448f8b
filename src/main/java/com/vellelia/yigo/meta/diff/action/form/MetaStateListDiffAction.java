/*
 * Diffs and merges the state items held in a state list's properties, on top of the component
 * handling in MetaComponentDiffAction. divideSubNode runs the superclass diff and then compares
 * the old and new state items by key. mergeDiffNode runs the superclass merge and builds a keyed
 * view of the base state items. Deletes tagged StateItem, adds of state items and all moves go
 * through that view. An update to the StateItemCollection replaces the whole collection with a
 * clone.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaStateList;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateListProperties;

public class MetaStateListDiffAction extends MetaComponentDiffAction<MetaStateList> {

    @Override
    public boolean mergeDiffNode(MetaStateList baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
            IDiffContext context) throws Exception {
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        // getProperties() must be non-null on the base list, because it is dereferenced here
        // before any callback runs.
        final IKeyPairElements<MetaStateItem> stateItems = CollectionUtil.trans2KeyPairElements(baseMeta.getProperties().getItems());

        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                switch (meta.getTagName()) {
                    case "StateItemCollection":
                        // A whole-collection update replaces the items on the shared properties
                        // object. The keyed view above was built from the earlier items.
                        baseMeta.getProperties().setItems((MetaStateItemCollection) meta.clone());
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void mergeDelete(MetaDelete meta) {
                switch (meta.getDeleteTag()) {
                    case "StateItem":
                        // Only deletes tagged StateItem are applied; other delete tags are
                        // ignored.
                        stateItems.deleteElement(meta);
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void mergeAdd(MetaAdd meta) {
              // The add is filtered by the type of the added object, not by its container tag as
              // in the segmented control.
              if (meta.getBase() instanceof MetaStateItem) {
                  stateItems.addElement(meta);
              }
            }
            
            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
              // The whole move collection is applied with no tag filtering, so it relies on this
              // node carrying only state-item moves.
              stateItems.moveElements(moveCollection);
              return true;
            }
        });        
        return true;
    }

    @Override
    public void divideSubNode(MetaStateList oldMeta, MetaStateList newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        
        // Both old and new properties must be non-null, because getItems() is called on each of
        // them.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getProperties().getItems()), CollectionUtil.trans2KeyPairElements(newMeta.getProperties().getItems()), diffNode, metaDiff, oldMeta.getProperties().getItems(), oldMeta, context);
    }
}
