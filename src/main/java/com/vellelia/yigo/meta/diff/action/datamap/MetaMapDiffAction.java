/*
 * Diffs and merges a MetaMap: its source-table, target-table, feedback, related-map and error-info
 * collections plus the split and post-process objects. divideSubNode compares each collection as
 * key-pair elements and the two single objects as updates only, all into one diff node.
 * mergeDiffNode replays that node onto a base map, routing updates by tag name, deletions by
 * delete tag and key, and additions by the runtime type of the added object. A collection missing
 * on the base map is created when something is added to it and skipped when something is deleted
 * from it.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfo;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaMapDiffAction extends AbstractMetaDiffAction<MetaMap> {

	@Override
	public boolean mergeDiffNode(final MetaMap baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Updates tagged "Split" or "PostProcess" replace the matching object with a
				// clone; any other tag is ignored.
				switch (meta.getTagName()) {
				case "Split":
					baseMeta.setSplit((MetaSplit) meta.clone());
					break;
				case "PostProcess":
					baseMeta.setPostProcess((MetaBaseScript) meta.clone());
					break;
				}
			}

			public void mergeDelete(MetaDelete meta) {
				// The delete tag picks the collection and the key picks the entry inside it.
				String key = meta.getKey();
				switch (meta.getDeleteTag()) {
				case "SourceTable":
					// A base map lacking this collection has nothing to remove; without the check
					// the remove call would throw NullPointerException.
					if (baseMeta.getSourceTableCollection() != null) {
						baseMeta.getSourceTableCollection().remove(key);
					}
					break;
				case "TargetTable":
					if (baseMeta.getTargetTableCollection() != null) {
						baseMeta.getTargetTableCollection().remove(key);
					}
					break;
				case "FeedbackObject":
					if (baseMeta.getFeedbackCollection() != null) {
						baseMeta.getFeedbackCollection().remove(key);
					}
					break;
				case "RelateDataMap":
					if (baseMeta.getRelateDataMapColletion() != null) {
						baseMeta.getRelateDataMapColletion().remove(key);
					}
					break;
				case "ErrorInfo":
					if (baseMeta.getErrorInfoCollection() != null) {
						baseMeta.getErrorInfoCollection().remove(key);
					}
					break;
				}
			}

			public void mergeAdd(MetaAdd metaAdd) {
				// The added object is routed by its runtime class and stored as is, without
				// cloning; an object of none of the five handled types is dropped.
				AbstractMetaObject meta = metaAdd.getBase();
				if (meta instanceof MetaSourceTable) {
					// Example: adding the first source table to a map with no source-table
					// collection creates an empty collection and then adds to it, leaving one
					// entry.
					if (baseMeta.getSourceTableCollection() == null) {
						baseMeta.setSourceTableCollection(new MetaSourceTableCollection());
					}
					baseMeta.getSourceTableCollection().add((MetaSourceTable) meta);
				} else if (meta instanceof MetaTargetTable) {
					if (baseMeta.getTargetTableCollection() == null) {
						baseMeta.setTargetTableCollection(new MetaTargetTableCollection());
					}
					baseMeta.getTargetTableCollection().add((MetaTargetTable) meta);
				} else if (meta instanceof MetaFeedbackObject) {
					if (baseMeta.getFeedbackCollection() == null) {
						baseMeta.setFeedbackCollection(new MetaFeedbackCollection());
					}
					baseMeta.getFeedbackCollection().add((MetaFeedbackObject) meta);
				} else if (meta instanceof MetaRelateDataMap) {
					if (baseMeta.getRelateDataMapColletion() == null) {
						baseMeta.setRelateDataMapCollection(new MetaRelateDataMapCollection());
					}
					baseMeta.getRelateDataMapColletion().add((MetaRelateDataMap) meta);
				} else if (meta instanceof MetaDataMapErrorInfo) {
					if (baseMeta.getErrorInfoCollection() == null) {
						baseMeta.setErrorInfoCollection(new MetaDataMapErrorInfoCollection());
					}
					
					baseMeta.getErrorInfoCollection().add((MetaDataMapErrorInfo) meta);
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaMap oldMeta, MetaMap newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
			MetaDiff metaDiff, IDiffContext context) throws Exception {
		// Each collection is diffed with its old collection as owner and oldMeta as parent, so
		// entries are matched by key within that one collection.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getSourceTableCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getSourceTableCollection()), diffNode, metaDiff,
				oldMeta.getSourceTableCollection(), oldMeta, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getTargetTableCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getTargetTableCollection()), diffNode, metaDiff,
				oldMeta.getTargetTableCollection(), oldMeta, context);
		// The feedback collection goes through two calls: divideDiffKeyMeta, with an empty first
		// argument and oldParent as parent, then the key-pair comparison below with oldMeta as
		// parent.
		MetaDiffUtil.divideDiffKeyMeta("", oldMeta.getFeedbackCollection(), newMeta.getFeedbackCollection(), metaDiff,
				oldMeta, oldParent, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getFeedbackCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getFeedbackCollection()), diffNode, metaDiff,
				oldMeta.getFeedbackCollection(), oldMeta, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRelateDataMapColletion()),
				CollectionUtil.trans2KeyPairElements(newMeta.getRelateDataMapColletion()), diffNode, metaDiff,
				oldMeta.getRelateDataMapColletion(), oldMeta, context);
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getErrorInfoCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getErrorInfoCollection()), diffNode, metaDiff,
				oldMeta.getErrorInfoCollection(), oldMeta, context);
		// Split and post-process are single objects, so only updates are recorded for them; each
		// cast requires the context's env to be an IDiffMetaEnv or throws ClassCastException.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getSplit(), newMeta.getSplit(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getPostProcess(), newMeta.getPostProcess(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
