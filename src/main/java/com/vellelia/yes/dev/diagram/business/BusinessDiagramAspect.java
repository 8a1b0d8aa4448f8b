/*
 * Hosts a graphical business diagram editor: a graph board in the centre, with a status-symbol
 * toggle above it, and two searchable lists on the left offering data objects and relations (data
 * maps and data migrations) that are not yet on the board. Dragging a list row sets the board's
 * operation delegate to an add state, and once the board's model holds an element with that key
 * the row is dropped from the list. The aspect observes the current graph model, and every model
 * notification refreshes element statuses and rebuilds both lists. load turns the
 * MetaBusinessDiagram given to setMetaObject into a graph model, and saveToMeta writes the board
 * back into that same object. switchTo opens the resource behind an element in the resource tree,
 * or runs a creation dialog when no such resource exists.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.diagram.business.action.CreateMapAction;
import com.vellelia.yes.dev.diagram.business.action.CreateMigrationAction;
import com.vellelia.yes.dev.diagram.business.cmd.DeleteElementCmd;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewDataObjectDialog;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewFormDialog;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewMapDialog;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewMigrationDialog;
import com.vellelia.yes.dev.diagram.business.impl.IBindProvider;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.GridRow;
import com.vellelia.yes.dev.editor.grid.GridView;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.KeyAndCaptionGridModel;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.GraphPane;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLine;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNode;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNodeCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ToolBar;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class BusinessDiagramAspect extends BorderPane implements IAspect, IPropContext, IBindProvider, Observer {
	
	/**
	 * Workspace passed in at construction; the navigation code below uses
	 * DesignWorkspace.getActiveWorkspace() instead.
	 */
	private IWorkspace workspace = null;
	private GraphPane graphPane = null;
	/**
	 * Left-hand column that holds the data object search grid and then the relation search grid,
	 * in the order they are created.
	 */
	private VBox graphWarehouse = null;
	private CmdQueue cmdQueue = null;
	
	/**
	 * Owning editor; it supplies the solution path and project used when opening or creating
	 * resources, and it is passed to DoCmd and to the graph controller.
	 */
	BusinessDiagramEditor editor = null;
	
	private KeyAndCaptionGridModel dataObjectSearchGridModel = null;
	private SearchGridPane dataObjectSearchGrid = null;
	/**
	 * Diagram metadata set through setMetaObject; load does nothing while it is null, and
	 * saveToMeta rebuilds its node and line collections in place.
	 */
	private MetaBusinessDiagram metaBD = null;
	
	/**
	 * Its selected state is bound one way onto the board's status-symbol property, restored from
	 * the metadata in load and written back in saveToMeta.
	 */
	private CheckBox chkShowStatusSymbo = null;
	private SearchGridPane relationSearchGrid = null;
	private KeyAndCaptionGridModel relationSearchGridModel = null;
	
	public BusinessDiagramAspect(IWorkspace workspace, BusinessDiagramEditor editor, CmdQueue cmdQueue) {
		super();
		this.workspace = workspace;
		this.editor = editor;
		this.cmdQueue = cmdQueue;
		
		graphPane = new GraphPane();
		// The aspect observes whichever model the pane holds; loadModel moves this registration
		// when the model is replaced.
		graphPane.getModel().addObserver(this);
		
		ToolBar bar = new ToolBar();
		chkShowStatusSymbo = new CheckBox(StringTable.getString("BusinessDiagram", "ShowStatusSymbo"));
		chkShowStatusSymbo.setSelected(true);
		bar.getItems().add(chkShowStatusSymbo);
		// Binding makes the board follow the checkbox, so the flag should only be changed through
		// the checkbox; setting the bound board property directly would fail while the binding
		// exists.
		graphPane.getGraphBoard().getUseStatusSymboProperty().bind(chkShowStatusSymbo.selectedProperty());
		
		VBox vBox = new VBox();
		vBox.getChildren().addAll(bar, graphPane);
		VBox.setVgrow(graphPane, Priority.ALWAYS);
		
		this.setCenter(vBox);
		
		graphWarehouse = new VBox();
		this.setLeft(graphWarehouse);
		
		createDataObjectSearchPane();
		createRelationSearchPane();
		
		initEvents();
	}
	
	private void createDataObjectSearchPane() {
		// Built without the relation flag used by createRelationSearchPane, so this model lists
		// data objects.
		ObjectKeyAndCaptionInfo info = new ObjectKeyAndCaptionInfo(this);
		dataObjectSearchGridModel = new KeyAndCaptionGridModel(info);
		dataObjectSearchGridModel.initData();
		
        dataObjectSearchGrid = new SearchGridPane(dataObjectSearchGridModel, null);
        dataObjectSearchGrid.setSearchPromptText(StringTable.getString("General", "DataObject"));
        dataObjectSearchGrid.setPrefSize(250, 500);
        
        final GridView gridView = dataObjectSearchGrid.getGridView();
        // Starting a drag switches the board's operation delegate into its add-node state, so a
        // drop on the board adds a node whose key is the dragged row's first cell. With no row
        // selected the drag still starts, but it carries no content and the state is left alone.
        gridView.setOnDragDetected(
    		(MouseEvent event) -> {
    			Dragboard dragboard = gridView.startDragAndDrop(TransferMode.ANY);
    			GridRow row = gridView.getSelectionModel().getSelectedItem();
    			if (row != null) {
	    			ClipboardContent content = new ClipboardContent();
	    			content.putString(row.getCell(0).getValue());
	    			dragboard.setContent(content);
	    			OptDelegate optDelegate = graphPane.getGraphBoard().getOptDelegate();
	    			optDelegate.setCurrentState(optDelegate.getAddNodeState());
    			}
    		}
        );
        dataObjectSearchGrid.getGridView().setOnDragDone(
        	(DragEvent event) -> {
        		// The drop states never complete the drop, so the transfer mode is always null here;
        		// the row goes only once the board holds its node.
        		GridRow row = gridView.getSelectionModel().getSelectedItem();
        		if (row != null && graphPane.getGraphBoard().getModel().existNode(row.getCell(0).getValue())) {
        			gridView.getModel().getRows().remove(row);
        		}
        	}
        );
        
        graphWarehouse.getChildren().add(dataObjectSearchGrid);
	}
	
	private void createRelationSearchPane() {
		// The extra true argument makes this model list relations (data maps and migrations)
		// rather than data objects.
		ObjectKeyAndCaptionInfo info = new ObjectKeyAndCaptionInfo(this, true);
		relationSearchGridModel = new KeyAndCaptionGridModel(info);
		relationSearchGridModel.initData();
		
		relationSearchGrid = new SearchGridPane(relationSearchGridModel, null);
		relationSearchGrid.setSearchPromptText(StringTable.getString("General", "DataMap") + "/" +
				StringTable.getString("General", "DataMigration"));
		relationSearchGrid.setPrefSize(250, 500);
		
		final GridView gridView = relationSearchGrid.getGridView();
		// Same pattern as the data object grid, except the board is put into its add-relation
		// state so the drop creates a line.
		gridView.setOnDragDetected(
    		(MouseEvent event) -> {
    			Dragboard dragboard = gridView.startDragAndDrop(TransferMode.ANY);
    			GridRow row = gridView.getSelectionModel().getSelectedItem();
    			if (row != null) {
	    			ClipboardContent content = new ClipboardContent();
	    			content.putString(row.getCell(0).getValue());
	    			dragboard.setContent(content);
	    			OptDelegate optDelegate = graphPane.getGraphBoard().getOptDelegate();
	    			optDelegate.setCurrentState(optDelegate.getAddRelationState());
    			}
    		}
        );
		relationSearchGrid.getGridView().setOnDragDone(
			(DragEvent event) -> {
				GridRow row = gridView.getSelectionModel().getSelectedItem();
				// The row is removed only once the board's model holds a line with the dragged
				// key, checked the same way as for nodes.
				if (row != null && graphPane.getGraphBoard().getModel().existLine(row.getCell(0).getValue())) {
					gridView.getModel().getRows().remove(row);
				}
			}
		);
		
		graphWarehouse.getChildren().add(relationSearchGrid);
	}
	
	/**
	 * The observer is taken off the old model before the swap so changes to a discarded model no
	 * longer rebuild the grids; it is then attached to the new model, and statuses are refreshed
	 * at once.
	 */
	public void loadModel(GraphModel graphModel) {
		graphPane.getModel().deleteObserver(this);
		graphPane.setModel(graphModel);
		graphModel.addObserver(this);
		updateElementStatus();
	}
	
	/**
	 * Contributes no properties: every key reads as null and no property command is produced.
	 */
	public Object getPropertyValue(String key, IPropertyObject propertyObject) {
		return null;
	}
	
	public ICmd getPropertyCmd(IPropertyTable sourcePage, PropertyDescription description,
			ArrayList<Object> oldValues, List<IPropertyObject> propObjects, ArrayList<Property> properties, Object newValue) {
		return null;
	}
	
	@Override
	public IAspect getAspect() {
		return this;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		if (metaBD != null) {
			GraphModel graphModel = new GraphModel();
			MetaBusinessDiagramNodeCollection nodeCollection = this.metaBD.getNodeCollection();
			// The checkbox is restored before the node check, so it is set even when the diagram
			// has no node collection.
			this.chkShowStatusSymbo.setSelected(this.metaBD.isShowStatusSymbo());
			// Without a node collection the method returns here, keeping the current model and
			// grids.
			if (nodeCollection == null) {
				return;
			}
			NodeModel nodeModel = null;
			for (Iterator<MetaBusinessDiagramNode> it = nodeCollection.iterator(); it.hasNext();) {
				MetaBusinessDiagramNode metaNode = it.next();
				EElementDataType type = EElementDataType.valueOf(metaNode.getType());
				// The node creator picks the concrete node class from the stored type; every saved
				// geometry and identity field is then copied across.
				nodeModel = graphModel.getNodeModelCreator().createNodeModel(type);
				nodeModel.setID(metaNode.getID());
				nodeModel.setKey(metaNode.getKey());
				nodeModel.setCaption(metaNode.getCaption());
				nodeModel.setX(metaNode.getX());
				nodeModel.setY(metaNode.getY());
				nodeModel.setWidth(metaNode.getWidth());
				nodeModel.setHeight(metaNode.getHeight());
				nodeModel.setStatus(EElementStatus.valueOf(metaNode.getStatus()));
				graphModel.add(nodeModel);
			}
			
			LineModel lineModel = null;
			for (Iterator<MetaBusinessDiagramLine> it = this.metaBD.getLineCollection().iterator(); it.hasNext();) {
				MetaBusinessDiagramLine metaLine = it.next();
				NodeModel from = graphModel.getNodeModelByID(metaLine.getFromID());
				NodeModel to = graphModel.getNodeModelByID(metaLine.getToID());
				if (from != null && to != null) {
					EElementDataType type = EElementDataType.valueOf(metaLine.getType());
					// A line is created from its source node; its target is set after the stored
					// ID, key, caption and status have been copied.
					lineModel = graphModel.getLineModelCreator().createLineModel(type, from);
					lineModel.setID(metaLine.getID());
					lineModel.setKey(metaLine.getKey());
					lineModel.setCaption(metaLine.getCaption());
					lineModel.setStatus(EElementStatus.valueOf(metaLine.getStatus()));
					lineModel.setTo(to);
					graphModel.add(lineModel);
				}
			}
			// loadModel also refreshes statuses and moves the observer; updateSearchGrid then
			// rebuilds both lists against the new model.
			loadModel(graphModel);
			updateSearchGrid();
		}
	}

	@Override
	public void copy() {
		
	}

	@Override
	public void cut() {
		
	}

	@Override
	public void paste() {
		
	}

	@Override
	public void delete() {
		// Deletion goes through DoCmd with the editor and this aspect rather than changing the
		// board directly.
		DeleteElementCmd cmd = new DeleteElementCmd(graphPane.getGraphBoard());
		DoCmd.doCmd(editor, this, cmd);
	}
	
    @Override
	public void setMetaObject(Object object) {
		// The cast throws ClassCastException for anything but a MetaBusinessDiagram; the value is
		// only read when load or saveToMeta runs.
		this.metaBD = (MetaBusinessDiagram) object;
    }

	public void setDefaultContainer(IContainer defaultContainer) {
		
	}

	@Override
	public void showContainer() {
		
	}
	
	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public List<IDataKeyAndCaption> getDataObjectCanBind() {
		List<IDataKeyAndCaption> gridObjs = new ArrayList<IDataKeyAndCaption>();
		GraphModel graph = graphPane.getGraphBoard().getModel();
		CacheDataObjectList list = Cache.getInstance().getDataObjectList();
		String newNode = "*" + StringTable.getString("BusinessDiagram", "NewNode") + "*";
		gridObjs.add(new DataKeyAndCaption(newNode, newNode));
		for (int i = 0, size = list.size(); i < size; i++) {
			CacheDataObject dataObject = list.get(i);
			// data objects of secondary types 3, 4 and 5 are not offered for binding
			if (dataObject.getSecondaryType() != 5
					&& dataObject.getSecondaryType() != 3
					&& dataObject.getSecondaryType() != 4
					&& !graph.existNode(dataObject.getKey())) {
				gridObjs.add(new DataKeyAndCaption(dataObject.getKey(), dataObject.getCaption()));
			}
		}
		return gridObjs;
	}

	@Override
	public List<IDataKeyAndCaption> getRelationCanBind() {
		List<IDataKeyAndCaption> gridObjs = new ArrayList<IDataKeyAndCaption>();
		GraphModel graph = graphPane.getGraphBoard().getModel();
		Cache cache = Cache.getInstance();
		CacheDataMapList list = cache.getDataMapList();
		for (int i = 0, size = list.size(); i < size; i++) {
			CacheDataMap dataMap = list.get(i);
			if (!graph.existLine(dataMap.getKey())) {
				gridObjs.add(new DataKeyAndCaption(dataMap.getKey(), dataMap.getCaption()));
			}
		}
		CacheDataMigrationList migList = cache.getDataMigrationList();
		for (int i = 0, size = migList.size(); i < size; i++) {
			CacheDataMigration dataMigration = migList.get(i);
			if (!graph.existLine(dataMigration.getKey())) {
				gridObjs.add(new DataKeyAndCaption(dataMigration.getKey(), dataMigration.getCaption()));
			}
		}
		return gridObjs;
	}
	
	private void initEvents() {
		GraphBoard graph = graphPane.getGraphBoard();
		// The controller and pop-up handler both take this aspect, so board interactions can call
		// back into switchTo and the create dialogs.
		graph.setController(new RelationGraphController(editor, this, graph));
		
		graph.setPopEventHandler(new AnchorPopMenuBuilder(this, graph));
	}

	/**
	 * Promotes elements from None to Designing when RelationUtil reports that a resource with
	 * their key exists; lines are checked as relations and nodes as data objects. No status is
	 * ever lowered, and other statuses are left as they are.
	 */
	private void updateElementStatus() {
		GraphModel graph = graphPane.getGraphBoard().getModel();
		List<LineModel> lines = graph.getAllLines();
		for (LineModel line : lines) {
			if (line.getStatus() == EElementStatus.None) {
				if (RelationUtil.isRelationExist(line.getKey())) {
					line.setStatus(EElementStatus.Designing);
				}
			}
		}
		List<NodeModel> nodes = graph.getAllNodes();
		for (NodeModel node : nodes) {
			if (node.getStatus() == EElementStatus.None) {
				if (RelationUtil.isDataObjectExist(node.getKey())) {
					node.setStatus(EElementStatus.Designing);
				}
			}
		}
	}
	
	private void updateSearchGrid() {
		// Statuses are refreshed first; each grid is then cleared, refilled and set on its view
		// again, so keys just placed on the board drop out of the lists and removed ones return.
		updateElementStatus();
		dataObjectSearchGridModel.clearRows();
		dataObjectSearchGridModel.initData();
		dataObjectSearchGrid.getGridView().setModel(dataObjectSearchGridModel);
		relationSearchGridModel.clearRows();
		relationSearchGridModel.initData();
		relationSearchGrid.getGridView().setModel(relationSearchGridModel);
	}

	@Override
	public void update(Observable o, Object arg) {
		updateSearchGrid();
	}

	/**
	 * Clears the line and node collections, then refills them from the board's current model.
	 * Types and statuses are written as enum strings, which load reads back with valueOf, and line
	 * ends are stored as node IDs, which load resolves after all nodes exist. Returns the same
	 * metaBD instance, now updated.
	 */
	public MetaBusinessDiagram saveToMeta() {
		if (metaBD.getLineCollection() != null) {
			metaBD.getLineCollection().clear();
		}
		MetaBusinessDiagramNodeCollection nodeCollection = metaBD.getNodeCollection();
		if (nodeCollection != null) {
			nodeCollection.clear();
		}
		GraphModel graphModel = graphPane.getGraphBoard().getModel();
		List<NodeModel> allNodes = graphModel.getAllNodes();
		for (Iterator<NodeModel> it = allNodes.iterator(); it.hasNext();) {
			NodeModel nodeModel = it.next();
			MetaBusinessDiagramNode metaNode = new MetaBusinessDiagramNode();
			metaNode.setID(nodeModel.getID());
			metaNode.setKey(nodeModel.getKey());
			metaNode.setCaption(nodeModel.getCaption());
			metaNode.setX(nodeModel.getX());
			metaNode.setY(nodeModel.getY());
			metaNode.setWidth(nodeModel.getWidth());
			metaNode.setHeight(nodeModel.getHeight());
			metaNode.setType(nodeModel.getElementDataType().toString());
			metaNode.setStatus(nodeModel.getStatus().toString());
			metaBD.addNode(metaNode);
		}
		List<LineModel> allLines = graphModel.getAllLines();
		for (Iterator<LineModel> it = allLines.iterator(); it.hasNext();) {
			LineModel lineModel = it.next();
			MetaBusinessDiagramLine metaLine = new MetaBusinessDiagramLine();
			metaLine.setID(lineModel.getID());
			metaLine.setKey(lineModel.getKey());
			metaLine.setCaption(lineModel.getCaption());
			metaLine.setFromID(lineModel.getFrom().getID());
			metaLine.setToID(lineModel.getTo().getID());
			metaLine.setType(lineModel.getElementDataType().toString());
			metaLine.setStatus(lineModel.getStatus().toString());
			metaBD.addLine(metaLine);
		}
		// The checkbox state is saved with the diagram so load can restore it.
		metaBD.setShowStatusSymbo(chkShowStatusSymbo.isSelected());
		return metaBD;
	}
	
	/**
	 * A blank or null key means the element has no resource yet, so the matching creation dialog
	 * opens straight away.
	 */
	public void switchTo(String key, EElementDataType type) {
		if (StringUtil.isBlankOrNull(key)) {
			createNewElement(type);
			return;
		}
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		Cache cache = Cache.getInstance();
		try {
			// Both data object node types look in the data object cache first and then in the form
			// cache. The first match is opened in the resource tree under its own project; with no
			// match, the creation dialog for the type opens.
			if (type == EElementDataType.MigrationDataObject
					|| type == EElementDataType.NormalDataObject) {
				CacheDataObject dataObject = cache.getDataObjectList().getBy(key);
				if (dataObject != null) {
					String projectKey = dataObject.getProject().getKey();
					workspace.getLeftPane().getResourcePane().getTree().open(projectKey, key, dataObject.getResource(), "DataObject", "", false, editor.getSolutionPath());
					return;
				}
				CacheForm form = cache.getFormList().getBy(key);
				if (form != null) {
					String projectKey = form.getProject().getKey();
					workspace.getLeftPane().getResourcePane().getTree().open(projectKey, key, form.getResource(), "Form", "", false, editor.getSolutionPath());
					return;
				}
				createNewElement(type);
			}
			else if (type == EElementDataType.MapEdge) {
				CacheDataMap dataMap = cache.getDataMapList().getBy(key);
				if (dataMap != null) {
					String projectKey = dataMap.getProject().getKey();
					workspace.getLeftPane().getResourcePane().getTree().open(projectKey, key, dataMap.getResource(), "DataMap", "", false, editor.getSolutionPath());
					return;
				}
				createNewElement(type);
			}
			else if (type == EElementDataType.MigrateEdge) {
				CacheDataMigration dataMig = cache.getDataMigrationList().getBy(key);
				if (dataMig != null) {
					String projectKey = dataMig.getProject().getKey();
					workspace.getLeftPane().getResourcePane().getTree().open(projectKey, key, dataMig.getResource(), "DataMigration", "", false, editor.getSolutionPath());
					return;
				}
				createNewElement(type);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this, e);
		}
	}
	
	/**
	 * Maps each element type to its dialog: MapEdge to a data map, MigrateEdge to a data
	 * migration, NormalDataObject to a form, and MigrationDataObject to a data object. Any other
	 * type opens nothing.
	 */
	private void createNewElement(EElementDataType type) {
		if (type == EElementDataType.MapEdge) {
			createNewMap();
		}
		else if (type == EElementDataType.MigrateEdge) {
			createNewMigration();
		}
		else if (type == EElementDataType.NormalDataObject) {
			createNewForm();
		}
		else if (type == EElementDataType.MigrationDataObject) {
			createNewDataObject();
		}
	}
	
	private void createNewMap() {
		// The dialog is seeded from the board's single selected element, and on success that
		// element takes the new key and caption.
		ElementModel selectElement = graphPane.getGraphBoard().getModel().getSelection().getSingleSelectedElement();
		Cache cache = Cache.getInstance();
		BDNewMapDialog dialog = new BDNewMapDialog(StringTable.getString("General", "NewDataMapWizardTitle"));
		dialog.setDefaultKey(selectElement.getKey());
		dialog.setDefaultCaption(selectElement.getCaption());
		// For a selected line, the default source and target are the keys of its from and to
		// nodes.
		if (selectElement instanceof LineModel) {
			LineModel line = (LineModel) selectElement;
			NodeModel from = line.getFrom();
			NodeModel to = line.getTo();
			dialog.setDefaultSource(from.getKey());
			dialog.setDefaultTarget(to.getKey());
		}
		dialog.getConfirm().setOnAction(
			(ActionEvent event) -> {
				String key = dialog.getKey();
				String caption = dialog.getCaption();
				CacheDataMapList list = cache.getDataMapList();
				// A key already in the data map cache creates nothing; the dialog is shown again
				// and the repeated key is reported.
				if (list.contains(key)) {
					dialog.show();
					DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptKeyRepeat"));
					return;
				}
				BaseComboItem sourceItem = dialog.getSourceItem();
				BaseComboItem targetItem = dialog.getTargetItem();
				if (sourceItem != null && targetItem != null) {
					String source = (String) sourceItem.getValue();
					String target = (String) targetItem.getValue();
					DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
					// The action is built with the editor's solution path and project, the entered
					// key and caption, and the values of the chosen source and target items.
					CreateMapAction action = new CreateMapAction(workspace, editor.getSolutionPath(), editor.getProject(), key, caption, source, target);
					try {
						action.doAction(null);
						// The element's key and caption change only after doAction returns. If it
						// throws, the trace is printed and the element keeps its old key.
						selectElement.setKey(key);
						selectElement.setCaption(caption);
						ResourceTree tree = workspace.getLeftPane().getResourcePane().getTree();
						String solutionPath = editor.getSolutionPath();
						// Locates the project's DataMap folder in the resource tree; for solution
						// path S and project P, the folder path is S, P and DataMap joined with
						// File.separator.
						String projectPath = solutionPath + File.separator + editor.getProject();
						ResourceTreeItem parent = tree.findTreeItem(solutionPath, projectPath, projectPath + File.separator + "DataMap");
						tree.createNewItem(parent, 3, parent.getSubType(), key, caption, action.getResource());
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
				else {
					// With a missing source or target the dialog stays available; a missing source
					// is reported first, and the target is reported only when a source was chosen.
					dialog.show();
					if (sourceItem == null) {
						DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptNoSourceObject"));
					}
					else if (targetItem == null) {
						DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptNoTargetObject"));
					}
				}
			}
		);
		dialog.show();
	}
	
	private void createNewMigration() {
		// Follows the same flow as createNewMap, but with the migration dialog,
		// CreateMigrationAction and the project's DataMigration folder.
		ElementModel selectElement = graphPane.getGraphBoard().getModel().getSelection().getSingleSelectedElement();
		Cache cache = Cache.getInstance();
		BDNewMigrationDialog dialog = new BDNewMigrationDialog(StringTable.getString("General", "NewDataMigrationWizardTitle"));
		dialog.setDefaultKey(selectElement.getKey());
		dialog.setDefaultCaption(selectElement.getCaption());
		if (selectElement instanceof LineModel) {
			LineModel line = (LineModel) selectElement;
			NodeModel from = line.getFrom();
			NodeModel to = line.getTo();
			dialog.setDefaultSource(from.getKey());
			dialog.setDefaultTarget(to.getKey());
		}
		dialog.getConfirm().setOnAction(
			(ActionEvent event) -> {
				String key = dialog.getKey();
				String caption = dialog.getCaption();
				// The duplicate-key check here looks up the data migration list and uses the DataMap
				// prompt text.
				CacheDataMigrationList list = cache.getDataMigrationList();
				if (list.getBy(key) != null) {
					dialog.show();
					DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptKeyRepeat"));
					return;
				}
				BaseComboItem sourceItem = dialog.getSourceItem();
				BaseComboItem targetItem = dialog.getTargetItem();
				if (sourceItem != null && targetItem != null) {
					String source = (String) sourceItem.getValue();
					String target = (String) targetItem.getValue();
					DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
					CreateMigrationAction action = new CreateMigrationAction(workspace, editor.getSolutionPath(), editor.getProject(), key, caption, source, target);
					try {
						action.doAction(null);
						// As for maps, the selected element is renamed only after the migration
						// resource has been created without error.
						selectElement.setKey(key);
						selectElement.setCaption(caption);
						ResourceTree tree = workspace.getLeftPane().getResourcePane().getTree();
						String solutionPath = editor.getSolutionPath();
						String projectPath = solutionPath + File.separator + editor.getProject();
						ResourceTreeItem parent = tree.findTreeItem(solutionPath, projectPath, projectPath + File.separator + "DataMigration");
						tree.createNewItem(parent, 3, parent.getSubType(), key, caption, action.getResource());
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
				else {
					dialog.show();
					if (sourceItem == null) {
						DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptNoSourceObject"));
					}
					else if (targetItem == null) {
						DialogUtil.showPromptDialog(StringTable.getString("DataMap", "PromptNoTargetObject"));
					}
				}
			}
		);
		dialog.show();
	}
	
	private void createNewForm() {
		// Form creation is handled by NewFormHandler, which receives this aspect, the dialog and
		// the selected element whose key and caption seed the dialog.
		ElementModel selectElement = graphPane.getGraphBoard().getModel().getSelection().getSingleSelectedElement();
		BDNewFormDialog dialog = new BDNewFormDialog();
		dialog.setDefaultKey(selectElement.getKey());
		dialog.setDefaultCaption(selectElement.getCaption());
		dialog.getConfirm().setOnAction(new NewFormHandler(this, dialog, selectElement));
		dialog.show();
	}
	
	public void createNewDataObject() {
		// Same pattern as createNewForm, with NewDataObjectHandler. Unlike the other creation
		// methods this one is public.
		ElementModel selectElement = graphPane.getGraphBoard().getModel().getSelection().getSingleSelectedElement();
		BDNewDataObjectDialog dialog = new BDNewDataObjectDialog(StringTable.getString("General", "NewDataObjectWizardTitle"));
		dialog.setDefaultKey(selectElement.getKey());
		dialog.setDefaultCaption(selectElement.getCaption());
		dialog.getConfirm().setOnAction(new NewDataObjectHandler(this, dialog, selectElement));
		dialog.show();
	}

	@Override
	public String getSolutionPath() {
		return editor.getSolutionPath();
	}
	
}
