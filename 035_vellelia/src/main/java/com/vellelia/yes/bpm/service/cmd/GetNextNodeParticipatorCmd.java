/*
 * Works out who would take part in the node that follows a workitem's node, and returns their
 * operator IDs and names as a table. The workitem, its node ID and the process key must be set
 * first, by the constructor or by dealArguments, before doCmd runs. doCmd takes the process
 * definition from the running instance when one is found, or else from the deploy key. cacl then
 * follows the outgoing flows to the next user task and sets it as the context's active node. A
 * template may replace that task's participators before they are evaluated.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetNextNodeParticipatorCmd extends BPMServiceCmd
{

  /**
   * Node whose outgoing flows are followed; taken from the loaded workitem, or overridden with
   * setNodeid.
   */
  private int nodeid = -1;

  private Workitem workitem;
  
  private String processkey = "";

  public static final String TAG = "GetNextNodeParticipator";

  public IServiceCmd<BPMContext> newInstance()
  {
    return null;
  }
  
  /**
   * The process key is only used by doCmd when no running instance is found for the workitem.
   */
  public GetNextNodeParticipatorCmd(DefaultContext _context, Long workitemID, String processKey) throws Throwable
  {
    this.workitem = WorkitemUtil.loadWorkitem(_context, workitemID);
    this.nodeid = this.workitem.getNodeID();
    this.processkey = processKey;
  }

  public Object doCmd(BPMContext _context) throws Throwable
  {
    MetaProcess process;
    BPMInstance instance =BPMInstanceFactory.getBPMInstance(_context, workitem.getInstanceID());
    if(instance != null){
    	process = BPMUtil.getProcessByInstance(_context, instance);
    } else {
    	process = BPMUtil.getProcessDefinationByDeployKey(_context.getVE(),this.processkey);
    }

    return cacl(_context, process);
  }

  public String getCmd()
  {
    return "GetNextNodeParticipator";
  }

  public void setNodeid(int nodeid) {
    this.nodeid = nodeid;
  }
  
  public void setProcesskey(String processkey) {
	this.processkey = processkey;
  }

  @Override
  public void dealArguments(BPMContext _context, StringHashMap<Object> arguments) throws Throwable
  {
    // The "workitemID" argument is cast directly, so it must arrive as a Long or the cast throws.
    this.workitem = WorkitemUtil.loadWorkitem(_context, (Long) arguments.get("workitemID"));
    this.nodeid = this.workitem.getNodeID();
    this.processkey = (String)arguments.get("processKey");
  }
  
  private DataTable cacl(BPMContext context, MetaProcess process) throws Throwable
  {
    ArrayList list = new ArrayList();
    MetaNode thisNode = process.getNodeByID(nodeid);
    MetaTransitionCollection ts = thisNode.getTransitionCollection();
    MetaParticipatorCollection participatorCollection = new MetaParticipatorCollection(); //节点的参与者
    MetaNode userTask = null;
    // A node with no outgoing flow yields null rather than an empty table.
    if (ts.isEmpty())
      return null;
    // With exactly one outgoing flow, the target may be a decision, a user task, or a state with a
    // single exit leading on; any other target leaves participators empty, giving a table with no
    // rows.
    if (ts.size() == 1) {
      MetaSequenceFlow flow = (MetaSequenceFlow)ts.get(0);
      MetaNode snode = flow.getTargetNode();
      if(snode instanceof MetaDecision){
    	  MetaDecision decision = (MetaDecision)snode;
    	  //取出网关的条件
    	  String condition = decision.getCondition(); 
    	  // The gateway's condition is evaluated once, and each outgoing flow's condition is
    	  // compared against it with the equals method below. The first matching flow that reaches
    	  // a user task wins; for example, a gateway result of 1 against flows yielding 0 and 1
    	  // picks the second.
    	  Object catchObj = context.getMidParser().eval(0, condition, null,null);
    	  //遍历网关上的所有连线
    	  for (Iterator iterator = decision.getTransitionCollection().iterator(); iterator.hasNext();) {
    		  MetaTransition next = (MetaTransition)iterator.next();
    		  if(next instanceof MetaTransition){
    			  String condition2 = ((MetaSequenceFlow) next).getCondition(); 
    			  Object eval2 = context.getMidParser().eval(0, condition2, null,null);
    			  if(equals(catchObj, eval2)){
    				  MetaNode node2 = ((MetaSequenceFlow) next).getTargetNode();
    				  if(node2 instanceof MetaUserTask){
    					  //计算参与者得到任务
    					  context.setActiveNode(new ExecNode(null,node2));
    					  userTask = (MetaUserTask)node2;
    					  participatorCollection = ((MetaUserTask)node2).getParticipatorCollection();
    					  break;
    				  }
    			  }
    		  }
    	  }
    	  
      } else if (snode instanceof MetaUserTask){
		// The target becomes the active node on the context before PPUtil evaluates its
		// participators against that context.
		context.setActiveNode(new ExecNode(null,snode));
		userTask = (MetaUserTask) snode;
    	participatorCollection = ((MetaUserTask) snode).getParticipatorCollection();
      } else if (snode instanceof MetaState && ((MetaState) snode).getTransitionCollection().size() == 1) {
    	  MetaTransition nextTransition = (MetaTransition)((MetaState) snode).getTransitionCollection().get(0);
    	  MetaNode node2 = nextTransition.getTargetNode();
    	  if(node2 instanceof MetaUserTask){
    		  context.setActiveNode(new ExecNode(null,node2));
    		  participatorCollection = ((MetaUserTask)node2).getParticipatorCollection();
    	  }
    	  userTask = node2;
      }
    } else {
    	// Several outgoing flows are handled only for audit nodes; any other node returns null.
    	if(thisNode instanceof MetaAudit){
    		Iterator it = thisNode.getTransitionCollection().iterator();
    		while(it.hasNext()){
    			MetaTransition transition = (MetaTransition)it.next();
    			String condition = ((MetaSequenceFlow)transition).getCondition(); 
    			// Each flow condition must evaluate to a Boolean for this cast. The loop does not
    			// stop at the first true flow, so when several are true, the last one leading to a
    			// user task sets the result.
    			boolean eval = (Boolean)context.getMidParser().eval(0, condition, null,null);
    			//找到执行的连线
    			if(!eval){
    				continue;
    			}
    			MetaNode targetNode = transition.getTargetNode();
    			if(targetNode instanceof MetaUserTask){
    				context.setActiveNode(new ExecNode(null,targetNode));
      				participatorCollection = ((MetaUserTask)targetNode).getParticipatorCollection();
      				userTask=(MetaUserTask)targetNode;
    			}
    		}

    	}else{
    		return null;
    	}
    }
    
    
    /**
     * 扩展模板实现可替换参与者
     */
    Template template = BPMUtil.getTemplate(context.getVE()); 

    // The template replaces the participators only if it marks the spoon; otherwise the collection
    // found above is kept. This path needs an active BPM instance on the context.
    if(template != null){
    	Spoon spoon = new Spoon();
    	
    	RInstance instance = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
    	
    	// The definition passed to the template is loaded by the instance's process key and
    	// version ID.
    	MetaProcess	processDefinationBy = BPMUtil.getProcessDefinationBy(context.getVE(), instance.getProcessKey(),instance.getVerID());
    	List<Participator> participatorList = template.getParticipatorList(context,processDefinationBy,userTask,thisNode,spoon); 
    	if(spoon.isMarked()){
    		participatorCollection = new MetaParticipatorCollection();
    		for(Participator participator : participatorList){
    			participatorCollection.add(participator);
    		}
    	}
    }
    
    // Each calculated participator adds its operator ID in order; this loop does not remove
    // duplicates.
    for(ParticipatorData participator :  PPUtil.calculateParticpator(participatorCollection, context)){
    	list.add(participator.getOperatorID());
    }

    return creatDataTable(context,list);
  }

  /**
   * Builds a two-column table, OID and Name, with one row per operator ID. Each name is looked up
   * from the Operator dictionary by ID. An empty list gives a table with columns and no rows.
   */
  private DataTable creatDataTable(BPMContext context, ArrayList<Long> list)
    throws Throwable
  {
    String valueItemKey = "Name";
    DataTable dt = new DataTable();
    dt.addColumn(new ColumnInfo("OID",1010));
    dt.addColumn(new ColumnInfo(valueItemKey,1002));
    for (Long pt : list) {
      dt.append();
      dt.setLong(Integer.valueOf(0), pt);
      dt.setString(Integer.valueOf(1),(String)DictCacheUtil.getDictValue(context.getVE(),"Operator",pt.longValue(),valueItemKey));
    }
    return dt;
  }

  /**
   * Compares the gateway value o1 with a flow value o2. A null o2 matches only a null o1.
   * Otherwise o2 is converted to the type BaseTypeUtil reports for o1, and the converted value is
   * compared. A non-positive type, or a failed conversion, gives false.
   */
  public boolean equals(Object o1, Object o2)
  {
	    if (o2 == null) {
	      if (o1 == null)
	        return true;
	      return false;
	    }
	    Integer type = BaseTypeUtil.getType(o1);
	    if (type.intValue() > 0) {
	      try {
	        o2 = TypeConvertor.toJavaType(type, o2);
	        return o2.equals(o1);
	      } catch (Exception e) {
	        return false;
	      } 
	    }
	    return false;
  }
}
