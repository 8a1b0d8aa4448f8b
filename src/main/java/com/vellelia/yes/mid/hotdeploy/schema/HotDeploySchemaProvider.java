/*
 * Computes the schema table changes between the old and new factories' data objects for a hot
 * deploy. Objects are matched by key. When a MetaDeploy is given, only objects of its projects get
 * full diffs, and other objects get rights-only diffs if the deploy includes rights schema. Keys
 * of changed objects with secondary type 3 or 5 are gathered in dictsToMaintain, which
 * getDictsToMaintain returns after getAllTable runs.
 */
package com.vellelia.yes.mid.hotdeploy.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.deploy.MetaDeploy;
import com.vellelia.yigo.meta.deploy.MetaDeployProject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HotDeploySchemaProvider implements ISchemaProvider {

	private IMetaFactory oldMetafactory;
	
	private IMetaFactory newMetafactory;
	
	private MetaDeploy deploy;
	
	/**
	 * Project keys taken from the deploy; it stays null without a deploy, and then needDeploy
	 * treats every object as deployed.
	 */
	private HashSet<String> deployedMap;
	
	/**
	 * Filled by getAllTable and never cleared, so repeated calls add to the same set.
	 */
	private HashSet<String> dictsToMaintain = new HashSet<>();
	
	public HotDeploySchemaProvider(IMetaFactory oldMetafactory,IMetaFactory newMetafactory,MetaDeploy deploy) {
		this.oldMetafactory = oldMetafactory;
		this.newMetafactory = newMetafactory;
		this.deploy = deploy;
		if(deploy!=null) {
			this.deployedMap = new HashSet<>(); 
			for(MetaDeployProject p : deploy.getProjects()) {
				this.deployedMap.add(p.getKey());
			}
		}
	}
	
	@Override
	public boolean needDeploy(MetaDataObject dataObject) {
		// True with no deploy or for an object without a project; otherwise true only if the
		// object's project key is in the deploy.
		if(deployedMap == null) {
			return true;
		}
		IMetaProject project = dataObject.getProject();
		if(project!=null) {
			String projectKey = project.getKey();
			return deployedMap.contains(projectKey);
		}
		return true;
	}
	
	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		List<MetaSchemaTable>  allSchemaTables = new LinkedList<>();
		MetaDataObjectList oldDblist = oldMetafactory.getDataObjectList();
		MetaDataObjectList newDblist = newMetafactory.getDataObjectList();
		List<MetaSchemaTable> tables = null;
		for(MetaDataObjectProfile profile : newDblist) {										
			tables = null;
			MetaDataObject newDatatbale = profile.getDataObject();
			
			// A key missing from the old list leaves oldDatatable null, so compareAndGet receives
			// null for that object.
			MetaDataObjectProfile oldProfile = oldDblist.get(profile.getKey());	
			
			MetaDataObject oldDatatable = null;
			if(oldProfile != null) {
				oldDatatable = oldProfile.getDataObject();
			}
						
			// Objects outside the deploy get a rights-only diff (true) when the deploy includes
			// rights schema, and no tables otherwise; all other objects get a full diff (false).
			if(this.deploy!=null && !needDeploy(newDatatbale)) { // 如果不是发布的,只处理权限
				if(this.deploy!=null && this.deploy.isIncludedRightsSchema()){
					tables = newDatatbale.compareAndGet(oldDatatable,true);									
				}
			}else {
				tables = newDatatbale.compareAndGet(oldDatatable,false);
			}						
						
			// Any non-empty result is added.
			if(tables != null && tables.size() > 0) {
				allSchemaTables.addAll(tables);
				
				if(this.oldMetafactory!=null) {
					// Only objects that produced tables and have secondary type 3 or 5 are
					// recorded.
					if(newDatatbale.getSecondaryType() == 3 ||
							newDatatbale.getSecondaryType() == 5) {
						// 普通单据表增加权限版本处理
						this.dictsToMaintain.add(newDatatbale.getKey());
					}
				}
			}						
		}
		
		return allSchemaTables;
	}
	
	/**
	 * The live set is returned, so callers see and can change the provider's own collection.
	 */
	public Set<String> getDictsToMaintain(){
		return dictsToMaintain;
	}
}
