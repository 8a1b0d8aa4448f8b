/*
 * Undoable command that creates a node of the given type from a dragged rectangle. It takes the
 * next id from the process's id seed and sizes the node from the two corner points. An arrow is
 * wired to its source and target, a swimlane goes into the swimlane collection, and any other node
 * goes among the child nodes. A new user task with no operations receives a default commit
 * operation, then the node is selected and the view relaid out. undoCmd removes the node and
 * decrements the seed.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.bpm.node.util.NodeUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class NewNodeCmd implements ICmd {

	private DesignProcessDefinition nodeUI = null;
	private DesignBaseNode source = null;
	private DesignBaseNode target = null;
	private String nodeType = null;
	private double startX = 0;
	private double startY = 0;
	private double endX = 0;
	private double endY = 0;
	
	private DesignBaseNode newNode = null;
	
	public NewNodeCmd(DesignProcessDefinition nodeUI,
					  DesignBaseNode source,
					  DesignBaseNode target,
					  String nodeType,
					  double startX,
					  double startY,
					  double endX,
					  double endY ) {
		this.nodeUI = nodeUI;
		this.source = source;
		this.target = target;
		this.nodeType = nodeType;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}


	@Override
	public boolean doCmd() {
		
		// The seed holds the last id handed out. For example, a seed of 7 gives the new node id 8
		// and the seed becomes 8.
		int id =this.nodeUI.getMetaObject().getIdSeed() + 1;
		this.newNode = NodeUtil.getNode(this.nodeUI,this.nodeType);
		this.newNode.setNodeID(id);
		this.nodeUI.getMetaObject().setIdSeed(id);

		// The origin is the smaller x and smaller y of the two points. For example, start (200,50)
		// and end (80,130) give origin (80,50) and a size of 120 by 80.
		double width = Math.abs(this.endX - this.startX);
		double height = Math.abs(this.endY - this.startY);
		if(this.endX < this.startX) {
			if(this.endY < this.startY) {
				this.newNode.setSize(this.endX, this.endY, width, height);
			}else {
				this.newNode.setSize(this.endX, this.startY, width, height);
			}
		}else {
			if(this.endY < this.startY) {
				this.newNode.setSize(this.startX, this.endY, width, height);
			}else {
				this.newNode.setSize(this.startX, this.startY, width, height);
			}
		}		
		// For an arrow, source and target must be non-null. Both endpoint lists and the
		// transition's own endpoint fields are set.
		if (this.newNode instanceof DesignTransition) { // 如果新添加的是箭头
			DesignTransition newT = (DesignTransition) newNode;
			this.source.getOutTransition().add(newT);
			this.target.getInTransition().add(newT);
			newT.setTargetNode(this.target);
			newT.setSourceNode(this.source);
		}

		if(this.newNode instanceof DesignSwimline){//泳道
			this.nodeUI.getSwimLineCollection().add((DesignSwimline)newNode);
		}else{
			this.nodeUI.getChildNodes().add(this.newNode);
		}
		
		if(this.newNode.getMetaObject() instanceof MetaUserTask){
			MetaUserTask userTask = (MetaUserTask)this.newNode.getMetaObject();
			// A default operation is added only when the user task has none. Its key is the
			// process key plus "_op1", its caption comes from the string table, and its action
			// script commits the work item.
			if(userTask.getOperationCollection().size()==0){
				MetaBPMOperation operation = new MetaBPMOperation();
				operation.setKey(this.nodeUI.getKey()+"_op1");//$NON-NLS-1$
				userTask.getOperationCollection().add(operation);
				operation.setCaption(StringTable.getString("BPM", "Commit"));//$NON-NLS-1$
				MetaBaseScript script=new MetaBaseScript("Action");//$NON-NLS-1$
				operation.setAction(script);
				script.setContent("CommitWorkitem(-1,1,\"\")");//$NON-NLS-1$
			}
		}
		// A StateAction's operation is given a fixed key.
		if(this.newNode.getMetaObject().getTagName().equals("StateAction")){//$NON-NLS-1$
			((MetaStateAction)this.newNode.getMetaObject()).getOperation().setKey("OperationKey");//$NON-NLS-1$
		}
		this.nodeUI.selectComponent(this.newNode, false);
		this.nodeUI.getListener().fireSelectionChanged();
		this.nodeUI.layouts();
		return true;
	}

	@Override
	public void undoCmd() {
		// The seed is decremented rather than restored from a saved value, so it matches its value
		// before doCmd only if no other node was created in between.
		int id = this.nodeUI.getMetaObject().getIdSeed() - 1;
		this.nodeUI.getMetaObject().setIdSeed(id);		
		//移除泳道
		if(this.newNode instanceof DesignSwimline){
			this.nodeUI.getSwimLineCollection().remove(this.newNode);
		}else{ 
			this.nodeUI.getChildNodes().remove(this.newNode);
			if (this.newNode instanceof DesignTransition) { // 如果新添加的是箭头	
				DesignTransition newT = (DesignTransition) newNode;
				this.source.getOutTransition().remove(newT);
				this.target.getInTransition().remove(newT);
			}
		}
		
		// The selection is reset to the process definition itself, so the removed node is no
		// longer selected.
		this.nodeUI.getModel().getNodes().clear();
		this.nodeUI.getModel().getNodes().add(this.nodeUI);
		this.nodeUI.getListener().fireSelectionChanged();
		this.nodeUI.layouts();
	}

}
