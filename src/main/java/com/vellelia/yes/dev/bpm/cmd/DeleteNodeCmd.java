/*
 * Removes the current selection from a process diagram as an undoable command. doCmd detaches
 * swimlines, lines and nodes and records each node's incoming and outgoing lines by key. undoCmd
 * walks the saved selection to add the elements back and relink their lines. doCmd must run before
 * undoCmd, because undo reads only what doCmd saved. Both end by firing a selection change and
 * laying out the diagram.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.bpm.node.DesignNodeSelectionModel;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;

/**
 * Deletes the selected nodes and lines and keeps enough state to restore them and their links on
 * undo.
 */
public class DeleteNodeCmd implements ICmd{
	private DesignProcessDefinition nodeUI = null;//主UI
	/**
	 * These maps are keyed by node key, so two deleted nodes sharing a key would overwrite each
	 * other's saved lines.
	 */
	private ObservableMap<String,ObservableList<DesignTransition>> outTransitions = 
			FXCollections.observableHashMap();
	private ObservableMap<String,ObservableList<DesignTransition>> inTransitions = 
				FXCollections.observableHashMap();
	/**
	 * Scratch references that both passes reassign for each node; the maps, not these fields, hold
	 * the saved lines.
	 */
	private ObservableList<DesignTransition> outTransition = FXCollections.observableArrayList();
	private ObservableList<DesignTransition> inTransition = FXCollections.observableArrayList();
	private ObservableList<IPropertyObject> selectedNodes = FXCollections.observableArrayList();
	
	public DeleteNodeCmd(DesignProcessDefinition nodeUI){
		this.nodeUI = nodeUI;
	}

	@Override
	public boolean doCmd() {
		DesignNodeSelectionModel model = nodeUI.getModel();
		// The selection is copied because the model's list is cleared at the end of doCmd.
		selectedNodes.setAll(model.getNodes());
		for(IPropertyObject pro : model.getNodes()){
			DesignBaseNode node = (DesignBaseNode)pro;
			//如果是泳道，直接删除
			if(node.getMetaObject().getTagName().equals("Swimline")){//$NON-NLS-1$
				// Swimlines are removed only from the swimline collection, not from the child
				// nodes, and their lines are left as they are.
				nodeUI.getSwimLineCollection().remove(node);	
				continue;
			}
			
			nodeUI.getChildNodes().remove(node);
			if(node instanceof DesignTransition){	//如果选中的是线
				//若有箭头，则删去该线，箭头，和线在上一层outTrans或inTrans里的关系			
				DesignTransition transition = (DesignTransition)node;
				// A deleted line is unlinked from both endpoints, so neither node keeps a
				// reference to it.
				transition.getSourceNode().getOutTransition().remove(transition);
				transition.getTargetNode().getInTransition().remove(transition);
			}
			else{
				//将进入该节点和离开该节点的线保存，应该是选中该节点才会有线，获模型选中节点没有此节点(暂不报错)
				this.outTransition = node.getOutTransition();
				this.inTransition = node.getInTransition();
				outTransitions.put(node.getKey(),outTransition);
				inTransitions.put(node.getKey(), node.getInTransition());
				
				//删去选中箭头
				nodeUI.getChildNodes().removeAll(this.outTransition);
				nodeUI.getChildNodes().removeAll(this.inTransition);			
				
				//删去箭头和各节点在上一层inTrans和outTrans里的关系
				for(DesignTransition transi : outTransition){
					// Only the neighbours' lists are edited here; the deleted node's own line
					// lists are never changed, so undo can read them back through the maps.
					DesignTransition out = transi;
					DesignBaseNode targetNode = out.getTargetNode();
					targetNode.getInTransition().remove(out);
				}
				for(DesignTransition transi : inTransition){
					DesignTransition in = transi;
					DesignBaseNode sourceNode = in.getSourceNode();
					sourceNode.getOutTransition().remove(in);
				}
			}
		}
		//将局部变量（即模型里的选中节点）清除
		this.nodeUI.getModel().getNodes().clear();
		//添加本设计器为选中
		this.nodeUI.getModel().getNodes().add(this.nodeUI);
		// The diagram itself becomes the only selected object before listeners are told, so they
		// never see a deleted node as selected.
		this.nodeUI.getListener().fireSelectionChanged();
		this.nodeUI.layouts();
		
		return true;
	}

	@Override
	public void undoCmd() {
		//undo
		for(IPropertyObject p:selectedNodes){	//遍历保存的节点list
			DesignBaseNode node = (DesignBaseNode)p;
			//泳道
			if(node.getMetaObject().getTagName().equals("Swimline")){//$NON-NLS-1$
				nodeUI.getSwimLineCollection().add((DesignSwimline)node);	
			}
			//普通节点
			else{
				this.nodeUI.getChildNodes().add(node);//将选中节点添加回来
				// A lone line is restored by adding it back to its source's outgoing list and its
				// target's incoming list.
				if(node instanceof DesignTransition){//如果是线	
					DesignTransition transi = (DesignTransition)node;
					transi.getSourceNode().getOutTransition().add(transi);
					transi.getTargetNode().getInTransition().add(transi);
				}
				else{
					this.outTransition = outTransitions.get(node.getKey());
					this.inTransition = inTransitions.get(node.getKey());
					
					//将线添加到面板
					if(!this.nodeUI.getChildNodes().containsAll(this.outTransition)){
						// When a line joins two deleted nodes, restoring the first node re-adds
						// it, and this guard stops the second node from adding it again. For
						// example, with line t from A to B, undoing A adds t and undoing B skips
						// it.
						this.nodeUI.getChildNodes().addAll(this.outTransition);			
					}
					if(!this.nodeUI.getChildNodes().containsAll(this.inTransition)){
						this.nodeUI.getChildNodes().addAll(this.inTransition);			
					}
					//添加各节点在上一层inTrans和outTrans里的关系
					for(DesignTransition transi:outTransition){
						DesignTransition out = transi;
						DesignBaseNode targetNode = out.getTargetNode();
						// The contains checks likewise stop a relink from listing the same line
						// twice on a neighbour.
						if(!targetNode.getInTransition().contains(out)){
							targetNode.getInTransition().add(out);
						}	
					}
					for(DesignTransition transi:inTransition){
						DesignTransition in = transi;
						DesignBaseNode sourceNode = in.getSourceNode();
						if(!sourceNode.getOutTransition().contains(in)){
							sourceNode.getOutTransition().add(in);
						}	
					}
				}
			}
			//将选中节点置为true，不影响模型与局部
			this.nodeUI.selectComponent(node, false);
		}
		// Replacing the model's list sets the selection back to exactly the saved nodes, in their
		// saved order.
		this.nodeUI.getModel().getNodes().clear();
		this.nodeUI.getModel().getNodes().addAll(selectedNodes);
		this.nodeUI.getListener().fireSelectionChanged();
		this.nodeUI.layouts();
	}

}
