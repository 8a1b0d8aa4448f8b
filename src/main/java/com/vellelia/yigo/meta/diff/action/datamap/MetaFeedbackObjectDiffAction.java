/*
 * Diffs and merges the feedback tables held by a MetaFeedbackObject, matched by key. divideSubNode
 * wraps old and new objects as key-pair collections and lets MetaDiffUtil record the differences
 * into the diff node. mergeDiffNode replays that node onto a base object, removing deleted entries
 * by key and appending added feedback tables.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaFeedbackObjectDiffAction extends AbstractMetaDiffAction<MetaFeedbackObject> {

	@Override
	public boolean mergeDiffNode(final MetaFeedbackObject baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeDelete(MetaDelete meta) {
				// The key carried by the MetaDelete selects which table is removed from the base
				// object.
				baseMeta.remove(meta.getKey());
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// An added object that is not a MetaFeedbackTable is silently skipped; a matching
				// one is added as is, without cloning.
				if (meta.getBase() instanceof MetaFeedbackTable) {
					baseMeta.add((MetaFeedbackTable) meta.getBase());
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaFeedbackObject oldMeta, MetaFeedbackObject newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// oldMeta serves both as the old side of the comparison and as the owning collection, with
		// oldParent passed through as its parent.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta),
				CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, oldParent, context);
	}
}
