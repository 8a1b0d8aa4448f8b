/*
 * Builds the data for a rights-assignment screen as one JSON object holding three arrays under
 * "entry", "dict" and "form". doCmd takes the EntryRights that MidRightsProvider returns for the
 * context's VE and walks the meta factory's top-level entry list, keeping only nodes whose key
 * path those rights contain. loadEntry then recurses into each kept node under the same rule to
 * build the nested "items" arrays. loadDictList and loadFormList scan the factory's full
 * dictionary and form lists and return those for which the factory's all-rights check is false.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSetRightsListCmd extends DefaultServiceCmd
{

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		
		return new LoadSetRightsListCmd();
	}

	/**
	 * Takes no arguments; the result depends only on the context and the meta factory.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		EntryRights entryRight  = new MidRightsProvider(context.getVE()).getEntryRights();
		IMetaFactory factory = context.getVE().getMetaFactory();
		// The top-level entry list; each element is either an entry group or a single entry item.
		MetaEntry metaEntryList = factory.getEntryList(null);
		int count = metaEntryList.size();

		JSONArray entryArray = new JSONArray();
		for(int i=0;i<count;i++){
			AbstractCompositeObject m = metaEntryList.get(i);
			String key;
			String caption;
			//组合类型为0表示入口项
			if(m.getCompositeType() == 0){
				// Top-level keys are "project/key", so project "P" with key "K" gives "P/K";
				// loadEntry appends "/childKey" for each deeper level.
				key = ((MetaEntryItem)m).getProject() + "/" + ((MetaEntryItem)m).getKey();
				caption = ((MetaEntryItem)m).getCaption();
			}else{
				key = ((MetaEntry)m).getProject() + "/" + ((MetaEntry)m).getKey();
				caption = ((MetaEntry)m).getCaption();
			}
			// When the provider returns no EntryRights, nothing is listed and "entry" is an empty
			// array.
			if(entryRight != null && entryRight.hasEntryRights(key)){
				JSONObject jso = new JSONObject();
				jso.put("key", key);
				jso.put("caption", caption);
				JSONArray itemArray = new JSONArray();
				// For an item, loadEntry returns at once, so items always carry an empty "items"
				// array.
				loadEntry(m, itemArray, key, entryRight, factory);
				jso.put("items", itemArray);
				entryArray.put(jso);
			}
		}
		
		// Dictionaries and forms are listed independently of the entry tree and are not filtered
		// by entry rights.
		JSONArray dictArray = this.loadDictList(context.getVE());
		JSONArray formArray = this.loadFormList(context.getVE());
		
		JSONObject rtnObject = new JSONObject();
		rtnObject.put("entry", entryArray);
		rtnObject.put("dict", dictArray);		
		rtnObject.put("form", formArray);
		return rtnObject;
	}

	private void loadEntry(AbstractMetaObject m, JSONArray itemArray,String parentKey, EntryRights entryRight, IMetaFactory factory)throws Throwable{
		// Items are leaves of the entry tree, so recursion stops here.
		if(m instanceof MetaEntryItem){
			return;
		}
		if(m != null && m instanceof MetaEntry){
			for(int i=0;i<((MetaEntry)m).size();i++){
				AbstractCompositeObject e = ((MetaEntry)m).get(i);
				String key = "";
				String caption = "";
				String formKey = "";
				String formRelation = "";
				// A child that is neither a group nor an item keeps key "", and hasEntryRights("")
				// alone decides whether it is listed.
				if(e instanceof MetaEntry){
					key = parentKey + "/" + ((MetaEntry)e).getKey();
					caption = ((MetaEntry)e).getCaption();					
				}else if(e instanceof MetaEntryItem){
					key = parentKey + "/" + ((MetaEntryItem)e).getKey();
					caption = ((MetaEntryItem)e).getCaption();
					// Only items have a form key and a rights relation; for groups both stay "",
					// so no caption lookup runs for them.
					formKey = ((MetaEntryItem)e).getFormKey();
					formRelation = ((MetaEntryItem)e).getRightsRelation();
				}
				if(entryRight != null && entryRight.hasEntryRights(key)){
					JSONObject subitem = new JSONObject();
					subitem.put("key", key);
					subitem.put("caption", caption);
					subitem.put("formKey", formKey);
					subitem.put("rightsRelation", formRelation);
					// If a caption lookup throws, the stack trace is printed and the node is still
					// added, just without "formCaption" or "relationCaption".
					try {
						if(!formKey.isEmpty() && factory.hasMetaForm(formKey)){
							MetaForm form  = factory.getMetaForm(formKey);
							subitem.put("formCaption", form.getCaption());
						}
						if(!formRelation.isEmpty() && factory.hasMetaForm(formRelation)){
							MetaForm form  = factory.getMetaForm(formRelation);
							subitem.put("relationCaption", form.getCaption());
						}
						
					} catch (Exception e1) {
						
						e1.printStackTrace();
					}
					JSONArray subItemArray = new JSONArray();
					loadEntry(e, subItemArray, key, entryRight, factory);
					subitem.put("items", subItemArray);
					itemArray.put(subitem);
				}
			}
		}
		
	}
	
	private JSONArray loadDictList(VE ve) throws Throwable{
		JSONArray jsa = new JSONArray();
		IMetaFactory factory = ve.getMetaFactory();
		Iterator<?> dictItr = factory.getDataObjectList().iterator();
		while(dictItr.hasNext()){
			// The cast assumes every element of the factory's list is a MetaDataObjectProfile.
			MetaDataObjectProfile p = (MetaDataObjectProfile) dictItr.next();
			MetaDataObject obj = p.getDataObject();
			// Only data objects with secondary type 5 or 3 are listed, and each element records
			// that type.
			if(obj != null && (obj.getSecondaryType() == 5 || obj.getSecondaryType() == 3)){
				String key = obj.getKey();
				// A dictionary is listed only when hasAllDictRights is false for its key.
				if(!factory.hasAllDictRights(key)){	
					JSONObject jso = new JSONObject();
					jso.put("key", key);
					jso.put("caption", obj.getCaption());
					jso.put("secondaryType", obj.getSecondaryType());
					jsa.put(jso);
				}
			}
		}
		return jsa;
	}
	
	private JSONArray loadFormList(VE ve) throws Throwable{
		JSONArray jsa = new JSONArray();
		IMetaFactory factory = ve.getMetaFactory();
		Iterator<?> formItr = factory.getMetaFormList().iterator();
		while(formItr.hasNext()){
			MetaFormProfile p = (MetaFormProfile) formItr.next();
			String key = p.getKey();
			// As with dictionaries, a form is listed only when hasAllFormRights is false for its
			// key.
			if(!factory.hasAllFormRights(key)){	
				JSONObject jso = new JSONObject();
				jso.put("key", key);
				jso.put("caption", p.getCaption());
				jsa.put(jso);
			}
		}
		return jsa;
	}
	@Override
	public String getCmd() {
		return "LoadSetRightsList";
	}

}
