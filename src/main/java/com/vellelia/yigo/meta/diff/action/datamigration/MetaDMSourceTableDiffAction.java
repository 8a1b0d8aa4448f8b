/*
 * Merges and diffs a data-migration source table, whose children are fields. mergeDiffNode wraps
 * the base table's fields in a keyed collection and hands a callback to the diff node. An update
 * tagged SourceTable rebuilds the field list from a clone of the new table, while deletes and adds
 * go through the keyed wrapper. divideSubNode compares the old and new tables as keyed field
 * collections and records the differences under the given diff node.
 */
package com.vellelia.yigo.meta.diff.action.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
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

/**
 * MetaDMSourceTable 比较规则
 *
 */
public class MetaDMSourceTableDiffAction extends AbstractMetaDiffAction<MetaDMSourceTable> {

	@Override
	public boolean mergeDiffNode(final MetaDMSourceTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// 获取源表中所有字段的信息
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta);
		// The wrapper is built once before merging starts, so every delete and add callback works
		// on this same view of baseMeta.
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				String tag = meta.getTagName();
				switch (tag) {
				case "SourceTable": // 先替换整个节点
					// Cloned before baseMeta is cleared, so the fields are read from the copy and
					// not from the diff's own object. Any other tag falls through the switch and
					// changes nothing.
					MetaDMSourceTable newSourceTable = (MetaDMSourceTable) meta.clone();
					// Clearing first drops fields that are absent from the new table, so the
					// update replaces the whole list instead of merging into it.
					baseMeta.clear();
					for (MetaDMSourceField metaDMSourceField : newSourceTable) {
						baseMeta.add(metaDMSourceField);
					} 
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				allFields.deleteElement(meta);
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				allFields.addElement(meta);
			}
		});
		return true;
	}

	/**
	 * Passes null as the sixth argument, unlike the migration-level action, which passes its
	 * owning definition.
	 */
	@Override
	public void divideSubNode(MetaDMSourceTable oldMeta, MetaDMSourceTable newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
			IDiffContext context) throws Exception {

		// 处理字段
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta), CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, null,
				context);

	}

}
