/*
 * Fills the system columns of a document's tables before saving: row, source and parent IDs,
 * version counters, cluster ID, creator and modifier, creation and modification times, and a
 * generated document number. processDoc first stamps the main table and assigns the document OID.
 * It then walks every persisted, non-hidden table, sending tables with level above 2 to
 * processTableBelow2, which links each new row to its parent row, and all others to processTable.
 * A system topic, built by a factory class named in the "SystemTopics" setting, decides per column
 * whether updateCreate and updateModify may write it. Every time column receives the one timestamp
 * taken at the start of processDoc.
 */
package com.vellelia.yes.mid.document;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.mid.oid.IOIDAllocator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one data object and document so process can run processDoc on them; the static methods
 * keep no state of their own.
 */
public class DocumentProcess {

	private MetaDataObject dataObject = null;
	private Document document = null;

	public DocumentProcess(MetaDataObject dataObject, Document document) {
		this.dataObject = dataObject;
		this.document = document;
	}

	public void process(DefaultContext context, IOIDAllocator allocator) throws Throwable {
		processDoc(context, this.dataObject, allocator, this.document);
	}

	/**
	 * Only for document type 1 whose secondary type is neither 6 nor 8 is the main table stamped
	 * and a missing OID allocated; the resulting oid is then passed to every table as the primary
	 * OID.
	 */
	public static void processDoc(DefaultContext context, MetaDataObject dataObject, IOIDAllocator allocator, Document document)
			throws Throwable {
		long oid = document.getOID();

		// Computed once per call; null when no factory is configured, which lets every system
		// column be written.
		String systemTopic = getSystemTopic(context, dataObject, document);

		Date now = new Date();
		if (document.getDocumentType() == 1) {
			if (dataObject.getSecondaryType() != 6
					&& dataObject.getSecondaryType() != 8) {
				processMainTable(context, dataObject, document, allocator, now, systemTopic);
				// A zero or negative OID counts as unset; a positive OID is kept unchanged.
				if (oid <= 0) {
					oid = allocator.applyNewOID();
					document.setOID(oid);
				}
			}
		}

		// In a self-rooted tree each row gets its own OID and uses it as its SOID, instead of
		// pointing at the document OID.
		boolean selfRootedTree = false;
		if (dataObject.getMainTable() == null || dataObject.getSecondaryType() == 6
				|| dataObject.getSecondaryType() == 8) {
			selfRootedTree = true;
		}

		long clusterID = context.getClusterid();
		for (Iterator<MetaTable> iter = dataObject.getTableCollection().iterator(); iter.hasNext();) {
			MetaTable metaTable = iter.next();
			String tableKey = metaTable.getKey();
			DataTable dataTable;
			// Tables missing from the document, not persisted, or hidden are skipped entirely.
			if ((dataTable = document.get(tableKey)) != null && metaTable.isPersist() && !metaTable.isHidden()) {
				boolean withCLUSTERID = false;

				// The cluster ID is filled only when the table has the column and the context
				// cluster ID is positive.
				if (metaTable.getCLUSTERIDColumn() != null && (clusterID > 0)) {
					withCLUSTERID = true;
				}
				// The parent table is looked up in the same document by the table's parent key;
				// processTableBelow2 ignores selfRootedTree, so its rows always take the primary
				// OID as SOID.
				if (metaTable.getLevelID() > 2) {
					String parentTableKey = metaTable.getParentKey();
					DataTable parentDataTable = document.get(parentTableKey);

					processTableBelow2(context, parentDataTable, dataTable, metaTable, allocator, oid,
							withCLUSTERID, clusterID, document.getVERID(), now, systemTopic);
				} else {
					processTable(context, dataTable, metaTable, allocator, selfRootedTree, oid, withCLUSTERID, clusterID,
							document.getVERID(), now, systemTopic);
				}
			}
		}
	}

	/**
	 * A null system topic counts as blank, so every column check passes.
	 */
	private static void processMainTable(DefaultContext context, MetaDataObject dataObject, Document document,
			IOIDAllocator allocator, Date now) throws Throwable {
		processMainTable(context, dataObject, document, allocator, now, null);
	}

	private static void processMainTable(DefaultContext context, MetaDataObject dataObject, Document document,
			IOIDAllocator allocator, Date now, String systemTopic) throws Throwable {
		String mainTableKey = dataObject.getMainTableKey();
		MetaTable mainTable = dataObject.getMetaTable(mainTableKey);
		DataTable dataTable;
		// Nothing is stamped for a missing or empty main table, or when the context carries a
		// "Feedback" option.
		if ((dataTable = document.get(mainTableKey)) == null || dataTable.isEmpty()) {
			return;
		}
		if (context.getOption("Feedback") != null) {
			return;
		}
		// The main table is handled as a single row: only row 0 is stamped.
		dataTable.first();
		// Modify stamps are applied on every save, before the check for a new row.
		updateModify(context, dataTable, mainTable, now, systemTopic);

		// The number and the create stamps are written only for a new document whose first row has
		// state 1.
		if (document.isNew() && dataTable.getState(0) == 1) {
			if (mainTable.getNOColumn() != null) {
				String no = dataTable.getString(0, "NO");
				// An existing non-empty number is kept as it is.
				if (no == null || no.length() == 0) {
					String customNoPrefix = dataObject.getCustomNoPrefix();
					if (customNoPrefix != null && !customNoPrefix.isEmpty()) {
						// The custom prefix is an expression evaluated by the context's parser,
						// and its result becomes the prefix.
						no = (String) context.getMidParser().eval(0, customNoPrefix);
					} else {
						String noPrefix = dataObject.getNoPrefix();
						// An empty prefix falls back to the upper-cased data object key; the eight
						// yyyyMMdd digits are then appended, e.g. prefix "PO" becomes "PO"
						// followed by the date digits.
						if (noPrefix.isEmpty()) {
							noPrefix = dataObject.getKey().toUpperCase();
						}
						Date date = new Date();
						DateFormat format = new SimpleDateFormat("yyyyMMdd");
						String dateStr = format.format(date);
						no = noPrefix + dateStr;
					}

					// The sequence is requested under the data object key together with the prefix
					// built above.
					int seqID = allocator.applyNewSequenceID(dataObject.getKey(), no);
					String seqIDStr = "";
					// Left-pads with zeros to the zero-prefix width: width 4 and seqID 7 loop
					// three times, giving "0007", so the number ends "...0007"; a seqID longer
					// than the width gets no padding and is kept whole.
					for (int i = 0; i < dataObject.getZeroPrefix() - String.valueOf(seqID).length(); i++) {
						seqIDStr += "0";
					}
					seqIDStr += seqID;
					no = no + seqIDStr;
					dataTable.setString(0, "NO", no);
				}
			}
			updateCreate(context, dataTable, mainTable, now, systemTopic);
		}
	}

	/**
	 * Returns null when there is no setting, no "SystemTopics" entry, or a blank "Impl" value;
	 * otherwise it instantiates the class named by "Impl" on every call, and a class that does not
	 * implement ISystemTopicFactory fails the cast with ClassCastException.
	 */
	private static String getSystemTopic(DefaultContext context, MetaDataObject dataObject, Document document)
			throws Throwable {
		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting == null) {
			return null;
		} else {
			MetaSimpleSetting simpleSetting = metaSetting.getSimpleSetting("SystemTopics");
			if (simpleSetting == null) {
				return null;
			} else {
				String impl = simpleSetting.get("Impl");
				if (StringUtils.isBlank(impl)) {
					return null;
				} else {
					Object object = ReflectHelper.newInstance(context.getVE(), impl);
					ISystemTopicFactory topicFactory = ISystemTopicFactory.class.cast(object);
					return topicFactory.buildSystemTopic(context, dataObject, document);
				}
			}
		}
	}

	private static void processTable(DefaultContext context, DataTable dataTable, MetaTable metaTable,
			IOIDAllocator allocator, boolean selfRootedTree, long primaryOID, boolean withCLUSTERID, long clusterID,
			Integer veid, Date now) throws Throwable {
		processTable(context, dataTable, metaTable, allocator, selfRootedTree, primaryOID, withCLUSTERID, clusterID,
				veid, now, null);
	}

	private static void processTable(DefaultContext context, DataTable dataTable, MetaTable metaTable,
			IOIDAllocator allocator, boolean selfRootedTree, long primaryOID, boolean withCLUSTERID, long clusterID,
			Integer veid, Date now, String systemTopic) throws Throwable {
		// Rows of a table in mode 0 share the primary OID
		boolean singleParentPolicy = false;
		if (!selfRootedTree) {
			if (metaTable.getTableMode() == 0) {
				singleParentPolicy = true;
			}
		}
		// Resets the cursor so next() visits every row from the first; the cursor ends past the
		// last row.
		dataTable.beforeFirst();

		DataTableMetaData metaData = dataTable.getMetaData();
		// Column indexes are looked up once, outside the row loop; the ClusterID index is looked
		// up only when it will be written.
		int OIDIndex = metaData.findColumnIndexByKey("OID");
		int SOIDIndex = metaData.findColumnIndexByKey("SOID");
		int VERIDIndex = metaData.findColumnIndexByKey("VERID");
		int DVERIDIndex = metaData.findColumnIndexByKey("DVERID");
		int CLUSTERIDIndex = -1;
		if (withCLUSTERID) {
			CLUSTERIDIndex = metaData.findColumnIndexByKey("ClusterID");
		}
		int SVERIDIndex = metaData.findColumnIndexByKey("SVERID");

		while (dataTable.next()) {
			if (dataTable.getState() == 1) {
				Long oid = dataTable.getLong(OIDIndex);
				Long soid = dataTable.getLong(SOIDIndex);
				// For example, with document OID 500, a new row without an OID in a mode 0 table
				// receives 500, while in any other mode it receives a fresh OID from the
				// allocator.
				if (oid == null || oid <= 0) {
					if (singleParentPolicy)
						oid = primaryOID;
					else {
						oid = Long.valueOf(allocator.applyNewOID());
					}
					dataTable.setLong(OIDIndex, oid);
				}
				// A positive SOID is kept; otherwise self-rooted rows point at their own OID and
				// all other rows point at the primary OID.
				if ((soid == null) || (soid.longValue() <= 0)) {
					if (selfRootedTree)
						dataTable.setLong(SOIDIndex, oid);
					else
						dataTable.setLong(SOIDIndex, Long.valueOf(primaryOID));
				}
				// New rows always start at version 0, whatever values they held before.
				dataTable.setInt(VERIDIndex, Integer.valueOf(0));
				dataTable.setInt(DVERIDIndex, Integer.valueOf(0));
				if (withCLUSTERID) {
					Long clusterIDValue = dataTable.getLong(CLUSTERIDIndex);
					if ((clusterIDValue == null) || (clusterIDValue.longValue() <= 0)) {
						dataTable.setLong(CLUSTERIDIndex, Long.valueOf(clusterID));
					}
				}
				// SVERID takes the document's VERID, and only when the table has that column.
				if (SVERIDIndex >= 0) {
					dataTable.setInt(SVERIDIndex, veid);
				}
				updateCreate(context, dataTable, metaTable, now, systemTopic);
			}
			// State 2 rows get only the modify stamps, while state 1 rows get both the create and
			// the modify stamps.
			if ((dataTable.getState() == 1) || (dataTable.getState() == 2)) {
				updateModify(context, dataTable, metaTable, now, systemTopic);
			}
		}
	}

	private static void processTableBelow2(DefaultContext context, DataTable parent, DataTable dataTable,
			MetaTable metaTable, IOIDAllocator allocator, long primaryOID, boolean withCLUSTERID, long clusterID,
			Integer veid, Date now) throws Throwable {
		processTableBelow2(context, parent, dataTable, metaTable, allocator, primaryOID, withCLUSTERID, clusterID, veid,
				now, null);
	}

	/**
	 * Works like processTable, except that a missing OID is always freshly allocated, the SOID is
	 * always the primary OID, and a missing POID is taken from the parent row.
	 */
	private static void processTableBelow2(DefaultContext context, DataTable parent, DataTable dataTable,
			MetaTable metaTable, IOIDAllocator allocator, long primaryOID, boolean withCLUSTERID, long clusterID,
			Integer veid, Date now, String systemTopic) throws Throwable {
		dataTable.beforeFirst();

		DataTableMetaData metaData = dataTable.getMetaData();
		int OIDIndex = metaData.findColumnIndexByKey("OID");
		int SOIDIndex = metaData.findColumnIndexByKey("SOID");
		int POIDIndex = metaData.findColumnIndexByKey("POID");
		int SVERIDIndex = metaData.findColumnIndexByKey("SVERID");

		while (dataTable.next()) {
			if (dataTable.getState() == 1) {
				Long oid = dataTable.getLong(OIDIndex);
				Long soid = dataTable.getLong(SOIDIndex);
				Long poid = dataTable.getLong(POIDIndex);

				if (oid == null || oid <= 0) {
					dataTable.setLong("OID", Long.valueOf(allocator.applyNewOID()));
				}
				if ((soid == null) || (soid.longValue() <= 0)) {
					dataTable.setLong("SOID", Long.valueOf(primaryOID));
				}
				dataTable.setInt("VERID", Integer.valueOf(0));
				dataTable.setInt("DVERID", Integer.valueOf(0));
				if (withCLUSTERID) {
					Long clusterIDValue = dataTable.getLong("ClusterID");
					if ((clusterIDValue == null) || (clusterIDValue.longValue() <= 0)) {
						dataTable.setLong("ClusterID", Long.valueOf(clusterID));
					}
				}
				// Moves the parent table's cursor to the bookmark recorded on this row and reads
				// that row's OID as it stands now, so this relies on the parent table having been
				// handled earlier in processDoc's loop.
				if (poid == null || poid <= 0) {
					parent.setBookmark(dataTable.getParentBookmark());
					dataTable.setLong("POID", parent.getLong("OID"));
				}
				if (SVERIDIndex >= 0) {
					dataTable.setInt(SVERIDIndex, veid);
				}
				updateCreate(context, dataTable, metaTable, now, systemTopic);
			}
			if ((dataTable.getState() == 1) || (dataTable.getState() == 2)) {
				updateModify(context, dataTable, metaTable, now, systemTopic);
			}
		}
	}

	/**
	 * CreateTime is overwritten whenever the column exists, BillDate only when it is still empty,
	 * and Creator only when the context user ID is positive.
	 */
	private static void updateCreate(DefaultContext context, DataTable dataTable, MetaTable metaTable, Date now,
			String systemTopic) {
		if ((metaTable.getCREATETIMEColumn() != null)
				&& checkIsSetColumnBySystemTopic(context, systemTopic, "CreateTime")) {
			dataTable.setDateTime("CreateTime", now);
		}

		if (metaTable.getBILLDATEColumn() != null && dataTable.getObject("BillDate") == null
				&& checkIsSetColumnBySystemTopic(context, systemTopic, "BillDate")) {
			dataTable.setDateTime("BillDate", now);
		}

		if (metaTable.getCreatorColumn() != null && context.getUserID() > 0L
				&& checkIsSetColumnBySystemTopic(context, systemTopic, "Creator")) {
			dataTable.setLong("Creator", Long.valueOf(context.getUserID()));
		}
	}

	/**
	 * Does nothing unless the context's update-modify flag is set.
	 */
	private static void updateModify(DefaultContext context, DataTable dataTable, MetaTable metaTable, Date now,
			String systemTopic) {
		if (!context.isUpdateModify())
			return;
		if ((metaTable.getModifierColumn() != null) && (context.getUserID() > 0L)
				&& checkIsSetColumnBySystemTopic(context, systemTopic, "Modifier")) {
			dataTable.setLong("Modifier", Long.valueOf(context.getUserID()));
		}
		if ((metaTable.getModifytimeColumn() != null)
				&& checkIsSetColumnBySystemTopic(context, systemTopic, "ModifyTime")) {
			dataTable.setDateTime("ModifyTime", now);
		}
	}

	// Whether the system topic's setting allows the given column to be filled
	private static boolean checkIsSetColumnBySystemTopic(DefaultContext context, String topicName, String columnName) {
		// A blank topic, a missing setting or a missing "SystemTopics" entry allows every column.
		if (StringUtils.isBlank(topicName)) {
			return true;
		} else {
			MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
			if (metaSetting == null) {
				return true;
			} else {
				MetaSimpleSetting simpleSetting = metaSetting.getSimpleSetting("SystemTopics");
				if (simpleSetting == null) {
					return true;
				} else {
					String columnNameString = simpleSetting.get(topicName);
					if (StringUtils.isBlank(columnNameString)) {
						// A topic with no entry at all allows every column, while an entry that is
						// present but empty or whitespace blocks all of them.
						return columnNameString == null;
					} else {
						// The entry is a comma list compared trimmed and case-insensitively; for
						// example, "Creator, modifytime" allows Creator and ModifyTime but rejects
						// CreateTime.
						String[] columnNames = StringUtils.split(columnNameString, ",");
						String[] candidates = columnNames;
						int count = columnNames.length;

						for (int i = 0; i < count; ++i) {
							String name = candidates[i];
							if (columnName.equalsIgnoreCase(StringUtils.trimToEmpty(name))) {
								return true;
							}
						}

						return false;
					}
				}
			}
		}
	}
}
