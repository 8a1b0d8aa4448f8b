/*
 * Extends component diffing to tree views: their column collection, row click and double-click
 * scripts, and data source. divideSubNode first runs the parent comparison, then matches columns
 * by key and records the three single values as update-only entries. mergeDiffNode first lets the
 * parent merge component-level entries, then applies updates, column deletes and column adds onto
 * the base tree view. Column-level details are handled separately by the column diff action.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;

public class MetaTreeViewDiffAction extends MetaComponentDiffAction<MetaTreeView> {

	@Override
	public boolean mergeDiffNode(final MetaTreeView baseMeta, MetaDiff metaDiff,
			MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// Component-level entries are merged before the tree-view callback runs.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
				case "RowClick":
					// The script from the diff entry is set as is, without the clone the column
					// action makes.
					baseMeta.setRowClick((MetaBaseScript) meta);
					break;
				case "RowDblClick":
					baseMeta.setRowDblClick((MetaBaseScript) meta);
					break;
				case "TreeViewDataSource":
					baseMeta.setDataSource((MetaTreeViewDataSource) meta);
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// Every delete entry is treated as a column removal and matched by key in the
				// column collection.
				MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getColumnCollection());
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Add entries whose base object is not a column are ignored.
				if (meta.getBase() instanceof MetaTreeViewColumn) {
					// A base tree view with no columns gets an empty collection, so the first
					// added column has somewhere to go.
					if (baseMeta.getColumnCollection() == null) {
						baseMeta.setColumnCollection(new MetaTreeViewColumnCollection());
					}
					
					baseMeta.getColumnCollection().add((MetaTreeViewColumn) meta.getBase());
				}
			}
		});

		return true;
	}

	@Override
	public void divideSubNode(MetaTreeView oldMeta, MetaTreeView newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
			IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
		// Both column collections become key pairs so columns are matched by key; the old
		// collection and tree view are passed as the context for the entries.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()),
				diffNode, metaDiff, oldMeta.getColumnCollection(), oldMeta, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getDataSource(), newMeta.getDataSource(), diffNode, (IDiffMetaEnv) context.getEnv());
	}
}
