/*
 * Diffs and merges the fields of a MetaFeedbackTable. divideSubNode compares old and new tables as
 * key-pair collections and records the result into the diff node. mergeDiffNode applies that node
 * to a base table in two ways: an update tagged "SourceTable" replaces every field with those of a
 * clone, while single adds and deletes go through a key-pair view of the base table built once
 * before merging.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaFeedbackTableDiffAction extends AbstractMetaDiffAction<MetaFeedbackTable> {

	@Override
	public boolean mergeDiffNode(final MetaFeedbackTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		// Built before mergeDiff runs so the add and delete callbacks share one view wrapping
		// baseMeta.
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta);

		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Only the "SourceTable" tag triggers replacement; any other updated tag leaves
				// the fields as they are.
				switch (meta.getTagName()) {
				case "SourceTable":
					MetaFeedbackTable newFeedbackTable = (MetaFeedbackTable) meta.clone();
					// Clearing first means the base ends with exactly the clone's fields in the
					// clone's order; base fields A,B with clone fields B,C gives B,C.
					baseMeta.clear();
					for (MetaFeedbackField metaFeedbackField : newFeedbackTable) {
						baseMeta.add(metaFeedbackField);
					}
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// Deletions and additions are resolved by the key-pair view rather than by this
				// class.
				allFields.deleteElement(meta);
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				allFields.addElement(meta);
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaFeedbackTable oldMeta, MetaFeedbackTable newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// oldMeta is also passed as the owning collection, with oldParent as its parent.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta),
				CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, oldParent, context);
	}
}
