/*
 * Reads, writes and checks service rights kept per operator in Sys_OperatorServiceRights and per
 * role in Sys_RoleServiceRights. Saving validates the ID, type and JSON, maps the type to a table
 * and lets saveTable batch deletes, updates and inserts according to each row's RowState. Loading
 * turns query rows into JSON via resultSet2Json and stores them on a Permission, operator rows as
 * one array and role rows as a map keyed by role ID. hasServiceRight then searches that
 * Permission, operator rows before role rows. inWhiteList separately matches a service ID against
 * prefix entries in Sys_ServiceWhiteList.
 */
package com.vellelia.yes.mid.servicerights;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *权限接口实现
 *
 */
public class ServiceRightsImpl implements IServiceRights {

	private static final Logger logger = LoggerFactory.getLogger(ServiceRightsImpl.class);

	/**
	 * 保存操作权限信息
	 * @param _context
	 * @param id 操作员id / 角色id
	 * @param type "operator" 操作员;"role" 角色
	 * @param jsonStr 权限json字符串, 结构示例 : [{"ServiceID":"serviceID1, "Owner":"1", "Enable":true, "Opts":"rwx" },{"ServiceID":"serviceID2", "Owner":"0", "Enable":true, "Opts":"rw" }]
	 *     其中ServiceID必填, 其它参数可以有也可以没有
	 * @throws Throwable
	 */
	@Override
	public void saveServiceRights(DefaultContext _context, long id, String type, String jsonStr) throws Throwable {
		//检查输入参数
		if (!checkParas(id, type, jsonStr)) {
			// checkParas returns false only for a non-positive id; a bad type or bad JSON makes it
			// throw its own exception, so this message is seen only for id <= 0.
			throw new RuntimeException("Input paras is null or invalid! ");
		}

		// Only "operator" and "role" get past checkParas, and getTableName maps exactly those two
		// names, so this check only matters if the two methods stop agreeing.
		String tableName = getTableName(type);
		if (StringUtil.isEmptyStr(tableName)) {
			throw new RuntimeException(" tableName is null or invalid! ");
		}

		// The string is parsed a second time here; checkParas inspected only the first element, so
		// later rows reach saveTable without that check.
		JSONArray jarr = new JSONArray(jsonStr);
		saveTable(_context, id, _context.getDBManager(), jarr, tableName);
	}

	/**
	 * Returns false only when id is not positive, and true when the array's first object has a
	 * non-null ServiceID; every other failure throws a RuntimeException. For example "[]" and
	 * [{"Owner":"1"}] throw, while [{"ServiceID":"s1"},{}] passes because only element 0 is looked
	 * at.
	 */
	private boolean checkParas(long id, String type, String jsonStr) throws Throwable {
		if(id <= 0){
			return false;
		}
		logger.info("checkParas().type:" + type + ", jsonRights:" + jsonStr);
		if (StringUtil.isEmptyStr(type) || !("operator".equals(type) || "role".equals(type))) {
			throw new RuntimeException("Input type is null or invalid! ");
		}
		if (StringUtil.isEmptyStr(jsonStr)) {
			throw new RuntimeException("Input jsonRights is null or invalid! ");
		}

		JSONArray jarr = new JSONArray(jsonStr);
		// getJSONObject(0) throws JSONException when the first element is not an object, before
		// the null test is reached.
		if (jarr.length() > 0 && jarr.getJSONObject(0) != null && !jarr.getJSONObject(0).isNull("ServiceID")) {
			return true;
		}
		throw new RuntimeException("Input jsonRights is null or invalid! ");
	}

	/**
	 * 获取指定操作员或角色的权限信息
	 * @param _context
	 * @param id 操作员id / 角色id
	 * @param type "operator" 操作员;"role" 角色
	 * @return Permission
	 * @throws Throwable
	 */
	@Override
	public Permission getServiceRights(DefaultContext _context, long id, String type) throws Throwable {
		// The operator branch passes a null serviceID so every service row of that operator is
		// loaded; the role branch wraps the single ID in a list so the multi-role loader can be
		// reused, leaving a map with that one role ID as its only key.
		logger.info("getServiceRights().id:" + id +", type:" + type);
		Permission permi = new Permission();

		if ("operator".equals(type)) {
			getOperatorRights(_context, id, permi, null);
			logger.debug("getServiceRights().permi.getOperatorRights():" + permi.getOperatorRights().toString());
		} else if ("role".equals(type)) {
			ArrayList<Long> list = new ArrayList<>();
			list.add(id);
			getRolesRights(_context, list, permi);
			logger.debug("getServiceRights().permi.getRolesRights():" + permi.getRolesRights().toString());
		} else {
			throw new RuntimeException("Input type is null or invalid! ");
		}
		return permi;
	}

	/**
	 * 获取指定服务权限
	 * @param _context
	 * @param sessionInfo
	 * @param serviceID 服务ID
	 * @return
	 * @throws Throwable
	 */
	@Override
	public Permission getServiceRights(DefaultContext _context, ISessionInfo sessionInfo, String serviceID) throws Throwable {
		// A null or empty serviceID falls back to loading every service row for the session's
		// operator and roles.
		if (StringUtil.isEmptyStr(serviceID)) {
			return getServiceRights(_context, sessionInfo);
		}

		Permission permi = new Permission();
		// An operator ID of zero or less skips the operator query, so setOperatorID and
		// setOperatorRights are not called on the new Permission.
		long operatorID = sessionInfo.getOperatorID();
		// When a specific service is asked for, the operator rows and the role rows for that
		// service are both loaded, as in the private overload.
		if (operatorID > 0) {
			getOperatorRights(_context, operatorID, permi, serviceID);
		}

		ArrayList<Long> roleIDList = sessionInfo.getRoleIDList();
		if (roleIDList != null && !roleIDList.isEmpty() && roleIDList.size() > 0) {
			getRolesRights(_context, roleIDList, permi, serviceID);
		}
		return permi;
	}

	/**
	 * Same gating as the public overload but without a service filter: operator rows are loaded
	 * only for a positive operator ID and role rows only for a non-empty role list.
	 */
	private Permission getServiceRights(DefaultContext _context, ISessionInfo sessionInfo) throws Throwable {
		Permission permi = new Permission();
		long operatorID = sessionInfo.getOperatorID();
		if (operatorID > 0) {
			getOperatorRights(_context, operatorID, permi, null);
		}

		ArrayList<Long> roleIDList = sessionInfo.getRoleIDList();
		if (roleIDList != null && roleIDList.size() > 0) {
			getRolesRights(_context, roleIDList, permi);
		}
		return permi;
	}

	/**
	 * The ServiceID clause and its second placeholder are added together only when serviceID is
	 * non-null, so the bind positions always match the SQL text. The operator ID is recorded on
	 * permi even when no rows come back, and the rows replace any earlier operator rights.
	 */
	private void getOperatorRights(DefaultContext _context, long operatorID, Permission permi, String serviceID) throws Throwable {
		String sql = "select ServiceID, Owner, Enable, Opts from Sys_OperatorServiceRights where OperatorID = ? ";
		String serviceIDSql = " and ServiceID = ? ";
		permi.setOperatorID(operatorID);

		if (serviceID != null) sql += serviceIDSql;
		PreparedStatement stmt = _context.getDBManager().preparedQueryStatement(sql);
		stmt.setLong(1, operatorID);
		if (serviceID != null) stmt.setString(2, serviceID);

		ResultSet rs = stmt.executeQuery();
		JSONArray jarr = resultSet2Json(rs);
		logger.debug("getOperatorRight():" + jarr.toString());
		permi.setOperatorRights(jarr);

		closeRs(rs);
		closePs(stmt);
	}

	/**
	 * Builds one JSONObject per row, keyed by each column's label and holding its value as text
	 * from getString, so Enable comes back as a string, not a boolean. org.json's put removes the
	 * key when the value is null, so a NULL column is simply absent from that row's object. An
	 * empty result set yields an empty array.
	 */
	private JSONArray resultSet2Json(ResultSet rs) throws Throwable {
		JSONArray jarr = new JSONArray();
		String colName = null;
		ResultSetMetaData rsm = rs.getMetaData();
		int colCount = rsm.getColumnCount();
		while (rs.next()) {
			JSONObject jobj = new JSONObject();
			for (int i=1; i <= colCount; ++i) {
				colName = rsm.getColumnLabel(i);
				jobj.put(colName, rs.getString(colName));
			}
			jarr.put(jobj);
		}
		return jarr;
	}

	/**
	 * One prepared statement is re-executed for each role ID; under JDBC each executeQuery closes
	 * the statement's previous result set, which is why only the last rs is closed explicitly. A
	 * duplicate role ID just overwrites its own map entry, and an empty list leaves rs null and
	 * stores an empty map.
	 */
	private void getRolesRights(DefaultContext _context, List<Long> roleIDList, Permission permi) throws Throwable {
		String sql = "select ServiceID, Owner, Enable, Opts from Sys_RoleServiceRights where RoleID = ? ";
		Map<Long, JSONArray> rolesRights = new HashMap<>();
		ResultSet rs = null;
		PreparedStatement stmt = _context.getDBManager().preparedQueryStatement(sql);

		for (int i=0; i <= roleIDList.size()-1; ++i) {
			long roleID = roleIDList.get(i);

			stmt.setLong(1, roleID);
			rs = stmt.executeQuery();

			JSONArray jarr = resultSet2Json(rs);
			rolesRights.put(roleID, jarr);
		}
		// The new map replaces any role rights previously set on permi.
		permi.setRolesRights(rolesRights);

		closeRs(rs);
		closePs(stmt);
	}

	/**
	 * Same as the overload above but bound to one service, so each role's array holds only rows
	 * for that ServiceID.
	 */
	private void getRolesRights(DefaultContext _context, List<Long> roleIDList, Permission permi, String serviceID) throws Throwable {
		String sql = "select ServiceID, Owner, Enable, Opts from Sys_RoleServiceRights where RoleID = ? and ServiceID = ? ";
		Map<Long, JSONArray> rolesRights = new HashMap<>();
		ResultSet rs = null;
		PreparedStatement stmt = _context.getDBManager().preparedQueryStatement(sql);

		for (int i=0; i <= roleIDList.size()-1; ++i) {
			long roleID = roleIDList.get(i);

			stmt.setLong(1, roleID);
			stmt.setString(2, serviceID);
			rs = stmt.executeQuery();

			JSONArray jarr = resultSet2Json(rs);
			rolesRights.put(roleID, jarr);
		}
		permi.setRolesRights(rolesRights);

		closeRs(rs);
		closePs(stmt);
	}

	/**
	 * 判断是否有指定服务焦权限
	 * @param permi
	 * @param serviceID 服务ID
	 * @return boolean
	 */
	@Override
	public boolean hasServiceRight(Permission permi, String serviceID) {
		// A match needs only a row whose ServiceID equals the argument; Owner, Enable and Opts are
		// not read here. Operator rows are searched first and role rows only when none matched, so
		// the result is true if either source has the service.
		if (permi == null || StringUtil.isEmptyStr(serviceID)) {
			return false;
		}

		boolean found = false;
		// 1. 判断能否加载到操作员权限, 可以,则结束
		JSONArray operatorRights = permi.getOperatorRights();
		logger.debug("hasServiceRight().permi.operatorRights:" + operatorRights);
		// 2. 获取,判断能否加载到角色权限, 可以,则结束
		Map<Long, JSONArray> rolesRights = permi.getRolesRights();

		// operatorRights and rolesRights are dereferenced without null checks, so permi must
		// already hold non-null values for both.
		if (operatorRights.length() > 0) {
			found = hasOperatorRight(operatorRights, serviceID);
		}
		if (!found && !rolesRights.isEmpty()) {
			found = hasRolesRight(rolesRights, serviceID);
		}
		return found;
	}

	private boolean hasOperatorRight(JSONArray operatorRights, String serviceID) {
		for (int i=0; i <= operatorRights.length()-1; ++i) {
			// The stored ServiceID is a String from resultSet2Json, so equals compares text; get
			// throws JSONException if a row has no ServiceID key.
			if (serviceID.equals(operatorRights.getJSONObject(i).get("ServiceID"))) {
				return true;
			}
		}
		return false;
	}

	private boolean hasRolesRight(Map<Long, JSONArray> rolesRights, String serviceID) {
		// Role order does not matter: the first row in any role whose ServiceID matches returns
		// true.
		Iterator iter = rolesRights.values().iterator();
		while (iter.hasNext()) {
			JSONArray rarr = (JSONArray)iter.next();
			for (int i=0; i <= rarr.length()-1; ++i) {
				if (serviceID.equals(rarr.getJSONObject(i).get("ServiceID"))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Does nothing for an empty table name or a null or empty array. The column lists are built
	 * from the first object's keys alone and reused for every row, so later rows must carry at
	 * least those keys (get throws otherwise), and any extra keys they have are ignored.
	 */
	private void saveTable(DefaultContext _context, long id, IDBManager dbManager, JSONArray jarr, String tableName) throws Throwable {
		if (StringUtil.isEmptyStr(tableName) || jarr == null || jarr.length() <= 0) {
			return;
		}

		//prepare動態加載
		ArrayList<String> updateFieldList = new ArrayList<String>();
		ArrayList<String> insertFieldList = new ArrayList<String>();
		ArrayList<Integer> updateKeyIndex = new ArrayList<Integer>();
		ArrayList<Integer> insertKeyIndex = new ArrayList<Integer>();

		//刪除用
		ArrayList<String> delConditionList = getConditionFieldsList(tableName);

		{
			// index counts only kept columns, so each insertKeyIndex entry equals that column's
			// position in insertFieldList; update positions come from updateFieldList's size for
			// the same reason. RowState and Enable are skipped so Enable can be appended once at
			// the end.
			Iterator iter = jarr.getJSONObject(0).keys();
			int index = 0;
			while (iter.hasNext()) {
				String col = (String)iter.next();
				if ("RowState".equals(col) || "Enable".equalsIgnoreCase(col)) {
					continue ;
				}
				// Any key outside the six rights columns (compared ignoring case) rejects the
				// whole save before any statement is prepared.
				if (!isRightsColumn(col)) {
					throw new RuntimeException("Input jsonRights is null or invalid! ");
				}
				insertFieldList.add(col);
				insertKeyIndex.add(index); // insert
				// ServiceID stays out of the update's SET list because it is bound as a condition
				// value after the loop.
				if (!"ServiceID".equals(col)) {
					updateFieldList.add(col);
					updateKeyIndex.add(updateFieldList.size() - 1); // update
				}
				++index;
			}

			// Example: if the first object's keys iterate as ServiceID, Owner, Opts, RowState, the
			// update lists become [Owner, Opts, Enable] with positions [0,1,2] and the insert list
			// becomes [ServiceID, Owner, Opts, Enable] with [0,1,2,3].
			updateFieldList.add("Enable");
			updateKeyIndex.add(updateKeyIndex.size()); // update
			insertFieldList.add("Enable");
			insertKeyIndex.add(insertKeyIndex.size()); // insert
		}

		// Appends OperatorID or RoleID as the last insert column, and the next line records its
		// position, giving [ServiceID, Owner, Opts, Enable, OperatorID] with positions [0..4] in
		// the example above.
		setInsertFieldsList(tableName,insertFieldList);
		insertKeyIndex.add(insertKeyIndex.size());
		logger.debug("insertFieldList:" + insertFieldList.toString());
		logger.debug("insertKeyIndex:" + insertKeyIndex.toString());

		// Each statement is prepared lazily on the first row of its kind, and its counter tracks
		// rows batched since the last executeBatch.
		PreparedStatement delStmt = null;
		int delCount = 0;
		PreparedStatement updStmt = null;
		int updCount = 0;
		PreparedStatement insStmt = null;
		int insCount = 0;

		String sql = null;

		try {

			for (int i=0; i <= jarr.length()-1; ++i) {
				// Every row must carry a RowState that parses as an int: 3 deletes, 2 updates, 1
				// inserts, and any other value skips the row silently.
				int rowState = Integer.parseInt(jarr.getJSONObject(i).get("RowState").toString());
				if (rowState == 3) { // delete
					if(delStmt == null){
						sql = DBUtil.getDeleteSQL(dbManager, tableName, delConditionList);
						logger.debug("ServiceRightsImpl..delete sql:" + sql);
						delStmt = dbManager.preparedUpdateStatement(sql);
					}
					// Bound in delConditionList order: the row's ServiceID first, then the
					// method's id in place of OperatorID or RoleID, which is never read from the
					// JSON.
					int index = 1;
					for (String col : delConditionList) {
						if ("OperatorID".equals(col) || "RoleID".equals(col)) {
							dbManager.setParameter(delStmt, index++, id, 1002);
						} else {
							dbManager.setParameter(delStmt, index++, jarr.getJSONObject(i).get(col), 1002);
						}
					}
					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(sql);
					}
					delStmt.addBatch();
					++delCount;
					// A batch is sent every 100 rows of its kind and the counter reset, so each
					// kind flushes on its own schedule; execution order across deletes, updates
					// and inserts therefore follows these flushes, not the row order.
					if(delCount == 100){
						delStmt.executeBatch();
						delCount = 0;
					}
				} else if (rowState == 2) { // update
					if(updStmt == null){
						sql = DBUtil.getUpdateSQL(dbManager, tableName, updateFieldList, null, delConditionList);
						logger.debug("ServiceRightsImpl..update sql:" + sql);
						updStmt = dbManager.preparedUpdateStatement(sql);
					}
					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(sql);
					}

					// Parameters follow updateFieldList: Enable is always bound as "1" whatever
					// the JSON says, an ID column gets the method's id, and other columns take the
					// row's value. With the example lists this binds Owner, Opts, "1", then
					// ServiceID and id below, five values in all.
					int index = 1;
					JSONObject object = jarr.getJSONObject(i);
					for (int number : updateKeyIndex) {
						String col = updateFieldList.get(number);
						Object value = null;
						if ("Enable".equals(col)) {
							value = "1";
							dbManager.setParameter(updStmt, index++, value, 1002);
						} else if ("OperatorID".equals(col) || "RoleID".equals(col)) {
							dbManager.setParameter(updStmt, index++, id, 1010);
						} else {
							value = object.get(col);
							dbManager.setParameter(updStmt, index++, value, 1002);
						}
					}
					// These two trailing values match delConditionList, passed to getUpdateSQL as
					// the condition columns: ServiceID, then the operator or role ID.
					dbManager.setParameter(updStmt, index++, jarr.getJSONObject(i).get("ServiceID").toString(), 1002);
					dbManager.setParameter(updStmt, index, id, 1002);

					updStmt.addBatch();
					++updCount;
					if(updCount == 100){
						updStmt.executeBatch();
						updCount = 0;
					}
				} else if (rowState == 1) { // insert
					// Insert binding follows insertFieldList the same way; the appended owner
					// column is always last and always gets id, so the example binds ServiceID,
					// Owner, Opts, "1", id.
					int index = 1;
					if(insStmt == null){
						sql = DBUtil.getInsertSQL(dbManager, tableName, insertFieldList);
						logger.debug("ServiceRightsImpl..inert sql:" + sql);
						insStmt = dbManager.preparedUpdateStatement(sql);
					}
					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(sql);
					}
					JSONObject object = jarr.getJSONObject(i);
					for (int number : insertKeyIndex) {
						String col = insertFieldList.get(number);

						Object value = null;
						if ("Enable".equals(col)) {
							value = "1";
							dbManager.setParameter(insStmt, index++, value, 1002);
						} else if ("OperatorID".equals(col) || "RoleID".equals(col)) {
							dbManager.setParameter(insStmt, index++, id, 1010);
						} else {
							value = object.get(col);
							dbManager.setParameter(insStmt, index++, value, 1002);
						}
					}
					insStmt.addBatch();
					++insCount;
					if(insCount == 100){
						insStmt.executeBatch();
						insCount = 0;
					}
				}
			}

			//收尾
			if(delStmt != null && delCount > 0){
				delStmt.executeBatch();
			}
			if(updStmt != null && updCount > 0){
				updStmt.executeBatch();
			}
			if(insStmt != null && insCount > 0){
				insStmt.executeBatch();
			}
		}
		catch (Throwable e) {
			// On any failure all prepared statements are closed before the exception is rethrown
			// unchanged; the normal path below closes them the same way.
			if(delStmt != null){
				delStmt.close();
			}
			if(updStmt != null){
				updStmt.close();
			}
			if(insStmt != null){
				insStmt.close();
			}
			throw e;
		}
		if(delStmt != null){
			delStmt.close();
		}
		if(updStmt != null){
			updStmt.close();
		}
		if(insStmt != null){
			insStmt.close();
		}
	}

	/**
	 * Case-insensitive check against the six column names a rights row may carry.
	 */
	private static boolean isRightsColumn(String col) {
		String[] columns = {"ServiceID", "Owner", "Enable", "Opts", "OperatorID", "RoleID"};
		for (String c : columns) {
			if (c.equalsIgnoreCase(col)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for any table other than the two rights tables; saveServiceRights reaches
	 * saveTable only with one of those two names.
	 */
	private ArrayList<String> getConditionFieldsList(String tableName) {
		ArrayList<String> list = new ArrayList<>();
		list.add("ServiceID");
		if ("Sys_OperatorServiceRights".equals(tableName)) {
			list.add("OperatorID");
		} else if ("Sys_RoleServiceRights".equals(tableName)) {
			list.add("RoleID");
		} else { // other tables
			return null;
		}

		return list;
	}

	/**
	 * Adds the owner-ID column for the table; for any other table the list is left unchanged.
	 */
	private void setInsertFieldsList(String tableName,ArrayList<String> insertFieldList) {
		if ("Sys_OperatorServiceRights".equals(tableName)) {
			insertFieldList.add("OperatorID");
		} else if ("Sys_RoleServiceRights".equals(tableName)) {
			insertFieldList.add("RoleID");
		} else { // other tables
			return ;
		}
	}

	/**
	 * Maps "operator" and "role" to their tables and anything else, including null, to null.
	 */
	private String getTableName(String type) {
		String tableName = null;
		if ("operator".equals(type)) {
			tableName = "Sys_OperatorServiceRights";
		} else if ("role".equals(type)) {
			tableName = "Sys_RoleServiceRights";
		}
		return tableName;
	}

	/**
	 * Scans whitelist rows and stops at the first hit. One trailing "*" is removed and the rest is
	 * used as a prefix, so "Order*" matches "OrderSave"; an entry without "*" is also tested with
	 * startsWith, so "Order" matches it too, and an entry of just "*" becomes empty and matches
	 * every ID.
	 */
	public boolean inWhiteList(DefaultContext _context, String serviceID) throws Throwable {
		boolean found = false;
		String sql = "select ServiceID from Sys_ServiceWhiteList ";
		PreparedStatement stmt = _context.getDBManager().preparedQueryStatement(sql);
		ResultSet rs = stmt.executeQuery();
		String cur = null;
		while (rs.next()) {
			cur = rs.getString("ServiceID");
			if (cur.endsWith("*")) cur = cur.substring(0, cur.length() - 1);
			if (serviceID.startsWith(cur)) {
				found = true;
				break;
			}
		}

		closeRs(rs);
		closePs(stmt);
		return found;
	}

	/**
	 * Null-tolerant close; a SQLException is printed rather than thrown, so cleanup cannot replace
	 * the caller's result.
	 */
	private void closeRs(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same null-tolerant, non-throwing close for statements.
	 */
	private void closePs(PreparedStatement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces all rights of one role: it collects the role's existing ServiceIDs and deletes each
	 * in one batch, then inserts every JSON object with Enable fixed to "1". Each PSArgs adds
	 * values in the placeholder order of its SQL, and every object needs ServiceID, Owner and
	 * Opts, or getString throws.
	 */
	private void saveRoleRights(BaseContext context, long id, String type, String jsonStr) throws Throwable {

		String qsql = "select ServiceID from Sys_RoleServiceRights where RoleID = ? ";
		String dsql = "delete from Sys_RoleServiceRights where RoleID = ? and ServiceID = ?";
		String isql = "insert into Sys_RoleServiceRights (RoleID, ServiceID, Owner, Enable, Opts) values (?,?,?,?,?)";

		PreparedStatement queryPS = context.getDBManager().preparedQueryStatement(qsql);
		queryPS.setLong(1, id);
		ResultSet rs = queryPS.executeQuery();
		List<String> serviceIDs = new ArrayList<>();
		while (rs.next()) {
			serviceIDs.add(rs.getString(1));
		}

		// 先批量删除数据库已存在的记录
		if (serviceIDs.size() > 0) {
			BatchPsPara batchPsPara = new BatchPsPara(dsql);
			for (String servID : serviceIDs) {
				PSArgs psArgs = new PSArgs();
	            psArgs.addLongArg(id);
	            psArgs.addStringArg(servID);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}

		Collection<JSONObject> objCollection = new ArrayList<>();
		JSONArray jarr = new JSONArray(jsonStr);
		for (int i=0; i <= jarr.length()-1; ++i) {
			objCollection.add(jarr.getJSONObject(i));
		}
		// 再执行批量新增操作
		if (objCollection.size()>0) {
			BatchPsPara batchPsPara = new BatchPsPara(isql);
			for (JSONObject obj : objCollection) {
				PSArgs psArgs = new PSArgs();
	            psArgs.addLongArg(id);
	            psArgs.addStringArg(obj.getString("ServiceID"));
	            psArgs.addStringArg(obj.getString("Owner"));
	            psArgs.addStringArg("1");
	            psArgs.addStringArg(obj.getString("Opts"));
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
	}

	/**
	 * Same delete-then-insert replacement as saveRoleRights, against the operator table keyed by
	 * OperatorID.
	 */
	private void saveOperatorRights(BaseContext context, long id, String type, String jsonStr) throws Throwable {

		String qsql = "select ServiceID from Sys_OperatorServiceRights where OperatorID = ? ";
		String dsql = "delete from Sys_OperatorServiceRights where OperatorID = ? and ServiceID = ?";
		String isql = "insert into Sys_OperatorServiceRights (OperatorID, ServiceID, Owner, Enable, Opts) values (?,?,?,?,?)";

		PreparedStatement queryPS = context.getDBManager().preparedQueryStatement(qsql);
		queryPS.setLong(1, id);
		ResultSet rs = queryPS.executeQuery();
		List<String> serviceIDs = new ArrayList<String>();
		while (rs.next()) {
			serviceIDs.add(rs.getString(1));
		}

		// 先批量删除数据库已存在的记录
		if (serviceIDs.size() > 0) {
			BatchPsPara batchPsPara = new BatchPsPara(dsql);
			for (String servID : serviceIDs) {
				PSArgs psArgs = new PSArgs();
	            psArgs.addLongArg(id);
	            psArgs.addStringArg(servID);
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}

		Collection<JSONObject> objCollection = new ArrayList<JSONObject>();
		JSONArray jarr = new JSONArray(jsonStr);
		for (int i=0; i <= jarr.length()-1; ++i) {
			objCollection.add(jarr.getJSONObject(i));
		}
		// 再执行批量新增操作
		if (objCollection.size()>0) {
			BatchPsPara batchPsPara = new BatchPsPara(isql);
			for (JSONObject obj : objCollection) {
				PSArgs psArgs = new PSArgs();
	            psArgs.addLongArg(id);
	            psArgs.addStringArg(obj.getString("ServiceID"));
	            psArgs.addStringArg(obj.getString("Owner"));
	            psArgs.addStringArg("1");
	            psArgs.addStringArg(obj.getString("Opts"));
				batchPsPara.putArgs(psArgs);
			}
			context.getDBManager().executeUpdate(batchPsPara);
		}
	}

	/**
	 * Standalone demo on sample data with no database: the sample has no ServiceID, so the first
	 * check prints, then it builds and prints field lists the way saveTable's loop does, except
	 * positions start at 1 and "C" is the column left out of the update lists.
	 */
	public static void main(String[] args) {
		JSONArray jarr = new JSONArray("[{\"A\":\"a1\",\"B\":\"b1\",\"C\":\"c1\"},{\"A\":\"a2\",\"B\":\"b2\",\"C\":\"c2\"},{\"A\":\"a3\",\"B\":\"b3\",\"C\":\"c3\"}]");
		if (jarr.length() <= 0 || jarr.getJSONObject(0) == null || jarr.getJSONObject(0).isNull("ServiceID")) {
			System.out.println("ServiceID is null1");
		}
		System.out.println("jarr not null! jarr:" + jarr.toString());
		System.out.println("jarr.length():" + jarr.length());
		System.out.println("jarr.toString():" + jarr.toString());
		System.out.println("B:" + jarr.getJSONObject(0).get("B").toString());

		ArrayList<String> updateFieldList = new ArrayList<String>();
		ArrayList<String> insertFieldList = new ArrayList<String>();
		ArrayList<Integer> updateKeyIndex = new ArrayList<Integer>();
		ArrayList<Integer> insertKeyIndex = new ArrayList<Integer>();

		Iterator iter = jarr.getJSONObject(0).keys();
		int index = 1;
		while (iter.hasNext()) {
			String col = (String)iter.next();
			insertFieldList.add(col);
			insertKeyIndex.add(index); // insert
			if (!"C".equals(col)) {
				updateFieldList.add(col);
				updateKeyIndex.add(index); // update
			}
			++index;
		}

		System.out.println("insertFieldList:" + insertFieldList.toString());
		System.out.println("insertKeyIndex:" + insertKeyIndex.toString());
		System.out.println("updateFieldList:" + updateFieldList.toString());
		System.out.println("updateKeyIndex:" + updateKeyIndex.toString());
	}
}
