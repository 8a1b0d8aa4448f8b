/*
 * Merges and diffs a data-migration target table, whose children are fields. Merging builds a
 * keyed view of the base table's fields and lets the diff node drive a callback. An update tagged
 * TargetTable replaces every field with those of a cloned new table, and deletes and adds are
 * applied through the keyed view. divideSubNode diffs the old and new field collections by key and
 * attaches the results to the diff node.
 */
package com.vellelia.yigo.meta.diff.action.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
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
 * MetaDMTargetTable 比较规则
 *
 */
public class MetaDMTargetTableDiffAction extends AbstractMetaDiffAction<MetaDMTargetTable> {

	@Override
	public boolean mergeDiffNode(final MetaDMTargetTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// 获取目标表中所有字段的信息
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta);
		// Deletes and adds in the callback below all share this one wrapper, which is created from
		// baseMeta before any change is applied.
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				String tag = meta.getTagName();
				switch (tag) {
				case "TargetTable": // 先替换整个节点
					// The clone is taken before baseMeta is emptied, and the loop adds fields from
					// that copy. Updates with any other tag are ignored.
					MetaDMTargetTable newTargetTable = (MetaDMTargetTable) meta.clone();
					// Because the list is cleared before refilling, fields that exist only in
					// baseMeta do not survive a TargetTable update.
					baseMeta.clear();
					for (MetaDMTargetField metaDMTargetField : newTargetTable) {
						baseMeta.add(metaDMTargetField);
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
	 * The sixth argument is null here, whereas the migration-level action passes the enclosing
	 * definition.
	 */
	@Override
	public void divideSubNode(MetaDMTargetTable oldMeta, MetaDMTargetTable newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
			IDiffContext context) throws Exception {

		// 处理字段
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta), CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, null,
				context);

	}

}
