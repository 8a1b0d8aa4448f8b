/*
 * Checks whether SQL statements and filter fragments compare columns with JDBC parameters (?)
 * rather than with literal values. checkSelectSQL parses a statement, checks its LIMIT values,
 * recurses into FROM and JOIN subqueries and INSERT value lists, then walks the WHERE tree through
 * sqlParametric. sqlParametric records a failure by clearing the thread-local flag, and
 * isSqlCorrect then caches passing SQL in CheckedSql.sqlList or logs or throws according to the
 * shared checkModel. checkFilter runs the same walk on a bare condition and leaves the flag for
 * errorLog, errorConditionLog or errorMapFunctionLog to read, so those must run afterwards on the
 * same thread.
 */
package net.dallatro.jsqlparser.expression.operators;

import com.vellelia.yes.mid.dbcache.parsedsql.CheckedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedDelete;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedInsert;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedOther;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSqls;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedUpdate;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides you a possibility to check an SqlEx.<br>
 */
public class SqlParametricCheck {

	private static Logger logger = LoggerFactory.getLogger(SqlParametricCheck.class);

	/**
	 * Result of the last check on the current thread. The checks set it to true on entry and set it
	 * to false when they find a literal where a parameter is expected. Each thread keeps its own
	 * value, so concurrent checks on different threads do not share one result.
	 */
	public static ThreadLocal<Boolean> flag = ThreadLocal.withInitial(() -> true);
	
	/**
	 * Set to true when a subquery is checked by recursion or an IN subquery fails, and read by
	 * isSqlCorrect and errorLog: while it is true a failure is logged even outside "log" mode and
	 * is never thrown in "error" mode; checkSelectSQL resets it only after isSqlCorrect returns
	 * normally.
	 */
	public static ThreadLocal<Boolean> hasSubSelect = ThreadLocal.withInitial(() -> false);
	
	/**
	 * Shared by all threads and changed through setCheckModel; "ignore" skips checkSelectSQL,
	 * "log" reports failures once each, "error" throws a Throwable, and any other value neither
	 * logs nor throws except through hasSubSelect.
	 */
	private static String checkModel = "log";
	
	/**
	 * Stack frames whose text contains any of these fragments are left out of the call stack that
	 * isSqlCorrect logs.
	 */
	private static List<String> list = Arrays.asList("GeneralDBManager","StatementWithLog","PreparedStatementWithLog","MultiDBPreparedStatement","SqlParametricCheck","RichDocumentContext","EntityContextAction","EntityContext","TableEntityManager","NativeMethodAccessorImpl");
	
	public SqlParametricCheck() {}


	/**
	 * To parse string 
	 * 
	 * @see PlainSelect
	 * @param SqlEx Select SqlEx
	 * @throws Throwable 
	 */
	public static void checkSelectSQL(String SqlEx) throws Throwable {
		// Nested calls for subqueries also reset the flag here, and when they finish normally
		// isSqlCorrect leaves it true again, so each subquery is judged and reported as its own
		// statement.
		flag.set(true);
		// Skipped statements leave the flag true; a null argument throws here, outside the try
		// block.
		if(checkModel.equals("ignore") || SqlEx.contains("YBS_DataLog")){
			return;
		}else if(CheckedSql.sqlList.contains(SqlEx)){
			return;
		}else {
			// Any Exception from parsing or casting is swallowed, so such SQL is neither cached
			// nor reported; only the Throwable thrown by isSqlCorrect in "error" mode leaves this
			// method.
			try {
				CheckedSql.sqlList.removeAll(Collections.singleton(null));
				// Parsing uses the lowercased text, while the cache and the error list keep the
				// original text.
				ParsedSql parsed = ParsedSqls.getInstance().createParsedSql(SqlEx.toLowerCase());
				
				Expression where = null;
				
				if(parsed instanceof ParsedSelect) {
					
					Statement statement = parsed.getStatement();
					if(statement instanceof Select) {
						// A select whose body is a Union is not a PlainSelect, so this cast throws
						// and the catch below ends the check silently.
						PlainSelect selectBody = (PlainSelect)((Select)statement).getSelectBody();
						Limit limt = selectBody.getLimit();
						// When both the offset and the row count report positive values, each must
						// come from a JDBC parameter; a missing parameter object on either side
						// fails the statement.
						if(limt!=null&&limt.getOffset()>0&&limt.getRowCount()>0){
							JdbcParameter offset = limt.getOffsetJdbcParameterValue();
							JdbcParameter rowCount = limt.getRowCountJdbcParameterValue();
							if(offset==null||rowCount==null){
								flag.set(false);
							}
						}else if(limt!=null&&limt.getRowCount()>0){
							JdbcParameter rowCount = limt.getRowCountJdbcParameterValue();
							if(rowCount==null){
								flag.set(false);
							}
						}
						FromItem fromItem = selectBody.getFromItem();
						// Each PlainSelect inside a UNION subquery is checked on its own with
						// hasSubSelect set, while a plain subquery is checked without setting it,
						// so its failure follows checkModel as a top-level one would.
						if(!(fromItem instanceof Table)&&fromItem instanceof SubSelect){
							SubSelect subselect = (SubSelect)fromItem;
							SelectBody subselectBody = subselect.getSelectBody();
							if(((SubSelect)fromItem).getSelectBody() instanceof Union){
								List<?> plainSelects = ((Union) subselectBody).getPlainSelects();
								for(Object sel:plainSelects){
									if(sel instanceof PlainSelect){
										hasSubSelect.set(true);
										checkSelectSQL(sel.toString());
									}
								}
							}else{
								String s = subselectBody.toString();
								checkSelectSQL(s);
							}
						}
						// Subqueries on the right side of a JOIN are checked by recursion on their
						// text, with hasSubSelect set.
						if(selectBody.getJoins()!=null&&selectBody.getJoins().size()>0){
							List<?> joinList = selectBody.getJoins();
							for(Object join:joinList){
								if(join instanceof Join){
									FromItem froms = ((Join)join).getRightItem();
									if(froms instanceof SubSelect){
										String s = ((SubSelect)froms).getSelectBody().toString();
										hasSubSelect.set(true);
										checkSelectSQL(s);
									}
								}
							}
						}
					}
					where = parsed.getWhereClause();
					sqlParametric(where);
				
				} else if(parsed instanceof ParsedDelete) {
					
					where = parsed.getWhereClause();
					sqlParametric(where);
					
				} else if(parsed instanceof ParsedUpdate) {
					
					where = parsed.getWhereClause();
					sqlParametric(where);
					
				} else if(parsed instanceof ParsedInsert) {	
					// Only a VALUES list is checked; other item lists are not inspected.
					ItemsList items = ((Insert)parsed.getStatement()).getItemsList();
					if(items instanceof ExpressionList){
						ExpressionList es = (ExpressionList)items;
						List<?> expressions = es.getExpressions();
						checkExpressionList(expressions);
					}
				}
				// In "error" mode a failure throws from here, and the reset of hasSubSelect below
				// is then skipped.
				isSqlCorrect(SqlEx);
				hasSubSelect.set(false);
			} catch (Exception e) {}
		}
	}

	/**
	 * Wraps the condition in a SELECT on a dummy table so it parses as a WHERE clause; e.g.
	 * "status = 1" compares a column with a literal, clears the flag and returns false, while an
	 * unparsable condition, a missing WHERE or any Exception returns true.
	 */
	public static boolean checkFilter(String SqlEx) throws Throwable{
		flag.set(true);
		try {
			String temp = new StringBuilder("Select * from temp Where ").append(SqlEx).toString();
			ParsedSql parsed = ParsedSqls.getInstance().getParsedSql(temp);
			if(parsed == null)
				return true;
			Expression where = parsed.getWhereClause();
			if (where == null)
				return true;

			CheckedSql.sqlList.removeAll(Collections.singleton(null));
			// Matches the WHERE text against the pass cache, though this method never adds to that
			// cache itself.
			if(CheckedSql.sqlList.contains(where.toString())){
				return true;
			}else{
				sqlParametric(where);
				if(flag.get())
					return true;
				else {
					return false;
				}
			}
		}catch(Exception e){
			return true;
		}
	}

	/**
	 * Values that are not parameters pass only if the regex finds a + or - sign anywhere in their
	 * text; e.g. -1 passes and 'abc' fails, and the first failure clears the flag and stops the
	 * loop.
	 */
	private static void checkExpressionList(List<?> expressions){
		for(Object s :expressions){
			if(!(s instanceof JdbcParameter)){
				String value = s.toString().trim();
				String matach = "\\s*[+-]{1}\\s*\\?*";
				Pattern pattern = Pattern.compile(matach);
				Matcher m = pattern.matcher(value);
				if(m.find()){
					continue;
				}else {
					flag.set(false);
					break;
				}
			}
		}
	}
	
	//递归判断sql是否被参数化
	private static boolean sqlParametric(Expression subexpression){
		// Dispatches on the node type: Parenthesis, AND and OR recurse, and comparison nodes clear
		// the flag when a column is compared to a literal from isConstant. The boolean returned is
		// only the current flag value, and node types not listed here, or null, leave the flag
		// unchanged.
		Object subExpression;
		if(subexpression instanceof Parenthesis){
			subExpression = subexpression;
			Expression innerExpression = ((Parenthesis) subExpression).getExpression();
			sqlParametric(innerExpression);
		}else if (subexpression instanceof AndExpression) {
			sqlParametric(((AndExpression) subexpression).getLeftExpression());
			sqlParametric(((AndExpression) subexpression).getRightExpression());
		}else if(subexpression instanceof EqualsTo){
			EqualsTo equalsTo = (EqualsTo)subexpression;
			boolean left = isConstant(equalsTo.getLeftExpression());
			// ParsedSqlUtil.isConstant is consulted only when the left side is already a literal,
			// so a literal on both sides, such as 1 = 1, passes, and so does any negated equality.
			boolean right = left && ParsedSqlUtil.isConstant(equalsTo.getRightExpression());
			if((left&&right)||equalsTo.isNot()){
				return flag.get();
			}else {
				// Only a column on the left is checked, so 5 = id passes while id = 5 fails.
				if(!(equalsTo.getLeftExpression() instanceof Column)){
					return flag.get();
				}else{
					subExpression = equalsTo.getRightExpression();
					if(subExpression instanceof JdbcParameter){
						return flag.get();
					}else if (isConstant((Expression) subExpression)) {
						flag.set(false);
					}else if (subExpression instanceof Parenthesis) {
						sqlParametric(((EqualsTo)subexpression).getRightExpression());
					}
				}
			}
		}else if(subexpression instanceof GreaterThan||subexpression instanceof GreaterThanEquals||subexpression instanceof MinorThan||subexpression instanceof MinorThanEquals||subexpression instanceof NotEqualsTo){
			BinaryExpression binaryExpression = (BinaryExpression)subexpression;
			boolean left = isConstant(binaryExpression.getLeftExpression());
			if(left){
				ParsedSqlUtil.isConstant(binaryExpression.getRightExpression());
			}
			// Negated comparisons always pass, whatever their operands.
			if(binaryExpression.isNot()){
				return flag.get();
			}else if(binaryExpression.getLeftExpression() instanceof Column){
				subExpression = binaryExpression.getRightExpression();
				if(subExpression instanceof JdbcParameter){
					return flag.get();
				}else if (isConstant((Expression) subExpression) ) {
					String rightexp = subExpression.toString();
					Expression leftex = binaryExpression.getLeftExpression();
					String leftexp = leftex.toString();
					// With a column on the left, a literal whose text has a dot fails only if the
					// column text contains it, so price > 9.5 passes while price > 9 fails.
					if( rightexp.contains(".") ){
						if(leftexp.contains(rightexp)){
							flag.set(false);
						}
					}else {
						flag.set(false);
					}
				}else if (subExpression instanceof Parenthesis) {
					sqlParametric(((BinaryExpression)subexpression).getRightExpression());
				}
			}else if(binaryExpression.getRightExpression() instanceof Column){
				subExpression = binaryExpression.getLeftExpression();
				if(subExpression instanceof JdbcParameter){
					return flag.get();
				}else if (isConstant((Expression) subExpression)) {
					flag.set(false);
				}else if (subExpression instanceof Parenthesis) {
					sqlParametric(((BinaryExpression)subexpression).getLeftExpression());
				}
			}
		}else if(subexpression instanceof InExpression){
			InExpression inexp  = (InExpression) subexpression;
			// A literal in the list clears the flag, so id in (1, 2) fails while id in (?, ?)
			// passes.
			if(inexp.getItemsList() instanceof ExpressionList){
				List<?> expressionList = ((ExpressionList)inexp.getItemsList()).getExpressions();
				int count = expressionList.size();
				for(int j=0;j<count;j++) {
					Object tmp = expressionList.get(j);
					if(tmp instanceof JdbcParameter){
						j++;
						continue;
					}else if(isConstant((Expression) tmp)){
						flag.set(false);
					}
				}
			} else if (inexp.getItemsList() instanceof SubSelect) {
				SubSelect subSelect = (SubSelect)inexp.getItemsList();
				ParsedSql parsedSql = ParsedSqls.getInstance().createParsedSql((subSelect.getSelectBody().toString().toLowerCase()));
				if(!(parsedSql instanceof ParsedOther)) {
					Expression where = parsedSql.getWhereClause();
					boolean isError = sqlParametric(where);
					if(!isError) {
						hasSubSelect.set(true);
					}
				}
			}
		}else if(subexpression instanceof Between){
			// Both bounds are tested and a literal at either end fails; the tested expression
			// itself is not examined, and NOT BETWEEN passes.
			Between binaryExpression = (Between)subexpression;
			if(binaryExpression.isNot()){
				return flag.get();
			}else{
				subExpression = binaryExpression.getBetweenExpressionStart();
				if(!(subExpression instanceof JdbcParameter) && isConstant((Expression) subExpression)){
					flag.set(false);
				}
				subExpression = binaryExpression.getBetweenExpressionEnd();
				if( subExpression instanceof JdbcParameter)
					return flag.get();
				else if(isConstant((Expression) subExpression)){
					flag.set(false);
				}
			}
		}else if(subexpression instanceof OrExpression){
			sqlParametric(((OrExpression) subexpression).getLeftExpression());
			sqlParametric(((OrExpression) subexpression).getRightExpression());
		}else if(subexpression instanceof LikeExpression){
			// Only column LIKE literal fails, e.g. name like 'a%'; name like ? passes, as do NOT
			// LIKE and a non-column left side.
			LikeExpression likeExpression = (LikeExpression)subexpression;

			if(likeExpression.isNot()){
				return flag.get();
			}else if(!(likeExpression.getLeftExpression() instanceof Column)){
				return flag.get();
			}else{
				subExpression = likeExpression.getRightExpression();
				if( subExpression instanceof JdbcParameter)
					return flag.get();
				else if(isConstant((Expression) subExpression)){
					flag.set(false);
				}
			}
		}
		return flag.get();
	}

	/**
	 * On success a non-empty SQL is cached and the flag stays true; on failure the flag is reset
	 * to true before reporting, so the next check on this thread starts clean.
	 */
	private static void isSqlCorrect(String sqlEx) throws Throwable {
		try {
			if(flag.get()&&StringUtils.isNotEmpty(sqlEx)){
				CheckedSql.sqlList.add(sqlEx);
			}
			if(flag.get())
				return;
			else {
				flag.set(true);
			}
			// The error list holds each reported SQL once, so a repeated failure in "log" mode
			// skips both branches and is neither logged nor thrown.
			if((checkModel.equalsIgnoreCase("log")&&!CheckedSql.errorList.contains(sqlEx))||(hasSubSelect.get()&&!CheckedSql.errorList.contains(sqlEx))){
				logger.error("\r\n"+"SQL没有正确参数化，具体片段为"+"\r\n"+sqlEx+"\r\n"+"请检测sql是否正确参数化,SQL拼接的具体调用栈为:");
				CheckedSql.errorList.add(sqlEx);
				StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
				// Logs frames 1 to 14 of the current stack, skipping those that match the list
				// field, to show where the SQL was assembled.
				for(int i=1 ;i<15;i++){
					boolean print = true;
					StackTraceElement ste = stackElements[i];
					for(String s:list){
						if(ste.toString().contains(s)){
							print = false;
							break;
						}
					}
					if(print){
						logger.error(ste.toString());
					}
					// This hint is logged even for frames the filter above skipped.
					if(ste.toString().contains("loadQueryTable")){
						logger.error("加载数据源或数据对象SQL没有参数化，请检查对应数据源或数据对象配置");
					}
				}
			}else if(checkModel.equals("error")&&!hasSubSelect.get()){
				// Throwable is not an Exception, so the catch below does not stop it and it
				// reaches the caller.
				throw new Throwable("SQL没有正确的参数化，请检查SQL拼接方式，按照正确的方式对SQL进行参数化"+sqlEx);
			}
		} catch (Exception e) {}
	}

	/**
	 * Matches exact text; only isSqlCorrect adds SQL strings, while the formula log methods add
	 * formulas.
	 */
	public static boolean isError(String sql){
		return CheckedSql.errorList.contains(sql);
	}
	/**
	 * Literal types only; parameters, columns, functions and a null argument return false, and
	 * NullValue counts, so col = null fails.
	 */
	private static boolean isConstant(Expression exp){
		if(exp != null){
			if(exp instanceof LongValue || exp instanceof StringValue || exp instanceof DoubleValue
					|| exp instanceof DateValue || exp instanceof TimestampValue || exp instanceof TimeValue
					|| exp instanceof NullValue )
				return true;
		}
		return false;
	}

	/**
	 * log
	 *
	 * @param metaFormKey
	 *            form Key
	 * @param fieldKey
	 *            component key
	 * @param formula
	 *            formula
	 * @throws Throwable
	 */
	public static void errorLog(String metaFormKey, String fieldKey, String formula, String sql) throws Throwable {
		// Reads the flag left by a preceding checkFilter on this thread and returns at once if it
		// passed; on failure the log text carries the form key, field key and formula, and the
		// formula is stored so it is logged only once.
		try {
			if (flag.get())
				return;
			else {
				flag.set(true);
			}
			if ((checkModel.equals("log") && !CheckedSql.errorList.contains(formula))||(hasSubSelect.get()&&!CheckedSql.errorList.contains(sql))) {
				logger.error(new StringBuilder("\r\n").append("Filter公式编写错误，组件以及定义表单位置为")
						.append("\r\n").append(metaFormKey).append("表单中,").append("\r\n").append(fieldKey).append("组件 ")
						.append("\r\n").append("请检测公式是否正确参数化,公式具体内容为:").append(formula).toString());
				CheckedSql.errorList.add(formula);
			} else if (checkModel.equals("error") && hasSubSelect.get() == false) {
				throw new Throwable("Filter公式没有正确的参数化， 请检测共公式是否正确参数化");
			}
		} catch (Exception e) {}
	}

	/**
	 * log
	 *
	 * @param metaFormKey
	 *            form Key
	 * @param fieldKey
	 *            component key
	 * @param formula
	 *            formula
	 * @throws Throwable
	 */
	public static void errorConditionLog(String metaFormKey, String fieldKey, String formula, String sql)
			throws Throwable {
		// Unlike errorLog, hasSubSelect plays no part: only "log" mode logs, and "error" mode
		// always throws.
		try {
			if (flag.get())
				return;
			else {
				flag.set(true);
			}
			if (checkModel.equals("log") && !CheckedSql.errorList.contains(formula)) {
				logger.error(new StringBuilder("\r\n").append("Condition字段查询属性编写错误，组件以及定义表单位置为")
						.append("\r\n").append(metaFormKey).append("表单中,").append("\r\n").append(fieldKey).append("组件 ")
						.append("\r\n").append("请检测公式是否正确参数化,公式具体内容为:").append(formula).toString());
				CheckedSql.errorList.add(formula);
			} else if (checkModel.equals("error")) {
				throw new Throwable("Condition字段查询属性编写错误， 请检测共公式是否正确参数化");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * log
	 *
	 * @param metaFormKey
	 *            form Key
	 * @param fieldKey
	 *            component key
	 * @param formula
	 *            formula
	 * @throws Throwable
	 */
	public static void errorMapFunctionLog(String metaFormKey, String fieldKey, String formula) throws Throwable {
		// Follows errorConditionLog, with the same flag reset, deduplication by formula and throw
		// in "error" mode, but takes no SQL argument.
		try {
			if (flag.get())
				return;
			else {
				flag.set(true);
			}
			if (checkModel.equals("log") && !CheckedSql.errorList.contains(formula)) {
				logger.error(new StringBuilder("\r\n").append("映射公式中过滤条件参数化编写错误，位置为")
						.append("\r\n").append(metaFormKey).append("表单中,").append("\r\n").append(fieldKey).append("组件 ")
						.append("\r\n").append("请检测公式是否正确参数化,公式具体内容为:").append(formula).toString());
				CheckedSql.errorList.add(formula);
			} else if (checkModel.equals("error")) {
				throw new Throwable("映射公式参数没有正确的参数化， 请检测共公式是否正确参数化");
			}
		} catch (Exception e) {
		}
	}

	
	/**
	 * A static field, so the change applies to checks on every thread from then on.
	 */
	public static void setCheckModel(String model){
		checkModel = model;
	}
}
