/*
 * Scans a project's business diagram resources for the designer. Each profile whose root tag is
 * BusinessDiagram becomes a MetaBusinessDiagramProfile, goes into a per-project sub-list of the
 * shared diagrams list, and appears as a leaf ResItem in the resource tree, while folders become
 * nested ResFold nodes. A key already present in the diagrams list or in the Cache's business
 * diagram list is reported to the factory's repeat list, but the diagram is still added.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaBusinessDiagramScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramList;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramProfile;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

final class ResBusinessDiagramScanLoad extends MetaBusinessDiagramScanLoad{
	protected final Object getRoot(){
		return this.context;
	}

	/**
	 * parentObject must be a ResFold; the new fold takes the prefix as its name and the folder url
	 * as its resource, and is returned.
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
        // A null profile, or one whose TagName is not BusinessDiagram, is skipped without error.
        if (json != null){
			String rootTagName = json.optString("TagName");
			if("BusinessDiagram".equals(rootTagName)) {
		       	MetaBusinessDiagramProfile diagramProfile = new MetaBusinessDiagramProfile();
				diagramProfile.setKey(json.optString("Key"));
				diagramProfile.setCaption(json.optString("Caption"));

				String targetKey = this.metaProject.getKey();
				diagramProfile.setProject(this.metaProject);
				diagramProfile.setResource(filePath);

				// Sub-lists are keyed by the project key, so all diagrams of one project share one
				// sub-list; a new one is made on first use.
				MetaBusinessDiagramSubList  list = this.diagrams.get(targetKey);
				if(list == null){
					list = new MetaBusinessDiagramSubList();
					list.setKey(targetKey);
				}
				// The key is checked first against the diagrams gathered so far, then against the
				// global Cache, so a clash with either counts as a duplicate.
				boolean isDuplicateKey = false;
				if(diagrams.containsKey(diagramProfile.getKey())){
		    		isDuplicateKey = true;
		    	}else{
		    		Cache cache = Cache.getInstance();
		    		isDuplicateKey = cache.getBusinessDiagramList().contains(diagramProfile.getKey());
		    	}
				if(isDuplicateKey){//业务图重复key检查
					ResRepeateItem rItem = new ResRepeateItem(diagramProfile.getKey(),
							diagramProfile.getCaption(),
							filePath);
					this.factory.repeateList.addRepeateBusinessDiagram(rItem);
				}

		    	// The tree entry is added even when the key is a duplicate.
		    	doFind(parentObject, projectPath, filePath, url, diagramProfile);

				list.add(diagramProfile);
				diagrams.add(list);
			}
        }
    }

    ResBusinessDiagramScanLoad (ResMetaFactory factory,
                                MetaBusinessDiagramList holeCellTypeTable,
                                IMetaResolver resolver,
                                MetaProject metaProject,
                                Object context,
                                MetaBusinessDiagramList diagrams){
    	super(holeCellTypeTable, resolver, metaProject, context);
    	this.factory = factory;
    	this.diagrams = diagrams;
    }

    protected void doFind(Object parentObject, String projectPath, String filePath, String url, MetaBusinessDiagramProfile diagramProfile){
    	// The leaf carries the diagram's key and caption and points at its profile file.
    	ResItem resItem = new ResItem(diagramProfile.getKey(), diagramProfile.getCaption(), 3);
    	resItem.setResource(filePath);
								
		ResFold parentFold = (ResFold)parentObject;
		parentFold.addItem(resItem);
    }
    
    private MetaBusinessDiagramList diagrams = null;

	private ResMetaFactory factory = null;
}
