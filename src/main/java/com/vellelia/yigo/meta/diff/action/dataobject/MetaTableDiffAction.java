/*
 * Records and replays differences for a MetaTable. divideSubNode compares an old and a new table
 * and writes the changes into a MetaDiffNode, and mergeDiffNode reads such a node back and applies
 * it to a base table. The table's own keyed elements and its parameter, source and index
 * collections are diffed element by element. The filter and statement are compared only as whole
 * objects. On merge, each add or delete is routed by its container tag to the key-pair view of the
 * matching collection, and each whole-object update replaces the base's member with a clone of the
 * recorded object.
 */
package com.vellelia.yigo.meta.diff.action.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;

public class MetaTableDiffAction extends AbstractMetaDiffAction<MetaTable> {

	@Override
	public boolean mergeDiffNode(final MetaTable baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// Key-pair views of the three keyed collections are built once, before merging starts, and
		// the anonymous merge handler captures them so that each add or delete can be applied by
		// key.
		final IKeyPairElements<MetaParameter> parameterCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getParameterCollection());
		final IKeyPairElements<MetaTableSource> sourceCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getSourceCollection());
		final IKeyPairElements<MetaIndex> indexCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getIndexCollection());

		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// An update replaces the whole member with a clone, so the base table never holds
				// the diff's own object; a tag not listed here is ignored.
				switch (meta.getTagName()) {
				case "TableFilter":
					baseMeta.setFilter((MetaTableFilter) meta.clone());
					break;
				case "ParameterCollection":
					baseMeta.setParameterCollection((MetaParameterCollection) meta.clone());
					break;
				case "TableSourceCollection":
					baseMeta.setSourceCollection((MetaTableSourceCollection) meta.clone());
					break;
				case "Statement":
					baseMeta.setStatement((MetaStatement) meta.clone());
					break;
				case "IndexCollection":
					baseMeta.setIndexCollection((MetaIndexCollection) meta.clone());
					break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				switch (meta.getParentTag()) {
				case "ParameterCollection":
					parameterCollection.deleteElement(meta);
					return;
				case "TableSourceCollection":
					sourceCollection.deleteElement(meta);
					return;
				case "IndexCollection":
					indexCollection.deleteElement(meta);
					return;
				}
				// A delete whose parent is none of the three collections is removed straight from
				// the table by its key.
				baseMeta.remove(meta.getKey());
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				switch (meta.getContainerTag()) {
				case "ParameterCollection":
					parameterCollection.addElement(meta);
					return;
				case "TableSourceCollection":
					sourceCollection.addElement(meta);
					return;
				case "IndexCollection":
					indexCollection.addElement(meta);
					return;
				}
				// An add outside the three collections is applied only when the recorded object is
				// a MetaColumn; an add of any other type is dropped.
				if (meta.getBase() instanceof MetaColumn) {
					baseMeta.add((MetaColumn) meta.getBase());
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaTable oldMeta, MetaTable newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// The table's direct elements are diffed with a null parent, while each collection passes
		// the old table as parent so that its entries are recorded under the right container.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta), CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, oldMeta, null, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getParameterCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getParameterCollection()), diffNode, metaDiff, oldMeta.getParameterCollection(), oldMeta, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getSourceCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getSourceCollection()), diffNode, metaDiff, oldMeta.getSourceCollection(), oldMeta, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getIndexCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getIndexCollection()), diffNode, metaDiff, oldMeta.getIndexCollection(), oldMeta, context);
		// Filter and statement are not keyed collections, so they are recorded only as
		// whole-object updates; these match the TableFilter and Statement cases of the merge.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFilter(), newMeta.getFilter(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getStatement(), newMeta.getStatement(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
