/*
 * Builds two permission trees for one form and one role, and writes them into the rich document
 * being edited: one tree of the form's fields and one of its operations. dealArguments reads the
 * form OID, form key and role OID into instance fields. doCmd then takes the role's saved field
 * and operation rights rows for that form and turns the rows whose flag is 0 into key sets. It
 * walks the form metadata into nested JSON nodes carrying visible/enable or hasRights flags, and
 * flattens those nodes into the two tree tables. The static helpers pass the same key sets and
 * target arrays down every recursive call. A key set containing "*" clears the flag on every node.
 */
package com.vellelia.erp.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * newInstance supplies a fresh instance, and the three fields below carry one call's arguments
 * from dealArguments into doCmd.
 */
public class SetFormTreeCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "SetFormTree";

	/**
	 * Set by dealArguments and written as POID on every tree row.
	 */
	private Long formOID = null;
	/**
	 * Written as RoleID on every row and passed to the loaders, whose parameter is a primitive
	 * long, so it must be non-null when doCmd runs.
	 */
	private Long roleOID = null;
	/**
	 * Picks the metadata form and, through the filter expressions in doCmd, the rights rows that
	 * belong to it.
	 */
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The super call runs first so base argument handling is done before the three keys are
		// read; TypeConvertor converts whatever type the argument map holds.
		super.dealArguments(context, args);
		formOID = TypeConvertor.toLong(args.get("formOID"));
		formKey =  TypeConvertor.toString(args.get("formKey"));
		roleOID = TypeConvertor.toLong(args.get("roleOID"));
	}

	/**
	 * Builds the field tree first, then the operation tree, and returns the context's dirty JSON;
	 * it relies on dealArguments having set the three fields.
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext richContext = (RichDocumentContext) context;
		RichDocument document = richContext.getRichDocument();
		DataTable headerDataTable = document.get("SYS_RoleFormRights");
		// More than one header row for this form key stops the command with an exception before
		// any tree is built; zero or one row passes.
		ArrayList<Integer> rf = headerDataTable.filter("FormKey == '" + formKey + "'");
		if (rf.size() > 1) {
			throw new Exception("表单权限重复设置");
		}
		// The form is looked up by key, and the blocks of its body are the roots of the field
		// walk.
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaBody body = metaForm.getMetaBody();
		// 字段权限
		DataTable detaiDataTable = document.getDataTable("SYS_RoleFieldRights");
		// Only this form's rows of the role's field rights take part; getSet turns them into the
		// keys whose Visible or Enable column is 0.
		ArrayList<Integer> array = detaiDataTable.filter("FormKey == '" + formKey + "'");
		HashSet<String> invisibleKeys = getSet(detaiDataTable, "Visible", "FieldKey", array);
		HashSet<String> disabledKeys = getSet(detaiDataTable, "Enable", "FieldKey", array);
		JSONArray fieldrightarray = new JSONArray();
		// Only MetaBlock entries of the body are walked, and each block's root feeds the same
		// fieldrightarray, so the content of all blocks ends up as top-level nodes of one tree.
		for (int i = 0; i < body.size(); i++) {
			AbstractMetaObject obj = body.get(i);
			if (obj instanceof MetaBlock) {
				MetaBlock block = (MetaBlock) obj;
				loadFields(context.getVE(), block.getRoot(), fieldrightarray, formKey, roleOID, invisibleKeys,
						disabledKeys);
			}
		}
		DataTable fieldTabl = document.get("SYS_RoleFieldRights_Tree");
		// The empty string is the parent key of top-level rows. Rows are appended to the table,
		// which is not cleared here.
		setFieldRightsDatable(context, fieldrightarray, fieldTabl, "", formOID, formKey, roleOID);
		// The updated table is put back under the same name and flagged dirty before getDirtyJSON
		// builds the reply.
		document.remove("SYS_RoleFieldRights_Tree");
		document.add("SYS_RoleFieldRights_Tree", fieldTabl);
		document.addDirtyTableFlag("SYS_RoleFieldRights_Tree");
		// 按钮权限
		DataTable oprtionDetaiDataTable = document.getDataTable("SYS_RoleOptRights");
		ArrayList<Integer> array2 = oprtionDetaiDataTable.filter("FormKey == '" + formKey + "'");
		// Keys whose HasRights column is 0 mark operations the role has no rights to.
		HashSet<String> optKeys = getSet(oprtionDetaiDataTable, "HasRights", "OptKey", array2);
		MetaOperationCollection optContainer = metaForm.getOperationCollection();
		JSONArray oprtionrightarray = new JSONArray();
		loadOptRights(context.getVE(), optContainer, oprtionrightarray, formKey, roleOID, optKeys);
		DataTable oprtionTabl = document.get("SYS_RoleOptRights_Tree");
		setOptRightsDatable(context, oprtionrightarray, oprtionTabl, "", formOID, formKey, roleOID);
		document.remove("SYS_RoleOptRights_Tree");
		document.add("SYS_RoleOptRights_Tree", oprtionTabl);
		document.addDirtyTableFlag("SYS_RoleOptRights_Tree");
		return richContext.getDirtyJSON();
	}

	/**
	 * Flattens the operation tree depth-first into oprtionTabl. Each node becomes one row, written
	 * before its children, with a new OID, the form OID as POID and oPTKEY as OptParentKey.
	 * Children are recursed with the node's own optKey as their parent key, so a group G holding
	 * operations A and B comes out as rows G (parent ""), A (parent G) and B (parent G).
	 */
	public static void setOptRightsDatable(DefaultContext context, JSONArray OptRightsarray, DataTable oprtionTabl,
			Object oPTKEY, Long formOID, String formKey, Long roleOID) throws Throwable {
		for (int j = 0; j < OptRightsarray.length(); j++) {
			JSONObject jsonObject = (JSONObject) OptRightsarray.get(j);
			Boolean hasRights = (Boolean) jsonObject.get("hasRights");
			Object name = jsonObject.get("name");
			Object optkey = jsonObject.get("optKey");
			int index = oprtionTabl.append();
			oprtionTabl.setObject(index, "OID", context.applyNewOID());
			oprtionTabl.setObject(index, "POID", formOID);
			// The boolean is stored as the string 1 or 0. ChildrenCount below is also only a 1/0
			// marker for whether a children array exists, not a count.
			oprtionTabl.setObject(index, "HasRights", hasRights == true ? "1" : "0");
			oprtionTabl.setObject(index, "Name", name);
			oprtionTabl.setObject(index, "OptKey", optkey);
			oprtionTabl.setObject(index, "FormKey", formKey);
			oprtionTabl.setObject(index, "RoleID", roleOID);
			oprtionTabl.setObject(index, "OptParentKey", oPTKEY);
			oprtionTabl.setObject(index, "ChildrenCount", jsonObject.has("children") ? "1" : "0");
			if (jsonObject.has("children")) {
				Object object = jsonObject.get("children");
				JSONArray childrenarray = (JSONArray) object;
				setOptRightsDatable(context, childrenarray, oprtionTabl, optkey, formOID, formKey, roleOID);
			}

		}
	}

	/**
	 * Same flattening as setOptRightsDatable, but for field nodes: FieldParentKey takes the
	 * parent's FieldKey, and both Visible and Enable are stored as 1/0 strings.
	 */
	public static void setFieldRightsDatable(DefaultContext context, JSONArray fieldrightarray, DataTable fieldTabl,
			Object parentKey, Long formOID, String formKey, Long roleOID) throws Throwable {
		for (int j = 0; j < fieldrightarray.length(); j++) {
			JSONObject jsonObject = (JSONObject) fieldrightarray.get(j);
			Boolean visible = (Boolean) jsonObject.get("visible");
			Boolean enable = (Boolean) jsonObject.get("enable");
			Object name = jsonObject.get("name");
			Object fieldKey = jsonObject.get("FieldKey");
			int index = fieldTabl.append();
			fieldTabl.setObject(index, "OID", context.applyNewOID());
			fieldTabl.setObject(index, "POID", formOID);
			fieldTabl.setObject(index, "Visible", visible == true ? "1" : "0");
			fieldTabl.setObject(index, "Enable", enable == true ? "1" : "0");
			fieldTabl.setObject(index, "Name", name);
			fieldTabl.setObject(index, "FieldKey", fieldKey);
			fieldTabl.setObject(index, "FormKey", formKey);
			fieldTabl.setObject(index, "RoleID", roleOID);
			fieldTabl.setObject(index, "FieldParentKey", parentKey);
			fieldTabl.setObject(index, "ChildrenCount", jsonObject.has("children") ? "1" : "0");
			if (jsonObject.has("children")) {
				Object object = jsonObject.get("children");
				JSONArray childrenarray = (JSONArray) object;
				setFieldRightsDatable(context, childrenarray, fieldTabl, fieldKey, formOID, formKey, roleOID);
			}

		}
	}

	/**
	 * The display name joins the localized caption and the key with two spaces, so caption Save
	 * and key BtnSave become "Save  BtnSave".
	 */
	private static JSONObject createOptRightJson(Long roleOID, String formKey, String key, String name,
			boolean hasRights) {
		JSONObject data = new JSONObject();
		data.put("optKey", key);
		data.put("name", name + "  " + key);
		data.put("roleOID", roleOID);
		data.put("formKey", formKey);
		data.put("hasRights", hasRights);
		return data;
	}

	/**
	 * Returns the node for optContainer itself and appends its members to fieldArray, which the
	 * caller then attaches as that node's children. Nested collections recurse the same way, so
	 * groups nest to any depth. Members that are neither collections nor operations are skipped.
	 */
	private static JSONObject buildOptRightNode(VE ve, MetaOperationCollection optContainer, String formKey,
			long roleOID, HashSet<String> optKeys, JSONArray fieldArray) throws Throwable {
		String key = optContainer.getKey();
		String name = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI", key,
				optContainer.getCaption());
		// A node has rights unless its key, or the wildcard *, is in optKeys.
		boolean hasRights = !optKeys.contains(key) && !optKeys.contains("*");
		JSONObject data = createOptRightJson(roleOID, formKey, key, name, hasRights);
		for (Iterator<KeyPairCompositeObject> iterator = optContainer.iterator(); iterator.hasNext();) {
			KeyPairCompositeObject comp = iterator.next();
			if (comp instanceof MetaOperationCollection) {
				JSONArray array = new JSONArray();
				JSONObject group = buildOptRightNode(ve, (MetaOperationCollection) comp, formKey, roleOID, optKeys,
						array);
				group.put("children", array);
				fieldArray.put(group);
			} else if (comp instanceof MetaOperation) {
				MetaOperation operation = (MetaOperation) comp;
				String optKey = operation.getKey();
				String optText = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey,
						"UI", optKey, operation.getCaption());
				boolean optHasRights = !optKeys.contains(optKey) && !optKeys.contains("*");
				JSONObject comptentData = createOptRightJson(roleOID, formKey, optKey, optText, optHasRights);
				fieldArray.put(comptentData);
			}
		}
		return data;
	}

	/**
	 * Top-level walk over the form's operation collection. A null or empty collection leaves
	 * fieldArray empty, so no operation rows get written. Members are handled as in
	 * buildOptRightNode, but the root itself gets no node.
	 */
	public static void loadOptRights(VE ve, MetaOperationCollection rootoptContainer, JSONArray fieldArray,
			String formKey, long roleOID, HashSet<String> optKeys) throws Throwable {
		if (rootoptContainer == null || rootoptContainer.size() == 0) {
			return;
		}
		for (Iterator<KeyPairCompositeObject> iterator = rootoptContainer.iterator(); iterator.hasNext();) {
			KeyPairCompositeObject comp = iterator.next();
			if (comp instanceof MetaOperationCollection) {
				JSONArray array = new JSONArray();
				JSONObject group = buildOptRightNode(ve, (MetaOperationCollection) comp, formKey, roleOID, optKeys,
						array);
				group.put("children", array);
				fieldArray.put(group);
			} else if (comp instanceof MetaOperation) {
				MetaOperation operation = (MetaOperation) comp;
				String key = operation.getKey();
				String name = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI",
						key, operation.getCaption());
				boolean hasRights = !optKeys.contains(key) && !optKeys.contains("*");
				JSONObject data = createOptRightJson(roleOID, formKey, key, name, hasRights);
				fieldArray.put(data);
			}
		}
	}

	/**
	 * Collects the codekey values of the rows listed in array whose FieldNmae column reads 0,
	 * skipping deleted rows. The filter results are treated as bookmarks and mapped back to row
	 * indexes. For rows (FieldKey A, Visible 0) and (FieldKey B, Visible 1) the result is {A}. An
	 * empty table returns an empty set.
	 */
	public static HashSet<String> getSet(DataTable detaiDataTable, String FieldNmae, String codekey,ArrayList<Integer> array) {
		HashSet<String> fields = new HashSet<String>();
		int len = detaiDataTable.size();
		if (len > 0) {
			for (int l = 0; l < array.size(); l++) {
				int currentIndex = detaiDataTable.getRowIndexByBookmark(array.get(l));
				// state 3: row marked as deleted
				if (detaiDataTable.getState(currentIndex) != 3) {
					int Visible = detaiDataTable.getInt(currentIndex, FieldNmae);
					// Any nonzero value, not just 1, keeps the key out of the set.
					if (String.valueOf(Visible).equals("0")) {
						String FieldKey = detaiDataTable.getString(currentIndex, codekey);
						fields.add(FieldKey);
					}
				}
			}
		}
		return fields;
	}

	/**
	 * Entry point of the field walk for one component; a null component adds nothing. A panel
	 * other than MetaTabPanel produces no node of its own: its direct children go through addField
	 * into the caller's array and sit beside the panel's siblings. A MetaTabPanel goes to
	 * loadTabPaneFields instead, which nests each child's content under that child's node.
	 */
	public static void loadFields(VE ve, MetaComponent comp, JSONArray array, String formKey, long roleOID,
			HashSet<String> invisibleKeys, HashSet<String> disabledKeys) throws Throwable {
		if (comp == null) {
			return;
		}
		if (comp.isPanel()) {
			if (!(comp instanceof MetaTabPanel)) {
				for (int i = 0; i < comp.getComponentCount(); i++) {
					MetaComponent child = comp.getComponent(i);
					addField(ve, child, array, formKey, roleOID, invisibleKeys, disabledKeys);
				}
			} else {
				loadTabPaneFields(ve, comp, array, formKey, roleOID, invisibleKeys, disabledKeys);
			}
		} else {
			addField(ve, comp, array, formKey, roleOID, invisibleKeys, disabledKeys);
		}
	}

	/**
	 * Builds a node for comp and, depending on the control type, appends it and any child nodes to
	 * array. The node is returned whether or not it was appended, and loadTabPaneFields and the
	 * type 228 branch rely on that return value. Flags come from the two key sets, and * clears
	 * the flag on every key.
	 */
	public static JSONObject addField(VE ve, MetaComponent comp, JSONArray array, String formKey, long roleOID,
			HashSet<String> invisibleKeys, HashSet<String> disabledKeys) throws Throwable {
		String fieldKey = comp.getKey();
		String visible = comp.getVisible();
		JSONObject jsonObj = new JSONObject();
		String name = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI",
				fieldKey, comp.getCaption());
		jsonObj.put("name", name + "  " + fieldKey);
		jsonObj.put("roleOID", roleOID);
		jsonObj.put("enable", !disabledKeys.contains(fieldKey) && !disabledKeys.contains("*"));
		jsonObj.put("visible", !invisibleKeys.contains(fieldKey) && !invisibleKeys.contains("*"));
		jsonObj.put("FieldKey", fieldKey);
		// branch on the component's control type code
		if ("false".equalsIgnoreCase(visible)) {
			return jsonObj;
		} else if (comp.getControlType() == 223) {
			MetaToolBar toolbar = (MetaToolBar) comp;
			if (!toolbar.getIsDefault()) {
				array.put(jsonObj);
			}
		} else if (comp.getControlType() == 216
				|| comp.getControlType() == 263
				|| comp.getControlType() == 258
				|| comp.getControlType() == 256
				|| comp.getControlType() == 257
				|| comp.getControlType() == 259) {
			MetaListView lstView = (MetaListView) comp;
			MetaListViewColumnCollection cols = lstView.getColumnCollection();
			JSONArray cloumnarray = new JSONArray();
			for (Iterator<MetaListViewColumn> iterator1 = cols.iterator(); iterator1.hasNext();) {
				MetaListViewColumn col = iterator1.next();
				String colKey = col.getKey();
				if ("false".equalsIgnoreCase(col.getVisible())) {
					continue;
				}
				JSONObject chiildRen = new JSONObject();
				String chiildReNaMe = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						formKey, "ListViewColumn", colKey, col.getCaption());
				chiildRen.put("name", chiildReNaMe+ "  " + colKey);
				chiildRen.put("roleOID", roleOID);
				chiildRen.put("enable", !disabledKeys.contains(colKey) && !disabledKeys.contains("*"));
				chiildRen.put("visible", !invisibleKeys.contains(colKey) && !invisibleKeys.contains("*"));
				chiildRen.put("FieldKey", colKey);
				cloumnarray.put(chiildRen);
			}
			if (cloumnarray.length() > 0) {
				jsonObj.put("children", cloumnarray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 305) {
			MetaEditView metaEditView = (MetaEditView) comp;
			MetaEditViewColumnCollection cols = metaEditView.getColumnCollection();
			JSONArray cloumnarray = new JSONArray();
			for (Iterator<MetaEditViewColumn> iterator1 = cols.iterator(); iterator1.hasNext();) {
				MetaEditViewColumn col = iterator1.next();
				String colKey = col.getKey();
				if ("false".equalsIgnoreCase(col.getVisible())) {
					continue;
				}
				JSONObject chiildRen = new JSONObject();
				String chiildReNaMe = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						formKey, "EdittViewColumn", colKey, col.getCaption());
				chiildRen.put("name", chiildReNaMe + "  " + colKey);
				chiildRen.put("roleOID", roleOID);
				chiildRen.put("enable", !disabledKeys.contains(colKey) && !disabledKeys.contains("*"));
				chiildRen.put("visible", !invisibleKeys.contains(colKey) && !invisibleKeys.contains("*"));
				chiildRen.put("FieldKey", colKey);
				cloumnarray.put(chiildRen);
			}
			if (cloumnarray.length() > 0) {
				jsonObj.put("children", cloumnarray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 217) {
			MetaGrid grid = (MetaGrid) comp;
			MetaGridRow dateRow = grid.getDetailMetaRow();
			JSONArray cloumnarray = new JSONArray();
			if (dateRow != null) {
				int size = dateRow.size();
				for (int i = 0; i < size; i++) {
					MetaGridCell gridCell = dateRow.get(i);
					String Key = gridCell.getKey();
					JSONObject chiildRen = new JSONObject();
					String chiildReNaMe = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
							formKey, "Cell", Key, gridCell.getCaption());
					chiildRen.put("name", (chiildReNaMe + "  " + Key));
					chiildRen.put("enable", !disabledKeys.contains(Key) && !disabledKeys.contains("*"));
					chiildRen.put("visible", !invisibleKeys.contains(Key) && !invisibleKeys.contains("*"));
					chiildRen.put("roleOID", roleOID);
					chiildRen.put("FieldKey", Key);
					cloumnarray.put(chiildRen);
				}
			}
			if (cloumnarray.length() > 0) {
				jsonObj.put("children", cloumnarray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 228) {
			MetaContainer combotreeview = (MetaContainer) comp;
			if (combotreeview.getTabGroup() != null) {
				JSONArray tabgroup = new JSONArray();
				MetaComponent treeview = combotreeview.getTabGroup();
				JSONObject jsonObject = addField(ve, treeview, tabgroup, formKey, roleOID, invisibleKeys, disabledKeys);
				// The nested call appends to a throwaway array; only the returned node's children
				// are reused. If that node has no "children", none are attached here.
				jsonObj.put("children", jsonObject.opt("children"));
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 262) {
			MetaTabGroup tabcontrol = (MetaTabGroup) comp;
			JSONArray tabcontrolartay = new JSONArray();
			int len = tabcontrol.getItemCollection().size();
			for (int i = 0; i < len; i++) {
				MetaTabItem gridCell = tabcontrol.getItemCollection().get(i);
				String Key = gridCell.getKey();
				JSONObject chiildRen = new JSONObject();
				String chiildReNaMe = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						formKey, "Cell", Key, gridCell.getText());
				chiildRen.put("name", chiildReNaMe + "  " + Key);
				chiildRen.put("enable", !disabledKeys.contains(Key) && !disabledKeys.contains("*"));
				chiildRen.put("visible", !invisibleKeys.contains(Key) && !invisibleKeys.contains("*"));
				chiildRen.put("roleOID", roleOID);
				chiildRen.put("FieldKey", Key);
				tabcontrolartay.put(chiildRen);
			}
			if (tabcontrolartay.length() > 0) {
				jsonObj.put("children", tabcontrolartay);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 276) {
			MetaPopButton MetaPopButton = (MetaPopButton) comp;
			JSONArray metaPopButtonrray = new JSONArray();
			MetaComponent root = MetaPopButton.getRoot();
			addField(ve, root, metaPopButtonrray, formKey, roleOID, invisibleKeys, disabledKeys);
			if (metaPopButtonrray.length() > 0) {
				jsonObj.put("children", metaPopButtonrray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 266) {
			MetaPopView metaPopView = (MetaPopView) comp;
			JSONArray metaPopViewArray = new JSONArray();
			MetaComponent root = metaPopView.getRoot();
			addField(ve, root, metaPopViewArray, formKey, roleOID, invisibleKeys, disabledKeys);
			if (metaPopViewArray.length() > 0) {
				jsonObj.put("children", metaPopViewArray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 268) {
			MetaRefreshControl MetaRefreshControl = (MetaRefreshControl) comp;
			JSONArray MetaRefreshControlrray = new JSONArray();
			MetaComponent root = MetaRefreshControl.getRootComp();
			addField(ve, root, MetaRefreshControlrray, formKey, roleOID, invisibleKeys, disabledKeys);
			if (MetaRefreshControlrray.length() > 0) {
				jsonObj.put("children", MetaRefreshControlrray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 280) {
			MetaShrinkView MetaShrinkView = (MetaShrinkView) comp;
			JSONArray MetaShrinkViewrray = new JSONArray();
			MetaComponent root = MetaShrinkView.getRoot();
			addField(ve, root, MetaShrinkViewrray, formKey, roleOID, invisibleKeys, disabledKeys);
			addField(ve, MetaShrinkView.getCollapseView().getRoot(), MetaShrinkViewrray, formKey, roleOID,
					invisibleKeys, disabledKeys);
			addField(ve, MetaShrinkView.getToolBarCollapse().getRoot(), MetaShrinkViewrray, formKey, roleOID,
					invisibleKeys, disabledKeys);
			addField(ve, MetaShrinkView.getToolBarExpand().getRoot(), MetaShrinkViewrray, formKey, roleOID,
					invisibleKeys, disabledKeys);
			addField(ve, MetaShrinkView.getOperationBar().getRoot(), MetaShrinkViewrray, formKey, roleOID,
					invisibleKeys, disabledKeys);
			if (MetaShrinkViewrray.length() > 0) {
				jsonObj.put("children", MetaShrinkViewrray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 302) {
			MetaComboView metaComboView = (MetaComboView) comp;
			JSONArray MetaComboViewrray = new JSONArray();
			MetaComponent root = metaComboView.getRoot();
			addField(ve, root, MetaComboViewrray, formKey, roleOID, invisibleKeys, disabledKeys);
			if (MetaComboViewrray.length() > 0) {
				jsonObj.put("children", MetaComboViewrray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 306) {
			MetaCollectionView metaComboView = (MetaCollectionView) comp;
			JSONArray MetaCollectionView = new JSONArray();
			for (int i = 0; i < metaComboView.getRows().size(); i++) {
				MetaCollectionViewRow row = metaComboView.getRows().get(i);
				MetaComponent root = row.getRoot();
				addField(ve, root, MetaCollectionView, formKey, roleOID, invisibleKeys, disabledKeys);
			}
			if (MetaCollectionView.length() > 0) {
				jsonObj.put("children", MetaCollectionView);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 264) {
			MetaTableView metaTableView = (MetaTableView) comp;
			JSONArray metaTableViewArray = new JSONArray();
			for (int i = 0; i < metaTableView.getRows().size(); i++) {
				MetaTableRow row = metaTableView.getRows().get(i);
				MetaComponent root = row.getRoot();
				addField(ve, root, metaTableViewArray, formKey, roleOID, invisibleKeys, disabledKeys);
			}
			if (metaTableViewArray.length() > 0) {
				jsonObj.put("children", metaTableViewArray);
			}
			array.put(jsonObj);
		} else if (comp.getControlType() == 5) {
			loadTabPaneFields(ve, comp, array, formKey, roleOID, invisibleKeys, disabledKeys);
		} else if (comp.getControlType() == 247) {
			MetaSubDetail detail = (MetaSubDetail) comp;
			JSONArray subdetail = new JSONArray();
			MetaComponent Root = detail.getRoot();
			loadFields(ve, Root, subdetail, formKey, roleOID, invisibleKeys, disabledKeys);
			if (subdetail.length() > 0) {
				jsonObj.put("children", subdetail);
			}
			array.put(jsonObj);
		} else if (comp.isPanel()) {
			loadFields(ve, comp, array, formKey, roleOID, invisibleKeys, disabledKeys);
		} else {
			array.put(jsonObj);
		}
		return jsonObj;
	}

	/**
	 * Gives each child of a tab panel one node: addField runs against a fresh array, and the
	 * returned node is added to array. For panel children, the fresh array's content becomes the
	 * node's children; for other children it is dropped, since addField already put the node
	 * there. The returned node is added even when addField skipped it as not visible, so hidden
	 * tab children still appear.
	 */
	public static void loadTabPaneFields(VE ve, MetaComponent tabPanel, JSONArray array, String formKey, long roleOID,
			HashSet<String> invisibleKeys, HashSet<String> disabledKeys) throws Throwable {
		for (int i = 0; i < tabPanel.getComponentCount(); i++) {
			MetaComponent child = tabPanel.getComponent(i);
			JSONArray jsonarray = new JSONArray();
			JSONObject jsonObj = addField(ve, child, jsonarray, formKey, roleOID, invisibleKeys, disabledKeys);
			if (child.isPanel()) {
				if (jsonarray.length() > 0) {
					jsonObj.put("children", jsonarray);
				}
			}
			array.put(jsonObj);
		}
	}

	/**
	 * Returns a new instance whose per-call fields are unset until dealArguments runs.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetFormTreeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
