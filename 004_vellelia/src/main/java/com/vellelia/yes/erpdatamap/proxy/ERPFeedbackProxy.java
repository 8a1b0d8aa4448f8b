/*
 * Writes values from a saved source document back into the documents it was mapped from, following
 * each row's MapKey column to an ERP map definition. doDataFeedback stores the context and meta
 * factory, and loads the status collection. feedbackByMapKeyTable and isStatusReached rely on
 * these, so doDataFeedback must run first. The document and data object must already be set
 * through a constructor or setter. For each mapped row, feedbackByMapKeyTable climbs the
 * feedback-node chain and writes a delta or an overwrite into each matching parent node.
 * getDocument loads or extends a source document per OID and caches it in savePacks.
 * doDataFeedback then saves the cached packs or hands them to MapCountProcess.
 */
package com.vellelia.yes.erpdatamap.proxy;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.calculate.ERPFeedbackNode;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRowManager;
import com.vellelia.yes.mid.cmd.richdocument.strut.GridRow;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.mid.datamap.FeedbackPostTrigger;
import com.vellelia.yes.mid.datamap.calculate.MapCountProcess;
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

/**
 * VM内存数据回写代理框架(节点)
 * 
 * @ 在此类中，会创建历史數據節點，通過节点支持回写操作。
 */
public class ERPFeedbackProxy implements IFeedbackProxy {
	/**
	 * When true, every row is treated as data state 3 (deleted), whatever the table reports for
	 * the row.
	 */
	public boolean delete = false;// 删除标记,为真时按删除状态回写
	private Document document;// 源单据
	private MetaDataObject metaDataObject;// 业务对象
	private IMetaFactory metaFactory;// 元素工厂

	/**
	 * These are the source documents keyed by OID, and getDocument is the only method that fills
	 * them. Because this is a TreeMap, the final loop in doDataFeedback visits them in ascending
	 * OID order.
	 */
	private TreeMap<Long, SavePack> savePacks = new TreeMap<Long, SavePack>();
	private DefaultContext context = null;

	/**
	 * Filled by doDataFeedback from the project's common definition, with a second lookup if that
	 * yields nothing. isStatusReached reads it.
	 */
	private MetaStatusCollection statusCollection = null;
	/**
	 * Holds the list of table keys to load for each map key, built once. getDocument can later
	 * append to the cached list itself, so later calls for the same map also see those keys.
	 */
	private HashMap<String, ArrayList<String>> tableKeyListCache = new HashMap<String, ArrayList<String>>();

	// 构造函数
	public ERPFeedbackProxy() {
	}

	// 构造函数
	public ERPFeedbackProxy(MetaDataObject metaDataObject, Document document) {
		this.document = document;
		this.metaDataObject = metaDataObject;
	}

	// 构造函数
	public ERPFeedbackProxy(MetaDataObject metaDataObject, Document doc, boolean delete) {
		this(metaDataObject, doc);
		this.delete = delete;
	}

	// 回写数据
	public void doDataFeedback(final DefaultContext _context) throws Throwable {
		// Stored in a field because feedbackByMapKeyTable resolves maps through it.
		this.metaFactory = _context.getVE().getMetaFactory();

		// If no ERP map definitions exist at all, there is nothing to write back, and nothing is
		// saved.
		List list = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		if (list == null || list.size() == 0)
			return;

		MetaCommonDef metaCommonDef = metaFactory.getCommonDef(metaDataObject.getProject().getKey());
		if (metaCommonDef != null) {
			this.statusCollection = metaCommonDef.getStatusCollection();
		}

		if (this.statusCollection == null) {
			metaCommonDef = metaFactory.getCommonDef("");
			if (metaCommonDef != null) {
				this.statusCollection = metaCommonDef.getStatusCollection();
			}
		}

		this.context = _context;

		// The data object key becomes the form key only if a form with that key exists. Otherwise
		// the context keeps an empty form key.
		if (this.context.getFormKey() == null || this.context.getFormKey().isEmpty()) {
			String formKey = this.metaDataObject.getKey();
			if (this.metaFactory.hasMetaForm(formKey)) {
				this.context.setFormKey(formKey);
			}
		}

		// 表模式为0的表定位到第一行
		for (MetaTable mt : this.metaDataObject.getTableCollection()) {
			if (mt.getTableMode().intValue() == 0) {
				DataTable dt = this.document.get(mt.getKey());
				if (dt != null) {
					// beforeFirst followed by next leaves the cursor on row 0, not before the
					// first row.
					dt.beforeFirst();
					dt.next();
				}
			}
		}

		for (MetaTable mt : this.metaDataObject.getTableCollection()) {
			// Only tables that carry a MapKey column drive feedback. Every other table is ignored.
			MetaColumn mc = (MetaColumn) mt.get("MapKey");
			if (mc == null) {
				continue;
			}

			this.feedbackByMapKeyTable(mt, mc);
		}

		// A pack flagged for saving is saved with the Feedback option set. A pack that is not
		// flagged but has map counts gets only the count process. A pack with neither is left
		// alone.
		for (SavePack savePack : this.savePacks.values()) {
			if (savePack.isNeedSave()) {
				Document doc = savePack.getDocument();
				DefaultContext subContext = null;
				// A RichDocument carries its own context. Any other document gets a default
				// context derived from the outer one.
				if (doc instanceof RichDocument) {
					subContext = (((RichDocument) doc).getContext());
				} else {
					subContext = ContextBuilder.getDefaultContext(_context, doc);
				}

				subContext.putOption("Feedback", true);

				SaveData saveData = new SaveData(doc.getMetaDataObject(), savePack.getSaveFilterMap(), doc);
				saveData.midLaunchSave(subContext);
			} else if (savePack.getMapCounts() != null) {
				MapCountProcess mapCountProcess = new MapCountProcess(savePack);
				mapCountProcess.doProcess(_context);
			}
		}
	}

	/**
	 * 通过数据表业务对象取回写业务对象（MapKey）
	 * 
	 * @param mt
	 * @param mc
	 * @throws Throwable
	 */
	private void feedbackByMapKeyTable(MetaTable mt, MetaColumn mc) throws Throwable {
		DataTable dt = this.document.get(mt.getKey());
		// Moves the current grid row to each target row in turn. The previous row is restored
		// after every target table.
		DocumentRowManager drm = DocumentRowManager.newInstance(this.document);

		for (int i = 0; i < dt.size(); i++) {
			// The MapKey value in a row names the ERP map for that row. Rows with a blank value
			// are skipped.
			String erpMapKey = dt.getString(i, mc.getKey());
			if (StringUtil.isBlankOrNull(erpMapKey)) {
				continue;
			}

			ERPMetaMap erpMetaMap = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, erpMapKey);
			ERPMetaMapParas erpMetaMapParas = erpMetaMap.getDataMapParas(this.metaFactory);

			// A map is used only when its primary source table targets this table, compared
			// case-insensitively. Rows whose map targets another table are skipped.
			String targetTableKey = erpMetaMap.getSourceTable(erpMetaMapParas.getPrimarySourceTableKey()).getTargetTableKey();
			if (!targetTableKey.equalsIgnoreCase(mt.getKey())) {
				continue;
			}

			// Sets the map currently being fed back as a context parameter.
			this.context.setPara("feedbackMapKey", erpMapKey);

			if (erpMetaMap.getMapRelationValue()) {
				// 数据状态: 0 未修改, 1 新增, 2 修改, 3 删除
				int dataState = this.delete ? 3 : dt.getState(i);
				// The node starts at this document's table and row i, and its parents are found
				// through getParentNode.
				ERPFeedbackNode feedbackNode = new ERPFeedbackNode(this.metaDataObject, new SavePack(this.document), mt.getKey(), i);

				boolean needInit = false;

				ERPFeedbackNode srcFeedbackNode = feedbackNode;
				// Runs only for maps that keep a map count, and only when the row is new or
				// deleted. The parent's count flag is set true on insert (state 1) and false on
				// delete (state 3). This happens before the feedback-collection check, so the
				// count is adjusted even when no field feedback follows.
				if (erpMetaMap.isMarkMapCount() && (dataState == 3 || dataState == 1)) {
					ERPFeedbackNode parentNode = feedbackNode.getParentNode(this.context,
							this.metaFactory, this);
					feedbackNode.initFeedBackData();
					feedbackNode.reSetPos();
					needInit = true;
					
					if (dataState == 3) {
						parentNode.setMapCountField(false);
					} else if (dataState == 1) {
						parentNode.setMapCountField(true);
					}
				}

				if (erpMetaMap.getFeedbackCollection() == null || erpMetaMap.getFeedbackCollection().size() == 0) {
					continue;
				}

				String checkCondition = null;
				Boolean bChkOriginStatus = true;
				Boolean bChkCurrentStatus = true;

				checkCondition = erpMetaMap.getFeedbackCollection().getCondition();

				String statusKey = erpMetaMap.getFeedbackCollection().getStatusFieldKey();
				String statusValue = erpMetaMap.getFeedbackCollection().getStatusValue();
				// Applies only when both the status field key and the status value are non-empty.
				// It compares the current and original status in row 0 of the main table against
				// the named status.
				if (statusKey != null && statusKey.length() > 0 && statusValue != null && statusValue.length() > 0) {
					DataTable dt1 = this.document.get(this.metaDataObject.getMainTableKey());
					Integer curStatus = TypeConvertor.toInteger(dt1.getObject(0, statusKey));
					Integer oriStatus = TypeConvertor.toInteger(dt1.getOriginalObject(0, statusKey));
					bChkCurrentStatus = bChkCurrentStatus && isStatusReached(curStatus, statusValue);
					bChkOriginStatus = bChkOriginStatus && isStatusReached(oriStatus, statusValue);
				}

				// Skips the row when there is no condition and neither the original nor the
				// current status reaches the required one. When a condition exists, the decision
				// waits until the condition is evaluated below.
				if ((checkCondition == null || checkCondition.length() == 0) && !bChkOriginStatus && !bChkCurrentStatus) {
					continue;
				}

				boolean isChecked = false;

				// marks holds the feedback object keys not yet reached. Example: marks is {A, B}
				// and the parent chain is C, A, D, B. C and D are passed over, A and B are
				// processed, and the loop ends once marks is empty. The loop also ends if the
				// chain runs out first.
				HashSet<String> marks = new HashSet<>();
				for (Iterator<MetaFeedbackObject> it = erpMetaMap.getFeedbackCollection().iterator(); it.hasNext();) {
					MetaFeedbackObject mfo = it.next();
					marks.add(mfo.getKey());
				}

				while (!marks.isEmpty()) {
					srcFeedbackNode = srcFeedbackNode.getParentNode(this.context, this.metaFactory, this);
					if (srcFeedbackNode == null) {
						break;
					}

					if (!marks.remove(srcFeedbackNode.getKey())) {
						continue;
					}

					// The node's feedback data is initialised once, and only when a matching
					// parent is actually reached or the map-count branch already did it.
					if (!needInit) {
						feedbackNode.initFeedBackData();feedbackNode.reSetPos();
						needInit = true;
					}

					// The condition runs once per row, first against original values and then
					// against current values, and each result is ANDed into its status flag. If
					// both flags end up false, the parent walk for this row stops.
					if (!isChecked) {
						if (checkCondition != null && checkCondition.length() > 0) {
							this.context.setOriginalValue(true);
							bChkOriginStatus = bChkOriginStatus && ((Boolean) this.context.getMidParser().eval(0, checkCondition)).booleanValue();

							this.context.setOriginalValue(false);
							bChkCurrentStatus = bChkCurrentStatus && ((Boolean) this.context.getMidParser().eval(0, checkCondition)).booleanValue();

							if (bChkOriginStatus == false && bChkCurrentStatus == false) {
								break;
							}
						}
						isChecked = true;
					}

					// An unchanged row counts as modified (state 2) when the node reports changed
					// data.
					if (dataState == 0 && feedbackNode.checkDataModify()) {
						dataState = 2;
					}

					for (Iterator<ERPMetaTargetTable> it = erpMetaMap.getTargetTableCollection().iterator(); it.hasNext();) {
						ERPMetaTargetTable mtt = it.next();
						
						// Target tables with no row in this node are skipped.
						Integer targetGridRowIndex = feedbackNode.getIndexByTableKey(mtt.getKey());
						if (targetGridRowIndex == null) {
							continue;
						}

						// Turns the index into a bookmark and makes that row current, so field
						// conditions and formulas evaluate against it.
						int rowBookmark = this.document.get(mtt.getKey()).getBookmark(targetGridRowIndex.intValue());
						GridRow curOid = drm.setGridRow(new GridRow(this.document, mtt.getKey(), rowBookmark));
						
						for (Iterator<ERPMetaTargetField> it2 = mtt.iterator(); it2.hasNext();) {
							ERPMetaTargetField mtf = it2.next();
							// Fields without any feedback entries are skipped.
							if (mtf.size() == 0) continue;

							String tgtCondition = mtf.getCondition();
							// A false field condition skips every feedback entry of that field.
							if (tgtCondition != null && tgtCondition.length() > 0) {
								if (((Boolean) this.context.getMidParser().eval(0, tgtCondition)).booleanValue() == false) {
									continue;
								}
							}

							for (Iterator<ERPMetaFeedback> it3 = mtf.iterator(); it3.hasNext();) {
								ERPMetaFeedback mf = it3.next();
								boolean valueChanged = false;

								// An entry applies only to the parent node whose key matches its
								// data object key, compared case-insensitively.
								if (!srcFeedbackNode.getKey().equalsIgnoreCase(mf.getDataObjectKey())) {
									continue;
								} else {
									// The entry's flags start from the row-level flags. Narrowing
									// them by the entry condition therefore leaves the row flags
									// unchanged for the next entry.
									Boolean bFeedbackOrigin = new Boolean(bChkOriginStatus.booleanValue());
									Boolean bFeedbackCurrent = new Boolean(bChkCurrentStatus.booleanValue());
									
									if (mf.getCondition() != null && mf.getCondition().length() > 0) {
										this.context.setOriginalValue(true);
										bFeedbackOrigin = bFeedbackOrigin && ((Boolean) this.context.getMidParser().eval(0, mf.getCondition())).booleanValue();

										this.context.setOriginalValue(false);
										bFeedbackCurrent = bFeedbackCurrent && ((Boolean) this.context.getMidParser().eval(0, mf.getCondition())).booleanValue();
									}

									Object newMapFieldValue = null;
									String mapFieldKey = "";
									
									// 字段类型: 0 表字段, 1 公式, 2 常量
									if (mtf.getType() == 0) {
										IDLookup lookup = IDLookup.getIDLookup(this.context.getVE().getMetaFactory().getMetaForm(erpMetaMap.getTgtFormKey()));
										mapFieldKey = lookup.getColumnKeyByFieldKey(mtf.getDefinition());
									}

									if (mtf.getType() == 0) {
										newMapFieldValue = this.document.get(mtt.getKey()).getObject(targetGridRowIndex.intValue(), mapFieldKey);
									}

									// Falls back to the data object key when no feed form key is
									// given.
									String feedbackDataObjectKey = mf.getFeedFormKey();
									if (feedbackDataObjectKey == null || feedbackDataObjectKey.isEmpty()) {
										feedbackDataObjectKey = mf.getDataObjectKey();
									}

									IDLookup idLookup = IDLookup.getIDLookup(this.context.getVE().getMetaFactory().getMetaForm(feedbackDataObjectKey));
									String feedbackColumnKey = idLookup.getColumnKeyByFieldKey(mf.getFieldKey());

									// 回写方式: 0 增量, 1 覆盖
									if (mf.getOpSign() == 0) {
										Object newDeltaValue = null;
										Object oldDeltaValue = null;
										if (mtf.getType() == 0) {
											oldDeltaValue = this.document.get(mtt.getKey()).getOriginalObject(targetGridRowIndex.intValue(), mapFieldKey);
											newDeltaValue = newMapFieldValue;
										} else if (mtf.getType() == 2) {
											newDeltaValue = mf.getConstValue();
											oldDeltaValue = mf.getConstValue();
										} else if (mtf.getType() == 1) {
											oldDeltaValue = this.context.getMidParser().eval(0, mtf.getOriginalDefinition());
											newDeltaValue = this.context.getMidParser().eval(0, mtf.getDefinition());
										} else {
											continue;
										}

										valueChanged = srcFeedbackNode.feedbackDelta(dataState,
												mf, feedbackColumnKey, oldDeltaValue,
												newDeltaValue, bFeedbackOrigin,
												bFeedbackCurrent);
									} else if (mf.getOpSign() == 1) {
										// Overwrite is skipped when the current flag is false,
										// when the row is deleted, or when the row is unchanged
										// and the original flag is already true. Example: state 0
										// with origin true is skipped, while state 1 with current
										// true is written.
										if ((!bFeedbackCurrent.booleanValue())
												|| ((dataState == 0 && bFeedbackOrigin)
														|| dataState == 3)) {
											continue;
										}

										Object newValue = null;
										if (mtf.getType() == 0) {
											newValue = newMapFieldValue;
										} else if (mtf.getType() == 2) {
											newValue = mf.getConstValue();
										} else if (mtf.getType() == 1) {
											newValue = this.context.getMidParser().eval(0, mtf.getDefinition());
										} else {
											continue;
										}

										// Converts the value to the target field's data type
										// before writing, when the entry asks for it.
										if (mf.isNeedTypeConvert()) {
											newValue = TypeConvertor.toDataType(((ERPMetaFeedback) mf).getTargetFieldDataType(), newValue);
										}

										valueChanged = srcFeedbackNode.feedback(mf.getTableKey(), feedbackColumnKey, newValue);
									}
									
									// Post triggers run only when the write changed a value. A
									// formula runs in a context built on the parent node's
									// document. A post class is created by reflection, and the
									// node's positions are reset before it runs.
									if (valueChanged) {
										MetaBaseScript formulaScript = mf.getPostFormulaTrigger();
										if (formulaScript != null) {
											String formula = formulaScript.getContent();
											if (formula != null && formula.length() > 0) {
												Document parentsDoc = srcFeedbackNode.getRichDocument();
												DefaultContext subContext = ContextBuilder.getDefaultContext(this.context, parentsDoc);
												subContext.getMidParser().eval(0, formula, null, null);
											}
										}

										if (mf.getPostClassPath() != null) {
											FeedbackPostTrigger postTrigger = (FeedbackPostTrigger) ReflectUtil.newInstance(mf.getPostClassPath());
											Document parentDoc = srcFeedbackNode.getRichDocument();

											DefaultContext subContext = ContextBuilder.getDefaultContext(this.context, parentDoc);
											srcFeedbackNode.reSetPos();
											postTrigger.doTrigger(subContext);
										}
									}
								}
							}
						}
						
						// Puts back the grid row that was current before this target table was
						// handled.
						drm.restoreGridRow(curOid);
					}
				}
			}
		}
	}

	/**
	 * 通过主键值获取删除、插入、修改的单据
	 * 
	 * @param oid
	 * @return
	 * @throws Throwable
	 */
	public SavePack getDocument(DefaultContext context, ERPMetaMapParas erpMetaMapParas, Long oid) throws Throwable {
		// The pack may already be cached from an earlier call for the same OID. In that case only
		// tables it lacks are loaded.
		SavePack savePack = this.savePacks.get(oid);

		String srcFormKey = erpMetaMapParas.getMeta().getSrcFormKey();
		MetaForm srcForm = context.getVE().getMetaFactory().getMetaForm(srcFormKey);

		String srcDataObjectKey = erpMetaMapParas.getMeta().getSrcDataObjectKey();
		MetaDataObject srcDataObject = context.getVE().getMetaFactory().getDataObject(srcDataObjectKey);

		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);

		// The list always starts with the primary source table. When the map has feedback and no
		// migration source tree exists, it adds each feedback table other than the primary one,
		// together with its ancestors. It then adds each MapKey table not yet listed, with its
		// ancestors. If any MapKey table was added, it also adds every mode-0 table other than the
		// main table.
		ArrayList<String> parentTableKeys = null;
		if (this.tableKeyListCache.get(erpMetaMapParas.getMeta().getKey()) != null) {
			parentTableKeys = this.tableKeyListCache.get(erpMetaMapParas.getMeta().getKey());
		} else {
			MetaDataMigrationSourceTree sourceTree = context.getVE().getMetaFactory().getDataMigrationList().getTree(srcDataObjectKey);

			parentTableKeys = new ArrayList<String>();
			parentTableKeys.add(erpMetaMapParas.getPrimarySourceTableKey());

			if (erpMetaMapParas.getMeta().getFeedbackCollection() != null
					&& erpMetaMapParas.getMeta().getFeedbackCollection().size() > 0) {
				if (sourceTree == null) {
					for (Iterator<ERPMetaTargetTable> it = erpMetaMapParas.getMeta().getTargetTableCollection().iterator(); it.hasNext();) {
						ERPMetaTargetTable mtt = it.next();

						for (Iterator<ERPMetaTargetField> it1 = mtt.iterator(); it1.hasNext();) {
							ERPMetaTargetField mtf3 = it1.next();
							if (mtf3 == null) {
								continue;
							}

							for (Iterator<ERPMetaFeedback> it2 = mtf3.iterator(); it2.hasNext();) {
								ERPMetaFeedback mf = it2.next();

								if (!mf.getTableKey().equalsIgnoreCase(erpMetaMapParas.getPrimarySourceTableKey())) {
									parentTableKeys.add(mf.getTableKey());

									this.addParentTableKeys(parentTableKeys, srcDataObject.getMetaTable(mf.getTableKey()), srcDataObject);
								}
							}
						}
					}

					boolean containMapKey = false;
					for (Iterator<MetaTable> tbls = srcDataObject.getTableCollection().iterator(); tbls.hasNext();) {
						MetaTable tbl = tbls.next();
						MetaColumn mCol = (MetaColumn) tbl.get("MapKey");
						if (mCol == null) {
							continue;
						}

						if (!parentTableKeys.contains(tbl.getKey())) {
							containMapKey = true;
							parentTableKeys.add(tbl.getKey());
							this.addParentTableKeys(parentTableKeys, tbl, srcDataObject);
						}
					}

					if (containMapKey) {
						for (Iterator<MetaTable> tbls = srcDataObject.getTableCollection().iterator(); tbls.hasNext();) {
							MetaTable tbl = tbls.next();
							if (tbl.getTableMode().intValue() != 0) {
								continue;
							}

							if (tbl.getKey().equalsIgnoreCase(srcDataObject.getMainTableKey())) {
								continue;
							}

							if (!parentTableKeys.contains(tbl.getKey())) {
								parentTableKeys.add(tbl.getKey());
							}
						}
					}
				} else {
					// When a migration source tree exists, the list is emptied, the primary table
					// included. This also skips the missing-table check for cached packs.
					parentTableKeys.clear();
				}
			}

			this.tableKeyListCache.put(erpMetaMapParas.getMeta().getKey(), parentTableKeys);
		}

		// On first use, the document is loaded with the filter limited to this OID and the table
		// list. It is loaded under a RichDocumentContext whose parent is the caller's context.
		if (savePack == null) {
			RichDocumentUtil.dealWithFilterMap(filterMap, srcDataObject, parentTableKeys);

			RichDocumentContext subContext = new RichDocumentContext(context);
			subContext.setFormKey(srcFormKey);
			subContext.setParentContext(context);

			LoadData loadData = new LoadData(srcDataObjectKey, filterMap, null);
			DocumentRecordDirty recordDirty = new DocumentRecordDirty(srcForm);
			recordDirty.setOID(oid);
			Document doc = loadData.load(subContext, recordDirty);

			savePack = new SavePack(doc);
		} else {
			boolean hasNewTable = false;
			Document doc = savePack.getDocument();
			// A cached pack is reloaded, with every non-empty table it already has, when any
			// required table is missing; only the missing tables are added to the cached document.
			if (!parentTableKeys.isEmpty()) {
				for (String tableKey : parentTableKeys) {
					if (doc.get(tableKey) == null) {
						hasNewTable = true;
					}
				}
			}

			if (hasNewTable) {
				// Every non-empty table already in the cached document is added to the list, which
				// is the cached list itself. The reload therefore covers both the old tables and
				// the new ones.
				for (int i = 0; i < doc.size(); i++) {
					if (doc.get(i).isEmpty())
						continue;

					if (!parentTableKeys.contains(doc.get(i).getKey()))
						parentTableKeys.add(doc.get(i).getKey());
				}

				RichDocumentUtil.dealWithFilterMap(filterMap, srcDataObject, parentTableKeys);

				RichDocumentContext subContext = new RichDocumentContext(context);
				subContext.setFormKey(srcFormKey);
				subContext.setParentContext(context);

				LoadData loadData = new LoadData(srcDataObjectKey, filterMap, null);
				DocumentRecordDirty recordDirty = new DocumentRecordDirty(srcForm);
				recordDirty.setOID(oid);
				Document loadDoc = loadData.load(subContext, recordDirty);

				// Only the tables the cached document lacks are taken from the reload, so the
				// feedback already applied to the cached document and its SavePack are kept.
				for (int i = 0; i < loadDoc.size(); i++) {
					DataTable table = loadDoc.get(i);
					if (doc.get(table.getKey()) == null) {
						doc.add(table.getKey(), table);
					}
				}
			}
		}

		// Stored again even when already cached, which keeps the same pack under this OID.
		this.savePacks.put(oid, savePack);
		return savePack;
	}

	/**
	 * 加入源单据串上所有与当前目标单据表有关的串上的表
	 * 
	 * @param parentTableKeys
	 * @param currentTable
	 */
	private void addParentTableKeys(ArrayList<String> parentTableKeys, MetaTable currentTable, MetaDataObject srcDataObject) {
		// Stops at a missing table or at a table with no parent key.
		if (currentTable == null || ERPStringUtil.isBlankOrNull(currentTable.getParentKey())) {
			return;
		}

		// Appends the parent key and recurses upward without checking the list. Example: table C
		// with parent B, and B with parent A, adds B and then A.
		parentTableKeys.add(currentTable.getParentKey());

		addParentTableKeys(parentTableKeys, srcDataObject.getTable(currentTable.getParentKey()), srcDataObject);
	}

	/**
	 * 判断单据内容指定状态是否已经达到
	 * 
	 * @param _status
	 * @param _refStatus
	 * @return
	 */
	private boolean isStatusReached(Integer _status, String _refStatus) {
		// A null status never counts as reached.
		if (_status == null) {
			return false;
		}

		// Looks up the named status case-insensitively and requires the value to be at least that
		// status's value. Example: a required value of 20 is reached by 30 but not by 10. An
		// unknown status name returns false.
		for (Iterator<MetaStatus> it = this.statusCollection.iterator(); it.hasNext();) {
			MetaStatus status = it.next();
			if (status.getKey().equalsIgnoreCase(_refStatus)) {
				return _status.compareTo(status.getValue()) >= 0;
			}
		}

		return false;
	}

	// 设置meta对象
	public void setMetaDataObject(MetaDataObject metaData) {
		// Must be set before doDataFeedback when the no-argument constructor was used.
		this.metaDataObject = metaData;
	}

	// 设置单据对象
	public void setDocument(Document doc) {
		// This is the source document that doDataFeedback reads rows and tables from.
		this.document = doc;
	}

	// 设置删除标记
	public void setDelete(boolean isdelete) {
		// When set to true, the next feedback treats every row as deleted.
		this.delete = isdelete;
	}
}
