/*
 * Diffs and merges the entries of a MetaTargetTable. divideSubNode compares the old and new tables
 * as key-pair collections, recording differences into the diff node. mergeDiffNode replays that
 * node onto a base table: an update tagged "TargetTable" replaces every entry with those of a
 * clone, and single adds and deletes are applied through a key-pair view of the base prepared
 * before merging.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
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

public class MetaTargetTableDiffAction extends AbstractMetaDiffAction<MetaTargetTable> {

	@Override
	public boolean mergeDiffNode(final MetaTargetTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		// Prepared before mergeDiff so the add and delete callbacks share one view over baseMeta.
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
				case "TargetTable":
					MetaTargetTable newTargetTable = (MetaTargetTable) meta.clone();
					// Clearing then copying by index leaves the base with exactly the clone's
					// entries in order; a base of four entries updated from a clone of two ends
					// with two.
					baseMeta.clear();
					for (int i = 0; i < newTargetTable.size(); i++) {
						baseMeta.add(newTargetTable.get(i));
					}
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// The MetaDelete is resolved against the shared key-pair view.
				allFields.deleteElement(meta);
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// The MetaAdd is resolved against the same view.
				allFields.addElement(meta);
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaTargetTable oldMeta, MetaTargetTable newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// oldMeta doubles as the owning collection, with oldParent as its parent.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta),
				CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, oldParent, context);
	}

}
