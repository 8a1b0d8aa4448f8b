/*
 * Service command that prepares a popup dictionary or query window. From the popup data-object key
 * and the selected OID it works out which form to show. It then has GetCustomFormUtil fill a JSON
 * object with the container form and, when asked, the dictionary form. In a rich document context
 * it also builds an OrgDictOnload script of SetValue calls that fill organisation dictionary
 * fields from the current form's values. dealArguments or the setters supply popupItemKey,
 * popupOID, initContainer and srcField before doCmd runs, and doCmd overwrites formKey itself.
 * OrgDictTabFieldMap is a static per-project cache of the Macro_OrgDictTabField() result that
 * every instance shares.
 */
package com.vellelia.erp.popupdictprocess;

import com.vellelia.erp.advancedqueries.GetCustomFormUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPopupDictFormCmd extends RichDocumentDefaultCmd {
	
	public final static String CMD = "GetPopupDictForm";
	
	private String formKey = null;
	private String popupItemKey = "";
	private String popupOID = "";
	private Boolean initContainer = false;
	/**
	 * Keyed by project key. An empty cached value counts as a miss, so a project with no
	 * configuration evaluates the formula again on each call.
	 */
	private static HashMap<String, String> OrgDictTabFieldMap = new HashMap<String, String>();
	/**
	 * Source field of the current request, set by dealArguments.
	 */
	private String srcField = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> st) throws Throwable {
		super.dealArguments(context, st);
		popupItemKey = TypeConvertor.toString(st.get("popupItemKey"));
		popupOID = TypeConvertor.toString(st.get("popupOID"));
		initContainer = TypeConvertor.toBoolean(st.get("initContainer"));
		srcField = TypeConvertor.toString(st.get("srcField"));
	}
	
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setPopupItemKey(String popupItemKey) {
		this.popupItemKey = popupItemKey;
	}

	public void setPopupOID(String popupOID) {
		this.popupOID = popupOID;
	}

	public void setInitContainer(Boolean initContainer) {
		this.initContainer = initContainer;
	}
	
    /**
     * Scans every UI component of form mf for the tag name "DictView". The return inside the
     * lambda only ends that one callback, so the scan still visits all components. An empty key
     * gives false without loading any form.
     */
    public boolean hasDictView(String mf) throws Throwable {
		AtomicBoolean isPopupDictProcess =  new AtomicBoolean(false);
		if(mf.length()>0){
			MetaFactory.getGlobalInstance().getMetaForm(mf).getAllUIComponents().forEach((k, v) -> {
				if (v.getTagName().equals("DictView")) {
					isPopupDictProcess.set(true);
					return;
				}
			});
		}
		return isPopupDictProcess.get();
	}

	/**
	 * 根据业务对象查询字典或者弹窗后的OID
	 * @param popupItemKey：业务对象Key
	 * @param popupOID:所选记录OID
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public String getPopupDictOIDByItemKey(String popupItemKey,String popupOID,RichDocumentContext context) throws Throwable{
		// Reads the soid column of the row in the data object's main table whose oid equals
		// popupOID, and returns it as a string.
		String mainTableKey = MetaFactory.getGlobalInstance().getDataObject(popupItemKey).getMainTableKey();
		SqlString query = new SqlString();
		query.append("select soid  from " + mainTableKey + " where oid=").appendPara(popupOID);
		return String.valueOf(context.getResultSet(query).getLong("soid"));
	}
	
	/**
	 * 根据业务对象key获取弹窗查询主单或字典的formKey
	 * @param popupItemKey：业务系统数据对象key
	 * @param popupOID 当前业务对象的OID值
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public String getMetaFormkeyByDataObjectKey(String popupItemKey,String popupOID,DefaultContext context) throws Throwable{
		String formKey = "";
		MetaFormList mls = context.getVE().getMetaFactory().getMetaFormList();
		// Keys ending in "__Dic" map to the form named by the prefix: "Material__Dic" gives
		// "Material", which is kept only if that form profile exists. The check is "> 0", so a key
		// that starts with "__Dic" goes to the else branch.
		if(popupItemKey.lastIndexOf("__Dic")>0){
			formKey = popupItemKey.substring(0,popupItemKey.lastIndexOf("__Dic"));
			MetaFormProfile  mfp = mls.get(formKey);
			if(mfp == null){
				formKey = "";
			}
		}else{
			// Tries the key itself, then the "V_" view form: "Customer" becomes "V_Customer" when
			// no "Customer" form exists. If neither exists, formKey stays empty.
			MetaFormProfile  mfp = mls.get(popupItemKey);
			if(mfp == null){
				mfp = mls.get("V_"+popupItemKey);
			}
			if(mfp != null){
				formKey  = mfp.getKey();
			}
		}
		
		//判断formKey是否有组织扩展实现，如果存在，则返回组织对应的formKey		
		if(StringUtils.isNotEmpty(formKey)){
			// Another form profile whose extend equals formKey marks an organisation extension. In
			// that case the SystemVestKey of the popupOID row in the form's main table replaces
			// formKey when that value is non-empty.
			boolean hasExtFormKey = false;
			Iterator iterator = MetaFactory.getGlobalInstance().getMetaFormList().iterator();
			while(iterator.hasNext()){
				MetaFormProfile mfp = (MetaFormProfile)iterator.next();
				if(mfp.getExtend() != null && mfp.getExtend().equals(formKey)){
					hasExtFormKey = true;
					break;
				}
			}
			//存在formKey的组织扩展实现，获取业务系统视图key
			if(hasExtFormKey){
				String dataObjectKey = mls.get(formKey).getForm().getDataSource().getDataObject().getMainTableKey(); 
				SqlString query = new SqlString();
				query.append("select SystemVestKey  from " + dataObjectKey + " where oid=").appendPara(popupOID);
				String SystemVestKey = getResultSet(context,query).getString("SystemVestKey");
				if(StringUtils.isNotEmpty(SystemVestKey)){
					return SystemVestKey;
				}
			}
		}
		return formKey;
	}

	/**
	 * Runs the prepared query and moves to the first row, so callers can read columns straight
	 * away. With no rows, the cursor is reset to before the first row.
	 */
	public DataTable getResultSet(DefaultContext rmc,SqlString innerSql) throws Throwable {
		DataTable result = rmc.getDBManager().execPrepareQuery(innerSql.getSql(), innerSql.getParameters());
		if (!result.first()) {
			result.beforeFirst();
		}
		return result;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject jo= new JSONObject();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		//根据业务对象获取业务系统视图上弹窗查询主单或字典的MetaFormKey
		formKey = getMetaFormkeyByDataObjectKey(popupItemKey,popupOID,context);
		
		GetCustomFormUtil.getParametersEntryKey(formKey);
		
		boolean isPopupDictProc = hasDictView(formKey); 
		// True when a companion form named formKey + "_PopupDictProcess" exists; this decides
		// whether the scope cache step runs at the end.
		boolean needCalc = metaFactory.hasMetaForm(formKey + "_PopupDictProcess");

		GetCustomFormUtil.getJsonObject(context, jo, metaFactory, "PopupContainerForm", true, isPopupDictProc,formKey);

		//是否初始容器(初始化一次)
		if(initContainer){
			// The dictionary form is requested only on the first, container-initialising call. Its
			// dict-view flag is also true for "__Dic" keys.
			GetCustomFormUtil.getJsonObject(context, jo, metaFactory, "PopupDictForm", false, isPopupDictProc || 
					popupItemKey.lastIndexOf("__Dic")>0,formKey);
		}
		
		MetaForm mf = null;
		MetaMacroCollection mc = null;
		IDLookup idLookup = null;
		String strScipt = null;
		if (context instanceof RichDocumentContext) {

			RichDocumentContext newContext = (RichDocumentContext) context;

			String currentFormKey = newContext.getFormKey();

			// The project of the calling form keys the OrgDictTabFieldMap cache.
			String projectKey = MetaFactory.getGlobalInstance().getMetaFormList().get(currentFormKey)
					.getProject().getKey();
			
			strScipt = "";
			
			//业务字典获取组织字典公式
			String tabFields = OrgDictTabFieldMap.get(projectKey);
			if (StringUtils.isEmpty(tabFields)) {
				tabFields = (String) newContext.evalFormula(
						"Macro_OrgDictTabField()", "");
				OrgDictTabFieldMap.put(projectKey, tabFields);
			}

			MetaForm metaFormUI = newContext.getRichDocument().getMetaForm();
			idLookup = IDLookup.getIDLookup(metaFormUI);
			mc = metaFormUI.getMacroCollection();
			
			//获取业务字典获取组织字典表格字段配置
			if (!tabFields.equals("")) {
				
				String fields = "";
				// The tab-field config is a ";" list of "itemKey:field,field" entries. For
				// "Material:F1,F2;Customer:F3" and popupItemKey "Customer", fields becomes "F3".
				for (String string : tabFields.split(";")) {
					if (string.contains(popupItemKey + ":")) {
						fields = string.substring(popupItemKey.length() + 1);
						break;
					}
				}
				
				//业务字典表格字段值赋值
				if (!fields.equals("")) {
					for (String field : fields.split(",")) {
						// Each configured field gets the constant 1. For "F1,F2" this appends
						// "SetValue('F1',1);SetValue('F2',1);".
						strScipt += "SetValue('" + field + "'," + 1 + ");";
					}
					
					// If the form has no Macro_OrgDictOrgField macro, values are filled from the
					// item-level mapping in appendOrgDictValues.
					if (mc == null || mc.get("Macro_OrgDictOrgField") == null) {
						strScipt = appendOrgDictValues(newContext, strScipt, fields);
					} else {
						MetaMacro macro = mc.get("Macro_OrgDictOrgField");
						String macroText = macro.getContent();
						if (!macroText.equals("")) {
							
							//业务字典获取当前组织字典字段配置
							String dictFields = "";
							// Macro entries are "srcField:dictField,dictField" separated by ";".
							// With srcField "Org", the entry "Org:D1,D2" gives "D1,D2".
							for (String string : macroText.split(";")) {
								if (string.contains(srcField + ":")) {
									dictFields = string.substring(string.indexOf(":") + 1);
									break;
								}
							}
							
							if (!dictFields.equals("")) {
								strScipt = appendOrgDictFieldValues(newContext, strScipt, idLookup, dictFields);
							} else {
								// With no macro entry for srcField, the item-level mapping is used
								// instead. An empty macro text adds nothing beyond the
								// SetValue(...,1) calls.
								strScipt = appendOrgDictValues(newContext,strScipt, fields);
							}
						}
					}
				} else {
					// With no tab-field entry for this item, only the macro path can add values,
					// and there is no fallback.
					if (mc != null && mc.get("Macro_OrgDictOrgField") != null) {
						MetaMacro macro = mc.get("Macro_OrgDictOrgField");
						String macroText = macro.getContent();
						if (!macroText.equals("")) {
							String dictFields = "";
							for (String string : macroText.split(";")) {
								if (string.contains(srcField + ":")) {
									// Here too the field list starts after the first colon of the
									// entry.
									dictFields = string.substring(string.indexOf(":") + 1);
									break;
								}
							}
							if (!dictFields.equals("")) {
								strScipt = appendOrgDictFieldValues(newContext, strScipt, idLookup, dictFields);
							}
						}
					}
				}
			}
			// OrgDictOnload is sent only when at least one SetValue was built.
			if (StringUtils.isNotEmpty(strScipt)) {
				jo.put("OrgDictOnload", strScipt);
			}
			// The version comes from the popup data object, while the size and key come from the
			// resolved form.
			int dataObjectVersion = metaFactory.getDataObject(popupItemKey).getVersion();
			mf = metaFactory.getMetaForm(formKey);
			jo.put("popupDictVersion", dataObjectVersion);
			jo.put("formKey", formKey);//当前查询字典formKey
			jo.put("isPopupDictProcess", isPopupDictProc);//表单是否含字典视图
			jo.put("popHeight", mf.getMetaBody().getPopHeight());//弹窗表格高度
			jo.put("popWidth", mf.getMetaBody().getPopWidth());//弹窗表格宽度
		} else {
			// Outside a rich document context, jo holds only the container and dictionary form
			// data.
			mf = metaFactory.getMetaForm(formKey);
		}
		
		// The resolved form goes to the formula scope cache only when it has no _PopupDictProcess
		// companion and scopes are not calculated immediately.
		if(!needCalc && !MetaFormAllFormulScopeCache.isCalcScopeImmediately()) {
			MetaFormAllFormulScopeCache.instance.changeMetaForm(mf);
		}
		
		return jo;
	}
	
	/**
	 * Macro_getOrgDictTabFieldKey is expected to return a JSONArray of JSONObjects. Each value is
	 * a flat array of pairs [dictField, componentKey, ...]. For ["D1","C1"], GetValue('C1') is
	 * read and "SetValue('D1',<quoted value>);" is appended. Null values are skipped.
	 */
	private String appendOrgDictValues(RichDocumentContext newContext, String strScipt, String fields) throws Throwable {
		Object jsonObjectStr = newContext.evalFormula(
				"Macro_getOrgDictTabFieldKey(" + toFormulaString(popupItemKey) + "," + toFormulaString(srcField) + ",'" + fields + "','" + false + "')",
						"");
		for (Object obj : (JSONArray) jsonObjectStr) {
			for (String key : (Set<String>) (Set) ((JSONObject) obj).keySet()) {
				JSONArray ja = (JSONArray) ((JSONObject) obj).get(key);
				int len = ja.length();
				
				for (int i = 0; i < len; i += 2) {
					
					//组织字典字段Key
					String dictField = TypeConvertor.toString(ja.get(i));
					String comFmlKey = TypeConvertor.toString(ja.get(i + 1));
					Object comVal = newContext.evalFormula("GetValue('" + comFmlKey + "')", "");

					if (Objects.isNull(comVal))
						continue;
					// Lexer.toStringConstant turns the value into a string literal that the
					// formula parser can read.
					strScipt += "SetValue('" + dictField + "'," + Lexer.toStringConstant(String.valueOf(comVal)) + ");";
				}
			}
		}
		return strScipt;
	}
	
	/**
	 * Each key is looked up as a component first and then as a grid cell, and its dictionary item
	 * key is read from there. Macro_getOrgDictOrgFieldKeyByItemKey maps the popup item and that
	 * item key to the field to set. A pair is skipped when the mapped field is empty or the
	 * current value is null.
	 */
	private String appendOrgDictFieldValues(RichDocumentContext newContext, String strScipt, IDLookup idLookup, String dictFields) throws Throwable {
		for (String dictFieldKey : dictFields.split(",")) {
			MetaComponent comp = idLookup.getComponentByKey(dictFieldKey);
			String itemKey = "";
			if (comp == null) {
				itemKey = ((MetaDictProperties) idLookup.getGridCellByKey(dictFieldKey).getProperties()).getItemKey();
			} else {
				itemKey = ((MetaDict) comp).getProperties().getItemKey();
			}
			
			//组织字典字段Key
			String dictField = (String) newContext.evalFormula("Macro_getOrgDictOrgFieldKeyByItemKey(" + toFormulaString(popupItemKey) + ",'" + itemKey + "')", "");
			Object comVal = newContext.evalFormula("GetValue('" + dictFieldKey + "')", "");
			if ("".equals(dictField) || Objects.isNull(comVal))
				continue;
			strScipt += "SetValue('" + dictField + "'," + Lexer.toStringConstant(String.valueOf(comVal)) + ");";
		}
		return strScipt;
	}
	
	/**
	 * Wraps a key in single quotes for use in a formula, so "Material" becomes "'Material'". A key
	 * containing a quote or backslash is rejected with IllegalArgumentException.
	 */
	private static String toFormulaString(String value) {
		if (value.indexOf('\'') >= 0 || value.indexOf('\\') >= 0) {
			throw new IllegalArgumentException("Invalid key: " + value);
		}
		return "'" + value + "'";
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPopupDictFormCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
	
}
