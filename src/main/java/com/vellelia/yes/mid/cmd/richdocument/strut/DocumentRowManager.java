/*
 * Keeps, per table key of a document, a current bookmark and a current OID, and moves the data
 * table cursor to match. setGridRow points a table at a given row, and its parent table at that
 * row's parent, then returns a GridRow holding the prior positions. restoreGridRow takes that
 * GridRow and puts those positions back, so the two calls are meant to be paired. For head tables,
 * reads go to the data table itself; for other tables, recorded values are used first and table
 * contents after. newInstance reuses the manager owned by a DocumentWithCurrentOID document.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class DocumentRowManager {

	private Document document;

	public DocumentRowManager(Document document) {
		super();
		this.document = document;
	}

	/**
	 * Returns null when the row or its table key is blank; otherwise returns the positions as they
	 * stood before the switch.
	 */
	public GridRow setGridRow(GridRow gridrow) throws Throwable {
		if (gridrow == null) {
			return null;
		}
		String tableKey = gridrow.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			return null;
		}

		// Old positions are read before any setCurrentBookMark call, so the snapshot reflects the
		// state prior to this switch.
		int oldBookMark = getCurrentBookMark(tableKey);
		String parentTableKey = IDLookup.getParentTableKeyByTableKey(document.getMetaDataObject(), tableKey);
		int oldParentBookmark = -1;
		if (!StringUtil.isBlankOrNull(parentTableKey)) {
			oldParentBookmark = this.getCurrentBookMark(parentTableKey);
		}

		GridRow old = new GridRow(document, tableKey, oldBookMark, parentTableKey, oldParentBookmark);

		this.setCurrentBookMark(tableKey, gridrow.getBookMark());

		DataTable dataTable = this.getDataTable(tableKey);
		if (dataTable != null) {
			if (!StringUtil.isBlankOrNull(parentTableKey)) {
				// The parent bookmark is taken from the child row; if the bookmark is not in the
				// table, the child is already switched but the parent keeps its old position.
				int gridRowNum = DataTableExUtil.getRowIndexByBookmark(dataTable, gridrow.getBookMark());
				if (gridRowNum < 0) {
					return old;
				}
				this.setCurrentBookMark(parentTableKey, dataTable.getParentBookmark(gridRowNum));
			}
		}
		return old;
	}

	public void restoreGridRow(GridRow row) throws Throwable {
		if (row != null) {
			this.setCurrentBookMark(row.getTableKey(), row.getBookMark());

			String parentTableKey = row.getParentTableKey();
			if (!StringUtil.isBlankOrNull(parentTableKey)) {
				this.setCurrentBookMark(parentTableKey, row.getParentBookmark());
			}
		}
	}

	private StringHashMap<Integer> currentBookMarks = new StringHashMap<Integer>();
	private StringHashMap<Long> currentOids = new StringHashMap<Long>();

	public StringHashMap<Long> getOids() {
		return this.currentOids;
	}

	/**
	 * The bookmark is recorded even if the table lacks it. The OID is updated and the cursor moved
	 * only when the bookmark exists and the table has an OID column. A bookmark of -1 resets an
	 * already recorded OID to -1 but adds no new entry.
	 */
	public void setCurrentBookMark(String tableKey, int bookMark) throws Throwable {
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		currentBookMarks.put(tableKey, bookMark);
		DataTable dt = this.getDataTable(tableKey);
		if (dt != null && bookMark != -1) {
			if (dt.isBookmarkExist(bookMark)) {
				if (dt.getMetaData().constains("OID")) {
					dt.setBookmark(bookMark);
					Long oid = dt.getLong("OID");
					currentOids.put(tableKey, oid);
				}
			}
		} else if (bookMark == -1) {
			if (currentOids.containsKey(tableKey)) {
				currentOids.put(tableKey, new Long(-1));
			}
		}
	}

	/**
	 * Takes the first row whose OID matches; with no match the OID is still recorded while the
	 * recorded bookmark keeps its previous value.
	 */
	public void setCurrentOID(String tableKey, Long oid) throws Throwable {
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		currentOids.put(tableKey, oid);
		DataTable dt = this.getDataTable(tableKey);
		int len = dt.size();
		for (int i = 0; i < len; i++) {
			if (dt.getLong(i, "OID").equals(oid)) {
				int bookMark = dt.getBookmark(i);
				dt.setBookmark(bookMark);
				currentBookMarks.put(tableKey, bookMark);
				break;
			}
		}
	}

	/**
	 * A head table yields the OID at its cursor. Other tables use the recorded OID, else the OID
	 * of the only row when there is exactly one; anything else yields 0.
	 */
	public Long getCurrentOID(String tableKey) throws Throwable {
		Long oid = 0L;
		if (tableKey == null || tableKey.length() == 0) {
			return oid;
		}
		MetaTable metaTable = document.getMetaDataObject().getTable(tableKey);
		if (metaTable.isHead()) {
			DataTable dt = this.getDataTable(tableKey);
			if (dt.size() == 0) {
				throw new Exception("错误");
			}
			oid = dt.getLong("OID");
		} else {

			Long t = this.currentOids.get(tableKey);
			if (t != null) {
				oid = t;
			} else {
				DataTable dt = this.getDataTable(tableKey);
				if (dt != null && dt.size() == 1) {
					oid = dt.getLong(0, "OID");
				}
			}
		}
		return oid;
	}

	/**
	 * Example: a detail table with three rows, no recorded bookmark and the cursor at position 1
	 * returns that row's bookmark; with the cursor at -1 the result stays -1.
	 */
	public int getCurrentBookMark(String tableKey) throws Throwable {
		int bookMark = -1;
		if (tableKey == null || tableKey.length() == 0) {
			return bookMark;
		}

		MetaTable metaTable = document.getMetaDataObject().getTable(tableKey);
		if (metaTable != null && metaTable.isHead()) {
			DataTable dt = this.getDataTable(tableKey);
			if (dt != null && dt.size() != 0) {
				if (dt.size() == 1) {
					bookMark = dt.getBookmark(0);
				} else {
					bookMark = (dt.getPos() == -1 ? -1 : dt.getBookmark());
				}
			}
		} else {
			Integer bm = this.currentBookMarks.get(tableKey);
			if (bm != null) {
				bookMark = bm;
			} else {
				DataTable dt = this.getDataTable(tableKey);
				if (dt != null) {
					if (dt.size() == 1) {
						bookMark = (dt.getBookmark(0));
					} else if (dt.size() > 1) {
						if (dt.getPos() > -1 && dt.getPos() < dt.size()) {
							bookMark = dt.getBookmark();
						}
					}
				}
			}
		}
		return bookMark;
	}

	private DataTable getDataTable(String tableKey) {
		if (this.document instanceof DocumentWithCurrentOID) {
			// Documents of this type are read through get_impl instead of get.
			return ((DocumentWithCurrentOID) this.document).get_impl(tableKey);
		} else {
			return document.get(tableKey);
		}
	}

	/**
	 * After this, reads fall back to the data tables' own contents and cursors.
	 */
	public void clear() {
		this.currentOids.clear();
		this.currentBookMarks.clear();
	}

	public static DocumentRowManager newInstance(Document doc) {
		if (doc instanceof DocumentWithCurrentOID) {
			return ((DocumentWithCurrentOID) doc).ensureRowManager();
		} else {
			return new DocumentRowManager(doc);
		}
	}
}
