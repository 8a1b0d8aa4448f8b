/*
 * Collects the schema tables that should exist in the database by walking every data object known
 * to the context's meta factory. A deploy description, when given, is reduced at construction to a
 * set of project keys. Objects whose project is in that set contribute all their tables. Other
 * objects contribute only their dictionary tables, and only when the deploy includes the rights
 * schema. Without a deploy, every object contributes all its tables.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.deploy.MetaDeploy;
import com.vellelia.yigo.meta.deploy.MetaDeployProject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DefaultSchemaProvider implements ISchemaProvider {
	private DefaultContext context = null;
	private MetaDeploy deploy = null;
	/**
	 * Null exactly when no deploy was given; needDeploy then treats every object as deployed.
	 */
	private HashSet<String> deployedMap = null;

	public DefaultSchemaProvider(DefaultContext context, MetaDeploy deploy) {
		this.context = context;
		this.deploy = deploy;
		if (deploy != null) {
			deployedMap = new HashSet<String>();
			for (MetaDeployProject deployProject : deploy.getProjects()) {
				deployedMap.add(deployProject.getKey());
			}
		}
	}
	
	/**
	 * True when there is no deploy set, when the object has no project, or when the project's key
	 * is among the deployed projects.
	 */
	@Override
	public boolean needDeploy(MetaDataObject dataObject) {
		if (deployedMap == null) {
			return true;
		}
		IMetaProject project = dataObject.getProject();
		if (project != null) {
			String projectKey = project.getKey();
			return deployedMap.contains(projectKey);
		}
		// An object with no project is always deployed.
		return true;
	}

	public List<MetaSchemaTable> getAllTable() throws Throwable {
		// Tables keep the meta factory's object order, with each object's tables in list order.
		LinkedList<MetaSchemaTable> result = new LinkedList<MetaSchemaTable>();

		IMetaFactory metaFactory = this.context.getVE().getMetaFactory();
		for (MetaDataObjectProfile profile : metaFactory.getDataObjectList()) {
			MetaDataObject dataObject = metaFactory.getDataObject(profile.getKey());
			ArrayList<MetaSchemaTable> tableList = null;
			if (deploy == null) { // 没有部署信息时处理所有表
				tableList = dataObject.getSchemeTableList();
				if (tableList != null) {
					result.addAll(tableList);
				}
			} else {
				 // 如果当前对象不需要部署，则只处理其单据权限表
				if (!this.needDeploy(dataObject)) {
					if (deploy != null && deploy.isIncludedRightsSchema()) {
						tableList = dataObject.getDictSchemeTableList();
						if (tableList != null) {
							result.addAll(tableList);
						}
					}					
				} else { // 需要部署时处理其所有表
					tableList = dataObject.getSchemeTableList();
					if (tableList != null) {
						result.addAll(tableList);
					}	
				}
			}
		}
		return result;
	}

}
