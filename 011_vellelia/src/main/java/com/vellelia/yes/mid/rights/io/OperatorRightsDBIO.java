/*
 * Reads and writes per-operator rights in database tables: entry keys, dictionary item IDs, form
 * field and operation keys, custom group operations and service IDs. Each save method deletes the
 * operator's existing rows for that scope and then inserts the new set, so a save replaces rather
 * than merges, while the append methods touch only the listed items. Dictionary rights live in a
 * table named after the dictionary's main table plus "_OR", resolved from the meta factory on
 * every call. Several loaders return full rights without querying for operator 21, and for forms
 * and dictionaries the meta factory marks as fully open.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OperatorRightsDBIO implements IRightsIO {
	public EntryRights loadEntryRights(DefaultContext _context, long _operatorID) throws Throwable {
		EntryRights rights = new EntryRights();
		// Operator ID 21 gets all entry rights without reading the table.
		if (_operatorID == 21L) {
			rights.setAllRights(true);
		} else {
			String sql = "select EntryKey from Sys_OperatorEntryRights where OperatorID = ?";
			DataTable table = _context.getDBManager().execPrepareQuery(sql, new Object[]{
					Long.valueOf(_operatorID)});

			// Each row's EntryKey is added as it is, so a "*" row written by saveEntryRights comes
			// back as an ordinary key "*".
			if (table.first()) {
				while (!table.isAfterLast()) {
					String entryKey = TypeConvertor.toString(table.getObject("EntryKey"));
					rights.addEntryKey(entryKey);
					table.next();
				}
			}

		}

		return rights;
	}

	public DictRights loadDictRights(DefaultContext _context, long _operatorID, String _dictKey) throws Throwable {
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(_dictKey);
		// An unknown dictionary key fails with an exception, before any rights table is built from
		// it.
		if (dataObject == null) {
			throw new Exception(_dictKey + "\u5bf9\u5e94\u7684\u5b57\u5178\u4e0d\u5b58\u5728");
		} else {
			DictRights rights = new DictRights(_dictKey);
			// The query runs only for an operator other than 21 whose dictionary is not marked
			// fully open. Otherwise the else branch grants all rights.
			if (_operatorID != 21L && !metaFactory.hasAllDictRights(_dictKey)) {
				String tableName = metaFactory == null ? null : dataObject.getMainTable().getBindingDBTableName().toUpperCase();
				String rightsTable = tableName + "_OR";
				StringBuilder sql = new StringBuilder();
				sql.append("select DictID, HasRights from ").append(rightsTable).append(" where OperatorID=?");
				DataTable table = _context.getDBManager().execPrepareQuery(sql.toString(),
						new Object[]{Long.valueOf(_operatorID)});
				if (table.first()) {
					while (!table.isAfterLast()) {
						// Column 0 is DictID; the HasRights column is selected but not read.
						long dictID = TypeConvertor.toLong(table.getObject(0)).longValue();
						// DictID -1 marks rights on the whole dictionary
						if (dictID == -1L) {
							// IDs gathered from earlier rows are dropped, because all rights make
							// the list meaningless.
							rights.getIDs().clear();
							rights.setAllRights(true);
							break;
						}

						// A 0 row sets the empty-value flag, and 0 is still added to the ID list
						// on the next line.
						if (dictID == 0L) {
							rights.setEmptRights(true);
						}

						rights.addDictID(dictID);
						table.next();
					}
				}
			} else {
				rights.setAllRights(true);
			}

			return rights;
		}
	}

	public FormRights loadFormRights(DefaultContext _context, long _operatorID, String _formKey) throws Throwable {
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		FormRights rights = new FormRights(_formKey);
		// Field and operation rights are read only for an operator other than 21 on a form that is
		// not marked fully open.
		if (_operatorID != 21L && !metaFactory.hasAllFormRights(_formKey)) {
			String fieldSql = "select FieldKey, Visible, Enable from SYS_OperatorFieldRights where OperatorID=? and FormKey=?";
			DataTable fieldTable = _context.getDBManager().execPrepareQuery(fieldSql,
					new Object[]{Long.valueOf(_operatorID), _formKey});
			if (fieldTable.first()) {
				// defStatus becomes false only when at least one field row exists; with no rows it
				// keeps the value the FormRights constructor gives it.
				rights.setDefStatus(false);

				while (!fieldTable.isAfterLast()) {
					String fieldKey = fieldTable.getString("FieldKey");
					int visible = TypeConvertor.toInteger(fieldTable.getObject("Visible"));
					int enable = TypeConvertor.toInteger(fieldTable.getObject("Enable"));
					// The "*" row that saveFormRights writes for full rights is skipped here. For
					// other keys, only a Visible or Enable value of 0 puts the key into the
					// matching set.
					if (!fieldKey.equalsIgnoreCase("*")) {
						if (visible == 0) {
							rights.addVisibleRights(fieldKey);
						}

						if (enable == 0) {
							rights.addEnableRights(fieldKey);
						}
					}

					fieldTable.next();
				}
			}

			String optSql = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
			DataTable optTable = _context.getDBManager().execPrepareQuery(optSql,
					new Object[]{Long.valueOf(_operatorID), _formKey});
			if (optTable.first()) {
				while (!optTable.isAfterLast()) {
					String optKey = optTable.getString("OptKey");
					rights.addOptRights(optKey);
					optTable.next();
				}
			}
		} else {
			// Full form rights: every field visible and enabled and every operation allowed, with
			// defStatus false as in the queried branch.
			rights.setAllVisibleRights();
			rights.setAllEnableRights();
			rights.setAllOptRights(true);
			rights.setDefStatus(false);
		}

		return rights;
	}

	public void saveEntryRights(DefaultContext _context, long _operatorID, EntryRights _entryRights)
			throws Throwable {
		String insertSql = "insert into SYS_OperatorEntryRights (OperatorID, EntryKey) values (?,?)";
		// Existing rows are deleted first, so an EntryRights with no keys and no all-rights flag
		// leaves the operator with no rows.
		_context.getDBManager().execPrepareUpdate("delete from SYS_OperatorEntryRights where OperatorID=?",
				new Object[]{Long.valueOf(_operatorID)});
		// All rights are stored as one row with EntryKey "*".
		if (_entryRights.hasAllRights()) {
			_context.getDBManager().execPrepareUpdate(insertSql, new Object[]{Long.valueOf(_operatorID), "*"});
		} else {
			Iterator iterator = _entryRights.getRightsList().iterator();

			while (iterator.hasNext()) {
				String entryKey = (String) iterator.next();
				_context.getDBManager().execPrepareUpdate(insertSql, new Object[]{Long.valueOf(_operatorID), entryKey});
			}
		}

	}

	public void saveDictRights(DefaultContext _context, long _operatorID, DictRights _dictRights,
							   Collection<Long> _oidList) throws Throwable {
		String dictKey = _dictRights.getItemKey();
		// Old rows are removed before anything is written, so every branch below replaces the
		// operator's rights for this dictionary.
		this.clearDictRights(_context, dictKey, _operatorID);
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(dictKey);
		String tableName = dataObject.getMainTable().getBindingDBTableName();
		String rightsTable = tableName + "_OR";
		PSArgs args;
		// With all rights and an exclusion list, real rows are written. For example, if the main
		// table holds OIDs 1, 2 and 3 and the list is {2}, rows 1 and 3 remain.
		if (_dictRights.hasAllRights()) {
			if (_oidList != null && !_oidList.isEmpty()) {
				// grant every dictionary item, then remove the excluded ones
				String oidColumn = dataObject.getMainTable().getOIDColumn().getBindingDBColumnName();
				StringBuffer buffer = new StringBuffer();
				buffer.append("insert into ");
				buffer.append(rightsTable);
				buffer.append(" (OperatorID, DictID) ");
				buffer.append("select ");
				buffer.append(_operatorID);
				buffer.append(", " + oidColumn + " from ");
				buffer.append(tableName);
				// Only OIDs above 0 are copied, so no -1 or 0 marker row is produced by this
				// insert.
				buffer.append(" where " + oidColumn + " > 0");
				_context.getDBManager().execPrepareUpdate(buffer.toString(), new Object[0]);
				String deleteSql = "delete from " + rightsTable + " where OperatorID = ? and DictID = ?";
				BatchPsPara batch = new BatchPsPara(deleteSql);
				args = new PSArgs();

				for (Long oid : _oidList) {
					long dictID = oid.longValue();
					args = new PSArgs();
					args.addLongArg(_operatorID);
					args.addLongArg(dictID);
					batch.putArgs(args);
				}

				_context.getDBManager().executeUpdate(batch);
			} else {
				// Without exclusions, one DictID -1 row stands for the whole dictionary, and
				// loadDictRights reads it back as all rights.
				String insertSql = "insert into " + rightsTable + "(OperatorID, DictID) values(?, ?)";
				_context.getDBManager().execPrepareUpdate(insertSql, new Object[]{Long.valueOf(_operatorID), Integer.valueOf(-1)});
			}
		} else if (_dictRights.size() != 0) {
			// The operator ID is concatenated into the SQL text as a long; only DictID is a bound
			// parameter.
			String insertSql = "insert into " + rightsTable + "(OperatorID, DictID) values(" + _operatorID + ", ?)";
			BatchPsPara batch = new BatchPsPara(insertSql);
			args = new PSArgs();

			for (Object id : _dictRights.getIDs()) {
				long dictID = ((Long) id).longValue();
				args = new PSArgs();
				args.addLongArg(dictID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

	}

	public void appendDictRights(DefaultContext _context, String _dictKey, long _operatorID,
								 Collection<Long> _addList, Collection<Long> _deleteList) throws Throwable {
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(_dictKey);
		String tableName = dataObject.getMainTable().getBindingDBTableName();
		String rightsTable = tableName + "_OR";
		// Null or empty lists are skipped. Deletions run first, so an ID in both lists is present
		// afterwards.
		if (_deleteList != null && !_deleteList.isEmpty()) {
			String deleteSql = "delete from " + rightsTable + " where OperatorID = ? and DictID = ?";
			BatchPsPara batch = new BatchPsPara(deleteSql);
			PSArgs args = new PSArgs();

			for (Long oid : _deleteList) {
				long dictID = oid.longValue();
				args = new PSArgs();
				args.addLongArg(_operatorID);
				args.addLongArg(dictID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

		if (_addList != null && !_addList.isEmpty()) {
			// As in saveDictRights, the operator ID is placed in the SQL text and each DictID is
			// bound per batch row.
			String insertSql = "insert into " + rightsTable + "(OperatorID, DictID) values(" + _operatorID + ", ?)";
			BatchPsPara batch = new BatchPsPara(insertSql);
			PSArgs args = new PSArgs();

			for (Long oid : _addList) {
				long dictID = oid.longValue();
				args = new PSArgs();
				args.addLongArg(dictID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

	}

	/**
	 * Removes every row for the operator in the dictionary's rights table, including the -1 and 0
	 * marker rows.
	 */
	private void clearDictRights(DefaultContext _context, String _dictKey, long _operatorID) throws Throwable {
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(_dictKey);
		String tableName = dataObject.getMainTable().getBindingDBTableName();
		String rightsTable = tableName + "_OR";
		String deleteSql = "delete from " + rightsTable + " where OperatorID = ?";
		_context.getDBManager().execPrepareUpdate(deleteSql, new Object[]{Long.valueOf(_operatorID)});
	}

	public void saveFormRights(DefaultContext _context, long _operatorID, FormRights _formRights)
			throws Throwable {
		String optInsertSql = "insert into SYS_OperatorOptRights (OperatorID, FormKey, OptKey) values (?,?,?)";
		String optDeleteSql = "delete from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
		String formKey = _formRights.getFormKey();
		// Operation rights for this form are replaced: old rows are deleted, then either one "*"
		// row or one row per operation key is inserted.
		_context.getDBManager().execPrepareUpdate(optDeleteSql, new Object[]{Long.valueOf(_operatorID), formKey});
		if (_formRights.hasAllOptRights()) {
			_context.getDBManager().execPrepareUpdate(optInsertSql, new Object[]{Long.valueOf(_operatorID), formKey, "*"});
		} else {
			Iterator optIterator = _formRights.getOptRights().iterator();

			while (optIterator.hasNext()) {
				String optKey = (String) optIterator.next();
				_context.getDBManager().execPrepareUpdate(optInsertSql, new Object[]{Long.valueOf(_operatorID), formKey, optKey});
			}
		}

		String fieldInsertSql = "insert into SYS_OperatorFieldRights (OperatorID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		_context.getDBManager().execPrepareUpdate("delete from SYS_OperatorFieldRights where OperatorID=? and FormKey=? ",
				new Object[]{Long.valueOf(_operatorID), formKey});
		// Full visible and enable rights are stored as a single "*" field row with -1 in both
		// columns, which loadFormRights skips when reading.
		if (_formRights.hasAllVisibleRights() && _formRights.hasAllEnableRights()) {
			_context.getDBManager().execPrepareUpdate(fieldInsertSql, new Object[]{Long.valueOf(_operatorID), formKey,
					"*", Integer.valueOf(-1), Integer.valueOf(-1)});
		}

		// This is the complement of the previous condition. Rows are written only for keys from
		// getEnableRights, each with Enable 0 and Visible converted from hasVisibleRights.
		if (!_formRights.hasAllVisibleRights() || !_formRights.hasAllEnableRights()) {
			Iterator fieldIterator = _formRights.getEnableRights().iterator();

			while (fieldIterator.hasNext()) {
				String fieldKey = (String) fieldIterator.next();
				_context.getDBManager().execPrepareUpdate(fieldInsertSql,
						new Object[]{Long.valueOf(_operatorID), formKey,
								fieldKey, TypeConvertor.toInteger(Boolean.valueOf(_formRights.hasVisibleRights(fieldKey))),
						Integer.valueOf(0)});
			}
		}

	}

	public CustomRights loadCustomRights(DefaultContext _context, long _operatorID) throws Throwable {
		CustomRights rights = new CustomRights();
		if (_operatorID == 21L) {
			rights.setHasAllRights(true);
		} else {
			String sql = "select GroupKey, OptKey from SYS_OperatorCustomOptRights where OperatorID=?";
			DataTable table = _context.getDBManager().execPrepareQuery(sql, new Object[]{
					Long.valueOf(_operatorID)});
			// Moves the cursor before the first row, so the loop's next() call visits every row,
			// including the first.
			table.beforeFirst();

			while (table.next()) {
				String groupKey = table.getString("GroupKey");
				String optKey = table.getString("OptKey");
				rights.addRights(groupKey, optKey);
			}
		}

		return rights;
	}

	public void saveCustomRights(DefaultContext _context, long _operatorID, CustomRights _customRights)
			throws Throwable {
		String insertSql = "insert into SYS_OperatorCustomOptRights (OperatorID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		// The operator's custom rows are deleted first; each group's operation keys then become
		// rows with HasRights 1.
		_context.getDBManager().execPrepareUpdate("delete from SYS_OperatorCustomOptRights where OperatorID=? ",
				new Object[]{Long.valueOf(_operatorID)});
		BatchPsPara batch = new BatchPsPara(insertSql);
		Iterator groupIterator = _customRights.CustomRightsSet().iterator();

		while (groupIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) groupIterator.next();
			Iterator optIterator = ((Set) entry.getValue()).iterator();

			while (optIterator.hasNext()) {
				String optKey = (String) optIterator.next();
				PSArgs args = new PSArgs();
				// The args object is added to the batch before its values are filled in, and the
				// same object then receives the four arguments.
				batch.putArgs(args);
				args.addLongArg(_operatorID);
				args.addStringArg((String) entry.getKey());
				args.addStringArg(optKey);
				args.addIntArg(1);
			}
		}

		_context.getDBManager().executeUpdate(batch);
	}

	public void saveServiceRights(DefaultContext _context, long _operatorID, ServiceRights _serviceRights)
			throws Throwable {
		String insertSql = "insert into SYS_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
		_context.getDBManager().execPrepareUpdate("delete from SYS_OperatorServiceRights where OperatorID=?",
				new Object[]{Long.valueOf(_operatorID)});
		// All rights are stored as one ServiceID "*" row; otherwise one row per service ID is
		// inserted in a single batch.
		if (_serviceRights.hasAllRights()) {
			_context.getDBManager().execPrepareUpdate(insertSql, new Object[]{Long.valueOf(_operatorID), "*"});
		} else {
			BatchPsPara batch = new BatchPsPara(insertSql);
			Iterator iterator = _serviceRights.getServiceIDs().iterator();

			while (iterator.hasNext()) {
				String serviceID = (String) iterator.next();
				PSArgs args = new PSArgs();
				args.addLongArg(_operatorID);
				args.addStringArg(serviceID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

	}

	public ServiceRights loadServiceRights(DefaultContext _context, long _operatorID) throws Throwable {
		ServiceRights rights = new ServiceRights();
		// Service rights are built from form metadata and operation rights, not from
		// SYS_OperatorServiceRights, which saveServiceRights writes.
		if (_operatorID == 21L) {
			rights.setHasAllRights(true);
		} else {
			IMetaFactory metaFactory = _context.getVE().getMetaFactory();
			MetaFormList formList = metaFactory.getMetaFormList();
			MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
			Iterator iterator;
			// When a rights definition exists, every service of each form that is not marked fully
			// open is added, whatever operations the operator holds on it.
			if (rightsDefinition != null) {
				iterator = formList.iterator();

				while (iterator.hasNext()) {
					MetaFormProfile profile = (MetaFormProfile) iterator.next();
					String formKey = profile.getKey();
					if (!metaFactory.hasAllFormRights(formKey)) {
						MetaServiceRightsCollection serviceRightsCollection = _context.getVE().getMetaFactory().getMetaForm(formKey)
								.getServiceRightsCollection();
						if (serviceRightsCollection != null) {
							Iterator serviceIterator = serviceRightsCollection.iterator();

							while (serviceIterator.hasNext()) {
								MetaServiceRights serviceRights = (MetaServiceRights) serviceIterator.next();
								rights.addServiceID(serviceRights.getKey());
							}
						}
					}
				}
			}

			String sql = "select FormKey, OptKey from SYS_OperatorOptRights where OperatorID=?";
			DataTable table = _context.getDBManager().execPrepareQuery(sql,
					new Object[]{Long.valueOf(_operatorID)});
			if (table.first()) {
				while (!table.isAfterLast()) {
					String formKey = table.getString("FormKey");
					String optKey = table.getString("OptKey");
					// A form's services are added only where their referenced operation equals the
					// row's OptKey. This is checked for every row when there is no rights
					// definition; otherwise only for forms not marked fully open.
					if (rightsDefinition == null || !metaFactory.hasAllFormRights(formKey)) {
						MetaServiceRightsCollection serviceRightsCollection = _context.getVE().getMetaFactory().getMetaForm(formKey)
								.getServiceRightsCollection();
						if (serviceRightsCollection != null) {
							iterator = serviceRightsCollection.iterator();

							while (iterator.hasNext()) {
								MetaServiceRights serviceRights = (MetaServiceRights) iterator.next();
								if (serviceRights.getRefOperation().equals(optKey)) {
									rights.addServiceID(serviceRights.getKey());
								}
							}
						}
					}

					table.next();
				}
			}
		}

		return rights;
	}

	public void appendServiceRights(DefaultContext _context, long _operatorID,
									Collection<String> _addList, Collection<String> _deleteList) throws Throwable {
		String insertSql = "insert into Sys_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
		String deleteSql = "delete from Sys_OperatorServiceRights where OperatorID = ? and ServiceID = ?";
		// Deletions run before additions, and null or empty lists are skipped, as in
		// appendDictRights.
		if (_deleteList != null && _deleteList.size() > 0) {
			BatchPsPara batch = new BatchPsPara(deleteSql);

			for (String serviceID : _deleteList) {
				PSArgs args = new PSArgs();
				args.addLongArg(_operatorID);
				args.addStringArg(serviceID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

		if (_addList != null && _addList.size() > 0) {
			BatchPsPara batch = new BatchPsPara(insertSql);

			for (String serviceID : _addList) {
				PSArgs args = new PSArgs();
				args.addLongArg(_operatorID);
				args.addStringArg(serviceID);
				batch.putArgs(args);
			}

			_context.getDBManager().executeUpdate(batch);
		}

	}

	public void saveDictEmptRights(DefaultContext _context, boolean _appendMode, long _operatorID,
								   String _dictKey, DictRights _dictRights) throws Throwable {
		// Nothing happens unless the rights carry the empty-value flag or all rights.
		if (_dictRights.hasEmptRights() || _dictRights.hasAllRights()) {
			IMetaFactory metaFactory = _context.getVE().getMetaFactory();
			MetaDataObject dataObject = metaFactory.getDataObject(_dictKey);
			String tableName = dataObject.getMainTable().getBindingDBTableName();
			String rightsTable = tableName + "_OR";
			// Any existing DictID 0 row is removed first, so in append mode the insert below never
			// duplicates it.
			String deleteSql = "delete from " + rightsTable + " where OperatorID = " + _operatorID + " and DictID = 0";
			_context.getDBManager().execPrepareUpdate(deleteSql);
			// The stored rights are re-read after the delete. If they resolve to all rights (a -1
			// row, operator 21 or a fully open dictionary), no 0 row is written; otherwise one is
			// inserted.
			if (_appendMode && !this.loadDictRights(_context, _operatorID, _dictKey).hasAllRights()) {
				String insertSql = "insert into " + rightsTable + "(OperatorID, DictID) values(" + _operatorID + ", 0 )";
				_context.getDBManager().execUpdate(insertSql);
			}
		}

	}
}
