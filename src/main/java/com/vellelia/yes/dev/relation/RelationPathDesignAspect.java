/*
 * Hosts the relation-path designer: a scrollable canvas next to a property pane, plus conversion
 * between a MetaRelationPath and the canvas's design nodes and lines. The editor calls
 * setMetaObject and then load, which turns each meta node into a design node and each entry of a
 * node's line collection into a design line. Save walks the canvas lines back into those same meta
 * objects. Selection changes show the canvas's property objects in the right pane. Property edits
 * become ModifyPropertyCmd commands run through the CmdQueue the editor created.
 */
package com.vellelia.yes.dev.relation;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignPathTarget;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.path.MetaRelationCollection;
import com.vellelia.yigo.meta.path.MetaRelationNode;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckArg;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckData;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;
import com.vellelia.yigo.meta.path.line.MetaRelationLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;

public class RelationPathDesignAspect extends BorderPane implements IAspect, IPropContext, IPropertyTreeListener {
	private IWorkspace workspace = null;
	private CmdQueue cmdQueue = null;
	private RelationPathEditor editor = null;
	private MetaRelationPath metaRelationPath = null;
	/**
	 * Package-private so the two outside-mouse handlers in this package can read the canvas size
	 * and reach its delegate and dialog.
	 */
	RelationPathDesignCanvas canvas = null;
	private PropertyPane rightPane = null;
	private EnSplitPane exSplitPane = null;
	
	public RelationPathDesignAspect(IWorkspace workspace, RelationPathEditor editor, CmdQueue cmdQueue) {
		this.workspace = workspace;
		this.editor = editor;
		this.cmdQueue = cmdQueue;
		
		// The canvas keeps this aspect and calls back into it, for example through
		// fireSelectionChanged.
		this.canvas = new RelationPathDesignCanvas(this);
		
		//中间
		ScrollPane scrollPane = new ScrollPane(this.canvas);
		scrollPane.setStyle("-fx-background:white");
		
		//右边
		this.rightPane = new PropertyPane(this);
		
		//左右分割
		this.exSplitPane = new EnSplitPane();
		this.exSplitPane.setOrientation(Orientation.HORIZONTAL);
		this.exSplitPane.addItem(scrollPane, new DefSize(1, 100));
		this.exSplitPane.addItem(this.rightPane, new DefSize(0, 280));
		
		this.setCenter(this.exSplitPane);
		
		// Both handlers are attached to the scroll pane, not the canvas, so they also see events
		// outside the canvas's bounds.
		scrollPane.setOnMouseClicked(new MouseClickOutsideHandler(this));
		scrollPane.setOnMousePressed(new MousePressOutsideHandler(this));
	}
	
	public IPlugin getPlugin() {
		return this.editor;
	}
	
	public IAspect getAspect() {
		return this;
	}
	
	public Node toNode() {
		return this;
	}
	
	public Node getToolBar() {
		return null;
	}
	
	/**
	 * Requires setMetaObject first, since every value is read from metaRelationPath. The path's
	 * own x, y and target key place the single target object.
	 */
	public void load() throws Throwable {
		DesignPathTarget target = new DesignPathTarget(this.canvas);
		target.setPostion(this.metaRelationPath.getX(), this.metaRelationPath.getY());
		target.setKey(this.metaRelationPath.getTargetkey());
		this.canvas.setTarget(target);
		
		// Keyed by node id. All nodes are built in a first pass so that an Item line in the second
		// pass can find a target node listed after its source.
		HashMap<Integer, DesignRelationNode> map = new HashMap();
		for (int i = 0; i < this.metaRelationPath.size(); i++) {
			MetaRelationNode metaRelationNode = this.metaRelationPath.get(i);
			
			DesignRelationNode relationNode = new DesignRelationNode(this.canvas);
			relationNode.setId(metaRelationNode.getId());
			relationNode.setObjectKey(metaRelationNode.getDataobjectkey());
			relationNode.setPostion(metaRelationNode.getX(), metaRelationNode.getY());
			relationNode.setMetaObject(metaRelationNode);
			
			map.put(metaRelationNode.getId(), relationNode);
			this.canvas.getRelationObjects().add(relationNode);
		}
		
		for (int i = 0; i < this.metaRelationPath.size(); i++) {
			MetaRelationNode metaRelationNode = this.metaRelationPath.get(i);
			MetaRelationCollection lineCollection = metaRelationNode.getLineCollection();
			
			DesignRelationNode srcObject = map.get(metaRelationNode.getId());
			
			for (int j = 0; j < lineCollection.size(); j++) {
				AbstractMetaObject metaLineObject = lineCollection.get(j);
				DesignRelationLine relationLine = new DesignRelationLine(this.canvas);
				
				AbstractRelationObject tgtObject = null;
				switch (metaLineObject.getTagName()) {
					// Tag names map to line types: RelationItem to "Item", RelationCheckData to
					// "CheckData", RelationCheckArg to "CheckServer". Save maps them back.
					case "RelationItem":
						MetaRelationItem metaItem = (MetaRelationItem)metaLineObject;
						
						// The target is looked up by id in the map, so an id with no matching node
						// leaves the target null.
						tgtObject = (AbstractRelationObject)map.get(metaItem.getTgtnodeID());
						
						relationLine.setItemCaption(metaItem.getCaption());
						relationLine.setItemTableKey(metaItem.getTableKey());
						relationLine.setItemColumnKey(metaItem.getColumnKey());
						relationLine.setLineType("Item");
						break;
					case "RelationCheckData":
						MetaRelationCheckData metaCheckData = (MetaRelationCheckData)metaLineObject;
						
						// CheckData and CheckServer lines always end at the path's target, not at
						// a node.
						tgtObject = this.canvas.getTarget();
						
						relationLine.setLineType("CheckData");
						relationLine.setCheckDataTableKey(metaCheckData.getTablekey());
						relationLine.setCheckDataColumnKey(metaCheckData.getColumnkey());
						break;
					case "RelationCheckArg":
						MetaRelationCheckArg metaCheckArg = (MetaRelationCheckArg)metaLineObject;
						
						tgtObject = this.canvas.getTarget();
						
						relationLine.setCheckServerParaindex(metaCheckArg.getParaindex());
						relationLine.setLineType("CheckServer");
						break;
				}
				
				relationLine.setSrcObject(srcObject);
				relationLine.setTgtObject(tgtObject);
				
				this.canvas.getRelationLines().add(relationLine);
			}
		}
	}
	
	/**
	 * Rebuilds the path from the canvas lines. Only nodes that are the source or the Item target of
	 * at least one line are written back, so a node with no line is dropped on save.
	 */
	public void save() {
		//基本信息
		DesignPathTarget target = this.canvas.getTarget();
		// Coordinates are truncated to int. A target at (120.7, 40.2) is stored as (120, 40).
		this.metaRelationPath.setX((int)target.getX());
		this.metaRelationPath.setY((int)target.getY());
		this.metaRelationPath.setIDseed(this.canvas.getIDseed());
		
		//先把元数据全部串起来，并放到map里面去，最后再整理一遍，去掉没有关系线的节点，避免保存的是垃圾数据
		ArrayList<DesignRelationLine> relationLines = this.canvas.getRelationLines();
		HashMap<Integer, DesignRelationNode> map = new HashMap();
		ArrayList<DesignRelationNode> itemTargets = new ArrayList();
		for (int i = 0; i < relationLines.size(); i++) {
			DesignRelationLine relationLine = relationLines.get(i);
			MetaRelationLine metaLineObject = null;
			
			// Each line is rebuilt as a fresh meta line object from the design line's fields.
			switch (relationLine.getLineType()) {
				case "Item":
					MetaRelationItem metaItem = new MetaRelationItem();
					
					metaItem.setCaption(relationLine.getItemCaption());
					metaItem.setTableKey(relationLine.getItemTableKey());
					metaItem.setColumnKey(relationLine.getItemColumnKey());
					metaItem.setTgtnodeID(relationLine.getTgtObject().getId());
					// Only node targets are collected. A node that is only ever an Item target
					// still has to be kept, which the loop after this one handles.
					if (relationLine.getTgtObject() instanceof DesignRelationNode) {
						itemTargets.add((DesignRelationNode)relationLine.getTgtObject());
					}
					
					metaLineObject = metaItem;
					break;
				case "CheckData":
					MetaRelationCheckData metaCheckData = new MetaRelationCheckData();
					
					metaCheckData.setTablekey(relationLine.getCheckDataTableKey());
					metaCheckData.setColumnkey(relationLine.getCheckDataColumnKey());
					
					metaLineObject = metaCheckData;
					break;
				case "CheckServer":
					MetaRelationCheckArg metaCheckArg = new MetaRelationCheckArg();
					
					metaCheckArg.setParaindex(relationLine.getCheckServerParaindex());
					
					metaLineObject = metaCheckArg;
					break;
			}
			
			DesignRelationNode srcObject = relationLine.getSrcObject();
			MetaRelationNode metaRelationNode = (MetaRelationNode)srcObject.getMetaObject();
			
			if (metaRelationNode.getLineCollection() == null) {
				metaRelationNode.setLineCollection(new MetaRelationCollection());
			}
			// The first time a source node is met in this save, its existing line collection is
			// emptied. Lines loaded earlier are therefore replaced rather than duplicated. For
			// example, a node with lines A and B gets A, then B, after the clear triggered by A.
			if (map.get(srcObject.getId()) == null) {
				metaRelationNode.getLineCollection().clear();
			}
			metaRelationNode.getLineCollection().add(metaLineObject);
			
			map.put(srcObject.getId(), srcObject);
		}
		
		// Runs only after all lines are processed, so a node that is also a source keeps its
		// rebuilt lines. A target-only node gets an empty line collection.
		for (DesignRelationNode tgtNode : itemTargets) {
			if (map.get(tgtNode.getId()) == null) {
				((MetaRelationNode)tgtNode.getMetaObject()).setLineCollection(new MetaRelationCollection());
				map.put(tgtNode.getId(), tgtNode);
			}
		}
		
		//只把有关联关系的那些节点添加到元数据中
		Iterator iter = map.entrySet().iterator();
		this.metaRelationPath.clear();
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry)iter.next();
		    Object val = entry.getValue();
		    
		    DesignRelationNode relationNode = (DesignRelationNode)val;
		    MetaRelationNode metaRelationNode = (MetaRelationNode)relationNode.getMetaObject();
		    
		    // Current id, object key and truncated position are copied from the design node onto
		    // its meta node before it is re-added.
		    metaRelationNode.setId(relationNode.getId());
		    metaRelationNode.setDataobjectkey(relationNode.getObjectKey());
		    metaRelationNode.setX((int)relationNode.getX());
		    metaRelationNode.setY((int)relationNode.getY());
			
			this.metaRelationPath.add(metaRelationNode);
		}
	}
	
	public void copy() {
		
	}
	
	public void cut() {
		
	}
	
	public void paste() {
		
	}
	
	/**
	 * Deletion is handled by the canvas itself.
	 */
	public void delete() {
		this.canvas.delete();
	}
	
	/**
	 * The cast requires a MetaRelationPath. The canvas gets the same instance.
	 */
	public void setMetaObject(Object metaObject) {
		this.metaRelationPath = (MetaRelationPath)metaObject;
		this.canvas.setMetaObject(this.metaRelationPath);
	}
	
	public void setDefaultContainer(IContainer container) {
		
	}

	public void showContainer() {
		
	}

	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}
	
	/**
	 * 当选中对象改变时
	 */
	public void fireSelectionChanged() {
		// Focus moves to the aspect, then the right pane shows whatever objects the canvas
		// currently reports for editing.
		this.requestFocus();
		
		this.rightPane.showProperty(this, this.canvas.getPropertyObjects());
	}

	public RelationPathEditor getEditor() {
		return this.editor;
	}

	/**
	 * Only the "LineType" key is answered, and the object must then be a DesignRelationLine. Any
	 * other key yields null.
	 */
	public Object getPropertyValue(String key, IPropertyObject object) {
		if ("LineType".equals(key)) {
			return ((DesignRelationLine)object).getLineType();
		}
		return null;
	}

	public ICmd getPropertyCmd(IPropertyTable table, PropertyDescription description, ArrayList<Object> oldValues, List<IPropertyObject> propertyObjects, ArrayList<Property> properties, Object newValue) {
		// No command is produced here. Edits go through fireValueChanged.
		ICmd cmd = null;
		return cmd;
	}
	
	public void fireValueChanged(PropertyDescription description, AbstractPropEditor editor, List<IPropertyObject> objects, ArrayList<Property> properties, Object newValue) {
		// The change runs as a command with this editor and aspect, the same pair undo and redo
		// use, so the edit can be undone.
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, this.rightPane, editor, description, objects, properties, newValue);
		DoCmd.doCmd(this.editor, this, cmd);
	}

	public String getSolutionPath() {
		return this.editor.getSolutionPath();
	}
}
