/*
 * Builds a target data object with one table of five columns, registers two migrations from the
 * same source object with MetaMigrationTable, and reads back the parameters kept for that source.
 * init reads the target's columns, and put then maps each migration's source fields onto those
 * columns with an operation sign. getMetaMigrationTableParas returns the parameters stored for a
 * source key. The test expects the columns to split into group columns and data columns, with the
 * data columns further sorted into an add map and an assign map.
 */
package com.vellelia.yigo.meta.datamigration.calculate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vellelia.yigo.meta.datamigration.DMOpSign;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * How the data migration merges the change rows of a target table (MigrationProxy / MigrationTable):
 * group columns with the period last, summed columns (AddDelta / AddValue) and assigned ones
 * (Assign), a column taking the sign of the first migration that maps it.
 */
public class MetaMigrationTableTest {

	/**
	 * Adds the new column to the table as a side effect; the data type and group type are passed
	 * through unchanged.
	 */
	private static MetaColumn column(MetaTable table, String key, int dataType, int groupType) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setDataType(dataType);
		column.setGroupType(groupType);
		table.add(column);
		return column;
	}

	/**
	 * Each migration built here reads from StockIn's table StockIn_Dtl, marked primary, and writes
	 * to StockBalance. Each row of fields maps a source field to the target field of the same key,
	 * with f[1] as its operation sign.
	 */
	private static MetaDataMigration migration(String key, Object[][] fields) {
		MetaDataMigration migration = new MetaDataMigration();
		migration.setKey(key);
		migration.setSrcDataObjectKey("StockIn");
		migration.setTgtDataObjectKey("StockBalance");
		MetaDMSourceTable sourceTable = new MetaDMSourceTable();
		sourceTable.setTableKey("StockIn_Dtl");
		sourceTable.setIsPrimary(true);
		for (Object[] f : fields) {
			MetaDMSourceField field = new MetaDMSourceField();
			field.setKey((String) f[0]);
			// Using the same key on both sides makes the field line up with the target column of
			// that name.
			field.setTargetFieldKey((String) f[0]);
			field.setOpSign((Integer) f[1]);
			sourceTable.add(field);
		}
		MetaDMSourceTableCollection sourceTables = new MetaDMSourceTableCollection();
		sourceTables.add(sourceTable);
		migration.setSourceTableCollection(sourceTables);
		return migration;
	}

	@Test
	public void sortsTargetColumnsByGroupAndMergeSign() throws Throwable {
		MetaDataObject target = new MetaDataObject();
		target.setKey("StockBalance");
		target.setCaption("Stock balance");
		target.setTableCollection(new MetaTableCollection());
		MetaTable table = new MetaTable();
		table.setKey("StockBalance");
		target.getTableCollection().add(table);
		column(table, "Period", 1001, 1); // the period group column
		column(table, "Material", 1010, 0);
		column(table, "Qty", 1005, -1);
		column(table, "Price", 1005, -1);
		column(table, "Memo", 1002, -1);

		MetaMigrationTable migrationTable = new MetaMigrationTable();
		// Reads the target object's columns before any migration is registered.
		migrationTable.init(target);
		// The first migration maps Qty with OP_ADD_DELTA and Price with OP_ASSIGN.
		migrationTable.put("StockIn", migration("In", new Object[][] { { "Qty", DMOpSign.OP_ADD_DELTA },
				{ "Price", DMOpSign.OP_ASSIGN } }), null);
		// a later migration of the same source does not change the sign Qty already has
		migrationTable.put("StockIn", migration("In2", new Object[][] { { "Qty", DMOpSign.OP_ASSIGN } }), null);

		MetaMigrationTableParas paras = migrationTable.getMetaMigrationTableParas("StockIn");
		// Parameters are kept per source key. Asking twice returns the same object, and a source
		// never put returns null.
		assertSame(paras, migrationTable.getMetaMigrationTableParas("StockIn"));
		assertNull(migrationTable.getMetaMigrationTableParas("StockOut"));

		List<String> group = new ArrayList<String>();
		for (MetaColumnM c : paras.getGroupColumnList()) {
			group.add(c.getKey());
		}
		// Material (group type 0) is listed before Period (group type 1), and Period is also
		// reported as the period column.
		assertEquals(List.of("Material", "Period"), group);
		assertEquals("Period", paras.getPeriodColumn().getKey());
		// The three data columns are Qty, Price and Memo, the columns of group type -1. Memo is
		// mapped by no migration and lands in neither map below.
		assertEquals(3, paras.getDataColumnList().size());
		// Qty stays an add column even though In2 maps it with OP_ASSIGN, because the first sign a
		// column gets is kept; the assign map holds only Price.
		assertEquals(List.of("Qty"), new ArrayList<String>(paras.getAddColumnMap().keySet()));
		assertEquals(List.of("Price"), new ArrayList<String>(paras.getAssignColumnMap().keySet()));
		// The tag is the caption followed by the key in parentheses: "Stock balance" and
		// "StockBalance".
		assertEquals("Stock balance(StockBalance)", paras.getTag());
		// No check rules were set, and the list comes back empty, not null.
		assertEquals(0, paras.getCheckRuleList().size());
	}
}
