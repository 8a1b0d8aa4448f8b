/*
 * Runs one process definition inside an owning BPMInstance and keeps its nodes in a NodeSet built
 * from the process metadata. Node lookups, iteration and start-up are delegated to that NodeSet.
 * Step, token, log and log-index IDs come from the owning BPMInstance's instance row, so every
 * virtual instance of that BPMInstance draws from one source. Work item and log rows are written
 * into the owning BPMInstance's data as well. When the flow ends, control passes either to the
 * inline node that embeds it or to the BPMInstance itself.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualInstanceData;
import com.vellelia.yes.bpm.engine.node.ExecDataMap;
import com.vellelia.yes.bpm.engine.node.ExecInline;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecSub;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.bpm.workitem.data.WorkitemDataContainer;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

/**
 * 每个VirtualInstance都会生成一个NodeSet，用于管理自己的节点集合
 *
 */

public class VirtualInstance implements Iterable<ExecNode> {

	private BPMInstance BPMInstance = null;

	private NodeSet nodeSet = null;

	private VirtualInstanceData instanceData = null;

	private ExecInline inlineNode = null;

	private boolean isInlineInstance = false;
	
	private String definationKey = null;

	private int version = -1;
	
	private MetaExpand expand = null;

	private MetaProcess process = null;

	private NodeFactoryProxy nodeFactoryProxy = null;

	/**
	 * The NodeSet is created last and receives this object, so its nodes are bound to this virtual
	 * instance.
	 */
	public VirtualInstance(MetaProcess process, NodeFactoryProxy nodeFactoryProxy, VirtualInstanceData instanceData, BPMInstance BPMInstance) throws Throwable {
		this.instanceData = instanceData;
		this.BPMInstance = BPMInstance;
		this.definationKey = process.getKey();
		this.version = process.getVersion();
		this.expand = process.getExpand();
		this.process = process;
		this.nodeFactoryProxy = nodeFactoryProxy;
		this.nodeSet = new NodeSet(this, process, nodeFactoryProxy);
		
	}
	
	/**
	 * Asks every node in the NodeSet, in iteration order, to make sure its node data exists.
	 */
	public void checkAndCreateNodeData(){
	    
	    for (ExecNode node : this.nodeSet) {
	        node.checkAndCreateNodeData();
        }
	}

	/**
	 * The node data of every node exists once the instance is loaded, so the database manager is
	 * not needed here.
	 */
	public void checkAndCreateNodeData(IDBManager dbManager) {
		checkAndCreateNodeData();
	}

	public MetaNode getMetaNodeByID(int nodeID) {
		return this.process.getNodeByID(nodeID);
	}

	/**
	 * A node of the process built on its own, to be wired in with getProxyNode, putNodeIDMap,
	 * putNodeKeyMap and buildAssistanceNodeMap.
	 */
	public ExecNode createNode(MetaNode metaNode) throws Throwable {
		return this.nodeSet.createNode(metaNode, this.nodeFactoryProxy);
	}

	public INode getProxyNode(ExecNode node) {
		return this.nodeFactoryProxy.getProxyNode(node, this);
	}

	public void putNodeIDMap(int nodeID, ExecNode node) {
		this.nodeSet.putNodeIDMap(nodeID, node);
	}

	public void putNodeKeyMap(String nodeKey, ExecNode node) {
		this.nodeSet.putNodeKeyMap(nodeKey, node);
	}

	public void buildAssistanceNodeMap(ExecNode node) {
		this.nodeSet.buildAssistanceNodeMap(node);
	}

	public void startInstance(BPMContext context) throws Throwable {
		nodeSet.startInstance(context);
	}

	/**
	 * Only sub-process and data-map nodes react to a sync. For any other node type, or a lookup
	 * that returns null, nothing happens.
	 */
	public void syncInstance(BPMContext context, int nodeID, Long instanceID) throws Throwable {
		ExecNode execNode = getNodeByID(nodeID);
		if (execNode instanceof ExecSub) {
			((ExecSub) execNode).sync(context, instanceID);
		} else if (execNode instanceof ExecDataMap) {
			((ExecDataMap) execNode).sync(context, instanceID);
		}
	}

	/**
	 * Each of the four apply methods delegates to the owning BPMInstance's instance data rather
	 * than to this virtual instance.
	 */
	public int applyNewStepID() {
		return BPMInstance.getInstanceData().getInstance().applyNewStepID();
	}

	public int applyNewTokenID() {
		return BPMInstance.getInstanceData().getInstance().applyNewTokenID();
	}

	public int applyNewLogID() {
		return BPMInstance.getInstanceData().getInstance().applyNewLogID();
	}

	public int applyNewLogIndexID() {
		return BPMInstance.getInstanceData().getInstance().applyNewLogIndexID();
	}

	public VirtualInstanceData getInstanceData() {
		return instanceData;
	}

	public long getInstanceID(){
		return BPMInstance.getInstanceID();
	}

	/**
	 * A positive inline node ID sends the end to the embedding inline node; otherwise the whole
	 * BPMInstance ends. setInlineNode must have run before an inline end, or inlineNode is null
	 * here.
	 */
	public void end(BPMContext context) throws Throwable {
		if (this.instanceData.getInlineNodeID() > 0) {
			this.inlineNode.embedInstanceEnd(context);
		} else {
			BPMInstance.end(context);
		}

	}

	public ExecNode getNodeByID(int nodeID) {
		return nodeSet.getNodeByID(nodeID);
	}

	public ExecNode getNodeByKey(String nodeKey) {
		return nodeSet.getNodeByKey(nodeKey);
	}

	public BPMInstance getBPMInstance() {
		return BPMInstance;
	}

	/**
	 * Sets the flag reported by isInlineInstance; end() decides by the inline node ID in the
	 * instance data, not by this flag.
	 */
	public void setInlineNode(ExecInline inlineNode) {
		this.isInlineInstance = true;
		this.inlineNode = inlineNode;
	}

	@Override
	public Iterator<ExecNode> iterator() {
		return this.nodeSet.iterator();
	}

	public String getDefinationKey() {
		return definationKey;
	}

	public int getVersion() {
		return version;
	}

	public MetaExpand getExpand() {
		return expand;
	}

	public WorkitemDataContainer getWorkitemData() {
		return this.BPMInstance.getInstanceData().getWorkitemData();
	}

	/**
	 * Adds the work item to the container, copies it into a new log row with fresh log and
	 * log-index IDs, and stores that log ID back on the work item.
	 */
	public RLog addNewWorkitemDataAndCreateLog(RWorkitem workitemData){
		this.getWorkitemData().addNewWorkitemData(workitemData);
		RLog logData = getBPMInstance().getInstanceData().getLog().copyDataFromWorkitem(workitemData, this.applyNewLogID(), this
				.applyNewLogIndexID());
		workitemData.setLogID(logData.getLogID());
		return logData;
	}
	
	/**
	 * Unlike addNewWorkitemDataAndCreateLog, the work item is not added to the container. The log
	 * row is forced to work item state 2, and the work item's log ID changes only when
	 * updateWorkitem is true.
	 */
	public RLog createLogAndUpdateWorkitemState(RWorkitem workitemData, boolean updateWorkitem) {
		RLog logData = getBPMInstance().getInstanceData().getLog().copyDataFromWorkitem(workitemData, this.applyNewLogID(), this
		.applyNewLogIndexID());
		logData.setWorkitemState(2);
		if(updateWorkitem){
			workitemData.setLogID(logData.getLogID());
		}
		return logData;
	}
	
	/**
	 * A null work item returns null before any log ID is drawn.
	 */
	public RLog createLogForWorkitem(RWorkitem workitem) throws Throwable {
	    if(workitem == null){
	        return null;
	    }
		RLog logData = getBPMInstance().getInstanceData().getLog().copyDataFromWorkitem(workitem, this.applyNewLogID(), this.applyNewLogIndexID());
		workitem.setLogID(logData.getLogID());
		return logData;
	}

	public boolean isInlineInstance() {
		return isInlineInstance;
	}

    public MetaEnd getEndNode() {
        return this.nodeSet.getEndNode();
    }

    public MetaBegin getBeginNode() {
        return this.nodeSet.getBeginNode();
    }
}
