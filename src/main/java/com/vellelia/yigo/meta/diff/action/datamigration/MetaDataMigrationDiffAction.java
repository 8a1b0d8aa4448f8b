/*
 * Merges and diffs a whole data-migration definition, which holds three keyed collections: source
 * tables, migration error infos and target tables. During a merge, target tables go through a
 * keyed wrapper built up front, while source tables and error infos are edited directly on
 * baseMeta's collections. An update tagged TargetTableCollection swaps in a clone of the whole
 * collection. divideSubNode diffs the three collections in turn, each against its counterpart on
 * the new definition, and attaches all results to the same diff node.
 */
package com.vellelia.yigo.meta.diff.action.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfo;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfoCollection;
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
 * MetaDataMigration 比较规则
 *
 */
public class MetaDataMigrationDiffAction extends AbstractMetaDiffAction<MetaDataMigration> {

	@Override
	public boolean mergeDiffNode(final MetaDataMigration baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// 获取所有目标表的信息
		final IKeyPairElements<IKeyPairElement<?>> allFields = CollectionUtil.trans2KeyPairElements(baseMeta.getTargetTableCollection());
		// The wrapper covers only target tables. The other two collections are reached through
		// baseMeta each time a callback runs.
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				String tag = meta.getTagName();
				switch (tag) {
				case "TargetTableCollection": // 先替换整个节点
					// Only this tag is handled; updates with any other tag leave baseMeta
					// untouched.
					baseMeta.setTargetTableCollection((MetaDMTargetTableCollection) meta.clone()); 
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				String key = meta.getKey();
				// Dispatches on the deleted element's tag, and a delete with an unlisted tag is
				// ignored. Source tables and error infos are removed by key straight from their
				// collections.
				switch (meta.getDeleteTag()) {
				case "TargetTable": // 删除指定的目标表节点
					allFields.deleteElement(meta);
					break;
				case "SourceTable":
					baseMeta.getSourceTableCollection().remove(key);
					break;
				case "ErrorInfo":
					baseMeta.getErrorInfoCollection().remove(key);
					break;
				}
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				AbstractMetaObject metaAdd = meta.getBase();
				if(metaAdd instanceof MetaDMSourceTable) {
					// A missing collection is created on first add, so a definition with no source
					// tables can still receive one.
					if(baseMeta.getSourceTableCollection() == null) {
						baseMeta.setSourceTableCollection(new MetaDMSourceTableCollection());
					}
					baseMeta.getSourceTableCollection().add((MetaDMSourceTable) metaAdd);
				}else if(metaAdd instanceof MetaDataMigrationErrorInfo) {
					// Error infos follow the same rule: the collection is created lazily before
					// the first one is added.
					if(baseMeta.getErrorInfoCollection() == null) {
						baseMeta.setErrorInfoCollection(new MetaDataMigrationErrorInfoCollection());
					}
					baseMeta.getErrorInfoCollection().add((MetaDataMigrationErrorInfo) metaAdd);
				}else if(metaAdd instanceof MetaDMTargetTable) {
					allFields.addElement(meta);
				}
			}
		});
		return true;
	}

	/**
	 * Each collection is passed with its old instance and oldMeta, so differences in all three
	 * land on the same diffNode, in the order source tables, error infos, target tables.
	 */
	@Override
	public void divideSubNode(MetaDataMigration oldMeta, MetaDataMigration newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
			IDiffContext context) throws Exception {
		// 处理抓取数据源表集合
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getSourceTableCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getSourceTableCollection()), diffNode,
				metaDiff, oldMeta.getSourceTableCollection(), oldMeta, context);
		// 处理数据迁移异常信息集合
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getErrorInfoCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getErrorInfoCollection()), diffNode,
				metaDiff, oldMeta.getErrorInfoCollection(), oldMeta, context);

		// 处理目标表集合
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getTargetTableCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getTargetTableCollection()), diffNode, metaDiff,
				oldMeta.getTargetTableCollection(), oldMeta, context);

	}

}
