/*
 * Exercises DataTable through its public calls: values by column key, row states across change,
 * delete and save, sorting that keeps bookmarks, filter expressions, index lookups and a Java
 * serialization round trip. Each test starts from setUp's three saved rows, and names() joins the
 * Name of every visible row, so an order reads as a word such as "abc".
 */
package com.vellelia.yigo.struct.datatable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.struct.exception.StructException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataTableTest {

	private DataTable table;

	/** OID (long), Name (varchar), Amount (numeric); rows a/5, b/20, c/12, saved. */
	@BeforeEach
	void setUp() {
		table = new DataTable();
		table.addColumn(new ColumnInfo("OID", 1010));
		table.addColumn(new ColumnInfo("Name", 1002));
		table.addColumn(new ColumnInfo("Amount", 1005));
		addRow(1L, "a", "5");
		addRow(2L, "b", "20");
		addRow(3L, "c", "12");
		// Saving makes the rows count as stored, so they show state 0 and a delete hides them
		// instead of dropping them.
		table.batchUpdate();
	}

	private void addRow(long oid, String name, String amount) {
		table.append();
		table.setLong("OID", oid);
		table.setString("Name", name);
		table.setNumeric("Amount", new BigDecimal(amount));
	}

	private String names() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < table.size(); i++) {
			sb.append(table.getString(i, "Name"));
		}
		return sb.toString();
	}

	@Test
	void appendSetsAndReadsValuesByColumnKey() {
		int index = table.append();
		assertEquals(3, index);
		assertEquals(1, table.getState());
		table.setString("Name", "d");
		table.setObject(index, "Amount", new BigDecimal("7.5"));
		// The lower-case key still finds the Name column.
		assertEquals("d", table.getString(index, "name"));
		assertEquals(0, new BigDecimal("7.5").compareTo(table.getNumeric("Amount")));
		assertNull(table.getObject("OID"));
		assertEquals(Long.valueOf(2L), table.getLong(1, "OID"));
		// An unknown column key throws rather than returning null.
		assertThrows(StructException.class, () -> table.getObject(0, "Missing"));
	}

	@Test
	void rowStatesFollowChangesDeletesAndSave() throws Throwable {
		assertEquals(0, table.getState(0));
		table.setString(0, "Name", "x");
		// Changing a saved row moves it from state 0 to 2, while the original value stays "a"
		// until the next save.
		assertEquals(2, table.getState(0));
		assertEquals("a", table.getOriginalObject(0, "Name"));

		// a saved row is only marked deleted and hidden; a new row goes at once
		table.delete(1);
		assertEquals("xc", names());
		table.append();
		table.setString("Name", "n");
		// The new unsaved row is removed outright, so size is back to 2 rather than 3.
		table.delete(table.size() - 1);
		assertEquals(2, table.size());

		table.setShowDeleted(true);
		// Showing deleted rows brings b back at index 1 with state 3.
		assertEquals(3, table.size());
		assertEquals(3, table.getState(1));

		table.setShowDeleted(false);
		// After this save, even showing deleted rows gives "xc", so the deleted row is gone, and
		// row 0's original value is now "x".
		table.batchUpdate();
		table.setShowDeleted(true);
		assertEquals("xc", names());
		assertEquals(0, table.getState(0));
		assertEquals("x", table.getOriginalObject(0, "Name"));
	}

	@Test
	void sortOrdersRowsAndKeepsBookmarks() throws Throwable {
		int bookmarkOfB = table.getBookmark(1);
		// false sorts descending here: amounts 20, 12 and 5 give "bca".
		table.setSort("Amount", false);
		table.sort();
		assertEquals("bca", names());
		// The bookmark taken at index 1 now resolves to index 0, where b moved.
		assertEquals(0, table.getRowIndexByBookmark(bookmarkOfB));
		table.setBookmark(bookmarkOfB);
		assertEquals("b", table.getString("Name"));

		table.setSort(new com.vellelia.yes.struct.abstractdatatable.SortCriteria[] {
				new com.vellelia.yes.struct.abstractdatatable.SortCriteria("Name", true) });
		table.sort();
		assertEquals("abc", names());
	}

	@Test
	void filterKeepsMatchingRowsUntilCleared() throws Throwable {
		// Amount > 10 keeps b (20) and c (12), then Name != 'c' drops c.
		table.setFilter("Amount > 10 && Name != 'c'");
		table.filter();
		assertEquals("b", names());

		// This form returns the bookmarks of every match, b and c by amount and a by name, while
		// the visible rows stay as the earlier filter left them.
		ArrayList<Integer> bookmarks = table.filter("Amount >= 12 || Name == 'a'");
		assertEquals(3, bookmarks.size());
		assertEquals("b", names());

		table.clearFilter();
		assertEquals("abc", names());

		// a missing value equals an empty text
		table.append();
		// The new row has neither Name nor Amount, and it is the only match.
		assertEquals(1, table.filter("Name == '' && !(Amount > 0)").size());
	}

	@Test
	void indexLookupFollowsChangesInsertsAndDeletes() throws Throwable {
		assertArrayEquals(new int[] { 1 }, table.fastFilter("Name", "b"));
		assertEquals(-1, table.fastFindFirst(new String[] { "Name" }, new Object[] { "z" }));

		// Row 0 becomes b and a new b row is inserted before it, so rows 0, 1 and 2 all hold b;
		// the result is sorted because the test does not rely on fastFilter's order.
		table.setString(0, "Name", "b");
		table.insert(0);
		table.setString("Name", "b");
		int[] rows = table.fastFilter("Name", "b");
		java.util.Arrays.sort(rows);
		assertArrayEquals(new int[] { 0, 1, 2 }, rows);

		// Row 2 is the saved b, now hidden as deleted, and the lookup drops it.
		table.delete(2);
		assertArrayEquals(new int[] { 0, 1 }, sorted(table.fastFilter("Name", "b")));
		// Only the former a row, now at index 1, has both Name b and OID 1; the inserted row has
		// no OID.
		assertArrayEquals(new int[] { 1 }, table.fastFilter(new String[] { "Name", "OID" }, new Object[] { "b", 1L }));
	}

	@Test
	void javaSerializedTableKeepsBookmarksForLookupsAndNewRows() throws Throwable {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(table);
		}
		DataTable copy;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			copy = (DataTable) in.readObject();
		}

		// Row 2's bookmark from the original table finds row 2 in the copy, so bookmarks survive
		// the round trip.
		assertEquals(2, copy.getRowIndexByBookmark(table.getBookmark(2)));
		int added = copy.append();
		assertEquals(0, copy.getRowIndexByBookmark(copy.getBookmark(0)));
		assertEquals(added, copy.getRowIndexByBookmark(copy.getBookmark(added)));
	}

	private static int[] sorted(int[] a) {
		java.util.Arrays.sort(a);
		return a;
	}
}
