/*
 * Runs before a service and takes the queued work stored in the thread-local under BATCH_UPDATE, a
 * map of form key to OIDs. For each form it loads those rows and, in memory, sets each row's TLeft
 * and TRight to its parent's TRight, or to 1 when there is no parent. It then passes the rows to
 * DictListMaintainDiscreteTree to recompute the bounds. It clears the thread-local afterwards, so
 * a later call does nothing until new OIDs are queued. The other filter hooks do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchUpdateTLeftTRight implements ICustomServiceFilter {

	@Override
	public void preProcess(IServiceContext context, Map<String, Object> parasMap) throws Throwable {
		Map<String, List<Long>> threadLocalParas = (Map<String, List<Long>>) RichDocumentDefaultCmd.getThreadLocalData(DictListMaintainDiscreteTree.BATCH_UPDATE);

		// Without queued data the filter does nothing.
		if (threadLocalParas != null) {
			RichDocumentContext rdCtx = null;

			// A plain DefaultContext is wrapped, so the same metadata and database access are used
			// either way.
			if (context instanceof RichDocumentContext) {
				rdCtx = (RichDocumentContext) context;
			} else {
				DefaultContext ctx = (DefaultContext) context;
				rdCtx = new RichDocumentContext(ctx);
			}

			IDBManager dbManager = rdCtx.getDBManager();

			for (String metaFormKey : threadLocalParas.keySet()) {
				MetaTable table = rdCtx.getMetaFactory().getMetaForm(metaFormKey).getDataSource().getDataObject().getMainTable();

				List<Long> oidList = threadLocalParas.get(metaFormKey);
				DataTable rows;

				List<Integer> updatedRowIndexs = new ArrayList<Integer>();

				String parentID = table.get( "ParentID").getBindingDBColumnName();
				String code = table.get( "Code").getBindingDBColumnName();
				String fieldNodeType = table.get("NodeType").getBindingDBColumnName();
				String fieldTLeft = table.get("TLeft").getBindingDBColumnName();
				String fieldTRight = table.get("TRight").getBindingDBColumnName();
				String fieldOID = table.get( "OID").getBindingDBColumnName();

				String tableName = table.getBindingDBTableName();
				
				SqlString query = new SqlString();
				query.append("select ").append(fieldOID).append(", ").append(code).append(", ").append(parentID).append(", ").append(fieldNodeType).append(", ")
						.append(fieldTLeft).append(", ").append(fieldTRight)
						.append(" from ").append(tableName).append(" where OID in ( ");

				Object para;

				// Each OID becomes a bound parameter, and the positions 0..n-1 are later read as
				// row positions in the query result.
				for (int i = 0; i < oidList.size(); ++i) {
					para = oidList.get(i);
					query.appendPara(para).append(",");

					updatedRowIndexs.add(i);
				}

				// Drops the trailing comma; for OIDs 5 and 7 the clause ends "in ( ?,?)".
				query = query.subString(0, query.length() - 1).append(")");

				rows = dbManager.execPrepareQuery(query.getSql(), query.getParameterList());

				// 设置所有节点的TLeft、TRight为父节点的TRight
				for (int i = 0; i < rows.size(); ++i) {
					int parentTRight = 0;

					// Only positive parent IDs are looked up; top-level rows keep 0 and fall
					// through to the default below.
					if (rows.getLong(i, parentID).compareTo(0L) > 0) {
						// 获取父亲节点的TRight
						StringBuilder queryParentNodeTRightBuilder = new StringBuilder(128);
						DataTable parentRows = dbManager.execPrepareQuery(queryParentNodeTRightBuilder.append("SELECT TRIGHT FROM ")
								.append(tableName).append(" WHERE OID=?")
								.toString(), new Object[] { rows.getLong(i, parentID) });

						if (!parentRows.first()) {
							throw new RuntimeException("取父亲节点" + rows.getLong(i, parentID) + "的TRight出错。");
						}

						parentTRight = parentRows.getInt(fieldTRight);
					}

					// A missing or non-positive parent bound is replaced by MIN_TREELEFT + 1,
					// which is 1.
					if (parentTRight <= 0) {
						parentTRight = DictListMaintainDiscreteTree.MIN_TREELEFT + 1;
					}

					// This changes only the in-memory rows; the stored bounds are rewritten by
					// updateTreeLeftRight.
					rows.setInt(i, fieldTLeft, parentTRight);
					rows.setInt(i, fieldTRight, parentTRight);
				}

				DictListMaintainDiscreteTree dictListMaintain = new DictListMaintainDiscreteTree();
				dictListMaintain.updateTreeLeftRight(metaFormKey, rdCtx, table, rows, updatedRowIndexs);
			}

			// Clearing the key keeps the same queued OIDs from being processed again on this
			// thread.
			RichDocumentDefaultCmd.setThreadLocalData(DictListMaintainDiscreteTree.BATCH_UPDATE, null);
		}
	}

	/**
	 * This filter acts only in preProcess; the remaining hooks are empty.
	 */
	@Override
	public void postProcess(IServiceContext context, Map<String, Object> parasMap) throws Throwable {
	}

	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> parasMap, Throwable e) throws Throwable {
	}

	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> parasMap) throws Throwable {
	}

	public void checkSecurity(IServiceContext context, Map<String, Object> parasMap) throws Throwable {
	}

}
