/*
 * Checks that FunctionGroupProcess.process collapses a hand-built result set by the grouped Name
 * column and sums CountryID. A sample solution is loaded into a global meta factory and the
 * Customer table is registered in TableGroupProps. The grouped SQL is parsed, and its select items
 * are copied onto a SubQuery over Customer before the rows are built and merged.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.io.File;
import java.sql.ResultSet;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

import org.junit.jupiter.api.Test;

/**
 * The rows of one subquery result that share a group key merged into one row per key.
 */
class FunctionGroupProcessTest {

	@Test
	void rowsOfOneGroupAreMergedIntoOne() throws Throwable {
		// The sample folder is found by resolving Solution.xml through the test class loader and
		// taking its parent, so that resource must be on the test classpath.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// The factory becomes global only after getSolution has run, and the test never resets it.
		MetaFactory.setGlobalInstance(factory);
		TableGroupProps.getInstance().getElements().put("Customer", new TableGroupProp("Customer"));
		String sql = "select c.Name, sum(c.CountryID) as CountryID from Customer c group by c.Name";
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		SubQuery query = new SubQuery(new SubQuerys(null, null, false));
		query.addFromItem(new Table(null, "Customer"), null);
		// The SubQuery takes the parsed statement's select items, so its two columns match Name
		// and the summed CountryID.
		query.getPlainSelect().setSelectItems(((PlainSelect) sqlInfo.getSelect().getSelectBody()).getSelectItems());

		DataTableResultSet rs = DataTableResultSet.newInstance(new EmptyResultSetMetaData(sqlInfo));
		// Rows go in as (A,1), (B,2), (A,3); the two A rows give 1 + 3 = 4, which the first merged
		// row must carry, while B stays alone.
		String[] codes = { "A", "B", "A" };
		for (int i = 0; i < codes.length; i++) {
			rs.insertRow();
			rs.updateObject(1, codes[i]);
			rs.updateObject(2, Long.valueOf(i + 1));
		}

		// Three input rows must come back as two: A first, then B, then nothing.
		ResultSet merged = FunctionGroupProcess.process(query, sql, rs);
		assertTrue(merged.next());
		assertEquals("A", merged.getObject(1));
		assertEquals(4L, ((Number) merged.getObject(2)).longValue());
		assertTrue(merged.next());
		assertEquals("B", merged.getObject(1));
		assertFalse(merged.next());
	}
}
