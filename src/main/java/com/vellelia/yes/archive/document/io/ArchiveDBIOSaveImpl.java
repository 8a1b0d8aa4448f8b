/*
 * Saves one document for a data object through a fixed pipeline. The steps run in this order:
 * prepare the context, process the document with OID allocation, run pre-save scripts and the
 * SaveData/Pre flow, validate dictionary codes and check rules, write the rows, then run archive
 * migration, dictionary cache and tree upkeep, data write-back, status triggers, batchUpdate and
 * post-save scripts. The metadata given at construction drives every step, and the optional save
 * filter map is only handed to SaveableDocument. Validation runs before SaveableDocument.save, so
 * a thrown DictException or MidCoreException stops the save before any rows are written. For tree
 * dictionaries, maintainDict runs after the write because its SQL updates the document's own row
 * by OID. It keeps the TLEFT/TRIGHT nested-set intervals consistent on insert or reparent, with
 * three SQL dialects chosen by database type.
 */
package com.vellelia.yes.archive.document.io;

import com.vellelia.yes.mid.datamap.calculate.FeedbackProxy;
import com.vellelia.yes.mid.document.DocumentProcess;
import com.vellelia.yes.mid.saveable.SaveableDocument;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.dict.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.Iterator;

public class ArchiveDBIOSaveImpl {

	/**
	 * Metadata that drives every save step; when it is null, save returns null without touching
	 * the document.
	 */
	private MetaDataObject metaDataObject;
	/**
	 * Null when the one-argument constructor is used; otherwise passed unchanged to
	 * SaveableDocument.
	 */
	private SaveFilterMap saveFilterMap;

	public ArchiveDBIOSaveImpl(MetaDataObject metaDataObject) {
		this.metaDataObject = null;
		this.saveFilterMap = null;
		this.metaDataObject = metaDataObject;
	}

	/**
	 * Delegates first, so the filter map assigned here replaces the null set by the other
	 * constructor.
	 */
	public ArchiveDBIOSaveImpl(MetaDataObject metaDataObject, SaveFilterMap saveFilterMap) {
		this(metaDataObject);
		this.saveFilterMap = saveFilterMap;
	}

	/**
	 * Returns the same document instance after the whole pipeline, or null only when no metadata
	 * was supplied. Any exception from scripts, validation or SQL propagates, and the later steps
	 * do not run.
	 */
	public Document save(DefaultContext context, Document document) throws Throwable {
		if (metaDataObject == null) {
			return null;
		}

		// An OID of -1 marks an unsaved document. The flag is captured before process(), which
		// receives an OIDAllocator, so later steps still know the document started out new.
		boolean isNewDoc = document.getOID() == -1;
		if (isNewDoc) {
			// A new document gets a fresh child context bound to it, while an existing one is
			// resolved through ContextBuilder from the document.
			context = new DefaultContext(context);
			context.setDocument(document);
		} else {
			context = ContextBuilder.getDefaultContext(context, document);
		}

		DocumentProcess process = new DocumentProcess(metaDataObject, document);
		process.process(context, new OIDAllocator(context));
		
		if (isNewDoc) {
			// Registered only after processing, so the container key is the OID read after
			// process() and not the -1 seen before it.
			context.getContextContainer().putContext(document.getOID(), DefaultContext.TYPE, context);
		}

		// The same parser serves both the pre-save and post-save script loops.
		IEval<BaseContext> parser = context.getMidParser();

		// preSaveProcess
		MetaPreSaveProcess preSaveProcess = metaDataObject.getPreSaveProcess();
		// Pre-save scripts run in declared order, each with the document cursor reset to the first
		// row, so scripts reading current-row values see row one.
		if (preSaveProcess != null) {
			MetaProcess metaProcess = null;
			Iterator<MetaProcess> it = preSaveProcess.iterator();
			while (it.hasNext()) {
				metaProcess = it.next();
				if (document != null) {
					document.moveFirst();
				}
				parser.eval(metaProcess.getType(), metaProcess.getContent(), null, null);
			}
		}

		// Handlers for the SaveData/Pre stage run after the pre-save scripts and before dictionary
		// validation, so they can still change what gets validated and saved.
		MidProcessFlowHandler flowHandler = new MidProcessFlowHandler("SaveData", "Pre");
		flowHandler.doProcess(context);

		// 字典校验
		this.doDicCheck(context, metaDataObject, document);

		// 追踪赋值
		document.getDocumentTrack().addTrack(document.isNew() ? 1 : 2, "");
		
		// 保存内容
		SaveableDocument saveableDocument = new SaveableDocument(context, metaDataObject, saveFilterMap, document);
		// Everything below works on the written rows; maintainDict's SQL, for instance, updates
		// the row found by this document's OID.
		saveableDocument.save();
		
		// 归档迁移
		ArchiveMigrationProxy mProxy = new ArchiveMigrationProxy(context, false);
		// Migration runs right after the write and before dictionary upkeep, and shares the
		// context prepared above.
		mProxy.doMigration(context);
		
		// 字典缓存更新
		maintainDict(context, document);
		
		// 数据回写
		FeedbackProxy proxy = new FeedbackProxy(metaDataObject, document, false);
		// Write-back runs after the dictionary tree is updated and before status triggers and
		// batchUpdate.
		proxy.doDataFeedback(context);
		
		// 状态触发
		doStatusTrigger(context, metaDataObject, document);
		
		// 更新
		document.batchUpdate();

		// postSaveProcess
		MetaPostSaveProcess postSaveProcess = metaDataObject.getPostSaveProcess();
		// Post-save scripts run after batchUpdate, each starting from the first row, in the same
		// way as the pre-save loop.
		if (postSaveProcess != null) {
			MetaProcess metaProcess = null;
			Iterator<MetaProcess> it = postSaveProcess.iterator();
			while (it.hasNext()) {
				metaProcess = it.next();
				if (document != null) {
					document.moveFirst();
				}
				parser.eval(metaProcess.getType(), metaProcess.getContent(), null, null);
			}
		}
		// 设置document为正常状态
		document.setNormal();
		// doStatusTrigger and maintainDict read isNew() and original values, so they must stay
		// above the setNormal call that changes the document's status.
		return document;
	}

	/**
	 * Runs the scripts of every trigger whose status key matches the main row's current Status.
	 * This happens only for a new document or when Status differs from its original value. For
	 * example, original 10 and current 20 maps 20 to its key and runs every trigger with that key.
	 */
	private void doStatusTrigger(DefaultContext context, MetaDataObject dataObj, Document document) throws Throwable {
		DataTable mainTable = document.get(dataObj.getMainTableKey());
		if (mainTable == null) {
			return;
		}

		MetaStatusTriggerCollection statusTriggerCollection = dataObj.getStatusTriggerCollection();
		if (statusTriggerCollection == null) {
			return;
		}

		// Only the first row of the main table drives the triggers.
		mainTable.first();

		// 获取修改前后的状态值
		int statusValue = (Integer) mainTable.getObject("Status");
		int OriginalStatus = (Integer) mainTable.getOriginalObject("Status");
		// 新增单据或状态发生变化时才执行状态触发
		if (document.isNew() || OriginalStatus != statusValue) {
			// Integer status values are mapped to keys through the status collection resolved from
			// the meta factory for this data object.
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, dataObj);

			// 获取状态键值
			String key = statusCollection.getKeyByIntValue((Integer) mainTable.getObject("Status"));
			// A Status value with no matching key skips all triggers without error.
			if (key == null) {
				return;
			}

			// 执行状态触发
			for (MetaStatusTrigger Trigger : statusTriggerCollection) {
				// Several triggers may share a key; each match runs, in collection order.
				if (Trigger.getStatusKey().equals(key)) {
					context.getMidParser().eval(Trigger.getRunType(), Trigger.getContent());
				}
			}
		}
	}

	/**
	 * 字典校验
	 */
	private void doDicCheck(DefaultContext context, MetaDataObject dataObj, Document document) throws Throwable {
		// Secondary types 3 and 5 get code checks, and type 3 additionally gets tree checks. The
		// check rules at the end run for every type.
		if (dataObj.getSecondaryType() == 3
				|| dataObj.getSecondaryType() == 5) {
			MetaTable mainTable = dataObj.getMainTable();
			String mainTableKey = mainTable.getKey();
			DataTable dataTable = document.get(mainTableKey);
			// The code comes from row 0 of the main table; a null or empty code aborts with
			// DictException code 1 before any query runs.
			String code = dataTable.getString(0, "Code");

			if (code == null || code.isEmpty()) {
				throw new DictException(1, SimpleStringFormat.format(
						StringTable.getString(null, "", "CodeIsEmpty")));
			}

			long oid = document.getOID();
			// Logical column keys are mapped to their bound database column names, because the SQL
			// below works on physical columns.
			String OID = mainTable.getOIDColumn().getBindingDBColumnName();
			String CODE = mainTable.get("Code").getBindingDBColumnName();
			String NODETYPE = mainTable.get("NodeType").getBindingDBColumnName();
			String TLEFT = mainTable.get("TLeft").getBindingDBColumnName();
			String TRIGHT = mainTable.get("TRight").getBindingDBColumnName();
			String PARENTID = mainTable.get("ParentID").getBindingDBColumnName();

			// 编号是否重复
			String sql = "SELECT COUNT(" + OID + ") AS COUNT FROM " + mainTable.getBindingDBTableName().toUpperCase()
					+ " WHERE UPPER(" + CODE + ") = ? AND " + OID + " <> ? ";

			// The match is case-insensitive: the code is upper-cased here and the column through
			// UPPER(). Excluding this document's OID lets a record keep its own code. For example,
			// saving "ab" fails only if another row holds "AB".
			DataTable dt = context.getDBManager().execPrepareQuery(sql, new Object[] { code.toUpperCase(), oid });
			if (dt.first()) {
				int count = TypeConvertor.toInteger(dt.getObject("COUNT"));
				if (count > 0) {
					throw new DictException(1,
							SimpleStringFormat.format(
									StringTable.getString(null, "",
											"CodeDuplication"),
									code));
				}
			}

			// 树形字典
			if (dataObj.getSecondaryType() == 3) {
				// Captured once and shared by the reparent check and the node-type check.
				boolean isNew = document.isNew();

				// 校验父节点是否是汇总节点
				long parentID = TypeConvertor.toLong(dataTable.getObject(0, "ParentID"));
				// A ParentID of zero or less is treated as a root, so no parent checks run.
				if (parentID > 0) {
					// The parent must exist with NodeType 1. Zero matching rows raises
					// DictException 2, and so do two or more.
					String s = "SELECT " + OID + " FROM " + mainTable.getBindingDBTableName().toUpperCase() + " WHERE "
							+ OID + " = ? AND " + NODETYPE + " = 1";

					dt = context.getDBManager().execPrepareQuery(s, new Object[] { parentID });
					int count = dt.size();
					if (count == 0) {
						throw new DictException(2,
								"请选择汇总节点做为上级节点。");
					} else if (count > 1) {
						throw new DictException(2, "存在多个父节点记录。");
					}

					// 存在造成单据循环嵌套的风险
					if (!isNew) {
						// For an existing node, the parent must not lie inside the node's own
						// TLEFT..TRIGHT interval. For example, a node at 4..9 rejects a parent at
						// 5..6, and the node itself also matches. Skipping this check would let
						// the node become its own ancestor.
						String s1 = "SELECT " + OID + " FROM " + mainTable.getBindingDBTableName().toUpperCase()
								+ " WHERE " + OID + " = ? AND " + TLEFT + " >= (SELECT " + TLEFT + " FROM "
								+ mainTable.getBindingDBTableName().toUpperCase() + " WHERE " + OID + " = ? ) " + "AND "
								+ TRIGHT + " <= (SELECT " + TRIGHT + " FROM "
								+ mainTable.getBindingDBTableName().toUpperCase() + " WHERE " + OID + " = ? )";

						// Bindings are parentID, then the node's OID twice for the two subqueries.
						dt = context.getDBManager()
								.execPrepareQuery(s1, new Object[] { parentID, oid, oid });
						int count1 = dt.size();
						if (count1 > 0) {
							throw new DictException(2,
									"上级节点不能设置为自身节点或子节点。");
						}
					}
				}

				// 存在子节点的节点不允许设置为明细节点
				int nodeType = (Integer) dataTable.getObject(0, "NodeType");
				// Only an existing node set to type 0 is checked, since a new node cannot have
				// children yet. Any row whose ParentID is this OID blocks the change with
				// DictException 4. A null NodeType fails on the unboxing cast above.
				if (nodeType == 0 && !isNew) {
					String s = "SELECT " + OID + " FROM " + mainTable.getBindingDBTableName() + " WHERE " + PARENTID
							+ " = ? AND " + OID + " > " + 0;
					dt = context.getDBManager().execPrepareQuery(s, new Object[] { oid });
					int count = dt.size();
					if (count > 0) {
						throw new DictException(4,
								"请先移除子节点再设置节点类型为明细节点。");
					}
				}
			}
		}

		// Check rules run for every data object, after the dictionary-specific checks.
		IEval<BaseContext> parser = context.getMidParser();

		// 校验规则
		MetaCheckRuleCollection checkRuleCollection = dataObj.getCheckRuleCollection();
		if (checkRuleCollection != null) {
			MetaCheckRule checkRule = null;

			Iterator<MetaCheckRule> it = checkRuleCollection.iterator();
			while (it.hasNext()) {
				checkRule = it.next();

				if (document != null) {
					document.moveFirst();
				}
				
				// The rules are evaluated in order from the first row. The first result that
				// converts to false throws MidCoreException with that rule's error info, and the
				// remaining rules are skipped.
				Object result = parser.eval(checkRule.getType(), checkRule.getContent(), context, null);
				boolean passed = TypeConvertor.toBoolean(result);
				if (!passed) {
					throw new MidCoreException(MidCoreException.CHECK_RULE_NOT_PASS, checkRule.getErrorInfo());
				}
			}
		}
	}

	/**
	 * 维护树形字典的左右值及数据字典缓存
	 */
	private void maintainDict(DefaultContext context, Document document) throws Throwable {
		// 字典类型单据
		MetaDataObject dataObj = document.getMetaDataObject();
		// Reads the metadata from the document rather than the field. Only types 3 and 5 continue,
		// and both have this OID's cache entry removed. Only type 3 with isMaintainDict set goes
		// on to rewrite interval values.
		if (dataObj.getSecondaryType() != 3
				&& dataObj.getSecondaryType() != 5) {
			return;
		}

		// 数据字典缓存，单据得到id
		long oid = TypeConvertor.toLong(document.getOID());

		// 移除数据字典缓存项
		context.getVE().getDictCache().removeItem(dataObj.getKey(), oid);

		// 不维护树形结构值
		if (!dataObj.isMaintainDict()) {
			return;
		}

		// Type 5 stops after the cache removal, because only type 3 carries a tree.
		if (dataObj.getSecondaryType() == 5) {
			return;
		}

		// 树形结构表
		MetaTable table = dataObj.getMainTable();
		String tableKey = table.getKey();
		String tableName = table.getBindingDBTableName();
		DataTable dataTable = document.get(tableKey);
		// Tree values come from the first row of the main table.
		dataTable.first();

		// 获取修改前后的父节点
		long parentid = TypeConvertor.toLong(dataTable.getObject("ParentID"));
		// An existing node whose ParentID did not change keeps its interval, so only inserts and
		// moves reach the SQL below.
		long originalPid = TypeConvertor.toLong(dataTable.getOriginalObject("ParentID"));

		// 父节点未变化时无需重排树
		if (!document.isNew() && parentid == originalPid) {
			return;
		}

		// Every save that reaches this point requests a row lock with the same table, OID column
		// and key -1, before any interval is rewritten.
		context.getDBManager().setRowLock(tableName, table.getOIDColumn().getBindingDBColumnName(), -1L);

		// A new node already has its row from the save, so each branch below only sets that row's
		// TLEFT and TRIGHT.
		if (document.isNew()) {
			// getDBType chooses among three SQL forms with the same arithmetic: type 4 uses
			// multi-table UPDATE joins, type 2 uses correlated subqueries, and any other type uses
			// UPDATE ... FROM.
			if (context.getDBManager().getDBType() == 4) {
				// A root node is appended after the largest TRIGHT in the table. For example, a
				// maximum of 10 gives 11..12, and an empty column gives 1..2.
				if (parentid == 0) {
					String sSQL1 = "update " + tableName + " t1 , "
							+ "(select case when max(tright) is NULL then 0 else max(tright) end  maxtleft from "
							+ tableName + ") t2 set t1.tleft = t2.maxtleft + 1 ," + "t1.tright = t2.maxtleft + 2  "
							+ "where t1.oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });
				} else {
					// A child is placed just before the parent's TRIGHT. First every TLEFT, then
					// every TRIGHT at or beyond that value shifts by 2. The node then takes the
					// parent's new TRIGHT minus 2 and minus 1. For example, parent 3..8 becomes
					// 3..10 and the child gets 8..9. The third update must run last because it
					// reads the already-shifted parent.
					String sSQL1 = "update " + tableName + " t1 , " + "(select tright from " + tableName
							+ " where oid = ?) t2 set t1.tleft = t1.tleft+2 where t1.tleft >= t2.tright";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { parentid });
					String sSQL2 = "update " + tableName + " t1 , " + "(select tright from " + tableName
							+ " where oid = ?) t2 set t1.tright = t1.tright+2 where t1.tright >= t2.tright";
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { parentid });
					String sSQL3 = "update " + tableName + " t1 , " + "(select tright from " + tableName
							+ " where oid = ? ) t2 set t1.tleft = t2.tright-2 , t1.tright = t2.tright-1"
							+ " where oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { parentid, oid });
				}
			} else if (context.getDBManager().getDBType() == 2) {
				// Same root append as above, written as scalar subqueries; an empty column gives
				// 1..2.
				if (parentid == 0) {
					String sSQL1 = "update " + tableName + " " + "set tleft = "
							+ "(select case when max(tright) is NULL then 1 else max(tright)+1 end  maxtleft from "
							+ tableName + ") ," + " "
							+ "tright = (select case when max(tright) is NULL then 2 else max(tright)+2 end  maxtleft from "
							+ tableName + ") where oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });
				} else {
					// Same three child-insert steps as above, in correlated-subquery form; their
					// order matters for the same reason.
					String sSQL1 = "update " + tableName + " " + "set tleft = tleft+2 "
							+ "where tleft >= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { parentid });
					String sSQL2 = "update " + tableName + " " + "set tright = tright+2 "
							+ "where tright >= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { parentid });
					String sSQL3 = "update " + tableName + " "
							+ "set (tleft,tright) = (select tright-2 as lft , tright-1 as rt from " + tableName
							+ " where oid = ? ) where oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { parentid, oid });
				}
			} else {
				// Root append in the third SQL form, with the same values.
				if (parentid == 0) {
					String sSQL1 = "update " + tableName + " " + "set tleft = "
							+ "(select case when max(tright) is NULL then 1 else max(tright)+1 end  maxtleft from "
							+ tableName + ") ," + " "
							+ "tright = (select case when max(tright) is NULL then 2 else max(tright)+2 end  maxtleft from "
							+ tableName + ") " + "where oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });
				} else {
					// Child insert in UPDATE ... FROM form; the last step reads the parent's
					// TRIGHT after the two shifts.
					String sSQL1 = "update " + tableName + " " + "set tleft = tleft+2 "
							+ "where tleft >= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { parentid });
					String sSQL2 = "update " + tableName + " " + "set tright = tright+2 "
							+ "where tright >= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { parentid });
					String sSQL3 = "update " + tableName + " "
							+ "set tleft = t1.rt-2 , tright = t1.rt-1 from (select tright as rt from " + tableName
							+ " where oid = ? ) t1 where oid = ?";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { parentid, oid });
				}
			}
		} else {
			if (context.getDBManager().getDBType() == 4) {
				// Moving a node to root starts by finding the top-level summary node whose
				// interval contains this node's TRIGHT, that is, its old root ancestor. Finding
				// none means the stored tree is inconsistent, and a RuntimeException is thrown.
				if (parentid == 0) {
					String sSQL1 = "select oid ,tleft , tright from " + tableName + " "
							+ "t1 where exists " + "(select 1 from " + tableName
							+ " t2 where t1.nodetype = 1 and t2.oid = ?" + " and t2.tright > t1.tleft and t2.tright < t1.tright) and parentid = 0";
					DataTable dt = context.getDBManager().execPrepareQuery(sSQL1, new Object[] { oid });
					long ppOID = 0;

					if (dt.first()) {
						ppOID = TypeConvertor.toLong(dt.getObject("oid"));
					} else {
						throw new RuntimeException("字典树形结构错误。");
					}
					String sSQL2 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t2 set t1.tleft = -t1.tleft , "
							+ "t1.tright = -t1.tright " + "where t1.tleft >= t2.lft and t1.tright <= t2.rt";
					// The moved subtree's values are negated so the range updates below skip it.
					// Its rows are later found again by the flipped interval tests.
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid });

					// After negation the node holds -L and -R, so t2.lft-t2.rt+1 equals R-L+1, the
					// subtree width. For example, a node at 4..7 has width 4. TLEFTs after the old
					// subtree, up to the old root's TRIGHT, shift left by that width to close the
					// gap.
					String sSQL3 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
							+ " where oid = ?) t3 "
							+ "set t1.tleft = t1.tleft - (t2.lft-t2.rt+1) where t1.tleft > -t2.rt and t1.tleft <= t3.rt";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, ppOID });

					String sSQL4 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
							+ " where oid = ?) t3 "
							+ "set t1.tright = t1.tright - (t2.lft-t2.rt+1) where t1.tright > -t2.rt and t1.tright <= t3.rt";
					// TRIGHTs in the same range shift left as well, including the old root's own
					// TRIGHT; t3 still sees its original value, because the previous step changed
					// only TLEFT.
					context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, ppOID });

					String sSQL5 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t2 , " + "(select tright as rt from " + tableName
							+ " where oid = ?) t3 " + "set t1.tleft = t3.rt + 1 + t2.lft - t1.tleft ,"
							+ "t1.tright =  t3.rt + 1 + t2.lft -t1.tright " + "where t1.tleft <= t2.lft and t1.tright >= t2.rt";
					// Places the subtree right after the old root's new end: each value becomes
					// rootTRIGHT + 1 - L + x. For example, root 1..10 with node 4..7 ends as root
					// 1..6 and node 7..10.
					context.getDBManager().execPrepareUpdate(sSQL5, new Object[] { oid, ppOID });
				} else {
					// Orders the node and its new parent by TRIGHT. If the node comes first, the
					// subtree moves right; otherwise it moves left. If neither row is returned,
					// moveToRight stays true.
					boolean moveToRight = true;// 目标记录是否向下移动
					String checkDirection = "select oid from " + tableName + " where oid in(?,?) order by tright";

					// 移动方向检查
					DataTable dt2 = context.getDBManager().execPrepareQuery(checkDirection,
							new Object[] { oid, parentid });
					if (dt2.first()) {
						long oid2 = TypeConvertor.toLong(dt2.getObject("oid"));
						moveToRight = (oid2 == oid) ? true : false;
					}

					// Negates the moved subtree, as in the root case, so the shifts below leave it
					// alone.
					String sSQL1 = "update " + tableName + " " + "t1 , " + "(select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t2 "
							+ "set t1.tleft = -t1.tleft , t1.tright = -t1.tright where t1.tleft >= t2.lft and t1.tright <= t2.rt";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });
					if (moveToRight) {
						// Moving right shrinks the values between the old subtree and the parent's
						// TRIGHT by the width. TRIGHTs below the parent's TRIGHT and TLEFTs up to
						// and including it are shifted. This leaves the parent's TRIGHT in place
						// and frees the slots just before it.
						String sSQL2 = "update " + tableName + " t1 , " + "(select tleft as lft , tright as rt from  "
								+ tableName + " where oid = ?) t2 ," + " (select tright as rt from  " + tableName
								+ " where oid = ?) t3 "
								+ "set t1.tright = t1.tright - (t2.lft-t2.rt+1) where t1.tright > -t2.rt and t1.tright < t3.rt ";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, parentid });

						String sSQL3 = "update " + tableName + " t1 , " + "(select tleft as lft , tright as rt from "
								+ tableName + " where oid = ?) t2 , " + " (select tright as rt from " + tableName
								+ " where oid = ?) t3 "
								+ "set t1.tleft = t1.tleft - (t2.lft-t2.rt+1) where t1.tleft > -t2.rt and t1.tleft <= t3.rt";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, parentid });

						// The new values are P - R - 1 + x, with P the parent's TRIGHT. For
						// example, root 1..8, A 2..3 and B 4..7 with child C 5..6: moving A under
						// B gives B 2..7, C 3..4 and A 5..6.
						String sSQL4 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
								+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
								+ " where oid = ?) t3 "
								+ "set t1.tleft = t3.rt+t2.rt-1-t1.tleft , t1.tright = t3.rt + t2.rt - 1 -t1.tright where t1.tleft <= t2.lft and t1.tright >= t2.rt";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid });
					} else {
						// Moving left widens the values between the parent's TRIGHT and the old
						// subtree by the width, which pushes the parent's TRIGHT up to make room.
						String sSQL2 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
								+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
								+ " where oid = ?) t3 "
								+ "set t1.tleft = t1.tleft + (t2.lft-t2.rt+1) where t1.tleft > t3.rt and t1.tleft < -t2.rt";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, parentid });

						String sSQL3 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
								+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
								+ " where oid = ?) t3 "
								+ "set t1.tright = t1.tright + (t2.lft-t2.rt+1) where t1.tright >= t3.rt and t1.tright < -t2.lft";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, parentid });

						// With the parent's TRIGHT already raised by the width, the node lands at
						// the parent's old TRIGHT. For example, root 1..8, B 2..5 with child C
						// 3..4, and A 6..7: moving A under B gives B 2..7 and A 5..6.
						String sSQL4 = "update " + tableName + " t1 , (select tleft as lft , tright as rt from "
								+ tableName + " where oid = ?) t2 , (select tright as rt from " + tableName
								+ " where oid=?) t3 "
								+ "set t1.tleft = t3.rt+t2.rt-1-t1.tleft , t1.tright = t3.rt + t2.rt - 1 -t1.tright where t1.tleft <= t2.lft and t1.tright >= t2.rt";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid });
					}
				}
			} else if (context.getDBManager().getDBType() == 2) {
				// Same root-move steps in correlated-subquery form; the width comes from the
				// negated row's own TLEFT - TRIGHT + 1.
				if (parentid == 0) {
					String sSQL1 = "select oid ,tleft , tright from " + tableName + " "
							+ "t1 where exists " + "(select 1 from " + tableName
							+ " t2 where t1.nodetype = 1 and t2.oid = ?" + " and t2.tright > t1.tleft and t2.tright < t1.tright) and parentid = 0";
					DataTable dt = context.getDBManager().execPrepareQuery(sSQL1, new Object[] { oid });
					long ppOID = 0;

					if (dt.first()) {
						ppOID = TypeConvertor.toLong(dt.getObject("oid"));
					} else {
						throw new RuntimeException("字典树形结构错误。");
					}

					// Negates every row inside the node's interval, found through an EXISTS match
					// against the node's row.
					String sSQL2 = "update " + tableName + " t1 " + "set tleft = -tleft , tright = -tright "
							+ "where exists (select 1 from " + tableName
							+ " where oid = ? and t1.tleft >= tleft and t1.tright <= tright)";
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid });

					// Bindings are the node twice, then the old root; the shift ranges and width
					// match the join form above.
					String sSQL3 = "update " + tableName + " set tleft = tleft - (select tleft - tright + 1 as rt from "
							+ tableName + " where oid = ?)" + " where tleft > -(select tright from " + tableName + " where oid = ?) "
							+ "and tleft <= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, oid, ppOID });

					String sSQL4 = "update " + tableName + " set tright = tright - (select tleft - tright + 1 as rt from  "
							+ tableName + " where oid = ?)" + " where tright > -(select tright from " + tableName + " where oid = ?) "
							+ "and tright <= (select tright from  " + tableName + " where oid = ?) ";
					context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, oid, ppOID });

					// The sum of the negated TLEFT (-L) and the old root's new TRIGHT gives the
					// same placement: 1 - (-x) + (rootTRIGHT - L).
					String sSQL5 = "update " + tableName + " t1 set tleft = 1 - tleft + (select sum(t) from "
							+ "(select tleft as t from " + tableName + " where oid = ? union "
							+ "select tright as t from " + tableName + " where oid = ?)) ,"
							+ "tright = 1 - tright + (select sum(t) from " + "(select tleft as t from " + tableName + " where oid = ? union "
							+ "select tright as t from " + tableName + " where oid = ?)) "
							+ "where exists (select 1 from " + tableName + " where oid = ? and t1.tleft <= tleft and t1.tright >= t1.tright)";
					context.getDBManager().execPrepareUpdate(sSQL5, new Object[] { oid, ppOID, oid, ppOID, oid });
				} else {
					// Direction check as above; an empty result keeps moveToRight true.
					boolean moveToRight = true;// 目标记录是否向下移动
					String checkDirection = "select oid from " + tableName + " where oid in(?,?) order by tright";

					// 移动方向检查
					DataTable dt2 = context.getDBManager().execPrepareQuery(checkDirection,
							new Object[] { oid, parentid });
					if (dt2.first()) {
						long oid2 = TypeConvertor.toLong(dt2.getObject("oid"));
						moveToRight = (oid2 == oid) ? true : false;
					}

					String sSQL1 = "update " + tableName + " t1 set tleft = -tleft , tright = -tright "
							+ "where exists (select 1 from " + tableName
							+ " where oid = ? and t1.tleft >= tleft and t1.tright <= tright)";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });

					if (moveToRight) {
						// Right move in subquery form; the width comes from the negated node row,
						// and the parent's TRIGHT bounds the range exclusively.
						String sSQL2 = "update " + tableName + " "
								+ "set tright = tright - (select tleft - tright + 1 as rt from  " + tableName
								+ " where oid = ?) " + "where tright > -(select tright from " + tableName
								+ " where oid = ?) " + "and tright < (select tright from  " + tableName + " where oid = ?) ";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, oid, parentid });

						String sSQL3 = "update " + tableName + " "
								+ "set tleft = tleft - (select tleft - tright + 1 as rt from " + tableName
								+ " where oid = ?) " + "where tleft > -(select tright from " + tableName
								+ " where oid = ?) " + "and tleft <= (select tright from " + tableName + " where oid = ?)";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, oid, parentid });

						// The sum of TRIGHT over the node and the parent equals P - R, so each
						// value becomes -1 - (-x) + P - R, the same as in the join form.
						String sSQL4 = "update " + tableName + " t1 set tleft = -1 - tleft + "
								+ "(select sum(tright) from " + tableName + " where oid in(?,?)) ,"
								+ "tright =  -1 - tright + " + "(select sum(tright) from " + tableName + " where oid in(?,?)) "
								+ "where exists " + "(select 1 from " + tableName + " where oid = ? and t1.tleft <= tleft and t1.tright >= t1.tright)";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid, oid, parentid, oid });
					} else {
						// Left move: TLEFTs from just above the parent's TRIGHT up to and
						// including the old TRIGHT shift right by the width.
						String sSQL3 = "update " + tableName + " "
								+ "set tleft = tleft + (select tleft - tright + 1 as rt from " + tableName
								+ " where oid = ?) " + "where tleft <= -(select tright from " + tableName
								+ " where oid = ?) " + "and tleft > (select tright from " + tableName + " where oid = ?)";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, oid, parentid });

						String sSQL2 = "update " + tableName + " "
								+ "set tright = tright + (select tleft - tright + 1 as rt from  " + tableName
								+ " where oid = ?) " + "where tright  "
								+ "< -(select tleft from  " + tableName + " where oid = ?) "
								+ "and tright >=(select tright from " + tableName + " where oid = ?) ";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, oid, parentid });

						// Same placement formula; the parent's TRIGHT read here is the value
						// already raised by the width.
						String sSQL4 = "update " + tableName + " t1 set tleft = -1 - tleft + "
								+ "(select sum(tright) from " + tableName + " where oid in(?,?)),"
								+ "tright = -1 - tright + " + "(select sum(tright) from " + tableName + " where oid in(?,?))" + "where exists "
								+ "(select 1 from " + tableName + " where oid = ? and t1.tleft <= tleft and t1.tright >= t1.tright)";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid, oid, parentid, oid });
					}
				}
			} else {
				// Root move in UPDATE ... FROM form, with the same negate, shift and place steps
				// as the other forms.
				if (parentid == 0) {
					String sSQL1 = "select oid ,tleft , tright from " + tableName + " "
							+ "t1 where exists " + "(select 1 from " + tableName
							+ " t2 where t1.nodetype = 1 and t2.oid = ?" + " and t2.tright > t1.tleft and t2.tright < t1.tright) and parentid = 0";
					DataTable dt = context.getDBManager().execPrepareQuery(sSQL1, new Object[] { oid });
					long ppOID = 0;

					if (dt.first()) {
						ppOID = TypeConvertor.toLong(dt.getObject("oid"));
					} else {
						throw new RuntimeException("字典树形结构错误。");
					}

					// The derived table t1 reads the node's interval once per statement, before
					// negation in this step and after it in the later steps.
					String sSQL2 = "update " + tableName
							+ " set tleft = -tleft , tright = -tright " + "from (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t1 " + "where tleft >= t1.lft and tright <= t1.rt";
					context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid });

					// t1 now holds -L and -R, so t1.lft-t1.rt+1 is the subtree width again.
					String sSQL3 = "update " + tableName + " set tleft = tleft - (t1.lft-t1.rt+1) "
							+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 "
							+ "where tleft > -t1.rt and tleft <= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, ppOID });

					String sSQL4 = "update " + tableName + " set tright = tright - (t1.lft-t1.rt+1) "
							+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 "
							+ "where tright > -t1.rt and tright <= (select tright from " + tableName + " where oid = ?)";
					context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, ppOID });

					// Places the subtree after the old root's shortened end, as in the join form.
					String sSQL5 = "update " + tableName + " set tleft = t2.rt + 1 + t1.lft - tleft ,tright =  t2.rt + 1 + t1.lft -tright  "
							+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 , "
							+ "(select tright as rt from " + tableName + " where oid = ?) t2  where tleft <= t1.lft and tright >= t1.rt";
					context.getDBManager().execPrepareUpdate(sSQL5, new Object[] { oid, ppOID });
				} else {
					// Direction check as above; an empty result keeps moveToRight true.
					boolean moveToRight = true;// 目标记录是否向下移动
					String checkDirection = "select oid from " + tableName + " where oid in(?,?) order by tright";

					// 移动方向检查
					DataTable dt2 = context.getDBManager().execPrepareQuery(checkDirection,
							new Object[] { oid, parentid });
					if (dt2.first()) {
						long oid2 = TypeConvertor.toLong(dt2.getObject("oid"));
						moveToRight = (oid2 == oid) ? true : false;
					}

					String sSQL1 = "update " + tableName + " "
							+ "set tleft = -tleft , tright = -tright " + "from (select tleft as lft , tright as rt from "
							+ tableName + " where oid = ?) t1 " + "where tleft >= t1.lft and tright <= t1.rt";
					context.getDBManager().execPrepareUpdate(sSQL1, new Object[] { oid });

					// Right move: same shift ranges as the other forms, with the width taken from
					// the negated node row in t1.
					if (moveToRight) {
						String sSQL2 = "update " + tableName + " "
								+ "set tright = tright - (t1.lft-t1.rt+1) " + "from (select tleft as lft , tright as rt from  "
								+ tableName + " where oid = ?) t1 " + "where tright > -t1.rt "
								+ "and tright < (select tright from  " + tableName + " where oid = ?) ";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, parentid });

						String sSQL3 = "update " + tableName + " " + "set tleft = tleft - (t1.lft-t1.rt+1) "
								+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 " + "where tleft > -t1.rt "
								+ "and tleft <= (select tright from " + tableName + " where oid = ?)";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, parentid });

						String sSQL4 = "update " + tableName + " " + "set tleft = t2.rt+t1.rt-1-tleft ,tright = t2.rt + t1.rt - 1 -tright "
								+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 ,"
								+ "(select tright as rt from " + tableName + " where oid = ?) t2 "
								+ "where tleft <= t1.lft and tright >= t1.rt";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid });
					} else {
						// Left move: TLEFTs above the parent's TRIGHT and below the old subtree
						// shift right by the width.
						String sSQL2 = "update " + tableName + " "
								+ "set tleft = tleft + (t1.lft-t1.rt+1) " + " from (select tleft as lft , tright as rt from " + tableName
								+ " where oid = ?) t1 " + "where tleft > (select tright from " + tableName
								+ " where oid = ?) " + "and tleft < -t1.rt";
						context.getDBManager().execPrepareUpdate(sSQL2, new Object[] { oid, parentid });

						String sSQL3 = "update " + tableName + " "
								+ "set tright = tright + (t1.lft-t1.rt+1) " + "from (select tleft as lft , tright as rt from " + tableName
								+ " where oid = ?) t1 " + "where tright >= (select tright from " + tableName
								+ " where oid = ?) " + "and tright < -t1.lft";
						context.getDBManager().execPrepareUpdate(sSQL3, new Object[] { oid, parentid });

						// Same final placement, using the parent's TRIGHT as already shifted by
						// the two steps above.
						String sSQL4 = "update " + tableName + " "
								+ "set tleft = t2.rt+t1.rt-1-tleft , tright = t2.rt + t1.rt - 1 -tright "
								+ "from (select tleft as lft , tright as rt from " + tableName + " where oid = ?) t1 ,"
								+ "(select tright as rt from " + tableName + " where oid=?) t2 "
								+ "where tleft <= t1.lft and tright >= t1.rt";
						context.getDBManager().execPrepareUpdate(sSQL4, new Object[] { oid, parentid });
					}
				}
			}
		}
	}
}
