/*
 * Walks a parsed SELECT tree and appends every Table node it reaches to the caller's tables list.
 * It covers FROM items, joins with their ON conditions, subqueries used as select items, WHERE
 * conditions and UNION branches. It descends only into AND, OR, parentheses, the six comparisons,
 * IN and EXISTS, so tables under any other expression kind are not recorded. Inside the outermost
 * IN or EXISTS, each table met, or a no-split subselect in place of its tables, is flagged with
 * that predicate's negation and gathered into one group, which goes to InTableGroups when the
 * predicate is left. This state lives in fields that are set on entry to a predicate and reset on
 * exit, so calls on one instance must not interleave.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Concat;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExistsExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class GetAllTableVisitor implements ExpressionVisitor, ItemsListVisitor, FromItemVisitor,SelectVisitor// 递归的遍历能记录所有的table
{
    /**
     * Receives every Table node visited, including repeats and tables nested at any depth; it must
     * be non-null because visit(Table) adds to it with no check.
     */
    List<Table> tables = null;
    
    /**
     * 全局收集所有Table节点
     */
    @Deprecated
    List<Table> collectedTables = null;
    
    /**
     * May be null, in which case finished groups are dropped.
     */
    InTableGroups inTableGroups; //记录所有not in,not exist中的 绑定表
    
    /**
     * 暂时收集当前查询中的Tables,查询结束后加入到 collectedTables 中并清空
     */
    @Deprecated
    List<Table> currentTables = null;
    
    /**
     * 暂时收集当前not in, not exist中的 绑定表,将节点也放入此表中,以设置 isNotInOrExist 标志
     * 查询完毕时,将此表数据形成一个组,放入inTableGroups中.
     */
    List<FromItem> notInOrExistItems = null;
    
    /**
     * 用于决定是否收集, 以及 notInOrExistItems 的收集是 (!)notInOrExist
     */
    Boolean notInOrExist = null;
    
    /**
     * 进入内部not之前为false,进入内部not之后为true
     */
    boolean insideNot = false;
    
    /**
     * Set while walking the body of a no-split subselect. Tables visited then still reach tables
     * and currentTables, but they are kept out of notInOrExistItems, because the subselect itself
     * already stands for them in the group.
     */
    boolean insideNoSplit = false;
    
    /**
     * collectedTables and collectedInTables may be null, but tables may not. The per-predicate
     * fields start cleared, so a walk can begin at once.
     */
    public GetAllTableVisitor(List<Table> tables, List<Table> collectedTables,  InTableGroups collectedInTables) {
		this.tables = tables;
		this.collectedTables = collectedTables;
		this.inTableGroups = collectedInTables;
	}

	@Override
    public void visit(NullValue nullValue) {
    
    }
    
    @Override
    public void visit(Function function) {
    
    }
    
    @Override
    public void visit(InverseExpression inverseExpression) {
    
    }
    
    @Override
    public void visit(JdbcParameter jdbcParameter) {
    
    }
    
    @Override
    public void visit(DoubleValue doubleValue) {
    
    }
    
    @Override
    public void visit(LongValue longValue) {
    
    }
    
    @Override
    public void visit(DateValue dateValue) {
    
    }
    
    @Override
    public void visit(TimeValue timeValue) {
    
    }
    
    @Override
    public void visit(TimestampValue timestampValue) {
    
    }
    
    /**
     * Parentheses are transparent: the inner expression is walked, so an IN or EXISTS wrapped in
     * brackets is still found.
     */
    @Override
    public void visit(Parenthesis parenthesis) {
        parenthesis.getExpression().accept(this);
    }
    
    @Override
    public void visit(StringValue stringValue) {
    
    }
    
    @Override
    public void visit(Addition addition) {
    
    }
    
    @Override
    public void visit(Division division) {
    
    }
    
    @Override
    public void visit(Multiplication multiplication) {
    
    }
    
    @Override
    public void visit(Subtraction subtraction) {
    
    }
    
    @Override
    public void visit(Modulo modulo) {
    
    }
    
    @Override
    public void visit(AndExpression andExpression) {
        // Both sides are walked left first, so tables are appended in the order their predicates
        // appear in the condition.
        andExpression.getLeftExpression().accept(this);
        andExpression.getRightExpression().accept(this);
    }
    
    @Override
    public void visit(OrExpression orExpression) {
        orExpression.getLeftExpression().accept(this);
        orExpression.getRightExpression().accept(this);
    }
    
    @Override
    public void visit(Between between) {
    
    }
    
    @Override
    public void visit(EqualsTo equalsTo) {
        // Either side of a comparison can be a scalar subquery, which reaches visit(SubSelect)
        // through this call.
        equalsTo.getLeftExpression().accept(this);
        equalsTo.getRightExpression().accept(this);
    }
    
    @Override
    public void visit(GreaterThan greaterThan) {
        greaterThan.getLeftExpression().accept(this);
        greaterThan.getRightExpression().accept(this);
    }
    
    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        greaterThanEquals.getLeftExpression().accept(this);
        greaterThanEquals.getRightExpression().accept(this);
    }
    
    @Override
    public void visit(InExpression inExpression) {
        //(A in (子查询)} 或 (not (A in (子查询))}) 情况, 需要将 B,C,D 几个绑定表做为一个组 在replace时 判断是否需要整组replace
        boolean outermost = notInOrExistItems == null; // 有可能进入最外层的In,或内部not
        if (outermost) {
            notInOrExistItems = new ArrayList<>();
            assert (notInOrExist == null);
            notInOrExist = inExpression.isNot();
        } else {
            assert (notInOrExist != null);
            // 一个notInOrExist中又有一个 notInOrExist, 加上 insideNot标记
            if (notInOrExist || inExpression.isNot()) {
            	insideNot = true;
            }
        }
        
        // newTemporaryList records whether this call created currentTables. Only the creating call
        // sets it back to null, so an enclosing predicate keeps its own list.
        boolean newTemporaryList = false;
        if (currentTables == null) {
            currentTables = new ArrayList<>();
            newTemporaryList = true;
        }
        
        // 还有可能进入 (In | Not In)子查询内部, 针对其内部绑定表节点的 notInOrExist 和 insideNot 标记会异常, 如inExpression.isNot()为false时,
        // 与notInOrExist 是一样的, 未能反映 (!)(In | Not In)子查询内部绑定表的真正状况.
        inExpression.getItemsList().accept(this);
        
        //将找到的tables暂存放入currentTables收集
        if (currentTables.size() > 0) {
            // Tables found under this predicate are copied to collectedTables when one is given.
            // The list is then cleared, so an enclosing predicate does not copy them a second
            // time.
            if (collectedTables != null) {
                collectedTables.addAll(currentTables);
            }
            currentTables.clear();
        }
        if (newTemporaryList) {
            currentTables = null;
        }
        
        // Cleared whenever an IN finishes, inner or outer, so later sibling predicates start with
        // insideNot false until another nested negated predicate sets it.
        insideNot = false;

        if (outermost) { // 回溯到最外层
            // An empty group is not recorded; for example, a IN (1, 2) visits no tables. Resetting
            // both fields afterwards lets the next top-level predicate open a fresh group.
            if (inTableGroups != null && notInOrExistItems.size() > 0) {
                inTableGroups.addInTableGroup(notInOrExistItems);
            }
            notInOrExistItems = null;
            notInOrExist = null;
        }
    }
    
    @Override
    public void visit(MultiInExpression multiInExpression) {
    
    }
    
    /**
     * Mirrors visit(InExpression) but walks the EXISTS subquery on the right instead of an items
     * list; the outermost-group, insideNot and currentTables rules are the same.
     */
    @Override
    public void visit(ExistsExpression existsExpression) {
        //(exists (子查询)) or (not exists (子查询)) 情况, 需要将 B,C,D 几个绑定表做为一个组 在replace时 判断是否需要整组replace
        boolean outermost = notInOrExistItems == null; // 有可能进入最外层的Exist或内部not
        if (outermost) {
            notInOrExistItems = new ArrayList<>();
            assert (notInOrExist == null);
            notInOrExist = existsExpression.isNot();
        } else {
            assert (notInOrExist != null);
            // 一个notInOrExist中又有一个 notInOrExist, 加上 insideNot标记
            if (notInOrExist || existsExpression.isNot()) {
            	insideNot = true;
            }
        }
    
        boolean newTemporaryList = false;
        if (currentTables == null) {
            currentTables = new ArrayList<>();
            newTemporaryList = true;
        }
        existsExpression.getRightExpression().accept(this);
    
        //将找到的tables暂存放入currentTables收集
        if (currentTables.size() > 0) {
            if (collectedTables != null) {
                collectedTables.addAll(currentTables);
            }
            currentTables.clear();
        }
        if (newTemporaryList) {
            currentTables = null;
        }
        
        insideNot = false;
       
        if (outermost) { // 回溯到最外层
            if (inTableGroups != null && notInOrExistItems.size() > 0) {
                inTableGroups.addInTableGroup(notInOrExistItems);
            }
            notInOrExistItems = null;
            notInOrExist = null;
        }
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {

    }

    @Override
    public void visit(LikeExpression likeExpression) {

    }

    @Override
    public void visit(MinorThan minorThan) {
        minorThan.getLeftExpression().accept(this);
        minorThan.getRightExpression().accept(this);
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        minorThanEquals.getLeftExpression().accept(this);
        minorThanEquals.getRightExpression().accept(this);
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        notEqualsTo.getLeftExpression().accept(this);
        notEqualsTo.getRightExpression().accept(this);
    }

    @Override
    public void visit(Column tableColumn) {
        
    }

    @Override
    public void visit(SubSelect subSelect) { // 包含 from读取表, join读取表, where读取表
        // Only a no-split plain select is recorded in the group as a single node. Other subselects
        // and union bodies are walked without extra marking, so each of their own tables is
        // grouped individually.
        if(subSelect.getSelectBody() instanceof PlainSelect) {
        	 PlainSelect plainSelect = (PlainSelect)subSelect.getSelectBody();
        	 if (plainSelect.isNoSplit()) { // noDeleteCtx,  noSplitSql 不进行分库替换
                 //找到的其中一个 subSelect, 也能代表整个绑定表组是否为 notInOrExist 类型.
            	 assert (!insideNoSplit);
            	 // The assert expects no-split subselects not to nest, because this flag is a
            	 // plain boolean and is cleared on the way out.
            	 insideNoSplit = true;

                 // Inside an IN or EXISTS, the subselect node takes the group's flag and joins the
                 // group. A nested negated predicate is rejected here, just as it is for a table.
                 if (notInOrExistItems != null) {
                     if (insideNot) {
                         throw new RuntimeException("分库出错，不支持任何形式的Not In或Not Exist的子句嵌套。\n" + "嵌套的子查询为 " + subSelect);
                     }
                     assert (notInOrExist != null);
                     subSelect.setIsNotInOrExist(notInOrExist);
                     notInOrExistItems.add(subSelect);
                 }

                 // The body is still walked, so its tables reach tables and currentTables while
                 // insideNoSplit keeps them out of the group.
                 subSelect.getSelectBody().accept(this);
                 insideNoSplit = false;
                 return;
        	 }
        }
        subSelect.getSelectBody().accept(this);
    }

    @Override
    public void visit(CaseExpression caseExpression) {

    }

    @Override
    public void visit(WhenClause whenClause) {

    }

    @Override
    public void visit(AllComparisonExpression allComparisonExpression) {

    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression) {

    }

    @Override
    public void visit(Concat concat) {

    }

    @Override
    public void visit(Matches matches) {

    }

    @Override
    public void visit(BitwiseAnd bitwiseAnd) {

    }

    @Override
    public void visit(BitwiseOr bitwiseOr) {

    }

    @Override
    public void visit(BitwiseXor bitwiseXor) {

    }

    @Override
    public void visit(ExpressionList expressionList) {
        // Each element of an IN value list is walked, so a scalar subquery inside the list is
        // still found.
        for (Expression expr : (List<Expression>) expressionList.getExpressions()) {
            expr.accept(this);
        }
    }
  
    /**
     * Walks the FROM item, then each join's right item and ON condition, then subqueries among the
     * select items, then WHERE; GROUP BY, HAVING and ORDER BY are not walked. This order fixes the
     * order of entries in tables and in each group.
     */
    @Override
    public void visit(PlainSelect plainSelect) {
        if (plainSelect.getFromItem() != null) {
            plainSelect.getFromItem().accept(this);
        }

        List<Join> joins = plainSelect.getJoins();
        if (joins != null) {
            for (Join joinExp : joins) {
                joinExp.getRightItem().accept(this);
                if (joinExp.getOnExpression() != null) {
                    joinExp.getOnExpression().accept(this);
                }
            }
        }
        
        List<SelectItem> selectItems = plainSelect.getSelectItems();
        if (selectItems != null) {
            for (int i=0; i<selectItems.size(); i++) {
                SelectItem selectItem = selectItems.get(i);
                if (selectItem instanceof SelectExpressionItem) {
                    Expression exp = ((SelectExpressionItem) selectItem).getExpression();
                    // Only select items that are themselves subqueries are walked; a subquery
                    // buried inside a larger select expression is not reached.
                    if (exp instanceof SubSelect) {
                        exp.accept(this);
                    }
                }
            }
        }

        if (plainSelect.getWhere() != null) {
            plainSelect.getWhere().accept(this);
        }

    }
  
    /**
     * Each branch is walked in turn with the same state, so tables from all branches land in one
     * list and, inside an IN, in one group.
     */
    @Override
    public void visit(Union union) {
    	List<PlainSelect> plainSelects = union.getPlainSelects();
    	for (int i=0, size=plainSelects.size(); i<size; i++) {
    		plainSelects.get(i).accept(this);
    	}
	}
    

    @Override
	public void visit(Table tableName) {
        // Every table lands here whatever its nesting or no-split status.
        tables.add(tableName);
        
        if (currentTables != null) {
            currentTables.add(tableName);
        }
        // A table joins the group only inside an IN or EXISTS and outside a no-split subselect,
        // and it takes the outermost predicate's negation as its flag.
        if (notInOrExistItems != null && !insideNoSplit) { 
            if (insideNot) {
                throw new RuntimeException("分库出错，不支持任何形式的Not In或Not Exist的子句嵌套。\n" + "嵌套的表名为 " + tableName);
            }
            assert (notInOrExist != null);
            tableName.setIsNotInOrExist(notInOrExist);
            notInOrExistItems.add(tableName);
        }
    }

    @Override
    public void visit(SubJoin subjoin) {
        // The left side is walked before the join's right item, matching the left-to-right order
        // of the FROM clause.
        subjoin.getLeft().accept(this);
        subjoin.getJoin().getRightItem().accept(this);
        // As in the PlainSelect walk, the ON expression is only walked when present.
        if (subjoin.getJoin().getOnExpression() != null) {
            subjoin.getJoin().getOnExpression().accept(this);
        }
    }
}
