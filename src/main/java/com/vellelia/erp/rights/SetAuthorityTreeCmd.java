/*
 * Reads the role parameter-rights query table of the current document, keeps the rows whose
 * RightsKeyItemKey is AuthorityField, and splits each row's value into single values and hyphen
 * ranges. Each piece becomes a row in a fresh copy of EAU_RoleAuthorityFieldValueDtl on the parent
 * rich document. dealArguments must run before doCmd, because it sets the roleId that every new
 * row stores as SOID. doCmd passes each piece to addAuthorityValueRow, which also finds the owning
 * authority object through the ParentKey chain. doCmd then swaps the new table into the document,
 * flags it dirty and returns the dirty JSON. A static dictionary lookup and a recursive walk that
 * copies checked JSON tree nodes into an entry rights table sit alongside.
 */
package com.vellelia.erp.rights;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Rebuilds the role's authority field value detail table from the AuthorityField rows on the
 * screen.
 */
public class SetAuthorityTreeCmd extends RichDocumentDefaultCmd {
	/**
	 * Command name returned by getCmd.
	 */
	public static final String CMD = "SetAuthorityTree";

	private Object treeNode = null;

	private Long roleId = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> values) throws Throwable {
		super.dealArguments(context, values);
		this.roleId = TypeConvertor.toLong(values.get("roleId"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rtDocContext = (RichDocumentContext) context.getParentContext();
		RichDocument doc = rtDocContext.getRichDocument();

		// Source rows come from the current document, but the rebuilt table is written to the
		// parent context's rich document.
		DataTable resultTable = context.getDocument().get("SYS_Role_ParameterFileRights_Query");

		// This starts empty. Any existing detail rows are replaced when the screen table has rows.
		DataTable resultRoleAuthorityFieldValueDtl = doc.get("EAU_RoleAuthorityFieldValueDtl").cloneEmpty();

		boolean changed = false;
		// When first() finds no row, changed stays false and the existing detail table is kept.
		if (resultTable.first()) {

			// 针对当前角色的授权范围字段进行过滤
			ArrayList<Integer> resultindex = resultTable.filter("RightsKeyItemKey =='AuthorityField'");
			// Set even if the filter matches nothing, so an empty result still replaces the
			// existing detail rows with none.
			changed = true;
			// 针对筛选出来的字段集作出处理
			for (int i = 0; i < resultindex.size(); i++) {
				// ObjectStatus is copied unchanged into every row produced from this source row.
				String objectStatus = resultTable.getString(resultindex.get(i), "ObjectStatus");
				String authorityFieldValue = resultTable.getString(resultindex.get(i), "AuthorityFieldValue");
				String authorityFieldValueOID = resultTable.getString(resultindex.get(i), "AuthorityFieldValueOID");
				String authorityFieldLoweValueOID = "";
				String authorityFieldUpperValueOID = "";

				// 如果授权范围字段值包含","
				if (authorityFieldValue.contains(",")) {
					String[] fieldValueSplitArr = authorityFieldValue.split(",");
					String[] OIDArr = authorityFieldValueOID.split(",");

					for (int j = 0; j < fieldValueSplitArr.length; j++) {
						String valueSplit = fieldValueSplitArr[j];
						String valueSplitOID = OIDArr[j];

						String lowerValue, upperValue, lowerValueOID, upperValueOID;
						// A hyphen marks a range: the left part is the lower bound and the right
						// part the upper. The OID part at the same index is split the same way.
						if (valueSplit.contains("-")) {
							String[] splitByHyphen = valueSplit.split("-");
							lowerValue = splitByHyphen[0];
							upperValue = splitByHyphen[1];
							String[] OIDsplitByHyphen = valueSplitOID.split("-");
							lowerValueOID = OIDsplitByHyphen[0];
							upperValueOID = OIDsplitByHyphen[1];

							addAuthorityValueRow(rtDocContext, resultTable, resultRoleAuthorityFieldValueDtl,
									resultindex, i, lowerValue, upperValue, lowerValueOID, upperValueOID,
									objectStatus);
						}
						else {
							lowerValue = valueSplit;
							// For a single value, the upper value and upper OID are both the empty
							// string.
							upperValue = authorityFieldLoweValueOID;
							lowerValueOID = valueSplitOID;
							upperValueOID = authorityFieldUpperValueOID;

							addAuthorityValueRow(rtDocContext, resultTable, resultRoleAuthorityFieldValueDtl,
									resultindex, i, lowerValue, upperValue, lowerValueOID, upperValueOID,
									objectStatus);
						}

					}

				} else {
					// Without a comma the whole field is one piece, handled like a single comma
					// part: a range when it has a hyphen, otherwise a single value.
					if (authorityFieldValue.contains("-")) {
						String[] splitByHyphen = authorityFieldValue.split("-");
						String lowerValue = splitByHyphen[0];
						String upperValue = splitByHyphen[1];

						String[] OIDsplitByHyphen = authorityFieldValueOID.split("-");
						String lowerValueOID = OIDsplitByHyphen[0];
						String upperValueOID = OIDsplitByHyphen[1];

						addAuthorityValueRow(rtDocContext, resultTable, resultRoleAuthorityFieldValueDtl, resultindex, i,
								lowerValue, upperValue, lowerValueOID, upperValueOID, objectStatus);
					}
					else {
						// 说明只有一个字段值
						String lowerValue = authorityFieldValue;
						// As in the comma branch, upperValue and upperValueOID end up as empty
						// strings here.
						String upperValue = authorityFieldLoweValueOID;

						String lowerValueOID = authorityFieldValueOID;
						String upperValueOID = authorityFieldUpperValueOID;

						addAuthorityValueRow(rtDocContext, resultTable, resultRoleAuthorityFieldValueDtl, resultindex, i,
								lowerValue, upperValue, lowerValueOID, upperValueOID, objectStatus);
					}
				}

			}

		}
		
		// 先删除DataTable里的所有数据，然后再插入新的数据
        if (changed) {
            // Removing before adding replaces the table under the same key, and the dirty flag
            // marks it as changed for the dirty JSON returned below.
            doc.remove("EAU_RoleAuthorityFieldValueDtl");
            doc.add("EAU_RoleAuthorityFieldValueDtl", resultRoleAuthorityFieldValueDtl);
            doc.addDirtyTableFlag("EAU_RoleAuthorityFieldValueDtl");
        }

		// Returned whether or not the table was replaced.
		return rtDocContext.getDirtyJSON();
	}

	/**
	 * Returns the OID of the first dictionary item whose Code equals the given code. Returns 0 if
	 * none matches.
	 */
	public static long getOidByCode(IDictCacheProxy dicProxy, String code, String key) throws Throwable {
		// Every item of the dictionary given by key is fetched and scanned in order.
		List<Item> allItems = dicProxy.getAllItems(key, null, 0, 0);
		Long oid = 0L;
		for (int j = 0; j < allItems.size(); j++) {
			String code1 = (String) allItems.get(j).getValue("Code");
			// The scan stops at the first match, so when codes repeat, the earliest item in list
			// order wins.
			if (code1.equals(code)) {
				oid = (Long) allItems.get(j).getValue("OID");
				break;
			}
		}
		return oid;
	}

	/**
	 * 向表EAU_RoleAuthorityFieldValueDtl追加一行并设置各个字段的值
	 * 
	 * @param rtDocContext                         程序上下文
	 * @param resultTable                          读取的前端DataTable
	 * @param resultRoleAuthorityFieldValueDtl     要写入的参数文件DataTable
	 * @param resultindex                          筛选index数组
	 * @param index                                index在筛选index数组中的index
	 * @param lowerValue                           下限值
	 * @param upperValue                           上限值
	 * @param lowerValueOID                        写入AuthorityFieldLoweValue字段
	 * @param upperValueOID                        写入AuthorityFieldUpperValue字段
	 * @param relation                             写入ObjectStatus字段
	 * 
	 * @throws Throwable 
	 */
	private void addAuthorityValueRow(RichDocumentContext rtDocContext, DataTable resultTable,
			DataTable resultRoleAuthorityFieldValueDtl, ArrayList<Integer> resultindex, int index, String lowerValue,
			String upperValue, String lowerValueOID, String upperValueOID, String relation) throws Throwable {
		// Only the OID strings are written, trimmed; the text values lowerValue and upperValue are
		// not stored.
		int row = resultRoleAuthorityFieldValueDtl.append();
		// Each row gets a fresh OID from the context. SOID is null if dealArguments did not run
		// first.
		resultRoleAuthorityFieldValueDtl.setObject(row, "OID", rtDocContext.applyNewOID());
		resultRoleAuthorityFieldValueDtl.setObject(row, "SOID", this.roleId);

		// InstanceKey and ParentKey come from the source row at resultindex.get(index), the same
		// row the caller parsed.
		Object instance = resultTable.getObject(resultindex.get(index), "InstanceKey");
		Object parentKey = resultTable.getObject(resultindex.get(index), "ParentKey");

		resultRoleAuthorityFieldValueDtl.setObject(row, "AuthorityFieldLoweValue", lowerValueOID.trim());
		resultRoleAuthorityFieldValueDtl.setObject(row, "AuthorityFieldUpperValue", upperValueOID.trim());
		resultRoleAuthorityFieldValueDtl.setObject(row, "ObjectStatus", relation);

		// AuthorityFieldID is the source row's RightsKey.
		resultRoleAuthorityFieldValueDtl.setObject(row, "AuthorityFieldID",
				resultTable.getObject(resultindex.get(index), "RightsKey"));
		resultRoleAuthorityFieldValueDtl.setObject(row, "AuthorityInstance", instance);
		// 筛选控件内容为 权限属性项键值Key=权限属性项键值所在对象的父键值，即可筛选出ParentKey对应的行号，进而获取AuthorityObjectID的值
		ArrayList<Integer> keys = resultTable.filter("RightsKey=='" + parentKey + "'");
		// For example, if this row's ParentKey is P and the first row with RightsKey P has
		// ParentKey O, then AuthorityObjectID is O. Later rows with RightsKey P are ignored, and
		// with no such row, get(0) throws IndexOutOfBoundsException.
		Object authorityObjectID = resultTable.getObject(keys.get(0), "ParentKey");
		resultRoleAuthorityFieldValueDtl.setObject(row, "AuthorityObjectID", authorityObjectID);
	}

	/**
	 * Depth-first walk over the checked tree nodes. Each node must have boolean "checked" and
	 * "isParent" keys, or unboxing fails. Unchecked nodes are skipped together with their
	 * subtrees.
	 */
	private static void collectCheckedEntries(JSONArray entryJsonArray, DataTable entryRightsDatatable, Long roleId,
			HashSet<String> set, List<String> tcodes) {
		// set gathers the trimmed keys, and tcodes the non-empty TCodes, of checked nodes at every
		// depth. Both belong to the caller and are only added to.
		for (int i = 0; i < entryJsonArray.size(); i++) {
			Object object = entryJsonArray.get(i);
			boolean checked = (Boolean) ((JSONObject) object).get("checked");
			if (checked) {
				String entryKey = (String) ((JSONObject) object).get("EntryKey");
				// Only the copy in set is trimmed; the EntryKey stored in the table keeps any
				// spaces.
				set.add(entryKey.trim());

				String entryName = (String) ((JSONObject) object).get("EntryName");
				String parentKey = (String) ((JSONObject) object).get("ParentKey");
				String tcode = (String) ((JSONObject) object).get("TCode");
				String type = (String) ((JSONObject) object).get("Type");
				if (StringUtils.isNotEmpty(tcode)) {
					tcodes.add(tcode);
				}

				Object formKeyObject = ((JSONObject) object).get("FormKey");
				Object parametersObject = ((JSONObject) object).get("Parameters");

				boolean ParentObj = (Boolean) ((JSONObject) object).get("isParent");

				// 操作权限框架
				int row = entryRightsDatatable.append();
				// The OID is the row count after append, so it follows the order of the walk.
				entryRightsDatatable.setLong(row, "OID", Long.valueOf(Integer.valueOf(entryRightsDatatable.size()).longValue())); // 赋予一个自增的值
				entryRightsDatatable.setLong(row, "SOID", roleId); // 主表的关联字段
				entryRightsDatatable.setString(row, "EntryKey", entryKey);
				entryRightsDatatable.setString(row, "EntryName", entryName);
				entryRightsDatatable.setObject(row, "Type", type);

				entryRightsDatatable.setObject(row, "FormKey", formKeyObject);
				entryRightsDatatable.setObject(row, "Parameters", parametersObject);

				entryRightsDatatable.setString(row, "ParentKey", parentKey);
				// Defaults to 0. For parent nodes it becomes the size of children, which counts
				// unchecked children too, although only checked ones get rows.
				entryRightsDatatable.setObject(row, "ChildrenCount", Integer.valueOf(0));

				if (ParentObj) {
					// A parent node must carry a children array, or size() fails on null.
					JSONArray childrenArray = (JSONArray) ((JSONObject) object).get("children");
					entryRightsDatatable.setObject(row, "ChildrenCount", Integer.valueOf(childrenArray.size()));

					// The recursion runs after the parent row is appended, so rows come out in
					// preorder and a parent's OID is lower than its descendants' OIDs.
					collectCheckedEntries(childrenArray, entryRightsDatatable, roleId, set, tcodes);
				}
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each call builds a new command whose roleId starts null until dealArguments sets it.
		return new SetAuthorityTreeCmd();
	}

	@Override
	public String getCmd() {
		// Same value as CMD.
		return CMD;
	}

}
