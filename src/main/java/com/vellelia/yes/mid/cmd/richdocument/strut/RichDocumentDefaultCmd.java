/*
 * Base for the rich-document service commands: checkSecurity rejects the call when the solution's
 * security level is above 10, and dealArguments turns the string request parameters into context
 * state before a subclass's doCmd runs. dealArguments sets the form key and data object, parses
 * the document JSON and registers it in the RichDocumentContext. It can also build a parent
 * context with its own document, paras, filter and bookmarks, then applies the current table,
 * bookmarks, cross values, filter map, conditions and old-value markers. Subclasses read the
 * package-private fields in doCmd and usually reply with getDirtyJSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.performance.trace.TraceSetting;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RichDocumentDefaultCmd extends DefaultServiceCmd {

	/**
	 * Parsed from the document parameter in dealArguments; richDocument points at the same object.
	 */
	DocumentRecordDirty document = null;

	RichDocument richDocument = null;

	MetaForm metaForm = null;
	
	String metaFormKey;
	
	String parentFormKey;
	
	DocumentRecordDirty parentDocument = null;
	
	RichDocumentContext richContext;
	
	/**
	 * Set only when a filterMap parameter is present, otherwise null; subclasses pass it on as is.
	 */
	FilterMap filterMap;

	/**
	 * Throws FORBIDDEN_SERVICE, with the command name put into the localized message, when the
	 * security level is above 10; levels of 10 or less return without any other check.
	 */
	public void checkSecurity(IServiceProvider<DefaultContext> provider, DefaultContext context, String serviceSchema, StringHashMap<Object> params) throws Throwable {
		int level = context.getVE().getMetaFactory().getSolution().getSecurityLevel();
		if ((level > 10)) {
			throw new SessionException(SessionException.FORBIDDEN_SERVICE, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "ForbiddenService"), this.getCmd()));
		}
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		int handle = Performance.startAction(new Object[] { "dealArguments" });
		// The context must be a RichDocumentContext, or this cast throws ClassCastException.
		this.richContext = (RichDocumentContext) context;

		metaFormKey = (String) param.get("metaFormKey");
		parentFormKey = (String) param.get("parentFormKey");

		context.setFormKey(metaFormKey);

		// The returned form is used without a null check, so metaFormKey must resolve to a form.
		metaForm = context.getVE().getMetaFactory().getMetaForm(metaFormKey);
		MetaDataSource dataSource = metaForm.getDataSource();
		// A form with no data source leaves the context's data object unchanged.
		if (dataSource != null) {
			context.setDataObject(dataSource.getDataObject());
		}

		String paras = (String) param.get("parameters");
		// The context's Paras are replaced only when parameters is non-blank; a blank value keeps
		// what the context already had.
		if (!StringUtil.isBlankOrNull(paras)) {
			JSONObject paraObj = new JSONObject(paras);
			Paras p = new Paras();
			p.fromJSON(paraObj);
			context.setParas(p);
		}

		String strLocMap = (String) param.get("locationMap");
		if (!StringUtil.isBlankOrNull(strLocMap)) {
			JSONObject locMap = new JSONObject(strLocMap);
			LocationMap location = new LocationMap();
			location.fromJSON(locMap);
			richContext.setUILocationMap(location);
		}

		String strDocument = (String) param.get("document");

		this.document = DocumentRecordDirty.getDocumentFromString(richContext, strDocument, metaFormKey);
		this.richDocument = this.document;

		// An entryPath such as a/b/Form sets the entry key Form; a path with no slash sets an
		// empty key.
		String curKey = (String) param.get("entryPath");
		if (!StringUtil.isBlankOrNull(curKey)) {
			this.document.setFormEntryKey(lastPathSegment(curKey));
		}

		richContext.setDocument(document);
		// 把预先载入的document数据放入上下文,必须在setDocument后调用
		document.registerPreloadData();

		String strParentDocument = (String) param.get("parentDocument");
		// Parent handling runs only for a non-empty parentDocument string; the new parent context
		// is built from this context, then its own parent, paras and condition parameters are
		// cleared.
		if ((strParentDocument != null) && (!strParentDocument.isEmpty())) {
			RichDocumentContext parentRichContext = new RichDocumentContext(context);

			parentRichContext.setParentContext(null);

			parentRichContext.setFormKey(parentFormKey);
			
			parentRichContext.setParas(null);
			
			parentRichContext.setConditionParas(null);

			// The parent document is parsed in the parent context against parentFormKey, not the
			// child's form key.
			this.parentDocument = DocumentRecordDirty.getDocumentFromString(parentRichContext, strParentDocument,
					parentFormKey);

			String strParentKey = (String) param.get("parentEntryPath");
			if (!StringUtil.isBlankOrNull(strParentKey)) {
				this.parentDocument.setFormEntryKey(lastPathSegment(strParentKey));
			}

			parentRichContext.setDocument(parentDocument);

			String strParentParas = (String) param.get("parentParameters");
			if (!StringUtil.isBlankOrNull(strParentParas)) {
				JSONObject parentParaObj = new JSONObject(strParentParas);
				Paras p = new Paras();
				p.fromJSON(parentParaObj);
				parentRichContext.setParas(p);
			}

			// Linked before parentCondition is handled further down, which reaches this context
			// through getParentContext.
			context.setParentContext(parentRichContext);

			String strParentFilterMap = (String) param.get("parentFilterMap");
			if (!StringUtil.isBlankOrNull(strParentFilterMap)) {
				JSONObject filterMapJson = new JSONObject(strParentFilterMap);
				FilterMap filterMap = new FilterMap();
				filterMap.fromJSON(filterMapJson);
				this.parentDocument.setFilterMap(filterMap);
			}

			String strParentBkmks = (String) param.get("parentBkmks");
			if (!StringUtil.isBlankOrNull(strParentBkmks)) {
				JSONObject bkmks = new JSONObject(strParentBkmks);
				// Bookmarks come from the table member; for example {"table":{"Head":[3,5]}} sets
				// bookmark Head to 3.
				Map<String, Object> doc = JSONUtil.toMap(((JSONObject) bkmks.get("table")).toString());
				for (String key : doc.keySet()) {
					// 书签值为JSONArray时取第一个元素
					if (doc.get(key) instanceof JSONArray) {
						JSONArray tmpBookmarkArr = (JSONArray) doc.get(key);
						this.parentDocument.setCurrentBookMark(key, TypeConvertor
								.toInteger(tmpBookmarkArr.get(0)));
					} else {
						this.parentDocument.setCurrentBookMark(key, TypeConvertor
								.toInteger(doc.get(key)));
					}
				}
			}
		}

		String tableKey = (String) param.get("curTableKey");
		if (!StringUtil.isBlankOrNull(tableKey)) {
			this.document.setCurTableKey(tableKey);
		}

		String bkmks = (String) param.get("bkmks");
		if (!StringUtil.isBlankOrNull(bkmks)) {
			JSONObject bkmksJson = new JSONObject(bkmks);
			Map<String, Object> doc = JSONUtil.toMap(((JSONObject) bkmksJson.get("table")).toString());
			for (String key : doc.keySet()) {
				// A key like __cross__Grid1 names grid Grid1; each of its fields carries value and
				// dataType, and the value is converted to that type before being set on the grid's
				// expand model.
				if (key.startsWith("__cross__")) {
					JSONObject crossJson = (JSONObject) doc.get(key);
					// replaceAll removes every occurrence of __cross__ in the key, not only the
					// prefix.
					String gridKey = StringUtil.replaceAll(key, "__cross__", "");
					ExpandDataModel cross = this.document.getExpandModel(gridKey);
					for (String fieldKey : crossJson.keySet()) {
						JSONObject fieldObjJson = (JSONObject) crossJson.get(fieldKey);
						Object crossValue = fieldObjJson.get("value");
						int dataType = TypeConvertor.toInteger(fieldObjJson.get("dataType"));
						cross.setCurCrossValue(fieldKey, TypeConvertor.toDataType(dataType, crossValue));
					}
				} else {
					// 书签值为JSONArray时取第一个元素
					if (doc.get(key) instanceof JSONArray) {
						JSONArray tmpBookmarkArr = (JSONArray) doc.get(key);
						this.document.setCurrentBookMark(key, TypeConvertor
								.toInteger(tmpBookmarkArr.get(0)));
					} else {
						this.document.setCurrentBookMark(key, TypeConvertor
								.toInteger(doc.get(key)));
					}
				}
			}
		}

		String filterMap = (String) param.get("filterMap");
		if (!StringUtil.isBlankOrNull(filterMap)) {
			JSONObject filterMapJson = new JSONObject(filterMap);
			// Stored in the field as well as on the document, so subclasses such as the form
			// loader can pass it on.
			this.filterMap = new FilterMap();
			this.filterMap.fromJSON(filterMapJson);

			this.document.setFilterMap(this.filterMap);
		}

		String condition = (String) param.get("condition");
		if (!StringUtil.isBlankOrNull(condition)) {
			ConditionParas conditions = new ConditionParas();
			JSONObject conditionJson = new JSONObject(condition);
			conditions.fromJSON(conditionJson);

			context.setConditionParas(conditions);
		}

		String parentCondition = (String) param.get("parentCondition");
		if (!StringUtil.isBlankOrNull(parentCondition)) {
			ConditionParas conditions = new ConditionParas();
			JSONObject conditionJson = new JSONObject(parentCondition);
			conditions.fromJSON(conditionJson);

			// Applied to whatever getParentContext returns; when parentDocument was given, that is
			// the context built above.
			context.getParentContext().setConditionParas(conditions);
		}

		String oldValueFieldKey = (String) param.get("oldValueFieldKey");
		// The old value and its field key are stored as the expand values OldValue and
		// OldValueFieldKey; oldValue is null when that parameter is absent.
		if (!StringUtil.isBlankOrNull(oldValueFieldKey)) {
			String oldValue = (String) param.get("oldValue");
			DocumentRecordDirty documentRecordDirty = ((RichDocumentContext) context).getDocumentRecordDirty();
			documentRecordDirty.setExpandValue("OldValue", oldValue);
			documentRecordDirty.setExpandValue("OldValueFieldKey", oldValueFieldKey);
		}
		// The design-mode trace flag is changed only when the key is present.
		if(param.containsKey("DesignMode")){
			TraceSetting.setRunInDesignMode(context,TypeConvertor.toBoolean(param.get("DesignMode")));		
		}
		
		Performance.endActive(handle);
	}

	/**
	 * Returns the text after the last slash: "a/b" gives "b", "a/" gives "", and a string with no
	 * slash also gives "".
	 */
	private String lastPathSegment(String path) {
		int index = path.lastIndexOf("/");

		if (index == -1) {
			return "";
		} else {
			return path.substring(index + 1, path.length());
		}
	}

	public JSONObject getDirtyJSON() throws Throwable {
		return this.richContext.getDirtyJSON();
	}
	
    /**
     * If the thread's data map is empty, a mid environment is created first and the map is read
     * again; a key still missing yields null.
     */
    public static Object getThreadLocalData(String key){
    	
    	Map<String, Object> localData = MidVEUtil.getThreadLocalData();
    	// 线程数据为空时先创建中台环境
		if (localData.isEmpty()) {
			MidVEUtil.newMidVE();
			localData = MidVEUtil.getThreadLocalData();
		}
    	return localData.get(key);
    }
    
    /**
     * Creates the mid environment first when the thread's data map is empty, so the value goes
     * into the map read after that.
     */
    public static void setThreadLocalData(String key,Object value){
    	Map<String, Object> localData = MidVEUtil.getThreadLocalData();
    	// 线程数据为空时先创建中台环境
		if (localData.isEmpty()) {
			MidVEUtil.newMidVE();
			localData = MidVEUtil.getThreadLocalData();
		}
    	localData.put(key, value);
    }

}
