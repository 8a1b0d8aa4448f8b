/*
 * Writes the designer's state back into a MetaProcess. It re-adds each non-transition child node's
 * meta object with its current size and rebuilds that node's transition collection from its
 * outgoing lines. It then rebuilds the swimlane collection and stores empty collections as null,
 * which is the form load treats as having none.
 */
package com.vellelia.yes.dev.bpm.action;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

public class DesignProcessSave{
	private MetaProcess defination = null;
	private DesignProcessDefinition nodeUI = null;
	
	public DesignProcessSave(MetaProcess defination , DesignProcessDefinition nodeUI){
		this.defination = defination;
		this.nodeUI = nodeUI;
	}
	
	public void save(){
		defination.clear(); //清除之前数据
		
		// From here on the writes go to the definition's meta object. When load has set that to
		// the same MetaProcess, the clear above has emptied the very list being refilled.
		defination = nodeUI.getMetaObject();
		//save processObject
		 //将每一个节点保存
        for(DesignBaseNode designNode:nodeUI.getChildNodes()){
		 	// Lines are skipped here and saved through their source node's outgoing transitions
		 	// instead.
		 	if(designNode instanceof DesignTransition)continue;
		 	MetaNode metaNode = (MetaNode)designNode.getMetaObject();
		 	// Only width and height are written back, truncated to int (120.7 becomes 120).
		 	metaNode.getNodeGraphic().setHeight((int)designNode.getHeight());
		 	metaNode.getNodeGraphic().setWidth((int)designNode.getWidth());
		 	defination.add(metaNode);
		 	//将线添加到节点的线集合里
		 	MetaTransitionCollection lineCollection = metaNode.getTransitionCollection();
		 	if(lineCollection == null){//第一次，lineCollection为null,新建
		 		lineCollection = new MetaTransitionCollection();
		 		metaNode.setTransitionCollection(lineCollection);
		 	}
		 	else{//清除
		 		lineCollection.clear();
		 	}
		 	for(DesignTransition line:designNode.getOutTransition()){
		 		MetaTransition metaLine = (MetaTransition)line.getMetaObject();
		 		// The target key is taken from the line's current target, so a line re-pointed in
		 		// the designer saves its new endpoint.
		 		metaLine.setTargetNodeKey(line.getTargetNode().getKey());
		 		// A graphic with style 0 is dropped. Load reads a missing graphic as 0, so the
		 		// line type survives the round trip.
		 		if(metaLine.getGraphic() == null || metaLine.getGraphic().getLineStyle() == 0){
		 			metaLine.setGraphic(null);
		 		}
		 		lineCollection.add(metaLine);
		 	}
		 	// A node with no outgoing lines is given a null collection, which load skips.
		 	if(lineCollection.size() == 0){
		 		metaNode.setTransitionCollection(null);
		 	}
		 }
		 
		MetaSwimlineCollection swimlineCollection = new MetaSwimlineCollection();
	 	for(DesignSwimline swimline:nodeUI.getSwimLineCollection()){
	 		MetaSwimline metaSwimline = (MetaSwimline)swimline.getMetaObject();
	 		// A size is built from the swimline's current dimensions only when the meta swimlane
	 		// has none.
	 		if(metaSwimline.getSize() == null){
	 			MetaSwimlineSize size = new MetaSwimlineSize();
	 			size.setWidth((int)swimline.getWidth());
	 			size.setHeight((int)swimline.getHeight());
	 			metaSwimline.setSize(size);
	 		}
	 		swimlineCollection.add(metaSwimline);
	 	}
	 	if(swimlineCollection.size() == 0){
	 		defination.setSwimlineCollection(null);
	 	}else{
	 		defination.setSwimlineCollection(swimlineCollection);	
	 	}
	 	
	 	// An empty migration table or permission collection is nulled, the same way as swimlanes.
	 	if(defination.getDataMigrationTable() !=null && defination.getDataMigrationTable().size() == 0){
	 		defination.setDataMigrationTable(null);
	 	}
	 	if(defination.getPermCollection()!=null && defination.getPermCollection().size() == 0){
	 		defination.setPermCollection(null);
	 	}
	 	// BPM info is cleared on every save.
	 	defination.setBPMInfoCollection(null);
	}

}
