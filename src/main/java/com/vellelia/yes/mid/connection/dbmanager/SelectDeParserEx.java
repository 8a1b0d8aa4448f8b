package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.util.DBManagerUtil;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Top;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * Extends the SQL select deparser with rewrites that depend on the database type. For SQL
 * Server-like databases, an ordered subquery without TOP or FOR XML PATH gets TOP 100 PERCENT; for
 * Oracle-like databases, ORDER BY columns without an explicit null order get NULLS FIRST or NULLS
 * LAST; other databases drop an explicit null order. Every rewrite calls setChange, which
 * doConvertSql reads to decide whether to use the rebuilt text.
 */
class SelectDeParserEx extends SelectDeParser {
	public boolean isInSubSelect() {
		return this.inSubSelect;
	}

	public void setInSubSelect(boolean inSubSelect) {
		this.inSubSelect = inSubSelect;
	}

	/**
	 * True only while a SubSelect is being visited; visit(SubSelect) sets it and clears it
	 * afterwards.
	 */
	private boolean inSubSelect = false;
	private final List<Integer> emptyStringArgIndexes;

	SelectDeParserEx(int dbType, List<Integer> emptyStringArgIndexes) {
		// The database type is kept in the inherited field g, which the visit methods test.
		this.g = dbType;
		this.emptyStringArgIndexes = emptyStringArgIndexes;
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		if (this.isInSubSelect() && DBManagerUtil.isSQLServerLikeDatabase(this.g)) {
			List<OrderByElement> orderByElements = plainSelect.getOrderByElements();
			String forXmlPath = plainSelect.getForXmlPath();
			Top top = plainSelect.getTop();
			// Example: in SQL Server, (SELECT a FROM t ORDER BY a) becomes (SELECT TOP 100 PERCENT
			// a FROM t ORDER BY a); a subquery that already has TOP or uses FOR XML PATH is left
			// alone.
			if (orderByElements != null && forXmlPath == null && top == null) {
				Top newTop = new Top();
				newTop.setRowCount(100L);
				newTop.setRowCountJdbcParameter(false);
				newTop.setPercentage(true);
				plainSelect.setTop(newTop);
				this.setChange();
			}
		}
		super.visit(plainSelect);
	}

	@Override
	public void visit(SubSelect subSelect) {
		this.setInSubSelect(true);
		super.visit(subSelect);
		this.setInSubSelect(false);
	}

	@Override
	public void visit(OrderByElement orderBy) {
		Expression expression = orderBy.getExpression();
		OrderByElement.NullOrdering nullOrdering = orderBy.getNullOrdering();
		// The expression is written first, then DESC when descending; ASC is never written since
		// it is the default.
		expression.accept(this.j);
		if (!orderBy.isAsc()) {
			i.append(" DESC");
		}
		if (DBManagerUtil.isOracleLikeDatabase(this.g)) {
			// 对未指定NULL排序的字段补上NULLS FIRST/LAST，表达式则按原有的NULL排序输出
			if (nullOrdering == null && expression instanceof Column) {
				i.append(' ');
				i.append(orderBy.isAsc() ? "NULLS FIRST" : "NULLS LAST");
				this.setChange();
			} else {
				i.append(' ');
				// Any other case writes NULLS FIRST only for an explicit NULLS_FIRST, so an
				// expression with no null order is written with NULLS LAST.
				i.append(nullOrdering == OrderByElement.NullOrdering.NULLS_FIRST ? "NULLS FIRST" : "NULLS LAST");
			}
		} else if (nullOrdering != null) {
			// 其他数据库去掉显式的NULL排序
			this.setChange();
		}
	}

	/**
	 * 判断指定位置的参数值是否是空字符串
	 * 
	 * @param index
	 * @return
	 */
	public boolean isEmptyStringArg(int index) {
		// Indexes are zero-based, matching getEmptyStringArgIndexes; with no list, or an empty
		// one, no position counts as empty.
		if (this.emptyStringArgIndexes == null || this.emptyStringArgIndexes.size() <= 0) {
			return false;
		}

		return this.emptyStringArgIndexes.contains(index);
	}
}
