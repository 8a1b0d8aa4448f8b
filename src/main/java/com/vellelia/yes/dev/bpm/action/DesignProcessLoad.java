/*
 * Builds the designer's view of a process from its MetaProcess in three passes. The first pass
 * creates a design node for every meta node and copies its key, caption, geometry and images. The
 * second pass runs once every node exists, creates a transition node for each outgoing meta
 * transition and links it into both endpoints' transition lists. The third pass restores
 * swimlanes. Each design node keeps its meta object through setMetaObject, which DesignProcessSave
 * later writes back. load only appends to the definition's lists, so a second call on the same
 * definition adds duplicates.
 */
package com.vellelia.yes.dev.bpm.action;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.bpm.node.util.NodeUtil;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignProcessLoad{
	private MetaProcess defination = null;		//process的载体
	private DesignProcessDefinition nodeUI = null;
	
	public DesignProcessLoad(MetaProcess defination , DesignProcessDefinition nodeUI){
		this.defination = defination;
		this.nodeUI = nodeUI;
	}
	
	public void load(){	
		// Transitions are gathered here and appended after the second pass, so in the child node
		// list every state node comes before every line.
		ObservableList<DesignBaseNode> list = FXCollections.observableArrayList();
		nodeUI.setMetaObject(this.defination);
		for(int i = 0 ; i < defination.size() ; i++){
			MetaNode metaNode = defination.get(i);
			// NodeUtil.newNode chooses the design node class from the meta tag name.
			DesignBaseNode node = NodeUtil.newNode(this.nodeUI,metaNode.getTagName());
			//set properties
			node.setKey(metaNode.getKey());
			// The key is also added to the owning definition's shared key list, which transitions
			// and swimlanes below also add to.
			node.getNodeUI().getKeys().add(metaNode.getKey());
			node.setCaption(metaNode.getCaption());
			//set positions
			double x = metaNode.getNodeGraphic().getX();
			double y = metaNode.getNodeGraphic().getY();
			double width = metaNode.getNodeGraphic().getWidth();
			double height = metaNode.getNodeGraphic().getHeight();
			String image = metaNode.getNodeGraphic().getImage();
			String pastImage = metaNode.getNodeGraphic().getPastImage();
			String lastImage = metaNode.getNodeGraphic().getLastImage();
			node.setX(x);
			node.setY(y);
			node.setWidth(width);
			node.setHeight(height);
			node.setImage(image);
			node.setPastImage(pastImage);
			node.setLastImage(lastImage);
			//record document
			node.setMetaObject(metaNode);
			this.nodeUI.getChildNodes().add(node);
		}
		
		//set lines
		for(MetaNode metaNode : defination){
			MetaTransitionCollection lineCollection = metaNode.getTransitionCollection();
			// A node with no outgoing lines carries a null collection rather than an empty one,
			// which matches what save writes.
			if(lineCollection == null)continue;
			for(MetaTransition line : lineCollection){
				// The cast assumes the transition tag name maps to a DesignTransition.
				DesignTransition lineNode = (DesignTransition)NodeUtil.newNode(this.nodeUI,line.getTagName());
				DesignBaseNode sourceNode = this.nodeUI.getNodeByKey(metaNode.getKey());
				DesignBaseNode targetNode = this.nodeUI.getNodeByKey(line.getTargetNodeKey());
				lineNode.setKey(line.getKey());
				lineNode.setCaption(line.getCaption());
				lineNode.setSourceNode(sourceNode);
				lineNode.setTargetNode(targetNode);
				lineNode.getNodeUI().getKeys().add(line.getKey());
				// A missing graphic loads as line type 0. Save reverses this by dropping a graphic
				// whose style is 0.
				if(line.getGraphic() == null){
					lineNode.setLineType(0);
				}else{
					lineNode.setLineType(line.getGraphic().getLineStyle());
				}
				//set document
				lineNode.setMetaObject(line);
				sourceNode.getOutTransition().add(lineNode);
				targetNode.getInTransition().add(lineNode);
				list.add(lineNode);
			}
		}
		this.nodeUI.getChildNodes().addAll(list);
		
		//restore swimlines
		MetaSwimlineCollection swimlineCollection = this.defination.getSwimlineCollection();
		if(swimlineCollection == null){
			return;
		}
		for(MetaSwimline metaSwimline : swimlineCollection){
			DesignBaseNode swimlineNode = NodeUtil.newNode(this.nodeUI,metaSwimline.getTagName());
			swimlineNode.setKey(metaSwimline.getKey());
			swimlineNode.setCaption(metaSwimline.getCaption());
			swimlineNode.setMetaObject(metaSwimline);
			swimlineNode.getNodeUI().getKeys().add(metaSwimline.getKey());
			MetaSwimlinePosition position = metaSwimline.getPosition();
			// Position and size are optional, and an absent one leaves the swimlane's defaults in
			// place.
			if(position != null){
				swimlineNode.setX(position.getX());
				swimlineNode.setY(position.getY());
			}
			MetaSwimlineSize size = metaSwimline.getSize();
			if(size != null){
				swimlineNode.setWidth(size.getWidth());
				swimlineNode.setHeight(size.getHeight());
			}
			this.nodeUI.getSwimLineCollection().add((DesignSwimline)swimlineNode);
		}
	}

}
