/*
 * Compares and merges the contents of a grid row: its cells, which are treated as the row's own
 * keyed collection, its UI check rules, and its RowExpand and RowTree parts. divideSubNode pairs
 * old and new cells and check rules by key, and compares the two expansion parts as update-only
 * elements. mergeDiffNode wraps the base row and its check-rule collection as key-pair elements
 * once. It then registers a callback that sends each update, delete, add and move to the matching
 * setter or wrapper by tag, and ignores unknown tags.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;

public class MetaGridRowDiffAction extends AbstractMetaDiffAction<MetaGridRow> {

	@Override
	public boolean mergeDiffNode(MetaGridRow baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		// The row itself is passed, not a child collection, so cell adds, deletes and moves work
		// on the row's own elements.
		IKeyPairElements<MetaGridCell> cellAll = CollectionUtil.trans2KeyPairElements(baseMeta);
		IKeyPairElements<MetaUICheckRule> checkRuleCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getCheckRuleCollection());
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
					case "UICheckRuleCollection":
						baseMeta.setCheckRuleCollection((MetaUICheckRuleCollection)meta);
						break;
					case "RowExpand":
						baseMeta.setRowExpand((MetaRowExpand)meta);
						break;
					case "RowTree":
						baseMeta.setRowTree((MetaRowTree)meta);
						break;
				}
			}
			
			@Override
			public void mergeDelete(MetaDelete meta) {
				// Deletions are routed only by the deleted element's tag; a tag other than
				// UICheckRule or GridCell is ignored.
				switch (meta.getDeleteTag()) {
					case "UICheckRule":
						checkRuleCollection.deleteElement(meta);
						break;
					case "GridCell":
						cellAll.deleteElement(meta);
						break;
				}
			}
			
			@Override
			public void mergeAdd(MetaAdd meta) {
				// An add whose container is the row itself or a cell is treated as a cell add;
				// only adds inside the check-rule collection go to the rules.
				switch (meta.getContainerTag()) {
					case "UICheckRuleCollection":
						checkRuleCollection.addElement(meta);
						break;
					case "GridRow":
					case "GridCell":
						cellAll.addElement(meta);
						break;
				}
			}
			
			@Override
			public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
				// The move collection is split by tag, so cell moves and rule moves are applied to
				// their own wrappers, cells first.
				cellAll.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[]{"GridCell"}));
				checkRuleCollection.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[]{"UICheckRule"}));
				return true;
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaGridRow oldMeta, MetaGridRow newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// 递归于Row
				MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta), 
						CollectionUtil.trans2KeyPairElements(newMeta), diffNode, 
						metaDiff, oldMeta, null, context);
				
				// 递归于CheckRuleCollection
				MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getCheckRuleCollection()), 
						CollectionUtil.trans2KeyPairElements(newMeta.getCheckRuleCollection()), diffNode, 
						metaDiff, oldMeta.getCheckRuleCollection(), oldMeta, context);
				
				// RowExpand and RowTree are compared only for replacement, matching mergeUpdate,
				// which swaps each of them in whole.
				MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowExpand(), 
						newMeta.getRowExpand(), diffNode, (IDiffMetaEnv) context.getEnv());
				MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowTree(), 
						newMeta.getRowTree(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
