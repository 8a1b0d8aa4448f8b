/*
 * Builds the rights-setting catalogue for the LoadSetRightsList command as one JSON object with
 * four arrays. The "entry" array holds the entry tree as far as the current EntryRights allows.
 * The "dict" and "form" arrays hold the data objects and forms for which the meta factory reports
 * no all-rights grant. The "custom" array holds the custom permission groups with their
 * operations. doCmd reads the root entry list and hands each visible top-level entry to loadEntry,
 * which recurses down the tree. While the lists are built, service IDs are written into three
 * static maps of BindingServiceIDsCache: by entry path, by form key plus operation, and by group
 * key plus operation key.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.rights.cache.BindingServiceIDsCache;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.custom.MetaGroup;
import com.vellelia.yigo.meta.permission.custom.MetaOperation;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * newInstance returns a new object each time, and every method reads only its arguments and the
 * context, so the only state shared between runs is the static BindingServiceIDsCache maps.
 */
public class LoadSetRightsListCmd extends DefaultServiceCmd {
	private static final Logger logger = LoggerFactory.getLogger(LoadSetRightsListCmd.class);

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadSetRightsListCmd();
	}

	/**
	 * Reads nothing from parasMap: the result depends only on the context's meta factory, locale
	 * and rights provider.
	 */
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> parasMap) throws Throwable {
	}

	/**
	 * entryRights is fetched once and passed down the whole entry walk. If the provider returns
	 * null, every entry is skipped and "entry" is an empty array, while "dict", "form" and
	 * "custom" are still filled and their caches still written.
	 */
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
        EntryRights entryRights = RightsProviderFactory.getInstance().newRightsProvider(defaultContext).getEntryRights();
        
		IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
		// Direct children of this root are the top-level entries. Their keys are prefixed with
		// their project instead of a parent path.
		MetaEntry rootEntry = metaFactory.getEntryList(null);
		
		int itemCount = rootEntry.size();
		JSONArray entryList = new JSONArray();
		for (int i = 0; i < itemCount; i++) {		    
			AbstractCompositeObject obj = rootEntry.get(i);
			String locale = defaultContext.getVE().getEnv().getLocale();
			String entryKey = "";
			String entryCaption = "";
			// 组合类型 0 为入口项
			if (obj.getCompositeType() == 0){
			    MetaEntryItem currentItem = (MetaEntryItem) obj;
			    // With project "Common" and key "System" the path is "Common/System", and the
			    // caption is looked up under "Common_System", with the item's own caption passed
			    // as the last argument.
			    entryKey = currentItem.getProject() + "/" + currentItem.getKey();
			    entryCaption = MetaUtil.getString(metaFactory, locale, currentItem.getProject(), "Entry", entryKey.replace('/', '_'), currentItem.getCaption());   //处理多语
			}
			else{
			    MetaEntry currentItem = (MetaEntry) obj;
			    entryKey = currentItem.getProject() + "/" + currentItem.getKey();
			    entryCaption = MetaUtil.getString(metaFactory, locale, currentItem.getProject(), "Entry", entryKey.replace('/', '_'), currentItem.getCaption());   //处理多语
			}
			
			// 设置身份增加的条件 
			if(entryRights == null || !entryRights.hasEntryRights(entryKey) ){continue; }
			
            JSONObject entryObject = new JSONObject();
            entryObject.put("key", entryKey);
            entryObject.put("caption", entryCaption);	           
            
            JSONArray items = new JSONArray();
            // Fills items with this entry's visible descendants. For a leaf MetaEntryItem,
            // loadEntry returns at once and items stays empty.
            loadEntry(locale,obj,items,entryKey,entryRights,metaFactory);
            entryObject.put("items", items);
            
            entryList.put(entryObject);
	        
		}
		
		// Both lists depend only on the meta factory and locale, not on entryRights, so they are
		// produced even when no entry is visible.
		JSONArray dictList = this.loadDictList(defaultContext.getVE());
		JSONArray formList = this.loadFormList(defaultContext.getVE());
        
        JSONObject dataJson = new JSONObject();
        
        logger.debug("--- LoadSetRightsListCmd.doCmd().entryList:" + entryList.toString());;
        logger.debug("--- LoadSetRightsListCmd.doCmd().formList:" + formList.toString());;
        
        dataJson.put("entry", entryList);
        dataJson.put("dict", dictList);
        dataJson.put("form", formList);
        
        // Built last and also fills customBindingServices as a side effect.
        JSONArray customList = this.loadCustomList(defaultContext.getVE());
        logger.debug("--- LoadSetRightsListCmd.doCmd().customList:" + customList.toString());;
        dataJson.put("custom", customList);
		return dataJson;
	}
    
    /**
     * Appends one JSON object to items for each visible child of obj and recurses into that child,
     * so nested entries appear under their parent's "items". A null obj or a MetaEntryItem ends
     * the recursion without adding anything. Child paths extend entryKeyParent with "/": parent
     * "Common/System" and child "Operator" give "Common/System/Operator", localized under
     * "Common_System_Operator".
     */
    private void loadEntry (String locale,AbstractMetaObject obj, JSONArray items, String entryKeyParent, EntryRights entryRights, IMetaFactory metaFactory) throws Throwable{
        
        if (obj instanceof MetaEntryItem) {
            return;
        } 
        if (obj == null || !( obj instanceof MetaEntry )) {
            return;
        }
        else { // obj is MetaEntry
            MetaEntry parentEntry = (MetaEntry) obj;
            for (int i = 0; i < parentEntry.size(); i++) {
                AbstractCompositeObject theObj = parentEntry.get(i);
                String entryKey = "";
                String entryCaption = "";
                String formKey = "";
				String rightsRelation = "";
				
				MetaServiceRightsCollection srColl = null;
				
                // A nested MetaEntry contributes only key and caption, so its formKey and
                // rightsRelation stay empty strings in the output.
                if (theObj instanceof MetaEntry) {
                    MetaEntry currentEntry = (MetaEntry) theObj;
                    entryKey = entryKeyParent + "/" + currentEntry.getKey();
                    entryCaption = MetaUtil.getString(metaFactory, locale, currentEntry.getProject(),"Entry", entryKey.replace('/', '_'), currentEntry.getCaption());   //处理多语   
                }
                else if (theObj instanceof MetaEntryItem) {
                    MetaEntryItem currentEntry = (MetaEntryItem) theObj;
                    entryKey = entryKeyParent + "/" + currentEntry.getKey();
                    entryCaption = MetaUtil.getString(metaFactory, locale, currentEntry.getProject(), "Entry", entryKey.replace('/', '_'), currentEntry.getCaption());   //处理多语;						
                    formKey = currentEntry.getFormKey();
					rightsRelation = currentEntry.getRightsRelation();
					
					MetaServiceRightsCollection serviceRightsCollection = new MetaServiceRightsCollection();
					// srColl stays null for MetaEntry children, which keeps the serviceRights key
					// off their JSON object below.
					srColl = currentEntry.getServiceRightsCollection();

					// Bindings are cached here, before the rights check below, so every item the
					// walk reaches records its service IDs even when it is then left out of the
					// JSON.
					if (srColl != null && !srColl.isEmpty()) {
						LinkedList sets = new LinkedList();
						
						// 获取所有包含的子树
						srColl.getChildMetaObjects(sets);						
						
						// Each child object's key becomes one service ID. The cast assumes the
						// collection's children are MetaServiceRights; any other child type throws
						// ClassCastException.
						ServiceRights sr = new ServiceRights();
						for (MetaServiceRights entry : (LinkedList<MetaServiceRights>) sets) {
							sr.addServiceID(entry.getKey());
						}
						
						// Only a non-empty ID set is stored under the entry path.
						if (sr.getServiceIDs() != null && !sr.getServiceIDs().isEmpty()) {
							BindingServiceIDsCache.entryBindingServices.put(entryKey, sr);
							logger.debug("entryKey:" + entryKey);
							logger.debug("loadEntry().sr.getServiceIDs():" + sr.getServiceIDs().toString());
						}						
					}				   
                }
                // 设置身份增加的条件 
                if(entryRights == null || !entryRights.hasEntryRights(entryKey)) continue; 
                
            	JSONObject entryObject = new JSONObject();
                entryObject.put("key", entryKey);
                entryObject.put("caption", entryCaption);
                // formKey and rightsRelation are always written, as empty strings for nested
                // MetaEntry nodes.
                entryObject.put("formKey", formKey);
				entryObject.put("rightsRelation", rightsRelation);
				if (srColl != null && !srColl.isEmpty()) {
					entryObject.put("serviceRights", srColl.toJSONArray2());
				}
                // Captions are best-effort. Keys with no matching form are skipped by hasMetaForm,
                // and any Exception during lookup is printed while the entry is still added
                // without formCaption or relationCaption.
                try {
                    if(!formKey.isEmpty()) {
                        if (metaFactory.hasMetaForm(formKey)) {
                            entryObject.put("formCaption",metaFactory.getMetaForm(formKey).getCaption());
                        }
                    }
                    if(!rightsRelation.isEmpty()) {
                        if (metaFactory.hasMetaForm(rightsRelation)) {
                            entryObject.put("relationCaption",metaFactory.getMetaForm(rightsRelation).getCaption());
                        }
                    }
                }catch(Exception eee) {
                    eee.printStackTrace();
                }
                
                JSONArray subItems = new JSONArray();
                // theObj is the child just described, so its own children land in subItems. A leaf
                // gets an empty "items" array.
                loadEntry(locale,theObj,subItems,entryKey,entryRights,metaFactory);
                entryObject.put("items", subItems);	                
                items.put(entryObject);
            }            
        }		
    }

    /**
     * Iterates every data-object profile. It skips profiles whose getDataObject is null and data
     * objects of other secondary types, and keeps a data object only when hasAllDictRights is
     * false for its key. Each kept one is emitted with its key, localized caption and secondary
     * type.
     */
    private JSONArray loadDictList (VE ve) throws Throwable{
        JSONArray dictList = new JSONArray();
        IMetaFactory metaFactory = ve.getMetaFactory();
        Iterator<MetaDataObjectProfile> localIter = metaFactory.getDataObjectList().iterator();
        while(localIter.hasNext()) {
            MetaDataObjectProfile profile = localIter.next();
            MetaDataObject dict = profile.getDataObject();
            // 仅列出二级类型为 5 或 3 的数据对象
            if ((dict != null) && (dict.getSecondaryType() == 5 || dict.getSecondaryType() == 3)) {
                String dictKey = dict.getKey();
                
                if (metaFactory.hasAllDictRights(dictKey))
                    continue;
                
                JSONObject dictObject = new JSONObject();
                dictObject.put("key", dictKey);
                String dictCaption = MetaUtil.getDataObjectString(metaFactory, ve.getEnv().getLocale(), dictKey, dict.getCaption());
                dictObject.put("caption", dictCaption);
                dictObject.put("secondaryType", dict.getSecondaryType());
 
                dictList.put(dictObject);
            }
        }
        
        return dictList;
    }
    
    /**
     * A form is listed, and its operation bindings cached, only when hasAllFormRights is false for
     * its key. Forms that pass that check are neither listed nor written to
     * formoptBindingServices.
     */
    private JSONArray loadFormList(VE ve) throws Throwable{
        JSONArray formList = new JSONArray();
        IMetaFactory metaFactory = ve.getMetaFactory();
        Iterator<MetaFormProfile> localIter = metaFactory.getMetaFormList().iterator();
        while(localIter.hasNext()) {
            MetaFormProfile profile = localIter.next();
            MetaFormProfile formProfile = profile;
            String formKey = formProfile.getKey();
            
            logger.debug("LoadSetRightsListCmd.loadFormList().formKey:" + formKey);

			// This collection starts empty and is replaced by the form's own service rights
			// collection when the form defines one.
			MetaServiceRightsCollection serviceRightsCollection = new MetaServiceRightsCollection();
			if (!metaFactory.hasAllFormRights(formKey)) {
				JSONObject formObject = new JSONObject();
				formObject.put("key", formKey);
				String formCaption = MetaUtil.getFormLocaleString(metaFactory, ve.getEnv().getLocale(), formKey, "UI", formKey,
						formProfile.getCaption());
				formObject.put("caption", formCaption);

				// 针对表单操作,增加formopt和serviceID的cache
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// getMetaForm may return null. In that case the helper does nothing and
				// serviceRights below is the empty collection's JSON.
				setCacheFormOptBinding(metaForm, serviceRightsCollection);
				if (metaForm != null && metaForm.getServiceRightsCollection() != null) {
					serviceRightsCollection = metaForm.getServiceRightsCollection();
				}

				// Uses toJSONArray, while entries and custom operations use toJSONArray2. The key
				// is always present, possibly as an empty array.
				formObject.put("serviceRights", serviceRightsCollection.toJSONArray());

				formList.put(formObject);
			}            
        }
        
        return formList;
    }
    
	/// <summary>
	/// 通过formopt赋值serviceRightsCollection
	/// </summary>
	/// <param name="coll">每个formopt相关的service键值。</param>
	/// <param name="formKey">formKey窗体键。</param>
	private void setColl_formopt(MetaServiceRightsCollection coll, String formKey) {
		// Adds fixed MetaServiceRights entries chosen by exact form key: five for "Test", three
		// for "Test4gzw", one for "TestView", none otherwise. Two of the "Test" entries share key
		// Test_sid004 with different refOperation values.
		if (formKey.equals("Test")) 
		{
            MetaServiceRights sr = new MetaServiceRights();
            sr.setKey("Test_Save001");
            sr.setRefOperation("Save");
            MetaServiceRights sr2 = new MetaServiceRights();
            sr2.setKey("Test_Save002");
            sr2.setRefOperation("Save");
            MetaServiceRights sr3 = new MetaServiceRights();
            sr3.setKey("Test_Delete003");
            sr3.setRefOperation("Delete");
            MetaServiceRights sr4 = new MetaServiceRights();
            sr4.setKey("Test_sid004");
            sr4.setRefOperation("Edit");            
            MetaServiceRights sr5 = new MetaServiceRights();
            sr5.setKey("Test_sid004");
            sr5.setRefOperation("New");
            
            coll.add(sr);
            coll.add(sr2);
            coll.add(sr3);
            coll.add(sr4);
            coll.add(sr5);
        } 
		else if (formKey.equals("Test4gzw")) 
        {
            MetaServiceRights sr = new MetaServiceRights();
            sr.setKey("Test4gzw_Save001");
            sr.setRefOperation("SaveGZW");
            MetaServiceRights sr2 = new MetaServiceRights();
            sr2.setKey("Test4gzw_Delete002");
            sr2.setRefOperation("DeleteGZW");
            MetaServiceRights sr3 = new MetaServiceRights();
            sr3.setKey("Test4gzw_Add001");
            sr3.setRefOperation("AddNew");
            coll.add(sr);
            coll.add(sr2);
            coll.add(sr3);
        }
		else if (formKey.equals("TestView"))
        {
            MetaServiceRights sr3 = new MetaServiceRights();
            sr3.setKey("TestView_New001");
            sr3.setRefOperation("New");
            coll.add(sr3);
		}
		
		// The printed size counts whatever coll already held before this call, plus what was
		// added.
		System.out.println("formkey:" + formKey + ", coll.size:" + coll.size());
		
	}
	
	/// <summary>
	/// 通过entry赋值serviceRightsCollection
	/// </summary>
	/// <param name="coll">每个entry相关的service键值。</param>
	/// <param name="entryKey">entryKey入口键。</param>
	private void setColl_entry(MetaServiceRightsCollection coll, String entryKey) {
		// Matches the full slash-joined entry path, in the same form loadEntry builds. Both known
		// paths add svceid111 plus one other entry; any other path leaves coll unchanged.
		if (entryKey.equals("Common/System/Operator")) {
			MetaServiceRights sr1 = new MetaServiceRights();
			sr1.setKey("svceid111");
			sr1.setRefOperation("refOper111");
			MetaServiceRights sr2 = new MetaServiceRights();
			sr2.setKey("svceid222");
			sr2.setRefOperation("refOper222");

			coll.add(sr1);
			coll.add(sr2);
		} else if (entryKey.equals("Common/System/OperatorRightsSet")) {
			MetaServiceRights sr1 = new MetaServiceRights();
			sr1.setKey("svceid111");
			sr1.setRefOperation("refOper111");
			MetaServiceRights sr3 = new MetaServiceRights();
			sr3.setKey("svceid333");
			sr3.setRefOperation("refOper333");

			coll.add(sr1);
			coll.add(sr3);
		}
	}
	
	/// <summary>
	/// 通过customKey赋值serviceRightsCollection
	/// </summary>
	/// <param name="coll">每个custOpt相关的service键值。</param>
	/// <param name="custOptKey">custOpt键值，groupkey,optionkey。</param>
	private void setColl_cust(MetaServiceRightsCollection coll, String custOptKey) {
		// custOptKey uses the "groupKey,operationKey" form that loadCustomList builds for
		// customBindingServices. The three known keys add three, two and two entries; any other
		// key adds nothing.
		if (custOptKey.equals("groupkey1,optkey1")) 
		{
            MetaServiceRights sr = new MetaServiceRights();
            sr.setKey("group1/oper1/001");
            sr.setRefOperation("refoptkey001");
            MetaServiceRights sr2 = new MetaServiceRights();
            sr2.setKey("group1/oper1/002");
            sr2.setRefOperation("refoptkey001");
            MetaServiceRights sr3 = new MetaServiceRights();
            sr3.setKey("group1/oper1/003");
            sr3.setRefOperation("refoptkey001");            
            coll.add(sr);
            coll.add(sr2);
            coll.add(sr3);
        }
        else if (custOptKey.equals("groupkey1,optkey2")) 
        {
            MetaServiceRights sr = new MetaServiceRights();
            sr.setKey("group1/oper2/001");
            sr.setRefOperation("refoptkey002");
            MetaServiceRights sr2 = new MetaServiceRights();
            sr2.setKey("group1/oper2/002");
            sr2.setRefOperation("refoptkey002");
            coll.add(sr);
            coll.add(sr2);
        }
        else if (custOptKey.equals("group2,operation1"))
        {
            MetaServiceRights sr = new MetaServiceRights();
            sr.setKey("group2/operation1/001");
            sr.setRefOperation("operation1");
            MetaServiceRights sr2 = new MetaServiceRights();
            sr2.setKey("group2/operation1/002");
            sr2.setRefOperation("operation1");
            coll.add(sr);
            coll.add(sr2);
        }
		
	}
	
	/**
	 * Returns an empty array when the factory has no custom permission. Otherwise it emits one
	 * object per group, each with an "items" array holding one object per operation.
	 */
	private JSONArray loadCustomList(VE ve) throws Throwable{
	    JSONArray customList = new JSONArray();
	    IMetaFactory metaFactory = ve.getMetaFactory();
	    	    
	    LinkedList groups = new LinkedList();
	    MetaCustomPermission custom = metaFactory.getCustomPermission();
	    if (custom == null){
	        return customList;
	    }
	    
	    // Children are cast to MetaGroup, and a group's children to MetaOperation. Any other child
	    // type throws ClassCastException and aborts the whole command.
	    custom.getChildMetaObjects(groups);
	    for(Object obj : groups){
	        JSONObject group = new JSONObject();
	        
	        MetaGroup metaGroup = (MetaGroup) obj;
	        String key = metaGroup.getKey();
	        LinkedList operations = new LinkedList();
		       
	        metaGroup.getChildMetaObjects(operations);
	        group.put("key", key);
	        group.put("caption", metaGroup.getCaption());
	        
	        JSONArray items = new JSONArray();
	        for(Object obj2 : operations){
	            MetaOperation metaOperation = (MetaOperation) obj2;
	            String optKey = metaOperation.getKey();
	            
	            JSONObject operation = new JSONObject();
	            operation.put("key", optKey);
	            operation.put("caption", metaOperation.getCaption());

				MetaServiceRightsCollection serviceRightsCollection = new MetaServiceRightsCollection();
				
				// This assignment replaces the fresh collection with the operation's own, which
				// may be null. In that case, as when it is empty, the operation gets no
				// serviceRights key and no cache entry.
				serviceRightsCollection = metaOperation.getServiceRightsCollection();
				
				if (serviceRightsCollection != null && !serviceRightsCollection.isEmpty()) {
					operation.put("serviceRights", serviceRightsCollection.toJSONArray2());
					
					ServiceRights sr = new ServiceRights();
					// Each MetaServiceRights key becomes one service ID of the operation.
					for (MetaServiceRights entry : serviceRightsCollection) {
						sr.addServiceID(entry.getKey());
					}
					
					if (sr.getServiceIDs() != null && !sr.getServiceIDs().isEmpty()) {
						// Group "group2" with operation "operation1" is cached under
						// "group2,operation1".
						String custOptKey = key + "," + optKey;
						BindingServiceIDsCache.customBindingServices.put(custOptKey, sr);						
					}					
				}				            
	            
	            items.put(operation);
	        }
	        
	        group.put("items", items);
	        
	        customList.put(group);
	    }
	    
	    return customList;
	}

    /// <summary>
    /// 将表单各操作绑定的服务ID写入formopt缓存
    /// </summary>
    /// <param name="metaForm">表单元数据，为空时不处理。</param>
    /// <param name="serviceRightColl">未使用。</param>
    private void setCacheFormOptBinding(MetaForm metaForm,MetaServiceRightsCollection serviceRightColl)
    {
        // The serviceRightColl argument plays no part: the rights are always read from metaForm
        // itself.
        if (metaForm == null)
            return;
        
        String formKey = metaForm.getKey();

        // IDs are grouped by form key plus refOperation. For form F with rights A and B both
        // referring to Save, A creates a ServiceRights under "F,Save" and B is added to it through
        // addServiceID with the "FormOpt" tag.
        MetaServiceRightsCollection serviceRightsCollection = metaForm.getServiceRightsCollection();
        LinkedList sets = new LinkedList();
        if(serviceRightsCollection != null) {
            if (serviceRightsCollection.size() > 0) {
                serviceRightsCollection.getChildMetaObjects(sets);
                
                for (MetaServiceRights entry : (LinkedList<MetaServiceRights>) sets) {
                    String refOpt = entry.getRefOperation();
                    String formOptKey = formKey + "," + refOpt;
                    String serviceID = entry.getKey();
                    
                    // A key that is already cached, for example from an earlier run, is extended
                    // rather than replaced.
                    if (BindingServiceIDsCache.formoptBindingServices.containsKey(formOptKey))
                    {
                        BindingServiceIDsCache.addServiceID(formOptKey, serviceID, "FormOpt");
                    }
                    else
                    {
                        ServiceRights sr = new ServiceRights();
                        sr.addServiceID(serviceID);
                        BindingServiceIDsCache.formoptBindingServices.put(formOptKey, sr);
                    }
                }
            }
        }
    }
	/**
	 * Command name reported for this class.
	 */
	public String getCmd() {
		return "LoadSetRightsList";
	}
	
	public boolean getNeedServiceRight(){
		return true;
	}
}
