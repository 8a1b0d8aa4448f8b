package com.vellelia.yes.mid.dbcache.datatable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Views that the table cache hands out over its cached rows: a query answered from the cache gets a
 * view over the rows it selected, a repeated query a view over the whole stored result.
 */
class CacheDataTableTest {

	private DataTable cached;

	/** The cached rows: OID (long), Name (varchar); rows 1/a, 2/b, 3/c, saved. */
	@BeforeEach
	void setUp() {
		cached = new DataTable();
		cached.addColumn(new ColumnInfo("OID", 1010));
		cached.addColumn(new ColumnInfo("Name", 1002));
		String[] names = { "a", "b", "c" };
		for (int i = 0; i < names.length; i++) {
			cached.append();
			cached.setLong("OID", i + 1L);
			cached.setString("Name", names[i]);
		}
		cached.batchUpdate();
	}

	@Test
	void viewOfSelectedRowsReadsTheSelectedRow() throws Throwable {
		// Index 2 of the cached table, the row 3/c, becomes the view's only row, row 0.
		DataTable view = DataTableResultSetUtil.newResultSet(cached, new int[] { 2 });

		view.first();
		assertArrayEquals(new Object[] { 3L, "c" }, view.impl_getRow());
	}

	@Test
	void viewOfSelectedRowsKeepsTheirParentBookmark() throws Throwable {
		// Parent bookmark 5 on cached row 2 must carry over to view row 0.
		cached.setParentBookmark(2, 5);

		CacheDataTable view = CacheDataTable.newInstance(cached, new int[] { 2 });

		assertEquals(5, view.getParentBookmark(0));
	}

	@Test
	void parentBookmarkIsSetOnTheViewsRowAndNotOnTheCachedRow() throws Throwable {
		CacheDataTable view = CacheDataTable.newInstance(cached);
		view.first();
		view.setParentBookmark(7);

		assertEquals(7, view.getParentBookmark());
		// -1 means no parent. The cached row and a later view over it must stay untouched by the
		// view's change.
		assertEquals(-1, cached.getParentBookmark(0));
		CacheDataTable nextHit = CacheDataTable.newInstance(cached);
		nextHit.first();
		assertEquals(-1, nextHit.getParentBookmark());

		// once the view holds its own copy, the row asked for gets the parent, not the current one
		view.setParentBookmark(2, 9);
		// Row 2 now holds 9 while row 0 keeps 7, so the view keeps a parent per row.
		assertEquals(9, view.getParentBookmark(2));
		assertEquals(7, view.getParentBookmark(0));
	}
}
