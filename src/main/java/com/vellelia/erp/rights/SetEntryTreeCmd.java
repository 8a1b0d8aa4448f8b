/*
 * Saves a role's menu-entry rights from a checked tree sent by the client. dealArguments stores
 * the JSON node list and role id, and doCmd reads them from those fields, so it must run first.
 * doCmd rebuilds SYS_Role_EntryRights_Query from the checked nodes through a recursive walk. It
 * writes the checked entry keys as one comma-joined string into SYS_Role.EntryRights. It also
 * rebuilds EAU_RoleOwnTCodeDtl from the transaction codes met on the walk, looking up each code's
 * OID in EGS_TCode, then flags all three tables dirty and returns the document's dirty JSON.
 */
package com.vellelia.erp.rights;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SetEntryTreeCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "SetEntryTree";

	/**
	 * Raw "nodes" argument; doCmd casts it to String and parses it as a JSON array of root nodes.
	 */
	private Object nodesJson = null;

	/**
	 * Written as SOID on every rights row that fillEntryRights creates; the transaction-code rows
	 * use the document OID instead.
	 */
	private Long roleId = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		super.dealArguments(context, params);
		this.nodesJson = params.get("nodes");
		this.roleId = TypeConvertor.toLong(params.get("roleId"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		JSONArray json = (JSONArray) com.alibaba.fastjson.JSONObject.parse((String) this.nodesJson);
		// The first root node carries the tree-wide state and must hold it. With 0, the rights
		// table, EntryRights and the code list all end up empty. With 2, rows and codes are still
		// filled but EntryRights becomes "*". Any other value stores the collected keys.
		Integer check_Child_State = (Integer) ((JSONObject) json.get(0)).get("check_Child_State");

		RichDocumentContext rdc = (RichDocumentContext) context.getParentContext();
		RichDocument doc = rdc.getRichDocument();
		DataTable rightsTable = doc.get("SYS_Role_EntryRights_Query");
		IDBManager dbManager = rdc.getDBManager();
		DataTable sysRoleTable = doc.get("SYS_Role");

		HashSet<String> entryKeys = new HashSet<>();
		List<String> tCodes = new ArrayList<>();

		// Replacing the table with an empty clone of its own columns drops every earlier row, so
		// the result reflects only the tree just sent.
		DataTable rights_Query_Newtable = rightsTable.cloneEmpty();
		doc.remove("SYS_Role_EntryRights_Query");
		doc.add("SYS_Role_EntryRights_Query", rights_Query_Newtable);
		if (check_Child_State != 0) {
			fillEntryRights(json, rights_Query_Newtable, roleId, entryKeys, tCodes);
		}
		if (check_Child_State == 2) {
			entryKeys = new HashSet<>();
			entryKeys.add("*");
		}

		StringBuilder stringBuilder = getStr(entryKeys);
		sysRoleTable.setObject("EntryRights", stringBuilder.toString());

		doc.addDirtyTableFlag("SYS_Role_EntryRights_Query");
		doc.addDirtyTableFlag("SYS_Role");

		// Cloned empty so the role's code list is rebuilt from scratch; a code with no match in
		// EGS_TCode gets no row.
		DataTable EAU_RoleOwnTCodeDtl = doc.get("EAU_RoleOwnTCodeDtl").cloneEmpty();
		for (int i = 0; i < tCodes.size(); i++) {
			String tCode = tCodes.get(i);
			StringBuilder selectSQL = new StringBuilder("select OID from EGS_TCode where Code = ?");
			DataTable dtExec = dbManager.execPrepareQuery(selectSQL.toString(), new Object[] { tCode });
			if (dtExec.first()) {
				Long tCodeID = dtExec.getLong("OID");
				int pos = EAU_RoleOwnTCodeDtl.append();
				EAU_RoleOwnTCodeDtl.setObject(pos, "OID", rdc.applyNewOID());
				EAU_RoleOwnTCodeDtl.setObject(pos, "SOID", doc.getOID());
				// Both SOID and RoleID take the document's OID rather than roleId.
				EAU_RoleOwnTCodeDtl.setObject(pos, "RoleID", doc.getOID());
				EAU_RoleOwnTCodeDtl.setObject(pos, "TCodeID", tCodeID);
				EAU_RoleOwnTCodeDtl.setObject(pos, "TCodeCode", tCode);
			}
		}
		doc.remove("EAU_RoleOwnTCodeDtl");
		doc.add("EAU_RoleOwnTCodeDtl", EAU_RoleOwnTCodeDtl);
		doc.addDirtyTableFlag("EAU_RoleOwnTCodeDtl");

		return rdc.getDirtyJSON();
	}

	/**
	 * Joins the set with commas in HashSet iteration order, not insertion order. Example:
	 * {"A","B"} gives "A,B" or "B,A", and an empty set gives "".
	 */
	public static StringBuilder getStr(HashSet<String> list) {

		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String s : list) {
			// The comma goes after every element except the last, so there is no trailing
			// separator.
			if (index == list.size() - 1) {
				sb.append(s);
			} else {
				sb.append(s).append(",");
			}
			index++;
		}

		return sb;
	}

	/**
	 * Walks the nodes depth-first and takes only checked ones, so the children of an unchecked
	 * node are never visited, even if they are checked. Each checked node adds its trimmed key to
	 * entryKeys and any non-empty TCode to tCodes. A node of type SonEntryItemKey stops there,
	 * with no row and no descent. Any other node gets a row, and a parent is then walked into with
	 * the same table and collections.
	 */
	private static void fillEntryRights(JSONArray json, DataTable rightsTable, Long roleId, HashSet<String> entryKeys, List<String> tCodes) {

		for (int i = 0; i < json.size(); i++) {
			Object obj = json.get(i);
			boolean checked = (boolean) ((JSONObject) obj).get("checked");
			if (checked) {
				String entryKey = (String) ((JSONObject) obj).get("EntryKey");
				entryKeys.add(entryKey.trim());
				String entryName = (String) ((JSONObject) obj).get("EntryName");
				String parentKey = (String) ((JSONObject) obj).get("ParentKey");
				String tCode = (String) ((JSONObject) obj).get("TCode");
				String type = (String) ((JSONObject) obj).get("Type");

				if (StringUtils.isNotEmpty(tCode)) {
					tCodes.add(tCode);
				}

				if ("SonEntryItemKey".equals(type)) {
					continue;
				}
				Object formKey = ((JSONObject) obj).get("FormKey");
				Object parameters = ((JSONObject) obj).get("Parameters");
				boolean isParent = (Boolean) ((JSONObject) obj).get("isParent");

				int pos = rightsTable.append();
				// OID is the row count after the append, so rows are numbered 1, 2, 3 in visit
				// order across the whole recursion.
				rightsTable.setLong(pos, "OID", Long.valueOf(Integer.valueOf(rightsTable.size()).longValue()));
				rightsTable.setLong(pos, "SOID", roleId);
				// The row keeps the untrimmed key, while entryKeys holds the trimmed one.
				rightsTable.setString(pos, "EntryKey", entryKey);
				rightsTable.setString(pos, "EntryName", entryName);
				rightsTable.setObject(pos, "Type", type);
				rightsTable.setObject(pos, "FormKey", formKey);
				rightsTable.setObject(pos, "Parameters", parameters);
				rightsTable.setString(pos, "TCode", tCode);
				rightsTable.setString(pos, "ParentKey", parentKey);
				rightsTable.setObject(pos, "ChildrenCount", Integer.valueOf(0));// 默认就放0
				if (isParent) {
					JSONArray children = (com.alibaba.fastjson.JSONArray) ((JSONObject) obj).get("children");
					// Only direct children that are JSON objects with checked true are counted.
					// Example: a non-EntryItem parent with three children, two of them checked,
					// stores ChildrenCount 2.
					if (!"EntryItem".equals(type)) {
						int childrenCount = 0;
						for (int j = 0; j < children.size(); j++) {
							if (children.get(j) instanceof JSONObject) {
								if ((boolean) ((JSONObject) children.get(j)).get("checked")) {
									childrenCount++;
								}
							}
						}
						rightsTable.setObject(pos, "ChildrenCount", Integer.valueOf(childrenCount));
					} else {
						rightsTable.setObject(pos, "ChildrenCount", Integer.valueOf(0));
					}
					fillEntryRights(children, rightsTable, roleId, entryKeys, tCodes);
				}
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetEntryTreeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
