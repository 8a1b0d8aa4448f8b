/*
 * Checks whether SQL statements and filter expressions supply compared values as JDBC '?'
 * parameters instead of literals, and keeps the verdict in a per-thread flag. checkSelectSQL
 * parses a lowercased copy of the statement. It checks LIMIT/TOP values, re-checks derived tables
 * and joined subqueries by recursion, and walks the WHERE tree or INSERT values;
 * checkExpressionParameterized clears the flag when it finds a literal comparison.
 * logUnparameterizedSql then caches passing SQL in CheckedSql.sqlList. A failure is reported once,
 * tracked in CheckedSql.errorList, or thrown in "error" mode. checkFilter wraps filter text in a
 * dummy SELECT, and the error*Log methods read the flag it leaves and reset it, so calls must
 * follow in order on one thread.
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
import net.dallatro.jsqlparser.query.extend.ParseHelper;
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
 * SQL参数化检测
 */
public class SqlParametricCheck {

    private static Logger logger = LoggerFactory.getLogger(SqlParametricCheck.class);
    /**
     * True means no literal has been found yet; entry points reset it to true, the expression
     * checks only ever set it false, and the logging methods put it back to true after handling a
     * failure.
     */
    public static ThreadLocal<Boolean> flag = ThreadLocal.withInitial(() -> true);      //记录SQL是否参数化
    /**
     * Set before union branches and joined subqueries are checked, and after nested failures;
     * while true, a failure is logged in any mode and the "error" mode throw is skipped.
     */
    public static ThreadLocal<Boolean> hasSubSelect = ThreadLocal.withInitial(() -> false);

    /**
     * Static and shared by every thread; logUnparameterizedSql compares "log" ignoring case, while
     * every other comparison is exact.
     */
    private static String checkModel = "log";  //检测模式：log(记录日志)、error(抛出异常)、ignore（忽略）
    /**
     * A stack frame whose text contains any of these fragments is left out of the logged call
     * stack, so mostly the caller's own frames are printed.
     */
    private static List<String> list = Arrays.asList("GeneralDBManager", "StatementWithLog", "PreparedStatementWithLog", "MultiDBPreparedStatement", "SqlParametricCheck", "RichDocumentContext", "EntityContextAction", "EntityContext", "TableEntityManager", "NativeMethodAccessorImpl");


    /**
     * The verdict is left in flag rather than returned; any Exception during parsing or walking is
     * swallowed, which skips logging and leaves flag as it stood.
     */
    public static void checkSelectSQL(String sql) throws Throwable {
        flag.set(true);    //默认为参数化

        //不做检测
        if (checkModel.equals("ignore") || sql.contains("YBS_DataLog")) {
            return;
        }

        // Exact match on the original, non-lowercased text that an earlier passing check added in
        // logUnparameterizedSql.
        if (CheckedSql.sqlList.contains(sql)) {
            return;
        }


        try {
            // Drops every null entry from the shared pass cache.
            CheckedSql.sqlList.removeAll(Collections.<String>singleton(null));
            // Only the parse uses the lowercased copy; the pass cache and error list still key on
            // the original sql.
            ParsedSql ps = ParsedSqls.getInstance().createParsedSql(sql.toLowerCase());

            if (ps instanceof ParsedSelect) {
                Statement st = ps.getStatement();
                if (st instanceof Select) {
                    Select selectStatement = (Select) st;
                    // A top-level UNION body fails this cast, so that statement ends in the catch
                    // with flag true and nothing logged.
                    PlainSelect pselect = (PlainSelect) selectStatement.getSelectBody();

                    //检查是否分页查询
                    Limit limit = pselect.getLimit();
                    // When Limit reports both an offset and a row count above zero, both must
                    // carry JdbcParameter values; otherwise a positive row count alone must.
                    if (limit != null && limit.getOffset() > 0 && limit.getRowCount() > 0) {
                        //分页查询offet和rowcount都必须参数化
                        JdbcParameter offsetParam = limit.getOffsetJdbcParameterValue();
                        JdbcParameter rowCountPatam = limit.getRowCountJdbcParameterValue();
                        if (offsetParam == null || rowCountPatam == null) {
                            flag.set(false);
                        }
                    } else if (limit != null && limit.getRowCount() > 0) {
                        //检查是否top查询，top必须参数化
                        JdbcParameter rowCountPatam = limit.getRowCountJdbcParameterValue();
                        if (rowCountPatam == null) {
                            flag.set(false);
                        }
                    }

                    FromItem fromItem = pselect.getFromItem();
                    // Only a derived table in FROM is examined. Each UNION branch is re-serialized
                    // and checked recursively; that recursive call resets flag to true and clears
                    // it at the end, so checkNestedSelect keeps the outer result and adds any
                    // failure logged for the branch text.
                    if (!(fromItem instanceof Table) && fromItem instanceof SubSelect) {
                        SubSelect subSelect = (SubSelect) fromItem;
                        SelectBody tempSelectBody = subSelect.getSelectBody();

                        if (subSelect.getSelectBody() instanceof Union) {
                            Union unionBody = (Union) tempSelectBody;
                            // This local list shadows the static frame-filter list inside the
                            // loop.
                            List<?> list = unionBody.getPlainSelects();
                            for (Object obj : list) {
                                if (obj instanceof PlainSelect) {
                                    hasSubSelect.set(true);
                                    String subSql = obj.toString();
                                    // The recursion shares the thread's flag and hasSubSelect, and
                                    // the inner call ends with hasSubSelect = false, so once a
                                    // nested check passes, the outer statement is handled as if
                                    // it had no subquery.
                                    checkNestedSelect(subSql);
                                }
                            }
                        } else {
                            // hasSubSelect is not set before this call, unlike the union and join
                            // paths, so in "error" mode a failing plain derived table throws from
                            // the inner call unless hasSubSelect is already true.
                            String subSql = tempSelectBody.toString();
                            checkNestedSelect(subSql);
                        }
                    }

                    // Only joined subqueries are re-checked; joined tables and ON conditions are
                    // not examined.
                    if (pselect.getJoins() != null && pselect.getJoins().size() > 0) {
                        for (Object join : pselect.getJoins()) {
                            if (join instanceof Join) {
                                FromItem fItem = ((Join) join).getRightItem();
                                if (fItem instanceof SubSelect) {
                                    SubSelect ss = (SubSelect) fItem;
                                    String rsql = ss.getSelectBody().toString();
                                    hasSubSelect.set(true);
                                    checkNestedSelect(rsql);
                                }
                            }
                        }
                    }
                }
                //检查查询的where语句
                checkExpressionParameterized(ps.getWhereClause());
            } else if (ps instanceof ParsedDelete) {
                //检查delete的where语句
                checkExpressionParameterized(ps.getWhereClause());
            } else if (ps instanceof ParsedUpdate) {
                //检查update的where语句
                checkExpressionParameterized(ps.getWhereClause());
            } else if (ps instanceof ParsedInsert) {
                //检查insert的values
                Insert insert = (Insert) ps.getStatement();
                // Only a VALUES list that parses as an ExpressionList is checked; other item
                // lists, such as INSERT ... SELECT, pass.
                ItemsList itemsList = insert.getItemsList();
                if (itemsList instanceof ExpressionList) {
                    checkItemsParameterized(((ExpressionList) itemsList).getExpressions());
                }
            }

            // Runs for every parse result, so a statement of another kind, such as ParsedOther,
            // passes with flag true and is cached.
            logUnparameterizedSql(sql);
            // Skipped when an exception or the "error" throw leaves the try, so hasSubSelect can
            // stay set for the thread's next check.
            hasSubSelect.set(false);
        } catch (Exception e) {
        }
    }

    /**
     * Example: "name = 'a'" becomes "Select * from temp Where name = 'a'", whose EqualsTo has a
     * StringValue on the right, so false is returned. An unparsable text, a missing WHERE or any
     * Exception counts as parameterized. Nothing is logged or cached here; the caller reports
     * through errorLog.
     */
    public static boolean checkFilter(String filterText) throws Throwable {
        flag.set(true);    //默认为参数化

        try {
            String filterSql = "Select * from temp Where " + filterText;
            ParsedSql ps = ParsedSqls.getInstance().getParsedSql(filterSql);
            if (ps == null) {
                return true;
            }
            Expression whereExpression = ps.getWhereClause();

            if (whereExpression == null) {
                return true;
            }

            CheckedSql.sqlList.removeAll(Collections.<String>singleton(null));
            // The cache is matched against the serialized WHERE text, but this method never adds
            // entries to it.
            if (CheckedSql.sqlList.contains(whereExpression.toString())) {
                return true;
            }

            checkExpressionParameterized(whereExpression);
            if (flag.get()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }

    }


    /**
     * Inner checkSelectSQL resets flag and logUnparameterizedSql sets it back to true after a
     * failure, so the outer value is saved first and the inner verdict is read from errorList
     * instead.
     */
    private static void checkNestedSelect(String subSql) throws Throwable {
        boolean outerFlag = flag.get();
        checkSelectSQL(subSql);
        // Also true when subSql failed in an earlier check and was not reported again. Example:
        // for "select * from (select * from t where id = 1) x", the inner text is logged into
        // errorList, so the outer flag becomes false.
        if (isError(subSql)) {
            hasSubSelect.set(true);
            outerFlag = false;
        }
        flag.set(outerFlag);
    }

    private static void checkItemsParameterized(List items) {
        // An item counts as parameterized if it contains a plus or minus sign followed by a
        // question mark, such as "-?". So "-1", "5" or "'x'" fail.
        String reg = "\\s*[+-]{1}\\s*\\?";
        // An empty list passes; the loop stops at the first failing item, since one failure
        // decides the result.
        for (Object o : items) {
            // A bare '?' passes without the regex.
            if (o instanceof JdbcParameter)
                continue;
            String expStr = o.toString().trim();
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(expStr);
            // find() searches anywhere in the item's text, so a signed parameter inside a larger
            // expression also passes.
            if (m.find()) {
                continue;
            }
            flag.set(false);
            return;
        }
    }

    /**
     * @return true为参数化，false为未参数化
     */
    private static boolean checkExpressionParameterized(Expression expression) {
        // The returned value is the thread's flag, so it also reflects failures found before this
        // call. Node types not handled below, including null, leave flag unchanged.
        if (expression instanceof Parenthesis) {
            Parenthesis parenthesis = (Parenthesis) expression;
            // Unwraps the brackets and checks the inner expression; e.g. "(id = 5)" fails like "id
            // = 5".
            checkExpressionParameterized(parenthesis.getExpression());
        } else if (expression instanceof AndExpression) {
            //递归检查a=b and b=c这样的语句
            AndExpression and = (AndExpression) expression;
            // Both sides are always walked; there is no early exit because flag only accumulates
            // failures.
            checkExpressionParameterized(and.getLeftExpression());
            checkExpressionParameterized(and.getRightExpression());
        } else if (expression instanceof EqualsTo) {
            //参数化规则字段在等号左边，值参数化在右边
            EqualsTo equals = (EqualsTo) expression;
            //恒等条件及不等于忽略
            if ((!isLiteralValue(equals.getLeftExpression()) || !ParseHelper.getParsedSqlUtil().isConstant(equals.getRightExpression()))
                    && !equals.isNot() && equals.getLeftExpression() instanceof Column) {
                // Reached for a non-negated equality with a Column on the left. "id = 5" fails;
                // "id = ?" passes; "a.id = b.id" passes because a Column on the right is neither a
                // literal nor a Parenthesis; "5 = id" is skipped.
                Expression right = equals.getRightExpression();

                //参数化表达式不检查
                if (!(right instanceof JdbcParameter)) {
                    //常量返回未参数化
                    if (isLiteralValue(right)) {
                        flag.set(false);
                    } else if (right instanceof Parenthesis) {
                        // Passes the whole Parenthesis back in, so the top branch unwraps it; "id
                        // = (5)" therefore fails.
                        checkExpressionParameterized(equals.getRightExpression());
                    }
                }
            }

        } else if (expression instanceof GreaterThan || expression instanceof GreaterThanEquals || expression instanceof MinorThan || expression instanceof MinorThanEquals || expression instanceof NotEqualsTo) {
            // Example: "age > 18" fails and "age > ?" passes; NotEqualsTo is handled here, so
            // "name <> 'x'" fails as well.
            BinaryExpression binary = (BinaryExpression) expression;

            if ((isLiteralValue(binary.getLeftExpression()) && ParseHelper.getParsedSqlUtil().isConstant(binary.getRightExpression()))) {
                //恒等条件不做处理
            }

            // Column on the left and no NOT.
            if (!binary.isNot() && binary.getLeftExpression() instanceof Column) {
                Expression right = binary.getRightExpression();

                if (!(right instanceof JdbcParameter)) {
                    if (isLiteralValue(right)) {
                        String expressionLeft = right.toString();
                        String expressionRight = binary.getLeftExpression().toString();

                        //父表字段默认为可以通过
                        if (!(right instanceof DoubleValue) && !(right instanceof StringValue) && expressionLeft.contains(".") && !expressionRight.contains(expressionLeft)) {
                            // A literal whose type is neither DoubleValue nor StringValue, whose
                            // text contains '.', and whose text does not appear in the column's
                            // text returns early as passing; expressionLeft holds the right-hand
                            // literal's text and expressionRight the column's text.
                            return flag.get();
                        }
                        // Example: "price >= 10.5" is a DoubleValue, so the dot exception does not
                        // apply and the check fails.
                        flag.set(false);
                    } else if (right instanceof Parenthesis) {
                        checkExpressionParameterized(((BinaryExpression) expression).getRightExpression());
                    }
                }
            } else if (!binary.isNot() && binary.getRightExpression() instanceof Column) {
                //字段在右边，值在左边
                Expression left = binary.getLeftExpression();

                // Column on the right: "18 < age" fails, and this side has no dot exception.
                if (!(left instanceof JdbcParameter)) {
                    if (isLiteralValue(left)) {
                        flag.set(false);
                    } else if (left instanceof Parenthesis) {
                        checkExpressionParameterized(((BinaryExpression) expression).getLeftExpression());
                    }
                }
            }

        } else if (expression instanceof InExpression) {
            // NOT IN is checked the same way, since isNot is not consulted. Example: "id in (1,
            // ?)" fails on the 1.
            InExpression in = (InExpression) expression;
            if (in.getItemsList() instanceof ExpressionList) {
                List l = ((ExpressionList) in.getItemsList()).getExpressions();
                int len = l.size();
                for (int i = 0; i < len; i++) {
                    Object _expression = l.get(i);
                    if (_expression instanceof JdbcParameter) {
                        // A '?' element is parameterized, so the loop moves on to the next
                        // element.
                        continue;
                    }
                    // Columns, functions and other non-literal elements pass.
                    if (isLiteralValue((Expression) _expression)) {
                        flag.set(false);
                    }
                }
            } else if (in.getItemsList() instanceof SubSelect) {
                // Only the subquery's WHERE is checked, by this same method, so its failures land
                // on the shared flag; results parsed as ParsedOther are skipped.
                SubSelect subSelect = (SubSelect) in.getItemsList();
                String sql = subSelect.getSelectBody().toString().toLowerCase();
                ParsedSql ps = ParsedSqls.getInstance().createParsedSql(sql);
                if (!(ps instanceof ParsedOther)) {
                    boolean f = checkExpressionParameterized(ps.getWhereClause());
                    // The result here is the thread's flag; when it is false, hasSubSelect is set,
                    // so the outer statement gets logged rather than thrown even in "error" mode.
                    if (!f)
                        hasSubSelect.set(true);
                }
            }
        } else if (expression instanceof Between) {
            // The tested operand need not be a Column; "x between 1 and ?" fails on its start, and
            // NOT BETWEEN is skipped entirely.
            Between btw = (Between) expression;
            if (!btw.isNot()) {
                Expression start = btw.getBetweenExpressionStart();
                if (!(start instanceof JdbcParameter)) {
                    if (isLiteralValue(start)) {
                        flag.set(false);
                    }
                }
                Expression end = btw.getBetweenExpressionEnd();
                if (!(end instanceof JdbcParameter)) {
                    if (isLiteralValue(end)) {
                        flag.set(false);
                    }
                }
            }
        } else if (expression instanceof OrExpression) {
            // Same as AND: both sides are walked and any literal failure sticks.
            OrExpression or = (OrExpression) expression;
            checkExpressionParameterized(or.getLeftExpression());
            checkExpressionParameterized(or.getRightExpression());
        } else if (expression instanceof LikeExpression) {
            //参数化规则字段在等号左边，值参数化在右边
            LikeExpression like = (LikeExpression) expression;
            // NOT LIKE is skipped, as are LIKEs whose left side is not a Column or whose right
            // side is '?'.
            if (like.isNot())
                return flag.get();

            Expression left = like.getLeftExpression();
            Expression right = like.getRightExpression();


            if (!(left instanceof Column))
                return flag.get();

            if (right instanceof JdbcParameter)
                return flag.get();

            // "name like '%a%'" fails; "name like concat('%', ?, '%')" passes because a function
            // call is not a literal.
            if (isLiteralValue(right)) {
                flag.set(false);
            }
        }
        return flag.get();
    }


    private static void logUnparameterizedSql(String sql) throws Throwable {
        // Order matters: a pass is cached and returns; a failure resets flag to true, then is
        // either logged once or thrown. After this call the failure can no longer be read from
        // flag, only from errorList.
        try {
            //对检测过的SQL加入缓存
            if (flag.get() && StringUtils.isNotEmpty(sql)) {
                //已参数化的SQL先加进来，下次可以提前跳过检查逻辑
                CheckedSql.sqlList.add(sql);
            }
            //如果sql检测没有问题，直接返回
            if (flag.get()) {
                return;
            }
            //如果参数化有问题，设置flag为true，下次默认其为没问题
            flag.set(true);
            //如果已经报错过了，不再报错
            if (checkModel.equalsIgnoreCase("log") && !CheckedSql.errorList.contains(sql) || hasSubSelect.get() && !CheckedSql.errorList.contains(sql)) {
                // && binds before ||: it logs when in log mode or when hasSubSelect is set, in
                // either case only if this sql was not recorded before.
                logger.error("\r\nSQL没有正确参数化，具体片段为\r\n" + sql + "\r\n请检测sql是否正确参数化,SQL拼接的具体调用栈为:");
                CheckedSql.errorList.add(sql);

                // Walks frames 1 through 14 of the current thread's stack; the frame-filter list
                // hides frames from listed classes.
                StackTraceElement[] interfaceCallTrace = Thread.currentThread().getStackTrace();
                int i = 1;
                for (int j = i; j < 15; j++) {
                    boolean isContainsClass = true;
                    StackTraceElement callStack = interfaceCallTrace[j];


                    for (String str : list) {
                        if (callStack.toString().contains(str)) {
                            isContainsClass = false;
                            break;
                        }
                    }
                    if (isContainsClass) {
                        logger.error(callStack.toString());
                    }

                    // This hint is logged whether or not the frame itself was filtered out.
                    if (callStack.toString().contains("loadQueryTable")) {
                        logger.error("加载数据源或数据对象SQL没有参数化，请检查对应数据源或数据对象配置");
                    }

                }
                // A logged failure returns here, so it is never thrown as well.
                return;
            }
            //抛出异常
            if (checkModel.equals("error") && !hasSubSelect.get()) {
                // Reached in "error" mode only when the log branch was not taken and hasSubSelect
                // is false. A plain Throwable is not an Exception, so neither this catch nor
                // checkSelectSQL's catch stops it, and it reaches the caller.
                throw new Throwable("SQL没有正确的参数化，请检查SQL拼接方式，按照正确的方式对SQL进行参数化" + sql);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 检查sql是否已被记录为未参数化
     *
     * @return true为已记录为未参数化
     */
    public static boolean isError(String sql) {
        // Exact string match; checkNestedSelect uses it to learn whether a nested check failed.
        return CheckedSql.errorList.contains(sql);
    }

    //判断expression可以按常量来处理
    private static boolean isLiteralValue(Expression expression) {
        // NullValue counts, so "col = null" fails; null, Column, JdbcParameter, functions and
        // every other node type return false.
        if (expression != null && (false
                || expression instanceof LongValue
                || expression instanceof StringValue
                || expression instanceof DoubleValue
                || expression instanceof DateValue
                || expression instanceof TimestampValue
                || expression instanceof TimeValue
                || expression instanceof NullValue)) {
            return true;
        }
        return false;
    }

    /**
     * 检测Filter公式写错记录日志
     */
    public static void errorLog(String formulaType, String callStack, String filter, String formulaKey) throws Throwable {
        // This reads the flag left by the last check, normally checkFilter, and therefore must run
        // right after it on the same thread. The state is kept per thread.
        try {
            //如果正确，直接返回
            if (flag.get()) {
                return;
            }
            //如果参数化有问题，设置flag为true，下次默认其为没问题
            flag.set(true);
            //如果已经报错过了，不再报错
            if (checkModel.equals("log") && !CheckedSql.errorList.contains(filter) || hasSubSelect.get() && !CheckedSql.errorList.contains(formulaKey)) {
                // In log mode each distinct filter text is reported once; while hasSubSelect is
                // set, the second clause tests formulaKey, but only the filter text is recorded.
                logger.error("\r\nFilter公式编写错误，组件以及定义表单位置为\r\n" + formulaType + "表单中,\r\n" + callStack + "组件 \r\n请检测公式是否正确参数化,公式具体内容为:" + filter);
                CheckedSql.errorList.add(filter);
                return;
            }
            //抛出异常
            if (checkModel.equals("error") && !hasSubSelect.get()) {
                // Thrown as a plain Throwable, so the catch below does not stop it.
                throw new Throwable("Filter公式没有正确的参数化， 请检测共公式是否正确参数化");
            }
        } catch (Exception e) {

        }
    }


    /**
     * 检测Condition字段查询属性写错记录日志
     */
    public static void errorConditionLog(String formulaType, String callStack, String condition, String conditionKey) throws Throwable {
        // Same flow as errorLog but without the hasSubSelect case: it reads the flag left by the
        // last check on this thread and resets it to true.
        try {
            //如果正确，直接返回
            if (flag.get()) {
                return;
            }
            //如果参数化有问题，设置flag为true，下次默认其为没问题
            flag.set(true);
            //如果已经报错过了，不再报错
            if (checkModel.equals("log") && !CheckedSql.errorList.contains(condition)) {
                // Each distinct condition text is reported once.
                logger.error("\r\nCondition字段查询属性编写错误，组件以及定义表单位置为\r\n" + formulaType + "表单中,\r\n" + callStack + "组件 \r\n请检测公式是否正确参数化,公式具体内容为:" + condition);
                CheckedSql.errorList.add(condition);
                return;
            }
            //抛出异常
            if (checkModel.equals("error")) {
                // In "error" mode this throws even for a condition already recorded, since the
                // check above requires log mode; the Throwable escapes the catch.
                throw new Throwable("Condition字段查询属性编写错误， 请检测共公式是否正确参数化");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 检查映射公式过滤条件写错记录日志
     */
    public static void errorMapFunctionLog(String formName, String componentKey, String mapFuntion) throws Throwable {
        // Same flow as errorConditionLog, keyed on the map-function text; it relies on the flag
        // left by the preceding check on this thread.
        try {
            //如果正确，直接返回
            if (flag.get()) {
                return;
            }
            //如果参数化有问题，设置flag为true，下次默认其为没问题
            flag.set(true);
            //如果已经报错过了，不再报错
            if (checkModel.equals("log") && !CheckedSql.errorList.contains(mapFuntion)) {
                logger.error("\r\n映射公式中过滤条件参数化编写错误，位置为\r\n" + formName + "表单中,\r\n" + componentKey + "组件 \r\n请检测公式是否正确参数化,公式具体内容为:" + mapFuntion);
                CheckedSql.errorList.add(mapFuntion);
                return;
            }
            //抛出异常
            if (checkModel.equals("error")) {
                throw new Throwable("映射公式参数没有正确的参数化， 请检测共公式是否正确参数化");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 手工设置检测模式
     */
    public static void setCheckModel(String model) {
        // Not validated: a value other than log, error or ignore means failures are neither
        // logged, unless hasSubSelect is set, nor thrown, while the checks themselves still run.
        checkModel = model;
    }


}
