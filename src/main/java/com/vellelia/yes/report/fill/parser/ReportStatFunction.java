/*
 * Supplies the report script functions. Two aggregations total a field over rows of the current
 * table trace's layer data, and the remaining functions forward to the context's data source for
 * field values, user and guest IDs, server and database dates, OID, cluster ID, dictionary values
 * and OIDs, parameters, session values and named queries. Sum walks detail rows through SumPolicy
 * and keeps only those in the context's column-expansion slot. SumExpand iterates an expanded
 * row's detail rows, filtered by the current cell's column-expand items.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.report.fill.FillTableTrace;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yes.report.struct.ExpandDataRow;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.struct.IGroupDataRow;
import com.vellelia.yes.report.struct.IRowPolicy;
import com.vellelia.yes.report.struct.LayerTableData;
import com.vellelia.yes.report.struct.RefDetailDataRow;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.util.CompareUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReportStatFunction extends BaseFunImplCluster {
	
	/**
	 * Row visitor that accumulates one column of the cache table. Each row passed to process must
	 * be a RefDetailDataRow, or the cast fails.
	 */
	class SumPolicy implements IRowPolicy {
		private CacheTable table = null;
		private int columnIndex = -1;
		private int columnExpandIndex = -1;
		
		private BigDecimal sumValue = new BigDecimal(0);
		
		public SumPolicy(CacheTable _table, int _columnIndex, int _columnExpandIndex){
			table = _table;
			columnIndex = _columnIndex;
			columnExpandIndex = _columnExpandIndex;
		}

		@Override
		public void process(IDataRow row) {
			RefDetailDataRow detailRow = (RefDetailDataRow)row;
			// Only rows in the same column-expansion slot count. For example, with slot 1 and rows
			// in slots 0, 1, 1 holding 5, 3, 4, the result is 3 + 4 = 7.
			if(detailRow.getColumnExpandIndex() == columnExpandIndex){
				Object value = table.getFieldValue(detailRow.getIndex(), columnIndex);
				BigDecimal dValue = TypeConvertor.toBigDecimal(value);
				sumValue = sumValue.add(dValue);
			}
		}
		
		public BigDecimal getResult(){
			return sumValue;
		}
	}

	class SumImpl extends BaseReportFunctionImpl {
		/**
		 * Sums the field named by the first argument. It needs a table trace on the context, and
		 * returns null, not zero, when the current row is neither absent nor a group row.
		 */
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			Object result = null;
			String fieldKey = TypeConvertor.toString(arguments[0]);
			FillTableTrace tableTrace = context.getTableTrace();
			LayerTableData layerData = tableTrace.getLayerData();
			CacheTable data = layerData.getData();
			IDataRow dataRow = context.getDataRow();
			if(dataRow != null){
				// type 2: group row, sum over its detail rows
				if(dataRow.getType() == 2){
					IGroupDataRow groupDataRow = (IGroupDataRow)dataRow;
					int columnIndex = data.findIndex(fieldKey);
					// An unknown field key gives a negative index here, and the result stays null.
					if(columnIndex >= 0){
						SumPolicy sumPolicy = new SumPolicy(data, columnIndex, context.getColumnExpandIndex());
						groupDataRow.traversal(sumPolicy);
						result = sumPolicy.getResult();
					}
				}
			}else{
				// Without a current row, every row the layer traversal visits is offered to the
				// policy, still filtered by the column-expansion slot.
				int columnIndex = data.findIndex(fieldKey);
				SumPolicy sumPolicy = new SumPolicy(data, columnIndex, context.getColumnExpandIndex());
				layerData.traversal(sumPolicy);
				result = sumPolicy.getResult();
			}
			return result;
		}
	}
	
	class SumExpandImpl extends BaseReportFunctionImpl {
		/**
		 * Compares the cell's items with the row's items position by position, only over the
		 * cell's count. An empty list matches every row, and a row holding fewer items than the
		 * cell makes get throw. For example, a cell [A, X] matches a row [A, X, Z] but not [A, Y].
		 */
		private boolean match(RefDetailDataRow row, ArrayList<ColumnExpandItem> items){
			boolean result = true;
			ArrayList<ColumnExpandItem> rowItems = row.getColumnExpandItemArray();
			ColumnExpandItem item = null;
			ColumnExpandItem rowItem = null;
			int size = items.size();
			for(int i=0; i<size; i++){
				item = items.get(i);
				rowItem = rowItems.get(i);
				if(!CompareUtil.equals(item.getValue(), rowItem.getValue())){
					result = false;
					break;
				}
			}
			return result;
		}
		
		/**
		 * Sums the field named by the first argument over the detail rows of the current row,
		 * which must be an ExpandDataRow or the cast fails. When nothing matches, the result is
		 * zero rather than null.
		 */
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			String fieldKey = TypeConvertor.toString(arguments[0]);
			
			ReportCell curCell = context.getCurCell();
			FillTableTrace tableTrace = context.getTableTrace();
			LayerTableData layerData = tableTrace.getLayerData();
			CacheTable data = layerData.getData();
			IDataRow dataRow = context.getDataRow();
			ExpandDataRow expandRow = (ExpandDataRow)dataRow;
			
			int columnIndex = data.findIndex(fieldKey);
			
			BigDecimal result = new BigDecimal(0d);
			ArrayList<ColumnExpandItem> items = curCell.getColumnExpandItems();
			// Cells without column-expand items take every detail row of the expanded row, with no
			// filtering.
			if(items != null){
				int size = expandRow.size();
				for(int i=0; i<size; i++){
					RefDetailDataRow detailRow = (RefDetailDataRow)expandRow.getRow(i);
					if(match(detailRow, items)){
						Object value = data.getFieldValue(detailRow.getIndex(), columnIndex);
						BigDecimal dValue = TypeConvertor.toBigDecimal(value);
						result = result.add(dValue);
						
					}
				}
			}else{
				int size = expandRow.size();
				for(int i=0; i<size; i++){
					RefDetailDataRow detailRow = (RefDetailDataRow)expandRow.getRow(i);
					Object value = data.getFieldValue(detailRow.getIndex(), columnIndex);
					BigDecimal dValue = TypeConvertor.toBigDecimal(value);
					result = result.add(dValue);
				}
			}
			return result;
		}
	}
	
	class GetValueImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			String tableKey = TypeConvertor.toString(arguments[0]);
			String fieldKey = TypeConvertor.toString(arguments[1]);
			return context.getDataSource().getFieldValue(tableKey, fieldKey);
		}
	}
	
	class GetOperatorImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getUserID();
		}
	}
	
	class ServerDateImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getServerDate();
		}
	}

	class ServerDBDateImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getDBDate();
		}
	}

	class GetOIDImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getOID();
		}
	}
	
	class GetClusterIDImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getClusterid();
		}
	}
	
	class GetUserOperatorImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			return context.getDataSource().getGuestUserID();
		}
	}

	class GetDictValueImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			String itemKey = TypeConvertor.toString(arguments[0]);
			long oid = TypeConvertor.toLong(arguments[1]);
			Object value = null;
			// The lookup runs only with a non-empty item key and a positive OID. Otherwise the
			// result is null and the third argument is never read; an OID of 0 returns null.
			if(itemKey!=null && !itemKey.isEmpty() && oid > 0){
				String fieldKey = TypeConvertor.toString(arguments[2]);
				value = context.getDataSource().getDictValue(itemKey, oid, fieldKey);
			}
			return value;
		}
	}
	
	class GetDictOIDImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments)
				throws Throwable {
			String itemKey = TypeConvertor.toString(arguments[0]);
			String columnKey = TypeConvertor.toString(arguments[1]);
			// The value is passed on unconverted, unlike the two keys.
			Object value = arguments[2];
			
			
			return context.getDataSource().getDictOID(itemKey, columnKey, value);
		}
	}
	
	class GetParaImpl extends BaseReportFunctionImpl {

		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments) throws Throwable {
			// The key argument must already be a String; any other type fails this cast instead of
			// being converted as in the functions above.
			String key = (String)arguments[0];
			
			return context.getDataSource().getPara(key);
		}
	}

	class GetSessionParaImpl extends BaseReportFunctionImpl {

		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments) throws Throwable {
			String key = (String)arguments[0];
			
			return context.getDataSource().get(key);
		}
	}

	class DBNamedQueryImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments) throws Throwable {
			String sqlName = arguments[0].toString();
			List<Object> list = new ArrayList<Object>();
			// The first argument names the query. The rest become its parameters in order, and the
			// list is empty when only the name is given.
			for (int i = 1; i < arguments.length; i++) {
				list.add(arguments[i]);
			}
			return context.getDataSource().dbNamedQuery(sqlName, list);
		}
	}

	class DBNamedQueryValueImpl extends BaseReportFunctionImpl {
		@Override
		public Object evalImpl(String name, ReportEvalContext context, Object[] arguments) throws Throwable {
			String sqlName = arguments[0].toString();
			List<Object> list = new ArrayList<Object>();
			for (int i = 1; i < arguments.length; i++) {
				list.add(arguments[i]);
			}
			return context.getDataSource().dbNamedQueryValue(sqlName, list);
		}
	}

	/**
	 * Pairs each script-visible function name with the instance that serves every call to it. The
	 * implementation classes hold no fields, and each Sum call builds a fresh SumPolicy, so calls
	 * share no running totals.
	 */
	public Object[][] getImplTable() {
		return new Object[][] {
				{"Sum", new SumImpl()},
				{"SumExpand", new SumExpandImpl()},
				{"GetValue", new GetValueImpl()},
				{"GetOperator", new GetOperatorImpl()},
				{"ServerDate", new ServerDateImpl()},
				{"ServerDBDate", new ServerDBDateImpl()},
				{"GetOID", new GetOIDImpl()},
				{"GetClusterID", new GetClusterIDImpl()},
				{"GetUserOperator", new GetUserOperatorImpl()},
				{"GetDictValue", new GetDictValueImpl()},
				{"GetDictOID", new GetDictOIDImpl()},
				{"GetPara",new GetParaImpl()},
				{"GetSessionPara",new GetSessionParaImpl()},
				{"DBNamedQuery", new DBNamedQueryImpl()},
				{"DBNamedQueryValue", new DBNamedQueryValueImpl()},
				};
	}

}
