/*
 * Builds grids in memory from rows and columns and checks the structures a grid works out from
 * them. The row helper gives every row exactly one keyed cell. The first test lays out fix, group,
 * detail and total rows and checks the layer, the area, the nested groups, the group head and tail
 * flags and the group cells. The second finds a cell by column key when one column holds nested
 * columns, and the last shows a lone detail row getting a leaf root group.
 */
package com.vellelia.yigo.meta.form.component.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.common.def.GroupType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The row layer a grid works out from its rows: fix rows around the data area, group rows
 * nesting into groups by group key, detail rows in the innermost group.
 */
class MetaGridRowLayerTest {

	/**
	 * Adds a row of the given type and group key with a single cell keyed key + "Cell"; rows are
	 * appended, so the call order sets the row order.
	 */
	private static MetaGridRow row(MetaGridRowCollection rows, String key, int rowType, String groupKey) {
		MetaGridRow row = new MetaGridRow();
		row.setKey(key);
		row.setRowType(rowType);
		row.setGroupKey(groupKey);
		MetaGridCell cell = new MetaGridCell();
		cell.setKey(key + "Cell");
		row.add(cell);
		rows.add(row);
		return row;
	}

	@Test
	void nestedGroupsAroundTheDetailRow() {
		MetaGrid grid = new MetaGrid();
		MetaGridRowCollection rows = new MetaGridRowCollection();
		grid.setRowCollection(rows);
		// The rows in order are a fix row, an outer and an inner group head, the detail row, the
		// inner and outer group tails, a total row and a fix row. Each group key appears once
		// before and once after the detail row.
		MetaGridRow top = row(rows, "Top", 0, "");
		MetaGridRow outerHead = row(rows, "OuterHead", 1, "G1");
		MetaGridRow innerHead = row(rows, "InnerHead", 1, "G2");
		MetaGridRow detail = row(rows, "Detail", 2, "");
		MetaGridRow innerTail = row(rows, "InnerTail", 1, "G2");
		MetaGridRow outerTail = row(rows, "OuterTail", 1, "G1");
		MetaGridRow total = row(rows, "Total", 3, "");
		MetaGridRow bottom = row(rows, "Bottom", 0, "");
		// Only the head rows' first cells get the ROWGROUP type, and these become the grid's group
		// cells in outer-to-inner order.
		outerHead.get(0).setCellGroupType(GroupType.ROWGROUP);
		innerHead.get(0).setCellGroupType(GroupType.ROWGROUP);

		MetaGridRowLayer layer = grid.getRowLayer();

		// The layer holds Top, the row area and Bottom, so the area sits at index 1.
		assertEquals(3, layer.getObjectCount());
		assertSame(top, layer.getObject(0));
		assertSame(bottom, layer.getObject(2));
		assertEquals(1, layer.getAreaIndex());
		MetaGridRowArea area = layer.getRowArea();
		assertSame(area, layer.getObject(1));
		// The area holds the outer group and then Total.
		assertEquals(2, area.getObjectCount());
		assertSame(total, area.getObject(1));

		MetaGridRowGroup outer = grid.getRootGroup();
		assertSame(outer, area.getGroup(0));
		assertEquals("G1", outer.getGroupKey());
		assertFalse(outer.isLeaf());
		// The outer group wraps its head, the inner group and its tail; the inner group is a leaf
		// holding its head, the detail row and its tail.
		assertEquals(3, outer.getObjectCount());
		assertSame(outerHead, outer.getObject(0));
		assertSame(outerTail, outer.getObject(2));
		MetaGridRowGroup inner = area.getGroup(1);
		assertSame(inner, outer.getObject(1));
		assertTrue(inner.isLeaf());
		assertEquals(Arrays.asList(innerHead, detail, innerTail),
				Arrays.asList(inner.getObject(0), inner.getObject(1), inner.getObject(2)));

		assertTrue(outerHead.isGroupHead());
		assertTrue(outerTail.isGroupTail());
		assertEquals(1, innerTail.getRowGroupLevel());
		assertEquals(Arrays.asList(outerHead.get(0), innerHead.get(0)), grid.getGroupCells());
		assertEquals(Arrays.asList(0, 0), grid.getGroupIndexes());
		// Total follows the detail row, so the total comes after the detail and not first.
		assertTrue(grid.totalAfterDetail());
		assertFalse(grid.totalFirst());
	}

	@Test
	void cellByColumnKeyCountsTheLeavesOfAGroupedColumn() {
		MetaGrid grid = new MetaGrid();
		MetaGridColumnCollection columns = new MetaGridColumnCollection();
		grid.setColumnCollection(columns);
		MetaGridColumnCollection nested = new MetaGridColumnCollection();
		for (String key : new String[] { "A", "G", "D" }) {
			MetaGridColumn column = new MetaGridColumn();
			column.setKey(key);
			columns.add(column);
		}
		for (String key : new String[] { "B", "C" }) {
			MetaGridColumn column = new MetaGridColumn();
			column.setKey(key);
			nested.add(column);
		}
		// Column G holds the nested columns B and C, so the leaf columns are A, B, C and D. D
		// therefore matches the detail row's fourth cell at index 3, not index 2 as its top-level
		// position would give.
		columns.get(1).setColumnCollection(nested);
		MetaGridRowCollection rows = new MetaGridRowCollection();
		grid.setRowCollection(rows);
		MetaGridRow detail = row(rows, "A", 2, "");
		for (String key : new String[] { "B", "C", "D" }) {
			MetaGridCell cell = new MetaGridCell();
			cell.setKey(key + "Cell");
			detail.add(cell);
		}

		assertSame(detail.get(3), grid.getMetaCellByColumnKey("D"));
	}

	@Test
	void withoutGroupRowsTheDetailRowGetsALeafRootGroup() {
		MetaGrid grid = new MetaGrid();
		MetaGridRowCollection rows = new MetaGridRowCollection();
		grid.setRowCollection(rows);
		MetaGridRow detail = row(rows, "Detail", 2, "");

		// With a single detail row, the root group is a leaf holding just that row.
		MetaGridRowGroup root = grid.getRootGroup();

		assertTrue(root.isLeaf());
		assertEquals(1, root.getObjectCount());
		assertSame(detail, root.getObject(0));
		// No fix row comes before the detail row, so the row area sits at layer index 0.
		assertEquals(0, grid.getRowLayer().getAreaIndex());
		assertTrue(grid.getGroupCells().isEmpty());
	}
}
