/*
 * Finds the valid nodes for a position in a process instance. validNodes first resolves the
 * process definition, filling in key and version from the BPM_Instance row when no key was given.
 * With the version still -1 it looks the definition up by key alone, and otherwise by key and
 * version. It then passes node, sub-node, instance and ignoreDeep to ProcessUtil.getValidSites,
 * and returns null when no definition is found.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public class GetValidNodesIncludeInline {
	/**
	 * -1 and the empty string mark unset fields, so constructors without a key leave validNodes to
	 * derive it from instanceID.
	 */
	private int nodeID = -1;
	private int subNodeID = -1;
	private String processKey = "";
	private long instanceID = -1L;
	private boolean ignoreDeep = false;
	private int version = -1;

	public GetValidNodesIncludeInline(int nodeID, String processKey, long instanceID) {
		this.nodeID = nodeID;
		this.processKey = processKey;
		this.instanceID = instanceID;
	}

	public GetValidNodesIncludeInline(int nodeID, String processKey, long instanceID, boolean ignoreDeep, int version) {
		this.nodeID = nodeID;
		this.processKey = processKey;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
		this.version = version;
	}

	/**
	 * Both processKey and version stay unset here, so validNodes must derive them from instanceID.
	 */
	public GetValidNodesIncludeInline(int nodeID, int subNodeID, long instanceID, boolean ignoreDeep) {
		this.nodeID = nodeID;
		this.subNodeID = subNodeID;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
	}

	public GetValidNodesIncludeInline(int nodeID, long instanceID, boolean ignoreDeep) {
		this.nodeID = nodeID;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
	}

	public Map<String, List<Integer>> validNodes(BPMContext bpmContext) throws Throwable {
		if (processKey == null || processKey.length() == 0) {
			// When the instance row is found, this also overwrites a version passed to a
			// constructor.
			this.calculateProcessKeyAndVersion(bpmContext, this.instanceID);
		}
		MetaProcess mpd = null;
		if (this.version == -1) {
			mpd = BPMUtil.getProcessDefinationByDeployKey(bpmContext.getVE(), processKey);
		} else {
			mpd = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), processKey, version);
		}
		if (mpd == null) {
			return null;
		}
		return ProcessUtil.getValidSites(bpmContext, this.nodeID, this.subNodeID, mpd, this.instanceID, ignoreDeep);
	}

	private void calculateProcessKeyAndVersion(BPMContext bpmContext, long instanceID) throws Throwable {
		// A zero or negative ID leaves key and version untouched.
		if (instanceID <= 0) {
			return;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = bpmContext.getDBManager().preparedQueryStatement("select ProcessKey,verID from BPM_Instance where instanceID=?");
			// The ID is bound directly on the JDBC statement instead of through PSArgs, and the
			// query runs through stmt.executeQuery.
			stmt.setLong(1, instanceID);
			rs = stmt.executeQuery();
			// When the instance has no row, the fields keep their earlier values.
			if (rs.next()) {
				this.processKey = rs.getString(1);
				this.version = rs.getInt(2);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
