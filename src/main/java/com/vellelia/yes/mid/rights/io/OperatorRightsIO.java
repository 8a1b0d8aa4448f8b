/*
 * Reads and writes one operator's rights in the database: entry keys, dictionary record IDs, form
 * fields and operations, data-object operations, custom operations, external services and named
 * SQL. Every load method returns a filled rights object and short-circuits to full rights for
 * operator ID 21. For dictionaries and forms, the metadata rights definition can also open a key
 * without reading any operator rows. Every save method except saveDictRights first deletes the
 * operator's rows for its scope and then inserts the new set, so a save replaces rather than
 * merges. Dictionary rights sit in tables named after the bound main table plus _OR per operator
 * and _RR per role, and descendants are found through TLeft/TRight interval containment.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.CacheData;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户库权限存储类
 *
 */
public class OperatorRightsIO {
	
	/**
	 * Builds the set of entry keys an operator may open. Operator 21 gets setAllRights(true)
	 * without any query; anyone else gets exactly the EntryKey rows stored for them, so an
	 * operator with no rows gets an empty EntryRights.
	 */
	public EntryRights loadEntryRights(DefaultContext context, long operatorID) throws Throwable {
		EntryRights entryRights = new EntryRights();
		if(operatorID == 21L) {
			entryRights.setAllRights(true);
			return entryRights;
		}
		String sql = "select EntryKey from Sys_OperatorEntryRights where OperatorID = ?";
		DataTable dt = context.getDBManager().execPrepareQuery(sql, operatorID);
		// The loop runs only when first() succeeds, then advances with next() until isAfterLast();
		// dropping the next() call would leave the loop stuck on the first row.
		if(dt.first()) {
			while(!dt.isAfterLast()) {
				String entryKey = TypeConvertor.toString(dt.getObject("EntryKey"));
				entryRights.addEntryKey(entryKey);
				
				dt.next();
			}
		}
		return entryRights;
	}
	
	/**
	 * Loads which records of one dictionary the operator may see. The data object is looked up
	 * before the operator-21 check, so an unknown key throws even for that operator. Full rights
	 * come from operator 21, from the rights definition, or from a stored DictID of -1; otherwise
	 * the result lists each stored DictID.
	 */
	public DictRights loadDictRights(DefaultContext context, long operatorID, String dataObjectKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		if(dataObject == null) {
			throw new Exception(dataObjectKey + "对应的字典不存在");
		}
		
		DictRights dictRights = new DictRights();
		if(operatorID == 21L) {
			dictRights.setAllRights(true);
			return dictRights;
		}
		
		boolean hasAllRights = false;
		MetaRightsDefinition rightDef = metaFactory.getRightsDefinition();
		if(rightDef != null) {
			MetaDictRightsCollection dictRightsCollection = rightDef.getDictRightsCollection();
			if(dictRightsCollection != null) {
				// The collection means opposite things depending on isAllRights: when true it
				// lists the dictionaries that are fully open, when false it lists the ones that
				// are controlled. E.g. with isAllRights false and a collection holding only
				// "Customer", key "Material" is not contained and gets full rights, while
				// "Customer" falls through to the database query. If the definition or its
				// collection is null, hasAllRights stays false.
				hasAllRights = (rightDef.isAllRights() ? dictRightsCollection.contains(dataObjectKey) : !dictRightsCollection.contains(dataObjectKey));
			}
		}
		
		if(hasAllRights) {
			dictRights.setAllRights(true);
			return dictRights;
		}
		
		// The relation table name is the bound table name upper-cased with _OR appended; e.g. a
		// main table bound to dm_material is queried as DM_MATERIAL_OR.
		String tableName = dataObject.getMainTable().getBindingDBTableName().toUpperCase();
		String orTableName = tableName + "_OR"; //_OR表是 对象 和 人员 的 关系表
		
		StringBuilder sqlBuilder = new StringBuilder("select ");
		sqlBuilder.append("DictID ");
		sqlBuilder.append("from ");
		sqlBuilder.append(orTableName);
		sqlBuilder.append(" where OperatorID=?");
		
		String sql = sqlBuilder.toString();
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, operatorID);
		if(dataTable.first()) {
			while(!dataTable.isAfterLast()) {
				// Column 0 is the only selected column, DictID, converted through TypeConvertor to
				// a long before comparing.
				long dictID = TypeConvertor.toLong(dataTable.getObject(0)).longValue();
				// A DictID of -1 marks full rights: IDs already collected are discarded and the
				// method returns at once, so rows after the marker are never read.
				// copySessionDictRights writes this marker when the session user has full rights
				// and nothing is removed.
				if(dictID == -1) {
					dictRights.getIDs().clear();
					dictRights.setAllRights(true);
					return dictRights;
				}
				dictRights.addDictID(dictID);
				dataTable.next();
			}
		}
		return dictRights;
	}
	
	/**
	 * 加载表单权限
	 */
	public FormRights loadFormRights(DefaultContext context, long operatorID, String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		
		FormRights formRights = new FormRights();
		formRights.setFormKey(formKey);
		if(operatorID == 21L) {
			formRights.setAllVisibleRights();
			formRights.setAllEnableRights();
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false);
			return formRights;
		}
		
		boolean hasAllRights = false;
		MetaRightsDefinition rightDef = metaFactory.getRightsDefinition();
		if(rightDef != null) {
			MetaFormRightsCollection formRightsCollection = rightDef.getFormRightsCollection();
			if(formRightsCollection != null) {
				// Same inverted meaning as for dictionaries: with isAllRights true the listed
				// forms are open, with it false the unlisted forms are open.
				hasAllRights = (rightDef.isAllRights() ? formRightsCollection.contains(formKey) : !formRightsCollection.contains(formKey));
			}
		}
		
		if(hasAllRights) {
			formRights.setAllVisibleRights();
			formRights.setAllEnableRights();
			formRights.setAllOptRights(true);
			formRights.setDefStatus(false);
			return formRights;
		}
		
		//先构造有控制的 field 信息
		String fieldSql = "select FieldKey, Visible, Enable from SYS_OperatorFieldRights where OperatorID=? and FormKey=?";
		DataTable fieldDt = context.getDBManager().execPrepareQuery(fieldSql, operatorID, formKey);
		if(fieldDt.first()) {
			//有记录，先把默认状态设成非开放状态
			formRights.setDefStatus(false);
			while(!fieldDt.isAfterLast()) {
				String fieldKey = fieldDt.getString("FieldKey");
				// Visible and Enable are stored as integers; only a 0 adds the key, so a row
				// holding 1 in both contributes nothing beyond forcing the default status to
				// false.
				int visible = TypeConvertor.toInteger(fieldDt.getObject("Visible"));
				int enable = TypeConvertor.toInteger(fieldDt.getObject("Enable"));
				// The "*" row that saveFormRights writes when all fields are open is skipped here,
				// compared case-insensitively; it still turns DefStatus to false because that
				// happens before the loop.
				if(!fieldKey.equalsIgnoreCase("*")) {
					if(visible == 0)
						formRights.addVisibleRights(fieldKey);
					if(enable == 0)
						formRights.addEnableRights(fieldKey);
				}

				fieldDt.next();
			}
		}
		
		//再构建有控制的 Opt 信息
		String optSql = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
		DataTable optDt = context.getDBManager().execPrepareQuery(optSql, operatorID, formKey);
		if(optDt.first()) {
			while(!optDt.isAfterLast()) {
				String optKey = optDt.getString("OptKey");
				// Each stored OptKey is added as is, including the "*" row saveFormRights writes
				// for all operations; there is no special case for it here.
				formRights.addOptRights(optKey);
				
				optDt.next();
			}
		}
		

		return formRights;
	}

	/**
	 * Replaces the operator's entry rights: deletes every existing row, then writes either a
	 * single "*" row when hasAllRights() is true or one row per key from getRightsList(), each as
	 * its own statement. Deleting first keeps a repeated save from leaving stale or duplicate
	 * keys.
	 */
	public void saveEntryRights(DefaultContext context, long operatorID, EntryRights entryRights) throws Throwable {
		String sql = "insert into SYS_OperatorEntryRights (OperatorID, EntryKey) values (?,?)";
		//先清空当前的所有
		String deleteSql = "delete from SYS_OperatorEntryRights where OperatorID=?";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
		if(entryRights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(sql, operatorID, "*");
			return;
		}
		
		for(String entryKey : entryRights.getRightsList()) {
			context.getDBManager().execPrepareUpdate(sql, operatorID, entryKey);
		}
	}
	
    /**
     * Applies a change set to the operator's rows in the dictionary's _OR table: deleteDictIDList
     * removes records, addDictIDList adds them, and dictIDList adds only IDs present in the main
     * table and not already held. These are queued into one CacheData run by a single
     * executeUpdate at the end; the optional admin pruning runs its delete immediately, before any
     * of them.
     */
    public void saveDictRights(final DefaultContext context, String dataObjectKey, final long operatorID, final List<Long> dictIDList, final List<Long> addDictIDList, final List<Long> deleteDictIDList, boolean isAdminInvoke) throws Throwable {

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaObject = metaFactory.getDataObject(dataObjectKey);

        // Secondary type 5 selects the branch that touches only the listed IDs; for any other
        // type, deletes and adds also cover descendants found through the TLeft/TRight columns.
        boolean isTreeObject = metaObject.getSecondaryType() == 5 ? true:false;

        String tableName = metaObject.getMainTable().getBindingDBTableName();
		String orTableName = tableName + "_OR";
		String rrTableName = tableName + "_RR";
		String oidColumn = metaObject.getMainTable().getOIDColumn().getBindingDBColumnName();
		// TLeft and TRight are resolved from main-table metadata unconditionally, before knowing
		// whether the branch that uses them will run.
		String tLeft = metaObject.getMainTable().get("TLeft").getBindingDBColumnName();
		String tRight = metaObject.getMainTable().get("TRight").getBindingDBColumnName();

		//是否提前验证权限
		if(isAdminInvoke) {
			// When the session user lacks full rights on this dictionary, the operator's existing
			// rows are first pruned to those the session user could grant: rows the user holds
			// directly in _OR or through any of their roles in _RR.
			MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
			DictRights rights = rightsProvider.getDictRights(dataObjectKey);
			if(!rights.hasAllRights()) {
				final Env env = context.getEnv();
				ISessionInfoProvider sessionProvider = SessionInfoProviderHolder.getProvider(env.getMode());
				if(sessionProvider == null) {
					throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
				}

				// Role IDs come from the session registered under this client ID in the provider's
				// session map.
				List<Long> roleIDList = sessionProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();

				StringBuffer sql1 = new StringBuffer();
				sql1.append("delete from ");
				sql1.append(orTableName);
				sql1.append(" where OperatorID = ? and not exists ( select DictID from ( ");
				sql1.append("select DictID from ");
				sql1.append(orTableName);
				sql1.append(" where OperatorID = ? ");

				List<Object> paraList1 = new ArrayList<Object>();
				// Placeholders bind in text order: the outer OperatorID gets operatorID, the inner
				// _OR subquery gets the session user's ID, then one role ID per appended union
				// branch. E.g. with roles 7 and 9 the list is [operatorID, userID, 7, 9].
				paraList1.add(operatorID);
				paraList1.add(env.getUserID());

				// With an empty role list the subquery is just the session user's own _OR rows.
				for (long roleID : roleIDList) {
					sql1.append("union select DictID from ");
					sql1.append(rrTableName);
					sql1.append(" where RoleID = ? ");
					paraList1.add(roleID);
				}

				// t1.DictID is compared with the DictID qualified by the table name, which refers
				// to the outer delete table's row.
				sql1.append(" ) t1 where t1.DictID = ");
				sql1.append(orTableName);
				sql1.append(".DictID )");

				context.getDBManager().execPrepareUpdate(sql1.toString(), paraList1);
			}
		}
	    
		// Batches are collected in a fixed order: deletions, then additions with their
		// descendants, then the dictIDList inserts.
		List<BatchPsPara> batchParaList = new ArrayList<BatchPsPara>();
		
		//处理需要删除的记录
		if(deleteDictIDList != null && !deleteDictIDList.isEmpty()) {

			if (isTreeObject){
				//删除被去掉的记录
				String deleteSql = "delete from " + orTableName +" where OperatorID = ? and DictID = ?";
				BatchPsPara batchPara = new BatchPsPara(deleteSql);
				PSArgs args;
				for(long dictID : deleteDictIDList) {
					args = new PSArgs();
					args.addLongArg(operatorID);
					args.addLongArg(dictID);
					batchPara.putArgs(args);
				}
				batchParaList.add(batchPara);
				
			}else {

				//被去掉的单据的所有的记录删除
				String deleteSql = "delete from " + orTableName +" where OperatorID = ? and DictID = ?";
				BatchPsPara batchPara = new BatchPsPara(deleteSql);
				PSArgs args;
				for(long dictID : deleteDictIDList) {
					args = new PSArgs();
					args.addLongArg(operatorID);
					args.addLongArg(dictID);
					batchPara.putArgs(args);
				}
				batchParaList.add(batchPara);
				
                // The second delete removes every descendant of each removed node for this
                // operator. t1 is a descendant of t2 when t2's interval strictly contains t1's: a
                // removed node with TLeft 2 and TRight 9 matches a child with TLeft 3 and TRight
                // 4, since 2 < 3 and 9 > 4, but not a sibling with TLeft 10.
                StringBuffer cacheSql = new StringBuffer();
                
                //所有子节点
                cacheSql.append("delete from ");
                cacheSql.append(orTableName);
                cacheSql.append(" where OperatorID = ? and DictID in (");
                
                //父节点为被删除节点的所有下级节点
                cacheSql.append("select ");
                cacheSql.append(oidColumn);
                cacheSql.append(" from ");
                cacheSql.append(tableName);
                cacheSql.append(" t1 where exists ( select 1 from ");
                cacheSql.append(tableName);
                cacheSql.append(" t2 where t2.");
                cacheSql.append(oidColumn);
                cacheSql.append(" = ? and t2.");
                cacheSql.append(tLeft);
                cacheSql.append(" < t1.");
                cacheSql.append(tLeft);
                cacheSql.append(" and t2.");
                cacheSql.append(tRight);
                cacheSql.append(" > t1.");
                cacheSql.append(tRight);
                cacheSql.append("))");
                
                BatchPsPara batchPara1 = new BatchPsPara(cacheSql.toString());
                // Arguments follow placeholder order: OperatorID in the outer where first, then
                // the removed node's OID in the subquery.
                for(long dictID : deleteDictIDList) {
                    args = new PSArgs();
                    args.addLongArg(operatorID);
                    args.addLongArg(dictID);
                    batchPara1.putArgs(args);
                }
                batchParaList.add(batchPara1);
			}
		}
		
		//处理需要添加的记录
		if(addDictIDList != null && !addDictIDList.isEmpty()) {

			if (isTreeObject){

				// operatorID is a long written into the SQL text, so each batch entry binds only
				// the dict ID.
				String insertSql = "insert into " + orTableName + "(OperatorID, DictID) values(" + operatorID + ", ?)";
				BatchPsPara insertBatch = new BatchPsPara(insertSql);
				PSArgs args;
				for(long dictID : addDictIDList) {
					args = new PSArgs();
					args.addLongArg(dictID);
					insertBatch.putArgs(args);
				}
				
				batchParaList.add(insertBatch);
				
			}else {
				String insertSql = "insert into " + orTableName + "(OperatorID, DictID) values(" + operatorID + ", ?)";
				BatchPsPara insertBatch = new BatchPsPara(insertSql);
				PSArgs args;
				for (long dictID : addDictIDList) {
					args = new PSArgs();
					args.addLongArg(dictID);
					insertBatch.putArgs(args);
				}

				batchParaList.add(insertBatch);

				// Adds every descendant of each added node, skipping those the operator already
				// holds, so a node whose children were granted earlier does not duplicate them.
				StringBuffer cacheSql = new StringBuffer();
				// 所有子节点
				cacheSql.append("insert into ");
				cacheSql.append(orTableName);
				cacheSql.append(" (OperatorID, DictID) ");
				cacheSql.append("select ");
				cacheSql.append(operatorID);
				cacheSql.append(", ");
				cacheSql.append(oidColumn);
				cacheSql.append(" from ");
				cacheSql.append(tableName);
				cacheSql.append(" t1 where exists ( select 1 from ");
				cacheSql.append(tableName);
				cacheSql.append(" t2 where t2.");
				cacheSql.append(oidColumn);
				cacheSql.append(" = ? and t2.");
				cacheSql.append(tLeft);
				cacheSql.append(" < t1.");
				cacheSql.append(tLeft);
				cacheSql.append(" and t2.");
				cacheSql.append(tRight);
				cacheSql.append(" > t1.");
				cacheSql.append(tRight);
				cacheSql.append(") and not exists (select 1 from ");
				cacheSql.append(orTableName);
				cacheSql.append(" where DictID = t1.");
				cacheSql.append(oidColumn);
				cacheSql.append(" and OperatorID = ?)");

				BatchPsPara batchPara1 = new BatchPsPara(cacheSql.toString());
				// Argument order matches placeholders: the ancestor OID in the exists subquery
				// first, then operatorID in the not-exists check.
				for(long dictID : addDictIDList) {
					args = new PSArgs();
					args.addLongArg(dictID);
					args.addLongArg(operatorID);
					batchPara1.putArgs(args);
				}
				batchParaList.add(batchPara1);
			}
		}
		
		// Each listed record is inserted only if its OID exists in the main table and the operator
		// does not already hold it; no descendants are added here.
		if(dictIDList != null && !dictIDList.isEmpty()){
            StringBuffer cacheSql = new StringBuffer();

            // 选中子节点
            cacheSql.append("insert into ");
            cacheSql.append(orTableName);
            cacheSql.append(" (OperatorID, DictID) ");
            cacheSql.append("select ");
            cacheSql.append(operatorID);
            cacheSql.append(", ");
            cacheSql.append(oidColumn);
            cacheSql.append(" from ");
            cacheSql.append(tableName);
            cacheSql.append(" where ");
            cacheSql.append(oidColumn);
            cacheSql.append(" = ? and not exists (select 1 from ");
            cacheSql.append(orTableName);
            cacheSql.append(" where DictID = ? and OperatorID = ?)");

            BatchPsPara batchPara1 = new BatchPsPara(cacheSql.toString());
            for(long dictID : dictIDList) {
                PSArgs args = new PSArgs();
                args.addLongArg(dictID);
                // dictID is bound twice, once for the main-table OID match and once for the
                // not-exists check, followed by operatorID.
                args.addLongArg(dictID);
                args.addLongArg(operatorID);
                batchPara1.putArgs(args);
            }
            batchParaList.add(batchPara1);
        }

		// All queued batches go into one CacheData and run with a single executeUpdate; when every
		// list was null or empty, no batch is added.
		CacheData cachedData = new CacheData();
		for(BatchPsPara para : batchParaList) {
			cachedData.addBatchPsPara(para);
		}
		cachedData.executeUpdate(context.getDBManager());
    }

	/**
	 * Removes all of the operator's rows in the dictionary's _OR table, leaving loadDictRights
	 * with an empty ID list unless operator 21 or the rights definition grants full rights.
	 */
	public void clearDictRights(DefaultContext context, String dataObjectKey, long operatorID) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaObject = metaFactory.getDataObject(dataObjectKey);
		String tableName = metaObject.getMainTable().getBindingDBTableName();
		String orTableName = tableName + "_OR";
	
		String deleteSql = "delete from " + orTableName + " where OperatorID = ?";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
	}

	/**
	 * Rebuilds the operator's dictionary rights from what the current session user can see, then
	 * removes deleteDictIDList. The operator's _OR rows are deleted first, so the result depends
	 * only on the session user's rights and the removal list.
	 */
	public void copySessionDictRights(DefaultContext context, String dataObjectKey, long operatorID, List<Long> deleteDictIDList) throws Throwable {
		final Env env = context.getEnv();
		ISessionInfoProvider sessionProvider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (sessionProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
		}

		// Role IDs come from the session stored for this client ID; they feed the _RR union below.
		List<Long> roleIDList = sessionProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaObject = metaFactory.getDataObject(dataObjectKey);
		String tableName = metaObject.getMainTable().getBindingDBTableName();

        boolean isTreeObject = metaObject.getSecondaryType() == 5 ? true:false;

		String orTableName = tableName + "_OR";
		String rrTableName = tableName + "_RR";
		String oidColumn = metaObject.getMainTable().getOIDColumn().getBindingDBColumnName();
		String tLeft = metaObject.getMainTable().get("TLeft").getBindingDBColumnName();
		String tRight = metaObject.getMainTable().get("TRight").getBindingDBColumnName();

		String deleteSql = "delete from " + orTableName + " where OperatorID = ?";
		// This delete runs immediately, before the rights check and before the batched removals at
		// the end.
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);

		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		DictRights rights = rightsProvider.getDictRights(dataObjectKey);
		// When the session user has full rights, a removal list forces an explicit copy of every
		// record so single IDs can be deleted afterwards; with no removals one -1 row is written,
		// which loadDictRights reads as full rights.
		if(rights.hasAllRights()) {
			//全部

			if(deleteDictIDList != null && !deleteDictIDList.isEmpty()) {
				StringBuffer cacheSql = new StringBuffer();
				// 所有记录
				cacheSql.append("insert into ");
				cacheSql.append(orTableName);
				cacheSql.append(" (OperatorID, DictID) ");
				cacheSql.append("select ");
				cacheSql.append(operatorID);
				cacheSql.append(", ");
				cacheSql.append(oidColumn);
				cacheSql.append(" from ");
				cacheSql.append(tableName);
				cacheSql.append(" where ");
				cacheSql.append(oidColumn);
				// Only OIDs greater than 0 are copied.
				cacheSql.append(" > 0");
				context.getDBManager().execPrepareUpdate(cacheSql.toString());
			} else {
				String sql = "insert into " + orTableName + "(OperatorID, DictID) values(?, ?)";
				context.getDBManager().execPrepareUpdate(sql, operatorID, -1);
			}
		} else {

			// Otherwise the operator receives the union of the session user's own _OR rows and
			// each role's _RR rows; union drops duplicate DictIDs so each ID is inserted once.
			// operatorID is written into the select list as a literal, and the parameters are the
			// user ID followed by the role IDs.
			StringBuffer s = new StringBuffer();
			s.append("insert into ");
			s.append(orTableName);
			s.append("(OperatorID, DictID) ");
			s.append("select ");
			s.append(operatorID);
			s.append(", DictID from ");
			s.append(orTableName);
			s.append(" where OperatorID = ? ");

			List<Object> paraList = new ArrayList<Object>();
			paraList.add(env.getUserID());

			for (long roleID : roleIDList) {
				s.append("union select ");
				s.append(operatorID);
				s.append(", DictID from ");
				s.append(rrTableName);
				s.append(" where RoleID = ? ");
				paraList.add(roleID);
			}


			context.getDBManager().execPrepareUpdate(s.toString(), paraList);
		}

		// Without removals the method ends here and builds no CacheData.
		if(deleteDictIDList == null || deleteDictIDList.isEmpty()) {
			return;
		}

		List<BatchPsPara> batchParaList = new ArrayList<BatchPsPara>();

		// Same removal logic as saveDictRights: type 5 removes only the listed IDs, every other
		// type also removes their descendants.
		if (isTreeObject){
            //删除被去掉的记录
            String deleteSql2 = "delete from " + orTableName +" where OperatorID = ? and DictID = ?";
            BatchPsPara batchPara = new BatchPsPara(deleteSql2);
            PSArgs args;
            for(long dictID : deleteDictIDList) {
                args = new PSArgs();
                args.addLongArg(operatorID);
                args.addLongArg(dictID);
                batchPara.putArgs(args);
            }
            batchParaList.add(batchPara);

        }else {

            //被去掉的单据的所有的记录删除
            String deleteSql2 = "delete from " + orTableName +" where OperatorID = ? and DictID = ?";
            BatchPsPara batchPara = new BatchPsPara(deleteSql2);
            PSArgs args;
            for(long dictID : deleteDictIDList) {
                args = new PSArgs();
                args.addLongArg(operatorID);
                args.addLongArg(dictID);
                batchPara.putArgs(args);
            }
            batchParaList.add(batchPara);

            // Removes descendants by interval containment, exactly as in saveDictRights.
            StringBuffer cacheSql = new StringBuffer();

            //所有子节点
            cacheSql.append("delete from ");
            cacheSql.append(orTableName);
            cacheSql.append(" where OperatorID = ? and DictID in (");

            //父节点为被删除节点的所有下级节点
            cacheSql.append("select ");
            cacheSql.append(oidColumn);
            cacheSql.append(" from ");
            cacheSql.append(tableName);
            cacheSql.append(" t1 where exists ( select 1 from ");
            cacheSql.append(tableName);
            cacheSql.append(" t2 where t2.");
            cacheSql.append(oidColumn);
            cacheSql.append(" = ? and t2.");
            cacheSql.append(tLeft);
            cacheSql.append(" < t1.");
            cacheSql.append(tLeft);
            cacheSql.append(" and t2.");
            cacheSql.append(tRight);
            cacheSql.append(" > t1.");
            cacheSql.append(tRight);
            cacheSql.append("))");

            BatchPsPara batchPara1 = new BatchPsPara(cacheSql.toString());
            for(long dictID : deleteDictIDList) {
                args = new PSArgs();
                args.addLongArg(operatorID);
                args.addLongArg(dictID);
                batchPara1.putArgs(args);
            }
            batchParaList.add(batchPara1);
        }

		// The one or two delete batches run together through a single executeUpdate.
		CacheData cachedData = new CacheData();
		for(BatchPsPara para : batchParaList) {
			cachedData.addBatchPsPara(para);
		}
		cachedData.executeUpdate(context.getDBManager());
	}

    /**
     * Replaces the saved operation and field rights for formRights.getFormKey(). Each part deletes
     * the operator's rows for that form before inserting, and each insert runs as its own
     * statement rather than a batch.
     */
    public void saveFormRights(DefaultContext context, long operatorID, FormRights formRights) throws Throwable {
    	//保存操作权限
    	{
			String sql = "insert into SYS_OperatorOptRights (OperatorID, FormKey, OptKey) values (?,?,?)";
			//先清空当前的所有
			String deleteSql = "delete from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
			
			String formKey = formRights.getFormKey();
			context.getDBManager().execPrepareUpdate(deleteSql, operatorID, formKey);
			
			// Full operation rights are stored as one "*" row, which loadFormRights adds back as
			// an ordinary opt key.
			if(formRights.hasAllOptRights()) {
				//全部
				context.getDBManager().execPrepareUpdate(sql, operatorID, formKey, "*");
			} else {
				List<String> optList = formRights.getOptRights();
				for(String optKey : optList) {
					context.getDBManager().execPrepareUpdate(sql, operatorID, formKey, optKey);
				}
			}
    	}
    	
    	//保存字段权限
		{
			String sql = "insert into SYS_OperatorFieldRights (OperatorID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
			
			//先清空当前的所有
			String deleteSql = "delete from SYS_OperatorFieldRights where OperatorID=? and FormKey=? ";
			String formKey = formRights.getFormKey();
			context.getDBManager().execPrepareUpdate(deleteSql, operatorID, formKey);
			
			// When both visibility and enable are fully open, one "*" row with -1 in both flags is
			// written; loadFormRights skips that row but sets DefStatus to false. The next
			// condition is the exact negation, so exactly one of the two blocks runs.
			if(formRights.hasAllVisibleRights() && formRights.hasAllEnableRights()) {
				//全部
				context.getDBManager().execPrepareUpdate(sql, operatorID, formKey, "*", -1, -1);
			}
			if(!formRights.hasAllVisibleRights() || !formRights.hasAllEnableRights()) {
				// Only keys from getEnableRights() are written; each row stores that key's
				// visibility converted from boolean to integer and a fixed Enable of 0.
				List<String> enableList = formRights.getEnableRights();
				for(String fieldKey : enableList) {
					boolean visile = formRights.hasVisibleRights(fieldKey);
					context.getDBManager().execPrepareUpdate(sql, operatorID, formKey, fieldKey, TypeConvertor.toInteger(visile), 0);
				}
			}
		}
	}
	
	/**
	 * Operator 21 gets all operation rights and the key set without a query; otherwise the rows
	 * for this operator and data object are passed to fromDataTable along with the object being
	 * filled.
	 */
	public DataObjectRights loadDataObjectRights(DefaultContext context, long operatorID, String dataObjkectKey) throws Throwable {
		DataObjectRights DataObjectRights = new DataObjectRights(dataObjkectKey);
		if(operatorID == 21L) {
			DataObjectRights.setHasAllOptRights(true);
			DataObjectRights.setDataObjectKey(dataObjkectKey);
			return DataObjectRights;
		}
		String sql = "select * from SYS_OperatorDataObjectRights where OperatorID=? and DataObjectKey=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, operatorID, dataObjkectKey);
		DataObjectRights.fromDataTable(DataObjectRights, dataTable);
		return DataObjectRights;
	}

	/**
	 * Deletes the operator's row for this data object, then inserts one row with the new, delete,
	 * save and load values, so a successful save leaves exactly one row for the pair.
	 */
	public void saveDataObjectRights(DefaultContext context, long operatorID, DataObjectRights dataObjectRights) throws Throwable {
		String sql = "insert into SYS_OperatorDataObjectRights (OperatorID, DataObjectKey, NewOpt,DeleteOpt,SaveOpt,LoadOpt) values (?,?,?,?,?,?)";
		//先清空当前的所有
		String deleteSql = "delete from SYS_OperatorDataObjectRights where OperatorID=? and DataObjectKey=?";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID,dataObjectRights.getDataObjectKey());
		context.getDBManager().execPrepareUpdate(sql, operatorID, dataObjectRights.getDataObjectKey(),dataObjectRights.getNewOpt(),dataObjectRights.getDeleteOpt(),dataObjectRights.getSaveOpt(),dataObjectRights.getLoadOpt());
	}

	/**
	 * Operator 21 gets setHasAllRights(true) without a query; otherwise every custom-operation row
	 * of the operator is handed to fromDataTable.
	 */
	public CustomRights loadCustomRights(DefaultContext context, long operatorID) throws Throwable {
		CustomRights CustomRights = new CustomRights();
		if(operatorID == 21L) {
			CustomRights.setHasAllRights(true);
			return CustomRights;
		}
		String sql = "select * from SYS_OperatorCustomOptRights where OperatorID=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql,operatorID);
		CustomRights.fromDataTable(CustomRights, dataTable);
		return CustomRights;
	}

	/**
	 * Replaces custom rights with one row per group and operation key, each with HasRights 1;
	 * pairs absent from CustomRightsSet() get no row. All inserts go through one batch executed
	 * once.
	 */
	public void saveCustomRights(DefaultContext context, long operatorID, CustomRights customRights) throws Throwable {
		String sql = "insert into SYS_OperatorCustomOptRights (OperatorID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		//先清空当前的所有
		String deleteSql = "delete from SYS_OperatorCustomOptRights where OperatorID=? ";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
		BatchPsPara batchPara = new BatchPsPara(sql);
		PSArgs args;
		for (Map.Entry<String, Set<String>> entry : customRights.CustomRightsSet()) {
			Set<String> OptKeySet = entry.getValue();
			for(String OptKey : OptKeySet) {
				args = new PSArgs();
				batchPara.putArgs(args);
				args.addLongArg(operatorID);
				args.addStringArg(entry.getKey());
				args.addStringArg(OptKey);
				args.addIntArg(1);
			}
		}
		context.getDBManager().executeUpdate(batchPara);
	}

	/**
	 * Replaces service rights after deleting all existing rows: one row per service name with
	 * HasRights 1, written in a single batch.
	 */
	public void saveExServiceRights(DefaultContext context, long operatorID, ExServiceRights exServiceRights) throws Throwable {
		String sql = "insert into SYS_OperatorExServiceRights (OperatorID,Name,HasRights) values (?,?,?)";
		//先清空当前的所有
		String deleteSql = "delete from SYS_OperatorExServiceRights where OperatorID=?";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
		BatchPsPara batchPara = new BatchPsPara(sql);
		PSArgs args;
		HashSet<String> hashSet = exServiceRights.getServiceNameSet();
		for(String ServiceName : hashSet) {
			args = new PSArgs();
			batchPara.putArgs(args);
			args.addLongArg(operatorID);
			args.addStringArg(ServiceName);
			args.addIntArg(1);
		}
		context.getDBManager().executeUpdate(batchPara);		
	}

	/**
	 * Operator 21 gets setAllRights(true) without a query; otherwise every stored service row of
	 * the operator is handed to fromDataTable.
	 */
	public ExServiceRights loadExServiceRights(DefaultContext context, long operatorID) throws Throwable {
		ExServiceRights ExServiceRights = new ExServiceRights();
		if(operatorID == 21L) {
			ExServiceRights.setAllRights(true);
			return ExServiceRights;
		}
		String sql = "select * from SYS_OperatorExServiceRights where OperatorID=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql,operatorID);
		ExServiceRights.fromDataTable(ExServiceRights, dataTable);
		return ExServiceRights;
	}

	/**
	 * Replaces named-SQL rights the same way: delete all of the operator's rows, then batch one
	 * row per SQL name with HasRights 1.
	 */
	public void saveNamedSqlRights(DefaultContext context, long operatorID, NamedSqlRights namedSqlRights) throws Throwable {
		String sql = "insert into SYS_OperatorNamedSqlRights (OperatorID,Name,HasRights) values (?,?,?)";
		//先清空当前的所有
		String deleteSql = "delete from SYS_OperatorNamedSqlRights where OperatorID=?";
		context.getDBManager().execPrepareUpdate(deleteSql, operatorID);
		BatchPsPara batchPara = new BatchPsPara(sql);
		PSArgs args;
		HashSet<String> hashSet = namedSqlRights.getSqlNameSet();
		for(String sqlName : hashSet) {
			args = new PSArgs();
			batchPara.putArgs(args);
			args.addLongArg(operatorID);
			args.addStringArg(sqlName);
			args.addIntArg(1);
		}
		context.getDBManager().executeUpdate(batchPara);
		
	}

	/**
	 * Operator 21 gets setHasAllRights(true) without a query; otherwise every stored named-SQL row
	 * of the operator is handed to fromDataTable.
	 */
	public NamedSqlRights loadNamedSqlRights(DefaultContext context, long operatorID) throws Throwable {
		NamedSqlRights NamedSqlRights = new NamedSqlRights();
		if(operatorID == 21L) {
			NamedSqlRights.setHasAllRights(true);
			return NamedSqlRights;
		}
		String sql = "select * from SYS_OperatorNamedSqlRights where OperatorID=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql,operatorID);
		NamedSqlRights.fromDataTable(NamedSqlRights, dataTable);
		return NamedSqlRights;
	}

}
