/*
 * Scans flat canvas resources for the designer. Each profile whose root tag is Paper becomes a
 * MetaFlatCanvasProfile in the shared flatCanvases list and a leaf in the resource tree, while
 * folders become nested ResFold nodes. A key already in that list or in the Cache's flat canvas
 * list is reported to the factory's repeat list, but the canvas is still added.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaFlatCanvasScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

final class ResFlatCanvasScanLoad extends MetaFlatCanvasScanLoad{
	protected final Object getRoot(){
		return this.context;
	}
	
	/**
	 * parentObject must be a ResFold; the returned child fold has the folder url as its resource.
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
			String rootTagName = json.optString("TagName");
			// Null profiles and other root tags are ignored.
			if("Paper".equals(rootTagName)) {
		       	MetaFlatCanvasProfile flatCanvasProfile = new MetaFlatCanvasProfile();
		       	// The attribute names read here are lowercase key and caption; JSON keys are
		       	// case-sensitive, so a file that only has Key yields an empty string from
		       	// optString.
		       	flatCanvasProfile.setKey(json.optString("key"));
		       	flatCanvasProfile.setCaption(json.optString("caption"));
		       	flatCanvasProfile.setProject(this.metaProject);
		       	flatCanvasProfile.setResource(filePath);
		       							
		    	// The canvases gathered in this scan are checked first, then the global Cache.
		    	boolean isDuplicateKey = false;
		    	if(this.flatCanvases.containsKey(flatCanvasProfile.getKey())){
		    		isDuplicateKey = true;
		    	}else{
		    		Cache cache = Cache.getInstance();
		        	isDuplicateKey = cache.getFlatCanvasList().contains(flatCanvasProfile.getKey());
		    	}
				if(isDuplicateKey){//绘图重复key检查
					ResRepeateItem rItem = new ResRepeateItem(flatCanvasProfile.getKey(), flatCanvasProfile.getCaption(), filePath);
					this.factory.repeateList.addRepeateFlatCanvas(rItem);
				}
				
		    	doFind(parentObject, projectPath, filePath, url, flatCanvasProfile);
		    		
				this.flatCanvases.add(flatCanvasProfile);
			}
        }
    }
    
    ResFlatCanvasScanLoad(ResMetaFactory factory, MetaFlatCanvasList holeCellTypeTable, IMetaResolver resolver, MetaProject metaProject, Object context, MetaFlatCanvasList flatCanvases){
    	super(holeCellTypeTable, resolver, metaProject, context, 2);
    	this.factory = factory;
    	this.flatCanvases = flatCanvases;
    }

    protected void doFind(Object parentObject, String projectPath, String filePath, String url, MetaFlatCanvasProfile form){
    	// The leaf item has the canvas key and caption and the file path as its resource.
    	ResItem resItem = new ResItem(form.getKey(), form.getCaption(), 3);
    	resItem.setResource(filePath);
								
		ResFold parentFold = (ResFold)parentObject;
		parentFold.addItem(resItem); //在此处将绘图填入到资源树中
    }
    
    private MetaFlatCanvasList flatCanvases = null;

	private ResMetaFactory factory = null;
}
