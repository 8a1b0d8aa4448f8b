/*
 * Records one summary row: the result set and position where it lives, plus each detail row folded
 * into it. ResultGroupBy creates one per distinct group value and calls addSourceRow once per
 * matching detail row, in read order. Group evaluation contexts can then read getDetailRows to
 * compute aggregates over those rows.
 */
package com.vellelia.yes.mid.mysqls.result.group;

import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果集中的汇总行
 */
public class ResultGroupRow implements IGroupRow {
	
	/**
	 * 汇总行自身的result set和pos
	 */
	private ResultSetAndPos posOfGroupRow = null;
	
	/**
	 * 构成该汇总行的源明细行对应的ResultSetGetObjectByPos和pos
	 */
	private ArrayList<ResultSetAndPos> sourceRows = null;
    /**
     * 构造函数，传入的是行自身所在的 ResultSetGetObjectByPos和pos
     * @param posOfGroupRow 行自身所在的 ResultSetGetObjectByPos和pos
     */
	public ResultGroupRow(ResultSetAndPos posOfGroupRow) {
		this.posOfGroupRow = posOfGroupRow;
		// Starts empty. getDetailRows hands out this same list, so rows added later are visible to
		// anyone already holding it.
		this.sourceRows = new ArrayList<ResultSetAndPos>();
	}
	
	/**
	 * 增加一个源明细行对应的ResultSetGetObjectByPos和pos
	 * @param resultSet 源明细集对应的ResultSetGetObjectByPos
	 * @param rowNumber 源明细集对应的位置
	 */
	public void addSourceRow(ResultSetGetObjectByPos resultSet,int rowNumber){
		this.sourceRows.add(new ResultSetAndPos(resultSet,rowNumber));
	}
	
	@Override
	public ResultSetAndPos getResultSetAndPos() {
		return this.posOfGroupRow;
	}

	@Override
	public List<ResultSetAndPos> getDetailRows() {
		return this.sourceRows;
	}
	
}
