/*
 * Converts one JSON object into a DTSData by filling the shared builder step by step. The data
 * object is found through the form key or, failing that, the thing name, and a Document is built
 * for it. Top-level string, number and boolean fields become main-table values, and each JSON
 * array becomes rows of the detail table with the same key. Each array row carries its own
 * op-plan, so every table gets a list of operations in row order, and the first row's id-fields
 * give the table's key columns. The global 0/1 flags, delete lists, return fields and workflow key
 * are read from the same top-level object before build() is called.
 */
package com.vellelia.yes.dts.data;

import com.vellelia.yes.dts.types.OperationTypes;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one JSON object into a DTSData. String, number and boolean fields fill the main table; each
 * JSONArray becomes rows of the detail table with the same key. The builder is an instance field,
 * so one provider should build only one DTSData.
 */
public class DTSDataProvider implements IDTSDataProvider{

	//关键字
	public static final String META_KEY_START = "mule.adapter.start-workflow";				//布尔值
	public static final String META_KEY_WORKFLOWKEY = "mule.adapter.workflow-key";
	public static final String META_KEY_FORMKEY = "mule.adapter.formkey";
	public static final String META_KEY_RETURN = "mule.adapter.return-fields";
	public static final String META_KEY_THING_NAME = "mule.adapter.thing-name";
	public static final String META_KEY_INSERT_CHECK_UNIQUE = "mule.adapter.global.config.insert.check.unique"; //布尔值
	public static final String META_KEY_UPDATE_NOTHING_IGNORE ="mule.adapter.global.config.update-nothing.ignore"; //布尔值
	public static final String META_KEY_ID_FIELDS = "mule.adapter.id-fields";
	public static final String META_KEY_DELETE_UNKNOWN_DETAIL = "mule.adapter.auto-delete-unknown-detail";
	public static final String META_KEY_DELETE_ALL_DETAIL = "mule.adapter.delete-all-detail";
	public static final String META_KEY_OP = "mule.adapter.op";
	public static final String META_KEY_OP_PLAN = "mule.adapter.op-plan"; 
	public static final String META_KEY_M_D_MAPPING = "mule.adapter.master-detail.mapping";
	public static final String META_KEY_RETURN_STATUS = "mule.adapter.return.status"; //布尔值
	public static final String META_RECORD_UNIQUE_KEY = "mule.adapter.unique.key"; //ID列表
	public static final String META_GLOBALCONFIG_THINGROWSETS_KEY = "mule.adapter.globalconfig.thingrowsets.key"; //ID列表
	
	//替换删除
	public static final String META_TEMP_DELETE_MASTER_IDS = "mule.adapter.delete.master.field.id-list"; 
	
	
	//小写
	public static final String TABLE_NAME = "mule.data.import.table-name";
	public static final String ROW_NO = "norowno";
	public static final String META_KEY_READ = "read";
	
	/**
	 * searchArray matches names against this list case-insensitively, so top-level scalar fields
	 * with these names never become main-table values; "read" is not in the list.
	 */
	public static final String[] keyWords ={
		META_KEY_START,
		META_KEY_WORKFLOWKEY,
		META_KEY_FORMKEY,
		META_KEY_RETURN,
		META_KEY_THING_NAME,
		META_KEY_INSERT_CHECK_UNIQUE,
		META_KEY_UPDATE_NOTHING_IGNORE,
		META_KEY_ID_FIELDS,
		META_KEY_DELETE_UNKNOWN_DETAIL,
		META_KEY_DELETE_ALL_DETAIL,
		META_KEY_M_D_MAPPING,
		META_KEY_OP,
		META_KEY_OP_PLAN,
		META_KEY_RETURN_STATUS,
		META_RECORD_UNIQUE_KEY,
		META_GLOBALCONFIG_THINGROWSETS_KEY,
		META_TEMP_DELETE_MASTER_IDS,
		TABLE_NAME,
		ROW_NO
	};
	
	/*
	 * 数据容器
	 */
	private DTSData.Builder builder = new DTSData.Builder();
	
	//操作类型字符串
	public static final String STRING_INSERT = "insert";
	/**
	 * getOperationType matches these case-insensitively, so "Insert-Or-Update" maps to I_OR_U.
	 */
	public static final String STRING_UPDATE = "update";
	public static final String STRING_DELETE = "delete";
	public static final String STRING_I_OR_U = "insert-or-update";
	
	
	/**
	 * json object decoder
	 */
	@Override
	public DTSData getDTSData(String jsonString, DefaultContext context) throws Throwable {
		
		// The whole payload must be a JSON object; org.json throws a JSONException for anything
		// else.
		JSONObject jo = new JSONObject(jsonString);
		//获取操作类型
		String operation = jo.optString(META_KEY_OP_PLAN, null);
		// The plan type here only decides how the Document is created; an unknown value already
		// throws IllegalArgumentException at this point.
		OperationTypes type = OperationTypes.DEFAULT;
		if(operation != null && !operation.isEmpty()) {
			type = getOperationType(operation);
		}
		
		MetaDataObject mdObj = null;
		//获取meta Form
		String formKey = jo.optString(META_KEY_FORMKEY, null);
		// A form key takes precedence over the thing name, and the data object then comes from the
		// form's data source.
		if(formKey != null) {
			MetaForm metaForm =  context.getVE().getMetaFactory().getMetaForm(formKey);
			mdObj = metaForm.getDataSource().getDataObject();
			
			builder.formKey(formKey);
			builder.dataObjectKey(mdObj.getKey());
		} else {
			String dataObjectKey = jo.optString(META_KEY_THING_NAME, null);
			/*不存在数据对象*/
			if(dataObjectKey == null) {
				throw new RuntimeException("找不到数据对象配置，form key:" + formKey + " data object key:" + dataObjectKey);
			}
						
			mdObj =  context.getVE().getMetaFactory().getDataObject(dataObjectKey);
			builder.dataObjectKey(dataObjectKey);
		}
		
		/*创建document*/
		Document document = null;
		// For UPDATE every table starts empty, and only the table with mode 0 gets one blank row
		// so that main-table values have a row to be written into; detail tables get rows only
		// from JSON arrays.
		if(type == OperationTypes.UPDATE) {
			document =  new Document(mdObj, -1L);
			MetaTableCollection metaTables = mdObj.getTableCollection();
						
			MetaTable metaTable = null;
			for(Iterator<MetaTable> iterator = metaTables.iterator(); iterator.hasNext(); ) {
				metaTable = iterator.next();
				DataTable dTable = DataTableUtil.newEmptyDataTable(metaTable);
				
				//只为头表new一行
				if(metaTable.getTableMode() == 0) {
					dTable.append();
				}
				
				document.add(metaTable.getKey(), dTable);
			}	
		}else {
			document = DocumentUtil.newDocument(mdObj);
		}
		
		builder.document(document);	
		
		
		// tableKeySet holds the tables given as arrays, primaryMap maps a table to its id fields,
		// opMap maps a table to one operation per row in order, and hashMap holds the main-table
		// scalar values as strings.
		Set<String> tableKeySet = new HashSet<String>();  //保存出现的表名
		Map<String, List<String>> primaryMap = new HashMap<String, List<String>>();
		Map<String, List<OperationTypes>> opMap = new HashMap<String, List<OperationTypes>>();
		Map<String , String> hashMap = new HashMap<String, String>();
		
		// Values that are nested JSON objects match none of the branches below and are dropped.
		for(Object objS : jo.keySet()) {							//遍历
			
			String key = (String) objS;
			Object valObj = jo.get(key);
			
			//继续循环
			if(valObj == null || valObj == JSONObject.NULL) {
				continue;
			}
			
			//String
			if(valObj instanceof String) {					
				//跳过保存keywords的map
				if(searchArray(key)) {
					continue;
				}
				hashMap.put(key, (String)valObj);
			}
			//Number or Boolean
			else if(valObj instanceof Number || valObj instanceof Boolean) {
				//跳过保存keywords的map
				if(searchArray(key)) {
					continue;
				}
				// Numbers and booleans are stored as text, for example 5 becomes "5" and true
				// becomes "true", and are converted to the column type later.
				hashMap.put(key, valObj.toString());
			}
			//JSONArray -- row set
			else if(valObj instanceof JSONArray) {
				JSONArray rowSets = (JSONArray) valObj;
						
				//检查长度
				if(rowSets.length() == 0) {
					throw new IllegalArgumentException("表: " + key + " 没有数据. json: " + valObj.toString());
				}
				
				//检查格式
				Object peekObj = rowSets.get(0);	//窥探第一行row;
				if(!(peekObj instanceof JSONObject)) {
					throw new IllegalArgumentException("表:" + key + "第一行格式错误." + peekObj.toString());
				}
				
				JSONObject peekRow = (JSONObject)peekObj;
				/*保存primary keys到primaryMap*/
				List<String> IDs =  getIDs(peekRow);
				primaryMap.put(key, IDs);
				
				//添加RowSets
				DataTable dObj = document.get(key);
				int rowSize = rowSets.length();
				
				/*把操作类型暂存到opArray*/
				List<OperationTypes> opArray = new ArrayList<OperationTypes>();
				
				dObj.beforeFirst();
				for(int i = 0; i < rowSize; i++) {
					JSONObject jObj = rowSets.getJSONObject(i);
					/*写入fields*/					
					OperationTypes op = append(jObj, dObj, mdObj.getMetaTable(key));
					opArray.add(op); //插入到opArray中去					
				}
				
				//写入opMap
				opMap.put(key, opArray);	
				
				/*添加key*/
				tableKeySet.add(key); //添加表key
			}
			
		}
	
		/**
		 * 主表头数据处理
		 */
		//主表头
		String mainKey = mdObj.getMainTableKey();
		DataTable mainTable = document.get(mainKey);

		MetaTable mainTableFields = mdObj.getMetaTable(mainKey);
		
		// Only columns defined on the main table are looked up, so top-level scalars with other
		// names are ignored.
		for(MetaColumn column : mainTableFields) {
			String key = column.getKey();
			
			//找到这个字段的值, 忽略未设置字段
			String tdValue = hashMap.get(key);
			
			if(tdValue == null) {
				continue;
			}
			
			//字段赋值
			Object value = TypeConvertor.toDataType(column.getDataType(), tdValue);	
			mainTable.setObject(key, value);
			
		}
		
		//获取操作码
		String opString = jo.optString(META_KEY_OP_PLAN, null);
		// The main table always gets a one-element operation list, and only when op-plan is
		// present; this entry replaces any list stored under the same key during the loop.
		if(opString != null) {
			OperationTypes op = getOperationType(opString);
			builder.operation(op);
			
			//保存到opMap, 对于头表，总是只有一行
			List<OperationTypes> mainTableOp = new ArrayList<>();
			mainTableOp.add(op);
			opMap.put(mainKey, mainTableOp);
		}
		
		builder.opMap(opMap);	
		
		//保存id
		List<String> mainTableIDs = getIDs(jo);
		primaryMap.put(mainKey, mainTableIDs);
		builder.primaryMap(primaryMap);
		
		//global config
		//预防新增时主键重复
		int intInsertCheck = jo.optInt(META_KEY_INSERT_CHECK_UNIQUE, 0);
		
		if(intInsertCheck != 0 && intInsertCheck != 1) { 
			not01exception(META_KEY_INSERT_CHECK_UNIQUE);
		}
		
		boolean insertCheck = intInsertCheck == 0 ? false : true;
		builder.insertCheck(insertCheck);
		
		
		//预防更新的结果和上一次重复
		int intUpdateCheck = jo.optInt(META_KEY_UPDATE_NOTHING_IGNORE, 0);	
		if(intUpdateCheck != 0 && intUpdateCheck != 1) { 
			not01exception(META_KEY_UPDATE_NOTHING_IGNORE);
		}
		
		// This flag is inverted: 1 ("ignore updates that change nothing") gives updateCheck false,
		// and the default 0 gives true.
		boolean updateCheck = intUpdateCheck == 0 ? true : false;
		builder.updateCheck(updateCheck);
		
		/*是否启动流程*/
		int intStart = jo.optInt(META_KEY_START, 1);
		
		if(intStart != 0 && intStart != 1) { 
			not01exception(META_KEY_START);
		}
		
		boolean start = intStart == 0 ? false : true;
		builder.startInstance(start);
		
		//处理删除未知的表
		Set<String> deleteUnknownSet = new HashSet<String>();
		String deleteString = jo.optString(META_KEY_DELETE_UNKNOWN_DETAIL, null);
		
		//如果是*, 全部表都要删除
		if(deleteString != null) {
			// "*" expands only to the tables that appeared as arrays in this JSON, not to every
			// table of the data object.
			if(deleteString.equalsIgnoreCase("*")) {
				for(String deleteKey : tableKeySet) {
					deleteUnknownSet.add(deleteKey);
				}
			}else {
				// Spaces are removed before splitting, so "a, b" yields {a, b}; when the key is
				// absent the builder never receives a set.
				String[] tableKeys = deleteString.replace(" ", "").split(",");
				for(String tableKey : tableKeys) {
					deleteUnknownSet.add(tableKey);
				}
			}
			builder.deleteUnknownSet(deleteUnknownSet);	
		}
		
		/******* 删除结束 ****/
		
		// 处理需要保存及返回的字符串
		// 保存到ArrayList<String>
		List<String> returnFields = new ArrayList<String>(); 
		String returnFieldsString = jo.optString(META_KEY_RETURN, null);
		if(returnFieldsString != null) {
			// For example " id , code" becomes ["id", "code"].
			String[] returnFieldArray = returnFieldsString.replace(" ","").split(",");
			Collections.addAll(returnFields,returnFieldArray);
			
			//保存到builder
			builder.returnFields(returnFields);
		}
		
		//设置流程key
		String processKey = jo.optString(META_KEY_WORKFLOWKEY, null);
		// The process key is passed on only when it is present, leaving the builder's own value
		// otherwise.
		if(processKey != null) {
			builder.processKey(processKey);
		}
		
		
		return builder.build();
	}
	
	/*
	 * method: getOperationType
	 * @param: operation, 操作类型
	 * @return: OperationTypes
	 */
	private static OperationTypes getOperationType(String operation) {
		
		// Rows without an op-plan therefore map to DEFAULT instead of failing.
		if(operation == null || operation.isEmpty()) {
			return OperationTypes.DEFAULT;
		}
		
		if(operation.equalsIgnoreCase(STRING_INSERT)) {
			return OperationTypes.INSERT;
		}else if(operation.equalsIgnoreCase(STRING_DELETE)) {
			return OperationTypes.DELETE;
		}else if(operation.equalsIgnoreCase(STRING_I_OR_U)) {
			return OperationTypes.I_OR_U;
		}else if(operation.equalsIgnoreCase(STRING_UPDATE)) {
			return OperationTypes.UPDATE;
		}else {
			throw new IllegalArgumentException("未知的操作:" + operation);
		}
	}
	
	/**
	 * 返回Context
	 * @param context, DefaultContext;
	 * @return context, DefaultContext
	 */
	@Override 
	public DefaultContext getContext(DefaultContext context) throws Throwable {	
		// Returns a new DefaultContext built from the given one rather than the caller's instance.
		return new DefaultContext(context);
	}
	
	/**
	 * 解析第一行
	 * @param jo, JSONObject
	 * @return dTable, DataTable;
	 */
	@SuppressWarnings("unused")
	private static DataTable newEmptyDataTable(JSONObject jo) throws Throwable {
		
		// Builds a table with one column per key of the row, skipping the listed control keys; its
		// skip list is shorter than keyWords and includes "read".
		DataTable dTable = new DataTable();
		
		for(Object objS: jo.keySet()) {		//遍历key
			
			String key = (String) objS;
			if(key.equalsIgnoreCase(META_KEY_OP_PLAN)  
					|| key.equalsIgnoreCase(META_KEY_ID_FIELDS) 
					|| key.equalsIgnoreCase(TABLE_NAME) 
					|| key.equalsIgnoreCase(ROW_NO) 
					|| key.equalsIgnoreCase(META_KEY_DELETE_UNKNOWN_DETAIL)
					|| key.equalsIgnoreCase(META_KEY_THING_NAME) 
					|| key.equalsIgnoreCase(META_KEY_READ)) {
				continue;
			}
			
			//字符串类型列
			ColumnInfo cInfo = new ColumnInfo(key, 1002);			
			// Every column gets the same type code 1002, whatever the JSON value looks like.
			dTable.addColumn(cInfo);
		}
		return dTable;
	}
	
	/*
	 * method: append
	 * @param: jo ; JSONObject;
	 * @param: dataTable: DataTable
	 * @param: metaTable: MetaTable
	 * @return result ; OperationTypes;		
	 */
	private static OperationTypes append(JSONObject jo, DataTable dataTable, MetaTable metaTable) throws Throwable{
		
		//添加数据行
		dataTable.append();
		for(MetaColumn mCol : metaTable) {
			//获取字段值
			String key = mCol.getKey();
			String tdValue = jo.optString(key, null);
			if(tdValue != null) {
				// optString returns text for numbers as well, so every value goes through the
				// column-type conversion.
				Object value = TypeConvertor.toDataType(mCol.getDataType(), tdValue);
				dataTable.setObject(key, value);
			}		
		}
		//获取操作码
		String op = jo.optString(META_KEY_OP_PLAN, null);
		// A missing op-plan gives DEFAULT, and an unknown one throws IllegalArgumentException.
		return getOperationType(op);	
	}
	
	/*
	 * method: searchArray
	 * @param: key, String;
	 * @return result: boolean;
	 */
	private static final boolean searchArray(String key) {
		// This is a linear scan over keyWords, ignoring case.
		for(String str: keyWords) {
			if(key.equalsIgnoreCase(str)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 获取ID
	 * @param: row, JSONObject;
	 * @return: List<String>;
	 */	
	private static List<String> getIDs(JSONObject row){
		String IDString = row.optString(META_KEY_ID_FIELDS, null);
		// An absent key gives null, not an empty list, and callers store that null as it is.
		if(IDString == null) {
			return null;
		}
		// Spaces are stripped and the text is split on commas, so "A, B" becomes [A, B].
		String[] IDs = IDString.replace(" ", "").split(",");
		List<String> result = new ArrayList<>();
		Collections.addAll(result, IDs);
		return result;
	}
	
	private static void not01exception(String key) {
		// This always throws; callers use it as the failure branch of their 0/1 checks.
		throw new IllegalArgumentException(key + "属性只能为0或1");
	}
	
}
