/*
 * Saves which operations of one menu entry's form a role may see, from a checked operation tree.
 * dealArguments stores the nodes, role id, entry key and transaction code for doCmd. doCmd
 * resolves the form key from the entry's metadata, and a FormKey= item in the entry's Parameters
 * overrides it. It rebuilds SYS_RoleOptRights: rows for other forms or transaction codes are
 * copied over, and this form's rows are replaced by one row per key that collectOptKeys gathers,
 * or by a single "*" row when the tree state is 0. The new table is flagged dirty and the
 * document's dirty JSON is returned.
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
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class SetFormOptTreeCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "SetFormOptTree";

	private Object nodesJson = null;

	private Long roleId = null;

	/**
	 * Menu entry key whose metadata supplies the form key and its Parameters string.
	 */
	private String entryKey = null;
	/**
	 * Transaction code that, together with the form key, marks the rows this call replaces.
	 */
	private String tCode = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		super.dealArguments(context, params);
		this.nodesJson = params.get("nodes");
		this.roleId = TypeConvertor.toLong(params.get("roleId"));
		this.entryKey = TypeConvertor.toString(params.get("entryKey"));
		this.tCode = TypeConvertor.toString(params.get("tCode"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		JSONArray json = (com.alibaba.fastjson.JSONArray) com.alibaba.fastjson.JSONObject.parse((String) this.nodesJson);

		// Read from the first root node only; 0 stores a single "*" key, and any other value walks
		// the tree.
		Integer visible_Check_Child_State = (Integer) ((JSONObject) json.get(0)).get("visible_Check_Child_State");

		RichDocumentContext rdc = (RichDocumentContext) context.getParentContext();
		RichDocument doc = rdc.getRichDocument();


		MetaEntryItem entryItem = context.getVE().getMetaFactory().getMetaEntryItem(this.entryKey);
		String formKey = entryItem.getFormKey();
		String parameters = entryItem.getParameters();

		HashMap<String, String> params = new HashMap<String, String>();
		// Writes "formKey" into params only when the Parameters string holds a FormKey= item.
		getParameterFormKey(parameters, params);

		if (params.containsKey("formKey")) {
			formKey = params.get("formKey");
		}	

		HashSet<String> visibleOptKeys = new HashSet<>();
		HashSet<String> enableOptKeys = new HashSet<>();

		DataTable rightsTable = doc.get("SYS_RoleOptRights");// "HasRights","FormKey","TCode","OptKey"
		DataTable queryTable = rightsTable.cloneEmpty();
		// The result is matched below against each row's bookmark. A row equal to this form key
		// and tCode on both columns is therefore not copied and is replaced by the new rows.
		ArrayList<Integer> filterRightsTable = rightsTable.filter("FormKey!='" + formKey + "'||" + "TCode!='" + tCode + "'");

		// keep the rows that belong to other forms or transaction codes
		for (int i = 0; i < rightsTable.size(); i++) {
			boolean isNeedFilterOut = filterRightsTable.size() > 0 && filterRightsTable.contains(rightsTable.getBookmark(i)) ? true : false;

			if (isNeedFilterOut) {
				int pos = queryTable.append();
				queryTable.setState(1);
				queryTable.setObject(pos, "HasRights", rightsTable.getObject(i, "HasRights"));
				queryTable.setObject(pos, "FormKey", rightsTable.getObject(i, "FormKey"));
				queryTable.setObject(pos, "TCode", rightsTable.getObject(i, "TCode"));
				queryTable.setObject(pos, "OptKey", rightsTable.getObject(i, "OptKey"));
				// Copied rows keep their OID but get this role as SOID and RoleID.
				queryTable.setLong(pos, "OID", rightsTable.getLong(i, "OID"));
				queryTable.setLong(pos, "SOID", this.roleId);
				queryTable.setLong(pos, "RoleID", this.roleId);
			}
		}

		if (visible_Check_Child_State == 0) {
			visibleOptKeys.add("*");
		} else {
			collectOptKeys(json, visibleOptKeys);
		}
		// enableOptKeys is a copy of visibleOptKeys, so every key in the loop below is found in
		// visibleOptKeys and gets a HasRights 1 row.
		enableOptKeys.addAll(visibleOptKeys);

		Iterator<String> itOptKeys = enableOptKeys.iterator();
		while (itOptKeys.hasNext()) {
			String optKey = itOptKeys.next();
			boolean hasRights = visibleOptKeys.contains(optKey);

			if (hasRights) {
				int pos = queryTable.append();
				queryTable.setInt(pos, "HasRights", Integer.valueOf(hasRights?1:0));
				queryTable.setObject(pos, "FormKey", formKey);
				queryTable.setObject(pos, "TCode", this.tCode);
				queryTable.setObject(pos, "OptKey", optKey);
				// New rows take fresh OIDs from the context, unlike copied rows.
				queryTable.setLong(pos, "OID", context.applyNewOID());
				queryTable.setLong(pos, "SOID", this.roleId);
				queryTable.setLong(pos, "RoleID", this.roleId);
				queryTable.setState(1);
				continue;
			}
			if (visibleOptKeys.contains("*")) {
				int num = queryTable.append();
				queryTable.setInt(num, "HasRights", Integer.valueOf(-1));
				queryTable.setObject(num, "FormKey", formKey);
				queryTable.setObject(num, "TCode", this.tCode);
				queryTable.setObject(num, "OptKey", "*");
				queryTable.setLong(num, "OID", context.applyNewOID());
				queryTable.setLong(num, "SOID", this.roleId);
				queryTable.setLong(num, "RoleID", this.roleId);
				queryTable.setState(1);
			}
		}


		doc.remove("SYS_RoleOptRights");
		doc.add("SYS_RoleOptRights", queryTable);
		doc.addDirtyTableFlag("SYS_RoleOptRights");

		return rdc.getDirtyJSON();
	}

	/**
	 * Finds the first FormKey= item in a semicolon-separated key=value string and stores its value
	 * under "formKey". Params is left untouched if "formKey" is already set or no such item
	 * exists. Example: "A=1;FormKey=F2" splits off "A=1", which lacks FormKey=, so the rest
	 * "FormKey=F2" is parsed recursively; it has no ';', giving "F2".
	 */
	public static void getParameterFormKey(String parameters, HashMap<String, String> params) {
		if (! params.containsKey("formKey") && parameters.contains("FormKey=")) {
			int index2 = parameters.indexOf(";");
			if (index2 > 0) {
				String firstFormKey = parameters.substring(0, index2);
				if (firstFormKey.substring(0, index2).contains("FormKey=")) {
					params.put("formKey", firstFormKey.substring(0, index2).split("=")[1]);
				} else {
					getParameterFormKey(parameters.substring(index2 + 1), params);
				}
			} else {
				params.put("formKey", parameters.split("=")[1]);
			}
		}
	}

	/**
	 * Gathers the trimmed, non-empty optKey of each node whose visiblechecked is false, and
	 * descends into every parent it reaches, checked or not; checked leaves are skipped. Example:
	 * a checked parent P with a checked child A and an unchecked child B yields {B}.
	 */
	private static void collectOptKeys(JSONArray json, HashSet<String> optKeys) {

		for (int i = 0; i < json.size(); i++) {
			Object obj = json.get(i);
			boolean visiblechecked = (boolean) ((JSONObject) obj).get("visiblechecked");
			boolean isParent = (Boolean) ((JSONObject) obj).get("isParent");
			if (!visiblechecked || isParent) {
				String optKey = (String) ((JSONObject) obj).get("optKey");
				if (!"".equalsIgnoreCase(optKey) && !visiblechecked) {
					optKeys.add(optKey.trim());
				}
				if (isParent) {
					collectOptKeys((com.alibaba.fastjson.JSONArray) ((JSONObject) obj).get("children"), optKeys);
				}
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetFormOptTreeCmd();
	}
	@Override
	public String getCmd() {
		return "SetFormOptTree";
	}
}
