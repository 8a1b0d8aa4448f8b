/*
 * Holds a parsed data object definition: its scalar settings, its table collection, and the
 * optional child nodes that createChildMetaObject creates by tag name while the definition is
 * read. After loading, doPostProcess runs under a lock keyed by the object key; it post-processes
 * each table and then, except for primaryType 2, resolves mainTable, marks cache columns, adds
 * MapCount columns and types the table parameters. The lazy column lists, the migration tables and
 * getMainTableNotNull all read mainTable, so they depend on post-processing having run first. For
 * primaryType 0 with secondaryType 6, derived migration tables are built on demand from the main
 * table and cached under double-checked locks. Schema tables come from a fresh SchemaCreator on
 * each call, compareAndGet diffs them against an older object, merge folds another object into
 * this one, and clone copies most child nodes by cloning them.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.LockUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.meta.datamigration.calculate.MigrationExtensionUtil;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaMigrationExtension;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implements IPropertyMerger so that another MetaDataObject's tables, rules and selected settings
 * can be folded into this one through merge. Most behaviour below branches on the numeric
 * primaryType and secondaryType codes rather than on subclasses.
 */
public class MetaDataObject extends AbstractMetaObject implements IPropertyMerger<MetaDataObject> {
	/**
	 * Returned by getTagName as this node's tag.
	 */
	public final static String TAG_NAME = "DataObject";
	
	private String key = "";
	private String caption = "";
	/**
	 * Defaults to 1. Code in this class branches on 0, which enables schema tables, MapCount
	 * columns and migration tables, and on 2, where post-processing stops right after the
	 * per-table step.
	 */
	private Integer primaryType = 1;
	/**
	 * Defaults to 2. Values 3 and 5 require a main table and trigger the cache setup in
	 * post-processing, 3 to 5 rebuild the display column list on merge, and 6 together with
	 * primaryType 0 enables the migration tables.
	 */
	private Integer secondaryType = 2;
	private String mainTableKey = "";
	private String noPrefix = ""; //表头单据编号前缀
	private String customNoPrefix= "";  //表头单据编号后缀（自定义，配合表头单据编号前缀生效）
	private Integer zeroPrefix = 6; //获取单据编号补零，默认为6
	/**
	 * Defaults to 2. Value 4 enables the delta table, and 5 drops group type 0 columns from the
	 * last-point table.
	 */
	private Integer migrationUpdateStrategy = 2;
	private String relateObjectKey="";
	private Boolean authenticate = true;
	private Boolean forbiddenSave = false; //禁止保存
	private Boolean forbiddenLoad = false; //禁止编辑
	private Boolean forbiddenDelete = false; //禁止删除
	private Integer version = 0;
	
	private String extend = "";
	
	/**
	 * Stays null until a TableCollection child is created or set. getMetaTable, both contains
	 * overloads, findColumn, hasColumn and merge dereference it without a null check.
	 */
	private MetaTableCollection tableCollection = null;
	private MetaStatusCollection statusCollection = null;
	private MetaCheckRuleCollection checkRuleCollection = null;
	private MetaPreLoadProcess preLoadProcess = null;
	private MetaPostLoadProcess postLoadProcess = null;
	private MetaPreSaveProcess preSaveProcess = null;
	private MetaPostSaveProcess postSaveProcess = null;
	private MetaPreDeleteProcess preDeleteProcess = null;
	private MetaPostDeleteProcess postDeleteProcess = null;
	private MetaExtendCollection extendCollection = null;
	private MetaMigrationCheckRuleCollection migrationCheckRuleCollection = null;
	private MetaSecurityProviderCollection securityProviderCollection = null;
	private MetaStatusTriggerCollection statusTriggerCollection = null;
	private MetaRelation relation = null;
	private MetaHistory history = null;
	private MetaBatchPersist batchPersist = null;
	private MetaMacroCollection macroCollection = null;
	private MetaNamedProcess namedProcess = null;
	private MetaEmbedTableCollection embedTables = null;
	
	private IMetaProject project = null;
	private String projectKey = null;
	/**
	 * Reassigned from mainTableKey on each post-process and in clone. The lazy column lists and
	 * the migration table getters read it and cannot build anything while it is null.
	 */
	private MetaTable mainTable = null;
	private boolean templateProcessed = false;
	/**
	 * Column keys separated by ';'. The matching list fields cache the resolved main-table columns
	 * and stay null until they are first requested.
	 */
	private String strQueryColumns = null;
	private List<MetaColumn> queryColumns = null;
	private String strDisplayColumns = null;
	private List<MetaColumn> displayColumns = null;
	/**
	 * This field and the ERP tables below are derived from the main table on demand and cached;
	 * null means not built yet.
	 */
	private MetaTable migrationLastPointTable = null;

	private MetaTable erpMigrationKeysTable = null;
	private MetaTable erpMigrationKeysPreTable = null;
	private MetaTable erpMigrationIncrTable = null;
	private MetaTable erpMigrationNewTable = null;
	private MetaTable erpMigrationNewPreTable = null;
	private MetaTable erpMigrationLpNewTable = null;
	private boolean providerInit = false;
	private String IOProvider = ""; // io处理类
	private Boolean maintainDict = true;
	private MetaOIDFilter OIDFilter = null;
	private boolean autoGen = false; //是否自动生成的
	private Integer loadRightsType = 2; // 单据装载时是否校验新增权限 0按照不装载权限且无新增，校验 1装载时校验权限，无新增，校验 2不处理
	private Boolean checkAfterLoad = false; // 单据装载后是否校验权限，return false则提示无权限
	private MetaTable migrationDeltaTable = null; // 增量表
	private String migrationDeltaDBName = ""; //增量表物理名
	private Integer rollDataStrategy = 1; // 滚卡保存策略 1 截面 2历史
	private MetaDictQueryStatement dictQueryStatement = null; //字典查询语句
	private Boolean maintainSchema = true;
	private String globalRightFilter = ""; // 全局过滤
	private String mergeToSourceMapKey = null; // 影像合并到源文档的单据映射关系KEY
	private String browserFormKey = null; // 浏览页面标识
	private boolean i18n = false;

	/**
	 * Passes each child node field to the inherited addAll in this fixed order, whether it has
	 * been set or not.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> collection) {
		addAll(collection, new AbstractMetaObject[] { tableCollection, statusCollection, checkRuleCollection, 
				preLoadProcess, postLoadProcess, preSaveProcess, postSaveProcess, preDeleteProcess, postDeleteProcess, extendCollection, 
				migrationCheckRuleCollection, relation, history, batchPersist, securityProviderCollection, statusTriggerCollection, 
				macroCollection, namedProcess, embedTables, OIDFilter, dictQueryStatement});
	}

	/**
	 * Used by post-processing to resolve a parameter's target table by key. Whatever the
	 * collection returns for an unknown key is returned unchanged.
	 */
	public MetaTable getMetaTable(String tableKey) {
		return this.tableCollection.get(tableKey);
	}
	
	/**
	 * Linear scan over the tables by physical name using exact, case-sensitive equals. The first
	 * match wins and null means no match; a table whose DB name is null throws on the comparison.
	 */
	public MetaTable getMetaTableByDBTableName(String dbTableName) {
		for(int i = 0; i <this.tableCollection.size();i++) {
			MetaTable table = this.tableCollection.get(i);
			if(table.getDBTableName().equals(dbTableName)) {
				return table;
			}
		}
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	/**
	 * Maps a child tag to a new, empty node, stores it in its field and returns it so the caller
	 * can fill it. A repeated tag replaces the earlier node, and an unknown tag returns null. Only
	 * TableCollection is matched ignoring case; every other tag must match exactly.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object refObj, int opType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		if("TableCollection".equalsIgnoreCase(tagName)) {
			this.tableCollection = new MetaTableCollection();
			resultMetaObject = this.tableCollection; 
		}else if("CheckRuleCollection".equals(tagName)){
			this.checkRuleCollection = new MetaCheckRuleCollection();
			resultMetaObject = this.checkRuleCollection;
		}else if("PreLoadProcess".equals(tagName)){
			this.preLoadProcess = new MetaPreLoadProcess();
			resultMetaObject = this.preLoadProcess;
		}else if("PostLoadProcess".equals(tagName)){
			this.postLoadProcess = new MetaPostLoadProcess();
			resultMetaObject = this.postLoadProcess;
		}else if("PreSaveProcess".equals(tagName)){
			this.preSaveProcess = new MetaPreSaveProcess();
			resultMetaObject = this.preSaveProcess;
		}else if("PostSaveProcess".equals(tagName)){
			this.postSaveProcess = new MetaPostSaveProcess();
			resultMetaObject = this.postSaveProcess;
		} else if("ExtendCollection".equals(tagName)){
			this.extendCollection = new MetaExtendCollection();
			resultMetaObject = this.extendCollection;
		}else if("MigrationCheckRuleCollection".equals(tagName)){
			this.migrationCheckRuleCollection = new MetaMigrationCheckRuleCollection();
			resultMetaObject = this.migrationCheckRuleCollection;
		} else if ("Relation".equals(tagName)) {
			this.relation = new MetaRelation();
			resultMetaObject = this.relation;
		} else if ("StatusCollection".equals(tagName)) {
			this.statusCollection = new MetaStatusCollection();
			resultMetaObject = this.statusCollection;
		} else if ("History".equals(tagName)) {
			this.history = new MetaHistory();
			resultMetaObject = this.history;
		} else if ("BatchPersist".equals(tagName)) {
			this.batchPersist = new MetaBatchPersist();
			resultMetaObject = this.batchPersist;
		} else if ("SecurityProviderCollection".equals(tagName)) {
			this.securityProviderCollection = new MetaSecurityProviderCollection();
			resultMetaObject = this.securityProviderCollection;
		} else if ("StatusTriggerCollection".equals(tagName)) {
			this.statusTriggerCollection = new MetaStatusTriggerCollection();
			resultMetaObject = this.statusTriggerCollection;
		} else if ("MacroCollection".equals(tagName)) {
			this.macroCollection = new MetaMacroCollection();
			resultMetaObject = this.macroCollection;
		} else if ("NamedProcess".equals(tagName)) {
			this.namedProcess = new MetaNamedProcess();
			resultMetaObject = this.namedProcess;
		} else if ("EmbedTableCollection".equals(tagName)) {
			this.embedTables = new MetaEmbedTableCollection();
			resultMetaObject = this.embedTables;
		} else if ("OIDFilter".equals(tagName)) {
			this.OIDFilter = new MetaOIDFilter();
			resultMetaObject = this.OIDFilter;
		} else if ("PreDeleteProcess".equals(tagName)) {
			this.preDeleteProcess = new MetaPreDeleteProcess();
			resultMetaObject = this.preDeleteProcess;
		} else if ("PostDeleteProcess".equals(tagName)) {
			this.postDeleteProcess = new MetaPostDeleteProcess();
			resultMetaObject = this.postDeleteProcess;
		} else if ("DictQueryStatement".equals(tagName)) {
			this.dictQueryStatement = new MetaDictQueryStatement();
			resultMetaObject = this.dictQueryStatement;
		}
		
		return resultMetaObject;
	}

	public String getNoPrefix() {
		return noPrefix;
	}

	public void setNoPrefix(String noPrefix) {
		this.noPrefix = noPrefix;
	}
	
	public String getMergeToSourceMapKey() {
		return mergeToSourceMapKey;
	}
	
	public void setMergeToSourceMapKey(String mergeToSourceMapKey) {
		this.mergeToSourceMapKey = mergeToSourceMapKey;
	}

	public String getBrowserFormKey() {
		return browserFormKey;
	}
	
	public void setBrowserFormKey(String browserFormKey) {
		this.browserFormKey = browserFormKey;
	}
	
	public void setCustomNoPrefix(String customNoPrefix) {
		this.customNoPrefix = customNoPrefix;
	}

	public String getCustomNoPrefix() {
		return customNoPrefix;
	}
	
	public MetaHistory getHistory() {
		return history;
	}

	public void setHistory(MetaHistory history) {
		this.history = history;
	}

	public String getKey() {
		return key;
	}


	public String getCaption() {
		return caption;
	}

	public Integer getPrimaryType() {
		return primaryType;
	}

	public Integer getSecondaryType() {
		return secondaryType;
	}

	public MetaTableCollection getTableCollection() {
		return tableCollection;
	}
	
	public void setTableCollection(MetaTableCollection tableCollection) {
		this.tableCollection = tableCollection;
	}

	public MetaSecurityProviderCollection getSecurityProviderCollection() {
		return securityProviderCollection;
	}

	public void setSecurityProviderCollection(MetaSecurityProviderCollection securityProviderCollection) {
		this.securityProviderCollection = securityProviderCollection;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setPrimaryType(Integer primaryType) {
		this.primaryType = primaryType;
	}

	public void setSecondaryType(Integer secondaryType) {
		this.secondaryType = secondaryType;
	}

	public MetaStatusCollection getStatusCollection() {
		return statusCollection;
	}

	public void setStatusCollection(MetaStatusCollection statusCollection) {
		this.statusCollection = statusCollection;
	}

	public String getMainTableKey() {
		return mainTableKey;
	}

	public void setMainTableKey(String mainTableKey) {
		this.mainTableKey = mainTableKey;
	}

	public void setCheckRuleCollection(MetaCheckRuleCollection checkRuleCollection) {
		this.checkRuleCollection = checkRuleCollection;
	}

	public MetaCheckRuleCollection getCheckRuleCollection() {
		return checkRuleCollection;
	}

	public void setPreLoadProcess(MetaPreLoadProcess preLoadProcess) {
		this.preLoadProcess = preLoadProcess;
	}

	public MetaPreLoadProcess getPreLoadProcess() {
		return preLoadProcess;
	}

	public void setPostLoadProcess(MetaPostLoadProcess postLoadProcess) {
		this.postLoadProcess = postLoadProcess;
	}

	public MetaPostLoadProcess getPostLoadProcess() {
		return postLoadProcess;
	}

	public void setPreSaveProcess(MetaPreSaveProcess preSaveProcess) {
		this.preSaveProcess = preSaveProcess;
	}

	public MetaPreSaveProcess getPreSaveProcess() {
		return preSaveProcess;
	}

	public void setPostSaveProcess(MetaPostSaveProcess postSaveProcess) {
		this.postSaveProcess = postSaveProcess;
	}

	
	public MetaPostSaveProcess getPostSaveProcess() {
		return postSaveProcess;
	}

	public MetaPreDeleteProcess getPreDeleteProcess() {
		return preDeleteProcess;
	}

	public void setPreDeleteProcess(MetaPreDeleteProcess preDeleteProcess) {
		this.preDeleteProcess = preDeleteProcess;
	}

	public MetaPostDeleteProcess getPostDeleteProcess() {
		return postDeleteProcess;
	}

	public void setPostDeleteProcess(MetaPostDeleteProcess postDeleteProcess) {
		this.postDeleteProcess = postDeleteProcess;
	}

	public void setTemplateProcessed(boolean templateProcessed) {
		this.templateProcessed = templateProcessed;
	}

	public boolean isTemplateProcessed() {
		return templateProcessed;
	}

	public MetaRelation getRelation() {
		return relation;
	}

	public void setRelation(MetaRelation relation) {
		this.relation = relation;
	}
	
	public void setOIDFilter(MetaOIDFilter oIDFilter) {
		OIDFilter = oIDFilter;
	}

	public MetaOIDFilter getOIDFilter() {
		return OIDFilter;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
	
	public void setBatchPersist(MetaBatchPersist batchPersist) {
		this.batchPersist = batchPersist;
	}

	public MetaBatchPersist getBatchPersist() {
		return batchPersist;
	}

	public void setStatusTriggerCollection(MetaStatusTriggerCollection statusTriggerCollection) {
		this.statusTriggerCollection = statusTriggerCollection;
	}

	public MetaStatusTriggerCollection getStatusTriggerCollection() {
		return statusTriggerCollection;
	}

	/**
	 * A missing table gives false rather than an error; otherwise the table's own containsKey
	 * decides.
	 */
	public boolean contains(String tableKey, String columnKey) {
		boolean result = false;
		MetaTable table = tableCollection.get(tableKey);
		if(table != null) {
			result = table.containsKey(columnKey);
		}
		return result;
	}
	
	public void setI18n(boolean i18n) {
		this.i18n = i18n;
	}
	
	public boolean isI18n() {
		return this.i18n;
	}
	
	public boolean contains(String tableKey) {
		return tableCollection.get(tableKey)!=null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Values are copied through the setters, so derived state follows them. setProject also
		// fills projectKey, and the column setters store only the strings, which leaves the copy's
		// column lists null so they are rebuilt from the copy's own main table.
		MetaDataObject newObject = new MetaDataObject();
		// Cloning copies the table collection first, because mainTable is looked up from the copy
		// below rather than shared with this object.
		newObject.setTableCollection(tableCollection == null ? null: (MetaTableCollection)tableCollection.clone());
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setBrowserFormKey(browserFormKey);
		newObject.setPrimaryType(primaryType);
		newObject.setSecondaryType(secondaryType);
		newObject.setMainTableKey(this.mainTableKey);
		newObject.setNoPrefix(noPrefix);
		newObject.setExtend(extend);
		newObject.setLoadRightsType(this.loadRightsType);
		newObject.setCheckAfterLoad(this.checkAfterLoad);
		newObject.setStatusCollection(statusCollection == null ? null: (MetaStatusCollection)statusCollection.clone());
		newObject.setCheckRuleCollection(checkRuleCollection == null ? null: (MetaCheckRuleCollection)checkRuleCollection.clone());
		newObject.setPreLoadProcess(preLoadProcess == null ? null: (MetaPreLoadProcess)preLoadProcess.clone());
		newObject.setPostLoadProcess(postLoadProcess == null ? null: (MetaPostLoadProcess)postLoadProcess.clone());
		newObject.setPreSaveProcess(preSaveProcess == null ? null: (MetaPreSaveProcess)preSaveProcess.clone());
		newObject.setPostSaveProcess(postSaveProcess == null ? null: (MetaPostSaveProcess)postSaveProcess.clone());
		newObject.setProject(this.project);
		newObject.setExtendCollection(extendCollection == null ? null: (MetaExtendCollection)extendCollection.clone());
		newObject.setMigrationCheckRuleCollection(migrationCheckRuleCollection == null ? null: (MetaMigrationCheckRuleCollection)migrationCheckRuleCollection.clone());
		newObject.setQueryColumns(this.strQueryColumns);
		newObject.setDisplayColumns(this.strDisplayColumns);
		newObject.setMigrationLastPointTable(migrationLastPointTable == null ? null: (MetaTable)migrationLastPointTable.clone());
		newObject.setErpMigrationKeysTable(erpMigrationKeysTable == null ? null: (MetaTable)erpMigrationKeysTable.clone());
		newObject.setErpMigrationIncrTable(erpMigrationIncrTable == null ? null: (MetaTable)erpMigrationIncrTable.clone());
		newObject.setErpMigrationNewTable(erpMigrationNewTable == null ? null: (MetaTable)erpMigrationNewTable.clone());
		newObject.setErpMigrationLpNewTable(erpMigrationLpNewTable == null ? null: (MetaTable)erpMigrationLpNewTable.clone());
		newObject.setHistory(history == null ? null: (MetaHistory)history.clone());
		newObject.setRelation(relation == null ? null: (MetaRelation)relation.clone());
		newObject.setBatchPersist(batchPersist == null ? null : (MetaBatchPersist)batchPersist.clone());
		newObject.setSecurityProviderCollection(securityProviderCollection == null ? null : (MetaSecurityProviderCollection)securityProviderCollection.clone());
		newObject.setStatusTriggerCollection(statusTriggerCollection == null ? null : (MetaStatusTriggerCollection)statusTriggerCollection.clone());
		// getTable is used here because the cloned collection may be null. If the key is not
		// found, the copy's mainTable is null as well.
		newObject.mainTable = newObject.getTable(newObject.getMainTableKey());
		newObject.setMaintainDict(this.maintainDict);
		newObject.setMacroCollection(macroCollection == null ? null : (MetaMacroCollection)macroCollection.clone());
		newObject.setNamedProcess(namedProcess == null ? null : (MetaNamedProcess)namedProcess.clone());
		newObject.setEmbedTables(embedTables == null ? null : (MetaEmbedTableCollection)embedTables.clone());
		// Assigned straight to the field; the copy gets its own clone of the delta table when one
		// has been built.
		newObject.migrationDeltaTable = this.migrationDeltaTable == null ? null : (MetaTable)this.migrationDeltaTable.clone();
		newObject.setMigrationDeltaDBName(this.migrationDeltaDBName);
		newObject.setPreDeleteProcess(preDeleteProcess == null ? null :  (MetaPreDeleteProcess)preDeleteProcess.clone());
		newObject.setPostDeleteProcess(postDeleteProcess == null ? null :  (MetaPostDeleteProcess)postDeleteProcess.clone());
		newObject.setVersion(this.version);
		newObject.setRollDataStrategy(this.rollDataStrategy);
		// The dict query statement, namedProcess-free fields such as OIDFilter, and lazily built
		// migration tables not listed here are shared or reset, not cloned.
		newObject.setDictQueryStatement(this.dictQueryStatement);
		newObject.setMaintainSchema(this.maintainSchema);
		newObject.setI18n(this.i18n);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataObject();
	}

	/**
	 * Returns null when the table is absent; otherwise it returns whatever the table's get gives
	 * for the column key.
	 */
	public MetaColumn findColumn(String tableKey, String columnKey) {
		MetaColumn column = null;
		MetaTable table = tableCollection.get(tableKey);
		if (table != null) {
			column = table.get(columnKey);
		}
		return column;
	}
	/**
	 * Performs the same check as the two-argument contains.
	 */
	public boolean hasColumn(String tableKey, String ColumnKey){
		MetaTable table = tableCollection.get(tableKey);
		if(table != null){
			return table.containsKey(ColumnKey);
		}
		return false;
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject,Boolean> callback) throws MetaException {
		// The lock key embeds getKey(), so objects with different keys post-process concurrently.
		// For example, key "Order" locks on "MetaDoPostProcess_Order".
		String lockKey = "MetaDoPostProcess_" + this.getKey();
		try {
			// Lock keyed by the object key, so two threads post-processing objects with the same
			// key run one at a time; any Throwable from the body is rethrown wrapped in a
			// RuntimeException, including MetaException.
			LockUtil.execute(lockKey, () -> {
				doPostProcessImpl(flag, callback);
				return true;
			});
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Order matters: each table runs its own post-process first, then the collection-level pass
	 * runs, then the main-table and per-table fixes. The callback fires inside the last loop.
	 */
	private void doPostProcessImpl(int flag,Callback<AbstractMetaObject,Boolean> callback) throws MetaException {
		if (tableCollection != null) {
			Iterator<MetaTable> tableIt = tableCollection.iterator();
			MetaTable table = null;
			while (tableIt.hasNext()) {
				table = tableIt.next();
				
				table.doPostProcess(flag,callback);
			}
		}

		// Tables are still post-processed for primaryType 2; only the main-table resolution, cache
		// flags, MapCount columns and parameter typing below are skipped.
		if (getPrimaryType() == 2) {
			// 日志型单据不需要处理
			return;
		}

		if (tableCollection != null) {
			// Remaps parameter data types through getMetaTable, so the tables must be
			// post-processed (step above) before this per-table pass reads their columns.
			tableCollection.doPostProcess(mainTableKey);
			// Looked up again on every post-process, so a key that no longer matches leaves
			// mainTable null even if setMainTable had set one before.
			mainTable = tableCollection.get(mainTableKey);

			// For secondaryType 3 and 5 a missing main table is an error (code 29); otherwise the
			// fixed key columns, display columns and any sorted column are marked for caching.
			if (getSecondaryType() == 3 || getSecondaryType() == 5) {
				if (mainTable == null) {
					throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED,
							SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"),
									key));
				} else {
					// Becomes true once any main-table column has a nonzero sort. That column is
					// also forced into the cache.
					boolean hasSort = false;
					// Only the first matching key branch applies. getDisplayColumns is reached
					// only for columns other than the six fixed keys, and its first call builds
					// the list, so a null display string throws as soon as such a column exists.
					for (MetaColumn col : mainTable) {
						if ("OID".equals(col.getKey())) {
							col.setCache(true);
						} else if ("Code".equals(col.getKey())) {
							col.setCache(true);
						} else if ("Name".equals(col.getKey())) {
							col.setCache(true);
						} else if ("NodeType".equals(col.getKey())) {
							col.setCache(true);
						} else if ("Enable".equals(col.getKey())) {
							col.setCache(true);
						} else if ("ParentID".equals(col.getKey())) {
							col.setCache(true);
						} else if (this.getDisplayColumns().contains(col)) {
							col.setCache(true);
						}

						// Checked for every column, independently of the key branches above.
						if (col.getSort() != 0) {
							col.setCache(true);
							hasSort = true;
						}
					}

					// With no sorted column, the first display column gets sort 1, so the display
					// column string must be set and name a main-table column, or this line throws.
					if (!hasSort) {
						mainTable.get(this.getDisplayColumns().get(0).getKey()).setSort(1);
					}
					
					// secondaryType 5 turns maintainDict off after the cache setup, so this flag's
					// configured value is overridden at every post-process.
					if(this.getSecondaryType() == 5) {
						this.setMaintainDict(false);
					}
				}
			}

			// A second pass over all tables, run after mainTable and the cache flags are settled.
			Iterator<MetaTable> tableIt = tableCollection.iterator();
			MetaTable table = null;
			while (tableIt.hasNext()) {
				table = tableIt.next();

				// Only primaryType 0 persisted tables get a MapCount column, default "0", added
				// once; a second post-process finds it via getMapCount and adds nothing.
				if (this.primaryType == 0 && table.isPersist()) {
					MetaColumn MapCount = table.getMapCount();
					
					if (MapCount == null) {
						MapCount = new MetaColumn();
						MapCount.setKey("MapCount");
						MapCount.setDataType(1001);
						MapCount.setDefaultValue("0");
						MapCount.setPersist(true);
						
						table.add(MapCount);
					}
				}
		  
		        MetaParameterCollection pc = table.getParameterCollection();
		        if (pc != null) {
		            String tableName;
		            String columnName;
		            for (MetaParameter para : pc) {
		                tableName = para.getTargetTable();
		                columnName = para.getTargetColumn();
		                // A parameter with no target table resolves against its own table; a named
		                // target that is absent is skipped, but an absent column on a found table
		                // throws.
		                MetaTable targetTable = table;
		                if (tableName != null && tableName.length() > 0) {
		                    targetTable = getMetaTable(tableName);
		                }
		                if (targetTable != null && columnName != null && !columnName.isEmpty()) {
		                    // The found column's data type overwrites whatever type the parameter
		                    // was loaded with.
		                    para.setDataType(targetTable.get(columnName).getDataType());
		                }
		 
		            }
		        }
		        // The callback runs once per table, not once per object, each time passed this
		        // object; any failure is printed and rethrown as MetaException 67.
		        try {
					if(callback != null) {
						callback.call(this);
					}
				} catch(Throwable e) {
					e.printStackTrace();
					throw new MetaException(MetaException.MIGRATIONEXTENSION_ERROR,
							SimpleStringFormat.format(StringTable.getString(null, "", 
									"MigrationExtensionError"), this.key));
				}
			}
			
		}
	}

	public IMetaProject getProject() {
		return project;
	}

	/**
	 * A null project leaves the earlier projectKey in place rather than clearing it.
	 */
	public void setProject(IMetaProject project) {
		this.project = project;
		if(project != null) {
			this.projectKey = project.getKey();
		}
	}

	public String getProjectKey() {
		return projectKey;
	}

	/**
	 * Sets the key on its own, so it can differ from the key of the stored project.
	 */
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	
	public void setMainTable(MetaTable mainTable) {
		this.mainTable = mainTable;
	}

	public MetaTable getMainTable() {
		return mainTable;
	}

	/**
	 * Throws the same PrimaryTableNotDefined MetaException as post-processing whenever mainTable
	 * is null, for example before doPostProcess has run or for primaryType 2, which never resolves
	 * a main table.
	 */
	public MetaTable getMainTableNotNull() {
		if (mainTable != null) {
			return mainTable;
		} else {
			throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"),
							key));
		}
	}
	
	public void setExtendCollection(MetaExtendCollection extendCollection) {
		this.extendCollection = extendCollection;
	}

	public MetaExtendCollection getExtendCollection() {
		return extendCollection;
	}

	public MetaMigrationCheckRuleCollection getMigrationCheckRuleCollection() {
		return migrationCheckRuleCollection;
	}

	public void setMigrationCheckRuleCollection(MetaMigrationCheckRuleCollection migrationCheckRuleCollection) {
		this.migrationCheckRuleCollection = migrationCheckRuleCollection;
	}
	
	/**
	 * Null or empty input leaves the previous value in place, so this setter cannot clear the
	 * columns.
	 */
	public void setQueryColumns(String queryColumns) {
		if (null != queryColumns && !queryColumns.isEmpty()) {
			this.strQueryColumns = queryColumns;
		}
	}
	
	public String getQueryColumnsStr() {
		return strQueryColumns;
	}
	
	/**
	 * Follows the same rule as setQueryColumns: null or empty input is ignored. Neither setter
	 * resets a cached list, so a new string takes effect only if the list has not been built yet.
	 */
	public void setDisplayColumns(String displayColumns) {
		if (null != displayColumns && !displayColumns.isEmpty()) {
			this.strDisplayColumns = displayColumns;
		}
	}
	
	public String getDisplayColumnsStr() {
		return strDisplayColumns;
	}
	
	/**
	 * Built once from the ';'-separated string and cached; later changes to the string are not
	 * seen. A null string or a null main table throws here, and unknown names add null entries.
	 */
	public List<MetaColumn> getQueryColumns() {
		if (null == queryColumns) {
			List<MetaColumn> list = new ArrayList<>();
			// For example, "Code;Name" gives two entries, the main table's Code and Name columns
			// in that order. A trailing ';' adds nothing, because split drops trailing empty
			// strings.
			String[] columns = this.strQueryColumns.split(";");
			
			for (String column : columns) {
				list.add(this.getMainTable().get(column));
			}
			
			queryColumns = list;
		}
		
		return queryColumns;
	}
	
	/**
	 * Same caching as the query columns; merge resets this list by setting it to null, so callers
	 * holding the old list keep the stale one.
	 */
	public List<MetaColumn> getDisplayColumns() {
		if (null == displayColumns) {
			List<MetaColumn> list = new ArrayList<>();
			String[] columns = this.strDisplayColumns.split(";");
			
			MetaColumn col = null;
			for (String column : columns) {
				col = this.getMainTable().get(column);
				list.add(col);
			}
			
			displayColumns = list;
		}
		
		return displayColumns;
	}
	
	/**
	 * Derived tables exist only for primaryType 0 with secondaryType 6 and are built lazily under
	 * a lock on this object, once mainTable has been set by post-processing; before that, null is
	 * returned and the build is retried on the next call.
	 */
	public MetaTable getMigrationLastPointTable() {
		if (this.primaryType != 0 || this.secondaryType != 6) {
			return null;
		}

		// The check outside the lock avoids synchronizing once the table is built. The second
		// check inside the lock stops two threads from both building it.
		if (null != mainTable && null == migrationLastPointTable) {
			synchronized(this){
				if (null == migrationLastPointTable) {
					// newPeriodPointTable returns null when no column has group type 1, so this
					// stays null and is rebuilt on every call.
					migrationLastPointTable = newPeriodPointTable(mainTable);
				}
			}
		}

		return migrationLastPointTable;
	}
	
	/**
	 * Uses the same gating and lazy build as the last-point table. The table comes from
	 * newErpKeysTable with the suffix "_KEYS".
	 */
	public MetaTable getErpMigrationKeysTable() {
		if (this.primaryType != 0
				|| this.secondaryType != 6) {
			return null;
		}

		if (null != mainTable && null == erpMigrationKeysTable) {
			synchronized (this) {
				if (null == erpMigrationKeysTable) {
					erpMigrationKeysTable = newErpKeysTable(mainTable, "_KEYS");
				}
			}
		}
		return erpMigrationKeysTable;
	}
	
	/**
	 * Same as the keys table but with the "_KEYSPRE" suffix and its own cached field.
	 */
	public MetaTable getErpMigrationKeysPreTable() {
		if (this.primaryType != 0
				|| this.secondaryType != 6) {
			return null;
		}
		
		if (null != mainTable && null == erpMigrationKeysPreTable) {
			synchronized (this) {
				if (null == erpMigrationKeysPreTable) {
					erpMigrationKeysPreTable = newErpKeysTable(mainTable, "_KEYSPRE");
				}
			}
		}
		return erpMigrationKeysPreTable;
	}

	/**
	 * The INCR, NEW and NEWPRE tables all come from newErpKeysOtherTable and differ only in the
	 * suffix passed in.
	 */
	public MetaTable getErpMigrationIncrTable() {
		if (this.primaryType != 0
				|| this.secondaryType != 6) {
			return null;
		}

		if (null != mainTable && null == erpMigrationIncrTable) {
			synchronized (this) {
				if (null == erpMigrationIncrTable) {
					erpMigrationIncrTable = newErpKeysOtherTable(mainTable, "_INCR");
				}
			}
		}
		return erpMigrationIncrTable;
	}
	
	public MetaTable getErpMigrationNewTable() {
		if (this.primaryType != 0
				|| this.secondaryType != 6) {
			return null;
		}

		if (null != mainTable && null == erpMigrationNewTable) {
			synchronized (this) {
				if (null == erpMigrationNewTable) {
					erpMigrationNewTable = newErpKeysOtherTable(mainTable, "_NEW");
				}
			}
		}
		return erpMigrationNewTable;		
	}
	
	public MetaTable getErpMigrationNewPreTable() {
		if (this.primaryType != 0
				|| this.secondaryType != 6) {
			return null;
		}

		if (null != mainTable && null == erpMigrationNewPreTable) {
			synchronized (this) {
				if (null == erpMigrationNewPreTable) {
					erpMigrationNewPreTable = newErpKeysOtherTable(mainTable, "_NEWPRE");
				}
			}
		}
		return erpMigrationNewPreTable;		
	}
	
	/**
	 * The delta table additionally requires migrationUpdateStrategy 4.
	 */
	public MetaTable getMigrationDeltaTable() {
		if(this.primaryType != 0
				|| this.secondaryType != 6 
				|| this.migrationUpdateStrategy != 4) {
			return null;
		}
		if (null != mainTable && null == this.migrationDeltaTable) {
			synchronized (this) {
				if(null == this.migrationDeltaTable) {
					// Starts from a full clone of the main table, so the delta table carries every
					// main-table column. Its key becomes mainTableKey plus "_Delta", for example
					// "Order" becomes "Order_Delta".
					this.migrationDeltaTable = (MetaTable) this.mainTable.clone();
					this.migrationDeltaTable.setKey(this.mainTableKey + "_Delta");
					
					// The physical name is based on the binding DB table name, not on the key. For
					// example, T_ORDER gives T_ORDER_Delta.
					String defaultDeltaDBName = this.mainTable.getBindingDBTableName() + "_Delta";
					// Names over 30 characters are cut to 29, for example a 35-character base name
					// yields its first 29 characters.
					if(defaultDeltaDBName.length() > 30) {
						defaultDeltaDBName = defaultDeltaDBName.substring(0, 29);
					}
					
					// An explicit migrationDeltaDBName takes precedence over the derived name, and
					// is not truncated.
					String dbName = StringUtil.isEmptyStr(this.migrationDeltaDBName) ? defaultDeltaDBName : this.migrationDeltaDBName;
					this.migrationDeltaTable.setDBTableName(dbName);
					MetaColumn column = new MetaColumn();
					column.setKey("Delta_PK");
					column.setDataType(1010);
					column.setPrimaryKey(true);
					column.setAutoGen(true);
					this.migrationDeltaTable.add(column);
				}
			}
		}
		return this.migrationDeltaTable;
	}
	
	
	public String getMigrationDeltaDBName() {
		return migrationDeltaDBName;
	}

	public void setMigrationDeltaDBName(String migrationDeltaDBName) {
		this.migrationDeltaDBName = migrationDeltaDBName;
	}

	public void setMigrationLastPointTable(MetaTable migrationLastPointTable) {
		this.migrationLastPointTable = migrationLastPointTable;
	}
	
	public void setErpMigrationKeysTable(MetaTable erpMigrationKeysTable) {
		this.erpMigrationKeysTable = erpMigrationKeysTable;
	}

	public void setErpMigrationIncrTable(MetaTable erpMigrationIncrTable) {
		this.erpMigrationIncrTable = erpMigrationIncrTable;
	}
	
	public void setErpMigrationNewTable(MetaTable erpMigrationNewTable) {
		this.erpMigrationNewTable = erpMigrationNewTable;
	}
	
	public void setErpMigrationLpNewTable(MetaTable erpMigrationLpNewTable) {
		this.erpMigrationLpNewTable = erpMigrationLpNewTable;
	}

	public MetaTable getTable(String key) {
		// Null-safe lookup, unlike getMetaTable and contains, which throw when there is no table
		// collection.
		return tableCollection != null ? tableCollection.get(key) : null;
	}
	
	public Integer getMigrationUpdateStrategy() {
		return migrationUpdateStrategy;
	}

	public void setMigrationUpdateStrategy(Integer migrationUpdateStrategy) {
		this.migrationUpdateStrategy = migrationUpdateStrategy;
	}

	/**
	 * Returns null, not an empty list, when there are no tables or primaryType is not 0. A new
	 * SchemaCreator is built on every call and nothing is cached.
	 */
	public ArrayList<MetaSchemaTable> getSchemeTableList() {
		if (tableCollection != null && getPrimaryType() == 0) {
			SchemaCreator sc = new SchemaCreator(this);
			return sc.getSchemeTableList();
		}
		return null;
	}
	
	/**
	 * Unlike the list getters, this method and the next skip the table and primaryType checks and
	 * always build a SchemaCreator.
	 */
	public MetaDataObject getKeysMigrationDataObject() {
		SchemaCreator sc = new SchemaCreator(this);
		return sc.getKeysMigrationDataObject();
	}
	
	public String getKeysMigrationMainTableName() {
		SchemaCreator sc = new SchemaCreator(this);
		return sc.getKeysMigrationMainTableName();
	}
	
	public ArrayList<MetaSchemaTable> getDictSchemeTableList() {
		if (tableCollection != null && getPrimaryType() == 0) {
			SchemaCreator sc = new SchemaCreator(this);
			return sc.getDictSchemeTableList();
		}
		return null;
	}
	
	/**
	 * Uses the same gate as the schema list getters and returns null when the gate fails.
	 */
	public MetaSchemaTable getFormRightsTable() {
		if (tableCollection != null && getPrimaryType() == 0) {
			SchemaCreator sc = new SchemaCreator(this);
			return sc.getFormRightsTable();
		}
		return null;
	}

	public void setIOProvider(String iOProvider) {
		IOProvider = iOProvider;
	}
	
	public String getIOProvider() {
		return IOProvider;
	}
	
	public Boolean isMaintainDict() {
		return maintainDict;
	}

	public void setMaintainDict(Boolean maintainDict) {
		this.maintainDict = maintainDict;
	}
	
	public void setMacroCollection(MetaMacroCollection macroCollection) {
		this.macroCollection = macroCollection;
	}

	public MetaMacroCollection getMacroCollection() {
		return macroCollection;
	}
	
	public void setNamedProcess(MetaNamedProcess namedProcess) {
		this.namedProcess = namedProcess;
	}

	public MetaNamedProcess getNamedProcess() {
		return namedProcess;
	}

	public String getRelateObjectKey() {
		return relateObjectKey;
	}

	public void setRelateObjectKey(String relateObjectKey) {
		this.relateObjectKey = relateObjectKey;
	}

	public Integer getZeroPrefix() {
		return zeroPrefix;
	}

	public void setZeroPrefix(Integer zeroPrefix) {
		this.zeroPrefix = zeroPrefix;
	}

	public void setEmbedTables(MetaEmbedTableCollection embedTables) {
		this.embedTables = embedTables;
	}

	public MetaEmbedTableCollection getEmbedTables() {
		return embedTables;
	}
	
	public void setAuthenticate(Boolean authenticate) {
		this.authenticate = authenticate;
	}

	public Boolean isAuthenticate() {
		return authenticate;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getVersion() {
		return version;
	}

	public void setDictQueryStatement(MetaDictQueryStatement statement) {
		this.dictQueryStatement = statement;
	}
	
	public MetaDictQueryStatement getDictQueryStatement() {
		return this.dictQueryStatement;
	}
	
	/**
	 * Builds the last-point table from group columns; type 1 columns are copied with group type
	 * -1, and under strategy 5 type 0 columns are left out. OID and VERID are appended last.
	 */
	private MetaTable newPeriodPointTable(MetaTable metaTable) {
		boolean isPeriodSum = false;
		for (MetaColumn column : metaTable) {
			if (column.isGroup() && column.getGroupType() == 1) {
				isPeriodSum = true;
				break;
			}
		}
		if (!isPeriodSum) {
			return null;
		}
		
		boolean isKTFocusChange = this.migrationUpdateStrategy == 5;

		MetaTable LPTable = new MetaTable();
		// The key is the main table's binding DB table name with "_LP" appended, for example
		// T_ORDER_LP.
		LPTable.setKey(metaTable.getBindingDBTableName() + "_LP");
		
		// Worked case: group column A of type 0, group column B of type 1 and a non-group column C
		// under strategy 2 give A unchanged, B with type -1, then OID and VERID. Under strategy 5,
		// A is dropped as well.
		for (MetaColumn column : metaTable) {
			if (!column.isGroup() || (isKTFocusChange && column.getGroupType() == 0)) {
				continue;
			}
			
			MetaColumn clone = (MetaColumn) column.clone();
			
			if (column.getGroupType() == 1) {
				clone.setGroupType(-1);
			}
			
			LPTable.add(clone);
		}
		// The OID and VERID columns are added as the main table returns them, without the clone
		// used for the group columns above.
		LPTable.add(metaTable.getOIDColumn());
		LPTable.add(metaTable.getVERIDColumn());
		return LPTable;
	}
	
	
	
	/**
	 * Keys table: OID, VERID, then clones of group columns of type 0 or 2. With more than 16 of
	 * these, an extra GroupCountField text column is added; a HashCode column always ends the
	 * table.
	 */
	private MetaTable newErpKeysTable(MetaTable metaTable, String tableType) {
		MetaTable erpKeysTable = new MetaTable();
		erpKeysTable.setKey(StringUtil.strcat(metaTable.getBindingDBTableName(), tableType));
		
		// A non-empty index prefix gets the same suffix as the key. A null or empty prefix is left
		// unset on the new table.
		String indexPrefix = metaTable.getIndexPrefix();
		if (indexPrefix != null && indexPrefix.length() > 0) {
			erpKeysTable.setIndexPrefix(StringUtil.strcat(indexPrefix, tableType));
		}
		
		erpKeysTable.add(metaTable.getOIDColumn());
		erpKeysTable.add(metaTable.getVERIDColumn());
		
		List<MetaColumn> metaColumns = new ArrayList<>();
		for (MetaColumn column : metaTable) {
			if (!column.isGroup()) {
				continue;
			}
			
			// Every group column is cloned, but only types 0 and 2 are kept; other types, such as
			// 1, are dropped.
			MetaColumn clone = (MetaColumn)column.clone();
			
			if (column.getGroupType() == 0 || column.getGroupType() == 2) {
				metaColumns.add(clone);
			}
		}
		
		metaColumns.forEach((metaColumn -> erpKeysTable.add(metaColumn)));
		
		// For example, 17 kept group columns add GroupCountField, while 16 or fewer do not. OID
		// and VERID are not counted.
		if (metaColumns.size() > 16) {
			MetaColumn column = new MetaColumn();
			column.setKey("GroupCountField");
			column.setCaption("分组汇总字段");
			column.setDataType(1002);
			column.setLength(255);
			column.setGroupType(0);
			erpKeysTable.add(column);
		}
		MetaColumn column = new MetaColumn();
		column.setKey("HashCode");
		column.setCaption("分组键组合后的hashCode值");
		column.setDataType(1005);
		column.setPrecision(22);
		column.setLength(22);
		column.setScale(0);
		erpKeysTable.add(column);
		
		return erpKeysTable;
	}
	
	private MetaTable newErpKeysOtherTable(MetaTable metaTable, String tableType) {
		MetaTable newTable = new MetaTable();
		newTable.setKey(StringUtil.strcat(metaTable.getBindingDBTableName(), tableType));
		
		String indexPrefix = metaTable.getIndexPrefix();
		if (indexPrefix != null && indexPrefix.length() > 0) {
			newTable.setIndexPrefix(StringUtil.strcat(indexPrefix, tableType));
		}
		
		for (MetaColumn column : metaTable) {
			MetaColumn clone = (MetaColumn) column.clone();
			
			// The clone above is made before this filter, so skipped columns are still cloned.
			if (column.getGroupType() == 0) {
				continue;
			}
			
			//过滤SOID、POID、DVERID字段
			boolean isPassColumn = column.getBindingDBColumnName().equals("SOID") ||
						column.getBindingDBColumnName().equals("POID") ||
						column.getBindingDBColumnName().equals("DVERID");
			
			// The name test above calls equals on the binding DB column name, so a column with
			// group type other than 0 and no binding name throws there.
			if(isPassColumn) {
				continue;
			}
			
			// The OID column keeps its original position among the copied columns.
			if(column.getBindingDBColumnName().equals("OID")) {
				newTable.add(metaTable.getOIDColumn());
				continue;
			}

			
			newTable.add(clone);
		}
		
		MetaColumn column = new MetaColumn();
		column.setKey("GroupId");
		column.setCaption("分组对象标志");
		column.setDataType(1010);
		column.setAutoGen(true);
		newTable.add(column);
		
		return newTable;
	}

	/**
	 * Cached per object. clone does not copy it, so a copy builds its own.
	 */
	private MigrationDatabjectParas migrationDatabjectParas = null;
	/**
	 * Built once under a lock on this object; the factory passed on later calls is ignored.
	 */
	public MigrationDatabjectParas getMigrationDatabjectParas(IMetaFactory metaFactory) throws Throwable{
		// If the constructor throws, the field stays null and the next call tries again.
		if(this.migrationDatabjectParas == null) {
			synchronized (this) {
				if(this.migrationDatabjectParas == null) {
					migrationDatabjectParas = new MigrationDatabjectParas(metaFactory, this);
				}
			}
		}
		
		return this.migrationDatabjectParas;
	}
	
	/**
	 * Only stored and returned here; clone does not copy it.
	 */
	private Map<String, Integer> migrationDataColumnOpSignMap = null;
	
	public Map<String, Integer> getMigrationDataColumnOpSignMap() {
		return this.migrationDataColumnOpSignMap;
	}
	
	public void setMigrationDataColumnOpSignMap(Map<String, Integer> migrationDataColumnOpSignMap) {
		this.migrationDataColumnOpSignMap = migrationDataColumnOpSignMap;
	}
	
	/**
	 * 根据迁移模板分组字段扩展，过滤数据对象主表的分组字段；
	 * 
	 * @param metaFactory
	 * @throws Throwable 问题说明列表：(1)迁移模板没有扩展属性（分组字段扩展属性）,则数据对象主表的分组字段不变；
	 * 		(2)迁移模板有扩展属性，则数据对象主表的分组字段过滤不符合迁移模板分组字段的字段；
	 */
	public void calcMigrationExtension(IMetaFactory metaFactory) throws Throwable {
		
		//只对ERP迁移模板
			if (this.primaryType != 0
					|| this.secondaryType != 6) {
				// Returns at once unless primaryType is 0 and secondaryType is 6, the same gate as
				// the lazy migration tables.
				return;
			}
			//1.获取对应的期初源模板迁移扩展对象;  迁移模板尚未扩展；
			MetaMigrationExtension migrationExtension = MigrationExtensionUtil.findMigrationExtension(metaFactory, this, key);
			if(migrationExtension == null) {
				return;
			}
			//2.过滤掉数据对象主表的分组字段；
			MetaColumn metaColumn = null;
			// Reads the main table set by post-processing, so before doPostProcess this returns
			// without changing anything.
			MetaTable mainTable = this.getMainTable();
			if(mainTable == null) {
				return;
			}
			Iterator<MetaColumn> it = mainTable.iterator();
			while(it.hasNext()) {
				metaColumn = it.next();
				// Example: group columns Org and Period, both type 0, with an extension that lists
				// only Org, leave Org at 0 and set Period to -1. Columns of other group types are
				// untouched, and migration tables already built from cloned columns do not see the
				// change.
				if(metaColumn.getGroupType() == 0 && (!migrationExtension.isGroupField(metaColumn.getKey()))) {
					metaColumn.setGroupType(-1);
				}
			}
	}

	public Boolean isForbiddenSave() {
		return forbiddenSave;
	}

	public void setForbiddenSave(Boolean forbiddenSave) {
		this.forbiddenSave = forbiddenSave;
	}

	public Boolean isForbiddenLoad() {
		return forbiddenLoad;
	}

	public void setForbiddenLoad(Boolean forbiddenLoad) {
		this.forbiddenLoad = forbiddenLoad;
	}

	public Boolean isForbiddenDelete() {
		return forbiddenDelete;
	}

	public void setForbiddenDelete(Boolean forbiddenDelete) {
		this.forbiddenDelete = forbiddenDelete;
	}
	
	public boolean isProviderInit() {
		return providerInit;
	}

	public void setProviderInit(boolean providerInit) {
		this.providerInit = providerInit;
	}

	@Override
	public boolean isAutoGen() {
		return autoGen;
	}
	
	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	public Integer getLoadRightsType() {
		return loadRightsType;
	}

	public void setLoadRightsType(Integer loadRightsType) {
		this.loadRightsType = loadRightsType;
	}
	public String getGlobalRightFilter() {
		return globalRightFilter;
	}

	public void setGlobalRightFilter(String globalRightFilter) {
		this.globalRightFilter = globalRightFilter;
	}

	public Boolean isCheckAfterLoad() {
		return checkAfterLoad;
	}

	public void setCheckAfterLoad(Boolean checkAfterLoad) {
		this.checkAfterLoad = checkAfterLoad;
	}


	public void setRollDataStrategy(Integer rollDataStrategy) {
		this.rollDataStrategy = rollDataStrategy;
	}

	public Integer getRollDataStrategy() {
		return rollDataStrategy;
	}

	/**
	 * Folds the other object's definition into this one. Its tables, rules and embed tables are
	 * added by reference, and scalar settings overwrite this object's values only when they are
	 * set there.
	 */
	@Override
	public void merge(MetaDataObject dataObject) {
		// TableCollection
		for (MetaTable parentMetaTable : dataObject.tableCollection) {
			// Throws if either table collection is null. A key present on both sides is merged
			// into this object's table; otherwise the other object's table instance is added as it
			// is.
			String parentTableKey = parentMetaTable.getKey();
			if (!tableCollection.containsKey(parentTableKey)) {
				tableCollection.add(parentMetaTable);
			} else {
				MetaTable metaTable = tableCollection.get(parentTableKey);
				metaTable.merge(parentMetaTable);
			}
		}

		// CheckRuleCollection
		if (dataObject.checkRuleCollection != null && dataObject.checkRuleCollection.size() > 0) {
			if (checkRuleCollection != null && checkRuleCollection.size() != 0) {
				// Check rules are deduplicated by error info; a rule whose error info is already
				// present is dropped.
				List<MetaCheckRule> metaCheckRuleList = checkRuleCollection.getList();
				List<Object> metaCheckRuleKeyList = metaCheckRuleList.stream().map(MetaCheckRule::getErrorInfo)
						.collect(Collectors.toList());
				for (MetaCheckRule metaCheckRule : dataObject.checkRuleCollection) {
					if (!metaCheckRuleKeyList.contains(metaCheckRule.getErrorInfo())) {
						checkRuleCollection.add(metaCheckRule);
					}
				}
			} else {
				// When this side has no rules, the other object's collection instance is shared
				// rather than copied.
				checkRuleCollection = dataObject.checkRuleCollection;
			}
		}

		// EmbedTables
		if (dataObject.embedTables != null && dataObject.embedTables.size() > 0) {
			if (embedTables != null && embedTables.size() != 0) {
				List<MetaEmbedTable> metaEmbedTableList = embedTables.getList();
				// Embed tables are deduplicated by getTableKeys. When this side has none, the
				// other object's collection instance is taken over, the same pattern as for check
				// rules.
				List<String> metaEmbedTableKeyList = metaEmbedTableList.stream().map(MetaEmbedTable::getTableKeys)
						.collect(Collectors.toList());
				for (MetaEmbedTable embedTable : dataObject.embedTables) {
					if (!metaEmbedTableKeyList.contains(embedTable.getTableKeys())) {
						embedTables.add(embedTable);
					}
				}
			} else {
				embedTables = dataObject.embedTables;
			}
		}

		// NoPrefix
		if (dataObject.noPrefix != null) {
			// The other object's noPrefix starts as "" rather than null, so unless it was set to
			// null it overwrites this one, even when empty. customNoPrefix behaves the same way.
			this.noPrefix = dataObject.noPrefix;
		}
		
		// CustomNoPrefix
		if (dataObject.customNoPrefix != null) {
			this.customNoPrefix = dataObject.customNoPrefix;
		}

		// DisplayColumns
		if (dataObject.strDisplayColumns != null) {
			this.strDisplayColumns = dataObject.strDisplayColumns;
			// Only for secondaryType 3, 4 and 5 is the display column list rebuilt; it needs the
			// main table, so merge must follow post-processing for those types.
			if (this.getSecondaryType() == 3
					|| this.getSecondaryType() == 4
					|| this.getSecondaryType() == 5) {
				// getDisplayColumns builds the list first if needed. clear then empties that same
				// instance before the field is reset and the list is rebuilt from the new string.
				this.getDisplayColumns().clear();
				this.displayColumns = null;
				this.getDisplayColumns();
			}
		}

		// QueryColumns
		if (dataObject.strQueryColumns != null) {
			// Only the string is replaced. A query column list that was already built keeps its
			// old columns.
			this.strQueryColumns = dataObject.strQueryColumns;
		}
		
		// GlobalRightFilter 全局过滤
		if (dataObject.globalRightFilter != null) {
			this.globalRightFilter = dataObject.globalRightFilter;
		}

		// ZeroPrefix
		if (dataObject.zeroPrefix != -1) {
			// A value of -1 on the other object means not set. Any other value, including the
			// default 6, overwrites this one, and a null value throws on unboxing.
			this.zeroPrefix = dataObject.zeroPrefix;
		}

		// LoadRightsType
		if (dataObject.loadRightsType != -1) {
			// Follows the same -1 rule, so the other object's default of 2 overwrites any value
			// here.
			this.loadRightsType = dataObject.loadRightsType;
		}

		// CheckAfterLoad
		if (dataObject.checkAfterLoad != null) {
			// Boolean settings are copied whenever they are non-null, so the other object's
			// defaults, false here and true for authenticate, win over this object's values.
			this.checkAfterLoad = dataObject.checkAfterLoad;
		}

		// Authenticate
		if (dataObject.authenticate != null) {
			this.authenticate = dataObject.authenticate;
		}
	}

	public Boolean isMaintainSchema() {
		return maintainSchema;
	}

	public void setMaintainSchema(Boolean maintainSchema) {
		this.maintainSchema = maintainSchema;
	}

	/**
	 * A null old object returns the whole schema list; a different key returns an empty list.
	 * Otherwise tables that are new, or whose compare reports a change, are returned.
	 */
	public List<MetaSchemaTable> compareAndGet(MetaDataObject oldObj, boolean dict) {
		if (oldObj == null) {
			return dict ? this.getDictSchemeTableList() : this.getSchemeTableList();
		}
		List<MetaSchemaTable> tableList = new ArrayList<MetaSchemaTable>();

		if (this.getKey().equals(oldObj.getKey())) {
			// Both sides are keyed by schema table key. Tables that exist only in the old object
			// are not reported.
			Map<String, MetaSchemaTable> oldTableMap = oldObj.getSchemaTableMap(dict);
			Map<String, MetaSchemaTable> newTableMap = this.getSchemaTableMap(dict);

			for (Map.Entry<String, MetaSchemaTable> entry : newTableMap.entrySet()) {
				if (oldTableMap.containsKey(entry.getKey())) {
					MetaSchemaTable oldTable = oldTableMap.get(entry.getKey());
					MetaSchemaTable newTable = entry.getValue();
					if (newTable.compare(oldTable)) {
						tableList.add(newTable);
					}
				} else {
					tableList.add(entry.getValue());
				}
			}

		}
		return tableList;
	}

	/**
	 * Returns an empty map when the list getter returns null, that is, with no tables or a
	 * primaryType other than 0. For a duplicate key, the later table in the list is kept.
	 */
	public Map<String, MetaSchemaTable> getSchemaTableMap(boolean dict) {
		Map<String, MetaSchemaTable> tableMap = new HashMap<String, MetaSchemaTable>();
		List<MetaSchemaTable> tableList = null;
		if (dict) {
			tableList = getDictSchemeTableList();
		} else {
			tableList = getSchemeTableList();
		}
		if (tableList != null) {
			for (MetaSchemaTable schemaTable : tableList) {
				tableMap.put(schemaTable.getKey(), schemaTable);
			}
		}
		return tableMap;
	}

	/**
	 * Returns the rights table only for a new object or a changed main table key, and only for
	 * primaryType 0 with tables.
	 */
	public MetaSchemaTable compareAndGetFormRights(MetaDataObject oldObj) {
		boolean change = false;
		if (oldObj == null) {
			change = true;
		}
		// An old object with a different key leaves change false, so null is returned. With the
		// same key, only a change of main table key counts.
		if (oldObj != null && this.getKey().equals(oldObj.getKey())) {
			String newMainKey = this.getMainTableKey();
			String oldMainKey = oldObj.getMainTableKey();
			if (!newMainKey.equals(oldMainKey)) {
				change = true;
			}
		}
		if (change && tableCollection != null && getPrimaryType() == 0) {
			SchemaCreator sc = new SchemaCreator(this);
			return sc.getFormRightsTable();
		}
		return null;
	}

}
