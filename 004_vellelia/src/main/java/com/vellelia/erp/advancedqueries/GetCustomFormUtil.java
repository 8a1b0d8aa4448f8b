/*
 * Builds the JSON UI description of forms for advanced queries and chooses which MetaForm to
 * render. getMetaForm picks or derives a form from a template key, getEmpty turns a form into UI
 * JSON, and getJsonObject joins the two and stores the result under a caller-given key. The static
 * parametersEntryKey is state shared by every caller: getParametersEntryKey(String) searches the
 * global entry tree for the entry whose parameters name a form and stores its path there.
 * getMetaForm and getEmpty read whatever the last search left, so the search has to run first for
 * its entry to take effect.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.erp.popupdictprocess.MetaPopupDictProcess;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomFormUtil {
	/**模板字段所在的参数Key值*/
	public static String parametersEntryKey = "";

	/**
	 * The builder gets a host bound to the context's VE and produces the UI JSON of metaForm;
	 * afterwards only its parameters.items array is changed.
	 */
	public static JSONObject getEmpty(DefaultContext  _context, MetaForm metaForm) throws Throwable {
		MidVEHost host = new MidVEHost(_context);
		host.setVE(_context.getVE());

		WebJSONUIBuilder uiBuilder = new WebJSONUIBuilder();
        uiBuilder.setVEHost(host);
        
        uiBuilder.setMetaForm(metaForm);
        JSONObject ui = uiBuilder.build();
        
        //存在参数所在的入口时，把该入口的参数也加入到parameters中
        if(!"".equals(GetCustomFormUtil.parametersEntryKey)) {
        	JSONObject json = ui.getJSONObject("parameters");
            JSONArray array = json.getJSONArray("items");
            
            Object values = null;
            
            MetaEntryItem item = _context.getVE().getMetaFactory().getMetaEntryItem(GetCustomFormUtil.parametersEntryKey);
            // Entry parameters are ";"-separated key=value pairs, each split at its first '=';
            // "FormKey=ABC;Mode=1" appends {key:FormKey, value:ABC} and {key:Mode, value:1}, both
            // values as strings.
            for(String parameter : item.getParameters().split(";")) {
            	int i = parameter.indexOf('=');
            	array.put(getParameter(parameter.substring(0, i), parameter.substring(i + 1)));
            }
        }
        
        return ui;
	}

	public static JSONObject getJsonObject(DefaultContext  _context, JSONObject jObj, IMetaFactory metaFactory, String formKey, boolean isTemplate,
	boolean hasCustomForm, String templateFormKey) throws Throwable {
		// Only a RichDocumentContext gets a UI; any other context returns null and leaves jObj
		// untouched. formKey is only the key used in jObj, while the form itself comes from
		// templateFormKey.
		MetaForm metaForm = getMetaForm(metaFactory, isTemplate, hasCustomForm, templateFormKey);
		if (_context instanceof RichDocumentContext) {
			
			
			JSONObject ui = GetCustomFormUtil.getEmpty(_context,metaForm);
			jObj.put(formKey, ui);
			return ui;
		}	
		return null;
	}

	/**
	 * There are three outcomes. A template derives its own copy of PopupDictProcess, cached in the
	 * factory's form list under templateFormKey + "_PopupDictProcess" ("Order" gives
	 * "Order_PopupDictProcess"), so later calls reuse it. hasCustomForm runs MetaPopupDictProcess
	 * over the template form on every call. Otherwise the template form is returned as is.
	 */
	public static MetaForm getMetaForm(IMetaFactory metaFactory, boolean isTemplate, boolean hasCustomForm,
			String templateFormKey) throws Throwable {
		MetaForm metaForm = null;
		String formKey = null;
		if (isTemplate) {
			formKey = templateFormKey + "_PopupDictProcess";
			if (metaFactory.getMetaFormList().get(formKey) != null) {
				metaForm = metaFactory.getMetaFormList().get(formKey).getForm();
			} else {
				// 确保PopupDictProcess已加载
				metaFactory.getMetaForm("PopupDictProcess");
				// The getMetaForm call above loads PopupDictProcess so that this list lookup finds
				// its profile; the rename and registration act on the object returned by
				// depthClone, not on the loaded profile.
				MetaFormProfile newMetaFormProfile = (MetaFormProfile) metaFactory.getMetaFormList().get("PopupDictProcess").depthClone();				
				// 先添加到目录
				newMetaFormProfile.setKey(formKey);
				metaFactory.getMetaFormList().add(newMetaFormProfile);
				MetaForm profileForm = newMetaFormProfile.getForm();
				// When a parameters entry was found, containerProcess is told so and given that
				// entry's form key; otherwise it gets false and an empty key.
				if ("".equals(GetCustomFormUtil.parametersEntryKey)) {
					metaForm = new MetaPopupDictProcess(metaFactory).containerProcess(templateFormKey,false, "", profileForm);
				} else {
					MetaEntryItem item = metaFactory.getMetaEntryItem(GetCustomFormUtil.parametersEntryKey);
					metaForm = new MetaPopupDictProcess(metaFactory).containerProcess(templateFormKey,true,item.getFormKey(),  profileForm);
				}
				// 再替换为独立的formKey
				metaForm.setKey(formKey);
			}
		} else if (hasCustomForm) {
			MetaForm templateForm = metaFactory.getMetaForm(templateFormKey);
			MetaPopupDictProcess popupDictProcess = new MetaPopupDictProcess(metaFactory, templateForm);
			MetaForm customForm = popupDictProcess.process();			
			metaForm = customForm;
		} else {
			metaForm = metaFactory.getMetaForm(templateFormKey);
		}
		return metaForm;
	}

	//模板字段的Key在哪个模型里（找模板字段所在的实体Key值）
	public static void getParametersEntryKey(AbstractMetaObject parent, String key, String formKey)
			throws Throwable {
		// Items are leaves that the parent's loop already tested, so the recursive call made for
		// an item returns here at once.
		if (parent instanceof MetaEntryItem || parent == null) {
			return;
		}
		if (parent instanceof MetaEntry) {
			String temkey = "";
			for (int i = 0; i < ((MetaEntry) parent).size(); i++) {
				AbstractCompositeObject n = ((MetaEntry) parent).get(i);
				temkey = "";
				if (n instanceof MetaEntry) {
					MetaEntry n1 = (MetaEntry) n;
					temkey = (key + "/" + n1.getKey());
				}
				// 判断entryitem的parameters是否包含了模板字段的FormKey
				else if (n instanceof MetaEntryItem) {
					MetaEntryItem n1 = (MetaEntryItem) n;
					temkey = (key + "/" + n1.getKey());
					// Each match overwrites the stored key, so the last matching item in
					// depth-first order wins.
					if ((n1.getParameters() + ";").contains(formKey)) {
						parametersEntryKey = temkey;
					}
				}
				getParametersEntryKey(n, temkey, formKey);
			}
		}
	}
	
	//模板字段的Key在哪个模型里（找模板字段所在的实体Key值）
	public static void getParametersEntryKey(String formKey) throws Throwable {
		String temkey = "";
		parametersEntryKey = "";
		// The trailing ';' keeps key "A" from matching "FormKey=AB;"; a ';' is appended to the
		// parameters text, so a pair at the end of the string is matched too.
		formKey = "FormKey="+ formKey + ";";
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaEntry entryList = metaFactory.getEntryList(null);
		int count = entryList.size();
		for (int i = 0; i < count; i++) {
			temkey = "";
		    AbstractCompositeObject n=entryList.get(i);
			// Composite type 0 is read as an entry item and any other type as an entry; top-level
			// paths start with the project, and nested levels append "/key".
			if (n.getCompositeType() == 0) {
				MetaEntryItem n1 = (MetaEntryItem) n;
				temkey = (n1.getProject() + "/" + n1.getKey());
				if((n1.getParameters() + ";").contains(formKey)){
           		 // Only assigned on a match; the key is cleared at the start of each search, so it
           		 // stays empty when nothing matches.
           		 parametersEntryKey=temkey;
           	    }
			} else {
				MetaEntry n1 = (MetaEntry) n;
				temkey = (n1.getProject() + "/" + n1.getKey());
			}
			// Items are passed here too; the recursive overload returns at once for them.
			getParametersEntryKey(n, temkey, formKey);
		}
	}
	
	/**
	 * Builds {key, value, type}; type 3 values are cast to Date and stored as epoch milliseconds,
	 * and all other values are stored as given.
	 */
	public static JSONObject getParameter(String key, Object value) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        int type = BaseTypeUtil.getType(value);
        switch(type) {
            case 3:
                item.put("value", ((Date)value).getTime());
                break;
            default:
                item.put("value", value);
                break;
        }
        item.put("type", type);
        
        return item;
    }

	
}
