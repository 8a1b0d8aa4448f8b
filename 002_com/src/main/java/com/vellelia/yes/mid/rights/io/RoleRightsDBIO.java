/*
 * Reads and writes a role's permissions in database tables, covering entry keys, per-item
 * dictionary read/write rows, form field and operation rights, custom operation rights and service
 * rights. Each load method first calls checkIsAdminRole. For a role whose sys_role row has IsAdmin
 * 1, the load method returns an object flagged with all rights and does not read the rights
 * tables. Most save methods delete the role's existing rows and then insert the new set, storing a
 * single '*' row to stand for all rights. Dictionary rights live in a per-dictionary table named
 * after the dictionary's main table plus '_RR', resolved through the meta factory.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields. Every method takes the DefaultContext, whose DB manager runs the SQL and whose
 * meta factory supplies dictionary, form and rights metadata, so one instance serves any role.
 */
public class RoleRightsDBIO implements IRightsIO {

	/**
	 * An admin role gets all entry rights. Any other role gets every EntryKey row stored for it in
	 * Sys_RoleEntryRights, added as text. A role with no rows yields an empty EntryRights rather
	 * than an all-rights one.
	 */
	public EntryRights loadEntryRights(DefaultContext context, long roleID) throws Throwable {
		EntryRights rightsEntry = new EntryRights();
		if (this.checkIsAdminRole(context.getDBManager(), roleID)) {
			rightsEntry.setAllRights(true);
		} else {
			DataTable dataTable = context.getDBManager().execPrepareQuery("select EntryKey from Sys_RoleEntryRights where RoleID = ?", roleID);
			// first() is false on an empty result, so the loop is skipped. Otherwise the cursor
			// walks from the first row until isAfterLast.
			if (dataTable.first()) {
				while (!dataTable.isAfterLast()) {
					rightsEntry.addEntryKey(TypeConvertor.toString(dataTable.getObject("EntryKey")));
					dataTable.next();
				}
			}
		}
		return rightsEntry;
	}

	/**
	 * The dictionary metadata is resolved before anything else, so an unknown itemKey throws
	 * before any rights query runs. Admin roles, and dictionaries the meta factory marks as open
	 * to all, return all rights at once.
	 */
	public DictRights loadDictRights(DefaultContext context, long roleID, String itemKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObjectMeta = metaFactory.getDataObject(itemKey);
		if (dataObjectMeta == null)
			throw new Exception(itemKey + "对应的字典不存在");
		DictRights dictRights = new DictRights(itemKey);
		
		if ( this.checkIsAdminRole( context.getDBManager(), roleID) || metaFactory.hasAllDictRights(itemKey) ) {
			LogSvr.getInstance().debug("roleID="+roleID+" itemKey="+itemKey+" setAllRights");
			dictRights.setAllRights(true);
			return dictRights;
		}
		
		// The rights table name is derived from the main table's bound DB table. For example, a
		// main table bound to dict_unit is read from DICT_UNIT_RR.
		String dictTableName_RR = dataObjectMeta.getMainTable().getBindingDBTableName().toUpperCase() + "_RR";
		String strSQL = "select DictID, HasRead, HasWrite from " + dictTableName_RR + " where RoleID=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(strSQL, roleID);
		long dictID;
		boolean hasRead, hasWrite;
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				dictID = TypeConvertor.toLong(dataTable.getObject("DictID"));
				hasRead = TypeConvertor.toBoolean(dataTable.getObject("HasRead"));
				hasWrite = TypeConvertor.toBoolean(dataTable.getObject("HasWrite"));
				// A DictID of -1 is the marker saveDictRights writes when all rights are granted
				// with no exclusions. It discards the IDs collected so far, sets both the all and
				// empty-value flags, and stops reading further rows.
				if (dictID == -1) {
					dictRights.getIDs().clear();
					LogSvr.getInstance().debug("roleID="+roleID+" itemKey="+itemKey+" setAllRights");
					dictRights.setAllRights(true);
					dictRights.setEmptRights(true);
					break;
				}
				// DictID 0 is the empty-value marker written by saveDictEmptRights. It sets the
				// empty-value flag and is still recorded as an ID below.
				if ( dictID == 0) {
					dictRights.setEmptRights(true);
				}
				dictRights.addDictID(dictID);
				// The read and write sets are filled independently. An ID in the ID list can
				// therefore have neither, one, or both of read and write.
				if (hasRead)
					dictRights.addReadRightsDictID(dictID);
				if (hasWrite)
					dictRights.addWriteRightsDictID(dictID);
				dataTable.next();
			}
		}
		return dictRights;
	}

	/**
	 * Admin roles, and forms the meta factory marks as open to all, get every visible, enable and
	 * operation flag with DefStatus false. Otherwise field rights and operation rights are read in
	 * two separate queries.
	 */
	public FormRights loadFormRights(DefaultContext context, long roleID, String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		FormRights formRights = new FormRights(formKey);
		
		if ( this.checkIsAdminRole( context.getDBManager(), roleID) || metaFactory.hasAllFormRights(formKey)  ) {
			formRights.setAllVisibleRights(true);
			formRights.setAllEnableRights(true);
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false);
			return formRights;
		}
		
		String sql = "select FieldKey, Visible, Enable from SYS_RoleFieldRights where RoleID=? and FormKey=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		String fieldKey;
		int visible, enable;
		// DefStatus is set false only when at least one field row exists. With no rows, the
		// FormRights keeps its constructor default.
		if (dataTable.first()) {
			formRights.setDefStatus(false);
			while (!dataTable.isAfterLast()) {
				fieldKey = dataTable.getString("FieldKey");
				visible = TypeConvertor.toInteger(dataTable.getObject("Visible"));
				enable = TypeConvertor.toInteger(dataTable.getObject("Enable"));
				// The '*' row that saveFormRights writes for full field rights is skipped. For any
				// other field, a Visible or Enable value of 0 adds the key to the matching list.
				// For example, a row (Name, 1, 0) adds Name only to the enable list.
				if (!fieldKey.equalsIgnoreCase("*")) {
					if (visible == 0)
						formRights.addVisibleRights(fieldKey);
					if (enable == 0)
						formRights.addEnableRights(fieldKey);
				}
				dataTable.next();
			}
		}
		// Operation keys are added exactly as stored, including a '*' row written by
		// saveFormRights.
		sql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
		dataTable = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		String optKey;
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				optKey = dataTable.getString("OptKey");
				formRights.addOptRights(optKey);
				dataTable.next();
			}
		}
		return formRights;
	}

	/**
	 * Deletes the role's old entry rows first, so the saved set replaces them rather than adding
	 * to them. Full rights are stored as a single '*' row, and the rights list is then ignored.
	 */
	public void saveEntryRights(DefaultContext context, long roleID, EntryRights entryRights) throws Throwable {
		String strSQL = "insert into SYS_RoleEntryRights (RoleID, EntryKey) values (?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleEntryRights where RoleID=?", roleID);
		if (entryRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(strSQL, roleID, "*");
			return;
		}
		List<String> entryRightsList = entryRights.getRightsList();
		// Each key is written with its own prepared insert, not a batch.
		for (String str : entryRightsList)
			context.getDBManager().execPrepareUpdate(strSQL, roleID, str);
	}
	
	/**
	 * Does nothing unless the given DictRights carries the empty-value flag or the all-rights
	 * flag. Otherwise it removes the role's DictID 0 row. It inserts a new DictID 0 row only when
	 * isAllRights is set and the stored rights do not already count as all rights.
	 */
	public void saveDictEmptRights(DefaultContext context,boolean isAllRights, long roleID, String dicKey, DictRights dictEmptyRights) throws Throwable {		
		if (!dictEmptyRights.hasEmptRights() && !dictEmptyRights.hasAllRights()) {
			return;
		}
		String mainTable = context.getVE().getMetaFactory().getDataObject(dicKey).getMainTable().getBindingDBTableName();
		String bindingDBTableName_RR = mainTable + "_RR";
		
		String deleteSql = new StringBuilder("delete from ").append(bindingDBTableName_RR).append(" where RoleID = ? and DictID = ?").toString();
		context.getDBManager().execPrepareUpdate(deleteSql, roleID,0);
		
		// loadDictRights re-reads the rights after the delete above. A stored -1 row, or an admin
		// role, therefore counts as all rights, and no 0 row is added.
		if (isAllRights && !loadDictRights(context, roleID, dicKey).hasAllRights()) {
			String insertSql = new StringBuilder("insert into ").append(bindingDBTableName_RR).append("(RoleID, DictID) values( ? , ? )").toString();
			context.getDBManager().execPrepareUpdate(insertSql, roleID,0);
		}
	}

	/**
	 * Replaces a role's rows for one dictionary. clearDictRights deletes them all first, then the
	 * rows are written in one of three shapes depending on the flags and contents of dictRights.
	 */
	public void saveDictRights(DefaultContext context, long roleID, DictRights dictRights, Collection<Long> notRigthIDs, Collection<Long> readRigthIDs,
			Collection<Long> writeRigthIDs) throws Throwable {
		String itemKey = dictRights.getItemKey();
		this.clearDictRights(context, itemKey, roleID);
		BatchPsPara bpp;
		PSArgs agrs;
		String key;
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		String mainTable = metaDataObject.getMainTable().getBindingDBTableName();
		String bindingDBTableName_RR = mainTable + "_RR";

		// With all rights and a non-empty exclusion list, the table first gets one row per
		// main-table OID greater than zero. The excluded IDs are then deleted in one batch. For
		// example, OIDs 1, 2 and 3 with notRigthIDs {2} leave rows 1 and 3. These rows carry no
		// HasRead or HasWrite values.
		if (dictRights.hasAllRights()) {
			if ( notRigthIDs != null && !notRigthIDs.isEmpty()) {
				String oidColumnName = metaDataObject.getMainTable().getOIDColumn().getBindingDBColumnName();
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ").append(bindingDBTableName_RR).append(" (RoleID, DictID) ");
				// roleID and the OID column name are concatenated into the SQL text rather than
				// bound, so the statement runs with no parameters.
				sql.append("select ").append(roleID).append(", ").append(oidColumnName).append(" from ").append(mainTable).append(" where ").append(oidColumnName).append(" > 0");
				context.getDBManager().execPrepareUpdate(sql.toString());
				
				String deleteSql = new StringBuilder("delete from ").append(bindingDBTableName_RR).append(" where RoleID = ? and DictID = ?").toString();
				bpp = new BatchPsPara(deleteSql);
				PSArgs args = new PSArgs();
				for (long eachDictID : notRigthIDs ) {
					agrs = new PSArgs();
					agrs.addLongArg(roleID);
					agrs.addLongArg(eachDictID);
					bpp.putArgs(agrs);
				}
				context.getDBManager().executeUpdate(bpp);
			} else {
				// With all rights and nothing excluded, a single row is written with DictID,
				// HasRead and HasWrite all set to -1. loadDictRights reads that row back as all
				// rights.
				key = new StringBuilder().append("insert into ").append(bindingDBTableName_RR).append("(RoleID, DictID, HasRead, HasWrite) values(?, ?, ?, ?)").toString();
				context.getDBManager().execPrepareUpdate(key, roleID, -1, -1, -1);
			}
		} else if (dictRights.size() != 0) {
			List<Long> idList = dictRights.getIDs();
			// roleID is placed directly in the SQL text, so each batch argument set holds only
			// DictID, HasRead and HasWrite, in that order.
			key = new StringBuilder().append("insert into ").append(bindingDBTableName_RR).append("(RoleID, DictID, HasRead, HasWrite)").append(" values(")
					.append(roleID).append(", ?, ?, ?)").toString();
			bpp = new BatchPsPara(key);
			agrs = new PSArgs();
			for (long item : idList) {
				agrs = new PSArgs();
				agrs.addLongArg(item);
				int hasRead = 0;
				int hasWrite = 0;
				if(readRigthIDs.contains(item)){
					hasRead = 1;
				}
				if(writeRigthIDs.contains(item)){
					hasWrite = 1;
				}
				agrs.addIntArg(hasRead);
				agrs.addIntArg(hasWrite);
				bpp.putArgs(agrs);
			}
			context.getDBManager().executeUpdate(bpp);
		}
	}
	
	/**
	 * Changes a role's dictionary rows incrementally instead of clearing them. IDs in noRightsIDs
	 * are deleted. Each ID in fullRightsIDs is then updated if the role already has a row for it,
	 * or inserted if it does not.
	 */
	public void appendDictRights(DefaultContext context,String itemKey, long roleID, Collection<Long> fullRightsIDs, Collection<Long> noRightsIDs,
			Collection<Long> readRightsIDs, Collection<Long> writeRigthsIDs) throws Throwable {
		BatchPsPara bpp;
		PSArgs args;
		String key;
		
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		String mainTable = metaDataObject.getMainTable().getBindingDBTableName();
		String bindingDBTableName_RR = mainTable + "_RR";
		
		if (noRightsIDs != null && !noRightsIDs.isEmpty()) {
			String deleteSql = new StringBuilder("delete from ").append(bindingDBTableName_RR).append(" where RoleID = ? and DictID = ?").toString();
			bpp = new BatchPsPara(deleteSql);
			for (long item : noRightsIDs) {
				args = new PSArgs();
				args.addLongArg(roleID);
				args.addLongArg(item);
				bpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(bpp);
		}
		if (fullRightsIDs != null && !fullRightsIDs.isEmpty()) {
			// The role's existing DictIDs are read once, before any insert runs, and serve only as
			// a lookup for the loop below.
			key = new StringBuilder().append("select DictID from ").append(bindingDBTableName_RR).append(" where RoleID = ?").toString();
			DataTable table = context.getDBManager().execPrepareQuery(key, roleID);
			key = new StringBuilder().append("insert into ").append(bindingDBTableName_RR).append("(RoleID, DictID, HasRead, HasWrite)").append(" values(")
					.append(roleID).append(", ?,?,?)").toString();
			bpp = new BatchPsPara(key);
			String updateSql = new StringBuilder().append("update ").append(bindingDBTableName_RR).append(" set ").append(" HasRead = ? , HasWrite = ? ").append(" where RoleID = ? and DictID = ?").toString();
			for(long item : fullRightsIDs){
				// A filter on that snapshot decides between update and insert, and an empty
				// snapshot sends every ID to the insert batch. For example, with stored DictIDs
				// {5, 7} and fullRightsIDs {7, 9}, 7 is updated and 9 is queued for insert.
				if(table.first() && table.filter("DictID=='"+item+"'").size() > 0){
					// existing rows are updated one by one, new ones are collected into the insert batch
					BatchPsPara updateBpp = new BatchPsPara(updateSql);
					args = new PSArgs();
					int hasRead = 0;
					int hasWrite = 0;
					if(readRightsIDs.contains(item)){
						hasRead = 1;
					}
					if(writeRigthsIDs.contains(item)){
						hasWrite = 1;
					}
					// Arguments follow the update's placeholder order: HasRead, HasWrite, RoleID,
					// DictID.
					args.addIntArg(hasRead);
					args.addIntArg(hasWrite);
					args.addLongArg(roleID);
					args.addLongArg(item);
					updateBpp.putArgs(args);
					context.getDBManager().executeUpdate(updateBpp);
				}else{
					args = new PSArgs();
					args.addLongArg(item);
					int hasRead = 0;
					int hasWrite = 0;
					if(readRightsIDs.contains(item)){
						hasRead = 1;
					}
					if(writeRigthsIDs.contains(item)){
						hasWrite = 1;
					}
					args.addIntArg(hasRead);
					args.addIntArg(hasWrite);
					bpp.putArgs(args);
				}
			}
			context.getDBManager().executeUpdate(bpp);
		}
	}
	/**
	 * Deletes every row of the role in the dictionary's _RR table, including the -1 and 0 marker
	 * rows. saveDictRights calls it first so its inserts start from an empty set.
	 */
	private void clearDictRights(DefaultContext context, String itemKey, long roleID) throws Throwable {
		String mainTable = context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable().getBindingDBTableName();
		String bindingDBTableName_RR = mainTable + "_RR";
		String deleteSql = new StringBuilder().append("delete from ").append(bindingDBTableName_RR).append(" where RoleID = ?").toString();
		context.getDBManager().execPrepareUpdate(deleteSql, roleID);
	}

	/**
	 * Rewrites the role's rights for one form, operation rights first and field rights second.
	 * Each part deletes the role/form rows and then inserts the new ones.
	 */
	public void saveFormRights(DefaultContext context, long roleID, FormRights formRights) throws Throwable {
		String deleteString;
		String insertString;
		insertString = "insert into SYS_RoleOptRights (RoleID, FormKey, OptKey) values (?,?,?)";
		deleteString = "delete from SYS_RoleOptRights where RoleID=? and FormKey=?";
		String formKey = formRights.getFormKey();
		context.getDBManager().execPrepareUpdate(deleteString, roleID, formKey);
		// Full operation rights are stored as a single '*' OptKey row, which loadFormRights passes
		// through as an operation key.
		if (formRights.hasAllOptRights()) {
			context.getDBManager().execPrepareUpdate(insertString, roleID, formKey, "*");
		} else {
			List<String> optRightsList = formRights.getOptRights();
			for (String str : optRightsList) {
				context.getDBManager().execPrepareUpdate(insertString, roleID, formKey, str);
			}
		}
		insertString = "insert into SYS_RoleFieldRights (RoleID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleFieldRights where RoleID=? and FormKey=? ", roleID, formKey);
		// When both visible and enable rights are full, one '*' field row with -1 values is
		// written, and loadFormRights skips that row on load.
		if (formRights.hasAllVisibleRights() && formRights.hasAllEnableRights()) {
			context.getDBManager().execPrepareUpdate(insertString, roleID, formKey, "*", -1, -1);
		}
		// Otherwise only fields in the enable list are stored, each with Enable 0 and with Visible
		// taken from hasVisibleRights as converted by TypeConvertor. A field that appears only in
		// the visible list gets no row.
		if (!formRights.hasAllVisibleRights() || !formRights.hasAllEnableRights()) {
			List<String> enableList = formRights.getEnableRights();
			for (String str : enableList) {
				context.getDBManager().execPrepareUpdate(insertString, roleID, formKey, str, TypeConvertor.toInteger(formRights.hasVisibleRights(str)), 0);
			}
		}
	}

	/**
	 * Admin roles get all custom rights. For any other role, each stored (GroupKey, OptKey) row is
	 * added. The cursor starts at beforeFirst and next() visits every row, so an empty result
	 * leaves the rights empty.
	 */
	@Override
	public CustomRights loadCustomRights(DefaultContext context, long roleID) throws Throwable {
		CustomRights customRights = new CustomRights();
		if (checkIsAdminRole(context.getDBManager(), roleID)) {
			customRights.setHasAllRights(true);
			return customRights;
		}

		String str = "select GroupKey, OptKey from SYS_RoleCustomOptRights where RoleID=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(str, roleID);
		dataTable.beforeFirst();
		while (dataTable.next()) {
			customRights.addRights(dataTable.getString("GroupKey"), dataTable.getString("OptKey"));
		}

		return customRights;
	}

	/**
	 * Deletes the role's custom rows, then writes either one '*'/'*' row for all rights or one row
	 * per operation key in each group. Every row has HasRights 1, and the per-key rows are sent in
	 * one batch.
	 */
	@Override
	public void saveCustomRights(DefaultContext context, long roleID, CustomRights customRights) throws Throwable {
		String str = "insert into SYS_RoleCustomOptRights (RoleID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleCustomOptRights where RoleID=? ", new Object[] { Long.valueOf(roleID) });
		if (customRights.isHasAllRights()) {
			context.getDBManager().execPrepareUpdate(str, new Object[] { Long.valueOf(roleID), "*", "*", Integer.valueOf(1) });
			return;
		}
		BatchPsPara batchPsPara = new BatchPsPara(str);
		for (Map.Entry each : customRights.CustomRightsSet()) {
			for (String optKey : (Set<String>) each.getValue()) {
				PSArgs psArgs = new PSArgs();
				batchPsPara.putArgs(psArgs);
				psArgs.addLongArg(roleID);
				psArgs.addStringArg((String) each.getKey());
				psArgs.addStringArg(optKey);
				psArgs.addIntArg(1);
			}
		}
		context.getDBManager().executeUpdate(batchPsPara);
	}

	/**
	 * Replaces the role's service rows: it deletes all of them, then writes either a single '*'
	 * row or one batched row per service ID.
	 */
	@Override
	public void saveServiceRights(DefaultContext context, long roleId, ServiceRights serviceRights) throws Throwable {
		String str = "insert into SYS_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleServiceRights where RoleID=?", roleId);
		if (serviceRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(str, roleId, "*");
			return;
		}
		BatchPsPara batchPsPara = new BatchPsPara(str);
		for (String each : serviceRights.getServiceIDs()) {
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(roleId);
			psArgs.addStringArg(each);
			batchPsPara.putArgs(psArgs);
		}
		context.getDBManager().executeUpdate(batchPsPara);
	}

	/**
	 * Applies a change set. Removed service IDs are deleted in one batch. Added IDs are then
	 * inserted with Owner '0' and Enable '1', except when serviceRights reports all rights, in
	 * which case nothing is inserted.
	 */
	@Override
	public void saveServiceRights(DefaultContext context, long roleId, ServiceRights serviceRights, ServiceRights removeServiceRights) throws Throwable {
		String deleteSql = "delete from SYS_RoleServiceRights where RoleID = ? and ServiceID = ? ";
		String insertSql = "insert into SYS_RoleServiceRights (RoleID, ServiceID, Owner, Enable) values (?,?,'0','1')";
		// 删除的接口
		if (removeServiceRights.getServiceIDs() != null || !removeServiceRights.getServiceIDs().isEmpty() || removeServiceRights.getServiceIDs().size() > 0) {
			BatchPsPara batchPsPara = new BatchPsPara(deleteSql);
			for (String s : removeServiceRights.getServiceIDs()) {		
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(roleId);
				psArgs.addStringArg(s);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
		// 添加的接口
		if (serviceRights.getServiceIDs() != null || !serviceRights.getServiceIDs().isEmpty() || serviceRights.getServiceIDs().size() > 0) {
			if (!serviceRights.hasAllRights()) {
				BatchPsPara batchPsPara = new BatchPsPara(insertSql);
				Iterator iterator = serviceRights.getServiceIDs().iterator();
				String serviceID = null;
				while (iterator.hasNext()) {
					serviceID = (String) iterator.next();
					PSArgs psArgs = new PSArgs();
					psArgs.addLongArg(roleId);
					psArgs.addStringArg(serviceID);
					batchPsPara.putArgs(psArgs);
				}
				context.getDBManager().executeUpdate(batchPsPara);
			}
		}
		return;
	}

	/**
	 * Collects the service IDs a role may call, from form metadata and from the role's stored
	 * operation rights. An admin role returns all rights at once.
	 */
	@Override
	public ServiceRights loadServiceRights(DefaultContext context, long roleId) throws Throwable {
		ServiceRights serviceRights = new ServiceRights();
		if (this.checkIsAdminRole(context.getDBManager(), roleId)) {
			serviceRights.setHasAllRights(true);
			return serviceRights;
		}
		// 查找接口
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaFormList list = mf.getMetaFormList();
		MetaRightsDefinition rd = mf.getRightsDefinition();
		// When a rights definition exists, every service declared on forms that are not open to
		// all is added up front, whatever the role.
		if (rd != null) {
			Iterator metaForm = list.iterator();
			while (metaForm.hasNext()) {
				MetaFormProfile mfp = (MetaFormProfile) metaForm.next();
				String key = mfp.getKey();
				if (!mf.hasAllFormRights(key)) {
					MetaServiceRightsCollection msc = mf.getMetaForm(key).getServiceRightsCollection();
					if (msc != null) {
						Iterator its = msc.iterator();
						while (its.hasNext()) {
							MetaServiceRights mr = (MetaServiceRights) its.next();
							serviceRights.addServiceID(mr.getKey());
						}
					}
				}
			}
		}

		// 按钮存在的接口
		String str = "select FormKey, OptKey from SYS_RoleOptRights where RoleID=?";
		// Each stored (FormKey, OptKey) row then adds the form's services whose referenced
		// operation equals that OptKey. For example, a row (Order, Save) adds the Order form's
		// services with RefOperation Save.
		DataTable dataTable = context.getDBManager().execPrepareQuery(str, roleId);
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				String formKey = dataTable.getString("FormKey");
				String optKey = dataTable.getString("OptKey");
				if (rd != null) {
					// 如果有All全部权限就直接跳过。
					if (mf.hasAllFormRights(formKey)) {
						// The cursor has to advance before continue; otherwise the loop would read
						// the same row again indefinitely.
						dataTable.next();
						continue;
					}
				}
				// getMetaForm is called for each stored form key without a null check, so every
				// stored FormKey must still exist in the metadata.
				MetaServiceRightsCollection msc = mf.getMetaForm(formKey).getServiceRightsCollection();
				if (msc != null) {
					Iterator i = msc.iterator();
					while (i.hasNext()) {
						MetaServiceRights rights = (MetaServiceRights) i.next();
						if (rights.getRefOperation().equals(optKey)) {
							serviceRights.addServiceID(rights.getKey());
						}
					}
				}
				dataTable.next();
			}
		}
		return serviceRights;
	}

	/**
	 * Deletions run before insertions, so an ID present in both collections ends up inserted. A
	 * null or empty collection is skipped.
	 */
	@Override
	public void appendServiceRights(DefaultContext context, long roleId, Collection<String> insertService, Collection<String> deleteService) throws Throwable {
		String insertSql = "insert into Sys_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		String deleteSql = "delete from Sys_RoleServiceRights where RoleID = ? and ServiceID = ?";
		if (deleteService != null && deleteService.size() > 0) {
			BatchPsPara batchPsPara = new BatchPsPara(deleteSql);
			for (String str : deleteService) {
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(roleId);
				psArgs.addStringArg(str);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
		if (insertService != null && insertService.size() > 0) {
			BatchPsPara batchPsPara = new BatchPsPara(insertSql);
			for (String str : insertService) {
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(roleId);
				psArgs.addStringArg(str);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
	}

	/**
	 * 是否是管理员角色
	 * 
	 * @return 是：true 否：false
	 */
	public Boolean checkIsAdminRole(IDBManager dbm, Long roleID) throws Throwable {
		// The role counts as admin only when the query returns exactly one row and its IsAdmin is
		// 1. No row, a null result, or any other value returns false.
		DataTable dataTable = dbm.execPrepareQuery("select oid, isAdmin from sys_role where oid = ?", roleID);
		if (dataTable != null && dataTable.size() == 1) {
			int isAdmin = dataTable.getInt("IsAdmin");
			if (isAdmin == 1)
				return true;
		}
		return false;
	}
}
