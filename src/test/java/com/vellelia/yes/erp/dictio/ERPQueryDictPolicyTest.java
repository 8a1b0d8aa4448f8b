/*
 * Builds the locate query for Code matched against "DE,FR" with enable state 1 over the sample VE,
 * then runs the generated SQL with its prepare values on an HSQLDB Country table. That table holds
 * an enabled DE and a disabled FR, so only DE's OID may come back. The global dictionary cache
 * factory is set to a null-returning lambda for the test and cleared afterwards.
 */
package com.vellelia.yes.erp.dictio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The locate query of the ERP query dictionary policy for the sample's Country, run over an
 * in-memory HSQLDB table, keeps its enable condition when one field is matched against several
 * comma-separated values.
 */
class ERPQueryDictPolicyTest {

	@AfterEach
	void tearDown() {
		// Runs even when the test fails, so later tests do not see the null-returning lambda.
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void severalValuesOnOneFieldKeepTheEnableCondition() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());

		// enable state 1: enabled items only
		PrepareSQL sql = new ERPQueryDictPolicy(context, "Country").getQuerySQL("Code", "DE,FR", null, null, 1, false);

		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:erpquerydictpolicytest", "SA", "");
				Statement st = c.createStatement()) {
			st.execute("create table Country (OID bigint, SOID bigint, POID bigint, VERID int, DVERID int,"
					+ " Code varchar(50), Name varchar(100), Enable int, NodeType int, ParentID bigint, MapCount int)");
			// FR has Enable 0, so if the enable condition were dropped for the multi-value case,
			// OID 2 would be found as well.
			st.execute("insert into Country values (1, 1, null, 0, 0, 'DE', 'DE', 1, 0, 0, 0),"
					+ " (2, 2, null, 0, 0, 'FR', 'FR', 0, 0, 0, 0)");
			List<Long> found = new ArrayList<>();
			try (PreparedStatement ps = c.prepareStatement(sql.getSQL())) {
				List<Object> values = sql.getPrepareValues();
				for (int i = 0; i < values.size(); i++) {
					ps.setObject(i + 1, values.get(i));
				}
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						found.add(rs.getLong("OID"));
					}
				}
			}
			// Dropping the table before the assertion keeps a failed check from leaving it behind
			// in the named in-memory database.
			st.execute("drop table Country");
			assertEquals(List.of(1L), found);
		}
	}
}
