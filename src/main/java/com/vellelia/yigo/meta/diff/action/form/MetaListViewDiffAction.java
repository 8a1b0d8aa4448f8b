/*
 * Shared merge and diff handling for list views and their subclasses, such as the list layout view
 * action. Columns form a keyed collection that can be added to, deleted from and reordered. The
 * three row event scripts and the row definition are single children replaced as a whole.
 * divideSubNode writes column and child changes into a diff node after the component comparison,
 * and mergeDiffNode replays them onto a base view through one shared keyed view of its columns.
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
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;

public class MetaListViewDiffAction<T extends MetaListView> extends MetaComponentDiffAction<T> {

    @Override
    public boolean mergeDiffNode(final T baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // The component-level merge runs before columns and scripts are applied.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        // One keyed view is built per merge and used by the delete, add and move callbacks, so all
        // of them act on the same column collection.
        final IKeyPairElements<MetaListViewColumn> columnAll = CollectionUtil.trans2KeyPairElements(baseMeta.getColumnCollection());

        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // Each listed tag maps to one setter and the diff's object is stored as given;
                // tags not listed are ignored.
                switch (meta.getTagName()) {
                    case "RowClick":
                        baseMeta.setRowClick((MetaBaseScript) meta);
                        break;
                    case "RowDblClick":
                        baseMeta.setRowDblClick((MetaBaseScript) meta);
                        break;
                    case "FocusRowChanged":
                        baseMeta.setFocusRowChanged((MetaBaseScript) meta);
                        break;
                    // A ListViewRow update replaces the whole row definition instead of merging
                    // into it.
                    case "ListViewRow":
						baseMeta.setRow((MetaListViewRow) meta);
						break;
                }
            }

            @Override
            public void mergeDelete(MetaDelete meta) {
                columnAll.deleteElement(meta);
            }

            @Override
            public void mergeAdd(MetaAdd meta) {
                columnAll.addElement(meta);
            }

            @Override
            public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
                // Reorders the base columns as the move entry describes, then returns true for
                // every move.
                columnAll.moveElements(moveCollection);
                return true;
            }
        });

        return true;
    }

    @Override
    public void divideSubNode(T oldMeta, T newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
        // Columns are compared by key; the old column collection and the old view are passed as
        // the parents for recorded entries.
        MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()),
                diffNode, metaDiff, oldMeta.getColumnCollection(), oldMeta, context);
        // The three row event scripts and the row definition are each compared only for updates,
        // in the same order that mergeUpdate checks their tags.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), newMeta.getFocusRowChanged(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getRow(), newMeta.getRow(), diffNode, (IDiffMetaEnv) context.getEnv());

    }
}
