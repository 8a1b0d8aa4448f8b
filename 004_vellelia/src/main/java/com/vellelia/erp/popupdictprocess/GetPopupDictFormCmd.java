/*
 * Builds a JSON answer that tells the client which popup dictionary form to open and how to size
 * and prefill it. dealArguments stores the request values in instance fields, and doCmd then reads
 * them. doCmd first turns the data object key into a form key, possibly switching to a key stored
 * in the record's SystemVestKey column. It then lets GetCustomFormUtil add the container form and,
 * optionally, the dictionary form. For rich-document contexts it also builds a SetValue script
 * from the org-dictionary macros, caching one macro result per project in a static map.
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
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fresh instance is made per call through newInstance, so the instance fields below carry one
 * request's state from dealArguments into doCmd.
 */
public class GetPopupDictFormCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "GetPopupDictForm";

	private String formKey = null;
	private String popupItemKey = "";
	private String popupOID = "";
	private Boolean initContainer = false;

	/**
	 * Static, so every instance shares it: project key mapped to the text of
	 * Macro_OrgDictTabField(). An empty cached value counts as missing, so it is evaluated again
	 * next time.
	 */
	private static HashMap<String,String> OrgDictTabFieldMap = new HashMap<>();
	private String srcField = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> objMap) throws Throwable {
		// formKey is not taken from the arguments; doCmd derives it from popupItemKey and
		// popupOID.
		super.dealArguments(context, objMap);
		popupItemKey = TypeConvertor.toString(objMap.get("popupItemKey"));
		popupOID = TypeConvertor.toString(objMap.get("popupOID"));
		initContainer = TypeConvertor.toBoolean(objMap.get("initContainer"));
		srcField =  TypeConvertor.toString(objMap.get("srcField"));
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
	 * Returns true when any UI component of the form has the tag name DictView. An empty key gives
	 * false without loading metadata. The return inside the lambda only ends that one callback, so
	 * every component is still visited.
	 */
	public boolean hasDictView(String formKey) throws Throwable {
		AtomicBoolean hasDictView = new AtomicBoolean(false);
		if (formKey.length() > 0) {
			MetaFactory factory = MetaFactory.getGlobalInstance();
			MetaForm form = (MetaForm) factory.getMetaForm(formKey);
			form.getAllUIComponents().forEach((key, value) -> {
				if (value.getTagName().equals("DictView")) {
					hasDictView.set(true);
					return;
				}
			});
		}
		return hasDictView.get();
	}
	
	/**
	 * Reads the soid column of the popupOID row in the data object's main table. The table name is
	 * joined into the SQL text, while the OID is bound as a parameter.
	 */
	public String getPopupDictOIDByItemKey(String popupItemKey, String popupOID, RichDocumentContext context) throws Throwable {
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		String mainTableKey = metaFactory.getDataObject(popupItemKey).getMainTableKey();
		SqlString sql = new SqlString();
		sql.append("select soid ", " from " + mainTableKey, " where oid=").appendPara(popupOID);
		DataTable table = context.getResultSet(sql);
		return String.valueOf(table.getLong("soid"));
	}
	/**
	 * Resolves the form key. "Customer__Dic" becomes "Customer" if such a form exists. Otherwise
	 * "Material" is tried as is and then as "V_Material". If any form extends the result, the
	 * record's SystemVestKey wins when it is non-empty. An empty string means no form was found.
	 */
	public String getMetaFormkeyByDataObjectKey(String popupItemKey, String popupOID, DefaultContext context )throws Throwable {
		String formkey = "";
		MetaFormList list = context.getVE().getMetaFactory().getMetaFormList();
		if (popupItemKey.lastIndexOf("__Dic") > 0) {
			String tmp = popupItemKey.substring(0, popupItemKey.lastIndexOf("__Dic"));
			if (list.get(tmp) != null) {
				formkey = tmp;
			}
		}else {
			MetaFormProfile profile = (MetaFormProfile) list.get(popupItemKey);
			if (profile == null) {
				profile = (MetaFormProfile) list.get("V_"+popupItemKey);
			}
			if (profile != null) {
				formkey = profile.getKey();
			}
		}
		if (StringUtils.isNotEmpty(formkey)) {
            MetaFormList metaFormList = MetaFactory.getGlobalInstance().getMetaFormList();
            boolean hasExtent = false;
            // Only checks whether at least one form declares formkey as its extend target; the
            // first match ends the scan.
            for (Iterator localIterator2 = metaFormList.iterator(); localIterator2.hasNext();){
            	MetaFormProfile metaFormProfile = (MetaFormProfile) localIterator2.next();
                if ((metaFormProfile.getExtend() != null) && (metaFormProfile.getExtend().equals(formkey)))
                {
                  hasExtent = true;
                  break;
                }
            }
            if (hasExtent) {
				String mainTableKey = ((MetaFormProfile) list.get(formkey)).getForm().getDataSource().getDataObject()
						.getMainTableKey();
				SqlString sql = new SqlString();
				sql.append("select SystemVestKey ", " from " + mainTableKey, " where oid=").appendPara(popupOID);
				DataTable table = getResultSet(context, sql);
				// Relies on getResultSet leaving the cursor on the first row when one exists.
				String vestkey = table.getString("SystemVestKey");
				if (StringUtils.isNotEmpty(vestkey)) {
					return vestkey;
				}
			}
			return formkey;
		}
		return formkey;

	}

	/**
	 * Positions the cursor on the first row so callers can read columns directly. An empty result
	 * is reset to before-first instead.
	 */
	public DataTable getResultSet(DefaultContext context, SqlString sql) throws Throwable {
		DataTable rs = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameters());
		if (!rs.first()) {
			rs.beforeFirst();
		}
		return rs;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject resultJSON = new JSONObject();
		IMetaFactory factory = context.getVE().getMetaFactory();

		// Overwrites any value passed to setFormKey; every later step uses this resolved key.
		formKey = getMetaFormkeyByDataObjectKey(popupItemKey, popupOID, context);
		
		GetCustomFormUtil.getParametersEntryKey(formKey);
		
		boolean isPopupDictProcess = this.hasDictView(formKey);
		// Checked here but used only at the end to decide whether the formula scope cache is
		// refreshed.
		boolean popupDictProcessFormIsExist = factory.hasMetaForm(formKey+"_PopupDictProcess");

		
		// 添加新的容器弹出form
		String formKeyString = "PopupContainerForm";
		boolean hasContainer = true;
		// The container form is always added, with hasContainer true.
		GetCustomFormUtil.getJsonObject(context, resultJSON, factory, formKeyString, hasContainer, isPopupDictProcess,
				formKey);
		
		//添加新的弹出form
		if (initContainer) {
			String formKeyString1 = "PopupDictForm";
			boolean hasContainer1 = false;
			// The dictionary form is flagged as a dict process also when the item key is a "__Dic"
			// key, even without a DictView.
			GetCustomFormUtil.getJsonObject(context, resultJSON, factory, formKeyString1, hasContainer1,
					isPopupDictProcess || popupItemKey.lastIndexOf("__Dic") > 0, formKey);
		}
		MetaForm strut = null;
		if (context instanceof RichDocumentContext) {
			RichDocumentContext richContext = (RichDocumentContext) context;
			// The project of the calling form, not of the popup form, selects the cache entry.
			String projectKey = ((MetaFormProfile) MetaFactory.getGlobalInstance().getMetaFormList()
					.get(richContext.getFormKey())).getProject().getKey();
			String orgDictTabField = (String) this.OrgDictTabFieldMap.get(projectKey);
			if(StringUtils.isEmpty(orgDictTabField)) {
				orgDictTabField = (String) richContext.evalFormula("Macro_OrgDictTabField()", "");
				this.OrgDictTabFieldMap.put(projectKey, orgDictTabField);
			}
			MetaForm  form = richContext.getRichDocument().getMetaForm();
			IDLookup idLookup = IDLookup.getIDLookup(form);
			MetaMacroCollection macroCollection = form.getMacroCollection();
			String tmpDictTabField = "";
			String setValues = "";
			// Entries are separated by ';' in the form "itemKey:field1,field2". With
			// "Dept:A,B;Cost:C" and item key "Cost", the result is "C". The match uses contains,
			// so the first entry containing "Cost:" anywhere is taken.
			if (!orgDictTabField.equals("")) {
				String fields[] = orgDictTabField.split(";");
				for(String str : fields) {
					if(str.contains(this.popupItemKey + ":")) {
						tmpDictTabField = str.substring(this.popupItemKey.length() + 1);
						break;
					}
				}
				if(!tmpDictTabField.equals("")) {
					String SetValueList[] = tmpDictTabField.split(",");
					String SetValues = "";
					for(String str : SetValueList) {
						// "A,B" yields "SetValue('A',1);SetValue('B',1);".
						SetValues += "SetValue('" + str+"',1);";
					}
					setValues = SetValues;
					//处理带回字段赋值
					if(macroCollection != null && macroCollection.get("Macro_OrgDictOrgField")!=null) {
						String OrgDictOrgField = ((MetaMacro) macroCollection.get("Macro_OrgDictOrgField")).getContent();
						String tmpDictOrgField = "";
						if(!OrgDictOrgField.equals("")) {
							String orgFields[] = OrgDictOrgField.split(";");
							for(String str : orgFields) {
								if(str.contains(srcField+ ":")) {
									tmpDictOrgField = str.substring(str.indexOf(":")+1);
									break;
								}
							}
							if(!tmpDictOrgField.equals("")) {
								// A matched source field selects the org-field path; otherwise the
								// tab-field path appends values.
								setValues = this.appendOrgFieldSetValues(richContext, setValues, idLookup, tmpDictOrgField);
							}else {
								setValues = this.appendOrgDictTabSetValues(richContext, setValues, tmpDictTabField);
							}
						}
					}else {
						setValues = this.appendOrgDictTabSetValues(richContext, setValues, tmpDictTabField);
					}
				} else {
					// With no tab entry for this item, only the org-field path can add values, and
					// there is no fallback.
					if(macroCollection != null && macroCollection.get("Macro_OrgDictOrgField")!=null) {
						String OrgDictOrgField = ((MetaMacro) macroCollection.get("Macro_OrgDictOrgField")).getContent();
						String tmpDictOrgField = "";
						if(!OrgDictOrgField.equals("")) {
							String orgFields[] = OrgDictOrgField.split(";");
							for(String str : orgFields) {
								if(str.contains(srcField+ ":")) {
									tmpDictOrgField = str.substring(str.indexOf(":")+1);
									break;
								}
							}
							if(!tmpDictOrgField.equals("")) {
								setValues = this.appendOrgFieldSetValues(richContext, setValues, idLookup, tmpDictOrgField);
							}
						}
					}	
				}
			}
			// The key is added only when some script was built.
			if( StringUtils.isNotEmpty(setValues) ) {
				resultJSON.put("OrgDictOnload", setValues);
			}
			// The version comes from the data object of popupItemKey, while the size comes from
			// the resolved form.
			int version = factory.getDataObject(this.popupItemKey).getVersion();
			strut = factory.getMetaForm(formKey);
			resultJSON.put("popupDictVersion", version);
			resultJSON.put("formKey", formKey);
			resultJSON.put("isPopupDictProcess", isPopupDictProcess);
			resultJSON.put("popHeight",strut.getMetaBody().getPopHeight());
			resultJSON.put("popWidth", strut.getMetaBody().getPopWidth());
		}
		else {
			// Outside a rich document, the JSON holds only what GetCustomFormUtil added.
			strut = factory.getMetaForm(formKey);
		}
		// Skipped when a companion "_PopupDictProcess" form exists or when scopes are computed
		// immediately.
		if (!popupDictProcessFormIsExist && !MetaFormAllFormulScopeCache.isCalcScopeImmediately()) {
			MetaFormAllFormulScopeCache.instance.changeMetaForm(strut);
		}
		return resultJSON;
	}

	/**
	 * The macro returns a JSONArray of objects. Each value is a flat array read in pairs [target,
	 * source, ...], so it holds an even count. With ["F1","S1"] and S1 equal to 5,
	 * "SetValue('F1','5');" is appended. Sources whose value is null are skipped.
	 */
	private String appendOrgDictTabSetValues(RichDocumentContext richContext, String dictOnLoadJson, String tmpDictTabField) throws Throwable{
		// Item key and source field are quoted by Lexer; the tab field text and false are wrapped
		// in single quotes.
		Object dictTabs = richContext.evalFormula("Macro_getOrgDictTabFieldKey("+Lexer.toStringConstant(this.popupItemKey)+","+Lexer.toStringConstant(srcField)+",'"+tmpDictTabField+"','"+false+"')", "");
		JSONArray typeArray = (JSONArray) dictTabs;
		for (Object tab : typeArray) {
			Iterator keys = ((JSONObject) tab).keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				JSONArray fields = (JSONArray) ((JSONObject) tab).get(key);
				for (int i = 0,len = fields.length(); i < len; i+=2) {
					String field = TypeConvertor.toString(fields.get(i));
					String src_field = TypeConvertor.toString(fields.get(i+1));
					Object val = richContext.evalFormula("GetValue('"+src_field+"')", "");
					if(!Objects.isNull(val)) {
						String setValue = "SetValue('"+field+"','"+val+"');";
						dictOnLoadJson += setValue;
					}
				}
			}
		}
		return dictOnLoadJson;
	}
	
	/**
	 * For each comma-separated key, finds a form component or, failing that, a grid cell, and
	 * takes its dictionary item key. A macro maps that item key to an org field. Its value is
	 * appended only when the mapped field is non-empty and the source value is non-null.
	 */
	private String appendOrgFieldSetValues(RichDocumentContext richContext, String dictOnLoadJson, IDLookup idLookup, String tmpDictOrgField) throws Throwable{
		String keys[] = tmpDictOrgField.split(",");
		for(String str : keys) {
			String dictItemKey = "";
			MetaComponent component = idLookup.getComponentByKey(str);
			if(component == null) {
				MetaGridCell cell = idLookup.getGridCellByKey(str);
				dictItemKey = ((MetaDictProperties)cell.getProperties()).getItemKey();
			}else {
				MetaDict dict = (MetaDict) component;
				dictItemKey = dict.getProperties().getItemKey();
			}
			String tmpOrgField = (String)richContext.evalFormula("Macro_getOrgDictOrgFieldKeyByItemKey("+Lexer.toStringConstant(this.popupItemKey)+",'"+dictItemKey+"')", "");
			Object val = richContext.evalFormula("GetValue('"+str+"')", "");
			if(!"".equals(tmpOrgField) && !Objects.isNull(val)) {
				String setValue = "SetValue('"+tmpOrgField+"','"+val+"');";
				dictOnLoadJson += setValue;
			}
		}
		return dictOnLoadJson;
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
