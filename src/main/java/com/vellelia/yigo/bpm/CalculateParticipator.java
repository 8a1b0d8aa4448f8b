/*
 * Computes the participants of one node in a process definition for the document in context, given
 * a process key, a node ID and an optional version. It first looks up the document's instance
 * state in BPM_Instance: by the main table's instance ID column when that value is positive, or by
 * document OID when the value is missing or negative. States 2, 3 and 4 return null. It then
 * resolves the definition by version when verID is positive, or by deploy key otherwise, and only
 * a user task node yields a participant list.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class CalculateParticipator {
	
	/**
	 * Without a version, verID stays -1, so calculateParticipator uses the deployed definition.
	 */
	public CalculateParticipator(String processKey, int nodeID) {
		this.processKey = processKey;
		this.nodeID = nodeID;
	}
	
	public CalculateParticipator(String processKey, int nodeID, int verID) {
		this.processKey = processKey;
		this.nodeID = nodeID;
		this.verID = verID;
	}
	
	private String processKey = "";
	
	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}
	
	public String getProcessKey() {
		return this.processKey;
	}
	
	private int nodeID = -1;
	
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}
	
	public int getNodeID() {
		return this.nodeID;
	}
	
	private int verID = -1;
	
	public void setVerID(int verID) {
		this.verID = verID;
	}
	
	public int getVerID() {
		return this.verID;
	}
	
	
	public List<ParticipatorData> calculateParticipator(DefaultContext context) throws Throwable {
		ResultSet rs = null;
		PreparedStatement ps = null;
		List<ParticipatorData> list = null;
		
		Document doc = context.getDocument();
		if (doc == null) return null;
		
		MetaTable mt = doc.getMetaDataObject().getMainTable();
		if (mt == null) return null;
		
		MetaColumn mc = mt.getINSTANCEIDColumn();
		// -1 stands for no instance ID, and a null column value is mapped to it as well.
		Long instanceID = -1L;
		Integer state = -1;
		
		if (mc != null) {
			instanceID = (Long) doc.get(mt.getKey()).getObject(0, mc.getKey());
			
			if (instanceID == null) instanceID = -1L;
			if (instanceID > 0) {
				String sql = "select instanceState from BPM_Instance where instanceID=?";
		
				try {
					ps = context.getDBManager().preparedQueryStatement(sql);
					ps.setLong(1, instanceID);
			
					rs = ps.executeQuery();
			
					// With no matching row, state stays -1 and participants are still calculated.
					if (rs.next()) {
						state = rs.getInt(1);
					}
				
					// 实例状态为2、3、4时不再计算参与者
					if (state == 2 || state == 3 || state == 4) {
						return null;
					}
				} finally {
					if (rs != null) rs.close();
					if (ps != null) ps.close();
				}
			}
		}
		
		// An instance ID of exactly 0 matches neither lookup, so no state check happens.
		if (instanceID < 0) {
			String sql = "select instanceState from BPM_Instance where OID=?";
			
			try {
				ps = context.getDBManager().preparedQueryStatement(sql);
				ps.setLong(1, doc.getOID());
		
				rs = ps.executeQuery();
		
				if (rs.next()) {
					state = rs.getInt(1);
				}
			
				if (state == 2 || state == 3 || state == 4) {
					return null;
				}
			} finally {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
			}
		}
	
		// This check comes after the state queries, so those queries run even without a process
		// key.
		if (this.processKey == null || this.processKey.length() == 0) return null;
		
		MetaProcess mp = null;
		
		// For example, verID 3 loads version 3 of the key, while the default -1 loads the deployed
		// definition.
		if (this.verID > 0) {
			mp = BPMUtil.getProcessDefinationBy(context.getVE(), this.processKey, this.verID);
		} else {
			mp = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), this.processKey);
		}
		
		if (mp == null) return null;
		
		MetaNode node = BPMUtil.getNode(context.getVE(), mp, this.nodeID);
		// Any other node type leaves list null, so the caller gets null just as it does on the
		// early exits.
		if (node instanceof MetaUserTask) {
			list = PPUtil.calculateParticpator(((MetaUserTask)node).getParticipatorCollection(), new BPMContext(context));
		}
		
		return list;
	}
}
