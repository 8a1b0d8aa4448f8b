package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.struct.expand.IExpandSource;

/**
 * The fields of a stamp template bound to one data table, on one sheet. A detail table has a
 * detail row (getStartDtlRowIndex) that repeats for each data row; the Const fields above it are
 * its detail head (column captions). Another table's start row is the row it is read from.
 * <p>
 * Each dimension field is linked to its expand field: the nearest field below it in its column
 * that is neither a dimension field nor a Const caption. The link is kept while both stay in the
 * table, so fields added later in that column (the expanded ones) do not take it over.
 */
public class ExcelTemplateTable implements IExpandSource<ExcelTemplateField, ExcelTemplateField> {

	private final String key;
	private String tableKey;
	private final String sheetName;
	private boolean dtlTable = false;
	private int startDtlRowIndex = 0;
	// 明细行的行高，负数表示使用默认行高
	private int rowHeight = -1;
	private final List<ExcelTemplateField> fields = new ArrayList<ExcelTemplateField>();
	/**
	 * An identity map, so fields are matched as objects: two fields equal in every value still
	 * keep separate links.
	 */
	private final Map<ExcelTemplateField, ExcelTemplateField> expandFieldOf = new IdentityHashMap<ExcelTemplateField, ExcelTemplateField>();

	public ExcelTemplateTable(String tableKey, String sheetName) {
		this.key = tableKey;
		this.tableKey = tableKey;
		this.sheetName = sheetName;
	}

	/** The key the table was made with (that of its data table then); getTableKey may change. */
	public String getKey() {
		return key;
	}

	/** The key of the data table the fields are filled from. */
	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getSheetName() {
		return sheetName;
	}

	/** The detail row of a detail table, the row of another table. */
	public int getStartDtlRowIndex() {
		return startDtlRowIndex;
	}

	public void setStartDtlRowIndex(int startDtlRowIndex) {
		this.startDtlRowIndex = startDtlRowIndex;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public boolean isDtlTable() {
		return dtlTable;
	}

	public void setDtlTable(boolean dtlTable) {
		this.dtlTable = dtlTable;
	}

	/** The fields themselves, in the order added (callers may sort them). */
	public List<ExcelTemplateField> getFields() {
		return fields;
	}

	public ExcelTemplateField getTemplateField(int index) {
		return fields.get(index);
	}

	public void addField(ExcelTemplateField field) {
		fields.add(field);
		// Relinks after every change so that links and dimension counts match the current fields.
		link();
	}

	public void remove(ExcelTemplateField field) {
		// Removing an expand field lets its dimension fields link to the next qualifying field
		// below them, if there is one.
		fields.remove(field);
		link();
	}

	/** The first field with the key, or null. */
	public ExcelTemplateField getField(String key) {
		for (ExcelTemplateField f : fields) {
			if (f.getKey().equals(key)) {
				return f;
			}
		}
		return null;
	}

	public ExcelTemplateField getDetailLinkedField() {
		for (ExcelTemplateField f : fields) {
			if (f.isDetailLinkField()) {
				return f;
			}
		}
		return null;
	}

	/** The lowest caption (Const field) above the detail row in the column, or null. */
	public ExcelTemplateField getDetailHeadField(int colIndex) {
		ExcelTemplateField head = null;
		for (ExcelTemplateField f : fields) {
			// The highest row index wins: with captions in rows 1 and 2 of a column, the row-2
			// caption is returned.
			if (isDetailHead(f) && f.getColIndex() == colIndex && (head == null || f.getRowIndex() > head.getRowIndex())) {
				head = f;
			}
		}
		return head;
	}

	public boolean hasDetailHead() {
		for (ExcelTemplateField f : fields) {
			if (isDetailHead(f)) {
				return true;
			}
		}
		return false;
	}

	private boolean isDetailHead(ExcelTemplateField f) {
		// Always false for a non-detail table.
		return isDtlTable() && f.getRowIndex() < startDtlRowIndex && f.getSourceType() == 2 && !f.isDimensionField();
	}

	/** The top row of the table's fields (0 when it has none). */
	public int getFirstRowIndex() {
		// -1 means no field seen yet; Math.max turns it into 0 for an empty table.
		int first = -1;
		for (ExcelTemplateField f : fields) {
			if (first < 0 || f.getRowIndex() < first) {
				first = f.getRowIndex();
			}
		}
		return Math.max(first, 0);
	}

	/** The next field to the right in the field's row, or null. */
	public ExcelTemplateField getNextFieldInSameRow(ExcelTemplateField field) {
		ExcelTemplateField next = null;
		for (ExcelTemplateField f : fields) {
			if (f.getRowIndex() == field.getRowIndex() && f.getColIndex() > field.getColIndex()
					&& (next == null || f.getColIndex() < next.getColIndex())) {
				next = f;
			}
		}
		return next;
	}

	public boolean hasExpandField() {
		for (ExcelTemplateField f : fields) {
			if (f.isExpandField()) {
				return true;
			}
		}
		return false;
	}

	/** The expand field of the dimension field with the key, or null. */
	public ExcelTemplateField getExpandSourceField(String dimensionKey) {
		// Searches the links, not the fields. If several dimension fields share the key, whichever
		// the identity map yields first wins.
		for (Map.Entry<ExcelTemplateField, ExcelTemplateField> e : expandFieldOf.entrySet()) {
			if (e.getKey().getKey().equals(dimensionKey)) {
				return e.getValue();
			}
		}
		return null;
	}

	@Override
	public List<ExcelTemplateField> getExpandFields() {
		List<ExcelTemplateField> result = new ArrayList<ExcelTemplateField>();
		for (ExcelTemplateField f : fields) {
			if (f.isExpandField()) {
				result.add(f);
			}
		}
		return result;
	}

	/** The dimension fields over the expand field, top row (outermost) first. */
	@Override
	public List<ExcelTemplateField> getDimensionFields(ExcelTemplateField expandField) {
		List<ExcelTemplateField> result = new ArrayList<ExcelTemplateField>();
		for (ExcelTemplateField f : fields) {
			// Compared by identity with the linked expand field.
			if (expandFieldOf.get(f) == expandField) {
				result.add(f);
			}
		}
		// The sort is stable, so dimension fields in the same row keep their order of addition.
		Collections.sort(result, new Comparator<ExcelTemplateField>() {
			@Override
			public int compare(ExcelTemplateField f1, ExcelTemplateField f2) {
				return Integer.compare(f1.getRowIndex(), f2.getRowIndex());
			}
		});
		return result;
	}

	/**
	 * Keys of the data fields (Field source type, in the detail row for a detail table) that are
	 * neither expand nor dimension fields: the columns an expansion keeps as they are.
	 */
	public List<String> getFixedFieldKeys() {
		List<String> keys = new ArrayList<String>();
		for (ExcelTemplateField f : fields) {
			if (f.getSourceType() == 0 && !f.isExpandField() && !f.isDimensionField()
					&& (!isDtlTable() || f.getRowIndex() >= startDtlRowIndex)) {
				keys.add(f.getKey());
			}
		}
		return keys;
	}

	/**
	 * Moves the fields right of the column, in the rows down to the given one, by offset columns
	 * (as the sheet's cells are moved when a column expands).
	 */
	public void shiftCellIndexAfter(int rowIndex, int colIndex, int offset) {
		for (ExcelTemplateField f : fields) {
			// Moves fields at or above the row and strictly right of the column. For example,
			// rowIndex 3, colIndex 2 and offset 4 move a field at row 1, column 5 to column 9,
			// while fields in column 2 or in row 4 stay.
			if (f.getRowIndex() <= rowIndex && f.getColIndex() > colIndex) {
				f.setColIndex(f.getColIndex() + offset);
			}
		}
	}

	private void link() {
		// Links of dimension fields no longer in the table are dropped first.
		expandFieldOf.keySet().retainAll(fields);
		for (ExcelTemplateField f : fields) {
			// Counts are rebuilt from zero each time, so repeated linking never adds them up.
			f.setDimensionCount(0);
		}
		for (ExcelTemplateField dim : fields) {
			if (!dim.isDimensionField()) {
				continue;
			}
			ExcelTemplateField source = expandFieldOf.get(dim);
			// An existing link is kept even when a nearer field is added later. A new search
			// happens only when there is no link or its expand field has left the table.
			if (source == null || !fields.contains(source)) {
				source = findExpandField(dim);
				if (source == null) {
					// A dimension field with nothing below it stays unlinked and counts toward no
					// field.
					expandFieldOf.remove(dim);
					continue;
				}
				expandFieldOf.put(dim, source);
			}
			source.setDimensionCount(source.getDimensionCount() + 1);
		}
	}

	private ExcelTemplateField findExpandField(ExcelTemplateField dim) {
		ExcelTemplateField found = null;
		for (ExcelTemplateField f : fields) {
			// Skips dimension fields and Const captions and picks the nearest row below in the
			// same column. For example, a dimension at row 1, a caption at row 2 and data at rows
			// 3 and 5 give row 3.
			if (!f.isDimensionField() && f.getSourceType() != 2 && f.getColIndex() == dim.getColIndex()
					&& f.getRowIndex() > dim.getRowIndex() && (found == null || f.getRowIndex() < found.getRowIndex())) {
				found = f;
			}
		}
		return found;
	}
}
