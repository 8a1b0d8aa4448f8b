/*
 * Reads and writes per-role permission rows: entry keys, dictionary item IDs, form field and
 * operation rights, custom group operations and service IDs. Loaders query a role's rows into a
 * rights object, and role 11 or metadata that leaves an item unrestricted short-circuits to
 * all-rights flags. Full savers first delete the role's existing rows for that scope and then
 * reinsert them, writing "*" or DictID -1 to mark all rights. Append methods run batched deletes
 * before batched inserts. Dictionary rights live in a separate table per dictionary, named after
 * its main table with "_RR" added, and every statement runs through the context's DB manager.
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
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so each call depends only on its arguments, the context's metadata factory and
 * the current database rows.
 */
public class RoleRightsDBIO implements IRightsIO {

	/**
	 * Role 11 gets the all-rights flag without any query. For other roles each EntryKey row is
	 * added as it is, so a stored "*" row becomes an ordinary key here and does not set the flag.
	 * A role with no rows returns an empty EntryRights.
	 */
	public EntryRights loadEntryRights(DefaultContext context, long roleID) throws Throwable {

		EntryRights entryRights = new EntryRights();
		if (roleID == 11) { // 管理员
			entryRights.setAllRights(true);
		} else {
			String sql = "select EntryKey from Sys_RoleEntryRights where RoleID = ?"; // 查找数据
			DataTable dt = context.getDBManager().execPrepareQuery(sql, roleID);
			// first() is false when the result is empty, which skips the loop; otherwise rows are
			// walked until isAfterLast.
			if (dt.first()) {
				while (!dt.isAfterLast()) {

					entryRights.addEntryKey(TypeConvertor.toString(dt.getObject("EntryKey")));
					dt.next();
				}
			}
		}
		return entryRights;
	}

	/**
	 * The data-object check comes before the role test, so an unknown item key throws even for
	 * role 11. Trace for rows 5, 0, -1: 5 is added; 0 sets the empty-value flag and is also added;
	 * -1 then discards both and returns all rights. A -1 row anywhere in the result wins, whatever
	 * the row order.
	 */
	public DictRights loadDictRights(DefaultContext context, long roleID, String itemKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		if (metaDataObject == null) {
			throw new Exception(itemKey + "对应的字典不存在");
		}

		DictRights dictRights = new DictRights(itemKey);
		if (roleID != 11 && !metaFactory.hasAllDictRights(itemKey)) // 管理员或字典不控权时拥有所有权限
		{
			// The bound table name is upper-cased before "_RR" is added, so a bound name "Mat" is
			// read from "MAT_RR".
			String tableName = metaDataObject.getMainTable().getBindingDBTableName().toUpperCase();
			String roleTableName = tableName + "_RR";

			String sql = "select DictID from " + roleTableName + " where RoleID=?";
			DataTable dataTable = context.getDBManager().execPrepareQuery(sql, roleID);
			if (dataTable.first()) {
				while (!dataTable.isAfterLast()) {
					long dictID = TypeConvertor.toLong(dataTable.getObject(0));
					if (dictID == -1) // 拥有所有权限，不必再继续检查dictID
					{
						// Clearing drops IDs gathered from earlier rows, so an all-rights result
						// never carries a partial ID list.
						dictRights.getIDs().clear();
						dictRights.setAllRights(true);
						return dictRights;
					}
					// DictID 0 is the marker for the empty value; it sets the flag and is still
					// kept in the ID list.
					if (dictID == 0)
						dictRights.setEmptRights(true);
					dictRights.addDictID(dictID);
					dataTable.next();
				}
			}
		} else {
			dictRights.setAllRights(true);
		}
		return dictRights;
	}

	/**
	 * The field query runs first and then the operation query, and both fill the same FormRights.
	 * A field row with Visible 0 adds its key through addVisibleRights, and one with Enable 0 adds
	 * it through addEnableRights. For example, a row ("Amount", 1, 0) lands only in the enable
	 * list. Operation keys, "*" included, are added as plain keys.
	 */
	public FormRights loadFormRights(DefaultContext context, long roleID, String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		FormRights formRights = new FormRights(formKey);
		if (roleID != 11 && !metaFactory.hasAllFormRights(formKey)) {
			// --------------------------------按字段授权--------------------------------
			String fieldSQL = "select FieldKey, Visible, Enable from SYS_RoleFieldRights where RoleID=? and FormKey=?";
			DataTable fieldDataTable = context.getDBManager().execPrepareQuery(fieldSQL, roleID, formKey);
			if (fieldDataTable.first()) {
				// Any field row, including a "*" row, turns the default status off before the loop
				// starts.
				formRights.setDefStatus(false);
				while (!fieldDataTable.isAfterLast()) {
					String fieldKey = fieldDataTable.getString("FieldKey");

					int visible = TypeConvertor.toInteger(fieldDataTable.getObject("Visible"));
					int enable = TypeConvertor.toInteger(fieldDataTable.getObject("Enable"));
					// The "*" row that saveFormRights writes for full field rights is skipped, so
					// it adds no field key.
					if (!fieldKey.equalsIgnoreCase("*")) {
						if (visible == 0)
							formRights.addVisibleRights(fieldKey);
						if (enable == 0)
							formRights.addEnableRights(fieldKey);
					}
					fieldDataTable.next();
				}
			}

			// --------------------------------按操作授权--------------------------------
			String optSQL = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
			DataTable optDataTable = context.getDBManager().execPrepareQuery(optSQL, roleID, formKey);
			if (optDataTable.first()) {
				while (!optDataTable.isAfterLast()) {
					String optKey = optDataTable.getString("OptKey");
					formRights.addOptRights(optKey);
					optDataTable.next();
				}
			}
		} else {
			// Role 11 or a form without rights control gets every flag set, with no rows read.
			formRights.setAllVisibleRights(true);
			formRights.setAllEnableRights(true);
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false); // 默认为真，最终还是全部可见可编辑
		}
		return formRights;
	}

	/**
	 * The delete always runs first. An EntryRights without the flag and with an empty list
	 * therefore leaves the role with no entry rows at all.
	 */
	public void saveEntryRights(DefaultContext context, long roleID, EntryRights entryRights) throws Throwable {
		String insertSql = "insert into SYS_RoleEntryRights (RoleID, EntryKey) values (?,?)";
		String deleteSql = "delete from SYS_RoleEntryRights where RoleID=?";
		context.getDBManager().execPrepareUpdate(deleteSql, roleID);

		if (entryRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, roleID, "*");
		} else {

			List<String> keyList = entryRights.getRightsList();
			for (String key : keyList) {
				context.getDBManager().execPrepareUpdate(insertSql, roleID, key);
			}
		}
	}

	/**
	 * Four cases follow the clear. All rights with no delSet writes a single -1 row. Not all
	 * rights with size 0 writes nothing. All rights with a delSet copies every positive ID and
	 * then removes the delSet IDs. Anything else batch-inserts the listed IDs. Trace: all rights,
	 * delSet {7}, main-table OIDs 5, 7, 9 leaves rows 5 and 9.
	 */
	public void saveDictRights(DefaultContext context, long roleID, DictRights dictRights, Collection<Long> delSet) throws Throwable {
		String itemKey = dictRights.getItemKey();

		// 1. 清除当前角色对该字典的原有授权
		clearDictRights(context, itemKey, roleID);

		// 3. 如果是拥有所有权限直接插入-1表示拥有所有权限，
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObj = metaFactory.getDataObject(itemKey);
		String mainTableName = dataObj.getMainTable().getBindingDBTableName();
		String rr_table = mainTableName + "_RR";
		if (dictRights.hasAllRights()) {
			// The -1 shortcut is taken only when nothing is to be excluded. Otherwise control
			// falls through to the copy-then-delete branch below.
			if (delSet == null || delSet.isEmpty()) {// 即没有已经关闭的项的权限会被清除
				String allRights = "insert into " + rr_table + "(RoleID, DictID) values(?, ?)";
				context.getDBManager().execPrepareUpdate(allRights, roleID, -1);
				return;
			}
		} else if (dictRights.size() == 0) {
			return;
		}

		// 2. 将该字典对应的所有数据ID插入到RR表中，然后再根据授权删除
		if (dictRights.hasAllRights() && delSet != null && !delSet.isEmpty()) {
			String OID = dataObj.getMainTable().getOIDColumn().getBindingDBColumnName();
			StringBuffer sb = new StringBuffer("");
			sb.append("insert into ");
			sb.append(rr_table);
			sb.append(" (RoleID, DictID) ");
			sb.append("select ");
			sb.append(roleID);
			sb.append(", " + OID + " from ");
			sb.append(mainTableName);
			// Only OIDs above zero are copied, so values 0 and -1, which loadDictRights reads as
			// markers, never come from the main table.
			sb.append(" where " + OID + " > 0");
			context.getDBManager().execPrepareUpdate(sb.toString());

			String str_delete = "delete from " + rr_table + " where RoleID = ? and DictID = ?";
			BatchPsPara deleteSql = new BatchPsPara(str_delete);
			PSArgs args = new PSArgs();
			// Each excluded ID becomes one (roleID, id) entry in the delete batch.
			for (long oid : delSet) {
				args = new PSArgs();
				args.addLongArg(roleID);
				args.addLongArg(oid);
				deleteSql.putArgs(args);
			}
			context.getDBManager().executeUpdate(deleteSql);
		} else {
			// The role ID is written into the SQL text, so each batch entry binds only the DictID.
			String str_insert = "insert into " + rr_table + "(RoleID, DictID) values(" + roleID + ", ?)";
			BatchPsPara insertSql = new BatchPsPara(str_insert);
			PSArgs args = new PSArgs();
			for (long oid : dictRights.getIDs()) {
				args = new PSArgs();
				args.addLongArg(oid);
				insertSql.putArgs(args);
			}
			context.getDBManager().executeUpdate(insertSql);
		}

	}

	/**
	 * Deletes run before inserts. For an ID in both collections, for example add {3} and del {3},
	 * the row is deleted and then inserted again, so it ends up present. Null or empty collections
	 * skip their step, and no existing rows outside them are touched.
	 */
	public void appendDictRights(DefaultContext context, String itemKey, long roleID, Collection<Long> add, Collection<Long> del) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObj = metaFactory.getDataObject(itemKey);
		String mainTableName = dataObj.getMainTable().getBindingDBTableName();
		String rr_table = mainTableName + "_RR";

		// 先删除取消的授权
		if (del != null && !del.isEmpty()) {
			String str_delete = "delete from " + rr_table + " where RoleID = ? and DictID = ?";
			BatchPsPara deleteSql = new BatchPsPara(str_delete);
			PSArgs args = new PSArgs();
			for (long oid : del) {
				args = new PSArgs();
				args.addLongArg(roleID);
				args.addLongArg(oid);
				deleteSql.putArgs(args);
			}
			context.getDBManager().executeUpdate(deleteSql);
		}

		// 再插入新增的授权
		if (add != null && !add.isEmpty()) {
			String str_insert = "insert into " + rr_table + "(RoleID, DictID) values(" + roleID + ", ?)";
			BatchPsPara insertSql = new BatchPsPara(str_insert);
			PSArgs args = new PSArgs();
			for (long oid : add) {
				args = new PSArgs();
				args.addLongArg(oid);
				insertSql.putArgs(args);
			}
			context.getDBManager().executeUpdate(insertSql);
		}
	}

	/**
	 * Deletes every row of the role in the dictionary's _RR table, including any -1 or 0 marker
	 * rows. The table name is used as bound here and is not upper-cased.
	 */
	private void clearDictRights(DefaultContext context, String itemKey, long roleID) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String mainTableName = metaFactory.getDataObject(itemKey).getMainTable().getBindingDBTableName();
		String rr_table = mainTableName + "_RR";
		String deleteSQL = "delete from " + rr_table + " where RoleID = ?";
		context.getDBManager().execPrepareUpdate(deleteSQL, roleID);
	}

	/**
	 * Operation rows are replaced first and field rows second, each scoped to this role and form.
	 * Operations get either one "*" row or one row per key.
	 */
	public void saveFormRights(DefaultContext context, long roleID, FormRights formRights) throws Throwable {
		// --------------------------------按操作授权--------------------------------
		String optInsert = "insert into SYS_RoleOptRights (RoleID, FormKey, OptKey) values (?,?,?)";
		String optDelete = "delete from SYS_RoleOptRights where RoleID=? and FormKey=?";
		String formKey = formRights.getFormKey();
		context.getDBManager().execPrepareUpdate(optDelete, roleID, formKey);
		if (formRights.hasAllOptRights()) {
			context.getDBManager().execPrepareUpdate(optInsert, roleID, formKey, "*");
		} else {
			List<String> optList = formRights.getOptRights();
			for (String key : optList) {
				context.getDBManager().execPrepareUpdate(optInsert, roleID, formKey, key);
			}
		}

		// --------------------------------按字段授权--------------------------------
		String fieldInsert = "insert into SYS_RoleFieldRights (RoleID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		String fieldDelete = "delete from SYS_RoleFieldRights where RoleID=? and FormKey=? ";
		context.getDBManager().execPrepareUpdate(fieldDelete, roleID, formKey);
		// These two conditions are complements, so exactly one of the two field branches runs.
		// Full visible and enable rights give a single "*" row with -1, -1.
		if ((formRights.hasAllVisibleRights()) && (formRights.hasAllEnableRights())) {
			context.getDBManager().execPrepareUpdate(fieldInsert, roleID, formKey, "*", -1, -1);
		}
		if (!(formRights.hasAllVisibleRights()) || !(formRights.hasAllEnableRights())) {
			// Only keys from getEnableRights are written. Each row stores Enable 0, and its
			// Visible value comes from converting hasVisibleRights(key) to an integer.
			List<String> fieldList = formRights.getEnableRights();
			for (String key : fieldList) {
				context.getDBManager().execPrepareUpdate(fieldInsert, roleID, formKey, key, TypeConvertor.toInteger(formRights.hasVisibleRights(key)), 0);
			}
		}
	}

	/**
	 * Role 11 skips the query. Otherwise beforeFirst() places the cursor so that each next()
	 * reaches a row, and each GroupKey and OptKey pair is added, a stored "*","*" row as a plain
	 * pair.
	 */
	public CustomRights loadCustomRights(DefaultContext context, long roleID) throws Throwable {
		CustomRights rights = new CustomRights();
		if (roleID == 11) {
			rights.setHasAllRights(true);
		} else {

			String select = "select GroupKey, OptKey from SYS_RoleCustomOptRights where RoleID=?";
			DataTable fieldDataTable = context.getDBManager().execPrepareQuery(select, roleID);
			fieldDataTable.beforeFirst();
			while (fieldDataTable.next()) {
				rights.addRights(fieldDataTable.getString("GroupKey"), fieldDataTable.getString("OptKey"));
			}
		}
		return rights;
	}

	/**
	 * The role's rows are deleted first. All rights then becomes one "*","*" row, and otherwise
	 * one row per group and operation pair is written, with HasRights always 1.
	 */
	public void saveCustomRights(DefaultContext context, long roleID, CustomRights rights) throws Throwable {
		String insert = "insert into SYS_RoleCustomOptRights (RoleID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		String delete = "delete from SYS_RoleCustomOptRights where RoleID=? ";

		context.getDBManager().execPrepareUpdate(delete, roleID);

		if (rights.isHasAllRights()) {
			context.getDBManager().execPrepareUpdate(insert, roleID, "*", "*", 1);
		} else {
			BatchPsPara batchPsPara = new BatchPsPara(insert);

			for (Map.Entry<String, Set<String>> entry : rights.CustomRightsSet()) {
				for (String optKey : entry.getValue()) {
					PSArgs args = new PSArgs();
					batchPsPara.putArgs(args);
					args.addLongArg(roleID);
					args.addStringArg(entry.getKey());
					args.addStringArg(optKey);
					args.addIntArg(1);
				}

			}
			// A single batch call writes every pair gathered across all groups.
			context.getDBManager().executeUpdate(batchPsPara);
		}

	}

	/**
	 * Full replace: every service row of the role is deleted, then either one "*" row or one row
	 * per service ID is written in one batch.
	 */
	public void saveServiceRights(DefaultContext context, long oid, ServiceRights rights) throws Throwable {
		String insertSql = "insert into SYS_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		String deleteSql = "delete from SYS_RoleServiceRights where RoleID=?";
		context.getDBManager().execPrepareUpdate(deleteSql, oid);

		if (rights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, oid, "*");
		} else {
			BatchPsPara bpp = new BatchPsPara(insertSql);
			Set<String> ids = rights.getServiceIDs();
			for (String id : ids) {
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				args.addStringArg(id);
				bpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(bpp);
		}

	}

	/**
	 * Only rows for IDs in oldRights are deleted, so other rows of the role stay. New IDs are
	 * inserted with Owner '0' and Enable '1'. When newRights has the all-rights flag nothing is
	 * inserted and no "*" row is written.
	 */
	public void saveServiceRights(DefaultContext context, long oid, ServiceRights newRights, ServiceRights oldRights) throws Throwable {
		String deleteSql = "delete from SYS_RoleServiceRights where RoleID = ? and ServiceID = ? ";
		String insertSql = "insert into SYS_RoleServiceRights (RoleID, ServiceID, Owner, Enable) values (?,?,'0','1')";
		if (oldRights.getServiceIDs() != null && !oldRights.getServiceIDs().isEmpty()) {
			BatchPsPara bpp = new BatchPsPara(deleteSql);
			Set<String> ids = oldRights.getServiceIDs();
			for (String id : ids) {
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				args.addStringArg(id);
				bpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(bpp);
		}

		if (newRights.getServiceIDs() != null && !newRights.getServiceIDs().isEmpty()) {
			if (!newRights.hasAllRights()) {
				BatchPsPara bpp = new BatchPsPara(insertSql);
				Set<String> ids = newRights.getServiceIDs();
				for (String id : ids) {
					PSArgs args = new PSArgs();
					args.addLongArg(oid);
					args.addStringArg(id);
					bpp.putArgs(args);
				}
				context.getDBManager().executeUpdate(bpp);
			}
		}

	}

	/**
	 * For roles other than 11, the result is the union of two passes. The first adds every service
	 * of each listed form that lacks all-form-rights, and it runs only when a rights definition
	 * exists. The second adds services whose referenced operation matches one of the role's stored
	 * operation rows.
	 */
	public ServiceRights loadServiceRights(DefaultContext context, long oid) throws Throwable {

		ServiceRights rights = new ServiceRights();

		// 11代表admin,拥有所有权限
		if (oid == 11) {
			rights.setHasAllRights(true);
			return rights;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFormList formList = metaFactory.getMetaFormList();
		MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
		String formKey = null, optKey = null;
		MetaForm metaForm = null;
		MetaServiceRightsCollection serviceRightsCollection = null;

		// 加载所有服务权限
		if (rightsDefinition != null) {
			for (MetaFormProfile profile : formList) {
				formKey = profile.getKey();

				if (metaFactory.hasAllFormRights(formKey) == false) {
					metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
					serviceRightsCollection = metaForm.getServiceRightsCollection();
					if (serviceRightsCollection != null) {
						for (MetaServiceRights metaServiceRights : serviceRightsCollection) {
							rights.addServiceID(metaServiceRights.getKey());
						}
					}
				}
			}
		}

		// --------------------------------按操作授权--------------------------------
		String optSQL = "select FormKey, OptKey from SYS_RoleOptRights where RoleID=?";
		DataTable optDataTable = context.getDBManager().execPrepareQuery(optSQL, oid);
		if (optDataTable.first()) {
			while (!optDataTable.isAfterLast()) {
				formKey = optDataTable.getString("FormKey");
				optKey = optDataTable.getString("OptKey");

				// Without a rights definition every operation row is checked. With one, only rows
				// for forms lacking all-form-rights are checked.
				if ((rightsDefinition == null) || (!metaFactory.hasAllFormRights(formKey))) {
					metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
					serviceRightsCollection = metaForm.getServiceRightsCollection();
					if (serviceRightsCollection != null) {
						for (MetaServiceRights metaServiceRights : serviceRightsCollection) {
							// Matching is exact string equality, so a stored "*" operation matches
							// only a service whose referenced operation is literally "*".
							if (metaServiceRights.getRefOperation().equals(optKey)) {
								rights.addServiceID(metaServiceRights.getKey());
							}
						}
					}
				}
				optDataTable.next();
			}
		}

		return rights;
	}

	/**
	 * Inserted rows set only RoleID and ServiceID, unlike the four-argument saveServiceRights,
	 * which also writes Owner and Enable.
	 */
	public void appendServiceRights(DefaultContext context, long oid, Collection<String> toAdd, Collection<String> toDel) throws Throwable {
		String insertSQL = "insert into Sys_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		String delSql = "delete from Sys_RoleServiceRights where RoleID = ? and ServiceID = ?";
		if (toDel != null && toDel.size() > 0) {
			BatchPsPara ibpp = new BatchPsPara(delSql);
			for (String serviceID : toDel) {
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				args.addStringArg(serviceID);
				ibpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(ibpp);
		}

		// 先删除后新增
		if (toAdd != null && toAdd.size() > 0) {
			BatchPsPara abpp = new BatchPsPara(insertSQL);
			for (String serviceID : toAdd) {
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				args.addStringArg(serviceID);
				abpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(abpp);
		}
	}

	/**
	 * Does nothing unless dictRights has the empty-value flag or the all-rights flag. The role's
	 * DictID 0 row is always removed next, and it is rewritten only when emptRts is true.
	 */
	@Override
	public void saveDictEmptRights(DefaultContext context, boolean emptRts, long oid, String itemKey, DictRights dictRights) throws Throwable {
		if (!dictRights.hasEmptRights() && !dictRights.hasAllRights())
			return;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String mainTableName = metaFactory.getDataObject(itemKey).getMainTable().getBindingDBTableName();
		String rr_table = mainTableName + "_RR";

		String deleteSQL = "delete from " + rr_table + " where RoleID = " + oid + " and DictID = 0";
		context.getDBManager().execPrepareUpdate(deleteSQL);

		if (emptRts) {
			// Reloading reads the table as it stands after the delete. If that yields all rights,
			// from a -1 row, role 11 or an unrestricted dictionary, no 0 row is inserted.
			DictRights rts = loadDictRights(context, oid, itemKey);
			if (!rts.hasAllRights()) {
				String str_insert = "insert into " + rr_table + "(RoleID, DictID) values(" + oid + ", 0 )";
				context.getDBManager().execUpdate(str_insert);
			}
		}
	}

}
