/*
 * Writes values from a saved document back into the source documents its rows were mapped from.
 * doDataFeedback resolves the status collection and the form key, puts the cursor of each head
 * table on its first row, and runs processMapKeyColumn for every table that has a MapKey column.
 * For each mapped row, that method climbs the feedback node chain until it reaches the configured
 * feedback objects, then applies delta or overwrite feedback to each one and runs its post
 * triggers. getDocument loads source documents and caches them by OID in savePacks, reusing cached
 * table lists per map key. When all rows are done, each pack that needs saving is saved with the
 * "Feedback" option, and the others that have map counts only run map-count processing.
 */
package com.vellelia.yes.erpdatamap.proxy;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.calculate.ERPFeedbackNode;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.GridRow;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.erpdatamap.calculate.ERPMapCountProcess;
import com.vellelia.yes.mid.datamap.FeedbackPostTrigger;
import com.vellelia.yes.mid.datamap.calculate.SavePack;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.datamap.IFeedbackProxy;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ERPFeedbackProxy implements IFeedbackProxy {

	private MetaDataObject metaDataObject;

	private Document document;

	/**
	 * When true, every mapped row is handled as row state 3 (deleted), whatever its actual state
	 * in the DataTable.
	 */
	public boolean delete = false;

	private IMetaFactory metaFactory;

	/**
	 * Packs are keyed by source OID and filled only by getDocument; being a TreeMap, they are
	 * saved in ascending OID order.
	 */
	private TreeMap<Long, SavePack> savePacks = new TreeMap<Long, SavePack>();

	private DefaultContext context = null;

	/**
	 * Read by checkStatusReached; it stays null when neither the project common def nor the
	 * default one supplies a status collection.
	 */
	private MetaStatusCollection statusCollection = null;

	/**
	 * Map key to the table keys loaded for that map's source documents; getDocument can append to
	 * a cached list, and those additions persist for later calls.
	 */
	private HashMap<String, ArrayList<String>> tableKeysCache = new HashMap<String, ArrayList<String>>();

	/**
	 * Used by the factory; metaDataObject and document must then be set through the setters before
	 * doDataFeedback runs.
	 */
	public ERPFeedbackProxy() {
	}

	public ERPFeedbackProxy(MetaDataObject metaDataObject, Document document) {
		this.document = document;
		this.metaDataObject = metaDataObject;
	}

	public ERPFeedbackProxy(MetaDataObject metaDataObject, Document document, boolean delete) {
		this(metaDataObject, document);
		this.delete = delete;
	}

	public void doDataFeedback(DefaultContext context) throws Throwable {
		metaFactory = context.getVE().getMetaFactory();
		// The project's common def is tried first; the common def with the empty key is the
		// fallback when no status collection was found.
		MetaCommonDef commondDef = metaFactory.getCommondDef(metaDataObject.getProject().getKey());

		if (commondDef != null) {
			statusCollection = commondDef.getStatusCollection();
		}

		if (statusCollection == null) {
			commondDef = metaFactory.getCommondDef("");
			if (commondDef != null)
				statusCollection = commondDef.getStatusCollection();
		}

		this.context = context;

		// A default form key is set only when a form exists whose key equals the data object key.
		if (this.context.getFormKey() == null || this.context.getFormKey().isEmpty()) {
			String formKey = this.metaDataObject.getKey();
			if (metaFactory.hasMetaForm(formKey))
				this.context.setFormKey(formKey);
		}

		// Puts each head table (mode 0) on its first row before any feedback conditions or
		// formulas are evaluated.
		Iterator<MetaTable> tabIt = metaDataObject.getTableCollection().iterator();
		MetaTable metaTable = null;
		for (; tabIt.hasNext();) {
			metaTable = tabIt.next();
			if (metaTable.getTableMode() == 0) {
				DataTable dt = document.get(metaTable.getKey());
				if (dt != null) {
					dt.beforeFirst();
					dt.next();
				}
			}
		}

		// Only tables with a MapKey column take part in feedback; rows are processed table by
		// table in collection order.
		for (tabIt = metaDataObject.getTableCollection().iterator(); tabIt.hasNext();) {
			metaTable = tabIt.next();
			MetaColumn metaColumn = metaTable.get("MapKey");
			if (metaColumn != null) {
				processMapKeyColumn(metaTable, metaColumn);
			}
		}

		Iterator<SavePack> packIt;
		packIt = savePacks.values().iterator();
		SavePack packItem = null;
		// Saving starts only after every table has been processed, so all feedback into one source
		// document goes into a single save.
		for (; packIt.hasNext();) {
			packItem = packIt.next();
			if (packItem.isNeedSave()) {
				Document doc = packItem.getDocument();
				SaveData sa = null;
				DefaultContext c = null;
				// A RichDocument brings its own context; any other document gets one built from
				// the feedback context.
				if (doc instanceof RichDocument) {
					c = ((RichDocument) doc).getContext();
				} else {
					c = ContextBuilder.getDefaultContext(this.context, doc);
				}
				c.putOption("Feedback", true);
				sa = new SaveData(doc.getMetaDataObject(), packItem.getSaveFilterMap(), doc);
				sa.midLaunchSave(c);
			} else {
				// Packs that were only touched for map counts are not saved; they run count
				// processing instead.
				if (packItem.getMapCounts() != null) {
					new ERPMapCountProcess(packItem).doProcess(this.context);
				}
			}
		}
	}

	/**
	 * For each row of the table whose MapKey names a map targeting this table, finds the source
	 * feedback objects up the node chain and writes the configured values into them.
	 */
	private void processMapKeyColumn(MetaTable metaTable, MetaColumn metaColumn) throws Throwable {
		DataTable dt = document.get(metaTable.getKey());
		int i = 0;
		String mapKey = null;
		ERPMetaMap metaMap = null;
		for (; i < dt.size(); i++) {
			mapKey = dt.getString(i, metaColumn.getKey());
			if (mapKey == null || mapKey.isEmpty())
				continue;
			metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
			// Skips maps whose primary source table targets another table; a row in table B with a
			// map whose primary source targets table A is ignored.
			if (!metaMap.getSourceTable(metaMap.getDataMapParas(metaFactory).getPrimarySourceTableKey()).getTargetTableKey().equalsIgnoreCase(metaTable.getKey())) {
				continue;
			}
			context.setPara("feedbackMapKey", mapKey);

			if (metaMap.getMapRelationValue()) {

				// States as used here: 0 normal, 1 new, 2 modified, 3 deleted.
				int rowState = this.delete ? 3 : dt.getState(i);
				ERPFeedbackNode node = new ERPFeedbackNode(metaDataObject, new SavePack(document), metaTable.getKey(), i);
				// 记录是否需要重新设置原始表的行号 如果在基准对象处出现了新增或者删除 则一定需要重新设置
				boolean isInitData = false;

				// 向上查找反馈对象时的当前节点
				ERPFeedbackNode pNode = node;
				// 标志是否计算过条件
				boolean isCalcCondition = false;

				// For new or deleted rows the parent node's map count is set or cleared, and the
				// node data is initialised here, so the later loop will not initialise it again.
				if (metaMap.isMarkMapCount()) {

					// 删除或新增基准表 执行更新mapcount
					if (3 == rowState || 1 == rowState) {
						ERPFeedbackNode parentNode = node.getParentNode(context, metaFactory, this);
						node.initFeedBackData();
						// 重新设置下节点表的位置
						node.reSetPos();
						isInitData = true;
						if (3 == rowState) {
							parentNode.setMapCountField(false);
						} else if (1 == rowState) {
							parentNode.setMapCountField(true);
						}
					}

				}

				// Maps without feedback objects stop after the map-count step.
				if (metaMap.getFeedbackCollection() == null || metaMap.getFeedbackCollection().size() == 0) {
					continue;
				}

				// "Base" flags track the original values and "New" flags the current values;
				// feedback compares the two to decide what to add or remove.
				Boolean isBaseReachConfigStatus = true;
				Boolean isNewReachConfigStatus = true;

				String condition = metaMap.getFeedbackCollection().getCondition();

				String statusDetailKey = metaMap.getFeedbackCollection().getStatusFieldKey();
				String statusValue = metaMap.getFeedbackCollection().getStatusValue();

				// The status is read from row 0 of the main table, current and original. For
				// example, if the configured status has value 30, a current value of 40 and an
				// original value of 20 give new true and base false.
				if (statusDetailKey != null && statusDetailKey.length() > 0 && statusValue != null && statusValue.length() > 0) {
					DataTable dataTable = document.get(metaDataObject.getMainTableKey());
					Integer currentFieldStatus = TypeConvertor.toInteger(dataTable.getObject(0, statusDetailKey));
					Integer originalFieldStatus = TypeConvertor.toInteger(dataTable.getOriginalObject(0, statusDetailKey));
					isNewReachConfigStatus = isNewReachConfigStatus && checkStatusReached(currentFieldStatus, statusValue);
					isBaseReachConfigStatus = isBaseReachConfigStatus && checkStatusReached(originalFieldStatus, statusValue);

				}

				// With no condition and neither state reaching the status, nothing can be fed
				// back, so the row is skipped.
				if ((condition == null || condition.length() == 0) && !isBaseReachConfigStatus && !isNewReachConfigStatus) {
					continue;
				}



				// Each ancestor whose key is in the set is processed and removed from it; other
				// ancestors are only passed through. Climbing stops once every object has been
				// found or the chain ends.
				HashSet<String> keys = new HashSet<String>();
				Iterator<MetaFeedbackObject> it = metaMap.getFeedbackCollection().iterator();
				while (it.hasNext()) {
					keys.add(it.next().getKey());
				}
				while (keys.isEmpty() == false) {
					pNode = pNode.getParentNode(context, metaFactory, this);
					if (pNode == null)
						break;
					if (keys.remove(pNode.getKey()) == false)
						continue;

					// Node data is initialised lazily, only when the first matching feedback
					// object is found.
					if (isInitData == false) {
						node.initFeedBackData();
						node.reSetPos();
						isInitData = true;
					}

					if (isCalcCondition == false) {
						// 主数据反馈控制
						if (condition != null && condition.length() > 0) {
							// The condition is evaluated once with original values and once with
							// current values; the flag must be reset to false before the second
							// call. If both fail, the remaining feedback objects are abandoned.
							context.setOriginalValue(true);
							isBaseReachConfigStatus = isBaseReachConfigStatus && (Boolean) context.getMidParser().eval(0, condition);
							context.setOriginalValue(false);

							isNewReachConfigStatus = isNewReachConfigStatus && (Boolean) context.getMidParser().eval(0, condition);

							if (!isBaseReachConfigStatus && !isNewReachConfigStatus) {
								break;
							}
						}

						// 只计算第一次
						isCalcCondition = true;
					}

					// 如果基准行状态为正常但数据有修改，则设置为修改
					if (rowState == 0 && node.checkDataModify()) {
						rowState = 2;
					}

					// Target tables the node has no row index for are skipped.
					Iterator<ERPMetaTargetTable> itLeft = metaMap.getTargetTableCollection().iterator();
					ERPMetaTargetTable metaTargetTable;
					ERPMetaTargetField metaTargetField;
					ERPMetaFeedback metaFeedBack;
					while (itLeft.hasNext()) {
						metaTargetTable = itLeft.next();
						Integer targetIndex = node.getIndexByTableKey(metaTargetTable.getKey());
						if (targetIndex == null) {
							continue;
						}
						int oid = document.get(metaTargetTable.getKey()).getBookmark(targetIndex);

						// The grid row for the target row is made current so that conditions and
						// definitions read that row; the previous row is restored once the table's
						// fields are done.
						GridRow oldRow = ((RichDocument) document).setGridRow(new GridRow(document, metaTargetTable.getKey(), oid));
						if (metaTargetTable.size() > 0) {
							Iterator<ERPMetaTargetField> itField = metaTargetTable.iterator();
							while (itField.hasNext()) {
								metaTargetField = itField.next();

								// Fields that carry no feedback entries are skipped.
								if (metaTargetField.size() == 0)
									continue;

								String targetFieldCondition = metaTargetField.getCondition();
								if (targetFieldCondition == null || targetFieldCondition.length() <= 0 || (Boolean) context.getMidParser().eval(0, targetFieldCondition)) {
									Iterator<ERPMetaFeedback> itFeedBack = metaTargetField.iterator();
									while (itFeedBack.hasNext()) {
										metaFeedBack = itFeedBack.next();
										boolean isFeedBak = false;
										// Only entries that feed back into the data object at the
										// current node are applied here.
										if (!pNode.getKey().equalsIgnoreCase(metaFeedBack.getDataObjectKey())) {
											continue;
										}
										
										// Copied per entry so that one entry's condition cannot
										// change the flags seen by the next entry.
										Boolean isFeedBakBaseReached = new Boolean(isBaseReachConfigStatus.booleanValue());
										Boolean isFeedBakNewReached = new Boolean(isNewReachConfigStatus.booleanValue());
										
										if (metaFeedBack.getCondition() != null && metaFeedBack.getCondition().length() > 0) {
											context.setOriginalValue(true);
											// 分别以原始值和当前值计算condition，然后与之前是否通过的状态值 “与” 一下
											isFeedBakBaseReached = isFeedBakBaseReached && (Boolean) context.getMidParser().eval(0, metaFeedBack.getCondition());
											context.setOriginalValue(false);
											isFeedBakNewReached = isFeedBakNewReached && (Boolean) context.getMidParser().eval(0, metaFeedBack.getCondition());
										}

										Object newValue = null;
										String oldFieldKey = "";
										// For type 0 the definition names a field on the target
										// form; IDLookup turns it into a column key, and the value
										// is read from the target row.
										if (metaTargetField.getType() == 0) {
											oldFieldKey = IDLookup.getIDLookup(context.getVE().getMetaFactory().getMetaForm(metaMap.getTgtFormKey())).getColumnKeyByFieldKey(metaTargetField.getDefinition());
										}

										if (metaTargetField.getType() == 0) {
											newValue = document.get(metaTargetTable.getKey()).getObject(targetIndex, oldFieldKey);
										}
										String formKey = metaFeedBack.getFeedFormKey();
										// Falls back to the data object key when no feedback form
										// key is configured.
										if (formKey == null || formKey.isEmpty()) {
											formKey = metaFeedBack.getDataObjectKey();
										}
										String feedBackFieldKey = IDLookup.getIDLookup(context.getVE().getMetaFactory().getMetaForm(formKey)).getColumnKeyByFieldKey(metaFeedBack.getFieldKey());
										// Delta mode: old and new values are chosen by field type
										// (0 means original and current column values, 1 means
										// evaluated original and current definitions, 2 means the
										// constant for both), and other types skip the entry.
										if (metaFeedBack.getOpSign() == 0) {
											Object oldValue = null;
											if (metaTargetField.getType() == 0) {
												oldValue = document.get(metaTargetTable.getKey()).getOriginalObject(targetIndex, oldFieldKey);
											} else if (metaTargetField.getType() == 2) {
												oldValue = metaFeedBack.getConstValue();
												newValue = metaFeedBack.getConstValue();
											} else if (metaTargetField.getType() == 1) {
												oldValue = context.getMidParser().eval(0, metaTargetField.getOriginalDefinition());
												newValue = context.getMidParser().eval(0, metaTargetField.getDefinition());
											} else {
												continue;
											}
											isFeedBak = pNode.feedbackDelta(rowState, metaFeedBack, feedBackFieldKey, oldValue, newValue, isFeedBakBaseReached, isFeedBakNewReached);
										} else if (metaFeedBack.getOpSign() == 1) {
											if (!isFeedBakNewReached) {
												continue;
											}
											if (!(rowState == 0 && isFeedBakBaseReached) && rowState != 3) {
												Object oldValue = null;
												if (metaTargetField.getType() == 0) {
													oldValue = newValue;
												} else if (metaTargetField.getType() == 2) {
													oldValue = metaFeedBack.getConstValue();
												} else if (metaTargetField.getType() == 1) {
													oldValue = context.getMidParser().eval(0, metaTargetField.getDefinition());
												} else {
													continue;
												}
												// Converts to the feedback field's data type when
												// the entry asks for it, before the value is
												// written.
												if (metaFeedBack.isNeedTypeConvert()) {
													oldValue = TypeConvertor.toDataType(metaFeedBack.getTargetFieldDataType(), oldValue);
												}
												isFeedBak = pNode.feedback(metaFeedBack.getTableKey(), feedBackFieldKey, oldValue);
											}
										}
										// 执行公式等逻辑
										if (isFeedBak) {
											MetaBaseScript script = metaFeedBack.getPostFormulaTrigger();
											if (script != null) {
												String content = script.getContent();
												if (content != null && content.length() > 0) {
													DefaultContext newContext = ContextBuilder.getDefaultContext(context, pNode.getRichDocument());
													newContext.getMidParser().eval(0, content, null, null);
												}
											}

											if (metaFeedBack.getPostClassPath() != null) {
												FeedbackPostTrigger pt = (FeedbackPostTrigger) ReflectUtil.newInstance(metaFeedBack.getPostClassPath());
												DefaultContext newContext = ContextBuilder.getDefaultContext(context, pNode.getRichDocument());
												// The node's positions are reset before the class
												// trigger runs.
												pNode.reSetPos();
												pt.doTrigger(newContext);
											}

										}
									}
								}

							}
						}
						((RichDocument) document).restoreGridRow(oldRow);
					}
				}
			}
		}
	}

	// 获取反馈的目标单据
	public SavePack getDocument(DefaultContext context, ERPMetaMapParas paras, Long oid) throws Throwable {
		// Returns the cached pack for this OID; when its document lacks a needed table, the
		// missing tables are loaded and added to that document. Otherwise it loads the document.
		SavePack doc = savePacks.get(oid);
		String formKey = paras.getMeta().getSrcFormKey();
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);

		String dataObjectKey = paras.getMeta().getSrcDataObjectKey();
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		ArrayList<String> tableKeys = null;
		// The table list is built once per map key and then served from the cache.
		if (tableKeysCache.get(paras.getMeta().getKey()) != null) {
			tableKeys = tableKeysCache.get(paras.getMeta().getKey());
		} else {
			MetaDataMigrationSourceTree ms = context.getVE().getMetaFactory().getDataMigrationList().getTree(dataObjectKey);
			tableKeys = new ArrayList<String>();
			// The primary source table is always listed first.
			tableKeys.add(paras.getPrimarySourceTableKey());

			// 取数策略配置的加载范围
			if (paras.getMeta().getFeedbackCollection() != null && paras.getMeta().getFeedbackCollection().size() > 0) {
				// When a data migration tree exists for the source data object, the list is
				// cleared and cached empty.
				if (ms == null) {
					Iterator<ERPMetaTargetTable> itTargetTable = paras.getMeta().getTargetTableCollection().iterator();
					ERPMetaTargetTable targetTable;
					ERPMetaTargetField metaTargetField;
					while (itTargetTable.hasNext()) {
						targetTable = itTargetTable.next();
						Iterator<ERPMetaTargetField> itTargetField = targetTable.iterator();
						while (itTargetField.hasNext()) {
							metaTargetField = itTargetField.next();
							if (metaTargetField.getList() != null && metaTargetField.getList().size() > 0) {
								for (ERPMetaFeedback mf : (List<ERPMetaFeedback>) (List) metaTargetField.getList()) {
									// Adds each feedback table other than the primary one,
									// together with all its ancestors; a key can appear more than
									// once.
									if (!mf.getTableKey().equalsIgnoreCase(paras.getPrimarySourceTableKey())) {
										tableKeys.add(mf.getTableKey());
										// 要把自己父表以及祖父表都加上
										addParentTableKeys(tableKeys, metaDataObject.getMetaTable(mf.getTableKey()), metaDataObject);
									}
								}
							}
						}
					}

					boolean isProjection = false;

					// 加上所有的MapKey列所有非主表的父子关系
					for (Iterator<MetaTable> tableIterator = metaDataObject.getTableCollection().iterator(); tableIterator.hasNext();) {
						MetaTable metaTable = tableIterator.next();
						MetaColumn metaColumn = metaTable.get("MapKey");
						if (metaColumn != null && !tableKeys.contains(metaTable.getKey())) {
							isProjection = true;
							tableKeys.add(metaTable.getKey());
							addParentTableKeys(tableKeys, metaTable, metaDataObject);
						}
					}

					// 如果存在反馈mapKey字段，代表是投影单据，将单据中其他一般表的父子关系也加上
					if (isProjection) {
						// For projection documents every head table other than the main one is
						// loaded too.
						for (Iterator<MetaTable> tableIterator = metaDataObject.getTableCollection().iterator(); tableIterator.hasNext();) {
							MetaTable metaTable = tableIterator.next();
							if (metaTable.getTableMode() == 0 && !metaTable.getKey().equalsIgnoreCase(metaDataObject.getMainTableKey()) && !tableKeys.contains(metaTable.getKey())) {
								tableKeys.add(metaTable.getKey());
							}
						}
					}

				} else {
					tableKeys.clear();
				}
			}
			tableKeysCache.put(paras.getMeta().getKey(), tableKeys);
		}
		// The first request for an OID loads the document with its filter map limited to the
		// listed tables.
		if (doc == null) {
			RichDocumentUtil.dealWithFilterMap(filterMap, metaDataObject, tableKeys);
			RichDocumentContext cxt = new RichDocumentContext(context);
			cxt.setFormKey(formKey);
			// 加载数据
			LoadData loadData = new LoadData(dataObjectKey, filterMap, null);
			// 补充文档历史数据操作
			DocumentRecordDirty documentRecordDirty = new DocumentRecordDirty(metaForm);
			documentRecordDirty.setOID(oid);
			cxt.setParentContext(context);
			Document processDoc = loadData.load(cxt, documentRecordDirty);
			doc = new SavePack(processDoc);
		} else {
			Document processDoc = doc.getDocument();
			boolean isLoad = false;
			// Reloads when any required table is missing from the cached document. The tables the
			// document already holds are kept in the list too, but only the missing ones are taken.
			if (!tableKeys.isEmpty()) {
				for (String tableKey : tableKeys) {
					if (processDoc.get(tableKey) == null) {
						isLoad = true;
					}
				}
			}
			if (isLoad) {
				// The cached document's non-empty tables are added to the cached list, so later
				// loads for this map key include them as well.
				for (int i = 0; i < processDoc.size(); i++) {
					if (!processDoc.get(i).isEmpty() && !tableKeys.contains(processDoc.get(i).getKey())) {
						tableKeys.add(processDoc.get(i).getKey());
					}

				}
				RichDocumentUtil.dealWithFilterMap(filterMap, metaDataObject, tableKeys);
				RichDocumentContext cxt = new RichDocumentContext(context);
				cxt.setFormKey(formKey);
				// 加载数据
				LoadData loadData = new LoadData(dataObjectKey, filterMap, null);
				// 补充文档历史数据操作
				DocumentRecordDirty documentRecordDirty = new DocumentRecordDirty(metaForm);
				documentRecordDirty.setOID(oid);
				cxt.setParentContext(context);
				Document loadDoc = loadData.load(cxt, documentRecordDirty);
				// Only the tables the cached document lacks are taken from the reload, so the
				// feedback already applied to the cached document and its SavePack are kept.
				for (int i = 0; i < loadDoc.size(); i++) {
					DataTable table = loadDoc.get(i);
					if (processDoc.get(table.getKey()) == null) {
						processDoc.add(table.getKey(), table);
					}
				}
			}
		}
		// Stored again even when the pack came from the cache, so callers and doDataFeedback share
		// one pack per OID.
		savePacks.put(oid, doc);
		return doc;
	}

	/**
	 * Walks up parent keys recursively; for a detail table under a grid under the head, both
	 * parents are added. It stops at a table with no parent key, or when the parent is not found.
	 */
	private void addParentTableKeys(ArrayList<String> tableKeys, MetaTable metaTable, MetaDataObject metaDataObject) {
		if (metaTable != null && !ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {
			tableKeys.add(metaTable.getParentKey());
			addParentTableKeys(tableKeys, metaDataObject.getTable(metaTable.getParentKey()), metaDataObject);
		}
	}

	// 此方法判断业务单据的当前状态是否达到传入的statusKey对应的状态
	private boolean checkStatusReached(Integer value, String statusKey) {
		if (value == null)
			return false;
		Iterator<MetaStatus> it = statusCollection.iterator();
		while (it.hasNext()) {
			MetaStatus status = it.next();
			if (status.getKey().equalsIgnoreCase(statusKey)) {
				if (value.compareTo(Integer.valueOf(status.getValue())) >= 0)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

}
