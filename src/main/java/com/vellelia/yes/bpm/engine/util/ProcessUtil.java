/*
 * Walks process definition graphs for the nodes a flow may return to and the nodes before or after
 * a given node. reverse builds one backward link per node on a pruned clone, and the list form of
 * getValidSites follows those links. getValidSites2, getSubsequences and getPresequences instead
 * search level by level, backwards through getPreNodesById or forwards through transitions, with a
 * TreeSet per level. deleteAuditLog runs the forward search to clear audit return log rows of
 * later user tasks.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTAuditRetLog;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.gop.bpm.participator.process.ProcessFactory;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaAdministratorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;

/*
 *找出有效的起草人跳转节点
 */
public class ProcessUtil {
	
	/**
	 * Maps each node ID of a pruned clone to a TLink whose sourceID is the entered node, targetID
	 * the node it came from, and ifStop whether the entered node is a stop node. A node with
	 * several incoming transitions keeps only the last one met, and a null process gives null.
	 */
	private static HashMap<Integer, TLink> reverse(BPMContext _context, MetaProcess process) throws Throwable{
		if(process == null)
			return null;
		
		MetaProcess tmpProcess = (MetaProcess) process.clone();
		ArrayList<String> IDList = new ArrayList<String>();
		ArrayList<String> TargetList = new ArrayList<String>();
		Iterator<MetaNode> it = tmpProcess.iterator();
		String beginNodeKey = "Begin1";
		
		while(it.hasNext()){
			MetaNode node = it.next();
			if(node instanceof MetaBegin)
				beginNodeKey = node.getKey();
			
			MetaTransition subTrack = null;
			Iterator<MetaTransition> metaIt = node.getTransitionCollection().iterator();
			while(metaIt.hasNext()){
				MetaTransition metaTransition = metaIt.next();
				// A sequence flow from an audit node whose condition is the text false is removed,
				// not counted. If an audit node has several such flows, only the last is removed.
				if(metaTransition instanceof MetaSequenceFlow && node instanceof MetaAudit && ((MetaSequenceFlow)metaTransition).getCondition().equalsIgnoreCase("false"))
					subTrack = metaTransition;
				else{
					IDList.add(node.getKey());
					TargetList.add(metaTransition.getTargetNodeKey());
				}					
			}
			
			if(subTrack != null)
				node.getTransitionCollection().remove(subTrack);
		}
		
		// removeAll drops every occurrence of each target key, leaving sources with no counted
		// incoming transition. For example, sources [Begin1, A, B] with targets [A, B, C] leave
		// [Begin1].
		IDList.removeAll(TargetList);
		for(String ID: IDList){
			// These sources are removed in a single pass. The begin key is tested with !=, which
			// compares string references.
			if(ID != beginNodeKey)
				tmpProcess.remove(ID);
			else
				continue;
		}
		
		HashMap<Integer, TLink> links = new HashMap<>();
		it = tmpProcess.iterator();
		while(it.hasNext()){
			MetaNode node = it.next();
			Iterator<MetaTransition> metaIt = node.getTransitionCollection().iterator();
			while(metaIt.hasNext()){
				MetaTransition metaTransition = metaIt.next();
				MetaNode target = tmpProcess.get(metaTransition.getTargetNodeKey());
				// The arguments fill (sourceID, transactionID, targetID, targetType), so the link
				// is stored under the entered node and points back at the current one.
				TLink link = new TLink(target.getID(), metaTransition.getID(), node.getID(), node.getNodeType());
				if(target.getStop())
					link.setIfstop(true);
				links.put(link.getSourceID(), link);
			}
		}
		return links;
	}
	
	/**
	 * Whether the operator is one of the process administrators of the process of that key and
	 * version: the administrators of its definition resolved to operator IDs.
	 */
	public static boolean isProcessAdministrator(BPMContext _context, long operatorID, String processKey, int verID) throws Throwable {
		MetaProcess process = BPMUtil.getProcessDefinationBy(_context.getVE(), processKey, verID);
		MetaAdministratorCollection administrators = process == null ? null : process.getAdministratorCollection();
		if (administrators == null) {
			return false;
		}
		for (Administrator administrator : administrators) {
			// Each administrator is resolved by the processor ProcessFactory returns for it; the
			// first ID list holding the operator ends the search.
			List<Long> ids = ProcessFactory.getProcess(administrator).process(_context, administrator);
			if (ids != null && ids.contains(operatorID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The nodes a drafter may be sent back to from nodeID in the deployed process of that key: the
	 * links of reverse() are followed back from nodeID to the begin node, no further than a node
	 * marked stop, and the user tasks and the begin node on the way are kept, nearest first.
	 */
	public static List<Integer> getValidSites(BPMContext _context, Integer nodeID, String processKey) throws Throwable {
		MetaProcess process = BPMUtil.getProcessDefinationByDeployKey(_context.getVE(), processKey);
		HashMap<Integer, TLink> links = reverse(_context, process);
		List<Integer> IDList = new ArrayList<Integer>();
		List<Integer> passed = new ArrayList<Integer>();
		TLink link = links == null ? null : links.get(nodeID);
		// passed stops cycles, and a null links map yields an empty list. For
		// Begin(1)→Task(2)→Audit(3)→Task(4) from node 4, the walk passes 3 (an audit, not kept),
		// then 2 and 1, giving [2, 1].
		while (link != null && !passed.contains(link.getTargetID())) {
			int preID = link.getTargetID();
			passed.add(preID);
			MetaNode pre = process.getNodeByID(preID);
			if (pre instanceof MetaUserTask || pre instanceof MetaBegin)
				IDList.add(preID);
			link = links.get(preID);
			// The next link's stop flag belongs to preID itself, so a stop node is still returned
			// but nothing before it is.
			if (link != null && link.ifStop())
				break;
		}
		return IDList;
	}

	/**
	 * getSubsequences on the deployed process of that key.
	 */
	public static List<Integer> getSubsequences(BPMContext _context, Integer nodeID, String processKey) throws Throwable {
		return getSubsequences(_context, nodeID, BPMUtil.getProcessDefinationByDeployKey(_context.getVE(), processKey));
	}

	/**
	 * Gathers predecessors of nodeID breadth first, recording a stop node but not searching past
	 * it. It keeps user tasks and the begin node, limited to nodes no deeper than the start node
	 * unless hasMore is set. When instanceID is not -1, it narrows them to nodes with a workitem
	 * row. A missing process or start node gives null.
	 */
	public static List<Integer> getValidSites2(BPMContext _context, Integer nodeID, MetaProcess process, long instanceID, boolean hasMore) throws Throwable {
		List<Integer> completeIncludeIDs = new ArrayList<Integer>();
		TreeSet<MetaNode> tree = new TreeSet<MetaNode>();
		TreeSet<MetaNode> tree2 = new TreeSet<MetaNode>();
		if(process == null)
			return null;
		
		MetaNode startNode = process.getNodeByID(nodeID);
		if(startNode == null)
			return null;
		tree.add(startNode);
		while(tree.size() > 0){
			for(MetaNode node: tree){
				ArrayList<Integer> preIDlist = process.getPreNodesById(node.getID());
				if(preIDlist != null){
					MetaNode nd = null;
					for(Integer nodeid: preIDlist){
						nd = process.getNodeByID(nodeid);
						// completeIncludeIDs keeps a node from being queued twice, so cycles end.
						// It is in discovery order and holds the start node only when a cycle
						// returns to it.
						if(!completeIncludeIDs.contains(nodeid)){
							completeIncludeIDs.add(nodeid);
							if(!nd.getStop())
								tree2.add(nd);	
						}						
					}
				}
				
			}
			tree.clear();
			tree.addAll(tree2);
			tree2.clear();
		}		
		
		List<Integer> IDList  = new ArrayList<Integer>();
		// With hasMore false and the start node at depth 3, a user task at depth 4 is dropped and
		// one at depth 3 kept.
		int showImgType = startNode.getDeep();
		int beginID = -1;
		for(Integer id: completeIncludeIDs){
			MetaNode node = process.getNodeByID(id);
			if(node instanceof MetaBegin)
				beginID = id; 
			if(!(node instanceof MetaUserTask || node instanceof MetaBegin)|| IDList.contains(id))
				continue;
			else{
				int deep = node.getDeep();
				if((!hasMore && deep <= showImgType)){
					IDList.add(id);
				}else{
					if(hasMore)
						IDList.add(id);
				}
			}
		}

		/*如果存在workitem，则按照Workitemlist 去交集*/
		if(instanceID != -1){
			// Node IDs of all workitem rows of the instance; retainAll keeps IDList's order.
			String sql = "select nodeid from BPM_WorkitemInfo where InstanceID=?";
			PreparedStatement stmt = null;
			ResultSet rs = null;
			List<Integer> list = new ArrayList<Integer>();
			try{
				stmt = _context.getDBManager().preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addLongArg(instanceID);
				rs = _context.getDBManager().executeQuery(stmt, sql, args);
				while(rs.next())
					list.add(rs.getInt(1));
			}finally{
				if(rs != null)
					rs.close();
				if(stmt != null)
					stmt.close();
			}
			IDList.retainAll(list);
		}
		// The begin node is added after the filters, so it is returned even when its depth or a
		// missing workitem row excluded it.
		if(beginID != -1 && !IDList.contains(beginID))
			IDList.add(beginID);
		
		return IDList;
	}
	
	
	/**
	 * getValidSites2 for nodeID of the process, under the process key; when subNodeID is given,
	 * nodeID is an inline node and the valid sites of subNodeID in its inline process come under
	 * the inline process key as well.
	 */
	public static Map<String, List<Integer>> getValidSites(BPMContext _context, Integer nodeID, int subNodeID, MetaProcess process, long instanceID, boolean hasMore) throws Throwable {
		if(process == null)
			return null;
		// LinkedHashMap keeps the main process key before the inline process key.
		Map<String, List<Integer>> sites = new LinkedHashMap<String, List<Integer>>();
		List<Integer> mainSites = getValidSites2(_context, nodeID, process, instanceID, hasMore);
		if(mainSites != null)
			sites.put(process.getKey(), mainSites);
		// A subNodeID of -1 means none. A non-inline node, or an inline process that cannot be
		// found, adds no second entry. The same instanceID filters both lists.
		if(subNodeID != -1){
			MetaNode node = process.getNodeByID(nodeID);
			if(node instanceof MetaInline){
				String inlineKey = ((MetaInline) node).getInlineProcessKey();
				MetaProcess inlineProcess = BPMUtil.getProcessDefinationByDeployKey(_context.getVE(), inlineKey);
				List<Integer> inlineSites = getValidSites2(_context, subNodeID, inlineProcess, instanceID, hasMore);
				if(inlineSites != null)
					sites.put(inlineKey, inlineSites);
			}
		}
		return sites;
	}

	/**
	 * Returns every node reachable forward from nodeID, in level order, with each transition cast
	 * to MetaSequenceFlow. The start node appears only if a cycle reaches it, and a missing
	 * process or start node gives null.
	 */
	public static List<Integer> getSubsequences(BPMContext _context, Integer nodeID, MetaProcess process) throws Throwable{			
		List<Integer> IDList = new ArrayList<Integer>();
		TreeSet<MetaNode> tree = new TreeSet<MetaNode>();
		TreeSet<MetaNode> tree2 = new TreeSet<MetaNode>();
		if(process == null)
			return null;
		
		MetaNode startNode = process.getNodeByID(nodeID);
		if(startNode == null)
			return null;
		tree.add(startNode);
		while(tree.size() != 0){
			Iterator<MetaNode> itr = tree.iterator();
			while(itr.hasNext()){
				MetaNode mn = itr.next();
				Iterator<MetaTransition> metaIt = mn.getTransitionCollection().iterator();
				while(metaIt.hasNext()){
					MetaTransition transition = metaIt.next();
					MetaSequenceFlow flow = new MetaSequenceFlow();
					
					flow = (MetaSequenceFlow) transition;
					// IDList doubles as the visited set, so each node is queued once and the loop
					// ends on cycles.
					if(!IDList.contains(flow.getTargetNode().getID())){
						tree2.add(flow.getTargetNode());
						IDList.add(flow.getTargetNode().getID());
					}
				}
			}
			tree.clear();
			tree.addAll(tree2);
			tree2.clear();
		}		
		
		return IDList;	
	}
	
	/*
	 * 删除审批中间表某节点之后的所有日志
	 */
	public static void deleteAuditLog(BPMContext _context, MetaProcess process, int nodeID) throws Throwable {			
		MetaSetting setting = _context.getVE().getMetaFactory().getSetting();
		if(setting == null)
			return;
		
		MetaBPMSetting bpmSetting = setting.getBPMSetting();
		if(bpmSetting == null)
			return;
		
		// Nothing is deleted unless the BPM setting's delete-audit-log switch is on.
		boolean isDeleteLog = bpmSetting.getDeleteAuditLog();
		if(!isDeleteLog)
			return;
		
		if(process == null)
			return;
		//需要先对流程进行后处理
		process.doPostProcess();
		//先找到退回节点
		MetaNode startNode = process.getNodeByID(nodeID);		
		// Marking the start node first keeps it out of the deletion list, and the marks stop nodes
		// from being revisited.
		startNode.setMarked();
		//hashmap中存的是节点ID和节点
		HashMap<Integer, MetaNode> levelMap = new HashMap<Integer, MetaNode>();
		levelMap.put(nodeID, startNode);
		//存放广度遍历的层数和某层的所有节点
		Queue<HashMap<Integer, MetaNode>> metaQueue = new LinkedList<HashMap<Integer, MetaNode>>();
		metaQueue.add(levelMap);
		//用于存放需要清除中间表日志的UserTask的ID
		List<Integer> userTaskList = new ArrayList<Integer>();
		while(metaQueue.size() > 0){
			HashMap<Integer, MetaNode> tmpmap = metaQueue.remove();
			//根据某个Level的节点往后面的节点遍历
			for(MetaNode tmpnode: tmpmap.values()){
				HashMap<Integer, MetaNode> map = new HashMap<Integer, MetaNode>();
				//得到这个节点的所有后面的洁点信息
				for(Iterator<MetaTransition> metaIt = tmpnode.getTransitionCollection().iterator(); metaIt.hasNext();){
					MetaTransition metaTransition = metaIt.next();
					MetaNode targetNode = metaTransition.getTargetNode();
					if(!targetNode.isMarked()){
						//加入需要被删除中间表日志的UserTask ID中
						if(targetNode instanceof MetaUserTask)
							userTaskList.add(targetNode.getID());
						targetNode.setMarked();
						map.put(targetNode.getID(), targetNode);
					}
				}
				// Every node enqueues its own, possibly empty, map of newly marked successors. The
				// loop ends once no unmarked node remains reachable.
				metaQueue.add(map);
			}
		}
		// Rows are deleted from the active instance's main instance log, one call per collected
		// user task ID.
		VTAuditRetLog auditRetLog = _context.getActiveBPMInstance().getMainInstance().getInstanceData().getAuditRetLog();
		for(Integer tmpNodeID: userTaskList){			
			auditRetLog.deleteRowByNodeID(tmpNodeID);
		}
		process.release();
	}
	
	/*
	 * 获取所有上级节点ID（包含自身）
	 */
	public static List<Integer> getPresequences(BPMContext _context, Integer nodeID, MetaProcess process) throws Throwable {			
		// Collects all ancestors through getPreNodesById with no stop cutoff, then appends nodeID
		// unless a cycle already added it. For the chain 1→2→3 and nodeID 3, the levels give [2]
		// and then [2, 1], and the result is [2, 1, 3].
		List<Integer> IDList = new ArrayList<Integer>();
		//存放当前层级
		TreeSet<MetaNode> tree = new TreeSet<MetaNode>();
		//存放下一层级
		TreeSet<MetaNode> tree2 = new TreeSet<MetaNode>();
		if(process == null)
			return null;
		
		MetaNode startNode = process.getNodeByID(nodeID);
		if(startNode == null)
			return null;
		tree.add(startNode);
		while(tree.size() != 0){
			for(MetaNode mn: tree){				
				ArrayList<Integer> preIDlist = process.getPreNodesById(mn.getID());
				if(preIDlist != null){
					MetaNode nd = null;
					for(Integer nodeid: preIDlist){
						if(!IDList.contains(nodeid)){
							IDList.add(nodeid);
							nd = process.getNodeByID(nodeid);		
							tree2.add(nd);	
						}						
					}
				}
			}
			tree.clear();
			tree.addAll(tree2);
			tree2.clear();
		}
		if(!IDList.contains(nodeID))
		    IDList.add(nodeID);
		return IDList;
	}
	

}
