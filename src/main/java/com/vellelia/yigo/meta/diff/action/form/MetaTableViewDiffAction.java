/*
 * Diffs and merges a table view's rows on top of the shared component handling. Both methods first
 * delegate to MetaComponentDiffAction, then handle the row collection. Rows are compared as
 * key-paired elements. Adds create the row collection when it is missing, and deletes go through
 * MetaDiffUtil.removeFromCollection on the keyless collection type.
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
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;

public class MetaTableViewDiffAction extends MetaComponentDiffAction<MetaTableView> {

	@Override
	public boolean mergeDiffNode(final MetaTableView baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		// Component-level changes are merged before rows, matching the order divideSubNode
		// recorded them in.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeAdd(MetaAdd meta) {
				// Only MetaTableRow bases are added, and the row object is appended directly.
				if (meta.getBase() instanceof MetaTableRow) {
					if (baseMeta.getRows() == null) {
						baseMeta.setRows(new MetaTableRowCollection());
					}
					baseMeta.getRows().add((MetaTableRow) meta.getBase());
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// The rows collection is cast to GenericNoKeyCollection, so removal by key is done
				// by the utility rather than by the collection.
				MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getRows());
			}
			
		});
		
		return true;
	}

	@Override
	public void divideSubNode(MetaTableView oldMeta, MetaTableView newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// The old rows collection is the parent and the view is the owner for the recorded row
		// changes.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRows()),
				CollectionUtil.trans2KeyPairElements(newMeta.getRows()), diffNode, metaDiff, 
				oldMeta.getRows(), oldMeta, context);
	}

}
