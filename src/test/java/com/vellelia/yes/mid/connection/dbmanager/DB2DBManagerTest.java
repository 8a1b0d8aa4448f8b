package com.vellelia.yes.mid.connection.dbmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import com.vellelia.yes.tools.preparesql.PrepareSQL;

import org.junit.jupiter.api.Test;

/**
 * The paged query that the DB2 manager builds, as the search box's data object provider asks for
 * it (no sort given).
 */
class DB2DBManagerTest {

	/** A page without a sort gets no "order by" and binds both row bounds. */
	@Test
	void pageWithoutSortHasNoOrderBy() {
		// Offset 0 and size 20 bind as rownum_ > 0 and rownum_ <= 20, that is rows 1 to 20. The
		// null sort leaves OVER() empty.
		PrepareSQL psql = new DB2DBManager(null, null).getLimitString("select OID from EGS_Stock", null, true, 0, 20);
		assertEquals("select * from (select datas_.*, ROW_NUMBER() OVER() AS rownum_ from (select OID from EGS_Stock)"
				+ " datas_ ORDER BY rownum_ ASC) tb_ where rownum_ > ? and rownum_ <= ?", psql.getSQL());
		assertEquals(Arrays.asList(0, 20), psql.getPrepareValues());
	}
}
