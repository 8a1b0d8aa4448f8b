/*
 * MetaTable holds the column definitions of one data-object table as a keyed collection of
 * MetaColumn, along with the table's settings and its child metadata: filter, statement, parameter
 * collection, source collection and index collection. While the metadata is read,
 * createChildMetaObject builds columns and child objects by tag prefix. doPostProcess then runs
 * over the finished column list. It binds the well-known system columns (OID, SOID, VERID and the
 * like) to fields by case-insensitive key and appends generated companion columns. When the
 * solution enables several languages, initI18nColumn appends one copy of each translatable column
 * per language. When they are not set, the database table name, history table name and index
 * prefix are derived from the key.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Every column is stored under its key. The overridden add sets the column's holder to this table,
 * so columns added by createChildMetaObject, merge, doPostProcess and initI18nColumn all point
 * back here.
 */
public class MetaTable extends GenericKeyCollectionWithKey<MetaColumn> {

	private String key;
	private String caption;
	private String dbTableName;
	/**
	 * A tableMode of 0 makes isHead true; no other value is interpreted in this class.
	 */
	private int tableMode;
	private int sourceType;
	private boolean persist;
	private MetaStatement statement;
	private String formula;
	private String impl;
	
	private String parentKey;
	private boolean hidden;
	private boolean uniquePrimary;
	private MetaTableFilter filter;
	private MetaIndexCollection indexCollection;
	private boolean loadInMidUse;
	private boolean autoGen = false;

	private String indexPrefix;
	private String primaryKey;	//主键

	private boolean refreshFilter;
	private boolean lazyLoad;
	
	/**
	 * Filled on the first call of getIndexPrefix4Create or getIndexPrefix2 and then reused by
	 * both; null means not yet computed. It is not cleared when the key or the database table name
	 * changes later.
	 */
	private String tempIndexPrefix;	// 缓存计算出的索引前缀
	/**
	 * The system-column references below are set by doPostProcess from the column keys and cleared
	 * by reset. They stay null before the first post-process.
	 */
	private MetaColumn OID;
	private MetaColumn SOID;
	private MetaColumn POID;
	private MetaColumn VERID;
	private MetaColumn DVERID;
	private MetaColumn STATUS;
	private MetaColumn INSTANCEID;
	private MetaColumn CLUSTERID;
	private MetaColumn MAPKEY;
	private MetaColumn NO;
	private MetaColumn BILLDATE;
	private MetaColumn CREATETIME;
	private MetaColumn LAYER;
	private MetaColumn HIDDEN;
	private MetaColumn SEQUENCE;
	private MetaColumn CREATOR;
	private MetaColumn MODIFIER;
	private MetaColumn MODIFYTIME;
	
	private MetaColumn CHECKER;
	private MetaColumn CHECKERTIME;

	private MetaColumn SrcOID;
	private MetaColumn SrcSOID;
	private MetaColumn MapCount;
	
	private MetaColumn SVERID;
	private MetaColumn SUBMITTER;
	private MetaColumn CODE;
	private MetaColumn SrcLangOID;
	
	private String hisTableName;
	
	private int levelID = -1;
	private MetaParameterCollection parameterCollection = null;
	private MetaTableSourceCollection sourceCollection;
	/**
	 * Cache for getSortColumns; null means it has not been built yet.
	 */
	private List<MetaColumn> sortColumns;
	
	private String orderBy;
	
	private String groupBy = "";
	
	private boolean useCursor;
	
	private String convertor = "";

	/**
	 * The defaults leave every text setting empty rather than null, turn persist and loadInMidUse
	 * on, and leave every child object null, so the getters return "" or null until a reader fills
	 * them.
	 */
	public MetaTable() {
		super();
		this.key = "";
		this.caption = "";
		this.dbTableName = "";
		this.tableMode = 0;
		this.sourceType = 0;
		this.persist = true;
		this.statement = null;
		this.formula = "";
		this.impl = "";
		this.parentKey = "";
		this.hidden = false;
		this.uniquePrimary = false;
		this.filter = null;
		this.indexCollection = null;
		this.loadInMidUse = true;
		this.indexPrefix = "";
		this.primaryKey = "";
		
		this.refreshFilter = false;
		this.lazyLoad = false;
		
		tempIndexPrefix = null;
		OID = null;
		SOID = null;
		POID = null;
		VERID = null;
		DVERID = null;
		STATUS = null;
		INSTANCEID = null;
		CLUSTERID = null;
		MAPKEY = null;
		NO = null;
		BILLDATE = null;
		CREATETIME = null;
		LAYER = null;
		HIDDEN = null;
		SEQUENCE = null;
		CREATOR = null;
		MODIFIER = null;
		MODIFYTIME = null;
		CHECKER = null;
		CHECKERTIME = null;
		SrcOID = null;
		SrcSOID = null;
		MapCount = null;
		SVERID = null;
		SUBMITTER = null;

		hisTableName = "";
		levelID = -1;
		this.parameterCollection = null;
		this.sourceCollection = null;
		this.sortColumns = null;

		this.orderBy = "";
		this.groupBy = "";
		this.useCursor = false;
		
		this.convertor = "";

	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		// Hands the filter, parameter, source, statement and index children to addAll; the columns
		// themselves are not in this list.
		addAll(metaObjectList, filter, parameterCollection, sourceCollection, statement, indexCollection);
	}

  	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only a Column node is preprocessed and added to the collection here. For the other five
	 * prefixes a new empty child replaces any earlier one and is returned for the caller to fill.
	 * An unknown prefix returns null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object formNode, String prefix, Object factory, int readerType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		Object node = formNode;

		if ("Column".equals(prefix)) {
			MetaColumn metaObject = new MetaColumn();
			metaObject.preProcessMetaObject(metaEnv, doc, node, factory, readerType);
			add(metaObject);
			resultMetaObject = metaObject;
		}
		else if ("ParameterCollection".equals(prefix)) {
			parameterCollection = new MetaParameterCollection();
			resultMetaObject = parameterCollection;
		}
		else if ("Statement".equals(prefix)) {
			statement = new MetaStatement();
			resultMetaObject = statement;
		}
		else if ("TableSourceCollection".equals(prefix)) {
			sourceCollection = new MetaTableSourceCollection();
			resultMetaObject = sourceCollection;
		}
		else if ("TableFilter".equals(prefix)) {
			filter = new MetaTableFilter();
			resultMetaObject = filter;
		}
		else if ("IndexCollection".equals(prefix)) {
			indexCollection = new MetaIndexCollection();
			resultMetaObject = indexCollection;
		}
		return resultMetaObject;
	}

	public String getCaption() {
		return this.caption;
	}

	public int getTableMode() {
		return this.tableMode;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	/**
	 * A head table is one with tableMode 0, which is the constructor default.
	 */
	public boolean isHead() {
		return (this.tableMode == 0);
	}

	public boolean isPersist() {
		return this.persist;
	}

	@Override
	public void setKey(String value) {
		this.key = value;
	}

	public void setCaption(String value) {
		this.caption = value;
	}

	public void setTableMode(int value) {
		this.tableMode = value;
	}

	public void setSourceType(int value) {
		this.sourceType = value;
	}

	public void setPersist(boolean value) {
		this.persist = value;
	}

	/**
	 *对应数据库表名称
	 */
	public void setDBTableName(String value) {
		this.dbTableName = value;
	}

	public String getDBTableName() {
		return this.dbTableName;
	}

	// 未设置数据库表名时使用表的Key
	public String getBindingDBTableName() {
		// Example: key SO_Head with dbTableName "" gives SO_Head, and with dbTableName T_SO it
		// gives T_SO. A null dbTableName falls back the same way.
		return (this.dbTableName != null && !this.dbTableName.isEmpty()) ? this.dbTableName : this.key;
	}

	public String getHistoryTableName() {
		// Without an explicit hisTableName, the bound table name gets _HIS appended, so T_SO
		// becomes T_SO_HIS.
		return (null != this.hisTableName && !this.hisTableName.isEmpty()) ? this.hisTableName : this.getBindingDBTableName() + "_HIS";
	}

	public String getStringStatement() {
		// Returns null when the table has no statement.
		return statement != null ? this.statement.getContent() : null;
	}

	public void setFormula(String value) {
		this.formula = value;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setImpl(String value) {
		this.impl = value;
	}

	public String getImpl() {
		return this.impl;
	}

	public MetaStatement getStatement() {
		return this.statement;
	}

	public void setStatement(MetaStatement value) {
		this.statement = value;
	}

	/**
	 * 表的过滤条件
	 */
	public MetaTableFilter getFilter() {
		return this.filter;
	}

	public void setFilter(MetaTableFilter value) {
		this.filter = value;
	}

	/** Adds the column and makes this table its holder (MetaColumn.getTable). */
	@Override
	public void add(MetaColumn column) {
		column.setTable(this);
		super.add(column);
	}

	/** Adds the columns of the other table that this one lacks. */
	public void merge(MetaTable table) {
		// Columns are matched by key only, so a column already here with the same key is kept. The
		// column that is added is the same object held by the other table, and add re-points its
		// table to this one.
		for (MetaColumn column : table) {
			if (!containsKey(column.getKey())) {
				add(column);
			}
		}
	}

	public List<MetaColumn> getSortColumns() {
		// The list is built once from the columns present at the first call and then reused.
		// Columns whose getSort() is 0 are left out, and the order follows the collection's
		// iteration.
		if (this.sortColumns == null) {
			this.sortColumns = new ArrayList<MetaColumn>();
			for (MetaColumn col : this) {
				if (col.getSort() != 0) {
					this.sortColumns.add(col);
				}
			}
		}
		return this.sortColumns;
	}

	/**
	 * 父Table的Key
	 */
	public String getParentKey() {
		return this.parentKey;
	}

	public void setParentKey(String value) {
		this.parentKey = value;
	}

	public void setHidden(boolean value) {
		this.hidden = value;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	/**
	 * true表示这个表的主键永远都只有一个值.
	 */
	public void setUniquePrimary(boolean value) {
		this.uniquePrimary = value;
	}

	public boolean isUniquePrimary() {
		return this.uniquePrimary;
	}

	/**
	 * 是否在中途使用时加载数据
	 */
	/** True for a table made by the program (not read from a file); such tables are not saved. */
	@Override
	public boolean isAutoGen() {
		return autoGen;
	}

	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	public boolean isLoadInMidUse() {
		return loadInMidUse;
	}

	public void setLoadInMidUse(boolean loadInMidUse) {
		this.loadInMidUse = loadInMidUse;
	}
	
    public boolean isLazyLoad() {
		return lazyLoad;
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}
	
	public void setSourceCollection(MetaTableSourceCollection value) {
		this.sourceCollection = value;
	}

	public MetaTableSourceCollection getSourceCollection() {
		return this.sourceCollection;
	}

	public MetaIndexCollection getIndexCollection() {
		return this.indexCollection;
	}

	public void setIndexCollection(MetaIndexCollection value) {
		this.indexCollection = value;
	}

	public MetaColumn getOIDColumn() {
		// Before doPostProcess has bound OID, this falls back to a lookup by the key "OID". The
		// other system-column getters just return null in that case.
		if(this.OID != null){
			return this.OID;
		}
		return get("OID");
	}

	public MetaColumn getSOIDColumn() {
		return this.SOID;
	}

	public MetaColumn getPOIDColumn() {
		return this.POID;
	}

	public MetaColumn getVERIDColumn() {
		return this.VERID;
	}

	public MetaColumn getDVERIDColumn() {
		return this.DVERID;
	}

	public MetaColumn getSTATUSColumn() {
		return this.STATUS;
	}

	public MetaColumn getINSTANCEIDColumn() {
		return this.INSTANCEID;
	}

	public MetaColumn getCLUSTERIDColumn() {
		return this.CLUSTERID;
	}

	public MetaColumn getMAPKEYColumn() {
		return this.MAPKEY;
	}
	
	public MetaColumn getNOColumn() {
		return this.NO;
	}
	
	public MetaColumn getBILLDATEColumn() {
		return this.BILLDATE;
	}
	
	public MetaColumn getCREATETIMEColumn() {
		return this.CREATETIME;
	}

	public MetaColumn getLayerColumn() {
		return this.LAYER;
	}
	
	public MetaColumn getHiddenColumn() {
		return this.HIDDEN;
	}

	public MetaColumn getSequenceColumn() {
		return this.SEQUENCE;
	}

	public MetaColumn getCreatorColumn() {
		return this.CREATOR;
	}
	
	public MetaColumn getModifierColumn() {
		return this.MODIFIER;
	}
	
	public MetaColumn getModifytimeColumn() {
		return this.MODIFYTIME;
	}
	
	public MetaColumn getCHECKER() {
		return CHECKER;
	}

	public MetaColumn getCHECKERTIME() {
		return CHECKERTIME;
	}


	public String getOrderBy() {
		return this.orderBy;
	}

	public void setOrderBy(String value) {
		this.orderBy = value;
	}

	public MetaColumn getSrcOIDColumn() {
		return SrcOID;
	}

	public MetaColumn getSrcSOIDColumn() {
		return SrcSOID;
	}

	public String getGroupBy() {
		return this.groupBy;
	}

	public void setGroupBy(String value) {
		this.groupBy = value;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setUseCursor(boolean isUse) {
		useCursor = isUse;
	}

	public boolean isUseCursor() {
		return useCursor;
	}

	public void setRefreshFilter(boolean refreshFilter) {
		this.refreshFilter = refreshFilter;
	}

	public boolean isRefreshFilter() {
		return refreshFilter;
	}

	public void setConvertor(String convertor) {
		this.convertor = convertor;
	}

	public String getConvertor() {
		return convertor;
	}
	
	/**
	 * Only the seven columns that doPostProcess marks as system control fields have that mark
	 * cleared; the rest are just unlinked. This lets doPostProcess run again without a renamed or
	 * removed column keeping the mark or staying bound.
	 */
	private void reset(){
		if(this.OID != null){
			this.OID.setSystemControlField(false);
			this.OID = null;
		}
		if(this.SOID != null){
			this.SOID.setSystemControlField(false);
			this.SOID = null;
		}
		if(this.POID != null){
			this.POID.setSystemControlField(false);
			this.POID = null;
		}
		if(this.VERID != null){
			this.VERID.setSystemControlField(false);
			this.VERID = null;
		}
		if(this.DVERID != null){
			this.DVERID.setSystemControlField(false);
			this.DVERID = null;
		}
		if(this.MAPKEY != null){
			this.MAPKEY.setSystemControlField(false);
			this.MAPKEY = null;
		}
		if(this.NO != null){
			this.NO.setSystemControlField(false);
			this.NO = null;
		}

		this.STATUS = null;
		this.INSTANCEID = null;
		this.CLUSTERID = null;
		this.CREATETIME = null;
		this.BILLDATE = null;
		this.LAYER = null;
		this.HIDDEN = null;
		this.SEQUENCE = null;
		this.CREATOR = null;
		this.MODIFIER = null;
		this.MODIFYTIME = null;
		
		this.SrcOID = null;
		this.SrcSOID = null;
		this.MapCount = null;
		
		this.CHECKER = null;
		this.CHECKERTIME = null;
		
		this.SVERID = null;
		this.SUBMITTER = null;
		this.CODE = null;
		this.SrcLangOID = null;
	}
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// Clearing first means a column whose key no longer matches loses its earlier binding.
		this.reset();
		
		MetaColumn ctrlColumn;
		// Generated columns are collected in this side list and added only after the loop. That
		// way the collection is not changed while it is being iterated, and the generated columns
		// are not themselves scanned.
		LinkedList<MetaColumn> autoGenColumnList = new LinkedList<MetaColumn>();
		Iterator<MetaColumn> it = this.iterator();
		Iterator<MetaColumn> itAutoGen = null;
		MetaColumn metaColumn = null;
		String key, beginColumn, endColumn;
		while (it.hasNext()) {
			metaColumn = it.next();
			key = metaColumn.getKey();
			// Keys are compared ignoring case. If two columns differ only in case, the later one
			// in iteration order ends up bound.
			if ("OID".equalsIgnoreCase(key)) {
				this.OID = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("SOID".equalsIgnoreCase(key)) {
				this.SOID = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("POID".equalsIgnoreCase(key)) {
				this.POID = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("VERID".equalsIgnoreCase(key)) {
				this.VERID = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("DVERID".equalsIgnoreCase(key)) {
				this.DVERID = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("Status".equalsIgnoreCase(key)) {
				this.STATUS = metaColumn;
			} else if ("InstanceID".equalsIgnoreCase(key)) {
				this.INSTANCEID = metaColumn;
			} else if ("ClusterID".equalsIgnoreCase(key)) {
				this.CLUSTERID = metaColumn;
			} else if ("MapKey".equalsIgnoreCase(key)) {
				this.MAPKEY = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("NO".equalsIgnoreCase(key)) {
				this.NO = metaColumn;
				metaColumn.setSystemControlField(true);
			} else if ("CreateTime".equalsIgnoreCase(key)) {
				this.CREATETIME = metaColumn;
			} else if ("BillDate".equalsIgnoreCase(key)) {
				this.BILLDATE = metaColumn;
			} else if ("Layer".equalsIgnoreCase(key)) {
				this.LAYER = metaColumn;
			} else if ("Hidden".equalsIgnoreCase(key)) {
				this.HIDDEN = metaColumn;
			} else if ("Sequence".equalsIgnoreCase(key)) {
				this.SEQUENCE = metaColumn;
			} else if ("Creator".equalsIgnoreCase(key)) {
				this.CREATOR = metaColumn;
			} else if ("Modifier".equalsIgnoreCase(key)) {
				this.MODIFIER = metaColumn;
			} else if ("ModifyTime".equalsIgnoreCase(key)) {
				this.MODIFYTIME = metaColumn;
			} else if ("SrcOID".equalsIgnoreCase(key)) {
				this.SrcOID = metaColumn;
			} else if ("SrcSOID".equalsIgnoreCase(key)) {
				this.SrcSOID = metaColumn;
			} else if ("MapCount".equalsIgnoreCase(key)) {
				this.MapCount = metaColumn;
			} else if ("Checker".equalsIgnoreCase(key)){
				this.CHECKER = metaColumn;
			} else if ("CheckerTime".equalsIgnoreCase(key)){
				this.CHECKERTIME = metaColumn;
			} else if ("SVERID".equalsIgnoreCase(key)) {
				this.SVERID = metaColumn;
			} else if ("Submitter".equalsIgnoreCase(key)) {
				this.SUBMITTER = metaColumn;
			} else if ("Code".equalsIgnoreCase(key)) {
				this.CODE = metaColumn;
			} else if ("SrcLangOID".equalsIgnoreCase(key)) {
				this.SrcLangOID = metaColumn;
			}
			
			// 当列是访问控制字段时,新增一个 列Key_CF 的控制列
			if (metaColumn.isAccessControl()) {
				// The control column, for example Dept_CF for Dept, gets data type 1001, default
				// "0" and persist true. Unlike the begin/end columns, it is not marked autoGen.
				ctrlColumn = new MetaColumn();
				ctrlColumn.setKey(metaColumn.getKey() + "_CF");
				ctrlColumn.setDataType(1001);
				ctrlColumn.setDefaultValue("0");
				ctrlColumn.setPersist(true);
				autoGenColumnList.add(ctrlColumn);
			}
			
			// 此处如果是期初期末字段,则需要增加期初和期末两个字段
			if (metaColumn.getSplitType() == 0) {
				// Example: a column Amount bound to DB column AMT yields Amount_begin on AMT_begin
				// and Amount_end on AMT_end. Each copies the data type, precision, scale and
				// length. One column can trigger both this pair and a _CF column.
				beginColumn = metaColumn.getKey() + "_begin";
				endColumn = metaColumn.getKey() + "_end";
				
				ctrlColumn = new MetaColumn();
				ctrlColumn.setKey(beginColumn);
				ctrlColumn.setCaption(metaColumn.getCaption() + "_期初");
				ctrlColumn.setDataType(metaColumn.getDataType());
				ctrlColumn.setDBColumnName(metaColumn.getBindingDBColumnName() + "_begin");
				ctrlColumn.setPrecision(metaColumn.getPrecision());
				ctrlColumn.setScale(metaColumn.getScale());
				ctrlColumn.setLength(metaColumn.getLength());
				ctrlColumn.setAutoGen(true);	// 生成的期初字段设置为自动生成
				autoGenColumnList.add(ctrlColumn);
				
				ctrlColumn = new MetaColumn();
				ctrlColumn.setKey(endColumn);
				ctrlColumn.setCaption(metaColumn.getCaption() + "_期末");
				ctrlColumn.setDataType(metaColumn.getDataType());
				ctrlColumn.setDBColumnName(metaColumn.getBindingDBColumnName() + "_end");
				ctrlColumn.setPrecision(metaColumn.getPrecision());
				ctrlColumn.setScale(metaColumn.getScale());
				ctrlColumn.setLength(metaColumn.getLength());
				ctrlColumn.setAutoGen(true);	// 生成的期末字段设置为自动生成
				autoGenColumnList.add(ctrlColumn);
			}
		}
		
		itAutoGen = autoGenColumnList.iterator();
		ctrlColumn = null;
		while (itAutoGen.hasNext()) {
			ctrlColumn = itAutoGen.next();
			// Keys already present are skipped, so running doPostProcess twice, or a hand-defined
			// Amount_begin, adds no duplicate.
			if (!this.containsKey(ctrlColumn.getKey())) {
				this.add(ctrlColumn);
			}
		}
		
		// The callback runs after all columns are in place. Anything it throws is printed and
		// swallowed, so post-processing itself does not fail because of it.
		if (callback != null) {
			try {
				callback.call(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public AbstractMetaObject clone() {
		// Text and flag settings are copied through the setters, while the filter, statement,
		// parameter collection and source collection are cloned when present.
		MetaTable newObject = (MetaTable) super.clone();
		newObject.setKey(this.key);
		newObject.setCaption(this.caption);
		newObject.setDBTableName(this.dbTableName);
		newObject.setTableMode(this.tableMode);
		newObject.setSourceType(this.sourceType);
		newObject.setPersist(this.persist);
		newObject.setStatement(this.statement);
		newObject.setFilter(this.filter != null ? (MetaTableFilter) this.filter.clone() : null);
		newObject.setStatement(this.statement == null ? null : (MetaStatement) this.statement.clone());
		newObject.setParentKey(this.parentKey);
		newObject.setHidden(this.hidden);
		newObject.setUniquePrimary(this.uniquePrimary);
		newObject.setRefreshFilter(refreshFilter);
		newObject.setHisTableName(hisTableName);

		newObject.setParameterCollection(this.parameterCollection == null ? null : (MetaParameterCollection) this.parameterCollection.clone());
		newObject.setSourceCollection(this.sourceCollection == null ? null : (MetaTableSourceCollection) this.sourceCollection.clone());
		newObject.setOrderBy(this.orderBy);
		newObject.setGroupBy(this.groupBy);
		newObject.setConvertor(this.convertor);
		
		newObject.setFormula(this.formula);
		newObject.setImpl(this.impl);
		
		newObject.setLoadInMidUse(this.loadInMidUse);
		newObject.setAutoGen(this.autoGen);
		newObject.setLazyLoad(this.lazyLoad);
		
		newObject.setIndexPrefix(this.indexPrefix);
		newObject.setPrimaryKey(this.primaryKey);
		
		newObject.setUseCursor(this.useCursor);

		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns a blank table carrying the constructor defaults.
		return new MetaTable();
	}

	public void setIndexPrefix(String indexPrefix) {
		this.indexPrefix = indexPrefix;
	}

	public String getIndexPrefix() {
		return this.indexPrefix;
	}

	// 用于创建表的索引前缀
	public String getIndexPrefix4Create() {
		// An explicit indexPrefix always wins and is returned without being cached.
		if (indexPrefix != null && !indexPrefix.isEmpty()) {
			return indexPrefix;
		}
		// 命名规则: I_ + 表名, 表名超过15位时取末15位
		if (tempIndexPrefix == null) {
			// Example: SCM_PurchaseOrderDetail has 23 characters, so substring(8) keeps
			// haseOrderDetail and the prefix is I_haseOrderDetail. The cache is shared with
			// getIndexPrefix2, so whichever of the two runs first decides what both return.
			String tableKey = this.getBindingDBTableName();
			int length = tableKey.length();
			tempIndexPrefix = "I_" + (length > 15 ? tableKey.substring(length - 15) : tableKey);
		}
		return tempIndexPrefix;
	}

	// 表名不超过17位时前缀为 I_ + 表名,
	// 否则为 I_ + 表名首尾字符 + 按比例分段取出的若干字符
	public String getIndexPrefix2() {
		// An explicit indexPrefix wins here too, ahead of the cache shared with
		// getIndexPrefix4Create.
		if (indexPrefix != null && !indexPrefix.isEmpty()) {
			return indexPrefix;
		}
		if (tempIndexPrefix == null) {
			String tableKey = this.getBindingDBTableName();
			Double length = new Double(tableKey.length());
			// Example: a 17-character name X gives I_X unchanged.
			if (length <= 17d) {
				tempIndexPrefix = "I_" + tableKey;
			} else {
				// For longer names the result always has 19 characters: I_, the first and last
				// characters, then 1+2+3+4+5 = 15 characters picked by getSpiltInfo for split
				// counts 2 to 6. For a 20-character name the picked indexes are 10; 6, 13; 5, 10,
				// 15; 4, 8, 12, 16; and 3, 6, 10, 13, 16.
				StringBuffer sb = new StringBuffer("I_");
				sb.append(tableKey.charAt(0));
				sb.append(tableKey.charAt(tableKey.length() - 1));
				for (int spiltCount = 2; spiltCount < 7; spiltCount++) {
					getSpiltInfo(tableKey, length, spiltCount, sb);
					// This is assigned on every pass, so the cache holds the full string once the
					// loop ends.
					tempIndexPrefix = sb.toString();
				}
			}
		}
		return tempIndexPrefix;
	}

	/**
	 * Appends the characters at length/spiltCount*i, truncated, for i from 1 to spiltCount-1.
	 * Because i < spiltCount, the index stays below length; for example, length 20 with spiltCount
	 * 3 gives indexes 6 and 13.
	 */
	private void getSpiltInfo(String s, Double length, int spiltCount, StringBuffer sb) {
		for (int i = 1; i < spiltCount; i++) {
			Double n = i * 1.0;
			Double index = length / spiltCount * n;
			sb.append(s.charAt(index.intValue()));
		}
	}

	/**
	 * This is the tag name returned by getTagName.
	 */
	public static final String TAG_NAME = "Table";

	public int getLevelID() {
		return levelID;
	}

	public void setLevelID(int levelID) {
		this.levelID = levelID;
	}

	public MetaParameterCollection getParameterCollection() {
		return parameterCollection;
	}

	public void setParameterCollection(MetaParameterCollection parameterCollection) {
		this.parameterCollection = parameterCollection;
	}

	public MetaColumn getMapCount() {
		return MapCount;
	}
	
	public void setMapCount(MetaColumn MapCount) {
		this.MapCount = MapCount;
	}

	public MetaColumn getSVERID() {
		return SVERID;
	}

	public void setSVERID(MetaColumn sVERID) {
		SVERID = sVERID;
	}

	public MetaColumn getSUBMITTER() {
		return SUBMITTER;
	}

	public void setSUBMITTER(MetaColumn sUBMITTER) {
		SUBMITTER = sUBMITTER;
	}

	public MetaColumn getCODE() {
		return CODE;
	}

	public MetaColumn getSrcLangOID() {
		return SrcLangOID;
	}

	/** A translation table: its key is the translated table's key plus "_T". */
	public boolean isT() {
		return key != null && key.endsWith("_T");
	}

	public String getHisTableName() {
		return hisTableName;
	}

	public void setHisTableName(String hisTableName) {
		this.hisTableName = hisTableName;
	}
	
	/**
	 * Does nothing unless the solution enables multiple languages. Each column with isSupportI18n
	 * gets one clone per language in langConfig. The clone is keyed as the column key plus _ plus
	 * the language key, and bound to the DB column name plus _ plus the language suffix. Example:
	 * Name on NAME with a language of key en and suffix EN gives Name_en on NAME_EN.
	 */
	public void initI18nColumn(IMetaFactory factory) throws Throwable {
		if(!factory.getSolution().isEnableMultiLang()){
			return;
		}
		MetaLangConfig langConfig = factory.getSolution().getLangConfig();
		MetaColumn clone;
		LinkedList<MetaColumn> autoGenColumnList = new LinkedList<MetaColumn>();
		Iterator<MetaColumn> it = this.iterator();
		Iterator<MetaColumn> itAutoGen = null;
		MetaColumn metaColumn = null;
		while(it.hasNext()){
			metaColumn = it.next();
			// A null langConfig yields no clones, even when multi-language is on.
			if(metaColumn.isSupportI18n() && langConfig!=null){
			
				for(MetaLang lang : langConfig){
					clone = (MetaColumn) metaColumn.clone();
					clone.setKey(metaColumn.getKey() + "_" + lang.getKey());
					clone.setDBColumnName(metaColumn.getBindingDBColumnName()+ "_" + lang.getSuffix());
					// Turning support off on the clone keeps the copy from counting as a
					// translatable column itself.
					clone.setSupportI18n(false);					
					autoGenColumnList.add(clone);
				}
			}
		}
		// Clones are added after the scan so the collection is not changed while it is iterated.
		// Unlike doPostProcess, no containsKey check is made before add.
		itAutoGen = autoGenColumnList.iterator();
		MetaColumn ctrlColumn = null;
		while (itAutoGen.hasNext()) {
			ctrlColumn = itAutoGen.next();
			this.add(ctrlColumn);
		}
	}
	
}
