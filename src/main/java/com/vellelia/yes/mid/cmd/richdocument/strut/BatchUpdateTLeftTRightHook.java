/*
 * In commitPreProcess, reads the thread-local BATCH_UPDATE map, which maps a form key to record
 * OIDs, and prepares tree left and right values for those records. For each form it resolves the
 * main table's bound column names and loads the listed rows. It then sets each row's TLeft and
 * TRight from its parent's stored TRight, or to 1 for a root, and hands the rows to
 * DictListMaintainDiscreteTree.updateTreeLeftRight. The map entry is reset to null in finally,
 * even when a step throws. The other hook methods do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.hook.IContextHook;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchUpdateTLeftTRightHook implements IContextHook {

	@Override
	public void commitPreProcess(BaseContext context) throws Throwable {
		Object cacheObj  = RichDocumentDefaultCmd.getThreadLocalData("BATCH_UPDATE");
		if(cacheObj != null){
			try{
				Map<String, List<Long>> vouchernoMap = (Map<String, List<Long>>) cacheObj;
				RichDocumentContext richContext;
				// A plain DefaultContext is wrapped in a new RichDocumentContext so the metadata
				// and DB manager calls below work for both kinds of context. Any other BaseContext
				// subtype fails the cast.
				if(context instanceof RichDocumentContext){
					richContext = (RichDocumentContext) context;
				}else{
					DefaultContext docContext = (DefaultContext) context;
					richContext = new RichDocumentContext(docContext);
				}
							
				IDBManager dbManager = richContext.getDBManager();
				for (String formKey : vouchernoMap.keySet()) {
					MetaForm form = richContext.getMetaFactory().getMetaForm(formKey);
					MetaDataObject dataObject = form.getDataSource().getDataObject();
					MetaTable mainTable = dataObject.getMainTable();

					List<Long> voucherList = vouchernoMap.get(formKey);
					// evenList receives the positions 0 to n-1, one per OID in the list, and is
					// passed unchanged to updateTreeLeftRight.
					List<Integer> evenList = new ArrayList<Integer>();
					// 查询对应字段的数据库名
					String parentIDDBColumn = mainTable.get("ParentID").getBindingDBColumnName();
					String codeDBColumn = mainTable.get("Code").getBindingDBColumnName();
					String treeDepthDBColumn = mainTable.get("NodeType").getBindingDBColumnName();
					String treeLeftDBColumn = mainTable.get("TLeft").getBindingDBColumnName();
					String treeRightDBColumn = mainTable.get("TRight").getBindingDBColumnName();
					String oidDBColumn = mainTable.get("OID").getBindingDBColumnName();
					String tableName = mainTable.getBindingDBTableName();

					SqlString selectCols = new SqlString();
					selectCols.append("select ").append(oidDBColumn).append(", ").append(codeDBColumn)
							.append(", ").append(parentIDDBColumn).append(", ").append(treeDepthDBColumn).append(", ")
							.append(treeLeftDBColumn).append(", ").append(treeRightDBColumn).append(" from ")
							.append(tableName).append(" where OID in ( ");
					// Each OID is appended as a bound parameter followed by a comma. The last
					// character, that trailing comma, is then cut before the closing parenthesis
					// is added, so two OIDs give two parameters inside one parenthesised list.
					for (int i = 0; i < voucherList.size(); i++){
						selectCols.appendPara(voucherList.get(i)).append(",");
						evenList.add(i);
					}
					selectCols = selectCols.subString(0, selectCols.length() - 1).append(")");

					DataTable masterData = dbManager.execPrepareQuery(selectCols.getSql(), selectCols.getParameterList());
					for (int i = 0; i < masterData.size(); i++) {
						int parentTRight = 0;
						int treeLeft = 0;
						int treeRight = 0;
						// Only a positive ParentID triggers the parent lookup, and a parent row
						// that cannot be found raises an error. Any other ParentID leaves
						// parentTRight at 0.
						if (masterData.getLong(i, parentIDDBColumn).compareTo(Long.valueOf(0L)) > 0) {
							DataTable masterData1 = dbManager.execPrepareQuery(
									"SELECT TRIGHT FROM " + tableName + " WHERE OID=?",
									new Object[] { masterData.getLong(i, parentIDDBColumn) });
							if (masterData1.first()) {
								parentTRight = masterData1.getInt(treeRightDBColumn);
							} else {
								throw new RuntimeException(
										"取父亲节点" + masterData.getLong(i, parentIDDBColumn) + "的TRight出错。");
							}
						}
						// Both bounds start at the parent's TRight, or at 1 when there is no
						// positive parent value. For example, parent TRight 12 gives TLeft =
						// TRight = 12 before the tree update runs.
						treeLeft = parentTRight > 0 ? parentTRight : 1;
						treeRight = parentTRight > 0 ? parentTRight : 1;
						masterData.setInt(i, treeLeftDBColumn, treeLeft);
						masterData.setInt(i, treeRightDBColumn, treeRight);

					}
					// 数据库操作
					DictListMaintainDiscreteTree tree = new DictListMaintainDiscreteTree();
					tree.updateTreeLeftRight(formKey, richContext, mainTable, masterData, evenList);
				}

			}
			finally{
				RichDocumentDefaultCmd.setThreadLocalData("BATCH_UPDATE", null);
			}

		}
	}
	
	@Override
	public void commitPostProcess(BaseContext context) throws Throwable {
		
	}

	@Override
	public void closePreProcess(BaseContext c) throws Throwable {
		
	}

	@Override
	public void closePostProcess(BaseContext c) throws Throwable {
		
	}

	@Override
	public void rollbackPreProcess(BaseContext c) throws Throwable {
		
	}

	@Override
	public void rollbackPostProcess(BaseContext c) throws Throwable {
		
	}

}
