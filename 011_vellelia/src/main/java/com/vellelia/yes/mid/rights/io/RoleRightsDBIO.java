/*
 * Reads and writes a role's entry, dictionary, form field and operation, custom and service rights
 * in database tables keyed by RoleID. Each load method builds a rights object from query rows, but
 * role 11 short-circuits to all rights, and so do forms and dictionaries the meta factory reports
 * as globally permitted. Each save method deletes the role's old rows before inserting new ones.
 * Full rights are stored as a "*" key in the entry, operation and service tables and as DictID -1
 * in a dictionary's table, which is its main table name plus "_RR". The append methods apply
 * incremental deletes, then inserts, without clearing first.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 角色权限管理，数据库版本
 */
public class RoleRightsDBIO implements IRightsIO {
	
	public RoleRightsDBIO() {
	}
	
	/**
	 * Builds a role's entry rights from Sys_RoleEntryRights, one entry key per row; a role with no
	 * rows gets an empty EntryRights, not an all-rights one.
	 */
	@Override
	public EntryRights loadEntryRights(DefaultContext context, long roleID) throws Throwable {
		EntryRights entryRights = new EntryRights();
		// Role 11 gets all rights without a query, as in the dictionary, form, custom and service
		// loaders.
		if (roleID == 11) {
			entryRights.setAllRights(true);
			return entryRights;
		}
		String sql = "select EntryKey from Sys_RoleEntryRights where RoleID = ?";
		DataTable dt = context.getDBManager().execPrepareQuery(sql, roleID);
		// first() is false on an empty result, so the loop runs only when a row exists; each pass
		// must call next() or isAfterLast() never becomes true.
		if (dt.first()) {
			while (!dt.isAfterLast()) {
				String entryKey = TypeConvertor.toString(dt.getObject("EntryKey"));
				entryRights.addEntryKey(entryKey);
				dt.next();
			}
		}
		return entryRights;
	}

	/**
	 * Loads a role's rights for one dictionary from that dictionary's role-rights table; an
	 * unknown dictKey throws before any rights check, even for role 11.
	 */
	@Override
	public DictRights loadDictRights(DefaultContext context, long roleID, String dictKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaObject = metaFactory.getDataObject(dictKey);
		if (metaObject == null) {
			throw new Exception(dictKey + "对应的字典不存在");
		}
		DictRights dictRights = new DictRights(dictKey);
		if (roleID == 11 || metaFactory.hasAllDictRights(dictKey)) { // 管理员或全局权限用户，所有权限都有
			dictRights.setAllRights(true);
			return dictRights;
		}

		// The table name is upper-cased here but used as-is by the save methods, which add the
		// same "_RR" suffix; e.g. main table "Dict_Unit" gives "DICT_UNIT_RR".
		String tableName = metaObject.getMainTable().getBindingDBTableName().toUpperCase();
		String rrtabName = tableName + "_RR";// 角色-权限表名
		StringBuilder sql = new StringBuilder("select DictID, HasRights from ").append(rrtabName).append(" where RoleID=?");
		DataTable dt = context.getDBManager().execPrepareQuery(sql.toString(), roleID);
		if (dt.first()) {
			while (!dt.isAfterLast()) {
				long dictID = TypeConvertor.toLong(dt.getObject(0));// DictID
				// A -1 row, written by saveDictRights for full rights, overrides every other row:
				// IDs gathered so far are cleared and the method returns at once, so later rows
				// are never read.
				if (dictID == -1L) { // -1 表示拥有全部权限
					dictRights.getIDs().clear();
					dictRights.setAllRights(true);
					return dictRights;
				}
				// Besides setting the flag, ID 0 is still added to the ID list below, so
				// saveDictRights writes it back as an ordinary ID.
				if (dictID == 0L) {// 字典记录不存在
					dictRights.setEmptRights(true);
				}
				dictRights.addDictID(dictID);
				dt.next();
			}
		}
		return dictRights;
	}

	/**
	 * Loads field and operation rights for one form from two tables; the field query decides
	 * DefStatus, and the operation query fills operation rights in every case.
	 */
	@Override
	public FormRights loadFormRights(DefaultContext context, long roleID, String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		FormRights formRights = new FormRights(formKey);
		if (roleID == 11 || metaFactory.hasAllFormRights(formKey)) { // 管理员或全局权限用户，具有所有权限
			formRights.setAllVisibleRights();
			formRights.setAllEnableRights();
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false);
			return formRights;
		}

		String sql = "select FieldKey, Visible, Enable from SYS_RoleFieldRights where RoleID=? and FormKey=?";
		DataTable dt = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		if (dt.first()) {
			// Any stored row, even a lone "*" row, turns the default status off; with no rows
			// setDefStatus is never called here.
			formRights.setDefStatus(false);
			while (!dt.isAfterLast()) {
				String fieldKey = dt.getString("FieldKey");
				int visible = TypeConvertor.toInteger(dt.getObject("Visible"));
				int enable = TypeConvertor.toInteger(dt.getObject("Enable"));
				// The "*" row written for full field rights is skipped, and only fields whose flag
				// is 0 are recorded, so a row with Visible 1 and Enable 0 lands only in the enable
				// list.
				if (!fieldKey.equalsIgnoreCase("*")) {
					if (visible == 0) {
						formRights.addVisibleRights(fieldKey);
					}
					if (enable == 0) {
						formRights.addEnableRights(fieldKey);
					}
				}
				dt.next();
			}
		}
		sql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
		dt = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		if (dt.first()) {
			while (!dt.isAfterLast()) {
				String optKey = dt.getString("OptKey");
				formRights.addOptRights(optKey);
				dt.next();
			}
		}
		return formRights;
	}

	/**
	 * Replaces all entry rows for the role: delete first, then either one "*" row or one row per
	 * key; an empty list leaves the role with no rows.
	 */
	@Override
	public void saveEntryRights(DefaultContext context, long roleID, EntryRights entryRights) throws Throwable {
		String insertSql = "insert into SYS_RoleEntryRights (RoleID, EntryKey) values (?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleEntryRights where RoleID=?", roleID);
		if (entryRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, roleID, "*");
		} else {
			List<String> list = entryRights.getRightsList();
			for (String entryKey : list) {
				context.getDBManager().execPrepareUpdate(insertSql, roleID, entryKey);
			}
		}
	}

	/**
	 * Replaces a role's rows in the dictionary's "_RR" table; clearDictRights runs first, so every
	 * branch, including the early return on an empty ID list, leaves only what is written here.
	 */
	@Override
	public void saveDictRights(DefaultContext context, long roleID, DictRights dictRights, Collection<Long> selectedUsers) throws Throwable {
		String dictKey = dictRights.getItemKey();
		clearDictRights(context, dictKey, roleID);
		MetaDataObject metaObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		String tabName = metaObject.getMainTable().getBindingDBTableName();
		String rrtabName = tabName + "_RR";// 角色-权限表名
		if (dictRights.hasAllRights()) {
			// With no selected users, full rights are stored as the single -1 row that
			// loadDictRights reads back as all rights.
			if(selectedUsers == null || selectedUsers.isEmpty()){
				String sql = "insert into " + rrtabName + "(RoleID, DictID) values(?, ?)";
				context.getDBManager().execPrepareUpdate(sql, roleID, -1);
			} else {
				//首先插入OID为正数的全部字典记录
				String dictTableOIDName = metaObject.getMainTable().getOIDColumn().getBindingDBColumnName();
				StringBuffer insertSqlBuf = new StringBuffer();
				insertSqlBuf.append("insert into ");
				insertSqlBuf.append(rrtabName);
				insertSqlBuf.append(" (RoleID, DictID) ");
				insertSqlBuf.append("select ");
				insertSqlBuf.append(roleID);
				insertSqlBuf.append(", ");
				insertSqlBuf.append(dictTableOIDName);
				insertSqlBuf.append(" from ");
				insertSqlBuf.append(tabName);
				insertSqlBuf.append(" where ");
				insertSqlBuf.append(dictTableOIDName);
				insertSqlBuf.append(" > 0");
				
				context.getDBManager().execPrepareUpdate(insertSqlBuf.toString());
				//然后删除selectedUsers中的记录
				String deleteSql = "delete from " + rrtabName + " where RoleID = ? and DictID = ?";
				BatchPsPara batchPsPara = new BatchPsPara(deleteSql);
				PSArgs psArgs = new PSArgs();
				for (long userOID : selectedUsers) {
					// A fresh PSArgs per row gives each batch entry its own (RoleID, DictID) pair.
					psArgs = new PSArgs();
					psArgs.addLongArg(roleID);
					psArgs.addLongArg(userOID);
					batchPsPara.putArgs(psArgs); 
				}
				context.getDBManager().executeUpdate(batchPsPara);
			}			
		} else {// 只有已经选择的权限才加入到表中
			if (dictRights.size() == 0)
				return;
			// roleID is concatenated into the SQL text, so each batch entry binds only the DictID.
			String sql = "insert into " + rrtabName + "(RoleID, DictID) values(" + roleID + ", ?)";
			BatchPsPara batchPsPara = new BatchPsPara(sql);
			PSArgs psArgs = new PSArgs();
			List<Long> list = dictRights.getIDs();
			for (long id : list) {
				psArgs = new PSArgs();
				psArgs.addLongArg(id);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
	}

	/**
	 * Applies an incremental change without clearing the table: deletions run before insertions,
	 * so an ID in both collections is inserted after its delete; null or empty collections are
	 * skipped.
	 */
	@Override
	public void appendDictRights(DefaultContext context, String dictKey, long roleID, Collection<Long> addUsers, Collection<Long> deleteUsers)
			throws Throwable {
		MetaDataObject metaObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		String tabName = metaObject.getMainTable().getBindingDBTableName();
		String rrtabName = tabName + "_RR";// 角色-权限表名
		
		//删除数据
		if(deleteUsers != null && !deleteUsers.isEmpty()){
			String deleteSql = "delete from " + rrtabName + " where RoleID = ? and DictID = ?";
			BatchPsPara batchPsPara = new BatchPsPara(deleteSql);
			PSArgs psArgs = new PSArgs();
			for (long userOID : deleteUsers) {
				psArgs = new PSArgs();
				psArgs.addLongArg(roleID);
				psArgs.addLongArg(userOID);
				batchPsPara.putArgs(psArgs); 
			}
			context.getDBManager().executeUpdate(batchPsPara);		
		}
		
		//插入数据
		if(addUsers != null && !addUsers.isEmpty()){
			String sql = "insert into " + rrtabName + "(RoleID, DictID) values(" + roleID + ", ?)";
			BatchPsPara batchPsPara = new BatchPsPara(sql);
			PSArgs psArgs = new PSArgs();
			for (long userOID : addUsers) {
				psArgs = new PSArgs();
				psArgs.addLongArg(userOID);
				batchPsPara.putArgs(psArgs); 
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}	
	}
	
	/**
	 * Deletes every row of the role in the dictionary's "_RR" table, the -1 and 0 rows included.
	 */
	private void clearDictRights(DefaultContext context, String dictKey, long roleID) throws Throwable {
		MetaDataObject metaObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		String tabName = metaObject.getMainTable().getBindingDBTableName();
		String rrtabName = tabName + "_RR";
		String sql = "delete from " + rrtabName + " where RoleID = ?";
		context.getDBManager().execPrepareUpdate(sql, roleID);
	}

	/**
	 * Rewrites operation rows, then field rows, for one role and form; each part deletes the old
	 * rows before inserting.
	 */
	@Override
	public void saveFormRights(DefaultContext context, long roleID, FormRights formRights) throws Throwable {
		// 1.清理原有权限
		String optInsertSql = "insert into SYS_RoleOptRights (RoleID, FormKey, OptKey) values (?,?,?)";
		String optDeleteSql = "delete from SYS_RoleOptRights where RoleID=? and FormKey=?";
		String formKey = formRights.getFormKey();
		context.getDBManager().execPrepareUpdate(optDeleteSql, roleID, formKey);
		// "*" as OptKey marks all operations; otherwise one row is written per listed key.
		if (formRights.hasAllOptRights()) {
			context.getDBManager().execPrepareUpdate(optInsertSql, roleID, formKey, "*");
		} else {
			List<String> list = formRights.getOptRights();
			for (String optKey : list) {
				context.getDBManager().execPrepareUpdate(optInsertSql, roleID, formKey, optKey);
			}
		}

		String fieldInsertSql = "insert into SYS_RoleFieldRights (RoleID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleFieldRights where RoleID=? and FormKey=? ", roleID, formKey);
		// Full visible and enable rights are stored as one "*" row with -1 in both flags, the row
		// loadFormRights skips on reading.
		if (formRights.hasAllVisibleRights() && formRights.hasAllEnableRights()) {
			context.getDBManager().execPrepareUpdate(fieldInsertSql, roleID, formKey, "*", -1, -1);
		}
		// Otherwise one row is written per key in the enable list, with Enable 0 and Visible taken
		// from hasVisibleRights converted to an integer; keys found only in the visible list get
		// no row here.
		if (!formRights.hasAllVisibleRights() || !formRights.hasAllEnableRights()) {
			List<String> list = formRights.getEnableRights();
			for (String fieldKey : list) {
				context.getDBManager().execPrepareUpdate(fieldInsertSql, roleID, formKey, fieldKey,
						TypeConvertor.toInteger(formRights.hasVisibleRights(fieldKey)), 0);
			}
		}
	}

	/**
	 * Loads custom rights as pairs of group key and operation key.
	 */
	@Override
	public CustomRights loadCustomRights(DefaultContext context, long roleID) throws Throwable {
		CustomRights customRights = new CustomRights();
		if (roleID == 11) { // 管理员具有所有权限
			customRights.setHasAllRights(true);
			return customRights;
		}
		StringBuilder sql = new StringBuilder()
			.append("select GroupKey, OptKey from SYS_RoleCustomOptRights")
			.append(" where RoleID=?");
		DataTable dt = context.getDBManager().execPrepareQuery(sql.toString(), roleID);
		// beforeFirst() makes the first next() land on the first row, so an empty result skips the
		// loop.
		dt.beforeFirst();
		while(dt.next()){
			customRights.addRights(dt.getString("GroupKey"), dt.getString("OptKey"));
		}
		return customRights;
	}

	/**
	 * Replaces the role's custom rows with one batched insert per (group, operation) pair, with
	 * HasRights always 1.
	 */
	@Override
	public void saveCustomRights(DefaultContext context, long roleID, CustomRights customRights) throws Throwable {
		String insertSql = "insert into SYS_RoleCustomOptRights (RoleID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleCustomOptRights where RoleID=?", roleID);
		BatchPsPara para = new BatchPsPara(insertSql);
		Set<Map.Entry<String, Set<String>>> entryList = customRights.CustomRightsSet();
		PSArgs psArgs;
		for(Map.Entry<String, Set<String>> entry : entryList){
			for(String optKey : entry.getValue()){
				psArgs = new PSArgs();
				para.putArgs(psArgs);
				psArgs.addLongArg(roleID);
				psArgs.addStringArg(entry.getKey());
				psArgs.addStringArg(optKey);
				psArgs.addIntArg(1);
			}
		}
		context.getDBManager().executeUpdate(para);
	}

	/**
	 * Deletes the role's service rows, then stores either one "*" row or a batch with one row per
	 * service ID.
	 */
	@Override
	public void saveServiceRights(DefaultContext context, long roleID, ServiceRights serviceRights) throws Throwable {
		String insertSql = "insert into SYS_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleServiceRights where RoleID=?", roleID);
		if (serviceRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, roleID, "*");
		} else {
			BatchPsPara para = new BatchPsPara(insertSql);
			for(String serviceID : serviceRights.getServiceIDs()){
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(roleID);
				psArgs.addStringArg(serviceID);
				para.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(para);
		}
	}

	/**
	 * Derives service rights from form metadata and stored operation rights; it does not read
	 * SYS_RoleServiceRights, the table saveServiceRights writes.
	 */
	@Override
	public ServiceRights loadServiceRights(DefaultContext context, long roleID) throws Throwable {
		ServiceRights serviceRights = new ServiceRights();
		if (roleID == 11) { // 管理员具有所有权限
			serviceRights.setHasAllRights(true);
			return serviceRights;
		}
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFormList formlist = metaFactory.getMetaFormList();
		MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
		// When a rights definition exists, each form without global form rights contributes all
		// its service keys outright; forms with global rights are skipped here.
		if(rightsDefinition != null){
			for(Iterator<MetaFormProfile> iterator = formlist.iterator(); iterator.hasNext();){
				MetaFormProfile profile = iterator.next();
				String formKey = profile.getKey();
				if(metaFactory.hasAllFormRights(formKey)){
					continue;
				}
				MetaServiceRightsCollection collection = metaFactory.getMetaForm(formKey).getServiceRightsCollection(); 
				if (collection != null) {
					for(Iterator<MetaServiceRights> it = collection.iterator(); it.hasNext();){
						MetaServiceRights mSerivceRights = it.next();
						serviceRights.addServiceID(mSerivceRights.getKey());
					}
				}
			}
		}

		StringBuilder sql = new StringBuilder()
			.append("select FormKey, OptKey from SYS_RoleOptRights")
			.append(" where RoleID=?");
		DataTable dt = context.getDBManager().execPrepareQuery(sql.toString(), roleID);
		if(dt.first()) {
			while(!dt.isAfterLast()){
				String formKey = dt.getString("FormKey");
				String optKey = dt.getString("OptKey");
				// Operation rows of globally permitted forms are skipped only when a rights
				// definition exists; next() must run before continue or the loop would revisit the
				// same row.
				if(rightsDefinition != null && metaFactory.hasAllFormRights(formKey)){
					dt.next();
					continue;
				}
				MetaServiceRightsCollection metaRightsCollection = metaFactory.getMetaForm(formKey).getServiceRightsCollection();
				if (metaRightsCollection != null) {
					MetaServiceRights sRight = null;
					// A service is granted when its referenced operation equals the stored OptKey;
					// several services may share one operation.
					for(Iterator<MetaServiceRights> it = metaRightsCollection.iterator(); it.hasNext();){
						sRight = it.next();
						String optKeyRight = sRight.getRefOperation();
						if(optKeyRight.equals(optKey)) {
							serviceRights.addServiceID(sRight.getKey());
						}
					}					
				}
				dt.next();
			}
		}
		return serviceRights;
	}

	/**
	 * Incrementally removes, then adds, service IDs for a role, each collection in its own batch;
	 * null or empty collections do nothing.
	 */
	@Override
	public void appendServiceRights(DefaultContext context, long roleID, Collection<String> addUsers,
			Collection<String> deleteUsers) throws Throwable {
		String insertSql = "insert into Sys_RoleServiceRights (RoleID, ServiceID) values (?,?)";
		String deleteSql = "delete from Sys_RoleServiceRights where RoleID = ? and ServiceID = ?";
		
		//删除数据
		if(deleteUsers != null && deleteUsers.size() > 0){
			BatchPsPara batchPsPara = new BatchPsPara(deleteSql);
			PSArgs psArgs = null;
			for (String userOID : deleteUsers) {
				psArgs = new PSArgs();
				psArgs.addLongArg(roleID);
				psArgs.addStringArg(userOID);
				batchPsPara.putArgs(psArgs); 
			}
			context.getDBManager().executeUpdate(batchPsPara);		
		}
		
		//插入数据
		if(addUsers != null && addUsers.size() > 0){
			BatchPsPara batchPsPara = new BatchPsPara(insertSql);
			PSArgs psArgs = null;
			for (String userOID : addUsers) {
				psArgs = new PSArgs();
				psArgs.addLongArg(roleID);
				psArgs.addStringArg(userOID);
				batchPsPara.putArgs(psArgs); 
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}	
	}

	/**
	 * Maintains the DictID 0 row; nothing is done unless the rights carry the empty flag or full
	 * rights.
	 */
	@Override
	public void saveDictEmptRights(DefaultContext context, boolean autoSetEmpt, long roleID, String dictKey,
			DictRights dictRights) throws Throwable {
		if (!dictRights.hasEmptRights() && !dictRights.hasAllRights()) {
			return;
		}
		MetaDataObject metaObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		String tabName = metaObject.getMainTable().getBindingDBTableName();
		String rrtabName = tabName + "_RR";
		//清理数据
		String empSql = "delete from " + rrtabName + " where RoleID = " + roleID + " and DictID = 0";
		// The old 0 row is always removed first, so with autoSetEmpt false the role ends with no 0
		// row.
		context.getDBManager().execPrepareUpdate(empSql);
		//添加数据
		if (!autoSetEmpt)
			return;			
		// Reloading reads the table as it now stands; if it holds the -1 row, full rights already
		// cover empty records and no 0 row is added.
		DictRights rights = loadDictRights(context, roleID, dictKey);// 重新加载字典权限
		if(!rights.hasAllRights()) {// 如果有全局权限的就不需要处理了，全局权限下自动包含
			empSql = "insert into " + rrtabName + "(RoleID, DictID) values(" + roleID + ", 0 )";
			context.getDBManager().execUpdate(empSql);
		}
	}

}
