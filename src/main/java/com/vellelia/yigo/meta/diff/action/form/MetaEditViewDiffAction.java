/*
 * Diffs and merges an edit view: its column list plus three event scripts and its row definition.
 * divideSubNode runs the superclass split, then compares the columns as a keyed collection and
 * then each script and the row one by one. mergeDiffNode runs the superclass merge, then applies
 * column deletes, adds and moves through a keyed wrapper and swaps scripts and the row by tag
 * name.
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
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;

public class MetaEditViewDiffAction extends MetaComponentDiffAction<MetaEditView> {

	@Override
	public boolean mergeDiffNode(final MetaEditView baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode, IDiffContext env)
			throws Exception {
		super.mergeDiffNode(baseMeta, diffMeta, diffNode, env);
		// Wrapped after the superclass merge has run, and shared by the delete, add and move
		// callbacks, so every column change goes through this one view of the base column
		// collection.
		final IKeyPairElements<MetaEditViewColumn> columnAll = CollectionUtil
				.trans2KeyPairElements(baseMeta.getColumnCollection());
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Tags "RowClick", "RowDblClick" and "FocusRowChanged" set the matching script and
				// "EditViewRow" sets the row; any other tag is ignored.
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
					case "EditViewRow":
						baseMeta.setRow((MetaEditViewRow) meta);
						break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete delNode) {
				// Delete and add go through the keyed wrapper rather than direct collection calls.
				columnAll.deleteElement(delNode);
			}

			@Override
			public void mergeAdd(MetaAdd addNode) {
				columnAll.addElement(addNode);
			}

			@Override
			public boolean mergeMoveCollection(MetaMoveCollection moveNode) {
				columnAll.moveElements(moveNode);
				return true;
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaEditView oldMeta, MetaEditView newMeta, AbstractMetaObject currentMeta,
			MetaDiffNode diffNode, MetaDiff diffMeta, IDiffContext env) throws Exception {
		super.divideSubNode(oldMeta, newMeta, currentMeta, diffNode, diffMeta, env);
		// The old collection and the old view are passed as well as both wrapped lists.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()), diffNode, diffMeta,
				oldMeta.getColumnCollection(), oldMeta, env);

		// The four single-value comparisons follow the order of the cases in mergeUpdate.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), newMeta.getFocusRowChanged(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRow(), newMeta.getRow(), diffNode, (IDiffMetaEnv)env.getEnv());
	}

}
