/*
 * Diffs and merges a table binding by treating it as a keyed collection of column bindings.
 * divideSubNode turns the old and new bindings into key-paired element lists and lets MetaDiffUtil
 * record the differences on the diff node. mergeDiffNode later replays the recorded adds and
 * deletes onto a base binding through an anonymous IMergeDiffAction.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.MetaColumnBinding;
import com.vellelia.yigo.meta.form.MetaTableBinding;

public class MetaTableBindingDiffAction extends AbstractMetaDiffAction<MetaTableBinding> {

	/**
	 * Adds each recorded column binding to baseMeta and removes deleted ones by key, then reports
	 * success. Update entries get no handling of its own here.
	 */
	@Override
	public boolean mergeDiffNode(final MetaTableBinding baseMeta, final MetaDiff metaDiff, final MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Adds with no base object are skipped; a base that is not a MetaColumnBinding
				// fails the cast with ClassCastException.
				if (meta.getBase() != null) {
					baseMeta.add((MetaColumnBinding) meta.getBase());
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				baseMeta.remove(meta.getKey());
			}

		});

		return true;
	}

	@Override
	public void divideSubNode(MetaTableBinding oldMeta, MetaTableBinding newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// The binding objects themselves are passed as the collections, with oldParent as the
		// parent and null for the final owner argument.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta), CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldParent, null, context);
	}
	
}
