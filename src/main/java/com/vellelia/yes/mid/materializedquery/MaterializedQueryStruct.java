/*
 * Parses a materialized query's SQL, which must be a single plain SELECT over one table plus
 * joined tables, into one MQTableStruct per table and a flat list of output column names. It then
 * derives the schema table, meta table, load SQL and a row of default values from those structs.
 * getMQTableStructs indexes every struct by its source table name, and getStruct caches one parsed
 * instance per MetaMaterializedQuery. The constructor runs buildTableStructs, which reads the ON
 * and WHERE conditions through parseCondition, resolves the select items through findTableStruct
 * and appendExpression, and then appends join-key and OID columns. Output positions are OID at 0
 * and VERID at 1, then the select items in order, then any join and OID columns not already
 * present; the lazy getters all rely on that order.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class MaterializedQueryStruct {

	/**
	 * Case-insensitive map from a source table name to every struct that reads that table. A
	 * self-joined table contributes one entry per occurrence. Built from InitMaterializedQuery.mq
	 * on first use and kept for later calls.
	 */
	private static HashMapIgnoreCase<List<MQTableStruct>> MQTableStructs;

	/**
	 * Returns null while no materialized query is set, or when no struct reads tableKey.
	 */
	public static List<MQTableStruct> getMQTableStructs(String tableKey) throws Throwable {
		if (MQTableStructs == null) {
			if (InitMaterializedQuery.mq == null) {
				return null;
			}
			HashMapIgnoreCase<List<MQTableStruct>> newMQTableStructs = new HashMapIgnoreCase<List<MQTableStruct>>();
			MaterializedQueryStruct struct = getStruct(InitMaterializedQuery.mq);
			for (MQTableStruct tableStruct : struct.tableStructs) {
				String t = tableStruct.tableName;
				List<MQTableStruct> arr = newMQTableStructs.get(t);
				if (arr == null) {
					arr = new ArrayList<MQTableStruct>();
					newMQTableStructs.put(t, arr);
				}
				arr.add(tableStruct);
			}
			// Assigned only after the whole map is filled, so an exception in getStruct leaves the
			// field null and the next call tries again.
			MQTableStructs = newMQTableStructs;
		}
		return MQTableStructs.get(tableKey);
	}

	/**
	 * Keyed by the MetaMaterializedQuery's equals/hashCode; each entry holds the fully parsed
	 * struct.
	 */
	private static Map<MetaMaterializedQuery, MaterializedQueryStruct> cache = new HashMap<>();
	public static MaterializedQueryStruct getStruct(MetaMaterializedQuery mq) throws Throwable {
		MaterializedQueryStruct struct = cache.get(mq);
		if (struct == null) {
			struct = new MaterializedQueryStruct(mq);
			cache.put(mq, struct);
		}
		return struct;
	}

	public final MetaMaterializedQuery mq;
	/**
	 * Slot 0 is the FROM table and the joined tables follow in join order.
	 */
	final MQTableStruct[] tableStructs;
	/**
	 * The output column names; an index into this array is the position stored in the structs'
	 * field, calc, literal and OID indexes.
	 */
	public String[] columnNames;
	private MaterializedQueryStruct(MetaMaterializedQuery mq) throws Throwable {
		super();
		this.mq = mq;

		List<String>fields=new ArrayList<>();
		// buildTableStructs fills fields in output order, so its final content becomes
		// columnNames.
		this.tableStructs = buildTableStructs(this, mq,fields);
		columnNames=fields.toArray(new String[fields.size()]);
	}

	/**
	 * Matches on the table name only, not the alias; for a self-join the first occurrence wins.
	 */
	public MQTableStruct getTableStruct(String tableName) {
		for (MQTableStruct ts : tableStructs) {
			if (ts.tableName.equalsIgnoreCase(tableName)) {
				return ts;
			}
		}
		return null;
	}

	public MQTableStruct[] getTableStructs() {
		return this.tableStructs;
	}

	/**
	 * Rejects with a RuntimeException anything other than a plain SELECT whose FROM item and join
	 * items are all tables. Joins and WHERE are parsed before the select items, and the select
	 * items before addJoinColumns, so that join columns can reuse a position already taken by a
	 * select item.
	 */
	private static MQTableStruct[] buildTableStructs(MaterializedQueryStruct mqs, MetaMaterializedQuery mq,List<String>fields) throws Throwable {
		// OID and VERID always occupy positions 0 and 1; getSchemaTable and getEmptyValues rely on
		// this.
		fields.add("OID");
		fields.add("VERID");
		
		String sql = mq.sql;
		Statement stmt = SqlInfos.instance.parseSql(sql);
		if (!(stmt instanceof Select)) {
			throw new RuntimeException("物化查询表解析失败，不是查询语句，" + sql);
		}
		SelectBody body = ((Select) stmt).getSelectBody();
		if (!(body instanceof PlainSelect)) {
			throw new RuntimeException("物化查询表解析失败，Sql不符合要求，可能有Union、Order等，" + sql);
		}
		PlainSelect plain = (PlainSelect) body;
		FromItem mainItem = plain.getFromItem();
		if (!(mainItem instanceof Table)) {
			throw new RuntimeException("物化查询表解析失败，Sql不符合要求，不支持子查询，" + sql);
		}
		Table mainTable = (Table) mainItem;
		List<Join> joins = plain.getJoins();
		// With no joins n is 0 and the array holds only the main table.
		int n = joins == null ? 0 : joins.size();

		// 构造TableStruct
		MQTableStruct[] tableStructs = new MQTableStruct[n + 1];
		MQTableStruct mainTs = new MQTableStruct( mqs,mainTable.getName());
		mainTs.alias = mainTable.getAlias();
		tableStructs[0] = mainTs;
		for (int i = 0; i < n; i++) {
			Join join = joins.get(i);
			FromItem joinItem = join.getRightItem();
			if (!(joinItem instanceof Table)) {
				throw new RuntimeException("物化查询表解析失败，Sql不符合要求，不支持子查询，" + sql);
			}
			Table joinTable = (Table) joinItem;
			MQTableStruct ts = new MQTableStruct(mqs,joinTable.getName());
			tableStructs[i + 1] = ts;
			ts.alias = joinTable.getAlias();
			ts.joinType = JoinType.getJoinType(join);
			// The ON condition is parsed with ts as the joined table, so a column equality
			// touching it becomes a join link rather than an error.
			parseCondition(ts, join.getOnExpression(), tableStructs, null);
		}

		// 分析Where
		parseCondition(null, plain.getWhere(), tableStructs, null);

		// 分解列
		List<SelectExpressionItem> cols = plain.getSelectItems();
		// Each item is registered at fields.size() before its alias is added, so the k-th item
		// (from 0) lands at position k+2. For example, in "select T1.X, T2.Y" X is at 2 and Y at
		// 3, and without aliases their names are T1_X and T2_Y.
		for (int i = 0, size = cols.size(); i < size; i++) {
			SelectExpressionItem col = cols.get(i);
			String alias = col.getAlias();
			Expression expr = col.getExpression();
			// A bare column is resolved to its table struct and recorded as a plain field at the
			// current position.
			if (expr instanceof Column) {// 简单字段
				MQTableStruct ts = findTableStruct(tableStructs, (Column) expr);
				String columnName=((Column) expr).getColumnName();
				
				ts.addField(columnName, fields.size());
				if (alias == null) {
					alias = ts.tableName + "_" + columnName;
				}
			} else {// 表达式字段
				RefObject<MQTableStruct> refTs = new RefObject<>(null);
				RefObject<MetaColumn> refMetaCol=new RefObject<>(null);
				// Every column inside the expression must come from one table; refTs returns that
				// table and refMetaCol returns a column's metadata to type the computed value.
				String expression = buildExpressionText(refTs, expr, tableStructs,refMetaCol);
				refTs.getValue().addCalcField(expression, fields.size(),refMetaCol.getValue());
				if (alias == null) {
					// The default name uses the position: a computed third item on table T1 sits
					// at 4 and becomes T1_4.
					alias = refTs.getValue().tableName + "_" + fields.size();
				}
			}
			fields.add(alias);
		}

		// 外键
		addJoinColumns(tableStructs, fields);
		
		// Runs after addJoinColumns, so an OID used as a join key keeps the index already assigned
		// to it.
		addOidColumns(tableStructs,fields);

		return tableStructs;
	}

	/**
	 * Converts a select expression into text and rejects pure constants such as 1+2, which leave
	 * no owning table.
	 */
	private static String buildExpressionText(RefObject<MQTableStruct> oTable, Expression expr, MQTableStruct[] tableStructs,RefObject<MetaColumn> metaColumn) throws Throwable {
		StringBuilder sb = new StringBuilder(256);
		appendExpression(sb, oTable, expr, tableStructs,metaColumn);
		if (oTable.getValue() == null) {
			throw new RuntimeException("物化查询表解析失败，查询表达式不支持纯常量，" + expr.toString());
		}
		return sb.toString();
	}

	/**
	 * Walks the expression recursively and appends operands and operators without adding brackets,
	 * so grouping survives only where the SQL had explicit parentheses. oTable is fixed by the
	 * first column seen, and any later column from another table throws. metaColumn ends up
	 * holding the last visited column's metadata: for A.X*A.Y it is Y's.
	 */
	private static void appendExpression(StringBuilder sb, RefObject<MQTableStruct> oTable, Expression expr, MQTableStruct[] tableStructs,RefObject<MetaColumn> metaColumn) throws Throwable {
		if (expr instanceof Column) {// 列
			Column col = (Column) expr;
			MQTableStruct ts = findTableStruct(tableStructs, col);
			// 不能多表
			if (oTable.getValue() == null) {
				oTable.setValue(ts);
			} else if (oTable.getValue() != ts) {
				throw new RuntimeException("物化查询表解析失败，查询表达式不支持跨表查询，" + expr.toString());
			}
			String columnName = ((Column) expr).getColumnName();
			// Looks up the column's metadata in the source table's column map by plain name.
			metaColumn.setValue(DataObjects.getInstance().getColumnsByTableName(ts.tableName).get(columnName));
			sb.append(columnName);
			
			// Records the column on its table struct as a column the computed field needs.
			ts.addExtraColumn(columnName);

		} else if (expr instanceof LongValue) {// 常量
			sb.append(expr.toString());

		} else if (expr instanceof DoubleValue) {// 常量
			sb.append(expr.toString());

		} else if (expr instanceof StringValue) {// 常量
			sb.append(expr.toString());

		} else if (expr instanceof Addition) {// +
			Addition e = (Addition) expr;
			appendExpression(sb, oTable, e.getLeftExpression(), tableStructs,metaColumn);
			sb.append("+");
			appendExpression(sb, oTable, e.getRightExpression(), tableStructs,metaColumn);

		} else if (expr instanceof Subtraction) {// -
			Subtraction e = (Subtraction) expr;
			appendExpression(sb, oTable, e.getLeftExpression(), tableStructs,metaColumn);
			sb.append("-");
			appendExpression(sb, oTable, e.getRightExpression(), tableStructs,metaColumn);

		} else if (expr instanceof InverseExpression) {// 取负号
			InverseExpression e = (InverseExpression) expr;
			sb.append("-");
			appendExpression(sb, oTable, e.getExpression(), tableStructs,metaColumn);

		} else if (expr instanceof Multiplication) {// *
			Multiplication e = (Multiplication) expr;
			appendExpression(sb, oTable, e.getLeftExpression(), tableStructs,metaColumn);
			sb.append("*");
			appendExpression(sb, oTable, e.getRightExpression(), tableStructs,metaColumn);

		} else if (expr instanceof Division) {// /
			Division e = (Division) expr;
			appendExpression(sb, oTable, e.getLeftExpression(), tableStructs,metaColumn);
			sb.append("/");
			appendExpression(sb, oTable, e.getRightExpression(), tableStructs,metaColumn);

		} else if (expr instanceof Parenthesis) {// ()
			Parenthesis e = (Parenthesis) expr;
			sb.append("(");
			appendExpression(sb, oTable, e.getExpression(), tableStructs,metaColumn);
			sb.append(")");

		} else if (expr instanceof CaseExpression) {// Case
			CaseExpression e = (CaseExpression) expr;
			@SuppressWarnings("unchecked")
			List<WhenClause> w = e.getWhenClauses();
			// Only a CASE with exactly one WHEN is accepted, and it becomes IIF(condition, then,
			// else); two or more WHENs throw.
			if (w.size() == 1) {
				WhenClause w0 = w.get(0);
				sb.append("IIF(");
				appendExpression(sb, oTable, w0.getWhenExpression(), tableStructs,metaColumn);
				sb.append(",");
				appendExpression(sb, oTable, w0.getThenExpression(), tableStructs,metaColumn);
				sb.append(",");
				appendExpression(sb, oTable, e.getElseExpression(), tableStructs,metaColumn);
				sb.append(")");
			} else {
				throw new RuntimeException("物化查询表解析失败，查询表达式解析失败，" + expr.toString());
			}

		} else if (expr instanceof EqualsTo) {// ==
			// Equality is the only comparison that can appear inside a select expression, and it
			// is written as "==".
			EqualsTo e = (EqualsTo) expr;
			appendExpression(sb, oTable, e.getLeftExpression(), tableStructs,metaColumn);
			sb.append("==");
			appendExpression(sb, oTable, e.getRightExpression(), tableStructs,metaColumn);

		} else {
			throw new RuntimeException("物化查询表解析失败，查询表达式解析失败，" + expr.toString());
		}
	}

	/**
	 * ts is the joined table while an ON clause is parsed and null for WHERE. The and flag is null
	 * at the top level, TRUE under an AND and FALSE under an OR. A comparison of a column with a
	 * constant becomes a filter on the column's own table, whichever clause it comes from.
	 */
	private static void parseCondition(MQTableStruct ts, Expression expr, MQTableStruct[] tableStructs, Boolean and) throws Throwable {
		if (expr == null)
			return;
		if (expr instanceof Parenthesis) {
			expr = ((Parenthesis) expr).getExpression();
			parseCondition(ts, expr, tableStructs, and);
			return;
		}
		if (expr instanceof BinaryExpression) {
			BinaryExpression bine = (BinaryExpression) expr;
			Expression left = bine.getLeftExpression();
			Expression right = bine.getRightExpression();

			// With the constant on the left the operator is mirrored so it is stored as
			// column-operator-constant: 5 < X is stored as X > 5 (code 6 becomes 4).
			if (isConstant(left) && (right instanceof Column)) {
				Column col = (Column) right;
				MQTableStruct tss = findTableStruct(tableStructs, col);
				tss.addWhere(col.getColumnName(), invertOperatorCode(getOperatorCode(bine)), getConstantValue(left));
				return;

			} else if (isConstant(right) && (left instanceof Column)) {
				Column col = (Column) left;
				MQTableStruct tss = findTableStruct(tableStructs, col);
				tss.addWhere(col.getColumnName(), getOperatorCode(bine), getConstantValue(right));
				return;

			} else if (ts != null && (left instanceof Column) && (right instanceof Column)
					&& (bine instanceof EqualsTo)) {
				// A column equality is accepted only in an ON clause and only when one side
				// belongs to the joined table. The join is stored from the joined table's side,
				// added as AND or OR by the current flag, and also registered on the other table
				// through addJoin, whose joins list addJoinColumns later walks. If neither side is
				// the joined table, control falls through to the exception.
				Column leftCol = (Column) left;
				Table leftTable = leftCol.getTable();
				MQTableStruct tssLeft = findTableStruct(tableStructs, leftCol);
				Column rightCol = (Column) right;
				Table rightTable = rightCol.getTable();
				MQTableStruct tssRight = findTableStruct(tableStructs, rightCol);
				if (tssLeft == ts) {// 左field
					MQJoinStruct join = new MQJoinStruct(leftCol.getColumnName(), tssRight.tableName,
							rightCol.getColumnName());
					if (and == null || and.equals(Boolean.TRUE)) {
						ts.addJoinAnd(join);
					} else {
						ts.addJoinOr(join);
					}
					tssRight.addJoin(join);
					return;

				} else if (tssRight == ts) {// 右field
					MQJoinStruct join = new MQJoinStruct(rightCol.getColumnName(), tssLeft.tableName,
							leftCol.getColumnName());
					if (and == null || and.equals(Boolean.TRUE)) {
						ts.addJoinAnd(join);
					} else {
						ts.addJoinOr(join);
					}
					tssLeft.addJoin(join);
					return;
				}

			} else if (expr instanceof AndExpression && Boolean.FALSE.equals(and) == false) {
				// Reached only outside an OR. An AND nested inside an OR, as in A OR (B AND C),
				// falls through to the exception below.
				AndExpression ande = (AndExpression) expr;
				parseCondition(ts, ande.getLeftExpression(), tableStructs, Boolean.TRUE);
				parseCondition(ts, ande.getRightExpression(), tableStructs, Boolean.TRUE);
				return;

			} else if (expr instanceof OrExpression) {
				OrExpression ande = (OrExpression) expr;
				// Passing FALSE down makes column joins on both sides go to addJoinOr.
				parseCondition(ts, ande.getLeftExpression(), tableStructs, Boolean.FALSE);
				parseCondition(ts, ande.getRightExpression(), tableStructs, Boolean.FALSE);
				return;
			}
		}

		// Every other shape ends here, for example a column-to-column comparison in WHERE or a
		// constant compared with a constant.
		throw new RuntimeException("物化查询表解析失败，不支持的条件表达式，" + expr.toString());
	}

	private static boolean isConstant(Expression expr) {
		return (expr instanceof LongValue) || (expr instanceof DoubleValue) || (expr instanceof StringValue);
	}

	/**
	 * Integer literals come back as their long value and decimal literals as BigDecimal through
	 * TypeConvertor; strings are returned as given.
	 */
	private static Object getConstantValue(Expression expr) {
		if (expr instanceof LongValue) {
			return ((LongValue) expr).getValue();

		} else if (expr instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(((DoubleValue) expr).getValue());

		} else if (expr instanceof StringValue) {
			return ((StringValue) expr).getValue();
		}
		throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + expr.toString());
	}

	/**
	 * Maps the parsed comparison class to the numeric operator code passed to addWhere; any other
	 * binary operator throws.
	 */
	private static int getOperatorCode(BinaryExpression expr) {
		if (expr instanceof EqualsTo) {
			return 2;// =
		} else if (expr instanceof NotEqualsTo) {
			return 5;// <>
		} else if (expr instanceof GreaterThan) {
			return 4;// >
		} else if (expr instanceof GreaterThanEquals) {
			return 1;// >=
		} else if (expr instanceof MinorThan) {
			return 6;// <
		} else if (expr instanceof MinorThanEquals) {
			return 3;// <=
		}
		throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + expr.toString());
	}

	/**
	 * Only the ordered comparisons change direction; the codes for = and <> are symmetric and come
	 * back unchanged.
	 */
	private static int invertOperatorCode(int operatorCode) {
		switch (operatorCode) {
		case 4: // >
			return 6;// <
		case 6: // <
			return 4;// >
		case 1: // >=
			return 3;// <=
		case 3: // <=
			return 1;// >=
		}
		return operatorCode;// = <>
	}

	/**
	 * For every join registered on a table, ensures the join's rightColumn has an output position
	 * and stores it in rightIndex. An existing position from findIndex is reused. Otherwise the
	 * column is appended as TABLE_COLUMN and recorded through addLiteral: after two select items
	 * the next position is 4.
	 */
	private static void addJoinColumns(MQTableStruct[] tableStructs, List<String> fields) {
		for (MQTableStruct ts : tableStructs) {
			if (ts.joins != null) {
				for (MQJoinStruct join : ts.joins) {
					String field = join.rightColumn;
					int index = ts.findIndex(field);
					if (index < 0) {
						String key = ts.tableName + "_" + field;
						fields.add(key);
						index = fields.size() - 1;
						ts.addLiteral(field, index);
					}
					join.rightIndex = index;
				}
			}
		}
	}

	/**
	 * Each table gets its own OID position in oidIndex. The fixed OID at position 0 belongs to no
	 * table, so a table's OID is appended as TABLE_OID unless findIndex already returns a position
	 * for it. Unlike join columns, an appended OID is not registered through addLiteral.
	 */
	private static void addOidColumns(MQTableStruct[] tableStructs, List<String> fields) {
		for (MQTableStruct ts : tableStructs) {
			int index = ts.findIndex("OID");
			if (index < 0) {
				String key = ts.tableName + "_" + "OID";
				fields.add(key);
				index = fields.size() - 1;
			}
			ts.oidIndex=index;
		}
	}
	
	/**
	 * A qualified column is matched by table name or alias through the table's text. An
	 * unqualified one is searched in every struct: two matches throw, and no match returns null.
	 */
	private static MQTableStruct findTableStruct(MQTableStruct[] tableStructs, Column col) throws Throwable {
		MQTableStruct ts = null;
		Table table = col.getTable();
		if (table != null) {
			ts = findTableStructByName(tableStructs, table.toString());
		} else {
			String columnName = col.getColumnName();
			for (MQTableStruct tt : tableStructs) {
				if (tt.hasColumn(columnName)) {
					if (ts != null) {
						throw new RuntimeException("物化查询表解析失败，查询字段" + columnName + "需指定表名。");
					}
					ts = tt;
				}
			}
		}
		return ts;
	}

	private static MQTableStruct findTableStructByName(MQTableStruct[] tableStructs, String tableName) {
		for (MQTableStruct ts : tableStructs) {
			if (tableName.equalsIgnoreCase(ts.tableName) || tableName.equalsIgnoreCase(ts.alias)) {
				return ts;
			}
		}
		return null;
	}

	private MetaSchemaTable schemaTable;
	private MetaTable metaTable;
	/**
	 * Builds and caches the schema once, collecting each output position's source column metadata
	 * from the plain, computed and literal fields and the per-table OID. Positions 0 and 1 are
	 * then written as fixed OID and VERID columns, positions 2 onward copy the type, length,
	 * precision and scale of their source column, and Slock is added last.
	 */
	public MetaSchemaTable getSchemaTable() throws Throwable {
		if (schemaTable == null) {
			int len=columnNames.length;
			MetaColumn[] metaColumns = new MetaColumn[len];
			LinkedHashMapIgnoreCase<MetaColumn> cols;
			for (MQTableStruct tableStruct : tableStructs) {
				cols = DataObjects.getInstance().getColumnsByTableName(tableStruct.tableName);
				if (tableStruct.fieldNames != null) {
					for (int i = 0, size = tableStruct.fieldNames.size(); i < size; i++) {
						metaColumns[tableStruct.fieldIndexes.get(i)] = cols.get(tableStruct.fieldNames.get(i));
					}
				}
				if (tableStruct.calcNames != null) {
					for (int i = 0, size = tableStruct.calcNames.size(); i < size; i++) {
						metaColumns[tableStruct.calcIndexes.get(i)] =tableStruct.calcColumns.get(i);
					}
				}
				if (tableStruct.literalNames != null) {
					for (int i = 0, size = tableStruct.literalNames.size(); i < size; i++) {
						metaColumns[tableStruct.literalIndexes.get(i)] = cols.get(tableStruct.literalNames.get(i));
					}
				}
				// Written after the field loops, so a table's OID position always takes the source
				// table's OID metadata.
				metaColumns[tableStruct.oidIndex]=cols.get("OID");
			}
			
			MetaSchemaTable st = new MetaSchemaTable();
			st.setKey(mq.getKey());
			st.setAutoGen(true);

			MetaSchemaColumnCollection cc = st.getColumnCollection();
			MetaSchemaColumn sc;
			
			sc = new MetaSchemaColumn();
			sc.setKey("OID");
			sc.setDataType(1010);
			cc.add(sc);
			
			sc = new MetaSchemaColumn();
			sc.setKey("VERID");
			sc.setDataType(1010);
			cc.add(sc);

			MetaColumn c;
			// Starts at 2 because the two fixed columns were already added above.
			for (int i = 2; i < len; i++) {
				c = metaColumns[i];
				sc = new MetaSchemaColumn();
				sc.setKey(columnNames[i]);
				sc.setDataType(c.getDataType());
				sc.setLength(c.getLength());
				sc.setPrecision(c.getPrecision());
				sc.setScale(c.getScale());
				cc.add(sc);
			}
			
			sc = new MetaSchemaColumn();
			// Slock is not in columnNames, so the schema has one column more than columnNames.
			sc.setKey("Slock");
			sc.setDataType(1010);
			cc.add(sc);

			schemaTable = st;
		}
		return schemaTable;
	}
	
	/**
	 * Copies each schema column, in the same order, into a persistent MetaColumn of a table keyed
	 * by the query key; it therefore includes Slock.
	 */
	public MetaTable getMetaTable() throws Throwable {
		if (metaTable == null) {
			MetaTable t = new MetaTable();
			t.setKey(mq.getKey());
			t.setPersist(true);

			MetaColumn c;
			for (Iterator<MetaSchemaColumn> it = this.getSchemaTable().getColumnCollection().iterator(); it.hasNext();) {
				MetaSchemaColumn sc = it.next();
				c = new MetaColumn();
				c.setKey(sc.getKey());
				c.setDataType(sc.getDataType());
				c.setLength(sc.getLength());
				c.setPrecision(sc.getPrecision());
				c.setScale(sc.getScale());
				c.setPersist(true);

				t.add(c);
			}
			
			metaTable=t;
		}
		return metaTable;
	}
	
	private String loadSql;
	/**
	 * Lists the schema columns in order and removes the trailing comma. For columns OID, VERID,
	 * T1_X and Slock on query key Q this gives "select OID,VERID,T1_X,Slock from Q". The schema
	 * always holds at least three columns, so the removed character is always a comma.
	 */
	public String getLoadSql() throws Throwable{
		if(loadSql==null) {
			StringBuilder sb=new StringBuilder(1024);
			sb.append("select ");
			for (Iterator<MetaSchemaColumn> it = getSchemaTable().getColumnCollection().iterator(); it.hasNext();) {
				MetaSchemaColumn sc = it.next();
				sb.append(sc.getKey()).append(",");
			}
			sb.deleteCharAt(sb.length()-1).append(" from ").append(mq.getKey());
			loadSql=sb.toString();
		}
		return loadSql;
	}
	
	private Object[] emptyValues;

	/**
	 * Builds once a row sized to columnNames, so it has no Slock slot, holding each source
	 * column's default. VERID is set to 0 and each table's OID position to 0L. The cached array
	 * itself is returned on every call.
	 */
	public Object[] getEmptyValues() throws Throwable {
		if (emptyValues == null) {
			int len = columnNames.length;
			Object[] objs = new Object[len];

			LinkedHashMapIgnoreCase<MetaColumn> cols;

			objs[1] = 0;// Verid

			for (MQTableStruct tableStruct : tableStructs) {
				cols = DataObjects.getInstance().getColumnsByTableName(tableStruct.tableName);
				if (tableStruct.fieldNames != null) {
					for (int i = 0, size = tableStruct.fieldNames.size(); i < size; i++) {
						objs[tableStruct.fieldIndexes.get(i)] = MQTableStruct
								.defaultValue(cols.get(tableStruct.fieldNames.get(i)));
					}
				}
				if (tableStruct.calcNames != null) {
					for (int i = 0, size = tableStruct.calcNames.size(); i < size; i++) {
						objs[tableStruct.calcIndexes.get(i)] = MQTableStruct
								.defaultValue(tableStruct.calcColumns.get(i));
					}
				}
				if (tableStruct.literalNames != null) {
					for (int i = 0, size = tableStruct.literalNames.size(); i < size; i++) {
						objs[tableStruct.literalIndexes.get(i)] = MQTableStruct
								.defaultValue(cols.get(tableStruct.literalNames.get(i)));
					}
				}
				// Set after the field loops, so this OID value replaces any default written to the
				// same position.
				objs[tableStruct.oidIndex] = 0L;// Oid
			}

			emptyValues = objs;
		}
		return emptyValues;
	}

}
