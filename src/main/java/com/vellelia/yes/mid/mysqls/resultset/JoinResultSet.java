/*
 * Combines the result sets of several subqueries, each run separately, into one read-only JDBC
 * ResultSet that reads like their joined result. The constructor builds rowPositions, a list of
 * int arrays. Each array holds one output row: for every source result set, it stores the 1-based
 * row number in that source, or 0 where none matches. Each later subquery is sort-merge joined
 * onto the rows built so far, or cross-joined when no relation links it. The rows are then padded,
 * sorted, cleared of duplicate IN-subquery matches and given a calculation-table slot. Output
 * column names are mapped to source and column pairs, and getters follow a row's array to the
 * source row and delegate.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.execute.QueryPlan;
import com.vellelia.yes.mid.mysqls.processselect.RelationBetweenSubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

import org.apache.commons.lang3.ArrayUtils;

/**
 * All row state lives in rowPositions and the cursor field row. The source result sets are shared,
 * and most getters move their cursors with absolute, so reads through this object leave those
 * cursors at arbitrary rows.
 */
public class JoinResultSet implements ResultSetGetObjectByPos {
	/**
	 * Describes the outer select. It supplies the column names and tables used by
	 * buildColumnIndex, the functions and group columns checked before padding an empty result,
	 * and the metadata.
	 */
	final SelectSqlInfo selectSqlInfo;
	/**
	 * Index i matches subquery i of the plan, and the extra final slot is filled by
	 * buildCalcTable. addConstantRow may replace entries with DataTableResultSet wrappers.
	 */
	private ResultSetGetObjectByPos[] resultSets;// 第N个子查询，N从0开始，最后一个是计算处理结果
	/**
	 * Cursor, 1-based as in JDBC: 0 is before the first row and size + 1 is after the last.
	 * absolute stores any value, so getters that index rowPositions with row - 1 need the cursor
	 * within 1..size.
	 */
	private int row;

	/**
	 * Holds one int array per output row, with one slot per entry of resultSets. Slot k is the
	 * 1-based row in resultSets[k], or 0 when that source contributes no row; getters turn a 0
	 * into null or a zero default. For example, {3, 0, 5} reads row 3 of subquery 0, nothing from
	 * subquery 1, and row 5 of the calculation table.
	 */
	private List<int[]> rowPositions = null;

	/**
	 * The steps run in a fixed order: seed rows from subquery 0, join each later subquery, pad an
	 * empty aggregate result, sort, drop duplicate IN matches, add the calculation table, reset
	 * the cursor, then map columns. Each step works on rowPositions as the previous step left it.
	 * buildCalcTable must come after every step that adds or removes rows, because it creates
	 * exactly one calculation row per output row that exists at that point.
	 */
	public JoinResultSet(SelectSqlInfo selectSqlInfo, QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap, List<Parameters> parameters) throws SQLException {
		this.selectSqlInfo = selectSqlInfo;
		List<SubQuery> subQuerys = queryPlan.getQuerys().getSubQuerys();
		{
			int subQueryCount = subQuerys.size();
			int rsCount = subQueryCount;

			// Either list being non-null reserves the last slot. This is the same condition under
			// which buildCalcTable fills that slot, so the array length and the table agree.
			boolean hasCalcItems = queryPlan.getQuerys().getCalcItems() != null || queryPlan.getQuerys().getCalcItemsBeforeGroup() != null;
			if (hasCalcItems) {
				rsCount++;// 处理计算函数的结果集，也包含在引用中。最后一个
			}

			resultSets = new ResultSetGetObjectByPos[rsCount];

			// Sources are looked up in the map by their SubQuery object. The calculation slot
			// stays null until buildCalcTable fills it.
			for (int i = 0; i < subQueryCount; i++) {
				resultSets[i] = queryResultSetMap.get(subQuerys.get(i));
			}
		}

		this.rowPositions = new ArrayList<int[]>();
		// Subquery 0 seeds the output with one array per row. For example, 3 rows give {1,0,..},
		// {2,0,..} and {3,0,..}, with every other slot 0 until a later step sets it.
		int rowCount = ResultSetUtil.getRowCount(resultSets[0]);
		for (int i = 1; i <= rowCount; i++) {
			int[] pos = new int[resultSets.length];
			pos[0] = i;
			rowPositions.add(pos);
		}

		// Relations may be null; findJoinedIndexes then returns no relations, and every later
		// subquery takes the cross-join path.
		List<RelationBetweenSubQuery> relations = queryPlan.getQuerys().getRelations();
		// Later subqueries are joined in plan order, so each join sees the slots of earlier
		// subqueries already filled. Subqueries not shown in the result, or marked isInSelect, are
		// skipped, and their slots stay 0.
		for (int i = 1, count = subQuerys.size(); i < count; i++) {
			SubQuery query = subQuerys.get(i);
			if (queryPlan.isShowInResult(query) == false) {
				continue;
			}
			if (query.isInSelect()) {
				continue;
			}
			List<RelationBetweenSubQuery> oneTimeRelations = new ArrayList<RelationBetweenSubQuery>();
			// findJoinedIndexes fills oneTimeRelations with the relations that link this subquery
			// to earlier ones. joinedIndexs[k] is the earlier subquery index for relation k. The
			// two column-name arrays built below use the same order, so key k always pairs these
			// three entries.
			int[] joinedIndexs = findJoinedIndexes(subQuerys, query, relations, oneTimeRelations);
			if (oneTimeRelations.size() != 0) {
				// Only the first relation decides whether unmatched left rows are kept, as in a
				// left join, or removed.
				RelationBetweenSubQuery firstRelation = oneTimeRelations.get(0);
				String[] joinedResultSetColumns = this.getOtherSideColumnNames(oneTimeRelations, query);
				// Returns indices into rowPositions, not source row numbers, for the rows that
				// pass the left-join condition, sorted by their keys. Rows rejected by the
				// condition never enter the merge below, so they are neither matched nor removed
				// and keep 0 in slot i.
				List<Integer> joinedRowPositions = this.filterSortRows(joinedIndexs, joinedResultSetColumns, this.rowPositions, queryPlan, queryResultSetMap, query.getLeftJoinCondition());

				String[] querySideColumnNames = this.getQuerySideColumnNames(oneTimeRelations, query);
				ResultSet rightTable = resultSets[i];
				// Sorts the right side by its own key columns, giving 1-based row numbers of
				// rightTable in key order. Both sides must be sorted the same way for the merge
				// walk to pair equal keys.
				List<Integer> rightTableRowPositions = ResultSetUtil.sort(rightTable, querySideColumnNames);
				// jrp walks the sorted left indices and rp walks the sorted right rows. Trace with
				// left keys [1,1,2] and right keys [1,1,3]: key 1 matches with 2 rows on each
				// side, giving 4 rows. Then 2 is below 3, so that left row is unmatched and,
				// unless the first relation is a left join, it is removed.
				int jrp = 0, rp = 0;
				// Changes are collected and applied after the walk. removedRows holds indices into
				// rowPositions, and those indices must not shift while the walk is still reading
				// rows through joinedRowPositions.
				List<Integer> removedRows = new ArrayList<Integer>();
				List<int[]> newAddedRows = new ArrayList<int[]>();
				while (jrp < joinedRowPositions.size()) {
					// The right side is exhausted, so every left row that remains is unmatched.
					if (rp >= rightTableRowPositions.size()) {
						if (firstRelation == null || firstRelation.isLeft() == false) {
							for (int k = jrp; k < joinedRowPositions.size(); k++) {
								removedRows.add(joinedRowPositions.get(k));
							}
						}
						break;
					}
					// This is the key of the first row of the current left group; every row in the
					// group shares it.
					Object[] jvs = this.getKeyValues(joinedRowPositions.get(jrp), joinedIndexs, joinedResultSetColumns, this.rowPositions);
					// jk is the number of left rows that share this key. The list is sorted, so
					// these rows are contiguous, and jrp..jrp+jk-1 form one group.
					int jk = countSameKeyRows(joinedRowPositions, jrp, joinedIndexs, joinedResultSetColumns, this.rowPositions);
					// Moves the right table's cursor so that getObjects reads the key of the
					// current right group.
					rightTable.absolute(rightTableRowPositions.get(rp));
					Object[] rightTableColumnValues = ResultSetUtil.getObjects(rightTable, querySideColumnNames);
					// Counts the right rows, starting at rp, that share this key. The whole group
					// is advanced over in one step.
					int rightTableKeySameCount = ResultSetUtil.getSameValueCount(rightTable, rightTableRowPositions, rp, querySideColumnNames);
					// A negative result means the left key is smaller, so it has no partner on the
					// right. A positive result means the right key is smaller, so that right group
					// is skipped.
					int rightTableKeyCompare = ResultSetUtil.compare(jvs, rightTableColumnValues);
					if (rightTableKeyCompare == 0) {
						// Many-to-many: each of the jk left rows takes the first right row in
						// place and gets rightTableKeySameCount - 1 copies for the other right
						// rows. For example, 2 left rows against 3 right rows give 2 updated rows
						// plus 4 new ones.
						if (jk > 1 && rightTableKeySameCount > 1) { // sameCountLeft >
																	// 1 and sameCountRight
																	// > 1: 等笛卡儿积
							for (int l = 0; l < jk; l++) {
								// The first right row is written into the existing left row before
								// the copies are made from it, so the copies differ from it only
								// in slot i.
								rowPositions.get(joinedRowPositions.get(jrp + l))[i] = rightTableRowPositions.get(rp);
								for (int k = 1; k < rightTableKeySameCount; k++) {
									int[] pos = copyRow(this.rowPositions.get(joinedRowPositions.get(jrp + l)));
									pos[i] = rightTableRowPositions.get(rp + k);
									newAddedRows.add(pos);
								}
							}
						} else if (rightTableKeySameCount == 1) {
							this.rowPositions.get(joinedRowPositions.get(jrp))[i] = rightTableRowPositions.get(rp);
							for (int k = 1; k < jk; k++) {
								this.rowPositions.get(joinedRowPositions.get(jrp + k))[i] = rightTableRowPositions.get(rp);
							}
						} else {
							// 左边sameCountLeft==1，右边rightTableKeySameCount>1，右边每个行都和jrp关联
							this.rowPositions.get(joinedRowPositions.get(jrp))[i] = rightTableRowPositions.get(rp);
							for (int k = 1; k < rightTableKeySameCount; k++) {
								int[] pos = copyRow(this.rowPositions.get(joinedRowPositions.get(jrp)));
								pos[i] = rightTableRowPositions.get(rp + k);
								newAddedRows.add(pos);
							}
						}
						// Both groups are consumed together, so each key is handled once.
						jrp += jk;
						rp += rightTableKeySameCount;
					} else if (rightTableKeyCompare < 0) {
						// The left group is smaller than every remaining right key, so it has no
						// partner.
						if (firstRelation == null || firstRelation.isLeft() == false) {
							for (int k = jrp; k < jrp + jk; k++) {
								removedRows.add(joinedRowPositions.get(k));
							}
						}
						jrp += jk;
					} else if (rightTableKeyCompare > 0) {
						// The right group is smaller than the current left key, so those right
						// rows join nothing. A right row never produces output without a left
						// partner.
						rp += rightTableKeySameCount;
					}
				}
				// removeRows deletes by index, highest first. The new rows are appended after
				// that, at the end of the list.
				if (removedRows.size() > 0) {
					this.removeRows(removedRows);
				}
				if (newAddedRows.size() > 0) {
					this.addRows(newAddedRows);
				}
			} else {
				// When no relation links this subquery, it is cross-joined. The one exception is
				// subquery 1 being empty after a subquery 0 marked isSelect0: then the first
				// output row is dropped instead of left unchanged.
				if (i == 1 && subQuerys.get(0).isSelect0() && ResultSetUtil.getRowCount(resultSets[1]) == 0) {// Select
																												// 0
																												// from
																												// empty
					this.rowPositions.remove(0);
				} else {
					this.expandRows(i);
				}
			}
		}
		// 如果没有记录，但是存在函数计算，并且不存在分组操作，那么就追加一条记录，以利于函数计算
		// select max(id) from dbtable
		if (this.rowPositions.size() == 0 && selectSqlInfo.getFunctions() != null && (selectSqlInfo.getGroupColumns() == null || selectSqlInfo.getGroupColumns().size() == 0)) {
			this.addConstantRow(queryPlan, queryResultSetMap);
		}

		// Sorts the rows by their source positions, comparing slot by slot, so the output follows
		// subquery 0's row order, then subquery 1's, and so on. For example, {2,1} comes before
		// {2,3}, which comes before {3,1}. Positions are non-negative ints, so the subtraction
		// cannot overflow.
		this.rowPositions.sort(new Comparator<int[]>() {
			public int compare(int[] a, int[] b) {
				for (int i = 0; i < a.length; i++) {
					if (a[i] != b[i]) {
						return a[i] - b[i];
					}
				}
				return 0;
			}
		});

		// Runs after all joins, so it sees every output row that references an IN-value source.
		this.removeDuplicateRows(queryPlan, queryResultSetMap);

		// Calculation rows are created only now, after every step that adds or removes rows, so
		// each remaining output row gets exactly one.
		this.buildCalcTable(queryPlan);

		// Resets the cursor to before the first row, so the first next() lands on row 1.
		this.row = 0;

		try {
			// getFields runs before buildColumnIndex, which reads column names and tables from
			// selectSqlInfo.
			this.selectSqlInfo.getFields(parameters);
			this.buildColumnIndex(queryPlan, queryResultSetMap);
		} catch (Throwable e) {
			// RuntimeExceptions pass through unchanged. Anything else, including checked
			// exceptions and errors, is wrapped in a RuntimeException.
			throw (e instanceof RuntimeException) ? ((RuntimeException) e) : new RuntimeException("分库出错，计算字段对应出错。", e);
		}
	}
	
	/**
	 * Handles subqueries that supply the IN values of another subquery (inValuesForSubQuery).
	 * Their key columns come from the relations between the two, in either direction. The source
	 * rows are scanned in order. The first row with a given key that some output row references is
	 * kept. Output rows that point to any later source row with an already-kept key are removed,
	 * so each IN value matches once. For example, if source rows 1 and 3 both have key 7 and both
	 * are referenced, every output row with 3 in that slot is dropped.
	 */
	private void removeDuplicateRows(QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap) throws SQLException {
		List<SubQuery> subQuerys = queryPlan.getQuerys().getSubQuerys();
		for (int i = 0, count = subQuerys.size(); i < count; i++) {
			SubQuery subQuery = subQuerys.get(i);
			if (subQuery.inValuesForSubQuery == null) {
				continue;
			}
			List<String> columnNames = new ArrayList<String>();
			for (RelationBetweenSubQuery r : queryPlan.getQuerys().getRelations()) {
				// The subquery's own column is taken from whichever side of the relation it sits
				// on.
				if (r.getLeftSubQuery() == subQuery && r.getRightSubQuery() == subQuery.inValuesForSubQuery) {
					columnNames.add(r.getLeftColumn().getColumnName());
				} else if (r.getRightSubQuery() == subQuery && r.getLeftSubQuery() == subQuery.inValuesForSubQuery) {
					columnNames.add(r.getRightColumn().getColumnName());
				}
			}
			ResultSetGetObjectByPos rs = queryResultSetMap.get(subQuery);
			int colCount = columnNames.size();
			int[] column = new int[colCount];
			for (int c = 0; c < colCount; c++) {
				column[c] = rs.findColumn(columnNames.get(c));
			}
			Map<GroupValue, Integer> set = new HashMap<GroupValue, Integer>();
			List<Integer> needRemoveRows = new ArrayList<Integer>();
			// Source rows are scanned in ascending order. A row that no output row references does
			// not claim its key, so a later row with the same key can still be kept.
			for (int rs_r = 1, rrc = ResultSetUtil.getRowCount(rs); rs_r <= rrc; rs_r ++) {
				GroupValue key = new GroupValue(colCount);
				for (int c = 0; c < colCount; c++) {
					key.values[c] = rs.getObject(rs_r, column[c]);
				}
				if (set.containsKey(key) == false) {
					for (int r = 0, rows = this.rowPositions.size(); r < rows; r ++) {
						int[] pos = this.rowPositions.get(r);
						if (pos[i] == rs_r) {
							set.put(key, rs_r);
							break;
						}
					}
				} else {
					for (int r = 0, rows = this.rowPositions.size(); r < rows; r ++) {
						int[] pos = this.rowPositions.get(r);
						if (pos[i] == rs_r) {
							// Indices are collected against the unchanged list and removed
							// together at the end by removeRows, highest first.
							needRemoveRows.add(r);
						}
					}
				}
			}
			if (needRemoveRows.size() > 0) {
				this.removeRows(needRemoveRows);
			}
		}
	}

	/**
	 * Builds the single row reported when an aggregate query without grouping finds nothing. Each
	 * subquery's source is wrapped as a DataTableResultSet and swapped into both resultSets and
	 * the shared map. Later lookups by SubQuery, including those in evaluateExpression, therefore
	 * reach the wrapper that holds the new row. The calculation slot stays 0 here and is filled by
	 * buildCalcTable.
	 */
	private void addConstantRow(QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap) throws SQLException {
		int[] pos = new int[this.resultSets.length];
		
		// 将自己插入一条记录。
		int sCount = queryPlan.getQuerys().getSubQuerys().size();
		// The row list is empty when this runs, so the inserted positions form the only output
		// row. The + 1 turns insert's result into the 1-based position stored in the row array.
		for (int i = 0; i < sCount; i++) {
			DataTableResultSet rs = DataTableResultSet.wrap(this.resultSets[i]);
			resultSets[i] = rs;
			queryResultSetMap.put(queryPlan.getQuerys().getSubQuerys().get(i), rs);
			pos[i] = rs.getDataTable().insert() + 1;
		}
		this.rowPositions.add(pos);

		// 计算数值
		for (int i = 0; i < sCount; i++) {
			SubQuery subQuery = queryPlan.getQuerys().getSubQuerys().get(i);
			List<SelectExpressionItem> selectItems = subQuery.getPlainSelect().getSelectItems();
			DataTableResultSet rs = (DataTableResultSet) queryResultSetMap.get(subQuery);
			int rowPos = rs.getDataTable().getPos();
			
			// Only columns present in both the table and the select list are written; any extra
			// columns keep their inserted value.
			int columnCount = Math.min(rs.getDataTable().getMetaData().getColumnCount(), selectItems.size());
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				Expression expression = selectItems.get(columnIndex).getExpression();
				rs.getDataTable().setObject(rowPos, columnIndex, this.evaluateExpression(0, queryPlan, queryResultSetMap, expression));
			}
		}
	}

	/**
	 * Cross-joins the subquery at index into the output. Each existing row takes source row 1 in
	 * place and gets copies for rows 2..rrc, appended at the end. For example, 2 rows against 3
	 * source rows give 6 rows. An empty source leaves the rows unchanged, with 0 in slot index.
	 * The loop stops at the original count, so appended copies are not expanded again.
	 */
	private void expandRows(int index) throws SQLException {
		int count = this.rowPositions.size();
		int rrc = ResultSetUtil.getRowCount(this.resultSets[index]);
		if (rrc == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			this.rowPositions.get(i)[index] = 1;
			for (int r = 2; r <= rrc; r++) {
				int[] pos = this.copyRow(this.rowPositions.get(i));
				pos[index] = r;
				this.rowPositions.add(pos);
			}
		}
	}

	/**
	 * Collects the relations between subQuery and subqueries earlier in the plan, whichever side
	 * of the relation subQuery is on. Relations to later subqueries are left for when those are
	 * joined, and partners marked isInSelect are ignored. Returns the earlier subquery index for
	 * each collected relation, in relation order, and fills oneTimeRelations in the same order.
	 */
	private int[] findJoinedIndexes(List<SubQuery> subQuerys, SubQuery subQuery, List<RelationBetweenSubQuery> relations, List<RelationBetweenSubQuery> oneTimeRelations) {
		List<Integer> joinedTableIndexes = new ArrayList<Integer>();
		if (relations != null) {
			// Position in the plan decides which side is earlier. For subquery 3, relations with
			// subqueries 0..2 count, while relations with subquery 4 or later do not.
			int ti = subQuerys.indexOf(subQuery);
			for (int i = 0; i < relations.size(); i++) {
				RelationBetweenSubQuery relation = relations.get(i);
				if (subQuery == relation.getRightSubQuery()) {
					SubQuery otherSubQuery = relation.getLeftSubQuery();
					if (otherSubQuery.isInSelect()) {
						continue;
					}
					int ti2 = subQuerys.indexOf(otherSubQuery);
					if (ti2 < ti) {
						joinedTableIndexes.add(ti2);
						oneTimeRelations.add(relation);
					}
				} else if (subQuery == relation.getLeftSubQuery()) {
					SubQuery otherSubQuery = relation.getRightSubQuery();
					if (otherSubQuery.isInSelect()) {
						continue;
					}
					int ti2 = subQuerys.indexOf(otherSubQuery);
					if (ti2 < ti) {
						joinedTableIndexes.add(ti2);
						oneTimeRelations.add(relation);
					}
				}
			}
		}
		// Unboxes to int[] for use by filterSortRows, getKeyValues and countSameKeyRows.
		return ArrayUtils.toPrimitive(joinedTableIndexes.toArray(new Integer[joinedTableIndexes.size()]));
	}

	/**
	 * For each relation, picks the column on the side that is not subQuery and resolves its name
	 * in that side's result set. The changed name from getFieldsChangeAlias is used when the whole
	 * column name is listed there; otherwise the select item's result-set name is used. The output
	 * follows the relation order.
	 */
	private String[] getOtherSideColumnNames(List<RelationBetweenSubQuery> oneTimeRelations, SubQuery subQuery) {
		List<String> joinedResultSetColumns = new ArrayList<String>();
		RelationBetweenSubQuery relation;
		for (int i = 0; i < oneTimeRelations.size(); i++) {
			relation = oneTimeRelations.get(i);
			boolean isRightSide = relation.getRightSubQuery() == subQuery;
			SelectExpressionItem sei = isRightSide ? relation.getLeftSelectItem() : relation.getRightSelectItem();
			SubQuery otherSubQuery = isRightSide ? relation.getLeftSubQuery() : relation.getRightSubQuery();
			HashMapIgnoreCase<String> fieldsChangeAlias = otherSubQuery.getFieldsChangeAlias();
			Column column = isRightSide ? relation.getLeftColumn() : relation.getRightColumn();
			String ar = (fieldsChangeAlias != null && fieldsChangeAlias.containsKey(column.getWholeColumnName())) ? fieldsChangeAlias.get(column.getWholeColumnName()) : sei.getColumnNameInResultSet();
			joinedResultSetColumns.add(ar);
		}
		String[] s = new String[joinedResultSetColumns.size()];
		joinedResultSetColumns.toArray(s);
		return s;
	}

	/**
	 * Performs the same lookup as getOtherSideColumnNames, but for subQuery's own side of each
	 * relation. This gives the columns of the right table that the merge sorts and compares on.
	 */
	private String[] getQuerySideColumnNames(List<RelationBetweenSubQuery> oneTimeRelations, SubQuery subQuery) {
		List<String> relationColumnNames = new ArrayList<String>();
		RelationBetweenSubQuery relation;
		for (int i = 0; i < oneTimeRelations.size(); i++) {
			relation = oneTimeRelations.get(i);
			boolean isRightSide = relation.getRightSubQuery() == subQuery;
			SelectExpressionItem sei = isRightSide ? relation.getRightSelectItem() : relation.getLeftSelectItem();
			SubQuery otherSubQuery = isRightSide ? relation.getRightSubQuery() : relation.getLeftSubQuery();
			HashMapIgnoreCase<String> fieldsChangeAlias = otherSubQuery.getFieldsChangeAlias();
			Column column = isRightSide ? relation.getRightColumn() : relation.getLeftColumn();
			String ar = (fieldsChangeAlias != null && fieldsChangeAlias.containsKey(column.getWholeColumnName())) ? fieldsChangeAlias.get(column.getWholeColumnName()) : sei.getColumnNameInResultSet();
			relationColumnNames.add(ar);
		}
		String[] s = new String[relationColumnNames.size()];
		relationColumnNames.toArray(s);
		return s;
	}

	/**
	 * 按resultSetIndexs对应的结果集的下标，将对应的主键排序
	 */
	private List<Integer> filterSortRows(final int[] resultSetIndexs, final String[] columns, final List<int[]> posList, QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap, Expression expr) throws SQLException {
		// Starts from every index of posList whose row passes expr; a null expr keeps every row. A
		// non-null expr must evaluate to a Boolean, because of the cast below.
		final List<Integer> list = new ArrayList<Integer>();
		for (int i = 0, rows = posList.size(); i < rows; i++) {
			boolean value = true;
			if (expr != null) {
				Object o = this.evaluateExpression(i, queryPlan, queryResultSetMap, expr);
				value = (Boolean) o;
			}
			if (value) {
				list.add(i);
			}
		}
		final int keyCount = resultSetIndexs.length;
		// Compares two rows key by key. Key i is read from resultSets[resultSetIndexs[i]] at the
		// row's slot for that source. A slot of 0 makes absolute return false, so that key reads
		// as null. SQLException is rethrown unchecked because a Comparator cannot throw it.
		list.sort(new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				try {
					int rst = 0;
					for (int i = 0; i < keyCount; i++) {
						ResultSet rs = resultSets[resultSetIndexs[i]];
						// A source with no rows has no key to compare and is skipped.
						if (ResultSetUtil.getRowCount(rs) > 0) {
							String column = columns[i];
							Object obj1 = rs.absolute(posList.get(a)[resultSetIndexs[i]]) ? rs.getObject(column) : null;
							Object obj2 = rs.absolute(posList.get(b)[resultSetIndexs[i]]) ? rs.getObject(column) : null;
							rst = ResultSetUtil.compare(obj1, obj2);
							if (rst != 0) {
								return rst;
							}
						}
					}
					return rst;
				} catch (SQLException e) {
					throw new RuntimeException("分库错误，排序出错。", e);
				}
			}
		});
		return list;
	}

	/**
	 * Reads the join key of one output row: rowPosition is an index into posList, and each key is
	 * read from an earlier subquery's source at that row's slot. A slot of 0, meaning an unmatched
	 * row, gives null for that key. This moves the source cursors.
	 */
	private Object[] getKeyValues(int rowPosition, int[] resultSetIndexs, String[] columns, List<int[]> posList) throws SQLException {
		int count = resultSetIndexs.length;
		Object[] re = new Object[count];
		for (int i = 0; i < count; i++) {
			ResultSet rs = this.resultSets[resultSetIndexs[i]];
			String column = columns[i];
			int r = posList.get(rowPosition)[resultSetIndexs[i]];
			if (r > 0) {
				rs.absolute(r);
				re[i] = rs.getObject(column);
			} else {
				re[i] = null;
			}
		}
		return re;
	}

	/**
	 * Counts the entries of the sorted index list, from start onward, whose key equals the key at
	 * start, with start included; the result is at least 1. On a list sorted by the same keys, the
	 * equal keys form one run, so the count is that run's length.
	 */
	private int countSameKeyRows(List<Integer> rowPositions, int start, int[] keyResultSetIndexes, String[] columns, List<int[]> posList) throws SQLException {
		Object[] keys = this.getKeyValues(rowPositions.get(start), keyResultSetIndexes, columns, posList);
		int count = 1;
		while (start < rowPositions.size() - 1) {
			start++;
			Object[] k2 = this.getKeyValues(rowPositions.get(start), keyResultSetIndexes, columns, posList);
			if (ResultSetUtil.compare(keys, k2) == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Takes indices into rowPositions and sorts that same list in descending order. Each removal
	 * then leaves the indices still to be removed unshifted: from 7 rows, removing 5 and then 2
	 * removes the intended rows.
	 */
	private void removeRows(List<Integer> removedRowPositions) {
		// 先从后面开始删除
		removedRowPositions.sort(new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return -a.compareTo(b);
			}
		});
		for (Integer rp : removedRowPositions) {
			this.rowPositions.remove(rp.intValue());
		}
	}
	
	/**
	 * Appends the given arrays themselves, not copies. The callers pass arrays freshly made by
	 * copyRow.
	 */
	private void addRows(List<int[]> newAddedRows) {
		if (newAddedRows == null || newAddedRows.size() == 0) {
			return;
		}
		for (int i = 0; i < newAddedRows.size(); i++) {
			this.rowPositions.add(newAddedRows.get(i));
		}
	}

	/**
	 * Copies a row array so a duplicated output row can take a different position in one slot
	 * without changing the row it came from.
	 */
	private int[] copyRow(int[] row) {
		int c = row.length;
		int[] newRow = new int[c];
		for (int i = 0; i < c; i++) {
			newRow[i] = row[i];
		}
		return newRow;
	}

	/**
	 * Creates the calculation table. The columns for items computed before grouping come first,
	 * then the other calculated items, each named by its alias with the type the parent select
	 * reports. One empty row is appended per output row, and its 1-based position is stored in
	 * that row's last slot. No values are written here. When neither list exists, nothing is built
	 * and no extra slot exists.
	 */
	private void buildCalcTable(QueryPlan queryPlan) throws SQLException {
		SubQuerys subQuerys = queryPlan.getQuerys();
		List<SelectExpressionItem> calcItemsBeforeGroup = subQuerys.getCalcItemsBeforeGroup();
		List<SelectExpressionItem> calcItems = subQuerys.getCalcItems();
		if (calcItems == null && calcItemsBeforeGroup == null) {
			return;
		}

		DataTable dt = new DataTable();
		int beforeGroup = calcItemsBeforeGroup != null ? calcItemsBeforeGroup.size() : 0;
		for (int i = 0; i < beforeGroup; i++) {
			SelectExpressionItem item = calcItemsBeforeGroup.get(i);
			dt.addColumn(new ColumnInfo(item.getAlias(), subQuerys.getParentSelectSqlInfo().getCalcItemDataType(item.getExpression())));
		}
		int count = calcItems != null ? calcItems.size() : 0;
		for (int i = 0; i < count; i++) {
			SelectExpressionItem item = calcItems.get(i);
			dt.addColumn(new ColumnInfo(item.getAlias(), subQuerys.getParentSelectSqlInfo().getCalcItemDataType(item.getExpression())));
		}

		int rrc = this.rowPositions.size();
		for (int r = 0; r < rrc; r++) {
			dt.append();
			this.rowPositions.get(r)
			// 提供了一个额外的ResultSet，因此需要增加一列记录。
					[this.resultSets.length - 1] = dt.getPos() + 1;
		}
		// Fills the last slot that the constructor reserved when either list of calculated items
		// was present.
		this.resultSets[this.resultSets.length - 1] = new DataTableResultSet(dt, null);
	}

	/**
	 * Evaluates a parsed expression against output row rowPosition, which is an index into
	 * rowPositions, not the cursor. Literals are converted from their text with TypeConvertor, and
	 * columns are read from the source the plan assigns them to. Arithmetic and comparison
	 * operators go through CalcUtil. Any expression type not handled below reaches the final
	 * throw.
	 */
	private Object evaluateExpression(int rowPosition, QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap, Expression expr) throws SQLException {
		if (expr == null) {
			return null;
		}

		if (expr instanceof LongValue) {
			return TypeConvertor.toInteger(expr.toString());
		} else if (expr instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(expr.toString());
		} else if (expr instanceof StringValue) {
			return ((StringValue) expr).getValue();
		} else if (expr instanceof DateValue) {
			return TypeConvertor.toDate(expr.toString());
		} else if (expr instanceof Column) {
			// The column's subquery comes from the plan. Its result set is found in resultSets
			// with ArrayUtils.indexOf and read at this row's slot. Null is returned when the plan
			// has no subquery for the column, when its source is empty, or when the slot is below
			// 1.
			Column column = (Column) expr;
			SubQuery subQuery = queryPlan.getQuerys().getSubSelectByColumnCalc(column);
			if (subQuery == null) {
				return null;
			}
			ResultSet rs = queryResultSetMap.get(subQuery);
			if (ResultSetUtil.getRowCount(rs) == 0) {
				return null;
			}
			int resultSetIndex = ArrayUtils.indexOf(this.resultSets, rs);
			int r = this.rowPositions.get(rowPosition)[resultSetIndex];
			if (r < 1) {
				return null;
			}
			rs.absolute(r);
			String columnName = column.getColumnName();
			// A renamed column is read by its changed name, as in getOtherSideColumnNames.
			if (subQuery.getFieldsChangeAlias() != null && subQuery.getFieldsChangeAlias().containsKey(column.getWholeColumnName())) {
				columnName = subQuery.getFieldsChangeAlias().get(column.getWholeColumnName());
			}
			return rs.getObject(columnName);
		} else if (expr instanceof Parenthesis) {
			return this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((Parenthesis) expr).getExpression());
		} else if (expr instanceof BinaryExpression) {
			// Both operands are evaluated before the operator is chosen, so AND and OR always
			// evaluate both sides. A binary operator not listed below falls through to the final
			// throw.
			Object l = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((BinaryExpression) expr).getLeftExpression());
			Object r = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((BinaryExpression) expr).getRightExpression());
			if (expr instanceof Addition) {
				return CalcUtil.addition(l, r);
			} else if (expr instanceof Subtraction) {
				return CalcUtil.subtraction(l, r);
			} else if (expr instanceof Multiplication) {
				return CalcUtil.multiplication(l, r);
			} else if (expr instanceof Division) {
				return CalcUtil.division(l, r);
			} else if (expr instanceof Modulo) {
				return CalcUtil.modulo(l, r);
			} else if (expr instanceof EqualsTo) {
				return CalcUtil.equalsTo(l, r);
			} else if (expr instanceof NotEqualsTo) {
				return CalcUtil.notEqualsTo(l, r);
			} else if (expr instanceof GreaterThan) {
				return CalcUtil.greaterThan(l, r);
			} else if (expr instanceof GreaterThanEquals) {
				return CalcUtil.greaterThanEquals(l, r);
			} else if (expr instanceof MinorThan) {
				return CalcUtil.minorThan(l, r);
			} else if (expr instanceof MinorThanEquals) {
				return CalcUtil.minorThanEquals(l, r);
			} else if (expr instanceof AndExpression) {
				// TypeConvertor.toBoolean decides the truth of each operand.
				return TypeConvertor.toBoolean(l) && TypeConvertor.toBoolean(r);
			} else if (expr instanceof OrExpression) {
				return TypeConvertor.toBoolean(l) || TypeConvertor.toBoolean(r);
			}
		} else if (expr instanceof CaseExpression) {
			// Returns the first non-null WHEN result, or else the ELSE value, which is null when
			// there is no ELSE because a null expr evaluates to null. A false WHEN yields null, so
			// a true WHEN whose THEN is null also falls through to the next WHEN.
			List<Expression> whenClauses = ((CaseExpression) expr).getWhenClauses();
			for (Expression when : whenClauses) {
				Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, when);
				if (o != null) {
					return o;
				}
			}
			return this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((CaseExpression) expr).getElseExpression());
		} else if (expr instanceof WhenClause) {
			Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((WhenClause) expr).getWhenExpression());
			if (TypeConvertor.toBoolean(o)) {
				return this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((WhenClause) expr).getThenExpression());
			} else {
				return null;
			}
		} else if (expr instanceof Function) {
			// count(...) evaluates to 0 without reading its arguments, so the row added by
			// addConstantRow gets 0 for a count item.
			if (((Function) expr).getName().equalsIgnoreCase("count")) {
				return 0;
			}
			List<Expression> parameters = ((Function) expr).getParameters().getExpressions();
			if (((Function) expr).getName().equalsIgnoreCase("CONCAT")) {
				StringBuilder sb = new StringBuilder();
				for (Expression p : parameters) {
					// A null argument makes the whole result null. The result is a StringBuilder,
					// not a String.
					Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, p);
					if (o == null) {
						return null;
					}
					sb.append(o.toString());
				}
				return sb;
			} else {
				// Any other function name returns its first non-null argument, or null when all
				// are null. For example, with a column that reads null and the literal 5, the
				// result is 5.
				for (Expression p : parameters) {
					Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, p);
					if (o != null) {
						return o;
					}
				}
			}
			return null;
		} else if (expr instanceof IsNullExpression) {
			// True when the left operand evaluates to null.
			Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((IsNullExpression) expr).getLeftExpression());
			return o == null;
		} else if (expr instanceof InExpression) {
			Object o = this.evaluateExpression(rowPosition, queryPlan, queryResultSetMap, ((InExpression) expr).getLeftExpression());
			ItemsList itemsList = ((InExpression) expr).getItemsList();
			// Only an ExpressionList of items is checked; any other kind of items list gives
			// false.
			if (itemsList instanceof ExpressionList) {
				List<Expression> list = ((ExpressionList) itemsList).getExpressions();
				for (int i = 0; i < list.size(); i++) {
					Object b = CalcUtil.equalsTo(o, list.get(i));
					if ((Boolean) b) {
						return true;
					}
				}
			}
			return false;
		}
		// Reached by unsupported expression types and by binary operators not matched above.
		throw new RuntimeException("分库分表，未支持的计算表达式，" + expr + "。");
	}

	/**
	 * Case-insensitive map from column label to the source slot and column index; findColumn and
	 * the label-based getters use it.
	 */
	HashMapIgnoreCase<RsIndexColumnIndex> columnIndexMap = null;
	/**
	 * Holds the same mappings by position. Entry 0 is a null placeholder, so JDBC's 1-based column
	 * indices index this list directly.
	 */
	List<RsIndexColumnIndex> columnIndexes = null;

	/**
	 * Maps the select-list columns first, so they take indices 1..n in select order. It then
	 * appends every label of every source that is not yet mapped, so columns outside the select
	 * list stay readable by name or by a higher index. Not finding the source or the column
	 * throws, and so does a select column name that repeats.
	 */
	private void buildColumnIndex(QueryPlan queryPlan, Map<SubQuery, ResultSetGetObjectByPos> queryResultSetMap) throws Throwable {
		this.columnIndexMap = new HashMapIgnoreCase<RsIndexColumnIndex>();
		this.columnIndexes = new ArrayList<RsIndexColumnIndex>();
		this.columnIndexes.add(null);
		int columns = selectSqlInfo.getColumnCount();
		for (int i = 0; i < columns; i++) {
			String columnName = selectSqlInfo.getColumnNameInResultSet(i);
			String tableName = selectSqlInfo.getColumnTableName(i);
			int index = -1;
			// A column qualified by a table goes to that table's subquery. An unqualified column
			// is looked up by alias and, failing that, assumed to be in the last result set.
			if (tableName != null) {
				index = queryPlan.getQueryIndexByTableName(tableName, columnName);
			} else {
				/**
				 * 根据计算列的别名,先从查询列中位置获取,获取失败则从计算结果中获取
				 */
				index = queryPlan.getQueryIndexByAliasName(columnName);
				if (index == -1) {
					// When calculated items exist, the last result set is the calculation table.
					// The column lookup below then checks that the name is really there.
					index = this.resultSets.length - 1;
				}
			}
			if (index == -1) {
				throw new RuntimeException("分库出错，字段" + (tableName != null ? tableName + "." : "") + "" + columnName + "定位数据集错误。");
			}
			int cIndex = this.resultSets[index].findColumn(columnName);
			// 0 is treated as not found. JoinResultSet's own findColumn returns 0 for an unknown
			// label.
			if (cIndex == 0) {
				throw new RuntimeException("分库出错，字段" + (tableName != null ? tableName + "." : "") + "" + columnName + "定位字段错误。");
			}
			RsIndexColumnIndex rci = new RsIndexColumnIndex(index, cIndex);
			if (columnIndexMap.containsKey(columnName)) {
				throw new RuntimeException("列名" + (selectSqlInfo.getColumnTableName(i) == null ? "" : (selectSqlInfo.getColumnTableName(i) + ".")) + "" + columnName + "已存在,不能重复添加");
			}
			this.columnIndexMap.put(columnName, rci);
			this.columnIndexes.add(rci);
		}
		int dsCount = this.resultSets.length;
		for (int i = 0; i < dsCount; i++) {
			ResultSetGetObjectByPos wrapper = this.resultSets[i];
			if (wrapper != null) {
				ResultSetMetaData rsmd = wrapper.getMetaData();
				int totalLabelCount = rsmd.getColumnCount();
				for (int labelIndex = 1; labelIndex <= totalLabelCount;) {
					String columnName = rsmd.getColumnLabel(labelIndex);
					// A label that is already mapped, from the select list or an earlier source,
					// keeps its first mapping, so the earlier source wins when sources share a
					// label.
					if (columnIndexMap.containsKey(columnName) == false) {
						RsIndexColumnIndex rci = new RsIndexColumnIndex(i, labelIndex);
						this.columnIndexMap.put(columnName, rci);
						this.columnIndexes.add(rci);
					}
					labelIndex++;
				}
			}
		}
	}

	@Override
	public boolean absolute(int row) throws SQLException {
		this.row = row;
		return row > 0 && row <= this.rowPositions.size();
	}

	@Override
	public void afterLast() throws SQLException {
		this.row = this.rowPositions.size() + 1;
	}

	@Override
	public void beforeFirst() throws SQLException {
		this.row = 0;
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void close() throws SQLException {
		for (ResultSetGetObjectByPos resultSet : this.resultSets) {
			resultSet.close();
		}
		this.rowPositions.clear();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return columnIndexes.indexOf(columnIndexMap.get(columnLabel));
	}

	@Override
	public boolean first() throws SQLException {
		if (this.rowPositions.size() == 0) {
			this.row = 0;
			return false;
		}
		this.absolute(1);
		return true;
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBigDecimal(rci.columnIndex);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBigDecimal(rci.columnIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		// Follows the same steps as the index form, with the mapping found by label through
		// columnIndexMap.
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBigDecimal(rci.columnIndex);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBigDecimal(rci.columnIndex, scale);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return false;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return false;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBoolean(rci.columnIndex);
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return false;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return false;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBoolean(rci.columnIndex);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getByte(rci.columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getByte(rci.columnIndex);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBytes(rci.columnIndex);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getBytes(rci.columnIndex);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDate(rci.columnIndex);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDate(rci.columnIndex, cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDate(rci.columnIndex);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDate(rci.columnIndex, cal);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDouble(rci.columnIndex);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getDouble(rci.columnIndex);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getFloat(rci.columnIndex);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getFloat(rci.columnIndex);
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getInt(rci.columnIndex);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getInt(rci.columnIndex);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getLong(rci.columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getLong(rci.columnIndex);
	}

	/**
	 * Built from selectSqlInfo on the first request and reused after that.
	 */
	private ResultSetMetaData metaData = null;

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		if (metaData == null) {
			metaData = new EmptyResultSetMetaData(this.selectSqlInfo);
		}
		return metaData;
	}

	/**
	 * Only stored and returned; nothing else in this class reads it.
	 */
	private int hiddenColumnCount = 0;

	@Override
	public void setHiddenColumnCount(int hiddenColumnCount) {
		this.hiddenColumnCount = hiddenColumnCount;
	}

	@Override
	public int getHiddenColumnCount() {
		return this.hiddenColumnCount;
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getNString(rci.columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getNString(rci.columnIndex);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		if (rci == null) {
			throw new RuntimeException("分库出错，按索引" + columnIndex + "取不到数据，无法定位。");
		}
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		if (ResultSetUtil.getRowCount(rs) == 0) {
			throw new RuntimeException("分库出错，按索引" + columnIndex + "取不到数据，没有数据。");
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex);
	}

	@Override
	public Object getObject(int row, int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, row);
		ResultSetGetObjectByPos rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		return rs.getObject(this.rowPositions.get(row - 1)[rci.rsIndex], rci.columnIndex);
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex, type);
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex, map);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		if (rci == null) {
			throw new RuntimeException("分库出错，按字段" + columnLabel + "取不到数据，无法定位。");
		}
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		if (ResultSetUtil.getRowCount(rs) == 0) {
			throw new RuntimeException("分库出错，按字段" + columnLabel + "取不到数据，没有数据。");
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex);
	}

	@Override
	public Object getObject(int row, String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, row);
		ResultSetGetObjectByPos rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		return rs.getObject(this.rowPositions.get(row - 1)[rci.rsIndex], rci.columnIndex);
	}

	/**
	 * Reads with a row array supplied by the caller, such as one taken from getPosList, instead of
	 * a row number. wasNull then checks that same array.
	 */
	public Object getObject(int[] rowPos, String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, rowPos);
		ResultSetGetObjectByPos rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (rowPos[rci.rsIndex] == 0) {
			return null;
		}
		return rs.getObject(rowPos[rci.rsIndex], rci.columnIndex);
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex, type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getObject(rci.columnIndex, map);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getRow() throws SQLException {
		return this.row;
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getShort(rci.columnIndex);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return 0;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return 0;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getShort(rci.columnIndex);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Statement getStatement() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getString(rci.columnIndex);
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getString(rci.columnIndex);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTime(rci.columnIndex);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTime(rci.columnIndex, cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTime(rci.columnIndex);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTime(rci.columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTimestamp(rci.columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexes.get(columnIndex);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTimestamp(rci.columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTimestamp(rci.columnIndex);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		RsIndexColumnIndex rci = this.columnIndexMap.get(columnLabel);
		this.markRead(rci, this.row);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (ResultSetUtil.getRowCount(rs) == 0) {
			return null;
		}
		if (this.rowPositions.get(this.row - 1)[rci.rsIndex] == 0) {
			return null;
		}
		rs.absolute(this.rowPositions.get(this.row - 1)[rci.rsIndex]);
		return rs.getTimestamp(rci.columnIndex, cal);
	}

	@Override
	public int getType() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void insertRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return this.row == this.rowPositions.size() + 1;
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		return this.row == 0;
	}

	@Override
	public boolean isClosed() throws SQLException {
		return this.resultSets[0].isClosed();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return this.row == 1 && this.rowPositions.size() > 0;
	}

	@Override
	public boolean isLast() throws SQLException {
		return this.row == this.rowPositions.size();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean last() throws SQLException {
		this.row = this.rowPositions.size();
		return this.row > 0;
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean next() throws SQLException {
		this.row++;
		if (this.row > this.rowPositions.size()) {
			this.afterLast();
			return false;
		}
		return this.absolute(this.row);
	}

	@Override
	public boolean previous() throws SQLException {
		this.row--;
		if (this.row == 0) {
			this.beforeFirst();
			return false;
		}
		return this.absolute(this.row);
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean wasNull() throws SQLException {
		if (this.lastReadColumn == null) {
			return false;
		}
		if (this.lastReadRowPos == null) {
			return true;
		}
		ResultSetGetObjectByPos rs = this.resultSets[this.lastReadColumn.rsIndex];
		int pos = this.lastReadRowPos[this.lastReadColumn.rsIndex];
		if (pos == 0 || ResultSetUtil.getRowCount(rs) == 0) {
			return true;
		}
		return rs.getObject(pos, this.lastReadColumn.columnIndex) == null;
	}

	/**
	 * Set by markRead on every getter call and read only by wasNull.
	 */
	private RsIndexColumnIndex lastReadColumn = null;
	private int[] lastReadRowPos = null;

	private void markRead(RsIndexColumnIndex rci, int row) {
		// Converts a cursor value to its row array, using null for a cursor outside 1..size, and
		// records it. The array is held by reference, not copied.
		this.markRead(rci, (row > 0 && row <= this.rowPositions.size()) ? this.rowPositions.get(row - 1) : null);
	}

	private void markRead(RsIndexColumnIndex rci, int[] rowPos) {
		this.lastReadColumn = rci;
		this.lastReadRowPos = rowPos;
	}

	/**
	 * Counts the joined output rows; returns 0 after close() clears them.
	 */
	public int getRowCount() {
		return this.rowPositions.size();
	}

	/**
	 * Returns the live list, not a copy. Changes made through it change what this result set
	 * reads.
	 */
	public List<int[]> getPosList() {
		return rowPositions;
	}

	/**
	 * index is a 1-based output column index into columnIndexes, and the scale comes from the
	 * mapped source column's metadata. defaultValue is returned when there are no sources or when
	 * the mapped source slot is null.
	 */
	public int getScale(int index, int defaultValue) throws SQLException {
		if (this.resultSets == null || this.resultSets.length == 0) {
			return defaultValue;
		}
		RsIndexColumnIndex rci = this.columnIndexes.get(index);
		ResultSet rs = this.resultSets[rci.rsIndex];
		if (rs == null) {
			return defaultValue;
		}
		return rs.getMetaData().getScale(rci.columnIndex);
	}
}
