/*
 * Hosts the process designer: the diagram canvas and a property pane sit side by side in a split
 * pane at the centre, with a toolbox on the left. Canvas events such as new node, resize,
 * reposition, transition shape and delete are wrapped in command objects and run through DoCmd
 * with the editor. Property edits from the right pane take the same path. load and save pass the
 * MetaProcess given to setMetaObject, together with the canvas's process, to the load and save
 * actions, so setMetaObject must come first. Right clicks rebuild one shared context menu whose
 * items depend on whether the node is a transition.
 */
package com.vellelia.yes.dev.bpm;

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
import com.vellelia.yes.dev.bpm.action.DesignProcessLoad;
import com.vellelia.yes.dev.bpm.action.DesignProcessSave;
import com.vellelia.yes.dev.bpm.cmd.ChangePointToTransitionCmd;
import com.vellelia.yes.dev.bpm.cmd.DeleteNodeCmd;
import com.vellelia.yes.dev.bpm.cmd.NewNodeCmd;
import com.vellelia.yes.dev.bpm.cmd.RePositionNodeCmd;
import com.vellelia.yes.dev.bpm.cmd.ResizeNodeCmd;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.DesignScrollPane;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSequenceFlow;
import com.vellelia.yes.dev.bpm.node.util.MenuItemDef;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

public class BPMAspect extends BorderPane implements IAspect, IPropContext,
		IPropertyTreeListener, INodeListener {

	private IWorkspace workspace = null;
	private CmdQueue cmdQueue = null;
	/**
	 * Package-private and so reachable from other classes in this package. It is returned by
	 * getPlugin and passed to every DoCmd call here.
	 */
	BPMEditor editor = null;

	/**
	 * Set by setMetaObject and null until then; it is the target of load and save.
	 */
	private MetaProcess defination = null;

	/**
	 * Its getProcess() supplies the design-side process used by load, save, delete, selection and
	 * the context menu.
	 */
	DesignScrollPane nodeUI = null;

	private PropertyPane rightPane = null;

	private EnSplitPane exSplitPane = null;

	/**
	 * One menu reused across right clicks, with its items rebuilt on each.
	 */
	private ContextMenu cm = null;

	private BPMToolbox toolbox = null;

	public BPMAspect(IWorkspace workspace, BPMEditor editor, CmdQueue cmdQueue) {
		this.workspace = workspace;
		this.editor = editor;
		this.cmdQueue = cmdQueue;

		this.nodeUI = new DesignScrollPane(this);
		this.rightPane = new PropertyPane(this);

		this.exSplitPane = new EnSplitPane();
		this.exSplitPane.setOrientation(Orientation.HORIZONTAL);
		this.exSplitPane.addItem(nodeUI, new DefSize(1, 100));
		this.exSplitPane.addItem(rightPane, new DefSize(0, 280));

		toolbox = new BPMToolbox();

		this.setCenter(exSplitPane);
		this.setLeft(toolbox);
		cm = new ContextMenu();
	}

	public IPlugin getPlugin() {
		return editor;
	}

	@Override
	public IAspect getAspect() {
		return this;
	}

	@Override
	public void showContainer() {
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
		// Hands defination and the canvas's process to DesignProcessLoad. If setMetaObject has not
		// been called, defination is still null.
		DesignProcessLoad loadActor = new DesignProcessLoad(defination,
				nodeUI.getProcess());
		loadActor.load();
	}

	public void save() throws Throwable {
		// Mirrors load, passing the same pair to DesignProcessSave.
		DesignProcessSave action = new DesignProcessSave(defination,
				nodeUI.getProcess());
		action.save();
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
		// DeleteNodeCmd receives only the process, not a node, so the choice of what is removed
		// lies in the command.
		DeleteNodeCmd cmd = new DeleteNodeCmd(nodeUI.getProcess());
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public void setMetaObject(Object obj) {
		// Any object that is not a MetaProcess throws ClassCastException here.
		this.defination = (MetaProcess) obj;

	}

	@Override
	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	@Override
	public void fireNodeNew(DesignProcessDefinition process, DesignBaseNode srcNode,
			DesignBaseNode targetNode, String nodeType, double x, double y,
			double paramwidth, double paramheight) {
		// The node type, coordinates and size are packed into one NewNodeCmd, so the addition runs
		// as a single command.
		NewNodeCmd cmd = new NewNodeCmd(process, srcNode, targetNode, nodeType,
				x, y, paramwidth, paramheight);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public void fireNodeResize(DesignProcessDefinition process, DesignBaseNode node,
			double x, double y, int cursor) {
		ResizeNodeCmd cmd = new ResizeNodeCmd(process, node, x, y, cursor);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public void fireNodeRePosition(DesignProcessDefinition process, DesignBaseNode node,
			double oldLayoutX, double oldLayoutY) {
		RePositionNodeCmd cmd = new RePositionNodeCmd(process, node,
				oldLayoutX, oldLayoutY);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public void fireTransitionChangePointTo(DesignProcessDefinition process,
			DesignBaseNode srcNode, DesignBaseNode targetNode, int type) {
		ChangePointToTransitionCmd cmd = new ChangePointToTransitionCmd(
				process, srcNode, targetNode, type);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public void fireSelectionChanged() {
		// The model's getNodes list is taken as the selection. With more than one entry the
		// property pane is left unchanged; with zero or one, the list is passed on as it is.
		ObservableList<IPropertyObject> selectedNodes = nodeUI.getProcess()
				.getModel().getNodes();
		if (selectedNodes.size() > 1) {
			return;
		}
		this.rightPane.showProperty(this, selectedNodes);
	}

	@Override
	public void fireRightClick(DesignBaseNode node, MouseEvent e) {
		// Hides any menu still open from an earlier click before deciding whether to show a new
		// one.
		cm.hide();
		// Only non-primary clicks on a node build a menu. A primary click or a null node leaves it
		// hidden.
		if (e.getButton() != MouseButton.PRIMARY && node != null) {
			// The earlier click's items are cleared because the same ContextMenu is reused.
			cm.getItems().clear();

			MenuItem delItem = new MenuItem();
			String delStr = StringTable.getString("General", "Delete");
			delItem.setGraphic(new Label(delStr));
			delItem.setOnAction(new BPMDeleteNodeHandler(this));
			cm.getItems().add(delItem);

			// Transitions get line-shape items: a straight line, then chamfer, fillet and bevel
			// curves. Each item pairs image name "arrowN" with cursor N from 0 to 10, in groups
			// split by separators.
			if (node instanceof DesignTransition) {
				cm.getItems().add(new SeparatorMenuItem());
				DesignTransition transitionNode = (DesignTransition) node;
				this.addMenuItem(StringTable.getString("BPM",
						"SteaightLine"), "arrow0", 0,
						transitionNode);
				cm.getItems().add(new SeparatorMenuItem());
				this.addMenuItem(StringTable.getString("BPM",
						"ChamferCurve1"), "arrow1", 1,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"ChamferCurve2"), "arrow2", 2,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"ChamferCurve3"), "arrow3", 3,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"ChamferCurve4"), "arrow4", 4,
						transitionNode);
				cm.getItems().add(new SeparatorMenuItem());
				this.addMenuItem(StringTable.getString("BPM",
						"FilletCurve1"), "arrow5", 5,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"FilletCurve2"), "arrow6", 6,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"FilletCurve3"), "arrow7", 7,
						transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"FilletCurve4"), "arrow8", 8,
						transitionNode);
				cm.getItems().add(new SeparatorMenuItem());
				this.addMenuItem(StringTable.getString("BPM",
						"BevelCurve1"), "arrow9", 9, transitionNode);
				this.addMenuItem(StringTable.getString("BPM",
						"BevelCurve2"), "arrow10", 10,
						transitionNode);

			} else {
				// Size and alignment items appear only when the model's node list holds more than
				// one entry. Codes 1 to 3 go with the same-size items and 4 to 7 with the
				// alignment items, each passed to BPMResizeRelocateHandler.
				if (nodeUI.getProcess().getModel().getNodes().size() > 1) {
					cm.getItems().add(new SeparatorMenuItem());
					this.addMenuItem(StringTable.getString("BPM",
							"SameSize"), 1, node);
					this.addMenuItem(StringTable.getString("BPM",
							"SameWidth"), 2, node);
					this.addMenuItem(StringTable.getString("BPM",
							"SameHigh"), 3, node);
					cm.getItems().add(new SeparatorMenuItem());

					this.addMenuItem(StringTable.getString("BPM",
							"AlignLeft"), 4, node);
					this.addMenuItem(StringTable.getString("BPM",
							"AlignTop"), 5, node);
					this.addMenuItem(StringTable.getString("BPM",
							"AlignRight"), 6, node);
					this.addMenuItem(StringTable.getString("BPM",
							"AlignButton"), 7, node);
				}

			}
			// Shown at the mouse's screen position, anchored to this aspect.
			cm.show(this, e.getScreenX(), e.getScreenY());
		}
	}

	/**
	 * Transition variant: a MenuItemDef that carries the command queue and the transition, with no
	 * action handler set here.
	 */
	private void addMenuItem(String title, String imageName, int cursor,
			DesignTransition node) {
		MenuItemDef item = new MenuItemDef(title, imageName, cursor);
		item.setCmdQueue(cmdQueue);
		item.setTransition(node);
		cm.getItems().add(item);
	}

	/**
	 * Node variant: a plain MenuItem whose action is a BPMResizeRelocateHandler for the clicked
	 * node and the given code.
	 */
	private void addMenuItem(String title, int cursor, DesignBaseNode node) {
		MenuItem item = new MenuItem();
		item.setGraphic(new Label(title));
		item.setOnAction(new BPMResizeRelocateHandler(this, node, cursor));
		cm.getItems().add(item);
	}

	@Override
	public String selectedNodeType() {
		return this.toolbox.getSelectedItemText();
	}

	@Override
	public void releaseFocus() {
		this.toolbox.releaseFocus();
	}

	@Override
	public String getProject() {
		return this.editor.getProject();
	}

	public PropertyPane getRightPane() {
		return rightPane;
	}

	public DesignProcessDefinition getProcess() {
		return nodeUI.getProcess();
	}

	@Override
	public Object getPropertyValue(String key, IPropertyObject obj) {
		// Only "ConditionSourceNode" is computed. The object is cast to DesignSequenceFlow and its
		// source node's tag name returned, or an empty string when there is no source, and any
		// other key yields null.
		if ("ConditionSourceNode".equals(key)) {
			DesignSequenceFlow transition = (DesignSequenceFlow) obj;
			DesignBaseNode src = transition.getSourceNode();
			if (src == null) {
				return "";
			}
			return src.getMetaObject().getTagName();
		}
		return null;
	}

	@Override
	public ICmd getPropertyCmd(IPropertyTable propertyGrid,
			PropertyDescription pd, ArrayList<Object> oldValues,
			List<IPropertyObject> objs, ArrayList<Property> properties,
			Object obj) {
		return null;
	}

	@Override
	public void fireValueChanged(PropertyDescription pd, AbstractPropEditor oldValue,
			List<IPropertyObject> objs, ArrayList<Property> properties, Object newValue) {
		// Wraps the edit, with its old and new values, in a ModifyPropertyCmd tied to this aspect
		// and the right pane, then runs it through DoCmd like the node commands.
		ModifyPropertyCmd modifyPropertyCmd = new ModifyPropertyCmd(this,
				this.rightPane, oldValue, pd, objs, properties, newValue);
		DoCmd.doCmd(this.editor, this, modifyPropertyCmd);
	}

	@Override
	public String getSolutionPath() {
		return editor.getSolutionPath();
	}

}
