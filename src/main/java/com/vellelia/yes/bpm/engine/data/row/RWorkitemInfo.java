/*
 * Keeps one workitem record of a process instance in memory: its node and inline node, workitem
 * and parent workitem ids, transfer parent, form key, count, bound OID and inline parameter.
 * Values arrive either from a JDBC result set in loadNomalColumnData or through setters, most of
 * which call setModified before storing the value. A copy is made by pairing createEmptyRow with
 * copyDataTo, and setOriginKeyValue builds the row key from instanceID followed by workitemID.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

public class RWorkitemInfo extends RollBackRow<RWorkitemInfo> implements VirtualRow {

	// 内嵌节点id
	private int inlineNodeID = -1;

	// 节点id
	private int nodeID;

	// 节点key
	private String nodeKey = "";

	// 节点对应的任务id
	private Long workitemID;

	// 父任务id
	private Long parentWorkitemID;

	// 父任务id4转交
	private Long pWorkitemID4Transfer;

	// 转交
	private int transitTo = -1;

	// OA过来的任务需要回告OAid
	long backsiteWorkitemID = -1L;

	// 任务序号
	private int countID = 0;

	// 节点的表单key
	private String formKey = "";
	
	// 流程绑定的oid
	private long bindOID = -1L;
	
	//参数
	private String inlinePara = null;

	/**
	 * Only the instance id goes to RollBackRow; every other field starts at its declared default,
	 * for example inlineNodeID and transitTo at -1 and countID at 0.
	 */
	public RWorkitemInfo(Long instanceID) {
		super(instanceID);

	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public int getNodeID() {
		return nodeID;
	}
	

	public long getBindOID() {
		return bindOID;
	}

	public void setBindOID(long bindOID) {
		this.setModified();
		this.bindOID = bindOID;
	}

	public void setNodeKey(String nodeKey) {
		this.setModified();
		this.nodeKey = nodeKey;
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public Long getParentWorkitemID() {
		return parentWorkitemID;
	}

	public void setParentWorkitemID(Long parentWorkitemID) {
		this.setModified();
		this.parentWorkitemID = parentWorkitemID;
	}

	public Long getpWrokitemID4Transfer() {
		return pWorkitemID4Transfer;
	}

	public void setpWrokitemID4Transfer(Long wrokitemID4Transfer) {
		this.setModified();
		pWorkitemID4Transfer = wrokitemID4Transfer;
	}

	public int getTransitTo() {
		return transitTo;
	}

	public void setTransitTo(int transitTo) {
		this.setModified();
		this.transitTo = transitTo;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public int getInlineNodeID() {
		return inlineNodeID;
	}

	@Override
	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	public int getCountID() {
		return countID;
	}

	public void setCountID(int countID) {
		this.setModified();
		this.countID = countID;
	}

	@Override
	public void loadNomalColumnData(ResultSet rs) throws Throwable {
		// Fields are assigned directly, not through the setters, so loading makes no setModified
		// calls. JDBC getLong and getInt return 0 for SQL NULL, so a null ParentWorkitemID or
		// PWorkitemID4Transfer becomes 0L rather than null, while getString can leave nodeKey,
		// formKey or inlinePara null. transitTo and backsiteWorkitemID are not read and keep their
		// defaults.
		this.workitemID = rs.getLong("workitemID");
		this.nodeID = rs.getInt("nodeID");
		this.nodeKey = rs.getString("nodeKey");
		this.inlineNodeID = rs.getInt("InlineNodeID");
		this.parentWorkitemID = rs.getLong("ParentWorkitemID");
		this.formKey = rs.getString("formKey");
		this.countID = rs.getInt("CountID");
		this.pWorkitemID4Transfer = rs.getLong("PWorkitemID4Transfer");
		this.bindOID  = rs.getLong("bindOID");
		this.inlinePara = rs.getString("inlinePara");
	}

	@Override
	protected RWorkitemInfo createEmptyRow() {
		return new RWorkitemInfo(this.instanceID);
	}

	@Override
	protected void copyDataTo(RWorkitemInfo dest) {

		// Copying goes through the setters, so dest receives the setModified calls those setters
		// make. transitTo and backsiteWorkitemID are not copied and stay at dest's defaults.
		dest.setInlineNodeID(this.inlineNodeID);
		dest.setNodeID(this.nodeID);
		dest.setNodeKey(this.nodeKey);
		dest.setParentWorkitemID(this.parentWorkitemID);
		dest.setpWrokitemID4Transfer(this.pWorkitemID4Transfer);
		dest.setWorkitemID(this.workitemID);
		dest.setFormKey(this.formKey);
		dest.setCountID(this.countID);
		dest.setBindOID(this.bindOID);
		dest.setInlinePara(this.inlinePara);
		
	}


	@Override
	public void setOriginKeyValue() {
		// The workitemID field is read when this runs, so call it after workitemID is set.
		this.key.put(this.instanceID);
		this.key.put(this.workitemID);

	}

	public long getBacksiteWorkitemID() {
		return backsiteWorkitemID;
	}

	public void setBacksiteWorkitemID(long backsiteWorkitemID) {
		this.backsiteWorkitemID = backsiteWorkitemID;
	}

	public String getInlinePara() {
		return inlinePara;
	}

	public void setInlinePara(String inlinePara) {
		this.inlinePara = inlinePara;
	}


}
