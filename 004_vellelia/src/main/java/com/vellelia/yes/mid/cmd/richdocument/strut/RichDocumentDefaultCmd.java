/*
 * Base class for rich-document commands. checkSecurity refuses the call when the solution's
 * security level is above 10. dealArguments turns the request's JSON text parameters into context
 * state: the form key and data object, user parameters, the UI location map, and the document with
 * its bookmarks, filter map and conditions. When a parent document is sent, it also builds a
 * parent context. Subclasses call super.dealArguments so that doCmd sees a context whose document
 * and form key are set. The static helpers read and write the per-thread data map, creating a VE
 * first when that map is empty.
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
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RichDocumentDefaultCmd extends DefaultServiceCmd {

	/**
	 * 用于存放总表单的节点树DocumentRecordDirty
	 */
	DocumentRecordDirty documentRecord = null;
	
	String metaFormKey;
	String parentFormKey;
	
	/**
	 * 用于存放主表单的节点树DocumentRecordDirty
	 */
	DocumentRecordDirty parentDocumentRecord = null;
	RichDocumentContext richDocumentContext;
	FilterMap filterMap;
	
	@Override
	public void checkSecurity(IServiceProvider<DefaultContext> provider, DefaultContext context, String cmdName,
			StringHashMap<Object> parameters) throws Throwable
	{

		// At level 10 or below the check passes. Above 10 it throws a SessionException with code 6
		// and the localized "ForbiddenService" text naming this command.
		if (context.getVE().getMetaFactory().getSolution().getSecurityLevel() > 10) {
			throw new SessionException(6,
					SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ForbiddenService"),
							new Object[] { getCmd() }));
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable {
		Object[] cmdArgs = new Object[] { "dealArguments" };
		// Starts a timing action that is closed by endActive as the last step of this method.
		int handle = Performance.startAction(cmdArgs);
		richDocumentContext = (RichDocumentContext) context;
		
		metaFormKey = (String) parameters.get("metaFormKey");
		parentFormKey = (String)parameters.get("parentFormKey");
		
		// The form key is set before the form is looked up, and the form must exist. When it has
		// no data source, the context's data object is left unchanged.
		context.setFormKey(metaFormKey);
		//赋值默认数据库的dataObject
		MetaDataSource dataSource = context.getVE().getMetaFactory().getMetaForm(metaFormKey).getDataSource();
		if(dataSource != null){
			context.setDataObject(dataSource.getDataObject());
		}
		
		String strParas = (String)parameters.get("parameters");
		// User parameters are replaced only when the text is non-blank; otherwise the context
		// keeps the ones it already had.
		if (StringUtil.isBlankOrNull(strParas) == false) {
			JSONObject paraJSON = new JSONObject(strParas);
			Paras paras = new Paras();
			paras.fromJSON(paraJSON);
			context.setParas(paras);    //目的是将用户参数放入到context中
		}
		
		String strLocationMap = (String)parameters.get("locationMap");
		//反序列化json
		if (StringUtil.isBlankOrNull(strLocationMap) == false) {
			JSONObject json = new JSONObject(strLocationMap);
			LocationMap locationMap = new LocationMap();
			locationMap.fromJSON(json);
			//放入richDocumentContext上下文中
			richDocumentContext.setUILocationMap(locationMap);
		}
		String strDocument = (String)parameters.get("document");
		// 获取反序列化好的
		documentRecord = DocumentRecordDirty.getDocumentFromString(richDocumentContext, strDocument, metaFormKey);
		
		String entryPath = (String) parameters.get("entryPath");
		if (StringUtil.isBlankOrNull(entryPath) == false) {
			documentRecord.setFormEntryKey(lastPathSegment(entryPath));
		}	
		richDocumentContext.setDocument(documentRecord);
		documentRecord.registerPreloadData();
		
		//单据头记录
		String strParentDocument = (String) parameters.get("parentDocument");
		if (strParentDocument != null && !strParentDocument.isEmpty()) {
			// The parent context starts from the current context, but its parent link, parameters
			// and condition parameters are cleared so that only parent-specific values apply.
			RichDocumentContext parentContext = new RichDocumentContext(context);
			parentContext.setParentContext(null);
			
			parentContext.setFormKey(parentFormKey);
			
			parentContext.setParas(null);
			String strParentParas = (String) parameters.get("parentParameters");
			if (StringUtil.isBlankOrNull(strParentParas) == false) {
				JSONObject paraJSON = new JSONObject(strParentParas);
				Paras paras = new Paras();
				paras.fromJSON(paraJSON);
				parentContext.setParas(paras);
			}
			parentContext.setConditionParas(null);
			parentDocumentRecord = DocumentRecordDirty.getDocumentFromString(parentContext, strParentDocument, parentFormKey);
			String strParetnEntry = (String) parameters.get("parentEntryPath");
			if (StringUtil.isBlankOrNull(strParetnEntry) == false) {
				parentDocumentRecord.setFormEntryKey(lastPathSegment(strParetnEntry));
			}
			parentContext.setDocument(parentDocumentRecord);
			// Links the parent so that the parentCondition step below can reach it through
			// getParentContext.
			context.setParentContext(parentContext);
			
			String pfilterdata = (String) parameters.get("parentFilterMap");
			if (StringUtil.isBlankOrNull(pfilterdata) == false) {
				FilterMap  fm = new FilterMap();
				fm.fromJSON(new JSONObject(pfilterdata));
				parentDocumentRecord.setFilterMap(fm);
			}
			
			String parentBookmark = (String) parameters.get("parentBkmks");
			if (StringUtil.isBlankOrNull(parentBookmark) == false) {
				// The bookmarks JSON holds a "table" object mapping table keys to row indexes. An
				// array uses its first element and a bare value is used as is, so
				// {"table":{"Head":[2,5],"Dtl":3}} sets Head to 2 and Dtl to 3.
				Map mapParentBookmarks = JSONUtil.toMap
						(((JSONObject) new JSONObject(parentBookmark).get("table")).toString());
				Iterator iter = mapParentBookmarks.keySet().iterator();
				while (iter.hasNext()){
					String key = (String)iter.next();
						if(mapParentBookmarks.get(key) instanceof JSONArray){
							JSONArray jsonArray =  ((JSONArray)mapParentBookmarks.get(key));
							int value =TypeConvertor.toInteger(jsonArray.get(0));
							parentDocumentRecord.setCurrentBookMark(key, value);
						}else    //如果是普通单据只存了一个rowIndex进来的话，就将其设置进去 
							parentDocumentRecord.setCurrentBookMark
						(key, TypeConvertor.toInteger(mapParentBookmarks.get(key)));
				}	
			}
			
		}
		
		// 在总表单documentRecord中设置curTableKey
		String curTableKey = (String) parameters.get("curTableKey"); 
		if(StringUtil.isBlankOrNull(curTableKey) == false)
		{
			documentRecord.setCurTableKey(curTableKey);
		}
		
		String bookmark = (String) parameters.get("bkmks");
		if (StringUtil.isBlankOrNull(bookmark) == false) {
			Map mapBookmarks = JSONUtil
					.toMap(((JSONObject) new JSONObject(bookmark).get("table"))
							.toString());
			Iterator iterator = mapBookmarks.keySet().iterator();
			String key = null;
			while (iterator.hasNext()) {
				key = (String) iterator.next();
				// A key such as "__cross__T1" names the expand model T1. Each entry of its nested
				// object sets a cross value, converted using that entry's "dataType".
				if (key.startsWith("__cross__")) {
					JSONObject valueMap = (JSONObject) mapBookmarks.get(key);
					key = StringUtil.replaceAll(key, "__cross__", "");
					ExpandDataModel model = documentRecord
							.getExpandModel(key);
					Set<String> crossKeys = valueMap.keySet();
					for (String crossKey : crossKeys) {
						JSONObject json = (JSONObject) valueMap.get(crossKey);
						Object value = json.get("value");
						model.setCurCrossValue(crossKey, TypeConvertor
								.toDataType(TypeConvertor.toInteger(json
										.get("dataType")), value));
					}
				} else {

					if (mapBookmarks.get(key) instanceof JSONArray) {
						JSONArray jsonArray = ((JSONArray) mapBookmarks
								.get(key));
						int value = TypeConvertor
								.toInteger(jsonArray.get(0));
						documentRecord.setCurrentBookMark(key, value);
					} else
						// 如果是普通单据只存了一个rowIndex进来的话，就将其设置进去
						documentRecord.setCurrentBookMark
								(key, TypeConvertor.toInteger(mapBookmarks
								.get(key)));
				}
			}
		}
		String sfilterdata = (String) parameters.get("filterMap");
		if (StringUtil.isBlankOrNull(sfilterdata) == false) {
			filterMap = new FilterMap();
			filterMap.fromJSON(new JSONObject(sfilterdata));
			documentRecord.setFilterMap(filterMap);
		}

		String condition = (String) parameters.get("condition");
		if (StringUtil.isBlankOrNull(condition) == false) {
			ConditionParas conditionParas = new ConditionParas();
			conditionParas.fromJSON(new JSONObject(condition));
			context.setConditionParas(conditionParas);
		}

		String parentCondition = (String) parameters
				.get("parentCondition");
		if (StringUtil.isBlankOrNull(parentCondition) == false) {
			ConditionParas parentConditionParas = new ConditionParas();
			parentConditionParas.fromJSON(new JSONObject(parentCondition));
			// Applies to the parent context created above.
			context.getParentContext().setConditionParas(parentConditionParas);
		}
		
		DocumentRecordDirty record = ((RichDocumentContext)context).getDocumentRecordDirty();
		String oldValueFieldKey = (String) parameters.get("oldValueFieldKey");
		// With a field key, the old value pair is stored as expand data; without one, both entries
		// are removed from the record.
		if ( StringUtil.isBlankOrNull(oldValueFieldKey) == false ){
			record.setExpandValue("OldValue", (String) parameters.get("oldValue"));
			record.setExpandValue("OldValueFieldKey", oldValueFieldKey);
		}
		else
		{	
			record.removeExpandData("OldValueFieldKey");
			record.removeExpandData("OldValue");
		}
		
		// Design mode is reset to false whenever the flag is not sent.
		if ( parameters.containsKey("DesignMode") ) {
			TraceSetting.setRunInDesignMode(context, TypeConvertor.toBoolean(parameters.get("DesignMode")));
		}
		else {
			TraceSetting.setRunInDesignMode(context, false);
		}
		
		Performance.endActive(handle, cmdArgs);
	}

	private String lastPathSegment(String entryPath) {
		// "a/b/c" gives "c"; a path with no slash, or one ending in a slash, gives "".
		int index = entryPath.lastIndexOf("/");
		if (index == -1) {
			return "";
		} else {
			return entryPath.substring(index + 1, entryPath.length());
		}
	}

	public JSONObject getDirtyJSON() throws Throwable 
	{
		return this.richDocumentContext.getDirtyJSON();
	}
	
	public static Object getThreadLocalData(String name)
	{
		// An empty thread map triggers creation of a new VE before the name is read; an unknown
		// name gives null.
		Map<String,Object> data = MidVEUtil.getThreadLocalData();
		
		if (data.isEmpty()) {
			MidVEUtil.newMidVE();
			data = MidVEUtil.getThreadLocalData();
		}
		
		return data.get(name);
	}

	public static void setThreadLocalData(String name, Object value)
	{
		// As with reading, an empty thread map first causes a VE to be created so that the value
		// lands in the map created with it.
		Map<String,Object> data = MidVEUtil.getThreadLocalData();
		
		if (data.isEmpty()) {
			MidVEUtil.newMidVE();
			data = MidVEUtil.getThreadLocalData();
		}
		
		data.put(name, value);
	}
	
}
