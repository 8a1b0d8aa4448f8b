/*
 * Checks SqlParametricCheck across threads: a check of a parameterised filter on another thread,
 * run in between, must not stop errorLog from marking the first, constant filter as an error.
 */
package net.dallatro.jsqlparser.expression.operators;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSqls;

import org.junit.jupiter.api.Test;

class SqlParametricCheckTest {

	@Test
	void checkOnAnotherThreadDoesNotClearTheFilterResult() throws Throwable {
		ParsedSqls.setIsInJunit(true);
		String filter = "SqlParametricCheckTest_Col = 1";
		assertFalse(SqlParametricCheck.checkFilter(filter));

		Thread other = new Thread(() -> {
			try {
				SqlParametricCheck.checkFilter("SqlParametricCheckTest_Other = ?");
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		});
		other.start();
		// join makes the other thread's check finish before errorLog runs, so the order is fixed.
		other.join();

		SqlParametricCheck.errorLog("Form", "Field", filter, "Key");
		assertTrue(SqlParametricCheck.isError(filter));
	}
}
