/*
 * Holds one process definition: its nodes, kept by key in the inherited elementMap, plus
 * process-level settings and child collections. The nodes are filled either by
 * createChildMetaObject during parsing or by fromJSON. doPostProcess must then run once to build
 * the ID indexes, the assistance-node maps and the predecessor lists. It also resolves each
 * transition to its target node, computes branch depths and pairs forks with joins. getNodeByID,
 * getPreNodesById and the assistance-map getters read state that only doPostProcess builds, and
 * release clears the marks left by its traversal.
 */
package com.vellelia.yigo.meta.bpm.process;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachmentCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHookCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaAdministratorCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefFormCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaBranchEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaManualTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Node type codes 7, 8, 14 and 19 are cast here to MetaFork, MetaJoin, MetaJoin and
 * MetaStateAction, so those node classes must keep reporting exactly those codes.
 */
public class MetaProcess extends GenericKeyCollection<MetaNode> {

	public static final String TAG_NAME = "Process";
	
	private String key = "", caption = "";
	private Integer idSeed = 0;
	private Integer version = 1;
	private String formKey = "";
	private String templateKey = "";
	/**
	 * Starts as null rather than false, so the getter can return null until a value is set; clone
	 * copies it unchanged, null included.
	 */
	private Boolean ignoreFormState = null;
	private Boolean queryRetreatWorkitem = true;
	private String killInstanceTrigger = "";
	private MetaExpand expand = null;
	/**
	 * Defaults to 0 and is copied by clone, but toJSON does not write it.
	 */
	private Integer lockWorkitem = 0;
	private String workitemCreateTrigger = "";
	private String forbidOperateMark = "";
	private MetaSwimlineCollection swimlineCollection = new MetaSwimlineCollection();
	private MetaBPMInfoCollection BPMInfoCollection = new MetaBPMInfoCollection();
	private MetaDMTable dataMigrationTable = new MetaDMTable();
	private MetaPermCollection permCollection = new MetaPermCollection();
	private MetaInitiatorPermCollection initiatorPermCollection = new MetaInitiatorPermCollection();
	private MetaAttachmentCollection attachmentCollection = new MetaAttachmentCollection();
	/**
	 * Created eagerly, unlike the administrator collection below; createChildMetaObject replaces
	 * it when an OperationCollection tag is parsed.
	 */
	protected MetaOperationCollection administratorOperationCollection = new MetaOperationCollection();
	/**
	 * This field and the four below stay null until their tag is parsed or a setter is called, so
	 * their getters may return null; getChildMetaObjects still adds them to its list.
	 */
	private MetaParticipatorCollection globalptorCollection = null;
	private MetaAdministratorCollection administratorCollection = null;
	private MetaEventCollection eventCollection = null;
	private MetaRefFormCollection refFormCollection = null;
	private MetaDataHookCollection dataHookCollection = null;
	
	/**
	 * Built by doPostProcess from the top-level nodes only; it is null before then, so getNodeByID
	 * must not be called earlier.
	 */
	private TreeMap<Integer, MetaNode> nodeMapByID = null;
	
	/**
	 * Filled only from the direct assistance children of each user task, whereas assistanceNodeMap
	 * also takes assistance nodes nested inside other assistance nodes.
	 */
	private TreeMap<Integer,Integer> assistanceMapByID = null;//<辅助活动ID,真实活动ID>
	private HashMap<String, String> assistanceMapByKey = null;//<辅助活动Key,真实活动Key>
	/**
	 * Holds every assistance node at any nesting depth, keyed by ID; getNodeByID falls back to it
	 * when an ID is not a top-level node.
	 */
	private TreeMap<Integer, MetaNode> assistanceNodeMap = null;
	
	/**
	 * Maps a target node ID to the IDs of the nodes that have a transition into it; two
	 * transitions between the same pair add the source twice.
	 */
	private HashMap<Integer,ArrayList<Integer>> preNodesMap = null;
	/**
	 * Starts as true and is overwritten by each End node seen in doPostProcess, so with several
	 * End nodes the last one visited decides.
	 */
	private boolean allowRevokeAfterEnd = true;
	
	public MetaExpand getExpand() {
		return expand;
	}
	
	public void setExpand(MetaExpand expand) {
		this.expand = expand;
	}
	
	public MetaSwimlineCollection getSwimlineCollection() {
		return swimlineCollection;
	}

	public void setSwimlineCollection(MetaSwimlineCollection swimlineCollection) {
		this.swimlineCollection = swimlineCollection;
	}
	
	public MetaBPMInfoCollection getBPMInfoCollection() {
		return BPMInfoCollection;
	}

	public void setBPMInfoCollection(MetaBPMInfoCollection bPMInfoCollection) {
		BPMInfoCollection = bPMInfoCollection;
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(expand);
		list.add(swimlineCollection);
		list.add(BPMInfoCollection);
		list.add(dataMigrationTable);
		list.add(permCollection);
		list.add(attachmentCollection);
		list.add(globalptorCollection);
		list.add(eventCollection);
		list.add(refFormCollection);
		list.add(initiatorPermCollection);
		list.add(administratorCollection);
		list.add(administratorOperationCollection);
		list.add(dataHookCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Matches the tag name case-insensitively against the known node kinds, so "usertask" yields a
	 * MetaUserTask. Any other tag returns null, which createChildMetaObject uses to move on to the
	 * collection tags.
	 */
	private MetaNode createNode(String tagName){
		MetaNode child = null; 
		if (tagName.equalsIgnoreCase("Audit")) {
			child = new MetaAudit();
		} else if (tagName.equalsIgnoreCase("Begin")) {
			child = new MetaBegin();
		} else if (tagName.equalsIgnoreCase("Countersign")) {
			child = new MetaCountersign();
		} else if (tagName.equalsIgnoreCase("Decision")) {
			child = new MetaDecision();
		} else if (tagName.equalsIgnoreCase("End")) {
			child = new MetaEnd();
		} else if (tagName.equalsIgnoreCase("Event")) {
			child = new MetaEvent();
		} else if (tagName.equalsIgnoreCase("Fork")) {
			child = new MetaFork();
		} else if (tagName.equalsIgnoreCase("Join")) {
			child = new MetaJoin();
		} else if (tagName.equalsIgnoreCase("State")) {
			child = new MetaState();
		} else if (tagName.equalsIgnoreCase("SubProcess")) {
			child = new MetaSubProcess();
		} else if (tagName.equalsIgnoreCase("UserTask")) {
			child = new MetaUserTask();
		} else if (tagName.equalsIgnoreCase("Timer")) {
			child = new MetaTimer();
		} else if (tagName.equalsIgnoreCase("Inline")) {
			child = new MetaInline();
		} else if (tagName.equalsIgnoreCase("DataMap")) {
			child = new MetaDataMap();
		} else if (tagName.equalsIgnoreCase("ComplexJoin")) {
			child = new MetaComplexJoin();
		} else if (tagName.equalsIgnoreCase("ExclusiveFork")) {
			child = new MetaExclusiveFork();
		} else if (tagName.equalsIgnoreCase("ManualTask")) {
			child = new MetaManualTask();
		}else if (tagName.equalsIgnoreCase("ServiceTask")) {
			child = new MetaServiceTask();
		}else if (tagName.equalsIgnoreCase("BranchEnd")) {
			child = new MetaBranchEnd();
		}else if (tagName.equalsIgnoreCase("StateAction")) {
			child = new MetaStateAction();
		}else if (tagName.equalsIgnoreCase("MultiUserTask")) {
			child = new MetaMultiUserTask();
		}else if (tagName.equalsIgnoreCase("MultiAudit")) {
			child = new MetaMultiAudit();
		}else if (tagName.equalsIgnoreCase("GateWay")) {
			child = new MetaGateWay();
		}else if (tagName.equalsIgnoreCase("MessageSend")) {
			child = new MetaMessageSend();
		}else if (tagName.equalsIgnoreCase("MessageReceive")) {
			child = new MetaMessageReceive();
		}else if (tagName.equalsIgnoreCase("ExclusiveJoin")) {
			child = new MetaExclusiveJoin();
		}else if (tagName.equalsIgnoreCase("Anchor")) {
			child = new MetaAnchor();
		}
		return child;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env,
			Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Node tags are tried first; a node is preprocessed with the same environment, document
		// and flags and then added to this keyed collection.
		MetaNode child = createNode(tagName);
		if(child != null){
			child.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(child);
			return child;
		}
		// For a collection tag, the matching field is replaced with a fresh instance, so a
		// repeated tag drops whatever the earlier one built.
		AbstractMetaObject amo = null;
		if (tagName.equalsIgnoreCase("SwimlineCollection")) {
			swimlineCollection = new MetaSwimlineCollection();
			amo = swimlineCollection;
		} else if (tagName.equalsIgnoreCase("BPMInfoCollection")) {
			BPMInfoCollection = new MetaBPMInfoCollection();
			amo = BPMInfoCollection;
		} else if (tagName.equalsIgnoreCase("DMTable")) {
			dataMigrationTable = new MetaDMTable();
			amo = dataMigrationTable;
		} else if (tagName.equalsIgnoreCase("PermCollection")) {
			permCollection = new MetaPermCollection();
			amo = permCollection;
		} else if (tagName.equalsIgnoreCase("AttachmentCollection")) {
			attachmentCollection = new MetaAttachmentCollection();
			amo = attachmentCollection;
		}else if (tagName.equalsIgnoreCase("ParticipatorCollection")) {
			globalptorCollection = new MetaParticipatorCollection();
			amo = globalptorCollection;
        }else if(tagName.equalsIgnoreCase("Expand")){
			expand = new MetaExpand();
			amo = expand;
		}
        else if(tagName.equalsIgnoreCase("EventCollection")){
        	eventCollection = new MetaEventCollection();
        	amo = eventCollection; 
        }
        else if(tagName.equalsIgnoreCase("RefFormCollection")){
        	refFormCollection = new MetaRefFormCollection();
        	amo = refFormCollection; 
        }else if(tagName.equalsIgnoreCase("InitiatorPermCollection")){
        	initiatorPermCollection = new MetaInitiatorPermCollection();
        	amo = initiatorPermCollection;
        }
		else if(tagName.equalsIgnoreCase("AdministratorCollection")) {
				administratorCollection = new MetaAdministratorCollection();
				amo = administratorCollection;
		}
		else if(tagName.equalsIgnoreCase("OperationCollection")) {
				administratorOperationCollection = new MetaOperationCollection();
				amo = administratorOperationCollection;
		}
		else if(tagName.equalsIgnoreCase(MetaDataHookCollection.TAG_NAME)) {
				dataHookCollection = new MetaDataHookCollection();
				amo = dataHookCollection;
		}
		// An unrecognised tag matches neither list, so nothing is preprocessed and null is
		// returned.
		if(amo != null){
			amo.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return amo;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcess();
	}

	public Integer getVersion() {
		return version;
	}

	public Integer getIdSeed() {
		return idSeed;
	}

	public void setIdSeed(Integer idSeed) {
		this.idSeed = idSeed;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String template) {
		this.templateKey = template;
	}
	
	public Boolean getIgnoreFormState() {
		return ignoreFormState;
	}

	public void setIgnoreFormState(Boolean ignoreFormState) {
		this.ignoreFormState = ignoreFormState;
	}

	public Boolean getQueryRetreatWorkitem() {
		return queryRetreatWorkitem;
	}

	public void setQueryRetreatWorkitem(Boolean queryRetreatWorkitem) {
		this.queryRetreatWorkitem = queryRetreatWorkitem;
	}
	
	/**
	 * 锁定工作项
	 */
	public Integer getLockWorkitem() {
		return lockWorkitem;
	}
	
	public void setLockWorkitem(Integer lockWorkitem) {
		this.lockWorkitem = lockWorkitem;
	}
	
	public String getKillInstanceTrigger() {
		return killInstanceTrigger;
	}

	public void setKillInstanceTrigger(String killInstanceTrigger) {
		this.killInstanceTrigger = killInstanceTrigger;
	}
	
	/**
	 * Looks in the top-level index first and then in the assistance-node index. For example, an ID
	 * that belongs only to an assistance node of a user task is found in the second map; an
	 * unknown ID returns null.
	 */
	public MetaNode getNodeByID(int nodeID){
		MetaNode node = nodeMapByID.get(nodeID);
		if (node != null) {
			return node;
		} else if (assistanceNodeMap != null) {
			return assistanceNodeMap.get(nodeID);
		}
		return null;
	}

	public MetaDMTable getDataMigrationTable() {
		return dataMigrationTable;
	}

	public void setDataMigrationTable(MetaDMTable dataMigrationTable) {
		this.dataMigrationTable = dataMigrationTable;
	}
	
	public MetaPermCollection getPermCollection(){
		return permCollection;
	}
	
	public void setPermCollection(MetaPermCollection permCollection){
		this.permCollection = permCollection;
	}
	
	public void setInitiatorPermCollection(MetaInitiatorPermCollection initiatorPermCollection) {
		this.initiatorPermCollection = initiatorPermCollection;
	}
	
	public MetaInitiatorPermCollection getInitiatorPermCollection() {
		return initiatorPermCollection;
	}
	
	public MetaAttachmentCollection getAttachmentCollection() {
		return attachmentCollection;
	}
	
	public void setAttachmentCollection(MetaAttachmentCollection attachmentCollection) {
		this.attachmentCollection = attachmentCollection;
	}	
	
	public MetaParticipatorCollection getGlobeptorsCollection() {
		return globalptorCollection;
	}

	public void setGlobeptorsCollection(
			MetaParticipatorCollection globeptorsCollection) {
		this.globalptorCollection = globeptorsCollection;
	}

	public MetaEventCollection getEventCollection() {
		return eventCollection;
	}

	public void setEventCollection(MetaEventCollection eventCollection) {
		this.eventCollection = eventCollection;
	}

	public MetaDataHookCollection getDataHookCollection() {
		return dataHookCollection;
	}

	public MetaRefFormCollection getRefFormCollection() {
		return refFormCollection;
	}

	public void setRefFormCollection(MetaRefFormCollection refFormCollection) {
		this.refFormCollection = refFormCollection;
	}
	
	/**单据结束后再撤返,true表示允许，false表示不允许
	 */
	public boolean isAllowRevokeAfterEnd(){
		return allowRevokeAfterEnd;
	}
	
	private void prepareAttributeByEndNode(MetaEnd metaEnd) {
		this.allowRevokeAfterEnd = metaEnd.isWorkitemRevoke();
	}

	public String getWorkitemCreateTrigger() {
		return workitemCreateTrigger;
	}

	public void setWorkitemCreateTrigger(String workitemCreateTrigger) {
		this.workitemCreateTrigger = workitemCreateTrigger;
	}

	public MetaAdministratorCollection getAdministratorCollection() {
		return administratorCollection;
	}

	public void setAdministratorCollection(MetaAdministratorCollection administratorCollection) {
		this.administratorCollection = administratorCollection;
	}

	public MetaOperationCollection getAdministratorOperationCollection() {
		return administratorOperationCollection;
	}

	public void setAdministratorOperationCollection(MetaOperationCollection administratorOperationCollection) {
		this.administratorOperationCollection = administratorOperationCollection;
	}

	public String getForbidOperateMark() {
		return forbidOperateMark;
	}

	public void setForbidOperateMark(String forbidOperateMark) {
		this.forbidOperateMark = forbidOperateMark;
	}

	/**
	 * Rebuilds every derived map from scratch, then walks each top-level node once in elementMap
	 * order. After the loop it runs traversal, checkForkJoin and mateForkJoin in that order.
	 * traversal needs the target nodes resolved in the loop. mateForkJoin runs after checkForkJoin
	 * so that an explicit mateForkID pairing is kept.
	 */
	public void doPostProcess() throws MetaException {
		nodeMapByID = new TreeMap<Integer, MetaNode>();
		assistanceMapByID = new TreeMap<Integer, Integer>();
		assistanceMapByKey = new HashMap<String, String>();
		assistanceNodeMap = new TreeMap<Integer, MetaNode>();
		MetaBegin begin = null;
		preNodesMap = new HashMap<Integer,ArrayList<Integer>>();
		for(MetaNode n : elementMap.values()){
			nodeMapByID.put(n.getID(), n);
			if(n instanceof MetaBegin) {
				// If several Begin nodes exist, the last one visited is the one traversal starts
				// from.
				begin = (MetaBegin)n; // 获取起始节点
			}
			// 结束事件中获取相关属性
			if (n instanceof MetaEnd) {
				prepareAttributeByEndNode((MetaEnd) n);
			}
			// Records each direct assistance node against its owning user task, by ID and by key;
			// deeper nesting is handled only by buildAssistanceNodeMap.
			if(n instanceof MetaUserTask){				
				MetaUserTask ut = (MetaUserTask)n;
				MetaAssistanceCollection ass = ut.getAssistanceCollection();
				if(ass != null && ass.size() > 0){
					for(MetaNode node: ass){
						assistanceMapByID.put(node.getID(), n.getID());
						assistanceMapByKey.put(node.getKey(), n.getKey());
					}
				}
			}
			buildAssistanceNodeMap(n);
			// 设置线追踪对象
			for (MetaTransition t : n.getTransitionCollection()) {
				String nodeKey = t.getTargetNodeKey();
				MetaNode node = elementMap.get(nodeKey);
				// 8: 汇聚节点
				if (node.getNodeType() == 8) {
					MetaJoin mj = (MetaJoin) node;
					mj.setJoinCount(mj.getJoinCount() + 1);
				}
				t.setTargetNode(node);
			}
			// 10: 状态节点, 19: 状态动作节点
			if(n.getNodeType()==10){
				boolean useStateTask = true;
				for (MetaTransition t : n.getTransitionCollection()){
					if (!(t instanceof MetaSequenceFlow)) continue;
					MetaNode node = t.getTargetNode();
					if (node.getNodeType()!=19){
						useStateTask = false;
						break;
					}else {
						((MetaStateAction)node).setStateNode((MetaState)n);
					}
				}
				((MetaState)n).setUseStateTask(useStateTask);
			}
			if (n.getNodeType() == 19){
				MetaStateAction node = (MetaStateAction)n;
				// Each StateAction's operation takes the node's own key as its custom key.
				node.getOperation().setCustomKey(n.getKey());
		    }
			// Predecessors are recorded both for the node and for its direct assistance nodes,
			// whose transition targets are also resolved through elementMap.
			this.calPreNodes(n);
			if(n instanceof MetaUserTask){
				MetaUserTask ut = (MetaUserTask)n;
				MetaAssistanceCollection ass = ut.getAssistanceCollection();
				if(ass != null && ass.size() > 0){
					for(MetaNode node: ass){
						this.calPreNodes(node);
					}
				}
			}
		}
		
		this.traversal(begin);
		this.checkForkJoin();
		this.mateForkJoin();
	}
	
	
	/**
	 * Recurses into any assistance node that is itself a user task with assistance nodes, so every
	 * level ends up in assistanceNodeMap keyed by ID.
	 */
	private void buildAssistanceNodeMap(MetaNode n){
		if(n instanceof MetaUserTask){				
			MetaUserTask ut = (MetaUserTask)n;
			MetaAssistanceCollection ass = ut.getAssistanceCollection();
			if(ass != null && ass.size() > 0){
				for(MetaNode node: ass){
					assistanceNodeMap.put(node.getID(), node);
					buildAssistanceNodeMap(node);
				}
			}
		}
	}
	
	// 广度优先遍历，计算各节点的分支深度
	private void traversal(MetaBegin begin) {
		begin.setDeep(0);
		begin.setMarked();
		
		Queue<Map<Integer, MetaNode>> queue = new LinkedList<Map<Integer, MetaNode>>();
		Map<Integer, MetaNode> map = new HashMap<Integer, MetaNode>();
		map.put(begin.getID(), begin);
		queue.offer(map);
		while(queue.size() > 0){
			map = queue.poll();
			for(MetaNode node : map.values()){
				Map<Integer, MetaNode> loop = new HashMap<Integer, MetaNode>(); 
				for(MetaTransition t: node.getTransitionCollection()){
					MetaNode tNode = t.getTargetNode();
					if(tNode.isMarked()){
						continue;
					}
					// Leaving a type 7 or 16 node adds one level, and leaving a type 8 or 14 join
					// removes one, never going below 0. For example, Begin(0) to fork(0) gives two
					// tasks at 1 and then a join at 1, and the node after the join is at 0.
					if(node.getNodeType() == 7 || node.getNodeType() == 16){
						tNode.setDeep(node.getDeep() + 1);
					} else if(node.getNodeType() == 8 || node.getNodeType() == 14){
						tNode.setDeep((node.getDeep() - 1) < 0 ? 0 : (node.getDeep() - 1));
					} else {
						tNode.setDeep(node.getDeep());
					}
					tNode.setMarked();
					loop.put(tNode.getID(), tNode);
				}
				queue.add(loop);
			}
		}
	}
	
	/**
	 * For each join of type 8 or 14 with a positive mateForkID, the ID is looked up through
	 * getNodeByID, which includes assistance nodes. The pairing is kept only when that node has
	 * type 7.
	 */
	private void checkForkJoin() {
		for(MetaNode node : elementMap.values()){
			if(node.getNodeType() == 8 || node.getNodeType() == 14){
				MetaJoin join = (MetaJoin) node;
				int mateForkID = join.getMateForkID();
				if (mateForkID > 0) {
					MetaNode n = getNodeByID(mateForkID);
					if(n != null && n.getNodeType() == 7){
						join.setFork((MetaFork)n);
					}
				}
			}
		}
	}
	
	// 沿第一条连线查找与分支节点配对的汇聚节点
	private void mateForkJoin() {
		for(MetaNode n : elementMap.values()){
			if(n.getNodeType() == 7){
				TreeSet<Integer> set = new TreeSet<Integer>();
				
				boolean flag = false;
				int deep = 0;
				MetaTransitionCollection collection = n.getTransitionCollection();
				if(collection.size() == 0){
					continue;
				}
				MetaNode tNode = n.getTransitionCollection().get(0).getTargetNode();
				set.add(tNode.getID());
				// The exit test runs before the count is updated, so a join reached at count 0
				// ends the walk without being decremented.
				while(!((tNode.getNodeType() == 8 || tNode.getNodeType() == 14) && deep == 0)){
					if(tNode.getNodeType() == 7){
						deep++;
					} 
					if((tNode.getNodeType() == 8 || tNode.getNodeType() == 14) && deep > 0){
						--deep;
					}
					
					collection = tNode.getTransitionCollection();
					// A node with no outgoing transitions ends the walk with no pairing.
					if(collection.size() == 0){
						flag = true;
						break;
					}
					
					tNode = tNode.getTransitionCollection().get(0).getTargetNode();
					// Revisiting a node ID means the first-transition path loops back, so the walk
					// stops and no join is paired.
					if(set.contains(tNode.getID())){
						flag = true;
						break;
					}
					set.add(tNode.getID());
				}
				
				// Only a join with no fork yet is paired, so pairings from checkForkJoin or from
				// an earlier fork in the loop are kept.
				if(!flag && ((MetaJoin) tNode).getFork() == null){
					((MetaJoin) tNode).setFork((MetaFork) n);
				}
			}
		}
	}
	
	/**
	 * Clears the marks set by traversal on top-level nodes only.
	 */
	public void release(){
		for(MetaNode node : elementMap.values()){
			if(node.isMarked()){
				node.setUnMarked();
			}
		}
	}
	
	/**
	 * Adds this node's ID to the predecessor list of each transition target, creating the list on
	 * the first use of that target.
	 */
	private void calPreNodes(MetaNode node){
		for (MetaTransition t : node.getTransitionCollection()) {
			String nodeKey = t.getTargetNodeKey();
			MetaNode n = elementMap.get(nodeKey);
			ArrayList<Integer> preNodes = preNodesMap.get(n.getID());
			if(preNodes == null){
				preNodes = new ArrayList<Integer>();
				preNodesMap.put(n.getID(), preNodes);
			}
			preNodes.add(node.getID());
		}
	}
	
	/**
	 * Returns null both when the ID is unknown and when its list is empty; a non-empty result is
	 * the stored list itself, so changing it changes the index.
	 */
	public ArrayList<Integer> getPreNodesById(Integer nodeId){
		ArrayList<Integer> preNodes = preNodesMap.get(nodeId);
		if(preNodes != null && !preNodes.isEmpty()){
			return preNodes;
		}
		return null;
	}

	/**
	 * Returns the map built by doPostProcess, or null before it has run.
	 */
	public HashMap<String, String> getAssistanceMapByKey() {
		return assistanceMapByKey;
	}

	public TreeMap<Integer, Integer> getAssistanceMapByID() {
		return assistanceMapByID;
	}
	
	@Override
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		obj.put("key", key);
		obj.put("caption", caption);
		obj.put("idSeed", idSeed);
		obj.put("version", version);
		JSONArray nodeArray = new JSONArray();
		Iterator<Map.Entry<String, MetaNode>> itNode = this.elementMap.entrySet().iterator();
		Map.Entry<String, MetaNode> entryNode = null;
		MetaNode node = null;
		while(itNode.hasNext()){
			entryNode = itNode.next();
			node = entryNode.getValue();
			JSONObject objNode = node.toJSON();
			nodeArray.put(objNode);
		}
		obj.put("nodes", nodeArray);
		
		if (swimlineCollection != null) {
			JSONObject objSwinlines = swimlineCollection.toJSON();
			// The "swinlines" key must stay spelled the same as the key fromJSON reads.
			obj.put("swinlines", objSwinlines);
		}
		
		if (BPMInfoCollection != null) {
			JSONObject objBPMInfos = BPMInfoCollection.toJSON();
			obj.put("bpminfos", objBPMInfos);
		}
		
		if (dataMigrationTable != null) {
			JSONObject objDataMigrations = dataMigrationTable.toJSON();
			obj.put("datamigrations", objDataMigrations);
		}
		
		return obj;
	}
	
	@Override
	public void fromJSON(JSONObject json) {
		this.key = json.optString("key");
		this.caption = json.optString("caption");
		this.idSeed = json.optInt("idSeed");
		this.version = json.optInt("version");
		JSONArray nodeArray = json.optJSONArray("nodes");
		if(nodeArray != null){
			int length = nodeArray.length();
			for(int i = 0; i < length; i++){
				JSONObject objNode = (JSONObject)nodeArray.get(i);
				// Each node object must carry a "tag-name" entry, since getString throws a
				// JSONException when it is absent.
				String tagName = objNode.getString("tag-name");
				MetaNode node = this.createNode(tagName);
				node.fromJSON(objNode);
				this.add(node);
			}
		}
		// A collection is replaced only when its key is present; otherwise the current instance is
		// kept.
		if (json.has("swinlines")) {
			this.swimlineCollection = new MetaSwimlineCollection();
			this.swimlineCollection.fromJSON(json.getJSONObject("swinlines"));
		}

		if (json.has("bpminfos")) {
			this.BPMInfoCollection = new MetaBPMInfoCollection();
			this.BPMInfoCollection.fromJSON(json.getJSONObject("bpminfos"));
		}
		if (json.has("datamigrations")) {
			this.dataMigrationTable = new MetaDMTable();
			this.dataMigrationTable.fromJSON(json.getJSONObject("datamigrations"));
		}
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaProcess newProcess = (MetaProcess)super.clone();
		newProcess.setKey(this.key);
		newProcess.setCaption(this.caption);
		newProcess.setIdSeed(this.idSeed);
		newProcess.setVersion(this.version);
		newProcess.setFormKey(this.formKey);
		newProcess.setQueryRetreatWorkitem(this.queryRetreatWorkitem);
		newProcess.setSwimlineCollection(this.swimlineCollection == null ? null : (MetaSwimlineCollection)this.swimlineCollection.clone());
		newProcess.setBPMInfoCollection(this.BPMInfoCollection == null ? null : (MetaBPMInfoCollection)this.BPMInfoCollection.clone());
		newProcess.setDataMigrationTable(this.dataMigrationTable == null ? null : (MetaDMTable)this.dataMigrationTable.clone());
		newProcess.setPermCollection(this.permCollection == null ? null : (MetaPermCollection)this.permCollection.clone());
		newProcess.setAttachmentCollection(this.attachmentCollection == null ? null : (MetaAttachmentCollection)this.attachmentCollection.clone());
		newProcess.setGlobeptorsCollection(this.globalptorCollection == null ? null : (MetaParticipatorCollection)this.globalptorCollection.clone());
		newProcess.eventCollection = this.eventCollection == null ? null : (MetaEventCollection)this.eventCollection.clone();
		newProcess.refFormCollection = this.refFormCollection == null ? null : (MetaRefFormCollection)this.refFormCollection.clone();
		newProcess.dataHookCollection = this.dataHookCollection == null ? null : (MetaDataHookCollection)this.dataHookCollection.clone();
		newProcess.setTemplateKey(this.templateKey);
		newProcess.setIgnoreFormState(this.ignoreFormState);
		newProcess.setKillInstanceTrigger(killInstanceTrigger);
		newProcess.setLockWorkitem(this.lockWorkitem);
		newProcess.setWorkitemCreateTrigger(this.workitemCreateTrigger);
		newProcess.setForbidOperateMark(this.forbidOperateMark);
		newProcess.setExpand(this.expand == null ? null : (MetaExpand)this.expand.clone());
		newProcess.setInitiatorPermCollection(this.initiatorPermCollection == null ? null : (MetaInitiatorPermCollection)this.initiatorPermCollection.clone());
		newProcess.setAdministratorCollection(null == this.administratorCollection ? null : (MetaAdministratorCollection)this.administratorCollection.clone());
		newProcess.setAdministratorOperationCollection(null == this.administratorOperationCollection ? null : (MetaOperationCollection)this.administratorOperationCollection.clone());
		return newProcess;
	}
}
