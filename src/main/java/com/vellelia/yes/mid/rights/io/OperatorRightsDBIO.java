/*
 * Reads and writes per-operator rights in database tables: entry keys, dictionary row IDs, form
 * field and operation keys, custom button keys and service IDs. Each load method builds a rights
 * object. Operator 21, or anything the meta factory marks as fully open, gets an all-rights
 * object; otherwise the object is filled row by row from a query. The saveEntry, saveDict,
 * saveForm, saveCustom and three-argument saveService methods delete the operator's stored rows
 * first. They then insert either one wildcard row ('*', or DictID -1 for dictionaries) or one row
 * per key, so the stored set is replaced. The append methods and the four-argument
 * saveServiceRights apply only targeted deletes and inserts. Dictionary rights live in a table
 * named after the dictionary's main table plus the suffix _OR.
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

public class OperatorRightsDBIO implements IRightsIO {
	
	/*
	 * 入口权限，不控制超级管理员
	 */
	public EntryRights loadEntryRights(DefaultContext context, long operatorID) throws Throwable {
		EntryRights rights = new EntryRights();
		if (operatorID == 21) { // 超级管理员
			rights.setAllRights(true);
			return rights;
		}
		// A wildcard row written by saveEntryRights comes back here as the literal key "*" and is
		// passed to addEntryKey like any other key.
		String sql = "select EntryKey from Sys_OperatorEntryRights where OperatorID = ?";
		DataTable dt = context.getDBManager().execPrepareQuery(sql, operatorID);
		// An operator with no rows gets an EntryRights with no keys and without the all-rights
		// flag.
		if(dt.first()) {
			while (!dt.isAfterLast()) {
				rights.addEntryKey(TypeConvertor.toString(dt.getObject("EntryKey")));
				dt.next();
			}
		}
		
		return rights;
	}
	
	/*
	 * 字典数据权限，非管理员
	 */
	public DictRights loadDictRights(DefaultContext context, long userID, String itemKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		// An unknown item key fails before any query, so callers get an exception rather than
		// empty rights.
		if (metaDataObject == null) {
			throw new Exception(itemKey + "对应的字典不存在");
		}
		DictRights dictRights = new DictRights(itemKey);
		// 超级管理员拥有所有字典的所有权限
		if (userID != 21 && !metaFactory.hasAllDictRights(itemKey)) {
			// The rights table is the main table's bound name upper-cased plus _OR; for a main
			// table bound to Dict_Unit the rows come from DICT_UNIT_OR.
			String tableName = metaDataObject.getMainTable().getBindingDBTableName().toUpperCase();
			String operatorTableName = tableName + "_OR";
			String sql = "select DictID from " + operatorTableName + " where OperatorID=?";
			DataTable dataTable = context.getDBManager().execPrepareQuery(sql, userID);
			if (dataTable.first()) {
				while (!dataTable.isAfterLast()) {
					long dictID = TypeConvertor.toLong(dataTable.getObject(0));
					// DictID -1 is the all-rights marker that saveDictRights writes. As soon as it
					// appears, any IDs collected from earlier rows are dropped and the method
					// returns, so the row order does not change the result.
					if(dictID==-1){
						dictRights.getIDs().clear();
						dictRights.setAllRights(true);
						return dictRights; // 具备所有数据权限
					}
					// DictID 0 is the empty-value marker written by saveDictEmptRights. It sets
					// the flag and is still added to the ID set below.
					if(dictID==0){
						dictRights.setEmptRights(true);
					}
					dictRights.addDictID(dictID);
					dataTable.next();
				}
			}
		} else {
			// This branch is reached for operator 21, or when the meta factory reports the
			// dictionary as not rights-controlled.
			dictRights.setAllRights(true); // 若字典没有控制 或 是管理员
		}
		return dictRights;
	}

	/*
	 * 表单权限，非管理员
	 */
	public FormRights loadFormRights(DefaultContext context, long operatorID, String formKey) throws Throwable {
				
		IMetaFactory metaFactory =context.getVE().getMetaFactory();
		FormRights formRights = new FormRights(formKey);
		if (operatorID != 21// 非超级管理员
				&& !metaFactory.hasAllFormRights(formKey)) {
			String fieldSQL = "select FieldKey, Visible, Enable from SYS_OperatorFieldRights where OperatorID=? and FormKey=?";
	 		DataTable fieldDataTable = context.getDBManager().execPrepareQuery(fieldSQL, operatorID, formKey);
			// Only when at least one field row exists is the default status switched off; with no
			// rows it keeps whatever FormRights starts with.
			if (fieldDataTable.first()) {
				formRights.setDefStatus(false);
				while (!fieldDataTable.isAfterLast()) {
					String fieldKey = fieldDataTable.getString("FieldKey");
					int visible = TypeConvertor.toInteger(fieldDataTable.getObject("Visible"));
					int enable = TypeConvertor.toInteger(fieldDataTable.getObject("Enable"));
					// The '*' row that saveFormRights writes when all fields are visible and
					// enabled is skipped, so only named fields reach the lists. Example: a row
					// (Amount, 1, 0) adds Amount to the enable list only.
					if (!fieldKey.equalsIgnoreCase("*")) {
						if (visible == 0) {
							formRights.addVisibleRights(fieldKey);
						}
						if(enable == 0){
							formRights.addEnableRights(fieldKey);
						}
					}					
					fieldDataTable.next();
				}
			}
			
			//	控件操作权限			
			String optSQL = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
			// Each stored operation key is added as is, including the '*' row that saveFormRights
			// writes for all operations.
			DataTable optDataTable = context.getDBManager().execPrepareQuery(optSQL, operatorID, formKey);
			if (optDataTable.first()) {
				while (!optDataTable.isAfterLast()) {
					String optKey = optDataTable.getString("OptKey");
					formRights.addOptRights(optKey);
					optDataTable.next();
				}
			}
		}else{
			// Operator 21 and forms that are open to everyone get every kind of form right, with
			// the default status off as in the restricted branch.
			formRights.setAllVisibleRights(true);
			formRights.setAllEnableRights(true);
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false);
		}

		return formRights;
	}
	/*
	 * 保存入口权限
	 */
	public void saveEntryRights(DefaultContext context, long operatorID, EntryRights entryRights) throws Throwable {
		String insertSql = "insert into SYS_OperatorEntryRights (OperatorID, EntryKey) values (?,?)";
		String deleteSql = "delete from SYS_OperatorEntryRights where OperatorID=?";
		// The delete runs first so that saving replaces, rather than adds to, the stored keys.
		// With all rights, only a single '*' row is written.
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
		if (entryRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, operatorID, "*");
		} else {
			List<String> keyList = entryRights.getRightsList();
			for (String key : keyList) {
				context.getDBManager().execPrepareUpdate(insertSql, operatorID, key);
			}
		}
		
		
	}

	/*
	 * 保存字典数据权限
	 */
	public void saveDictRights(DefaultContext context, long operatorID, DictRights dictRights, Collection<Long> delSet) throws Throwable {
		String itemKey = dictRights.getItemKey();
		// Removes every row of this operator in the _OR table, including any -1 or 0 markers,
		// before the new rights are written.
		clearDictRights(context, itemKey, operatorID);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObj = metaFactory.getDataObject(itemKey);
		String mainTableName = dataObj.getMainTable().getBindingDBTableName();
		String or_table = mainTableName + "_OR";
		if (dictRights.hasAllRights()) {
			// All rights with nothing excluded is stored as a single DictID -1 row, which
			// loadDictRights turns back into all rights.
			if(delSet == null || delSet.isEmpty()){
				String allRights = "insert into " + or_table + "(OperatorID, DictID) values(?, ?)";
				context.getDBManager().execPrepareUpdate(allRights, operatorID, -1);
			}
			else {
				// All rights minus exclusions is stored as explicit IDs rather than the -1 marker.
				// The insert-select copies every OID above zero from the main table, and the batch
				// then deletes the excluded ones. Example: with OIDs 5, 6 and 7 and delSet {6},
				// rows for 5 and 7 remain.
				String OID = dataObj.getMainTable().getOIDColumn().getBindingDBColumnName();
				StringBuffer sb = new StringBuffer();
				sb.append("insert into ");
				sb.append(or_table);
				sb.append(" (OperatorID, DictID) ");
				
				sb.append("select ");
				sb.append(operatorID);
				sb.append(", "+OID+" from ");
				sb.append(mainTableName);				
				sb.append(" where "+OID+" > 0");				
				context.getDBManager().execPrepareUpdate(sb.toString());
				
				String str_delete = "delete from " + or_table + " where OperatorID = ? and DictID = ?";
				BatchPsPara deleteSql = new BatchPsPara(str_delete);				
				PSArgs args = new PSArgs(); 
				for(long oid : delSet) {
					// Each excluded OID gets its own PSArgs holding (operatorID, oid), one batch
					// entry per row to delete.
					args = new PSArgs(); 
					args.addLongArg(operatorID);
					args.addLongArg(oid);
					deleteSql.putArgs(args);					
				}
				context.getDBManager().executeUpdate(deleteSql);
			}
		} else {
			// Without IDs nothing is inserted, so the operator is left with no rows for this
			// dictionary after the clear above.
			if(dictRights.size() == 0) return;
			
			// The operator ID is written into the SQL text, so each batch entry binds only the
			// DictID.
			String str_insert = "insert into " + or_table + "(OperatorID, DictID) values(" + operatorID + ", ?)";
			BatchPsPara insertSql = new BatchPsPara(str_insert);
			PSArgs args = new PSArgs(); 
			for(long oid : dictRights.getIDs()) {
				args = new PSArgs(); 
				args.addLongArg(oid);
				insertSql.putArgs(args);					
			}
			context.getDBManager().executeUpdate(insertSql);	
		}
		
	}
	
	/**
	 * 比传统的保存工作简单的最直接的一个方法
	 * @param context 上下文
	 * @param itemKey 字典的key
	 * @param operatorID 操作员ID
	 * @param add 加入的权限集合
	 * @param del 删除的权限集合
	 * @throws Throwable
	 */
	public void appendDictRights(DefaultContext context, String itemKey,long operatorID, Collection<Long> add,  Collection<Long> del) throws Throwable {
		// Unlike saveDictRights, nothing is cleared first. Deletes run before inserts, so an ID
		// present in both collections ends up stored. A null or empty collection skips its step.
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObj = metaFactory.getDataObject(itemKey);
		String mainTableName = dataObj.getMainTable().getBindingDBTableName();
		String or_table = mainTableName + "_OR";	
		
		//	删除
		if(del != null && !del.isEmpty()) {
			String str_delete = "delete from " + or_table + " where OperatorID = ? and DictID = ?";
			BatchPsPara deleteSql = new BatchPsPara(str_delete);				
			PSArgs args = new PSArgs(); 
			for(long oid : del) {
				args = new PSArgs(); //增加一个批次
				args.addLongArg(operatorID);
				args.addLongArg(oid);
				deleteSql.putArgs(args);					
			}
			context.getDBManager().executeUpdate(deleteSql);
		}
		
		//	添加
		if(add != null && !add.isEmpty()){			
			String str_insert = "insert into " + or_table + "(OperatorID, DictID) values(" + operatorID + ", ?)";
			BatchPsPara insertSql = new BatchPsPara(str_insert);
			PSArgs args = new PSArgs(); 
			for(long oid : add) {
				args = new PSArgs(); 
				args.addLongArg(oid);
				insertSql.putArgs(args);					
			}
			context.getDBManager().executeUpdate(insertSql);
		}
	}	
	
	/**
	 * Deletes all of an operator's rows in a dictionary's _OR table; saveDictRights calls it
	 * before writing.
	 */
	private void clearDictRights(DefaultContext context, String itemKey, long operatorID) throws Throwable {
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String mainTableName = metaFactory.getDataObject(itemKey).getMainTable().getBindingDBTableName();
		String or_table = mainTableName + "_OR";
		String deleteSQL = "delete from " + or_table + " where OperatorID = ?";
		context.getDBManager().execPrepareUpdate(deleteSQL, operatorID);
	}

	/*
	 * 保存表单控件权限
	 */
	public void saveFormRights(DefaultContext context, long operatorID, FormRights formRights) throws Throwable {
		String optInsert = "insert into SYS_OperatorOptRights (OperatorID, FormKey, OptKey) values (?,?,?)";
		String optDelete = "delete from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
		String formKey = formRights.getFormKey();
		// Operation rows for this form are replaced: delete, then either one '*' row or one row
		// per operation key.
		context.getDBManager().execPrepareUpdate(optDelete, operatorID, formKey);
		if (formRights.hasAllOptRights()) {
			context.getDBManager().execPrepareUpdate(optInsert, operatorID, formKey, "*");
		} else {
			List<String> optList = formRights.getOptRights();
			for (String key : optList) {
				context.getDBManager().execPrepareUpdate(optInsert, operatorID, formKey, key);
			}
		}
		
		String fieldInsert = "insert into SYS_OperatorFieldRights (OperatorID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		String fieldDelete = "delete from SYS_OperatorFieldRights where OperatorID=? and FormKey=? ";
		context.getDBManager().execPrepareUpdate(fieldDelete, operatorID, formKey);
		
		// Full visible and enable rights become one '*' row with -1 in both flag columns, which
		// loadFormRights skips when reading.
		if(formRights.hasAllVisibleRights() && formRights.hasAllEnableRights()){			
			context.getDBManager().execPrepareUpdate(fieldInsert, operatorID, formKey, "*", -1, -1);					
		}
		// Otherwise one row is written per key in the enable list. Visible comes from
		// hasVisibleRights(key) through TypeConvertor and Enable is 0, which loadFormRights reads
		// back as the key being in the enable list.
		if(!(formRights.hasAllVisibleRights() && formRights.hasAllEnableRights())){
			List<String> fieldList = formRights.getEnableRights();
			for (String key : fieldList) {
				context.getDBManager().execPrepareUpdate(fieldInsert, operatorID, formKey, key, 
						TypeConvertor.toInteger(formRights.hasVisibleRights(key)), 0);				
			}
				
		}
		
	}
	
	/*
	 * 保存自定义按钮权限
	 */
	@Override
	public void saveCustomRights(DefaultContext context, long operatorID, CustomRights rights) throws Throwable {

			
		String insert = "insert into SYS_OperatorCustomOptRights (OperatorID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		String delete = "delete from SYS_OperatorCustomOptRights where OperatorID=? ";
		// Clears every custom row of the operator across all groups before writing. Full rights
		// become a single ('*', '*') row.
		context.getDBManager().execPrepareUpdate(delete, operatorID);
		if (rights.isHasAllRights()) {
			context.getDBManager().execPrepareUpdate(insert, operatorID, "*", "*", 1);
		} else {
			BatchPsPara batchPsPara = new BatchPsPara(insert);
			// One batch entry per group and operation pair, each stored with HasRights 1.
			for (Map.Entry<String, Set<String>> entry : rights.CustomRightsSet()) {
				for(String optKey : entry.getValue()){
					PSArgs args = new PSArgs();
		            batchPsPara.putArgs(args);
					args.addLongArg(operatorID);
					args.addStringArg(entry.getKey());
		            args.addStringArg(optKey);
		            args.addIntArg(1);
				}				
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}							
	
	}

	/*
	 * 加载自定义按钮权限
	 */
	@Override
	public CustomRights loadCustomRights(DefaultContext context, long operatorID) throws Throwable {
		// 加载权限
		CustomRights rights = new CustomRights();
		if (operatorID == 21) {
			rights.setHasAllRights(true);
		} else {
			String select = "select GroupKey, OptKey from SYS_OperatorCustomOptRights where OperatorID=?"; 
			 
			DataTable fieldDataTable = context.getDBManager().execPrepareQuery(select, operatorID);
			// Moving before the first row lets the next() loop visit every row; with no rows the
			// rights stay empty. A stored ('*', '*') row is read back as group "*" with operation
			// "*".
			fieldDataTable.beforeFirst();
			while(fieldDataTable.next()){
				rights.addRights(fieldDataTable.getString("GroupKey"), fieldDataTable.getString("OptKey"));
			}
				
		}
		return rights;
	}

	@Override
	public void saveServiceRights(DefaultContext context, long oid, ServiceRights rights) throws Throwable {
		String insertSql = "insert into SYS_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
		String deleteSql = "delete from SYS_OperatorServiceRights where OperatorID=?";
		// Replaces all service rows of the operator; full rights become a single '*' row.
		context.getDBManager().execPrepareUpdate(deleteSql, oid);
		if (rights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(insertSql, oid, "*");
		} else {			
			BatchPsPara bpp = new BatchPsPara(insertSql);
			Set<String> ids = rights.getServiceIDs();
			for(String id : ids) {
				PSArgs args = new PSArgs();				
				args.addLongArg(oid);
				args.addStringArg(id);
				bpp.putArgs(args);
			}
			context.getDBManager().executeUpdate(bpp);
		}
	}
	/**
	 * 删除旧权限对象中的服务权限，再插入新权限对象中的服务权限
	 */
	@Override
	public void saveServiceRights(DefaultContext context, long oid, ServiceRights rights, ServiceRights oldRights)
			throws Throwable {		
		// Only the IDs listed in oldRights are deleted and those in rights are inserted, with
		// Owner '0' and Enable '1'. If rights carries the all-rights flag, nothing is inserted.
		String deleteSql = "delete from SYS_OperatorServiceRights where OperatorID = ? and ServiceID = ? ";
		String insertSql = "insert into SYS_OperatorServiceRights (OperatorID, ServiceID, Owner, Enable) values (?,?,'0','1')";
		//应当删除的数据放在旧数据中，应当添加的数据放在新数据中
		if(!(oldRights.getServiceIDs() == null && oldRights.getServiceIDs().isEmpty() 
				&& !(oldRights.getServiceIDs().size() > 0))){		
			    BatchPsPara bpp = new BatchPsPara(deleteSql);
				Set<String> ids = oldRights.getServiceIDs();
				for(String id : ids) {
					PSArgs args = new PSArgs();				
					args.addLongArg(oid);
					args.addStringArg(id);
					bpp.putArgs(args);
				}
				context.getDBManager().executeUpdate(bpp);
		}
		if(!(rights.getServiceIDs() == null && rights.getServiceIDs().isEmpty() 
				&& !(rights.getServiceIDs().size() > 0))){
			    if(!rights.hasAllRights()){
					BatchPsPara bpp = new BatchPsPara(insertSql);
					Set<String> ids = rights.getServiceIDs();
					for(String id : ids) {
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
	 * 设置集合的新差异比较
	 * @param nRights 新的权限对象
	 * @param oRights 旧的权限对象
	 * @param addRights 新添加的权限对象 
	 * @param delRights 应当删除的权限对象
	 */
	private void differSets(ServiceRights nRights, ServiceRights oRights, ServiceRights addRights, ServiceRights delRights){
		//权限都为空，不做设置
		if(((nRights == null || nRights.getServiceIDs().isEmpty())&&(oRights == null || oRights.getServiceIDs().isEmpty()))){
		}
		//旧对象为空，新对象有权限，所以应当仅是增加新的集合
		else if(!(nRights==null||nRights.getServiceIDs().isEmpty())
				&&(oRights == null || oRights.getServiceIDs().isEmpty())){
			addRights.getServiceIDs().addAll(nRights.getServiceIDs());
		}
		//旧对象应当删除全部集合，新对象权限为空
		else if((nRights==null||nRights.getServiceIDs().isEmpty())
				&&!(oRights == null || oRights.getServiceIDs().isEmpty())){
			delRights.getServiceIDs().addAll(oRights.getServiceIDs());
		}
        //旧权限集合对象不为空，判断是否新权限集合对象中是否含有旧对象存在的idk若无，则将其收集表示为应当删除的权限，
		//若果旧权限中有新权限对象中存在的idk，则对旧权限对象中新旧皆有的idk表示记录，并且将新权限对象中新有的idk存放为应当添加的权限
		else if(!(nRights == null||nRights.getServiceIDs().isEmpty())
				&&!(oRights == null||oRights.getServiceIDs().isEmpty())){
			  Set<String> oids = oRights.getServiceIDs();
			  for(String sid:oids){
				  if(nRights.getServiceIDs().contains(sid)){
					  Set<String> newids = nRights.getServiceIDs();
					  for(String newid:newids){
						  if(oRights.getServiceIDs().contains(newid)){
							  continue;
						  }
						  else{
							  addRights.getServiceIDs().add(newid);
						  }
					  }
				  }
				  else{
					  delRights.getServiceIDs().add(sid);
				  }
			  }
		}
	}

	@Override
	public ServiceRights loadServiceRights(DefaultContext context, long oid) throws Throwable {
		ServiceRights rights = new ServiceRights();	
		if (oid == 21) {
			rights.setHasAllRights(true);
			return rights;
		}
		// When a rights definition exists, the services of every form that is not fully open are
		// added first, whatever the operator's stored operations are.
		IMetaFactory metaFactory =context.getVE().getMetaFactory();
		MetaFormList formList = metaFactory.getMetaFormList();
		MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
		String formKey = null;
		String optKey = null;
		MetaForm metaForm = null;
		MetaServiceRightsCollection serviceRightsCollection = null;		
		if(rightsDefinition != null){
			for(MetaFormProfile profile : formList) {
				formKey = profile.getKey();
				if(!metaFactory.hasAllFormRights(formKey)) {					
					metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
					serviceRightsCollection = metaForm.getServiceRightsCollection();				
					if(serviceRightsCollection != null){
						for(MetaServiceRights metaServiceRights : serviceRightsCollection) {
							//默认查询一部分，在进一步判断是否能显示					
							rights.addServiceID(metaServiceRights.getKey());
						}
					}
				}
			}
		}
			//	控件操作权限			
			String optSQL = "select FormKey, OptKey from SYS_OperatorOptRights where OperatorID=?";
			// Each stored (form, operation) row adds the services of that form whose referenced
			// operation equals the operation key. Example: (FormA, Save) adds every service of
			// FormA tied to Save. Forms the meta factory reports as fully open are skipped only
			// when a rights definition exists.
			DataTable optDataTable = context.getDBManager().execPrepareQuery(optSQL, oid);
			if (optDataTable.first()) {
				while (!optDataTable.isAfterLast()) {
				    formKey = optDataTable.getString("FormKey");
					optKey = optDataTable.getString("OptKey");
					if(rightsDefinition != null&&metaFactory.hasAllFormRights(formKey)){
						optDataTable.next();
						continue;
					}
					metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
					serviceRightsCollection = metaForm.getServiceRightsCollection();
					if(serviceRightsCollection != null){
						for(MetaServiceRights metaServiceRights : serviceRightsCollection){
							if(metaServiceRights.getRefOperation().equals(optKey)){
								rights.addServiceID(metaServiceRights.getKey());
							}
						}
					}
					optDataTable.next();
				}
			}
	
		return rights;
	}
	/**
	 * 按给定的集合删除和添加服务权限
	 */
	@Override
	public void appendServiceRights(DefaultContext context, long oid,
			Collection<String> toAdd, Collection<String> toDel) throws Throwable{
		String insertSQL = "insert into Sys_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
		String delSql = "delete from Sys_OperatorServiceRights where OperatorID = ? and ServiceID = ?";
		// Deletes run before inserts, so an ID in both collections ends up stored. A null or empty
		// collection skips its step.
		if(toDel != null && toDel.size() > 0){			
				BatchPsPara ibpp = new BatchPsPara(delSql);
				for (String serviceID: toDel){
					PSArgs args = new PSArgs();	
					args.addLongArg(oid);
					args.addStringArg(serviceID);
					ibpp.putArgs(args);
				}
				context.getDBManager().executeUpdate(ibpp);			
		}
		if(toAdd != null && toAdd.size() > 0){
				BatchPsPara abpp = new BatchPsPara(insertSQL);
				for (String serviceID: toAdd){
					PSArgs args = new PSArgs();	
					args.addLongArg(oid);
					args.addStringArg(serviceID);
					abpp.putArgs(args);
				}
				context.getDBManager().executeUpdate(abpp);
			
		}
	}


    public void saveDictEmptRights(DefaultContext context, boolean emptRts, long oid, String itemKey, DictRights seet) throws Throwable {

        // Only rights objects flagged with empty-value or all rights lead to any change; other
        // calls leave the table untouched.
        if (!seet.hasEmptRights() && !seet.hasAllRights()) {
            return;
        }
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String mainTableName = metaFactory.getDataObject(itemKey).getMainTable().getBindingDBTableName();
		String or_table = mainTableName + "_OR";
      
        // The DictID 0 row is the empty-value marker; it is removed first so that at most one is
        // left after this call.
        String deleteSQL = "delete from " + or_table + " where OperatorID = " + oid + " and DictID = 0";
		
		context.getDBManager().execPrepareUpdate(deleteSQL );
		if(emptRts){
			// The rights are reloaded after the delete, and the marker is inserted only when the
			// operator does not end up with all rights, whether from a -1 row, operator 21 or an
			// uncontrolled dictionary.
			DictRights rts = loadDictRights(context, oid, itemKey);
			if(!rts.hasAllRights()){
				String str_insert = "insert into " + or_table + "(OperatorID, DictID) values(" + oid + ", 0 )";
				context.getDBManager().execUpdate(str_insert);
			}
		}
    }
}
