/*
 * Brings the operator and role rights tables of a data object's main table in the target database
 * in line with the source. For each of the _OR and _RR tables, subWork reads both sides ordered by
 * user column then DictID and merges them like two sorted lists, collecting keys to insert and
 * keys to delete. Deletes run as one batch before inserts, so a key whose FormKey or HasRights
 * changed is removed and re-inserted. The merge depends on compare() ordering rows the same way as
 * the SQL ORDER BY.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDictRights {
	/**
	 * One rights row: user and dict identify it, formKey and hasRights are the payload written on
	 * insert.
	 */
	class Index {

		public String formKey = null;

		public int hasRights = -1;

		public long userID = -1;

		public long dictID = -1;

		/**
		 * Copies only the key fields, since a delete matches on user column and DictID alone.
		 */
		public Index delClone() {
			Index clone = new Index();
			clone.userID = this.userID;
			clone.dictID = this.dictID;
			return clone;
		}
	}

	private static String formKey = "FormKey";

	private static String dictID = "DictID";

	private static String hasRights = "HasRights";

	private MetaDataObject dataObject = null;

	private MetaArchiveRole role = null;

	private IDBManager srcDBManager = null;

	private IDBManager tarDBManager = null;

	public ArchiveDictRights(MetaArchiveRole role, MetaDataObject dataObject, IDBManager srcDBManager,
			IDBManager tarDBManager) {
		this.role = role;
		this.srcDBManager = srcDBManager;
		this.dataObject = dataObject;
		this.tarDBManager = tarDBManager;
	}

	/**
	 * Orders by user ID, then DictID, the same order both queries use in their ORDER BY; returns 0
	 * only when both IDs match.
	 */
	private static int compare(DataTable tableA, DataTable tableB, String userColumn) {
		long userIDA = tableA.getLong(userColumn);
		long userIDB = tableB.getLong(userColumn);
		long dictIDA = tableA.getLong(dictID);
		long dictIDB = tableB.getLong(dictID);
		if (userIDA < userIDB) {
			return -1;
		} else if (userIDA > userIDB) {
			return 1;
		} else {
			if (dictIDA < dictIDB) {
				return -1;
			} else if (dictIDA > dictIDB) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * userColumn is OperatorID or RoleID, and postfix picks the matching table; the target table
	 * name also carries the role prefix.
	 */
	private void subWork(String postfix, String userColumn) throws Throwable {
		List<Index> toAdd = new ArrayList<Index>();
		List<Index> toDel = new ArrayList<Index>();

		StringBuffer srcSQL = new StringBuffer();
		srcSQL.append("SELECT ");
		srcSQL.append(userColumn + "," + formKey + "," + dictID + "," + hasRights);
		srcSQL.append(" FROM ");
		srcSQL.append(this.dataObject.getMainTable().getBindingDBTableName() + postfix);
		srcSQL.append(" order by ");
		srcSQL.append(userColumn + "," + dictID);
		srcSQL.append(" ASC");
		DataTable srcTable = srcDBManager.execQuery(srcSQL.toString());

		StringBuffer tarSQL = new StringBuffer();
		tarSQL.append("SELECT ");
		tarSQL.append(userColumn + "," + formKey + "," + dictID + "," + hasRights);
		tarSQL.append(" FROM ");
		tarSQL.append(this.role.getPrefix() + this.dataObject.getMainTable().getBindingDBTableName() + postfix);
		tarSQL.append(" order by ");
		tarSQL.append(userColumn + "," + dictID);
		tarSQL.append(" ASC");
		DataTable tarTable = tarDBManager.execQuery(tarSQL.toString());

		// srcEnd and tarEnd hold true while their table has a current row; first() and next()
		// return false once the rows run out.
		boolean srcEnd = srcTable.first();
		boolean tarEnd = tarTable.first();
		// Example: source keys (1,5),(1,7) and target keys (1,7),(2,3): (1,5) is smaller so it is
		// added, the two (1,7) rows are compared by payload, then the source runs out and (2,3) is
		// deleted.
		while (srcEnd || tarEnd) {
			if (srcEnd && tarEnd) {
				int i = compare(srcTable, tarTable, userColumn);
				// Key exists only in the source, so it is inserted into the target.
				if (i < 0) {
					Index index = new Index();
					index.formKey = srcTable.getString(formKey);
					index.hasRights = srcTable.getInt(hasRights);
					index.userID = srcTable.getLong(userColumn);
					index.dictID = srcTable.getLong(dictID);
					toAdd.add(index);
					srcEnd = srcTable.next();
				} else if (i > 0) {
					Index index = new Index();
					index.userID = tarTable.getLong(userColumn);
					index.dictID = tarTable.getLong(dictID);
					toDel.add(index);
					tarEnd = tarTable.next();
				} else if (i == 0) {
					String formKeyA = srcTable.getString(formKey);
					String formKeyB = tarTable.getString(formKey);
					int hasRightsA = srcTable.getInt(hasRights);
					int hasRightsB = tarTable.getInt(hasRights);
					// FormKey is compared ignoring case; rows that differ only in FormKey case are
					// left alone.
					if (!formKeyA.equalsIgnoreCase(formKeyB) || hasRightsA != hasRightsB) {
						Index index = new Index();
						index.formKey = srcTable.getString(formKey);
						index.hasRights = srcTable.getInt(hasRights);
						index.userID = srcTable.getLong(userColumn);
						index.dictID = srcTable.getLong(dictID);
						Index indexB = index.delClone();
						toAdd.add(index);
						toDel.add(indexB);
					}
					srcEnd = srcTable.next();
					tarEnd = tarTable.next();
				}
			} else if (srcEnd) {
				Index index = new Index();
				index.formKey = srcTable.getString(formKey);
				index.hasRights = srcTable.getInt(hasRights);
				index.userID = srcTable.getLong(userColumn);
				index.dictID = srcTable.getLong(dictID);
				toAdd.add(index);
				srcEnd = srcTable.next();
			} else if (tarEnd) {
				Index index = new Index();
				index.userID = tarTable.getLong(userColumn);
				index.dictID = tarTable.getLong(dictID);
				toDel.add(index);
				tarEnd = tarTable.next();
			}
		}

		///// Delete
		String delSQL = String.format("DELETE FROM %s WHERE %s = ? AND %s = ?",
				this.role.getPrefix() + this.dataObject.getMainTable().getBindingDBTableName() + postfix, userColumn,
				dictID);
		BatchPsPara delBpp = new BatchPsPara(delSQL.toString());
		for (Index index : toDel) {
			PSArgs args = new PSArgs();
			args.addLongArg(index.userID);
			args.addLongArg(index.dictID);
			delBpp.putArgs(args);
		}
		// Deletes must run before inserts so a changed key's old row is gone when its replacement
		// is inserted.
		this.tarDBManager.executeUpdate(delBpp);

		///// Insert
		String insertSQL = String.format("INSERT INTO %s(%s,%s,%s,%s) values(?,?,?,?)",
				this.role.getPrefix() + this.dataObject.getMainTable().getBindingDBTableName() + postfix, userColumn,
				dictID, formKey, hasRights);
		BatchPsPara insertBpp = new BatchPsPara(insertSQL);
		for (Index index : toAdd) {
			PSArgs args = new PSArgs();
			args.addLongArg(index.userID);
			args.addLongArg(index.dictID);
			args.addStringArg(index.formKey);
			args.addIntArg(index.hasRights);
			insertBpp.putArgs(args);
		}
		this.tarDBManager.executeUpdate(insertBpp);
	}

	/**
	 * Operator rights are synchronised before role rights; each table is handled independently.
	 */
	public void work() throws Throwable {

		subWork("_OR", "OperatorID");
		subWork("_RR", "RoleID");

	}
}
