/*
 * Checks a mapping-based permission filter by building a source value set and a target value set,
 * optionally mapping each, and requiring one set to contain the other. Each set comes from its
 * configured origin: a formula, a call argument, fixed items, a form table cell or a SQL query, or
 * the current user ID when no origin is configured. check runs initData for the source and then
 * the target, then map for each, and the data types recorded in fields along the way must match
 * before dataCheck compares the sets. Callers supply the document and the arguments through the
 * setters before calling check, because initData reads them.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.mapping.MapProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.permission.filter.MetaItem;
import com.vellelia.yigo.meta.permission.filter.MetaItemList;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.filter.MetaSourceData;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.MidSecurityFilterException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 映射过滤表达式处理
 */
public class MapFilterProcess {	
	/**
	 * Filter definition; it supplies the source and target origins, the two mapping keys and the
	 * relation type.
	 */
	private MetaMappingFilter meta = null;
	/**
	 * 映射前的源数据集合
	 */
	private Set<Object> sourceData = new TreeSet<Object>();
	/**
	 * 映射前的源数据类型
	 */
	private int sourceDataType = -1;
	/**
	 * 映射前的目标数据集合
	 */
	private Set<Object> targetData = new TreeSet<Object>();
	/**
	 * 映射前的目标数据类型
	 */
	private int targetDataType = -1;
	/**
	 * 表单数据
	 */
	private Document document = null;
	
	/**
	 * Positional call arguments, read by argument origins through the parameter index.
	 */
	private List<Object> args = null;
	
	/**
	 * Named call arguments, used only when the parameter index does not select a positional
	 * argument.
	 */
	private Map<String, Object> argsMap = null;
	
	/**
	 * Data type of each set after mapping, written by map and compared in check; -1 until map
	 * runs.
	 */
	private int sourceMappedDataType = -1;
	
	private int tgtMappedDataType = -1;
		
	public MapFilterProcess(MetaMappingFilter meta) {
		this.meta = meta;
	}
	
	/**
	 * initData must run before map because map takes the source and target data types that
	 * initData stores in fields. Any failure surfaces as a thrown exception rather than a return
	 * value.
	 */
	public void check(BaseContext context) throws Throwable {
		// 初始化源数据
		initData(context, meta.getSourceData(), this.sourceData, false);
				
		// 初始化目标数据
		initData(context, meta.getTargetData(), this.targetData, true);
		
		// A null or empty key means that set is compared unmapped.
		String sourceMapKey = meta.getSourceMapKey();
		
		String targetMapKey = meta.getTargetMapKey();
		
		// 对源数据进行映射
		Set<Object> sourceMappedData = map(context, sourceMapKey, this.sourceData,
				this.sourceDataType, false);
		
		// 对目标数据进行映射
		Set<Object> tgtMappedData = map(context, targetMapKey, this.targetData,
				this.targetDataType, true);
		
		// 检测类型一致性
		if (this.sourceMappedDataType != this.tgtMappedDataType) {
			// For example, an unmapped source holding the user ID and a target whose column type
			// differs end up with different recorded types, so the check stops here.
			throw new MidSecurityFilterException(MidSecurityFilterException.MAPPED_DATATYPE_NOT_MATCH, 
					MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.MAPPED_DATATYPE_NOT_MATCH));
		}
		
		// 进行数据检查
		this.dataCheck(sourceMappedData, tgtMappedData);
	}
	
	/**
	 * 初始化源和目标数据
	 * @param context
	 * @param meta
	 * @param dataSet
	 */
	private void initData(BaseContext context, MetaSourceData meta, Set<Object> dataSet, boolean isTarget) throws Throwable {
		// Adds values to dataSet according to meta.getType() and records the set's data type in
		// sourceDataType or targetDataType; it throws when no value is collected.
		if (meta == null) {
			// 如果未配置数据来源,则使用当前用户的id作为来源
			long operator = context.getEnv().getUserID();
			dataSet.add(operator);
			// 当前用户ID的类型为整型
			if (isTarget) {
				this.targetDataType = 1010;
			} else {
				this.sourceDataType = 1010;
			}
			return;
		}
		
		// 获取数据类型
		int dataType = meta.getDataType();
		int type = meta.getType();
		switch (type) {
		case 0:
			{
				Object value = context.getMidParser().eval(0, meta.getFormula());
				if (value != null) {
					dataSet.add(value);
				}
			}
			break;
		case 3:
			{
				Object value = null;
				// 先按参数索引获取参数值
				int paraIndex = meta.getParaIndex();
				String paraKey = meta.getParaKey();
				// The index wins when it is in range; for example, index 2 with two arguments
				// falls through to the key lookup.
				if (paraIndex > -1 && this.args != null 
						&& paraIndex < this.args.size()) {
					value = this.args.get(paraIndex);
				} else if (paraKey != null && !paraKey.isEmpty() 
						&& this.argsMap != null && this.argsMap.containsKey(paraKey)) {
					value = this.argsMap.get(paraKey);
				}
				if (value != null) {
					dataSet.add(value);
				}
			}
			break;
		case 4:
			{
				MetaItemList itemList = meta.getItems();
				for (MetaItem item : itemList) {
					// Each item is converted to the configured data type, and items that convert
					// to null are dropped.
					Object value = TypeConvertor.toDataType(dataType, item.getValue());
					if (value != null) {
						dataSet.add(value);
					}
				}
			}
			break;
		case 2: 
			{
				// 从表单数据中取值
				if (this.document == null) {
					// Reading from the form requires setDocument to have been called first.
					throw ExceptionHelpers.newMapSourceException(context);
				}
				String tableKey = meta.getTableKey();
				String columnKey = meta.getColumnKey();
				DataTable table = this.document.get(tableKey);
				// Only the first row is read; an empty table adds nothing and fails the size check
				// below.
				if (table.first()) {
					Object fieldValue = table.getObject(columnKey);
					if (fieldValue != null) {
						dataSet.add(fieldValue);
					}
					
					// With no configured data type, the column's own type is used, but only when a
					// row exists.
					if (dataType == -1) {
						DataTableMetaData metaData = table.getMetaData();
						dataType = metaData.getColumnInfo(columnKey).getDataType();
					}
				}
			}
			break;
		case 1: 
			{
				Set<Object> queryData = getQueryValue(context, meta.getQueryDef());
				if (queryData != null && queryData.size() > 0) {
					dataSet.addAll(queryData);
				}
			}
			break;
		// Unknown origin types add nothing, so they always end in the empty-set exception.
		default:
			break;
		}
		
		// 如果起始角色为空, 终止过滤
		if (dataSet.size() == 0) {
			// Origins that yield only nulls also land here, since nulls are never added.
			throw ExceptionHelpers.newMapSourceException(context);
		}
		
		if (!isTarget) {
			this.sourceDataType = dataType;
		} else {
			this.targetDataType = dataType;
		}
	}
	
	/**
	 * Returns null when there is no query or its SQL is empty. Otherwise it binds each parameter,
	 * either as a converted constant (source type 0) or as an evaluated formula (source type 1),
	 * and collects the non-null values of the first result column.
	 */
	private Set<Object> getQueryValue(BaseContext context, MetaQueryDef queryDef) throws Throwable {
		if (queryDef == null) {
        	return null;
        }
		String sql = queryDef.getStatement().getContent();
		if (sql == null || sql.isEmpty()) {
			return null;
		}
		
		PSArgs args = new PSArgs();
		for (MetaParameter para : queryDef.getParameterCollection()) {
			Object value = null;
			// 获取参数值
			switch (para.getSourceType()) {
			case 0:
				value = TypeConvertor.toDataType(para.getDataType(), para.getValue());
				break;
			case 1:
				value = context.getMidParser().eval(0, para.getFormula());
				break;
			}
			// A parameter with any other source type keeps a null value, so it fails here as well.
			if (value == null) {
				throw new MetaException(MetaException.QUERY_PARAMETER_DEFINITION_ERROR, StringTable.getString(null, "", "QueryParameterDefinitionError"));
			}
			args.addArg(para.getDataType(), value);
		}
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		IDBManager dbm = context.getDBManager();
        // A TreeSet sorts and drops duplicates, so the collected values must be mutually
        // comparable or adding them throws ClassCastException.
        Set<Object> dataSet = new TreeSet<Object>();
		try {
			ps = dbm.preparedQueryStatement(sql);
			rs = dbm.executeQuery(ps, sql, args);
			while(rs.next()) {
				Object value = rs.getObject(1);
				if (value != null) {
					dataSet.add(value);
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return dataSet;
	}
	
	/**
	 * The input type is recorded first so that the unmapped paths keep it; when a mapping runs,
	 * the type reported by MapProxy replaces it.
	 */
	private Set<Object> map(BaseContext context, String mapKey, Set<Object> source, int dataType, boolean isTarget) throws Throwable {
		if (isTarget) {
			this.tgtMappedDataType = dataType;
		} else {
			this.sourceMappedDataType = dataType;
		}
		// 如果未配置映射, 则直接使用原数据
		if (mapKey == null || mapKey.isEmpty()) {
			return source;
		}
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMapping metaMap = metaFactory.getMapping(mapKey);
		// An unknown mapping key is treated the same as no mapping.
		if (metaMap == null) {
			return source;
		}
			
		// 使用映射引擎处理源数据
		MapProxy proxy = new MapProxy(metaMap);
		Set<Object> tgtSet = proxy.process(context, source, dataType);
		if (isTarget) {
			this.tgtMappedDataType = proxy.getDataType();
		} else {
			this.sourceMappedDataType = proxy.getDataType();
		}
		return tgtSet;
	}
	
	/**
	 * 按关系类型检查源数据集合与目标数据集合的包含关系, 不通过时抛出异常
	 * @param source
	 * @param target
	 */
	private void dataCheck(Set<Object> source, Set<Object> target) throws Throwable {
		// Relation type 0 requires source to contain target, and type 1 requires the reverse; any
		// other value leaves check true and passes. For example, source {1,2,3} and target {2}
		// pass under 0 but fail under 1.
		int relationType = meta.getRelationType();
		
		boolean check = true;
		
		switch (relationType) {
		case 0:
			// 源数据集合包含目标数据集合, 则通过
			check = source.containsAll(target);
			break;
		case 1:
			// 目标数据集合包含源数据集合
			check = target.containsAll(source);
			break;
		} // end switch
		if (!check) {
			throw ExceptionHelpers.newMapCheckException();
		}
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Needed before check when any origin reads a form table.
	 */
	public void setDocument(Document document) {
		this.document = document;
	}

	public List<Object> getArgs() {
		return args;
	}

	/**
	 * Holds the list itself, so later changes to it are seen by check.
	 */
	public void setArgs(List<Object> args) {
		this.args = args;
	}

	public Map<String, Object> getArgsMap() {
		return argsMap;
	}

	public void setArgsMap(Map<String, Object> argsMap) {
		this.argsMap = argsMap;
	}
}
