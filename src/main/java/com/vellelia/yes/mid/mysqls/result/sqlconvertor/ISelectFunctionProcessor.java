/*
 * Defines the contract for per-function rewriters of aggregate calls, plus a helper that builds
 * their column aliases.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.IConvertChange;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.util.List;

import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public interface ISelectFunctionProcessor {
	void process(Function function, boolean bSimple, List<IConvertChange> listChanges, PlainSelect groupPlainSelect, SelectSqlInfo sqlInfo);
	
	/**
	 * Joins the function alias of sourceString, "_" and index, so index 0 gives a name ending in
	 * _0.
	 */
	public static String toPrimaryAlias(String sourceString, int index) {
		return new StringBuilder(String.valueOf(ParseHelper.getParsedSqlUtil().getFuncAlias(sourceString))).append("_").append(index).toString();
	}
}
