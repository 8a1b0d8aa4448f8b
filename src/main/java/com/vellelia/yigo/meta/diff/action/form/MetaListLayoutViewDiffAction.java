/*
 * Merges and diffs the row layouts of a list layout view on top of the column and script handling
 * inherited from the list view action. Rows are compared as a keyed collection. During merge,
 * deletes remove a row by its key, and adds append a row layout, creating the collection when the
 * base has none.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;

public class MetaListLayoutViewDiffAction extends MetaListViewDiffAction<MetaListLayoutView> {

	@Override
	public boolean mergeDiffNode(final MetaListLayoutView baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeDelete(MetaDelete meta) {
				// With no row collection on the base there is nothing to remove, so the delete is
				// skipped rather than dereferencing null.
				if (baseMeta.getRowLayoutCollection() != null) {
					baseMeta.getRowLayoutCollection().remove(meta.getKey());
				}
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Only an added MetaRowLayout is applied; any other added object is left untouched
				// by this callback.
				if (meta.getBase() instanceof MetaRowLayout) {
					// A base with no rows first gets an empty collection, so the first added row
					// can still be stored.
					if (baseMeta.getRowLayoutCollection() == null) {
						baseMeta.setRowLayoutCollection(new MetaRowLayoutCollection());
					}
					baseMeta.getRowLayoutCollection().add((MetaRowLayout) meta.getBase());
				}
			}
		});

		return true;
	}

	@Override
	public void divideSubNode(MetaListLayoutView oldMeta, MetaListLayoutView newMeta,
			AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Row layouts are keyed and compared after the inherited column comparison; the old row
		// collection is passed as the parent of the items, with the old view above it.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRowLayoutCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getRowLayoutCollection()), diffNode,
				metaDiff, oldMeta.getRowLayoutCollection(), oldMeta, context);
	}
}
