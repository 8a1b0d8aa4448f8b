package com.vellelia.yigo.view.bean;

/**
 * What an attachment upload sends with the file: the document (bill) it belongs to, the attachment
 * row (its OID, -1 for a new one, and its parent's POID), the table, the path and series path the
 * file is kept under, the file provider, and whether the document is saved at once (quickSave)
 * and the old file dropped (deleteOld).
 */
public class FileInfo {

	/**
	 * All ids default to -1 until a constructor sets them.
	 */
	private long billOID = -1L;

	private long oid = -1L;

	private long poid = -1L;

	private String tableKey = null;

	private String path = null;

	private String seriesPath = null;

	private String provider = null;

	private boolean quickSave = false;

	/**
	 * No constructor sets this; it stays false unless setDeleteOld is called.
	 */
	private boolean deleteOld = false;

	public FileInfo(long billOID, long oid, long poid, String tableKey, String path, String seriesPath, String provider, boolean quickSave) {
		this.billOID = billOID;
		this.oid = oid;
		this.poid = poid;
		this.tableKey = tableKey;
		this.path = path;
		this.seriesPath = seriesPath;
		this.provider = provider;
		this.quickSave = quickSave;
	}

	/** An upload of a new attachment row. */
	public FileInfo(long billOID, String tableKey, String path, String seriesPath, String provider, boolean quickSave) {
		// OID and POID -1 mean the attachment row does not exist yet.
		this(billOID, -1L, -1L, tableKey, path, seriesPath, provider, quickSave);
	}

	public long getBillOID() {
		return billOID;
	}

	public long getOID() {
		return oid;
	}

	public long getPOID() {
		return poid;
	}

	public String getTableKey() {
		return tableKey;
	}

	public String getPath() {
		return path;
	}

	public String getSeriesPath() {
		return seriesPath;
	}

	public String getProvider() {
		return provider;
	}

	public boolean isQuickSave() {
		return quickSave;
	}

	public boolean isDeleteOld() {
		return deleteOld;
	}

	public void setDeleteOld(boolean deleteOld) {
		this.deleteOld = deleteOld;
	}
}
