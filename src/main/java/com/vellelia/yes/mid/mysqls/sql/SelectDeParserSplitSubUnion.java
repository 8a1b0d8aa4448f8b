package com.vellelia.yes.mid.mysqls.sql;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Union;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * Deparses a select with one UNION into one buffer per branch plus a common tail, so each branch
 * can be rebuilt with the shared suffix and parameters; the union's own ORDER BY and LIMIT are
 * kept in a union tail that follows the last branch.
 */
class SelectDeParserSplitSubUnion extends SelectDeParser {

	private boolean unionVisited = false;
	// 用户可能写多个Union，用StringBuffer[]来记录
	StringBuffer[] splitBuffers;
	// 参数可能在公共区域或某个分支区域，需要分别记录（是否支持单库中多个JdbcParameters出现在同一个串中呢）
	List<JdbcParameter> commonParameters = new ArrayList<JdbcParameter>();
	List<List<JdbcParameter>> branchParameters;
	// 整个Union的ORDER BY和LIMIT只在最后出现一次，单独记录
	StringBuffer unionTail = new StringBuffer();
	List<JdbcParameter> unionTailParameters = new ArrayList<JdbcParameter>();
	static final int NO_BRANCH = -1;
	static final int UNION_TAIL = -2;
	int currentBranch = NO_BRANCH;

	boolean unionAll = false;

	@Override
	public void visit(Union union) {
		// A second UNION, including a nested one, throws instead of being split.
		if (this.unionVisited) {
			throw new RuntimeException("分库解析出错，目前只支持一个Union。");
		}
		this.unionVisited = true;
		// 判断是否为UNION ALL
		this.unionAll = union.isAll();

		List<PlainSelect> selectList = union.getPlainSelects();
		int unions = selectList.size();
		// 创建buffer用于每个子句
		splitBuffers = new StringBuffer[unions];
		branchParameters = new ArrayList<List<JdbcParameter>>(unions);
		for (int i = 0; i < unions; i++) {
			// 每个子句从公共区域开始
			splitBuffers[i] = new StringBuffer(1024);
			// Text printed before the UNION is copied to the start of every branch, with its
			// parameters.
			splitBuffers[i].append(getBuffer());
			// 记录分支参数，开始时把公共部分的参数放入每个分支
			List<JdbcParameter> parameters = new ArrayList<JdbcParameter>();
			parameters.addAll(this.commonParameters);
			branchParameters.add(parameters);
		}

		// 清空公共buffer
		getBuffer().setLength(0);
		this.commonParameters.clear();
		// 记录当前buffer
		StringBuffer originBuffer = getBuffer();

		// 分别把每个分支写入单独的buffer
		for (int i = 0; i < unions; i++) {
			this.currentBranch = i;
			setBuffer(splitBuffers[i]);
			((ExpressionDeParserSplitSubUnion) getExpressionVisitor()).setBuffer(splitBuffers[i]);
			// A branch with its own ORDER BY or LIMIT is put in brackets, so they stay its own.
			boolean brackets = selectList.get(i).getOrderByElements() != null || selectList.get(i).getLimit() != null;
			if (brackets) {
				splitBuffers[i].append('(');
			}
			// currentBranch routes placeholders met here into that branch's parameter list.
			selectList.get(i).accept(this);
			if (brackets) {
				splitBuffers[i].append(')');
			}
		}
		// The union's own ORDER BY and LIMIT go to the union tail, which buildSql puts once at the
		// very end.
		this.currentBranch = UNION_TAIL;
		setBuffer(unionTail);
		((ExpressionDeParserSplitSubUnion) getExpressionVisitor()).setBuffer(unionTail);
		if (union.getOrderByElements() != null) {
			deparseOrderBy(union.getOrderByElements());
		}
		if (union.getLimit() != null) {
			deparseLimit(union.getLimit());
		}
		// 恢复正常buffer
		setBuffer(originBuffer);
		((ExpressionDeParserSplitSubUnion) getExpressionVisitor()).setBuffer(originBuffer);

		this.currentBranch = NO_BRANCH;
	}

	/**
	 * 改写该方法，JdbcParameter不进公共部分，进入分支等待拼接
	 */
	@Override
	public void deparseLimit(Limit limit) {
		// Prints into the buffer held by the base class, so a LIMIT after the UNION goes to the
		// common tail, and the union's own LIMIT to the union tail.
		i.append(" LIMIT ");
		if (limit.hasOffsetKey()) {
			if (limit.isRowCountJdbcParameter()) {
				this.addParameter(limit.getRowCountJdbcParameterValue());
				i.append("?");
			} else {
				if (limit.getRowCount() != 0L) {
					i.append(limit.getRowCount());
				} else
					i.append("18446744073709551615");
			}
			if (limit.isOffsetJdbcParameter()) {
				this.addParameter(limit.getOffsetJdbcParameterValue());
				i.append(" OFFSET ?");
			} else if (limit.getOffset() != 0L) {
				i.append(" OFFSET " + limit.getOffset());
			}

		} else {
			if (limit.isOffsetJdbcParameter()) {
				this.addParameter(limit.getOffsetJdbcParameterValue());
				// MySQL form "LIMIT offset, count": the offset placeholder is added before the
				// count one to keep text order.
				i.append("?, ");
			} else if (limit.getOffset() != 0L) {
				i.append(limit.getOffset() + ", ");
			}

			if (limit.isRowCountJdbcParameter()) {
				this.addParameter(limit.getRowCountJdbcParameterValue());
				i.append("?");
			} else if (limit.getRowCount() != 0L) {
				i.append(limit.getRowCount());
			} else
				i.append("18446744073709551615");
		}
	}

	public String buildSql() {
		StringBuffer sql = new StringBuffer(1024);
		// Every branch gets the common tail, and the union tail U follows once, e.g. branches A and
		// B with tail T give "A T UNION B T U".
		sql.append(splitBuffers[0]).append(getBuffer());
		int branches = splitBuffers.length;
		for (int i = 1; i < branches; i++) {
			sql.append(unionAll ? " UNION ALL " : " UNION ").append(splitBuffers[i]).append(getBuffer());
		}
		sql.append(unionTail);
		return sql.toString();
	}

	/**
	 * Order must match buildSql: each branch's parameters followed by the common tail's, repeated
	 * for every branch, then the union tail's.
	 */
	public void collectParameters(List<JdbcParameter> parameters) {
		int branches = splitBuffers.length;
		for (int i = 0; i < branches; i++) {
			parameters.addAll(branchParameters.get(i));
			parameters.addAll(commonParameters);
		}
		parameters.addAll(unionTailParameters);
	}

	public void addParameter(JdbcParameter parameter) {
		if (this.currentBranch == NO_BRANCH) {
			this.commonParameters.add(parameter);
		} else if (this.currentBranch == UNION_TAIL) {
			this.unionTailParameters.add(parameter);
		} else {
			branchParameters.get(currentBranch).add(parameter);
		}
	}
}
