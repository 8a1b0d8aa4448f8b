/*
 * Parses a materialized query's SELECT into one MQTableStruct per source table and caches the
 * result per query, together with the derived column list, schema table, meta table, load SQL and
 * empty row. The constructor calls parse, which reads the FROM table and each join, routes ON and
 * WHERE conditions into per-table filters and join links, and gives every select item, extra join
 * column and per-table OID a slot in one shared column list that starts with OID and VERID.
 * getSchemaTable, getEmptyValues and the other getters later read those per-table index lists back
 * to build the output layout, and each one fills its field lazily on its first call.
 * getMQTableStructs groups the structs of InitMaterializedQuery.mq by source table name.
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

/**
 * 物化查询表结构信息缓存
 */
public class MaterializedQueryStruct {

	/**
	 * Index from source table name, matched case-insensitively, to every MQTableStruct that reads
	 * from that table; it is built once, on the first getMQTableStructs call after
	 * InitMaterializedQuery.mq is set.
	 */
	private static HashMapIgnoreCase<List<MQTableStruct>> MQTableStructs;

    public static List<MQTableStruct> getMQTableStructs(String tableKey) throws Throwable {
    	// The map is built in a local and assigned only at the end, so an exception from getStruct
    	// leaves the field null and the next call tries again.
    	if (MQTableStructs == null) {
    		// With no materialized query configured there is nothing to index; null is returned
    		// and nothing is cached, so a later call can still build the map once mq is set.
    		if (InitMaterializedQuery.mq == null) {
    			return null;
    		}
    		HashMapIgnoreCase<List<MQTableStruct>> tmp = new HashMapIgnoreCase<List<MQTableStruct>>();
    		MaterializedQueryStruct struct = getStruct(InitMaterializedQuery.mq);
    		for (MQTableStruct tableStruct : struct.tables) {
    			String name = tableStruct.tableName;
    			// Several slots can share one table name, e.g. a self join of T AS A and T AS B
    			// puts two entries under T.
    			List<MQTableStruct> tableStructs = tmp.get(name);
    			if (tableStructs == null) {
    				tableStructs = new ArrayList<MQTableStruct>();
    				tmp.put(name, tableStructs);
    			}
    			tableStructs.add(tableStruct);
    		}
    		MQTableStructs = tmp;
    	}
    	
    	// Null for a table the query does not read.
    	List<MQTableStruct> result = MQTableStructs.get(tableKey);
    	return result;
    }

	/**
	 * Per-query memo of parsed structs keyed by the MetaMaterializedQuery object; the shown code
	 * never removes entries.
	 */
	private static Map<MetaMaterializedQuery, MaterializedQueryStruct> cache = new HashMap<MetaMaterializedQuery, MaterializedQueryStruct>();

    /**
     * Parsing happens only on a miss; if the constructor throws, put is never reached, so nothing
     * is stored for that query.
     */
    public static MaterializedQueryStruct getStruct(MetaMaterializedQuery mq) throws Throwable {
    	MaterializedQueryStruct result = cache.get(mq);
    	if (result == null) {
    		result = new MaterializedQueryStruct(mq);
    		cache.put(mq, result);
    	}
    	return result;
    }
    
    public final MetaMaterializedQuery mq;
    /**
     * One entry per FROM or JOIN table in SQL order, slot 0 being the FROM table.
     */
    final MQTableStruct[] tables;
    /**
     * Output column names in row order: OID and VERID, one per select item, join columns absent
     * from the select list, then per-table OIDs absent from it; every index kept in the table
     * structs points into this array.
     */
    public String[] columnNames;

    /**
     * Lazily built by getSchemaTable; getMetaTable and getLoadSql both derive from it.
     */
    private MetaSchemaTable schemaTable;
    private MetaTable metaTable;
    private String loadSql;
    /**
     * Lazily built row of per-column defaults returned by getEmptyValues.
     */
    private Object[] emptyValues;
    
    private MaterializedQueryStruct(MetaMaterializedQuery mq) throws Throwable {
    	this.mq = mq;
    	
    	List<String> allColumnNamesInSelect = new ArrayList<String>();
    	// parse assigns indexes from the list's current size as it appends, so the list is
    	// converted to columnNames only after parse returns.
    	this.tables = parse(this, mq, allColumnNamesInSelect);
    	columnNames = allColumnNamesInSelect.toArray(new String[allColumnNamesInSelect.size()]);
    }
    
    /**
     * Linear case-insensitive match on the real table name only, not the alias; in a self join the
     * first matching slot wins.
     */
    public MQTableStruct getTableStruct(String tableName) {
    	for (MQTableStruct tableStruct : tables) {
    		if (tableStruct.tableName.equalsIgnoreCase(tableName)) {
    			return tableStruct;
    		}
    	}

    	return null;
    }

    /**
     * 获取查询表分表信息集合
     * @return 查询表分表信息集合
     */
    public MQTableStruct[] getTableStructs() {
        // Returns the internal array itself, so a caller that writes to it changes this cached
        // struct.
        return tables;
    }
    
    // 解析sql返回具体每个表的MQTableStruct
    private static MQTableStruct[] parse(MaterializedQueryStruct mqStruct, MetaMaterializedQuery mq, List<String> allColumnNamesInSelect) throws Throwable {
        // 默认存储OID、VERID
        allColumnNamesInSelect.add("OID");
        // Slots 0 and 1 are reserved before any select item is seen, so the first select item gets
        // index 2; getSchemaTable and getEmptyValues depend on this layout.
        allColumnNamesInSelect.add("VERID");
        
    	String sql = mq.sql;
        Statement statement;
        // Only a single plain SELECT over real tables is accepted; each check below rejects
        // another shape with a RuntimeException that carries the SQL.
        statement = SqlInfos.instance.parseSql(sql);
        if (!(statement instanceof Select)) {
            throw new RuntimeException("物化查询表解析失败，不是查询语句，" + sql);
        }
        SelectBody selectBody = ((Select) statement).getSelectBody();
        if (!(selectBody instanceof PlainSelect)) {
            throw new RuntimeException("物化查询表解析失败，Sql不符合要求，可能有Union、Order等，" + sql);
        }
        PlainSelect select = (PlainSelect) selectBody;
        FromItem fromItem = select.getFromItem();
        if (!(fromItem instanceof Table)) {
            throw new RuntimeException("物化查询表解析失败，Sql不符合要求，不支持子查询，" + sql);
        }
        Table firstTable = (Table) fromItem;
        
        List<?> joins = select.getJoins();
        // A query without JOIN gives a null list, treated as zero joins, so tables has length 1.
        int joinSize = joins == null ? 0 : joins.size();
        // Slot 0 is always the FROM table and slot i+1 is the i-th join. The FROM table gets its
        // alias but no join type here.
        MQTableStruct[] tables = new MQTableStruct[joinSize + 1];
        tables[0] = new MQTableStruct(mqStruct, firstTable.getName());
        tables[0].tableAliasName = firstTable.getAlias();
        for (int i = 0; i < joinSize; i++) {
            Join join = (Join) joins.get(i);
            FromItem rightItem = join.getRightItem();
            if (!(rightItem instanceof Table)) {
                throw new RuntimeException("物化查询表解析失败，Sql不符合要求，不支持子查询，" + sql);
            }
            
            Table joinTable = (Table) rightItem;
            MQTableStruct tableStruct = new MQTableStruct(mqStruct, joinTable.getName());
            tables[i + 1] = tableStruct;
            
            tableStruct.tableAliasName = joinTable.getAlias();
            tableStruct.joinType = JoinType.getJoinType(join);
            
            // 解析On条件
            Expression onExpression = join.getOnExpression();
            // The ON clause is parsed with this join's struct as owner, so column = column
            // equalities become join links from it, while a column compared with a constant
            // becomes a filter on whichever table owns that column.
            parseConditionExpression(tableStruct, onExpression, tables, null);
        }

        Expression whereExpression = select.getWhere();
        // WHERE is parsed with no owner, so only column-to-constant filters pass; a column =
        // column comparison here matches no branch and ends in the unsupported-condition error.
        parseConditionExpression(null, whereExpression, tables, null);
        
        List<?> selectItems = select.getSelectItems();
        int size = selectItems.size();
        for (int i = 0; i < size; i++) {
        	// Each item's index is the list's current size, which is its final position because
        	// its name is appended at the end of this iteration.
        	SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItems.get(i);
        	String columnNameInSelect = selectExpressionItem.getAlias();
        	Expression expression = selectExpressionItem.getExpression(); 
        	if (expression instanceof Column) {
        		MQTableStruct tableStruct = getTableStructByColumn(tables, (Column) expression);
        		String columnName = ((Column) expression).getColumnName();
        		
    			// Records the source column and its output index on the owning table, so values
    			// can later be placed by position.
    			tableStruct.addSelectColumn(columnName, allColumnNamesInSelect.size());
    			
    			// 无别名的就等于表名+列名
    			if (columnNameInSelect == null) {
    				// E.g. an unaliased A.Amount, where A is an alias of table Order_H, is named
    				// Order_H_Amount, since the real table name is used rather than the alias.
    				columnNameInSelect = tableStruct.tableName + "_" + columnName;
    			}
        	} else {
        		// 公式处理
        		RefObject<MQTableStruct> tableStructRef = new RefObject<MQTableStruct>(null);
        		RefObject<MetaColumn> lastMetaColumnRef = new RefObject<MetaColumn>(null);
        		// The formula belongs to the single table its columns come from, and its type is
        		// the one reported by the last column met during the walk.
        		String formula = parseSelectExpression(tableStructRef, expression, tables, lastMetaColumnRef);
        		tableStructRef.getValue().addSelectFormula(formula, allColumnNamesInSelect.size(), lastMetaColumnRef.getValue());
    			
    			// 无别名的就等于表名+列索引
    			if (columnNameInSelect == null) {
    				// Uses the output index, e.g. an unaliased formula as the third select item on
    				// table T gets index 4 (slots 0 and 1 are reserved) and the name T_4.
    				columnNameInSelect = tableStructRef.getValue().tableName + "_" + allColumnNamesInSelect.size();
    			}
        	}
			allColumnNamesInSelect.add(columnNameInSelect);
        }
        
        // 将连接对象中的列，没有出现在查询项中的，附加进去
		processJoinColumnNotInSelect(tables, allColumnNamesInSelect);
		
		// 将各表的OID字段也附加进来
		processOIDColumn(tables, allColumnNamesInSelect);
		
        return tables;
    }

    /**
     * 解析Select列的表达式，返回可计算公式
     * @param tableStructRef
     * @param exp
     * @param tableStructs
     * @param returnMetaColumnRef
     * @return 可计算公式
     * @throws Throwable 
     */
    private static String parseSelectExpression(RefObject<MQTableStruct> tableStructRef, Expression exp, MQTableStruct[] tableStructs, RefObject<MetaColumn> returnMetaColumnRef) throws Throwable {
    	// Shared buffer that the recursive overload writes the whole formula into.
    	StringBuilder sb = new StringBuilder(256);
    	
    	parseSelectExpression(sb, tableStructRef, exp, tableStructs, returnMetaColumnRef);
    	
    	// A formula built only from literals, e.g. 1+2, never sets the owning table, so it is
    	// rejected here after the walk.
    	if (tableStructRef.getValue() == null) {
    		throw new RuntimeException("物化查询表解析失败，查询表达式不支持纯常量，" + exp.toString());
    	}
    	return sb.toString();
    }

    /**
     * 解析Select列的表达式，返回可计算公式，具体循环内容
     * @param sb
     * @param tableStructRef
     * @param exp
     * @param tableStructs
     * @param returnMetaColumnRef 
     * @throws Throwable 
     */
	private static void parseSelectExpression(StringBuilder sb, RefObject<MQTableStruct> tableStructRef, Expression exp, MQTableStruct[] tableStructs, RefObject<MetaColumn> returnMetaColumnRef) throws Throwable {
		// Writes the formula text operand by operand in tree order; the first column seen fixes
		// the owning table, and a column from any other table aborts the parse.
		if (exp instanceof Column) {
    		MQTableStruct tableStruct = getTableStructByColumn(tableStructs, (Column) exp);
    		if (tableStructRef.getValue() == null) {
    			tableStructRef.setValue(tableStruct);
    		} else if (tableStructRef.getValue() != tableStruct) {
    			// 出现不同表，不支持
                throw new RuntimeException("物化查询表解析失败，查询表达式不支持跨表查询，" + exp.toString());
    		}
    		
    		String columnName = ((Column) exp).getColumnName();

    		// The type reported for the whole formula is overwritten at each column, so for A*B it
    		// ends as B's MetaColumn.
    		MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(tableStruct.tableName).get(columnName);
    		returnMetaColumnRef.setValue(metaColumn);
    		
    		sb.append(columnName);
    		
    		// 必须要记录
    		tableStruct.addSelectColumnForFormula(columnName);
    	} else if (exp instanceof LongValue) {
    		// Literals are copied using the parser's own text for the node.
    		sb.append(exp.toString());
    	} else if (exp instanceof DoubleValue) {
    		sb.append(exp.toString());
    	} else if (exp instanceof StringValue) {
    		sb.append(exp.toString());
    	} else if (exp instanceof Addition) {
    		Addition addition = (Addition)exp;
    		parseSelectExpression(sb, tableStructRef, addition.getLeftExpression(), tableStructs, returnMetaColumnRef);
    		sb.append("+");
    		parseSelectExpression(sb, tableStructRef, addition.getRightExpression(), tableStructs, returnMetaColumnRef);
    	} else if (exp instanceof Subtraction) {
    		Subtraction subtraction = (Subtraction)exp;
    		parseSelectExpression(sb, tableStructRef, subtraction.getLeftExpression(), tableStructs, returnMetaColumnRef);
    		sb.append("-");
    		parseSelectExpression(sb, tableStructRef, subtraction.getRightExpression(), tableStructs, returnMetaColumnRef);
    	} else if (exp instanceof InverseExpression) {
    		// Unary minus writes a bare "-" before its operand; grouping such as -(A+B) is kept
    		// only through the Parenthesis node inside.
    		sb.append("-");
    		parseSelectExpression(sb, tableStructRef, ((InverseExpression) exp).getExpression(), tableStructs, returnMetaColumnRef);
    	} else if (exp instanceof Multiplication) {
    		Multiplication multiplication = (Multiplication)exp;
    		parseSelectExpression(sb, tableStructRef, multiplication.getLeftExpression(), tableStructs, returnMetaColumnRef);
    		sb.append("*");
    		parseSelectExpression(sb, tableStructRef, multiplication.getRightExpression(), tableStructs, returnMetaColumnRef);
    	} else if (exp instanceof Division) {
    		Division division = (Division)exp;
    		parseSelectExpression(sb, tableStructRef, division.getLeftExpression(), tableStructs, returnMetaColumnRef);
    		sb.append("/");
    		parseSelectExpression(sb, tableStructRef, division.getRightExpression(), tableStructs, returnMetaColumnRef);
    	} else if (exp instanceof Parenthesis) {
    		// Binary operators are written without brackets, so reproducing the SQL's parentheses
    		// is what keeps precedence, e.g. (A+B)*C stays (A+B)*C rather than A+B*C.
    		sb.append("(");
    		parseSelectExpression(sb, tableStructRef, ((Parenthesis)exp).getExpression(), tableStructs, returnMetaColumnRef);
    		sb.append(")");
    	} else if (exp instanceof CaseExpression) {
    		CaseExpression caseExpression = (CaseExpression)exp;
    		List<?> whenClauses = caseExpression.getWhenClauses();
    		// Only a CASE with exactly one WHEN maps to IIF(cond,then,else); e.g. CASE WHEN A=1
    		// THEN B ELSE 0 END becomes IIF(A==1,B,0).
    		if (whenClauses.size() != 1) {
                throw new RuntimeException("物化查询表解析失败，查询表达式解析失败，" + exp.toString());
    		}
    		WhenClause whenClause = (WhenClause) whenClauses.get(0);
    		sb.append("IIF(");
    		parseSelectExpression(sb, tableStructRef, whenClause.getWhenExpression(), tableStructs, returnMetaColumnRef);
    		sb.append(",");
    		parseSelectExpression(sb, tableStructRef, whenClause.getThenExpression(), tableStructs, returnMetaColumnRef);
    		sb.append(",");
    		parseSelectExpression(sb, tableStructRef, caseExpression.getElseExpression(), tableStructs, returnMetaColumnRef);
    		sb.append(")");
    	} else if (exp instanceof EqualsTo) {
    		EqualsTo equalsTo = (EqualsTo)exp;
    		parseSelectExpression(sb, tableStructRef, equalsTo.getLeftExpression(), tableStructs, returnMetaColumnRef);
    		// SQL = becomes ==; no other comparison operator is accepted inside a select formula.
    		sb.append("==");
    		parseSelectExpression(sb, tableStructRef, equalsTo.getRightExpression(), tableStructs, returnMetaColumnRef);
		} else {
			// Any other node, such as a function call or a < comparison, is rejected with its SQL
			// text.
			throw new RuntimeException("物化查询表解析失败，查询表达式解析失败，" + exp.toString());
		}
	}

    // 解析条件树，提取连接条件和字段条件
    private static void parseConditionExpression(MQTableStruct tableStruct, Expression expression, MQTableStruct[] tableStructs, Boolean isAndOr) throws Throwable {
    	// tableStruct is the join being parsed, null for WHERE, and isAndOr records the enclosing
    	// connective: TRUE under AND, FALSE under OR, null at top level; an absent ON or WHERE
    	// clause is skipped.
    	if (expression == null) {
    		return;
    	}

    	// Brackets are looked through with the same owner and connective, so (A.X = 1) is handled
    	// like A.X = 1.
    	if (expression instanceof Parenthesis) {
            parseConditionExpression(tableStruct, ((Parenthesis) expression).getExpression(), tableStructs, isAndOr);
            return;
    	} else if (expression instanceof BinaryExpression) {
    		BinaryExpression binaryExp = (BinaryExpression) expression;
    		
    		Expression leftExp = binaryExp.getLeftExpression();
    		Expression rightExp = binaryExp.getRightExpression();
    		
    		// With the constant on the left the operator is mirrored, e.g. 0 < OID maps MinorThan
    		// to code 6, swapped to 4 (GreaterThan), and is stored as OID > 0.
    		if (isConstant(leftExp) && rightExp instanceof Column) {
    			// 左边是常量，右边是字段，比如 0 < OID
        		Column column = (Column) rightExp;
        		MQTableStruct processTableStruct = getTableStructByColumn(tableStructs, column);
        		processTableStruct.addExpression(column.getColumnName(), getLeftRightExchangeBinaryOp(getBinaryOp(binaryExp)), getConstantValue(leftExp));
        		return;
    		} else if (isConstant(rightExp) && leftExp instanceof Column) {
        		Column column = (Column) leftExp;
        		MQTableStruct processTableStruct = getTableStructByColumn(tableStructs, column);
        		// Column on the left, constant on the right: stored as written, e.g. Amount >= 10
        		// is code 1 with value 10L on Amount's table.
        		processTableStruct.addExpression(column.getColumnName(), getBinaryOp(binaryExp), getConstantValue(rightExp));
        		return;
    		} else if (tableStruct != null && leftExp instanceof Column && rightExp instanceof Column && (binaryExp instanceof EqualsTo)) {
    			// 出现连接条件, 通过名称连接
        		Column leftColumn = (Column) leftExp;
        		Table  leftTable = leftColumn.getTable();
				MQTableStruct leftTableStruct = getTableStructByColumn(tableStructs, leftColumn);
        		Column rightColumn = (Column) rightExp;
        		Table rightTable = rightColumn.getTable();
				MQTableStruct rightTableStruct = getTableStructByColumn(tableStructs, rightColumn);
				
				// The link is stored on the join being parsed, with its own column first; if
				// neither side belongs to that join the branch does not return and the condition
				// ends in the unsupported-condition error.
				if (leftTableStruct == tableStruct) {
					MQJoinStruct joinStruct = new MQJoinStruct(leftColumn.getColumnName(), rightTableStruct.tableName, rightColumn.getColumnName());
					// Under an OR, e.g. ON A.X = B.X OR A.Y = B.Y, both links go to the OR list;
					// at top level or under AND they go to the AND list.
					if (isAndOr != null && isAndOr != Boolean.TRUE) {
						tableStruct.addOrJoinStruct(joinStruct);
					} else {
						tableStruct.addAndJoinStruct(joinStruct);
					}
					// The other table also records the link, and processJoinColumnNotInSelect
					// later uses that record to give the joined column an output index.
					rightTableStruct.addRefJoinStruct(joinStruct);
					return;
				} else if (rightTableStruct == tableStruct) {
					MQJoinStruct joinStruct = new MQJoinStruct(rightColumn.getColumnName(), leftTableStruct.tableName, leftColumn.getColumnName());
					if (isAndOr != null && isAndOr != Boolean.TRUE) {
						tableStruct.addOrJoinStruct(joinStruct);
					} else {
						tableStruct.addAndJoinStruct(joinStruct);
					}
					leftTableStruct.addRefJoinStruct(joinStruct);
					return;
				}
    		} else {
        		// An AND directly under an OR fails this test and falls through to the error, so A
        		// OR (B AND C) is rejected, while OR under AND and OR under OR are accepted.
        		if (expression instanceof AndExpression && isAndOr != Boolean.FALSE) {
        			AndExpression andExpression = (AndExpression) expression;
                    parseConditionExpression(tableStruct, andExpression.getLeftExpression(), tableStructs, Boolean.TRUE);
                    parseConditionExpression(tableStruct, andExpression.getRightExpression(), tableStructs, Boolean.TRUE);
                    return;
            	} else if (expression instanceof OrExpression) {
        			OrExpression orExpression = (OrExpression) expression;
                    parseConditionExpression(tableStruct, orExpression.getLeftExpression(), tableStructs, Boolean.FALSE);
                    parseConditionExpression(tableStruct, orExpression.getRightExpression(), tableStructs, Boolean.FALSE);
                    return;
            	}
    		}
    	}
        // Reached by non-binary nodes such as IS NULL or IN, and by binary shapes that none of the
        // branches above accept.
        throw new RuntimeException("物化查询表解析失败，不支持的条件表达式，" + expression.toString());
    }

    private static boolean isConstant(Expression exp) {
    	// Only integer, decimal and string literals count; a NULL literal therefore leaves a
    	// comparison like X = NULL unsupported.
    	return (exp instanceof LongValue) || (exp instanceof DoubleValue) || (exp instanceof StringValue);
    }
    
    private static Object getConstantValue(Expression exp) {
    	if (exp instanceof LongValue) {
    		// Integers keep the parser's long value, decimals become BigDecimal through
    		// TypeConvertor, and strings keep their parsed value.
    		return ((LongValue) exp).getValue();
    	} 
    	if (exp instanceof DoubleValue) {
    		 return TypeConvertor.toBigDecimal(Double.valueOf(((DoubleValue) exp).getValue()));
    	}
    	if (exp instanceof StringValue) {
    		 return ((StringValue) exp).getValue();
    	}
    	
    	throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + exp.toString());
    }
    
    // 比较运算符编码
    private static int getBinaryOp(BinaryExpression exp) {
    	// Maps each comparison class to the code passed to addExpression: = is 2, <> is 5, > is 4,
    	// >= is 1, < is 6, <= is 3; any other binary operator is rejected.
    	if (exp instanceof EqualsTo) return 2;
    	if (exp instanceof NotEqualsTo) return 5;
    	if (exp instanceof GreaterThan) return 4;
    	if (exp instanceof GreaterThanEquals) return 1;
    	if (exp instanceof MinorThan) return 6;
    	if (exp instanceof MinorThanEquals) return 3;
    	
    	throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + exp.toString());
    }

    // 表左右互换，符号也要左右互换
    private static int getLeftRightExchangeBinaryOp(int op) {
    	// Mirrors a code for swapped operands: >= and <= trade places (1 and 3), as do > and < (4
    	// and 6); = and <> read the same both ways and pass through.
    	switch (op) {
    	case 1: return 3;
    	case 3: return 1;
    	case 4: return 6;
    	case 6: return 4;
    	}
    	return op;
    }
    
    private static void processJoinColumnNotInSelect(MQTableStruct[] tableStructs, List<String> allColumnNamesInSelect) {
		// Gives every column that another table joins on an output index: reuses the index if the
		// column is already selected, otherwise appends TableName_Column and records it on the
		// table.
		for (MQTableStruct tableStruct : tableStructs) {
			if (tableStruct.refJoinStructs != null) {
				for (MQJoinStruct joinStruct : tableStruct.refJoinStructs) {
					String refColumnName = joinStruct.joinColumnName;
					int columnIndex = tableStruct.getColumnIndex(refColumnName);
					if (columnIndex < 0) {
						String columnNameInSelect = tableStruct.tableName + "_" + refColumnName;
						allColumnNamesInSelect.add(columnNameInSelect);
						columnIndex = allColumnNamesInSelect.size() - 1;
						tableStruct.addJoinColumnsNotInSelectItem(refColumnName, columnIndex);
					}
					// Set for every referencing link, whether the index was found or newly
					// appended.
					joinStruct.joinColumnIndexInSelect = columnIndex;
				}
			}
		}
    }
    
    private static void processOIDColumn(MQTableStruct[] tableStructs, List<String> allColumnNamesInSelect) {
		for (MQTableStruct tableStruct : tableStructs) {
			// E.g. for tables T1 and T2 with no OID selected, T1_OID and then T2_OID are appended
			// in table order.
			int columnIndex = tableStruct.getColumnIndex("OID");
			if (columnIndex < 0) {
				String columnNameInSelect = tableStruct.tableName + "_" + "OID";
				allColumnNamesInSelect.add(columnNameInSelect);
				columnIndex = allColumnNamesInSelect.size() - 1;
			}
			tableStruct.oidColumnIndexInQuery = columnIndex;
		}
    }

    // 通过字段，获取所在的表解析
	private static MQTableStruct getTableStructByColumn(MQTableStruct[] tableStructs, Column column) throws Throwable {
		// Qualified columns resolve by table name or alias; an unqualified one is searched across
		// all tables and must be found in no more than one, else parsing fails asking for a table
		// name.
		Table table = column.getTable();
		MQTableStruct result = null;
		if (table == null) {
			String columnName = column.getColumnName();
			for (int i = 0, size = tableStructs.length; i < size; i++) {
				MQTableStruct tableStruct = tableStructs[i];
				if (tableStruct.hasColumn(columnName)) {
					if (result != null) {
                		throw new RuntimeException("物化查询表解析失败，查询字段" + columnName + "需指定表名。");
					}
					result = tableStruct;
				}
			}
		} else {
			result = getTableStructByTableName(tableStructs, table.toString());
		}
		
		return result;
	}
	
	/**
	 * 根据表名称或别名，获取物化查询中对应的表信息
	 * @param tableStructs
	 * @param tableName
	 * @return 对应的表信息，找不到时为null
	 */
	private static MQTableStruct getTableStructByTableName(MQTableStruct[] tableStructs, String tableName) {
		for (int i = 0, size = tableStructs.length; i < size; i++) {
			MQTableStruct tableStruct = tableStructs[i];
			// Name and alias are both compared, so FROM T AS A lets either T.Col or A.Col resolve
			// to this slot.
			if (tableName.equalsIgnoreCase(tableStruct.tableName) || tableName.equalsIgnoreCase(tableStruct.tableAliasName)) {
				return tableStruct;
			}
		}
		return null;
	}
	
	public MetaSchemaTable getSchemaTable() throws Throwable {
		if (schemaTable == null) {
			// Scatters each table's index lists into one type array aligned with columnNames, then
			// emits OID, VERID, the derived columns and a trailing Slock column.
			int columnSize = this.columnNames.length;
	        MetaColumn[] types = new MetaColumn[columnSize];
			// 从selectColumns与selectFormulas中反取对应的表类型信息
			MQTableStruct[] tables = this.tables;
			for (MQTableStruct tableStruct : tables) {
				LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableStruct.tableName);
				
				if (tableStruct.selectColumns != null) {
					for (int i = 0, size = tableStruct.selectColumns.size(); i < size; i++) {
						int columnIndex = tableStruct.selectColumnIndexes.get(i);
						types[columnIndex] = columns.get(tableStruct.selectColumns.get(i));
					}
				}
				if (tableStruct.selectFormulas != null) {
					for (int i = 0, size = tableStruct.selectFormulas.size(); i < size; i++) {
						int columnIndex = tableStruct.selectFormulaColumnIndexes.get(i);
						types[columnIndex] = tableStruct.selectFormulaColumnTypes.get(i);
					}
				}
				if (tableStruct.joinColumnsNotInSelectItem != null) {
					for (int i = 0, size = tableStruct.joinColumnsNotInSelectItem.size(); i < size; i++) {
						int columnIndex = tableStruct.joinColumnExtendColumnIndexes.get(i);
						types[columnIndex] = columns.get(tableStruct.joinColumnsNotInSelectItem.get(i));
					}
				}
				// Written after the lists above, so an OID slot shared with a selected column ends
				// with the source OID column's type.
				types[tableStruct.oidColumnIndexInQuery] = columns.get("OID");
			}
	        
			MetaSchemaTable result = new MetaSchemaTable();
	        result.setKey(mq.getKey());
	        result.setAutoGen(true);
	        
	        // 构建MetaSchemaColumn并添加到列集合中，顺序必须与columnNames一致
	        MetaSchemaColumnCollection metaSchemaColumnCollection = result.getColumnCollection();
	        
	        // 系统默认字段
	        MetaSchemaColumn column = new MetaSchemaColumn();
	        column.setKey("OID");
	        // OID and VERID take a fixed data type code rather than one read from a source table.
	        column.setDataType(1010);
	        metaSchemaColumnCollection.add(column);
	
	        column = new MetaSchemaColumn();
	        column.setKey("VERID");
	        column.setDataType(1010);
	        metaSchemaColumnCollection.add(column);
	        
	        // Starts at 2 because slots 0 and 1 are the fixed OID and VERID columns added above;
	        // every later slot takes its type and sizes from the array filled in the loop.
	        for (int i = 2; i < columnSize; i++) {
	        	MetaColumn type = types[i];
	            column = new MetaSchemaColumn();
	            column.setKey(this.columnNames[i]);
	            column.setDataType(type.getDataType());
	            column.setLength(type.getLength());
	            column.setPrecision(type.getPrecision());
	            column.setScale(type.getScale());
	            metaSchemaColumnCollection.add(column);
	        }
	        
	        // Slock comes after all query columns, so it is the last schema column and has no
	        // entry in columnNames or in the empty row.
	        column = new MetaSchemaColumn();
	        column.setKey("Slock");
	        column.setDataType(1010);
	        metaSchemaColumnCollection.add(column);
	        
	        this.schemaTable = result;
		}
        return this.schemaTable;
	}
	
	public MetaTable getMetaTable() throws Throwable {
		if (metaTable == null) {
			// Copies each schema column, Slock included, into a persisted MetaColumn in the same
			// order.
			MetaTable tmp = new MetaTable();
	        tmp.setKey(mq.getKey());
	        tmp.setPersist(true);
			MetaSchemaTable schemaTable = getSchemaTable();
	        for (MetaSchemaColumn metaSchemaColumn : schemaTable.getColumnCollection()) {
	            MetaColumn metaColumn = new MetaColumn();
	            metaColumn.setKey(metaSchemaColumn.getKey());
	            metaColumn.setDataType(metaSchemaColumn.getDataType());
	            metaColumn.setLength(metaSchemaColumn.getLength());
	            metaColumn.setPrecision(metaSchemaColumn.getPrecision());
	            metaColumn.setScale(metaSchemaColumn.getScale());
	            metaColumn.setPersist(true);
	            tmp.add(metaColumn);
	        }
	        metaTable = tmp;
		}
        return metaTable;
	}

	public String getLoadSql() throws Throwable {
		if (loadSql == null) {
			StringBuilder sb = new StringBuilder(1024);
	        sb.append("select ");
			MetaSchemaTable schemaTable = getSchemaTable();
	        for (MetaSchemaColumn metaColumn : schemaTable.getColumnCollection()) {
	            sb.append(metaColumn.getKey()).append(",");
	        }
	        // Drops the trailing comma and reads from the table named by the query key, e.g.
	        // select OID,VERID,T_Amount,Slock from the key's table.
	        sb.deleteCharAt(sb.length() - 1).append(" from ").append(this.mq.getKey());
	        loadSql = sb.toString();
		}
        return loadSql;
	}
	
	/**
	 * 空值缓存
	 * @return 各列的空值
	 * @throws Throwable 
	 */
	public Object[] getEmptyValues() throws Throwable {
		if (emptyValues == null) {
			Object[] tmp = new Object[columnNames.length];
			// VERID defaults to 0; the other slots are filled by type through the same index lists
			// that getSchemaTable reads.
			tmp[1] = 0; // VERID
			
			// 从selectColumns与selectFormulas中反取对应的表类型信息
			MQTableStruct[] tables = this.tables;
			for (MQTableStruct tableStruct : tables) {
				LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableStruct.tableName);
				
				if (tableStruct.selectColumns != null) {
					for (int i = 0, size = tableStruct.selectColumns.size(); i < size; i++) {
						int columnIndex = tableStruct.selectColumnIndexes.get(i);
						tmp[columnIndex] = MQTableStruct.getEmptyValue(columns.get(tableStruct.selectColumns.get(i)));
					}
				}
				if (tableStruct.selectFormulas != null) {
					for (int i = 0, size = tableStruct.selectFormulas.size(); i < size; i++) {
						int columnIndex = tableStruct.selectFormulaColumnIndexes.get(i);
						tmp[columnIndex] = MQTableStruct.getEmptyValue(tableStruct.selectFormulaColumnTypes.get(i));
					}
				}
				if (tableStruct.joinColumnsNotInSelectItem != null) {
					for (int i = 0, size = tableStruct.joinColumnsNotInSelectItem.size(); i < size; i++) {
						int columnIndex = tableStruct.joinColumnExtendColumnIndexes.get(i);
						tmp[columnIndex] = MQTableStruct.getEmptyValue(columns.get(tableStruct.joinColumnsNotInSelectItem.get(i)));
					}
				}
				// Each table's OID slot defaults to 0L, overriding any empty value written for a
				// selected OID column.
				tmp[tableStruct.oidColumnIndexInQuery] = 0L;
			}
			emptyValues = tmp;
		}
        return emptyValues;
	}
	
}
