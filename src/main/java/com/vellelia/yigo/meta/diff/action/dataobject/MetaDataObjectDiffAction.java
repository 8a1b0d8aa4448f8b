/*
 * Compares two versions of a data-object definition and applies such differences back onto a base
 * definition. divideSubNode walks the definition part by part. It sends each keyed collection
 * through MetaDiffUtil.diffKeyPairCollection and each single part (relation, history, OID filter)
 * through diffOnlyUpdate, recording everything into one diff node. mergeDiffNode does the reverse.
 * It first wraps the base's ordered collections as key-pair elements, then gives the node a
 * callback that routes each update, delete, add and move, by tag or type, to the matching wrapper,
 * setter or keyed collection. The wrappers are built before the node starts calling back, and
 * every callback method shares them.
 */
package com.vellelia.yigo.meta.diff.action.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaNamedProcess;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;
import com.vellelia.yigo.meta.dataobject.MetaPostDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSplit;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

/**
 * Provides the MetaDataObject-specific halves of AbstractMetaDiffAction: producing a diff in
 * divideSubNode and applying one in mergeDiffNode.
 */
public class MetaDataObjectDiffAction extends AbstractMetaDiffAction<MetaDataObject> {

  /**
   * Changes baseMeta in place and returns true whatever the node contains; metaDiff and context
   * are not read here.
   */
  @Override
	public boolean mergeDiffNode(final MetaDataObject baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		// Each wrapper is built once, here, and captured by the anonymous callback, so
		// mergeDelete, mergeAdd and mergeMoveCollection for the same container all act through the
		// same wrapper object.
		IKeyPairElements<MetaCheckRule> checkRuleCollection = CollectionUtil
				.trans2KeyPairElements(baseMeta.getCheckRuleCollection());
		IKeyPairElements<MetaProcess> preLoadProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPreLoadProcess());
		IKeyPairElements<MetaProcess> postLoadProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPostLoadProcess());
		IKeyPairElements<MetaProcess> preSaveProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPreSaveProcess());
		IKeyPairElements<MetaProcess> postSaveProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPostSaveProcess());
		IKeyPairElements<MetaProcess> preDeleteProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPreDeleteProcess());
		IKeyPairElements<MetaProcess> postDeleteProcess = CollectionUtil
				.trans2KeyPairElements(baseMeta.getPostDeleteProcess());
		IKeyPairElements<MetaExtend> extendCollection = CollectionUtil
				.trans2KeyPairElements(baseMeta.getExtendCollection());
		IKeyPairElements<MetaMigrationCheckRule> migrationCheckRuleCollection = CollectionUtil
				.trans2KeyPairElements(baseMeta.getMigrationCheckRuleCollection());
		IKeyPairElements<MetaStatusTrigger> statusTriggerCollection = CollectionUtil
				.trans2KeyPairElements(baseMeta.getStatusTriggerCollection());
		IKeyPairElements<MetaEmbedTable> embedTables = CollectionUtil
				.trans2KeyPairElements(baseMeta.getEmbedTables());
		// The node decides which callback methods run, in what order and how many times; this
		// method only supplies the routing.
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// The incoming object's tag picks the setter, and the cast must match that tag or
				// a ClassCastException is thrown. The whole part is replaced, not merged: an
				// update tagged "History" swaps baseMeta's history for the given MetaHistory.
				switch (meta.getTagName()) {
				case "CheckRuleCollection":
					baseMeta.setCheckRuleCollection((MetaCheckRuleCollection) meta);
					break;
				case "PreLoadProcess":
					baseMeta.setPreLoadProcess((MetaPreLoadProcess) meta);
					break;
				case "PostLoadProcess":
					baseMeta.setPostLoadProcess((MetaPostLoadProcess)meta);
					break;
				case "PreSaveProcess":
					baseMeta.setPreSaveProcess((MetaPreSaveProcess) meta);
					break;
				case "PostSaveProcess":
					baseMeta.setPostSaveProcess((MetaPostSaveProcess) meta);
					break;
					
				case "ExtendCollection":
					baseMeta.setExtendCollection((MetaExtendCollection) meta);
					break;
				case "MigrationCheckRuleCollection":
					baseMeta.setMigrationCheckRuleCollection((MetaMigrationCheckRuleCollection) meta);
					break;
				case "Relation":
					baseMeta.setRelation((MetaRelation)meta);
					break;
				case "History":
					baseMeta.setHistory((MetaHistory)meta);
					break;
				case "StatusTriggerCollection":
					baseMeta.setStatusTriggerCollection((MetaStatusTriggerCollection)meta);
					break;
				case "EmbedTableCollection":
					baseMeta.setEmbedTables((MetaEmbedTableCollection)meta);
					break;
				case "OIDFilter":
					baseMeta.setOIDFilter((MetaOIDFilter) meta);
					break;
				case "PreDeleteProcess":
					baseMeta.setPreDeleteProcess((MetaPreDeleteProcess) meta);
					break;
				case "PostDeleteProcess":
					baseMeta.setPostDeleteProcess((MetaPostDeleteProcess) meta);
					break;
				// Any tag not listed above is ignored without error.
				default:
					break;
				}

			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// The key is used only by the second switch below; the wrapper-based cases take
				// the whole MetaDelete instead.
				String key = meta.getKey();

				// This first dispatch, on the parent tag, covers the ordered containers. Each of
				// those cases returns, so the second switch runs only when the parent tag matches
				// none of them.
				switch (meta.getParentTag()) {
				case "CheckRuleCollection":
					checkRuleCollection.deleteElement(meta);
					return;
				case "PreLoadProcess":
					preLoadProcess.deleteElement(meta);
					return;
				case "PostLoadProcess":
					postLoadProcess.deleteElement(meta);
					return;
				case "PreSaveProcess":
					preSaveProcess.deleteElement(meta);
					return;
				case "PostSaveProcess":
					postSaveProcess.deleteElement(meta);
					return;
				case "ExtendCollection":
					extendCollection.deleteElement(meta);
					return;
				case "MigrationCheckRuleCollection":
					migrationCheckRuleCollection.deleteElement(meta);
					return;
				case "EmbedTableCollection":
					embedTables.deleteElement(meta);
					return;
				case "StatusTriggerCollection":
					statusTriggerCollection.deleteElement(meta);
					return;
				case "PreDeleteProcess":
					preDeleteProcess.deleteElement(meta);
					return;
				case "PostDeleteProcess":
					postDeleteProcess.deleteElement(meta);
					return;
				default:
					break;
				}

				// This second dispatch, on the deleted element's own tag, removes by key from the
				// unordered keyed collections. For example, delete tag "Table" with key "T1"
				// removes T1 from the table collection. These removals expect the base to already
				// hold the collection, unlike mergeAdd, which creates missing ones. A delete tag
				// not listed here does nothing. The labelled break acts as a plain break.
				state: switch (meta.getDeleteTag()) {
				case "Table":
					baseMeta.getTableCollection().remove(key);
					break state;
				case "Status":
					baseMeta.getStatusCollection().remove(key);
					break state;
				case "TableSplit":
					baseMeta.getBatchPersist().remove(key);
					break state;
				case "SecurityProvider":
					baseMeta.getSecurityProviderCollection().remove(key);
					break state;
				case "Macro":
					baseMeta.getMacroCollection().remove(key);
					break state;
				case "Process":
					baseMeta.getNamedProcess().remove(key);
					break state;
				}
			}

			@Override
			public void mergeAdd(MetaAdd addMeta) {
				// Routing by container tag mirrors the first switch in mergeDelete. Adds into
				// ordered containers go to their wrapper and return early.
				switch (addMeta.getContainerTag()) {
				case "CheckRuleCollection":
					checkRuleCollection.addElement(addMeta);
					return;
				case "PreLoadProcess":
					preLoadProcess.addElement(addMeta);
					return;
				case "PostLoadProcess":
					postLoadProcess.addElement(addMeta);
					return;
				case "PreSaveProcess":
					preSaveProcess.addElement(addMeta);
					return;
				case "PostSaveProcess":
					postSaveProcess.addElement(addMeta);
					return;
				case "PreDeleteProcess":
					preDeleteProcess.addElement(addMeta);
					return;
				case "PostDeleteProcess":
					postDeleteProcess.addElement(addMeta);
					return;
				case "ExtendCollection":
					extendCollection.addElement(addMeta);
					return;
				case "MigrationCheckRuleCollection":
					migrationCheckRuleCollection.addElement(addMeta);
					return;
				case "StatusTriggerCollection":
					statusTriggerCollection.addElement(addMeta);
					return;
				case "EmbedTableCollection":
					embedTables.addElement(addMeta);
					return;
				default:
					break;
				}

				// For the remaining adds, the runtime type of the carried object picks the target
				// collection, not a tag. An object of none of these types is dropped without
				// error.
				AbstractMetaObject meta = addMeta.getBase();
				if (meta instanceof MetaTable) {
					// Each branch creates its collection on first use, so an add succeeds even
					// when the base had none. For example, the first table added to a definition
					// without tables creates a MetaTableCollection and then adds to it.
					if (baseMeta.getTableCollection() == null)
						baseMeta.setTableCollection(new MetaTableCollection());
					baseMeta.getTableCollection().add((MetaTable) meta);
				} else if (meta instanceof MetaStatus) {
					if (baseMeta.getStatusCollection() == null)
						baseMeta.setStatusCollection(new MetaStatusCollection());
					baseMeta.getStatusCollection().add(((MetaStatus) meta));
				} else if (meta instanceof MetaTableSplit) {
					if (baseMeta.getBatchPersist() == null)
						baseMeta.setBatchPersist(new MetaBatchPersist());
					baseMeta.getBatchPersist().add((MetaTableSplit) meta);
				} else if (meta instanceof MetaSecurityProvider) {
					if (baseMeta.getSecurityProviderCollection() == null)
						baseMeta.setSecurityProviderCollection(new MetaSecurityProviderCollection());
					baseMeta.getSecurityProviderCollection().add((MetaSecurityProvider) meta);
				} else if (meta instanceof MetaMacro) {
					if (baseMeta.getMacroCollection() == null)
						baseMeta.setMacroCollection(new MetaMacroCollection());
					baseMeta.getMacroCollection().add((MetaMacro) meta);
				} else if (meta instanceof MetaProcess) {
					if (baseMeta.getNamedProcess() == null)
						baseMeta.setNamedProcess(new MetaNamedProcess());
					baseMeta.getNamedProcess().add((MetaProcess) meta);
				}
			}

			@Override
			public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
				// Each ordered wrapper receives only the moves whose parent tag names that
				// container, so a move recorded for one container cannot reorder another.
				checkRuleCollection
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "CheckRuleCollection"));
				preLoadProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PreLoadProcess"));
				postLoadProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PostLoadProcess"));
				preSaveProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PreSaveProcess"));
				postSaveProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PostSaveProcess"));
				preDeleteProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PreDeleteProcess"));
				postDeleteProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PostDeleteProcess"));
				extendCollection
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "ExtendCollection"));
				migrationCheckRuleCollection.moveElements(
						MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "MigrationCheckRuleCollection"));
				postLoadProcess
						.moveElements(MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "PostLoadProcess"));
				statusTriggerCollection.moveElements(
						MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "StatusTriggerCollection"));
				embedTables.moveElements(
						MetaMoveCollection.filterMoveCollectionByParentTag(moveCollection, "EmbedTableCollection"));				
				// Reports success regardless of which filtered sets were empty.
				return true;
			}
		});
		// Returns true once the node has finished invoking the callback.
		return true;
	}

	/**
	 * Builds diff entries under diffNode by comparing oldMeta with newMeta part by part; oldParent
	 * is not read here.
	 */
	@Override
	public void divideSubNode(MetaDataObject oldMeta, MetaDataObject newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) 
		throws Exception {
		// Each call passes both versions of one collection, wrapped as key-pair elements, together
		// with the old collection and oldMeta as the place the resulting entries attach. The first
		// six collections compared here (tables, statuses, batch persist, security providers,
		// macros, named processes) are the ones mergeDelete removes by delete tag and mergeAdd
		// adds by runtime type.
		MetaDiffUtil.diffKeyPairCollection(
				CollectionUtil.trans2KeyPairElements(oldMeta.getTableCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getTableCollection()), 
				diffNode, metaDiff, oldMeta.getTableCollection(), oldMeta, context);

			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getStatusCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getStatusCollection()), 
					diffNode, metaDiff, oldMeta.getStatusCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getBatchPersist()),
					CollectionUtil.trans2KeyPairElements(newMeta.getBatchPersist()), 
					diffNode, metaDiff, oldMeta.getBatchPersist(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getSecurityProviderCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getSecurityProviderCollection()), 
					diffNode, metaDiff, oldMeta.getSecurityProviderCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getMacroCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getMacroCollection()), 
					diffNode, metaDiff, oldMeta.getMacroCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getNamedProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getNamedProcess()), 
					diffNode, metaDiff, oldMeta.getNamedProcess(), oldMeta, context);
			// The following eleven collections are exactly the ones mergeDiffNode wraps for
			// ordered add, delete and move. A collection added here also needs a wrapper and cases
			// in mergeUpdate, mergeDelete, mergeAdd and mergeMoveCollection, or its changes are
			// dropped at merge time.
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getCheckRuleCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getCheckRuleCollection()), 
					diffNode, metaDiff, oldMeta.getCheckRuleCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPreLoadProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPreLoadProcess()), 
					diffNode, metaDiff, oldMeta.getPreLoadProcess(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPostLoadProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPostLoadProcess()), 
					diffNode, metaDiff, oldMeta.getPostLoadProcess(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPreSaveProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPreSaveProcess()), 
					diffNode, metaDiff, oldMeta.getPreSaveProcess(),
					oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPostSaveProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPostSaveProcess()), 
					diffNode, metaDiff, oldMeta.getPostSaveProcess(),
					oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPreDeleteProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPreDeleteProcess()), 
					diffNode, metaDiff, oldMeta.getPreDeleteProcess(),
					oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getPostDeleteProcess()),
					CollectionUtil.trans2KeyPairElements(newMeta.getPostDeleteProcess()), 
					diffNode, metaDiff, oldMeta.getPostDeleteProcess(),	
					oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getExtendCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getExtendCollection()), 
					diffNode, metaDiff, oldMeta.getExtendCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getMigrationCheckRuleCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getMigrationCheckRuleCollection()), 
					diffNode, metaDiff, oldMeta.getMigrationCheckRuleCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getStatusTriggerCollection()),
					CollectionUtil.trans2KeyPairElements(newMeta.getStatusTriggerCollection()), 
					diffNode, metaDiff, oldMeta.getStatusTriggerCollection(), oldMeta, context);
			MetaDiffUtil.diffKeyPairCollection(
					CollectionUtil.trans2KeyPairElements(oldMeta.getEmbedTables()),
					CollectionUtil.trans2KeyPairElements(newMeta.getEmbedTables()), 
					diffNode, metaDiff, oldMeta.getEmbedTables(), oldMeta, context);

			// Relation, history and OID filter are single parts rather than collections, so they
			// are compared only as whole objects. This matches mergeUpdate, which replaces them
			// through their setters. The context's environment is cast to IDiffMetaEnv, which
			// throws if it is any other kind.
			MetaDiffUtil.diffOnlyUpdate(oldMeta.getRelation(), newMeta.getRelation(),
					diffNode, (IDiffMetaEnv)context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(oldMeta.getHistory(), newMeta.getHistory(),
					diffNode, (IDiffMetaEnv)context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(oldMeta.getOIDFilter(), newMeta.getOIDFilter(), 
					diffNode, (IDiffMetaEnv)context.getEnv());
	}

}
