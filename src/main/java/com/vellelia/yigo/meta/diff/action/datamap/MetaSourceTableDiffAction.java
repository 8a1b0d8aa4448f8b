/*
 * Diffs and merges the entries of a MetaSourceTable. divideSubNode compares old and new tables as
 * key-pair collections and records differences into the diff node. mergeDiffNode replays that node
 * onto a base table: an update tagged "SourceTable" swaps in all entries of a clone, and
 * individual adds and deletes are applied through a key-pair view of the base table created before
 * merging begins.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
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

public class MetaSourceTableDiffAction extends AbstractMetaDiffAction<MetaSourceTable> {

	@Override
	public boolean mergeDiffNode(final MetaSourceTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		// Created once and shared by the add and delete callbacks, so both edit the same wrapper
		// around baseMeta.
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
				case "SourceTable":
					MetaSourceTable newSourceTable = (MetaSourceTable) meta.clone();
					// Clearing before refilling leaves the base holding exactly the clone's
					// entries, in index order from 0 to size-1; an empty clone leaves the base
					// empty.
					baseMeta.clear();
					for (int i = 0; i < newSourceTable.size(); i++) {
						baseMeta.add(newSourceTable.get(i));
					}
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// Which entry goes is decided by the key-pair view from the MetaDelete.
				allFields.deleteElement(meta);
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Additions are likewise placed by the key-pair view.
				allFields.addElement(meta);
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaSourceTable oldMeta, MetaSourceTable newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// oldMeta is passed again as the owning collection, and oldParent as its parent.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta),
				CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, oldParent, context);
	}

}
