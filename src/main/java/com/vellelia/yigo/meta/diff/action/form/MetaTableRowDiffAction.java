/*
 * Diffs and merges a table-view row across three parts: its root element, its row-action
 * collection, and five event scripts. divideSubNode records root changes under the root's key,
 * keyed action adds and deletes, and update-only changes for each script. mergeDiffNode replays
 * these onto a base row, matching script updates by tag name. The tag names in mergeUpdate must
 * match the scripts compared in divideSubNode, or updates are dropped. Unlike the other component
 * actions shown, neither method calls the MetaComponentDiffAction superclass, so no
 * component-level diff or merge runs for rows.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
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
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

public class MetaTableRowDiffAction extends MetaComponentDiffAction<MetaTableRow> {

	@Override
	public boolean mergeDiffNode(final MetaTableRow baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Only MetaRowAction bases are added. The action collection is created on first
				// use, so a row that had no actions can still receive one.
				if (meta.getBase() instanceof MetaRowAction) {
					if (baseMeta.getActionCollection() == null) {
						baseMeta.setActionCollection(new MetaRowActionCollection());
					}
					baseMeta.getActionCollection().add((MetaRowAction) meta.getBase());
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// With no action collection there is nothing to delete, and the delete is ignored
				// without error.
				if (baseMeta.getActionCollection() != null) {
					baseMeta.getActionCollection().remove(meta.getKey());
				}
			}

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Unknown tag names fall through and change nothing. The update object itself is
				// stored, not a clone, so the base row shares it with the diff.
				switch(meta.getTagName()) {
				case "RowClick":
					baseMeta.setRowClick((MetaBaseScript) meta);
					break;
				case "RowDblClick":
					baseMeta.setRowDblClick((MetaBaseScript) meta);
					break;
				case "FocusRowChanged":
					baseMeta.setFocusRowChanged((MetaBaseScript) meta);
					break;
				case "OnCollapse":
					baseMeta.setOnCollapse((MetaBaseScript) meta);
					break;
				case "OnExpand":
					baseMeta.setOnExpand((MetaBaseScript) meta);
					break;
				}
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaTableRow oldMeta, MetaTableRow newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// getRoot() must be non-null on the old row, or getKey() throws. That key names the root's
		// entry in metaDiff.
		String key = oldMeta.getRoot().getKey();
		MetaDiffUtil.divideDiffKeyMeta(key, oldMeta.getRoot(), newMeta.getRoot(), metaDiff, oldMeta, null, context);

		// The action collection is the parent and the row is the owner, so recorded deletes
		// resolve against this collection.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getActionCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getActionCollection()),
				diffNode, metaDiff, oldMeta.getActionCollection(), oldMeta, context);

		// Each script is compared only for update, never as an add or delete. The context's env
		// must be an IDiffMetaEnv, or the cast throws.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), newMeta.getFocusRowChanged(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnCollapse(), newMeta.getOnCollapse(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnExpand(), newMeta.getOnExpand(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
