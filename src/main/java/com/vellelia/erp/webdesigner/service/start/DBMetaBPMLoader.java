/*
 * Reads enabled workflow definitions and workflow-to-bill bindings from the bpmn_workflow and
 * bpmn_workflowbind tables and registers them in the meta factory's BPM metadata. load runs the
 * workflow pass before the binding pass. Each workflow row adds a deploy-info entry and a
 * database-backed profile keyed by workflow key and version. Each binding row adds a process map.
 * Both passes register each row's oid with a version cache, and the binding pass also builds the
 * relation table and auto operation for each bill key. The public add and remove methods also work
 * on single entries outside startup.
 */
package com.vellelia.erp.webdesigner.service.start;

import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.erp.webdesigner.service.workflow.WFConstants;
import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.ProcessMapType;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;

public class DBMetaBPMLoader {
	
	public void load(DefaultContext context) throws Throwable {
		loadWorkflows(context);
		loadWorkflowBinds(context);
	}
	
	private void loadWorkflows(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// Rows with enable 0 pass this filter, while the binding query below requires enable=1.
		String querySql = "select oid,workflowkey,name,version,content from bpmn_workflow where nodetype=0 and enable>-1";
		DataTable table = context.getDBManager().execQuery(querySql);
		// Moving the cursor before the first row lets next() visit every row, the first included.
		table.beforeFirst();
		while(table.next()) {
			long oid = table.getLong("oid");
			String workflowKey = table.getString("workflowkey");
			String name = table.getString("name");
			int version = table.getInt("version");
			loadDeployInfo(workflowKey, version, metaFactory);
			loadDBProfile(workflowKey, name, version, table.getString("content"), metaFactory);
			// The oid is passed as a string to the workflow version cache.
			DBMetaService.getWorkflowVesionCacheInstance().initItem(TypeConvertor.toString(oid));
		}
	}
	private void loadWorkflowBinds(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String querySql = "select OID,BindType,BillKey,DynamicBinding,StartCaption,StartAction,"
				+ "WorkflowKey,WorkflowKeyFormula,Perm from bpmn_workflowbind where nodetype=0 and enable=1";
		DataTable table = context.getDBManager().execQuery(querySql);
		table.beforeFirst();
		while(table.next()) {
			long oid = table.getLong("OID");
			// BindType is stored as text and converted to the integer map type here.
			int type = ProcessMapType.parse(table.getString("BindType"));
			// DynamicBinding is read as an int and converted to a boolean.
			boolean bDynamicBinding = TypeConvertor.toBoolean(table.getInt("DynamicBinding"));
			String billKey = table.getString("BillKey");
			loadWorkflowBind(type, billKey, table.getString("WorkflowKey"), table.getString("WorkflowKeyFormula"), 
					bDynamicBinding, table.getString("StartAction"), table.getString("StartCaption"), 
					table.getString("Perm"), metaFactory);	
			DBMetaService.getWorkflowBindVesionCacheInstance().initItem(TypeConvertor.toString(oid));
			// This runs once per binding row, so a bill key bound by several rows is processed
			// once for each of them.
			DBWorkflowUtil.buildBPMRelationTable(billKey, context);
			DBWorkflowUtil.buildAutoOperation(billKey, context);
		}
	}
	
	public void loadDeployInfo(String workflowKey, int version, IMetaFactory metaFactory) throws Throwable {
		MetaProcessDeployInfo deployInfo = new MetaProcessDeployInfo();
		deployInfo.setKey(workflowKey);
		deployInfo.setVersion(version);
		// Deploy info holds key and version, but removeLoadWorkflow removes it by key alone.
		metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection().add(deployInfo);
	}
	
	public void loadDBProfile(String workflowKey, String caption, int version, String xml, IMetaFactory metaFactory) throws Throwable {
		ProcessDefinitionDBProfile dbProfile = new ProcessDefinitionDBProfile();
		dbProfile.setKey(workflowKey);
		dbProfile.setCaption(caption);
		dbProfile.setVersion(version);
		dbProfile.setXml(xml);
		// This is the first project of the solution, or null when the solution has none.
		dbProfile.setProject(getDefaultProject(metaFactory));
		// The key combines workflow key and version, so each version gets its own profile entry.
		String profileKey = WFConstants.getBpmProfileKey(workflowKey, version);
		HashMap<String, ProcessDefinitionProfile> map = metaFactory.getMetaBPM().getProfileMap();
		ProcessDefinitionProfile orgProfile = map.get(profileKey);
		if (orgProfile != null) {
			// When the existing entry is itself a database profile, its stored original is linked
			// instead, so the file-based profile is carried forward rather than nesting database
			// profiles; that original may be null.
			if (orgProfile instanceof ProcessDefinitionDBProfile) {
				orgProfile = ((ProcessDefinitionDBProfile) orgProfile).getOrgProcessFileProfile();
			}
			dbProfile.setOrgProcessFileProfile(orgProfile);
		}
		
		// Any profile already under this key is replaced.
		map.put(profileKey, dbProfile);
	}
	
	public void loadWorkflowBind(int type, String billKey, String workflowKey, String workflowKeyFormula, 
			boolean bDynamicBinding, String startAction, String startCaption, String xmlPerm,
			IMetaFactory metaFactory) throws Throwable {
		MetaProcessMap processMap = new MetaProcessMap();
		processMap.setType(type);
		processMap.setKey(billKey);
		processMap.setProcessKey(workflowKey);
		processMap.setProcessKeyFormula(workflowKeyFormula);
		processMap.setDynamicBinding(bDynamicBinding);
		processMap.setStartAction(startAction);
		processMap.setStartCaption(startCaption);
		
		// A blank or null permission XML leaves the map without a perm.
		if (!StringUtil.isBlankOrNull(xmlPerm)) {
			MetaBPMLoad load = new MetaBPMLoad(1);
			MetaPerm metaPerm = new MetaPerm();
			MetaUtil.loadMetaObject(xmlPerm, metaPerm, load);
			processMap.setPerm(metaPerm);
		}
		
		metaFactory.getMetaBPM().getMetaProcessMapCollection().add(processMap);
	}
		
	public void removeLoadWorkflow(String workflowKey, int version, IMetaFactory metaFactory) throws Throwable {
		// The profile is removed by key and version, so the same version passed at load time must
		// be given.
		metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection().remove(workflowKey);
		String profileKey = WFConstants.getBpmProfileKey(workflowKey, version);
		metaFactory.getMetaBPM().getProfileMap().remove(profileKey);	
	}
	
	public void removeLoadWorkflowBind(String billKey, IMetaFactory metaFactory) throws Throwable {
		MetaProcessMap find = null;
		// The comparison ignores case, and when several maps share the bill key only the last
		// match is removed.
		for (MetaProcessMap processMap : metaFactory.getMetaBPM().getMetaProcessMapCollection()) {
			if (processMap.getKey().equalsIgnoreCase(billKey)) {
				find = processMap;
			}
		}
		
		if (find != null) {
			metaFactory.getMetaBPM().getMetaProcessMapCollection().remove(find);
		}
	}
	
	public void removeLoadWorkflowBindByProcessKey(String processKey, IMetaFactory metaFactory) throws Throwable {
		MetaProcessMap find = null;
		for (MetaProcessMap processMap : metaFactory.getMetaBPM().getMetaProcessMapCollection()) {
			// As with bill keys, only the last map whose process key matches, ignoring case, is
			// removed.
			if (processMap.getProcessKey().equalsIgnoreCase(processKey)) {
				find = processMap;
			}
		}
		
		if (find != null) {
			metaFactory.getMetaBPM().getMetaProcessMapCollection().remove(find);
		}
	}
	
	private static MetaProject getDefaultProject(IMetaFactory metaFactory) throws Throwable{
		MetaProjectCollection metaProjectList = metaFactory.getSolution().getProjectCollection();
		// An empty project collection yields null.
		if(metaProjectList.size()>0){
			return metaProjectList.get(0).getProject();
		}
		return null;
	}

}
