/*
 * Prints what QueryParser.parse returns for two sample selector strings: one with two
 * space-separated names, and one with a name followed by two bracketed filters.
 */
package com.vellelia.yigo.meta.util.select;

import com.vellelia.yes.meta.persist.dom.commondef.compext.evaluator.QueryParser;

public class QueryParserTest {

	public static void main(String[] args) {
		System.out.println(QueryParser.parse("Grid GridCell"));

		System.out.println(QueryParser.parse("NumberEditor[a][b=b1]"));
	}

}
