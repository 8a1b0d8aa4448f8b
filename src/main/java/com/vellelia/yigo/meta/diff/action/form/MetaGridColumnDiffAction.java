/*
 * Compares and merges the nested parts of a grid column. When a diff is built, the old and new
 * child-column collections are paired by key, and ColumnExpand is compared as an update-only part;
 * both results go under the given diff node. When a diff is applied, a merge callback replaces the
 * base column's ColumnExpand with a copy of the updated one and removes deleted child columns by
 * key. Only updates and deletions are handled on merge.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class MetaGridColumnDiffAction extends AbstractMetaDiffAction<MetaGridColumn> {
	
	@Override
	public boolean mergeDiffNode(MetaGridColumn baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch(meta.getTagName()) {
					case "ColumnExpand":
						// The clone is set so the base column does not share the ColumnExpand
						// object held by the diff.
						baseMeta.setMetaColumnExpand((MetaColumnExpand)meta.clone());
						break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// A column with no child columns has nothing to delete from, so the deletion is
				// dropped instead of passing a null collection on.
				if (baseMeta.getColumnCollection() == null) {
					return;
				}
				MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getColumnCollection());
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaGridColumn oldMeta, MetaGridColumn newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// 递归于ColumnCollection
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()), diffNode, 
				metaDiff, oldMeta.getColumnCollection(), oldMeta, context);
		
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getColumnExpand(), 
				newMeta.getColumnExpand(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
