/*
 * Saves one document to the database, wrapping the write in license, preparation, validation and
 * follow-up steps. save runs a fixed sequence: license check, DocumentProcess with a new OID
 * allocator, data-source then data-object pre-save scripts, the "SaveData"/"Pre" flow, rule
 * checks, the SaveableDocument write, migration, dictionary rebuild check, feedback, post-save
 * scripts, the "SaveData"/"Post" flow, and finally status triggers. doRuleCheck adds dictionary
 * checks (code uniqueness, parent validity, cluster moves, remaining children) that query the
 * bound table directly, then runs the shared and local check rules. Whether status triggers fire
 * is decided before post-save work, but the triggers run only after the document is set normal.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.datamap.FeedbackHandler;
import com.vellelia.yes.mid.document.DocumentProcess;
import com.vellelia.yes.mid.migration.MigrationProxy;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yes.mid.saveable.SaveableDocument;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.dict.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.Iterator;
import java.util.List;

public class DocumentDBIOSaveImpl {
	
	/**
	 * Optional; when null, only the data object's own pre- and post-save scripts run.
	 */
	private MetaDataSource metaDataSource = null;
	private MetaDataObject metaDataObject = null;

    /**
     * Passed unchanged to SaveableDocument; stays null when built with the two-argument
     * constructor.
     */
    private SaveFilterMap saveFilterMap = null;
    
	public DocumentDBIOSaveImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject) {
    	this.metaDataSource = metaDataSource;
		this.metaDataObject = metaDataObject;
	}

    public DocumentDBIOSaveImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject, SaveFilterMap saveFilterMap) {
        this(metaDataSource, metaDataObject);
        this.saveFilterMap = saveFilterMap;
    }
	
	/**
	 * Runs each pre-save script in order, rewinding the document to its first row before every
	 * script so each one starts from the same row; a null process list does nothing.
	 */
	private void doPreProcess(IEval<BaseContext> parser, Document document, MetaPreSaveProcess saveProcess) throws Throwable {
		if (saveProcess != null) {
			for (MetaProcess preSaveProcess: saveProcess) {
				if (document != null) {
					document.moveFirst();
				}
				parser.eval(preSaveProcess.getType(), preSaveProcess.getContent(), null, null);
			}
		}
	}
	
	/**
	 * Same loop over post-save scripts; save calls it for the data object first and the data
	 * source second, the reverse of the pre-save order.
	 */
	private void doPostProcess(IEval<BaseContext> parser, Document document, MetaPostSaveProcess saveProcess) throws Throwable {
		if (saveProcess != null) {
			for (MetaProcess postSaveProcess: saveProcess) {
				if (document != null) {
					document.moveFirst();
				}
				parser.eval(postSaveProcess.getType(), postSaveProcess.getContent(), null, null);
			}
		}
	}

	/**
	 * Returns the same document instance after saving, or null when no data object is set, in
	 * which case the license check and counter increment have already happened. Any step that
	 * throws stops the sequence, so later steps such as migration and post-save scripts do not
	 * run.
	 */
	public Document save(DefaultContext context, Document document) throws Throwable {
		LicenseChecker licenseChecker = new LicenseChecker(this);
		licenseChecker.constants = new SaveLicenseKeys(licenseChecker.docSaveImpl);
		IServiceContext serviceContext = context;
		// For an unauthenticated VE with Counter.passed set, count 20000 triggers a check and
		// count 20001 does not; the first save (count 0), a counter not yet passed, or an
		// authenticated VE always checks.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			/* 未认证时只在每10000次保存时检查 */
			if (Counter.count % 10000L == 0L) {
				licenseChecker.checkSaveLicense(serviceContext);
			}
		} else {
			licenseChecker.checkSaveLicense(serviceContext);
		}
		// Incremented only after the check returns, so a check that throws leaves the count
		// unchanged.
		Counter.count += 1L;
		if (metaDataObject == null) {
			return null;
		}
		// The document is prepared with a fresh OID allocator before internalCheck and any script
		// sees it.
		new DocumentProcess(metaDataObject, document).process(context, OIDAllocatorFactory.getInstance().create(context));
		ContextBuilder.internalCheck(context, document);	/*检查内置信息*/
		
		IEval<BaseContext> parser = context.getMidParser();
		if (metaDataSource != null) {
			doPreProcess(parser, document, metaDataSource.getPreSaveProcess());
		}

		doPreProcess(parser, document, metaDataObject.getPreSaveProcess());
		new MidProcessFlowHandler("SaveData", "Pre").doProcess(context);
		
		// Validation runs after the pre-save scripts and the Pre flow, so values they set are what
		// gets checked; a failure throws before anything is written.
		doRuleCheck(context, metaDataObject, document); /* 执行检查规则检查前计算公式 */

		/* 补充相关信息 */
		document.getDocumentTrack().addTrack((document.isNew() ? 1 : 2), "");
		
		SaveableDocument saveableDoc = new SaveableDocument(
				context,
				metaDataObject, 
                this.saveFilterMap,
				document);
		// Writes the document using the save filter; migration, feedback and post-save work follow
		// only once this returns.
		saveableDoc.save();
		
		/* 执行迁移操作 */
		MigrationProxy migrationProxy = new MigrationProxy(context, false);
		migrationProxy.doMigration(context);
		// Secondary types 3 and 5 get the dictionary handling here and in doRuleCheck.
		if (metaDataObject.getSecondaryType() == 3 || metaDataObject.getSecondaryType() == 5) {
			/* 如果是字典则判断是否需要进行重构 */
			new DictMaintainProxy().checkNeedRebuild(context, document);
		}
		new FeedbackHandler(metaDataObject, document).doProcess(context);
		// Decided before batchUpdate, post-save scripts and setNormal, so the comparison uses the
		// main table's Status as it stands right after the write and feedback.
		boolean isExecStatusTrigger = needDoStatusTrigger(context, metaDataObject, document);

		document.batchUpdate(true);
		doPostProcess(parser, document, metaDataObject.getPostSaveProcess());
		if (metaDataSource != null) {
			doPostProcess(parser, document, metaDataSource.getPostSaveProcess());
		}
		new MidProcessFlowHandler("SaveData", "Post").doProcess(context);
		document.setNormal();
		if (isExecStatusTrigger) {
			doStatusTrigger(context, metaDataObject, document);
		}
		
		// Original values are cleared last, after needDoStatusTrigger has already read them.
		document.clearOriginalData();
		return document;
	}

	/**
	 * True for a new document, or for an existing one whose first main-table row has a Status
	 * different from its original value; false when the main table is absent or no status triggers
	 * are defined. Example: original 10, current 20 gives true; both 10 gives false.
	 */
	private boolean needDoStatusTrigger(DefaultContext context, MetaDataObject metaDataObject, Document document) throws Throwable {
		DataTable dataTable = document.get(metaDataObject.getMainTableKey());
		if (dataTable == null) {
			return false;
		}
		if (metaDataObject.getStatusTriggerCollection() == null) {
			return false;
		}
		dataTable.first();
		int currStatus = (Integer) dataTable.getObject("Status");
		int oldStatus = (Integer) dataTable.getOriginalObject("Status");
		if (!document.isNew()) {
			if (oldStatus == currStatus) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the first row's current Status to a key through the data object's status collection and
	 * evaluates every trigger with that key, in collection order; an unmapped value gives a null
	 * key and nothing runs.
	 */
	private void doStatusTrigger(DefaultContext context, MetaDataObject metaDataObject, Document document) throws Throwable {
		DataTable dataTable = document.get(metaDataObject.getMainTableKey());
		MetaStatusTriggerCollection metaStatusTriggerColl = metaDataObject.getStatusTriggerCollection();
		String statusKey = MetaUtil.getStatusCollection(context.getVE().getMetaFactory(), metaDataObject)
				.getKeyByIntValue((Integer) dataTable.getObject("Status"));
		if (statusKey == null) {
			return;
		}
		for (MetaStatusTrigger trigger : metaStatusTriggerColl) {
			if (trigger.getStatusKey().equals(statusKey)) {
				context.getMidParser().eval(trigger.getRunType(), trigger.getContent());
			}
		}
	}

	/**
	 * For secondary types 3 and 5, validates the first main-table row's Code and its uniqueness,
	 * and for type 3 also its parent and children, then evaluates the shared check rules followed
	 * by the data object's own rules. Each failed dictionary check throws a DictException with a
	 * localized message.
	 */
	private void doRuleCheck(DefaultContext context, MetaDataObject metaDataObject, Document document) throws Throwable {
		/*字典数据的预处理*/
		if (metaDataObject.getSecondaryType() == 3 || metaDataObject.getSecondaryType() == 5) {
			{
				MetaTable mainTable = metaDataObject.getMainTable();
				DataTable dataTable = document.get(mainTable.getKey());
				String code;
				if ((code = dataTable.getString(0, "Code")) == null || code.isEmpty()) {
					/*字典编号为空*/
					throw new DictException(1, SimpleStringFormat.format(
							StringTable.getString(context.getEnv(), "", "CodeIsEmpty")));
				}

				long oid = document.getOID();
				String oidColumn = mainTable.getOIDColumn().getBindingDBColumnName();
				String codeColumn = ((MetaColumn)mainTable.get("Code")).getBindingDBColumnName();
				String nodeTypeColumn = ((MetaColumn)mainTable.get("NodeType")).getBindingDBColumnName();
				String parentID = ((MetaColumn)mainTable.get("ParentID")).getBindingDBColumnName();
				String clusterIDColumn = null;
				// Cluster scoping applies only when the table has a ClusterID column and the row's
				// value converts to a long above zero; otherwise clusterID stays -1 and the
				// queries ignore clusters.
				long clusterID = -1L;
				boolean hasClusterID = false;
				if (mainTable.getCLUSTERIDColumn() != null) {
					Object clusterIDObj = dataTable.getObject(0, "ClusterID");
					Long clusterIDLong = null;
					if((clusterIDLong = TypeConvertor.toLong(clusterIDObj)) != null && clusterIDLong > 0) {
						hasClusterID = true;	
						clusterID = clusterIDLong;
						clusterIDColumn = ((MetaColumn)mainTable.get("ClusterID")).getBindingDBColumnName(); 
					}
				}
				
				
				/*检查全局编号*/
				DataTable data2 = null;
				// With dict-match-upper set, the code is upper-cased before the comparison, so
				// "ab1" is searched as "AB1" against the stored value as it is. Excluding the
				// row's own OID lets an existing item keep its code; a count above zero means
				// another row already uses it.
				if(CoreSetting.getInstance().isDictMatchUpper()){
					if(hasClusterID){
						String sql = new StringBuilder("SELECT COUNT(").append(oidColumn).append(") AS COUNT1 FROM ")
								.append(mainTable.getBindingDBTableName().toUpperCase())
								.append(" WHERE ").append(codeColumn).append(" = ? AND ")
								.append(oidColumn).append(" <> ? AND ").append(clusterIDColumn).append(" = ?").toString();
						data2 = context.getDBManager().execPrepareQuery(sql, new Object[] { code.toUpperCase(), oid, clusterID });
					}else{
						String sql = new StringBuilder("SELECT COUNT(").append(oidColumn).append(") AS COUNT1 FROM ")
								.append(mainTable.getBindingDBTableName().toUpperCase())
								.append(" WHERE ").append(codeColumn).append(" = ? AND ")
								.append(oidColumn).append(" <> ? ").toString();
						data2 = context.getDBManager().execPrepareQuery(sql, new Object[] { code.toUpperCase(), oid });
					}
				}else{
					if(hasClusterID){
						String sql = new StringBuilder("SELECT COUNT(").append(oidColumn).append(") AS COUNT1 FROM ")
								.append(mainTable.getBindingDBTableName().toUpperCase())
								.append(" WHERE ").append(codeColumn).append(" = ? AND ")
								.append(oidColumn).append(" <> ? AND ").append(clusterIDColumn).append(" = ?").toString();
						data2 = context.getDBManager().execPrepareQuery(sql, new Object[] { code, oid, clusterID });
					}else{
						String sql = new StringBuilder("SELECT COUNT(").append(oidColumn).append(") AS COUNT1 FROM ")
								.append(mainTable.getBindingDBTableName().toUpperCase())
								.append(" WHERE ").append(codeColumn).append(" = ? AND ")
								.append(oidColumn).append(" <> ? ").toString();
						data2 = context.getDBManager().execPrepareQuery(sql, new Object[] { code, oid });
					}
				}
	
				/*判断全局编号重复*/
				if (data2.first() && TypeConvertor.toInteger(data2.getObject("COUNT1")) > 0) {
					/*CODE重复*/
					throw new DictException(1, //
							SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "CodeDuplication"), code));
				}
	
				/*节点类型字典的对其父字段的检查*/
				if (metaDataObject.getSecondaryType() == 3) {
					boolean isNew = document.isNew();
					// Parent checks run only for a positive ParentID; the parent must be exactly
					// one row with that OID and NodeType 1, in the same cluster when clustered.
					long parentID2 = TypeConvertor.toLong(dataTable.getObject(0, "ParentID"));
					if (parentID2 > 0) {
						DataTable data1 = null;
						if(hasClusterID){
							String sql = new StringBuilder("SELECT ").append(oidColumn).append(" FROM ").append(mainTable.getBindingDBTableName().toUpperCase()).append(" WHERE ").append(oidColumn)
									.append(" = ? AND ").append(nodeTypeColumn).append(" = ? AND ").append(clusterIDColumn).append(" = ?").toString();
							data1 = context.getDBManager().execPrepareQuery(sql, new Object[] { parentID2, 1, clusterID });
						}else{
							String sql = new StringBuilder("SELECT ").append(oidColumn).append(" FROM ").append(mainTable.getBindingDBTableName().toUpperCase()).append(" WHERE ").append(oidColumn)
									.append(" = ? AND ").append(nodeTypeColumn).append(" = ?").toString();
							data1 = context.getDBManager().execPrepareQuery(sql, new Object[] { parentID2, 1 });
						}
	
						int size1 = data1.size();
						if (size1 == 0) {
							/*找不到对应父字典项*/
							throw new DictException(2, //
									SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDNotExist")));
						} else if (size1 > 1) {
							// 父字典项不止一个
							throw new DictException(2, //
									SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "OnlyOneParentID")));
						} else if (!isNew) {
							// 自己的父ID
							if (oid == parentID2) {
								throw new DictException(2, //
										SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDEqualsOID")));
							} else {
								//需要判断不能变成老子的孩子
								GetParentPathCmd cmd = new GetParentPathCmd();
								// Rejects a parent that lies under this item by searching the
								// chosen parent's paths for this OID. Example: if A is B's parent
								// and A is saved with ParentID B, B's path contains A and the save
								// fails.
								String itemKey = metaDataObject.getKey();
								ItemData itemData = new ItemData(itemKey, parentID2);
								cmd.setItemKey(itemKey);
								cmd.setItemData(itemData);
								List<List<ItemData>> parentPaths = (List<List<ItemData>>) cmd.doCmd(context);
								
								for (List<ItemData> parentPath : parentPaths) {
									for (ItemData data : parentPath) {
										if (data.getOID() == oid) {
											// 不能成为儿子的儿子们
											throw new DictException(2, //
													SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDInChildren")));
										}
									}
								}
							}
						}
					}
					
					int nodeType = (Integer) dataTable.getObject(0, "NodeType");
					/**
					 * 用于优化移动一条数据(集群节点)到另外的集群, 这样这条数据下的所有数据都要放到这个支下去,所以这里需要校验孩子是否为空
					 */
					//需要判断此节点是字典的文件夹，如果Clusterid不为-1， 需要判断这条数据在移动之前的ClusterID
					if(hasClusterID && !isNew){
						// 查出移动前的ClusterID
						DataTable data2_0 = null;
						// For an existing clustered item, reads the stored ClusterID of this OID
						// among NodeType 1 rows; if it differs from the new ClusterID, any
						// children still in the old cluster block the move with code 5.
						String sql =  new StringBuilder("SELECT ").append(clusterIDColumn).append(" FROM ").append(mainTable.getBindingDBTableName())
								.append(" WHERE ").append(oidColumn).append(" = ? AND ").append(nodeTypeColumn).append(" = ?").toString();
						data2_0 = context.getDBManager().execPrepareQuery(sql, new Object[] { oid, 1 });
						// 查询对节点自身孩子的移动
						if(data2_0.first()){
							long preparedClustrerID = TypeConvertor.toLong(data2_0.getObject(clusterIDColumn));
							if (preparedClustrerID != clusterID) {
								String sql1 = new StringBuilder("SELECT ").append(oidColumn).append(" FROM ").append(mainTable.getBindingDBTableName()).append(" WHERE ").append(parentID).append(" = ? AND ")
										.append(oidColumn).append(" > ? AND ").append(clusterIDColumn).append(" = ?").toString();
								DataTable data3_0 = context.getDBManager().execPrepareQuery(sql1, new Object[] { oid, 0, preparedClustrerID }); 
								if (data3_0.size() > 0) {
									throw new DictException(5, //
											SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "RemoveAllChildren")));
								}
							}
						}
						
					}
					
					//需要判断此节点是字典的文件夹，如果有子节点，需要全部移走
					if (nodeType == 0 && !isNew) {
						// For an existing item with NodeType 0, any row whose ParentID is this
						// OID, with OID above zero and in the same cluster when clustered, blocks
						// the save with code 4.
						DataTable data3 = null;
						if(hasClusterID){
							String sql = new StringBuilder("SELECT ").append(oidColumn).append(" FROM ").append(mainTable.getBindingDBTableName()).append(" WHERE ").append(parentID)
									.append(" = ? AND ").append(oidColumn).append(" > ? AND ").append(clusterIDColumn).append(" = ?").toString();
							data3 = context.getDBManager().execPrepareQuery(sql, new Object[] { oid, 0, clusterID }); 
						}else{
							String sql = new StringBuilder("SELECT ").append(oidColumn).append(" FROM ").append(mainTable.getBindingDBTableName()).append(" WHERE ").append(parentID)
									.append(" = ? AND ").append(oidColumn).append(" > ?").toString();
							data3 = context.getDBManager().execPrepareQuery(sql, new Object[] { oid, 0 }); 
						}
	
						if (data3.size() > 0) {
							throw new DictException(4, //
									SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "RemoveAllChildren")));
						}
					}
				}
			}
		}
		
		// Shared rules from the meta factory run before the data object's own collection; each set
		// is skipped when null.
		MetaCheckRuleCollection checkRuleCollection = MetaUtil.getMetaCheckRuleCollection(context.getVE().getMetaFactory(), this.metaDataObject);
		if (checkRuleCollection != null) { /*检查公共检查规则*/
			doRuleCheck(context, checkRuleCollection, document); 
		}
		
		checkRuleCollection = metaDataObject.getCheckRuleCollection();	/*检查本地的检查规则*/
		if (checkRuleCollection != null) {
			doRuleCheck(context, checkRuleCollection, document);
		}
	}
	
	/**
	 * Evaluates only rules with scope 0, rewinding the document before each; the first rule whose
	 * result does not convert to true throws MidCoreException with that rule's error info, so
	 * later rules are not evaluated.
	 */
	private void doRuleCheck(DefaultContext context, MetaCheckRuleCollection checkRuleColl, Document document) throws Throwable {
		IEval<BaseContext> parser = context.getMidParser();
		for (MetaCheckRule rule: checkRuleColl) {
			if (document != null) {
				document.moveFirst();
			}
			if (rule.getScope() == 0 ) {
				if (!TypeConvertor.toBoolean(parser.eval(rule.getType(), rule.getContent(), context, null))) {
					throw new MidCoreException(3, rule.getErrorInfo());
				}
			}
		}
	}
}
