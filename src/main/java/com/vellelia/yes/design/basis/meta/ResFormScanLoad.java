/*
 * Scans form resources for the designer. Profiles with root tag Form become MetaFormProfile
 * entries in the shared forms list and leaf items in the resource tree, after a key check against
 * that list and the Cache's form list; a duplicate is reported to the factory's repeat list but
 * still added. Profiles with root tag CellTypeTable are instead loaded in full and merged into the
 * table returned by getCellTypeTable.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.form.dynamic.MetaDynamicCellLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

final class ResFormScanLoad extends MetaFormScanLoad {
	protected final Object getRoot(){
		return this.context;
	}
	
	/**
	 * parentObject must be a ResFold; the new fold is named by the prefix, records the url and is
	 * returned.
	 */
	protected final Object loadFolder(Object parentObject, String prefix, String url) throws Throwable {
		ResFold parentFold = (ResFold)parentObject;
		ResFold childFold = new ResFold(prefix);
        childFold.setResource(url);
        parentFold.addItem(childFold);
        return childFold;
	}
	
    @Override
    public void loadMetaData(Object parentObject, String projectPath, String filePath, String url) throws Exception {
    	JSONObject json = resolver.readProfile(filePath, 0);
        if (json != null){
        	// A null profile or any other tag leaves both the tree and the lists unchanged.
        	String tagName = json.optString("TagName");
        	if("Form".equals(tagName)){
	        	MetaFormProfile formProfile = new MetaFormProfile();

	        	formProfile.setKey(json.optString("Key"));
	        	formProfile.setCaption(json.optString("Caption"));
	        	formProfile.setResource(filePath);

	        	String formType = json.optString("FormType");
	        	// The FormType text is passed to FormType.parse as read; Extend is empty when the
	        	// attribute is absent.
	        	formProfile.setFormType(FormType.parse(formType));
	        	formProfile.setExtend(json.optString("Extend"));
        	
	        	formProfile.setProject(this.metaProject);
	        	
	        	// The key is checked against forms gathered in this scan first, then against the
	        	// global Cache.
	        	boolean isDuplicateKey = false;
	        	if(this.forms.containsKey(formProfile.getKey())){
	        		isDuplicateKey = true;
	        	}else{
	        		Cache cache = Cache.getInstance();
	    	    	isDuplicateKey = cache.getFormList().contains(formProfile.getKey());
	        	}
	        	if(isDuplicateKey){//表单重复key检查
					ResRepeateItem rItem = new ResRepeateItem(formProfile.getKey(), formProfile.getCaption(), filePath);
					this.factory.repeateList.addRepeateForm(rItem);
	        	}
	        	
	        	doFind(parentObject, projectPath, filePath, url, formProfile);

	        	this.forms.add(formProfile);
        	}else if("CellTypeTable".equals(tagName)){
    			MetaDynamicCellLoad celltypeLoad = new MetaDynamicCellLoad(1);
    			// A broken cell type file only prints its stack trace, so the scan goes on with
    			// the next file.
    			try{
    				celltypeLoad.load(resolver, filePath);
    				MetaCellTypeTable teceltypeTable = (MetaCellTypeTable) celltypeLoad.getRootMetaObject();
    				MetaCellTypeTable table = this.getCellTypeTable();
    				// Nothing is merged when the load gives no table or there is no target table.
    				if(teceltypeTable != null && table != null){
    					table.merge(teceltypeTable);
    				}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
        	}
        }	
    }

    
    ResFormScanLoad(ResMetaFactory factory, MetaFormList holeCellTypeTable, IMetaResolver resolver, MetaProject metaProject, Object context, MetaFormList forms){
    	// The second argument to the base constructor is passed as null here.
    	super(holeCellTypeTable, null, resolver, metaProject, context);
    	this.factory = factory;
    	this.forms = forms;
    }


    protected void doFind(Object parentObject, String projectPath, String filePath, String url, MetaFormProfile form){
    	ResItem resItem = new ResItem(form.getKey(), form.getCaption(), 3);
    	resItem.setResource(filePath);
		// Unlike the other leaves, form items also carry the Extend value.
		resItem.setExtend(form.getExtend());

    	ResFold parentFold = (ResFold)parentObject;
    	parentFold.addItem(resItem); //在此处将表单填入到资源树中
    }
    
	private MetaFormList forms = null;
	private ResMetaFactory factory = null;

}
