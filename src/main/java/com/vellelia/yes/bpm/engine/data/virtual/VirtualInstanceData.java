/*
 * Holds the per-table views for one instance and one inline node ID. It groups the views for node,
 * step, token, work item, timer, focus, state, direct transition, audit log, transit and
 * participator. The constructor fixes the two keys, and no setter changes them later. Every view
 * starts out null and stays null until its setter is called, so a caller must assign a view before
 * reading it. The holder does no checking between its keys and the keys of the views it is given.
 */
package com.vellelia.yes.bpm.engine.data.virtual;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTAuditRetLog;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTDirectTransition;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTFocusInstance;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTNodeParticipator;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTState;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTStepInfo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTTimerEvent;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTTransitTo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTWorkitemInfo;

public class VirtualInstanceData {

	/**
	 * The -1 defaults are always overwritten, because the only constructor assigns both keys.
	 */
	private Long instanceID = -1L;
	private int inlineNodeID = -1;
	
	/**
	 * The view fields below have no initialiser, so each getter returns null until the matching
	 * setter has run.
	 */
	private VTNode node;
	private VTStepInfo stepInfo;
	private VTToken token;
	
	private VTWorkitemInfo workitemInfo; 
	private VTTimerEvent timerEvent;
	private VTFocusInstance focusInstance;
	private VTState state;
	
	private VTDirectTransition directTransition;
	private VTAuditRetLog auditRetLog;
	private VTTransitTo transitTo;
	private VTNodeParticipator nodeParticipator;
	
	/**
	 * Only the two keys are set here. The table views must be attached later through their
	 * setters.
	 */
	public VirtualInstanceData(Long instanceID, int inlineNodeID) {
		super();
		this.instanceID = instanceID;
		this.inlineNodeID = inlineNodeID;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public VTNode getNode() {
		return node;
	}

	public VTStepInfo getStepInfo() {
		return stepInfo;
	}

	public VTToken getToken() {
		return token;
	}

	public VTWorkitemInfo getWorkitemInfo() {
		return workitemInfo;
	}

	public VTTimerEvent getTimerEvent() {
		return timerEvent;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setNode(VTNode node) {
		this.node = node;
	}

	public void setStepInfo(VTStepInfo stepInfo) {
		this.stepInfo = stepInfo;
	}

	public void setToken(VTToken token) {
		this.token = token;
	}

	public void setWorkitemInfo(VTWorkitemInfo workitemInfo) {
		this.workitemInfo = workitemInfo;
	}

	public void setTimerEvent(VTTimerEvent timerEvent) {
		this.timerEvent = timerEvent;
	}

	public VTFocusInstance getFocusInstance() {
		return focusInstance;
	}

	public void setFocusInstance(VTFocusInstance focusInstance) {
		this.focusInstance = focusInstance;
	}

	public VTState getState() {
		return state;
	}

	public void setState(VTState state) {
		this.state = state;
	}

	public VTDirectTransition getDirectTransition() {
		return directTransition;
	}

	public void setDirectTransition(VTDirectTransition directTransition) {
		this.directTransition = directTransition;
	}

	public VTAuditRetLog getAuditRetLog() {
		return auditRetLog;
	}

	public void setAuditRetLog(VTAuditRetLog auditRetLog) {
		this.auditRetLog = auditRetLog;
	}

	public VTTransitTo getTransitTo() {
		return transitTo;
	}

	public void setTransitTo(VTTransitTo transitTo) {
		this.transitTo = transitTo;
	}

	public VTNodeParticipator getNodeParticipator() {
		return nodeParticipator;
	}

	public void setNodeParticipator(VTNodeParticipator nodeParticipator) {
		this.nodeParticipator = nodeParticipator;
	}
	
}
