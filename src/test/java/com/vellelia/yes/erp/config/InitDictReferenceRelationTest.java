/*
 * Registers one multi-select relation under the key RefDict in the static RelationMap and asks
 * mergeRelation for the where clause of item 12. It then runs that clause and its parameters
 * against an HSQLDB table whose rows hold 12 alone, at the start or in the middle of a list,
 * inside the longer value 120, or not at all.
 */
package com.vellelia.yes.erp.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.parameterizedsql.SqlString;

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
 * The where clause that mergeRelation builds for a multi-select dictionary column finds every
 * stored list that holds the item, run over an in-memory HSQLDB table.
 */
class InitDictReferenceRelationTest {

	@AfterEach
	void tearDown() {
		// RelationMap is static and shared, so the entry the test puts there is removed here even
		// when an assertion fails.
		InitDictReferenceRelation.RelationMap.remove("RefDict");
	}

	@Test
	void multiSelectColumnHoldingTheOidAloneOrInTheMiddleIsAReference() throws Exception {
		List<InitDictReferenceRelation.Relation> relations = new ArrayList<>();
		relations.add(new InitDictReferenceRelation().new Relation(null, null, "Doc", "Doc", "Countries", true));
		InitDictReferenceRelation.RelationMap.put("RefDict", relations);

		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:dictreftest", "SA", "");
				Statement st = c.createStatement()) {
			st.execute("create table Doc (OID bigint, Countries varchar(100))");
			// Rows 3 ('120') and 5 ('3,4') must not match; row 3 shows that a longer number which
			// merely contains 12 is not counted as a reference.
			st.execute("insert into Doc values (1, '12'), (2, '5,12,7'), (3, '120'), (4, '12,3'), (5, '3,4')");

			SqlString where = InitDictReferenceRelation.mergeRelation("RefDict", 12L).get(0).getWhere();
			List<Long> found = new ArrayList<>();
			try (PreparedStatement ps = c.prepareStatement("select OID from Doc" + where.getSql() + " order by OID")) {
				List<Object> paras = where.getParameterList();
				for (int i = 0; i < paras.size(); i++) {
					// JDBC parameters are 1-based, so list entry i binds to placeholder i + 1.
					ps.setObject(i + 1, paras.get(i));
				}
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						found.add(rs.getLong(1));
					}
				}
			}
			// The order by OID in the query fixes the order of the found list.
			assertEquals(List.of(1L, 2L, 4L), found);
			st.execute("drop table Doc");
		}
	}
}
