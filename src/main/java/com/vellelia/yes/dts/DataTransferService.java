/*
 * Applies incoming JSON records to database-backed data objects. multiDataTransfer parses a JSON
 * array and has the provider turn each element into a DTSData and a context. It then runs
 * dataTransfer on each in order and collects one result per record. dataTransfer resolves the data
 * object, finds an existing OID by the business key columns through queryOID, and dispatches to
 * Delete, Insert or Update by operation type. Failures surface as DTSException codes, which
 * multiDataTransfer rethrows or wraps per record depending on returnReqNo.
 */
package com.vellelia.yes.dts;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.dts.data.DTSData;
import com.vellelia.yes.dts.data.IDTSDataProvider;
import com.vellelia.yes.dts.types.OperationTypes;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataTransferService {
    
    public static final Object multiDataTransfer(DefaultContext context, IDTSDataProvider provider, String jsonStr, int returnReqNo) throws Throwable {
        LogSvr.getInstance().info("json string: " + jsonStr);
    
        JSONArray jsonArray = new JSONArray(jsonStr);
        
        List<DTSData> dtsDataList = new ArrayList<DTSData>();
        List<DefaultContext> dcList = new ArrayList<DefaultContext>();
        int size = jsonArray.length();
        // The provider converts every element before dataTransfer runs for any of them, so a bad
        // element stops the batch before processing starts.
        for (int i = 0; i < size; i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String value = obj.toString();
            dtsDataList.add(provider.getDTSData(value, context));
            // Each record gets its own context from the provider, paired with its DTSData by
            // index.
            dcList.add(provider.getContext(context));
        }
        
        JSONArray returnJSON = new JSONArray();
        for (int i = 0; i < size; i++) {
            DTSData dtsData = dtsDataList.get(i);
            DefaultContext dc = dcList.get(i);
            
            try {
                LogSvr.getInstance().info("服务处理开始\n" + dtsData);
                Object obj = DataTransferService.dataTransfer(dc, dtsData);
                LogSvr.getInstance().info("服务处理结束\n " + obj);
                
                // 0: 直接返回结果; 其他: 包装为yigo格式
                if (returnReqNo == 0) {
                    // A null result, such as an insert skipped for an existing key, is reported as
                    // true.
                    if (obj == null) {
                        returnJSON.put(true);
                    } else {
                        returnJSON.put(obj);
                    }
                } else {
                    // Any nonzero returnReqNo wraps a success as {"yigo_success": true, "data":
                    // result}.
                    JSONObject json = new JSONObject();
                    json.put("yigo_success", true);
                    if (obj == null) {
                        json.put("data", true);
                    } else {
                        json.put("data", obj);
                    }
                    returnJSON.put(json);
                }
            }catch (Throwable e) {
                // With 0, the first failure propagates, which aborts the remaining records and
                // discards the results already collected.
                if (returnReqNo == 0) {
                    throw e;
                }
                // With 1, the failure becomes a {"yigo_success": false, "error": {...}} entry. Any
                // other nonzero value adds nothing, so the returned array can be shorter than the
                // input.
                if (returnReqNo == 1) {
                    e.printStackTrace();
                    JSONObject json = new JSONObject();
                    json.put("yigo_success", false);
                    JSONObject jErr = new JSONObject();
                    json.put("error", jErr);
                    if (e instanceof CoreException) {
                        CoreException ce = (CoreException) e;
                        jErr.put("error_code", ce.getCode());
                        jErr.put("error_info", ce.getMessage());
                    } else {
                        // An error that is not a CoreException carries code -1 and its own
                        // message.
                        jErr.put("error_code", -1);
                        jErr.put("error_info", e.getMessage());
                    }
                    returnJSON.put(json);
                }
            }
        }
        
        return returnJSON;
    }

	public static final Object dataTransfer(DefaultContext context, DTSData dtsData) throws Throwable {
		context.setFormKey(dtsData.getFormKey());

		String dataObjectKey = dtsData.getDataObjectKey();
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		if (dataObject == null) {
			throw new DTSException(DTSException.NO_DATAOBJECT, "找不到对应的元数据对象: " + dataObjectKey);
		}
		MetaTable table = dataObject.getMainTable();
		String tableKey = table.getKey();
		
		Document document = dtsData.getDocument();
		// Only the main table's data is used for the key lookup, and row 0 supplies the key
		// values.
		DataTable dataTable = document.get(tableKey);
		List<String> primaryKeys = dtsData.getPrimary(tableKey);
		// With no key columns, validation is skipped and queryOID returns -1, so the record is
		// treated as new.
		if (primaryKeys != null && !validateColumns(table, primaryKeys)) {
			throw new DTSException(DTSException.INVALID_KEY_COLUMN, "无效的业务关键字 " + primaryKeys);
		}
		Long oid = queryOID(context.getDBManager(), table, dataTable, 0, primaryKeys);
		Object result;
		OperationTypes opType = dtsData.getOperation();
		
		if (opType == OperationTypes.DELETE) {
			LogSvr.getInstance().info("删除");
			result = new Delete(context, oid, dataObjectKey).delete();
		} else if (opType == OperationTypes.INSERT) {
			// Inserts when no record matches or when insert checking is off. A match with checking
			// on returns null, which multiDataTransfer reports as true.
			if (oid == -1L || !dtsData.isInsertCheck()) { // 检查关键字是否存在
				LogSvr.getInstance().info("插入");
				result = new Insert(document, dtsData, dataObject, context).insert();
			} else {
				return null;
			}
		} else if (opType == OperationTypes.UPDATE) { // 单据存在，则更新。 不存在,则抛出: UPDATE_DATAOBJECT_NOT_EXIST
			// With update checking off, a missing record is skipped with a null result; only with
			// checking on does the exception below fire.
			if (oid == -1L) {
				if (!dtsData.isUpdateCheck()) { // 检查关键字不存在
					return null;
				}
				throw new DTSException(DTSException.UPDATE_DATAOBJECT_NOT_EXIST, "要更新的数据对象不存在");
			}
			LogSvr.getInstance().info("更新");
			// The stored document is loaded by OID so that Update gets both the old and the
			// incoming versions.
			Document oldDoc = new LoadData(dataObjectKey, oid).load(context, null);
			result = new Update(dataObject, dtsData, oldDoc, document, context).update();
		} else if (opType == OperationTypes.I_OR_U || opType == OperationTypes.DEFAULT) {
			if (oid == -1L) {
				result = new Insert(document, dtsData, dataObject, context).insert();
			} else {
				Document oldDoc = new LoadData(dataObjectKey, oid).load(context, null);
				result = new Update(dataObject, dtsData, oldDoc, document, context).update();
			}
		} else {
			// Any other operation, including a null one, ends here.
			throw new DTSException(DTSException.UNKNOWN_OPERATION, "未知的数据对象上的操作:" + opType);
		}
		return result;
	}

	/**
	 * 根据关键字column查询数据对象的OID,关键字上数据对象重复时抛出异常
	 * 
	 * @param dbManager
	 *            数据库操作对象
	 * @param table
	 *            元数据表对象
	 * @param dataTable
	 *            数据表对象
	 * @param pos
	 *            pos
	 * @param columns
	 *            业务关键字
	 * @return OID 返回数据对象的OID，当查询不到内容时，返回-1
	 * @throws Throwable
	 */
	private static final Long queryOID(IDBManager dbManager, MetaTable table, DataTable dataTable, int pos, List<String> columns) throws Throwable {
		// An empty data table or a null key list returns -1 without querying.
		if (dataTable.size() == 0) {
			return -1L;
		}
		if (columns == null) {
			return -1L;
		}

		ArrayList<String> selectColumns = new ArrayList<String>();
		selectColumns.add("OID");

		ArrayList<String> whereColumns = new ArrayList<String>();
		// Moving the cursor to pos makes getObject below read that row's values.
		dataTable.setPos(pos);

		PSArgs args = new PSArgs();
		MetaColumn mc = null;
		for (String column : columns) {
			// Values and DB column names are added in the same loop, so the nth argument lines up
			// with the nth where column.
			args.addArg(dataTable.getMetaData().getColumnInfo(column).getDataType(), dataTable.getObject(column));
			mc = table.get(column);
			// table.get relies on the columns having passed validateColumns.
			whereColumns.add(mc.getBindingDBColumnName());
		}
		String sql = DBUtil.getQuerySQL(dbManager, selectColumns, table.getBindingDBTableName(), whereColumns);
		PreparedStatement pst = null;
		ResultSet resultSet = null;
		try {
			pst = dbManager.preparedQueryStatement(sql);
			resultSet = dbManager.executeQuery(pst, sql, args);
			if (resultSet.next()) {
				Long oid = resultSet.getLong("OID");
				// Only a second row is read, and finding one is enough to reject the key.
				if (resultSet.next()) {
					throw new DTSException(DTSException.DUPLICATE_DATAOBJECT, "关键字上数据对象重复:" + sql);
				}
				return oid;
			}
		} finally {
			// Closed in finally, result set before statement, on both the return and exception
			// paths.
			if (resultSet != null) {
				resultSet.close();
			}
			if (pst != null) {
				pst.close();
			}
		}
		return -1L;
	}

	/**
	 * 检查上面业务关键字是否合法
	 * 
	 * @param table
	 *            元数据对象
	 * @param columns
	 *            字段集合
	 * @return 全部字段都存在于表中时返回true
	 */
	private static final boolean validateColumns(MetaTable table, List<String> columns) {
		// An empty key list passes this check.
		for (String column : columns) {
			if (!table.containsKey(column)) {
				return false;
			}
		}
		return true;
	}
}
