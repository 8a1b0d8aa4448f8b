/*
 * Finds the valid nodes of a process instance, starting from a node and an optional sub-node, and
 * returns them as integer lists keyed by string. validNodes first fills in a missing process key
 * and version from the instance's BPM_Instance row. It then loads either a specific process
 * definition version or the deployed one, and delegates the search to ProcessUtil.getValidSites.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public class GetValidNodesIncludeInline {

	private int nodeID = -1;
	
	/**
	 * -1 is passed through to getValidSites when no constructor sets a sub-node.
	 */
	private int subNodeID = -1;
	
	private String processKey = "";
	
	private long instanceID = -1;
	
	private boolean ignoreDeep = false;
	
	/**
	 * -1 selects the deployed definition instead of a specific version.
	 */
	private int version = -1;
	
	public GetValidNodesIncludeInline(int nodeID, String processKey, long instanceID){
		this.nodeID = nodeID;
		this.processKey = processKey;
		this.instanceID = instanceID;
	}
	
	public GetValidNodesIncludeInline(int nodeID, String processKey, long instanceID, boolean ignoreDeep, int version){
		this.nodeID = nodeID;
		this.processKey = processKey;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
		this.version = version;
	}

	public GetValidNodesIncludeInline(int nodeID, int subNodeID, long instanceID, boolean ignoreDeep) {
		this.nodeID = nodeID;
		this.subNodeID = subNodeID;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
	}
	
	public GetValidNodesIncludeInline(int nodeID, long instanceID, boolean ignoreDeep){
		this.nodeID = nodeID;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
	}

	public Map<String,List<Integer>> validNodes(BPMContext _context) throws Throwable {
		
		// Constructors without a process key leave it empty, so the key and version come from the
		// instance; if that lookup finds nothing, both stay at their defaults.
		if(processKey == null || this.processKey.length() == 0){		
			this.calculateProcessKeyAndVersion(_context, this.instanceID);
		}
		
		MetaProcess metaProcess = null;
		
		if(this.version == -1){
			metaProcess = BPMUtil.getProcessDefinationByDeployKey(_context.getVE(), this.processKey);
		}else{
			metaProcess = BPMUtil.getProcessDefinationBy(_context.getVE(), this.processKey, this.version);
		}
		
		// A definition that cannot be resolved yields null rather than an empty map, so callers
		// must check for null.
		if(metaProcess == null){
			return null;
		}
		
		
		Map<String,List<Integer>> exclude = ProcessUtil.getValidSites(_context, this.nodeID, this.subNodeID, metaProcess, this.instanceID, this.ignoreDeep);
		return exclude;
	}

	private void calculateProcessKeyAndVersion(BPMContext _context, long instanceID) throws Throwable {
		// Non-positive instance IDs skip the lookup, leaving the key empty.
		if(instanceID <= 0){
			return;
		}		
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		IDBManager dbManager = _context.getDBManager();
		try{
			String processKey = dbManager.keyWordEscape("ProcessKey");
			String verID = dbManager.keyWordEscape("VerID");
			String bpmInstance = dbManager.keyWordEscape("BPM_Instance");
			String instanceIDName = dbManager.keyWordEscape("InstanceID");
			StringBuilder builder = new StringBuilder();
			
			builder.append("select ").append(processKey).append(",").append(verID).append(" from ")
				   .append(bpmInstance).append(" where ").append(instanceIDName).append("=?");
			String processSQL = builder.toString();
			ps = _context.getDBManager().preparedQueryStatement(processSQL);
			ps.setLong(1, instanceID);
			rs = ps.executeQuery();
			// Only the first matching row is read; with no row the fields keep their previous
			// values.
			if(rs.next()){
				this.processKey = rs.getString(1);
				this.version = rs.getInt(2);
			}
		}finally{
			if(rs != null){
				rs.close();
			}
			if(ps != null){
				ps.close();
			}
		}
	}
}
