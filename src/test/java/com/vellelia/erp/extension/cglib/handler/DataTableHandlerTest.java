/*
 * Checks that the handler lets a DataTable write through when the column is listed as modifiable
 * in its access control, and throws when it is not. The handler is driven directly through before
 * with a reflective Method and an argument array, with no proxy involved.
 */
package com.vellelia.erp.extension.cglib.handler;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.erp.extension.cglib.DataTableAccessControl;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * An extension may write only the columns its access control allows.
 */
class DataTableHandlerTest {

	@Test
	void setObjectByRowAndColumnKey() throws Throwable {
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("Locked", 1002));
		table.addColumn(new ColumnInfo("Open", 1002));
		// Adds one row so that row index 0 exists for the setObject calls.
		table.append();
		DataTableAccessControl control = new DataTableAccessControl("T");
		control.getModifiableRowIndexes().add(-1);
		// Index 1 is the second column added, "Open"; "Locked" is left out, so only "Open" should
		// be writable.
		control.getModifiableColumnIndexes().add(1);
		DataTableHandler handler = new DataTableHandler(control);
		// The handler gets the three-argument overload, so the arguments are read as row index,
		// column key and value.
		Method setObject = DataTable.class.getMethod("setObject", int.class, String.class, Object.class);

		assertDoesNotThrow(() -> handler.before(table, setObject, new Object[] { 0, "Open", "x" }));
		// The same row with the column that is not listed must be refused with a RuntimeException.
		assertThrows(RuntimeException.class, () -> handler.before(table, setObject, new Object[] { 0, "Locked", "x" }));
	}
}
