/*
 * Fills a DSNRouteTable with four DSN and YEAR rows, parses a condition, and evaluates it row by
 * row with a JSqlExpressionExecutor bound to the table. It collects the DSN of each row where the
 * condition holds. The cursor must be reset with beforeFirst and moved with next, because eval
 * reads whichever row is current.
 */
package com.vellelia.yes.mid.mysqls.result.eval;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.mysqls.result.eval.context.JSqlTableEvalContext;
import com.vellelia.yes.mid.mysqls.route.dsn.DSNRouteTable;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;

import org.junit.jupiter.api.Test;

/**
 * The sharding route service's last step: a final condition evaluated on each row of a route table
 * picks the data sources.
 */
class JSqlExpressionExecutorTest {

	@Test
	void routeTableRowsMatchingTheConditionGiveTheirDSN() throws Throwable {
		DSNRouteTable routeTable = new DSNRouteTable("year", Collections.singletonList(new ColumnInfo("YEAR", DataType.LONG)));
		String[][] rows = { { "dsn1", "2023" }, { "dsn1", "2024" }, { "dsn2", "2025" }, { "dsn3", "2026" } };
		for (String[] row : rows) {
			// append returns the new row's index, and the values are set at that index.
			int index = routeTable.append();
			routeTable.setString(index, "DSN", row[0]);
			routeTable.setObject(index, "YEAR", Long.valueOf(row[1]));
		}
		Expression condition = ParseHelper.getParsedSqlUtil().parseExpresssion("YEAR >= 2024 AND (YEAR < 2026 OR YEAR IN (2030))");
		JSqlExpressionExecutor executor = new JSqlExpressionExecutor(new JSqlTableEvalContext(routeTable));
		List<String> dsns = new ArrayList<String>();
		routeTable.beforeFirst();
		while (routeTable.next()) {
			// The result of eval is turned into a boolean by TypeConvertor before it picks the
			// row.
			if (TypeConvertor.toBoolean(executor.eval(condition))) {
				dsns.add(routeTable.getString("DSN"));
			}
		}
		// 2023 fails YEAR >= 2024. 2024 and 2025 pass YEAR < 2026, giving dsn1 and dsn2. 2026 is
		// neither below 2026 nor in (2030), so it fails.
		assertEquals("[dsn1, dsn2]", dsns.toString());
	}
}
