/*
 * Stage that rewrites a SELECT whose IN list exceeds a threshold into IN (subselect) over a
 * temporary table. execute parses the SQL and walks its select body with this visitor.
 * visit(InExpression) turns each oversized list into insert statements plus a delete keyed by one
 * tempid, then swaps the list for the subselect. visit(JdbcParameter) rebuilds the argument list
 * in visit order. execute then runs the inserts, the rewritten query through the interceptor, and
 * the deletes. Per-query state lives in instance fields that reset clears at each qualifying call,
 * so one instance handles one query at a time.
 */
package com.vellelia.yes.mid.dbmanager.interceptor.stage;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.ISqlExecuteInterceptor;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 超大IN语句处理Visitor
 */
public class LargeInToSubSelectStage<T> extends BaseExpressionVisitor implements ISqlProcessStage<T>  {

	private static final String T_SYS_DBTEMP = "sys_dbtemp";

	private static final String C_TEMPID = "tempid";
	private static final String C_VTAG = "vtag";

	private static final String C_VSTR = "vstr";
	private static final String C_VNUM = "vnum";

	private static final String S_TEMP_INSQL_VSTR = "select vstr from "+T_SYS_DBTEMP+" where "+C_TEMPID+"=?";
	private static final String S_TEMP_INSQL_VNUM = "select vnum from "+T_SYS_DBTEMP+" where "+C_TEMPID+"=?";
	private static final String S_TEMP_DELETESQL = "delete from "+T_SYS_DBTEMP+" where tempid=%?";

	/**
	 * Both lists are created lazily by their getters; null means no list was rewritten, and
	 * execute checks for it before running them.
	 */
	private ArrayList<SqlString> insertStatements = null;
	private ArrayList<SqlString> cleanupStatements = null;
	
	private boolean useTempTable = false;
	private QueryArguments arguments = null;
	/**
	 * tempArguments collects the arguments of the rewritten query. argIndex is the position in
	 * arguments of the last placeholder consumed, starting at -1 so the first increment reads
	 * index 0.
	 */
	private ArrayList<Object> tempArguments = new ArrayList<Object>();
	private int argIndex = -1;
	/**
	 * mode 1 and 4 batch rows into multi-row inserts; any other value gives one insert per row.
	 */
	private int mode = -1;
	private int threshold = 950;

	private LargeInToSubSelectStage(int mode, int threshold) {
		this.mode = mode;
		this.threshold = threshold;
	}

	private void reset(QueryArguments arguments) {
		this.useTempTable = false;
		this.arguments = arguments;
		this.tempArguments.clear();
		this.insertStatements = null;
		this.cleanupStatements = null;
		this.argIndex = -1;
	}

	@Override
	public T execute(PreparedStatement stmt, String sql, QueryArguments args, ISqlExecuteInterceptor<T> interceptor) throws Throwable {
		// Cheap check before parsing. With threshold 950, a query with 950 or more arguments or
		// SQL text of 950 or more characters is parsed; anything smaller passes straight on.
		if ((args != null && args.size() >= threshold) || sql.length() >= threshold) {
			reset(args);
			Statement stat = null;
			try {
				stat = SqlInfos.instance.parseSql(sql);
			} catch (JSQLParserException e) {
				return interceptor.execute(stmt, sql, args, true);
			}
			T r = null;
			if(stat instanceof Select) {
				((Select)stat).getSelectBody().accept(this);
				if(this.insertStatements!=null) {
					for(SqlString string:this.insertStatements) {
						interceptor.update(string.getSql(),string.getParameterListNotNull());
					}
				}
				if(this.useTempTable) {
					// The parsed statement was just rewritten in place, so the entry for the
					// original text is dropped from SqlInfos.
					SqlInfos.instance.remove(sql);
					String s1 = stat.toString();
					// The rewritten text needs a new statement and the rebuilt argument list,
					// since the original args no longer match its placeholders.
					stmt = interceptor.prepareStatement(s1);
					r = interceptor.execute(stmt, s1, new ListQueryArguments(null,this.tempArguments), true);
				}else {
					r = interceptor.execute(stmt, sql, args, true);
				}
				// Deletes run after the query returns, removing the rows tagged with each tempid.
				if(this.cleanupStatements!=null) {
					for(SqlString string:this.cleanupStatements) {
						interceptor.update(string.getSql(),string.getParameterListNotNull());
					}
				}
			}else {
				r = interceptor.execute(stmt, sql, args, true);
			}
			return r;
		} else {
			return interceptor.execute(stmt, sql, args, true);
		}
	}

	@Override
	public void visit(InExpression in) {
		if(in.getItemsList() instanceof ExpressionList) {
			List<Expression> expressions = ((ExpressionList)in.getItemsList()).getExpressions();
			int count = expressions.size(); 
			// Strictly more than threshold: with 950, a list of 950 items stays inline and a list
			// of 951 is moved to the temporary table.
			if(count > threshold) {
				// One tempid per rewritten list tags its inserted rows, the subselect parameter
				// and the delete.
				long tempid = System.currentTimeMillis();
				SqlString insertTemp = createInsertTemplate();
				boolean isNumber = true;
				for(int i=0;i<count;i++) {
					Object o = expressions.get(i);
					Object value = null;
					// A placeholder inside the list consumes the next caller argument but is not
					// copied to tempArguments, because its value goes into the temporary table
					// instead.
					if(o instanceof JdbcParameter) {
						this.argIndex++;
		        		Object arg = this.arguments.get(this.argIndex);
		        		value = arg;
					}else {
						value = toValue((Expression)o); 
					}
					// The subselect reads vnum only when every value is numeric; otherwise it
					// reads vstr, which holds every value.
					boolean rowIsNumber = StringUtil.isNumeric(value);
					isNumber = isNumber && rowIsNumber;
					if(this.mode != 4 && this.mode != 1) {
						// 每行单独一条insert语句
						appendValues(insertTemp,tempid, "", value, rowIsNumber);
						this.getInsertStatements().add(insertTemp);
						insertTemp = createInsertTemplate();
					} else {
						// 多行合并为一条insert语句，参数过多时拆分
						appendRow(insertTemp, tempid, "", value, rowIsNumber);
						// Each row adds four parameters, so a batch closes after the row that
						// takes it past 2000. Rows 1 to 501 give 2004 parameters, so 1200 values
						// produce inserts of 501, 501 and 198 rows.
						if((insertTemp.getParameterListNotNull().size())>2000) {
							this.getInsertStatements().add(insertTemp);
							insertTemp = createInsertTemplate();
						}
					}
				}
				// Flushes the last partial batch. In one-insert-per-row mode the template here is
				// always fresh and empty, so nothing is added.
				if(insertTemp.getParameterListNotNull().size()>0) {
					this.getInsertStatements().add(insertTemp);
				}
				this.getCleanupStatements().add(createDeleteTemp(tempid));
				replaceWithSubSelect(tempid, in, isNumber);
				this.useTempTable = true;
			}else {
				// Short lists stay inline, but their placeholders are still visited so that
				// argIndex and tempArguments stay aligned.
				in.getItemsList().accept(this);
			}
		}else {
			in.getItemsList().accept(this);
		}
	}

	@Override
	public void visit(JdbcParameter parameter) {
		// Each placeholder outside an oversized list is copied in visit order, which must match
		// the order of the caller's arguments.
		this.argIndex++;
		this.tempArguments.add(arguments.get(this.argIndex));
	}

	private void replaceWithSubSelect(long tempid, InExpression in, boolean isNumber) {	
		try {
			var str = isNumber ? S_TEMP_INSQL_VNUM : S_TEMP_INSQL_VSTR;
			PlainSelect selectBody = (PlainSelect)((Select) SqlInfos.instance.parseSql(str)).getSelectBody();
			SubSelect select = new SubSelect();
			select.setSelectBody(selectBody);
			in.setItemsList(select);
			// tempid is added at the point in visit order where the list stood, binding the
			// subselect's single placeholder.
			this.tempArguments.add(tempid);
		} catch (JSQLParserException e) {
			LogSvr.getInstance().error(e.getMessage(),e);
		}
	}
	
    private SqlString createInsertTemplate() {
    	return SqlString.format("insert into %s (%s,%s,%s,%s) values ",T_SYS_DBTEMP,C_TEMPID,C_VTAG,C_VNUM,C_VSTR);
    }
    
    private void appendRow(SqlString insert, long tempid, String vtag, Object value, boolean isNumber) {
    	if(insert.getParameterListNotNull().size() > 0) {
    		insert.append(",");
    	}
    	appendValues(insert,tempid, vtag, value, isNumber);
    }

    private void appendValues(SqlString insert, long tempid, String vtag, Object value, boolean isNumber) {
		insert.append("(");
		insert.appendPara(tempid);
		insert.append(",");
		insert.appendPara(vtag);
		insert.append(",");
		// Numbers go to vnum with their text also in vstr; other values go to vstr with vnum set to -1.
		if (isNumber) {
			insert.appendPara(value);
			insert.append(",");
			insert.appendPara(String.valueOf(value));
		}else {
			insert.appendPara(-1);
			insert.append(",");
			insert.appendPara(value);
		}
		insert.append(")");
    }
    
    private SqlString createDeleteTemp(long id) {
    	return SqlString.format(S_TEMP_DELETESQL, id);
    }
 
 
	private ArrayList<SqlString> getInsertStatements() {
    	if(insertStatements==null) {
    		insertStatements = new ArrayList<SqlString>();
    	}
		return insertStatements;
	}

	private ArrayList<SqlString> getCleanupStatements() {
    	if(this.cleanupStatements==null) {
    		cleanupStatements = new ArrayList<SqlString>();
    	}
		return cleanupStatements;
	}
    
    /**
     * Turns a literal list item into its Java value; any other expression kind falls back to its
     * SQL text.
     */
    private static Object toValue(Expression o) {
		Object value;
		if(o instanceof LongValue ) {
			value = ((LongValue)o).getValue(); 
		} else if(o instanceof DoubleValue ) {
			value = ((DoubleValue)o).getValue(); 
		}else if(o instanceof StringValue ) {
			value = ((StringValue)o).getValue();
		}else if(o instanceof DateValue ) {
			value = ((DateValue)o).getValue(); 
		}else if(o instanceof TimestampValue ) {
			value = ((TimestampValue)o).getValue();
		}else if(o instanceof TimeValue  ) {
			value = ((TimeValue)o).getValue();  
		}else {
			value = o.toString();
		}
		return value;
	}

    /**
	 * 创建实例
	 * @param mode 数据库类型
	 * @param threshold IN列表转为临时表子查询的阈值
	 * @return LargeInToSubSelectStage
	 */
	public static <T> LargeInToSubSelectStage<T> newInstance(int mode,int threshold) {
		return new LargeInToSubSelectStage<>(mode, threshold);
	}
	
	/**
	 * 创建实例
	 * @param mode 数据库类型
	 * @return LargeInToSubSelectStage
	 */
	public static <T> LargeInToSubSelectStage<T> newInstance(int mode) {
		return new LargeInToSubSelectStage<>(mode, 950);
	}
}
