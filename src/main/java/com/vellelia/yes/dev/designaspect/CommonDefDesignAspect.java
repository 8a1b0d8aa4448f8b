/*
 * Gathers six child panes for a common definition (operations, scripts, statuses, macros, queries
 * and parameter tables) into an accordion on the left of a horizontal split. A single
 * AspectContainer on the right is where every child shows its property pane. Each lifecycle call
 * goes out to every child: setMetaObject passes the same MetaCommonDef, load first refreshes the
 * container for each child and then loads them, and save writes each child back. Accordion
 * expansion changes go to CommonDefPaneListener.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.container.AspectContainer;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;

import javafx.geometry.Orientation;
import javafx.scene.Node;

public class CommonDefDesignAspect extends DesignAspect implements IAspect {
	private MetaCommonDef metaCommonDef = null;
	private OperationDesignAspect operationAspect = null;
	private ScriptDesignAspect scriptAspect = null;
	private StatusDesignAspect statusAspect = null;
	private MacroDesignAspect macroAspect = null;
	private QueryDesignAspect queryAspect = null;

	private ParaTableDesignAspect paraTableAspect = null;
	private EnSplitPane exSplitPane = null;
	private CmdQueue cmdQuery = null;// 命令管理队列

	public CommonDefDesignAspect(IPlugin plugin) {
		this.cmdQuery = new CmdQueue();
		this.operationAspect = new OperationDesignAspect(plugin, this);
		this.operationAspect.setId("operationAspect");
		this.scriptAspect = new ScriptDesignAspect(null, plugin, this);
		this.scriptAspect.setId("scriptAspect");
		this.statusAspect = new StatusDesignAspect(plugin, this);
		this.statusAspect.setId("statusAspect");

		this.macroAspect = new MacroDesignAspect(null, plugin, this);
		this.macroAspect.setId("macroAspect");
		this.queryAspect = new QueryDesignAspect(plugin, this);
		this.queryAspect.setId("queryAspect");

		this.paraTableAspect = new ParaTableDesignAspect(plugin, this);
		this.paraTableAspect.setId("paraTableAspect");

		this.addChildren(this.operationAspect, this.scriptAspect, this.statusAspect, this.macroAspect,
				this.queryAspect, this.paraTableAspect);
		// Listens for which child pane the accordion expands.
		this.accordion.expandedPaneProperty().addListener(new CommonDefPaneListener(this));
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);

		// One container is shared by all six children, so whichever child last calls showContainer
		// or showProperty decides what the right side displays.
		AspectContainer container = new AspectContainer();

		this.operationAspect.setDefaultContainer(container);
		this.scriptAspect.setDefaultContainer(container);
		this.statusAspect.setDefaultContainer(container);
		this.macroAspect.setDefaultContainer(container);
		this.queryAspect.setDefaultContainer(container);
		this.paraTableAspect.setDefaultContainer(container);

		// The accordion is added first, on the left of the horizontal split, and the container's
		// node second.
		exSplitPane.addItem(this.accordion, new DefSize(0, 250));
		exSplitPane.addItem(container.toNode(), new DefSize(1, 100));

	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		// Returns the split pane, which holds both the accordion and the container.
		return this.exSplitPane;
	}

	@Override
	public void load() throws Throwable {
		// The container is refreshed from each child's current grid selection before the children
		// reload their rows.
		this.initContainer();
		this.operationAspect.load();
		this.scriptAspect.load();
		this.statusAspect.load();
		this.macroAspect.load();
		this.queryAspect.load();
		this.paraTableAspect.load();
	}

	/**
	 * Children run in a fixed order, and each one may replace or clear the shared container, so
	 * the last child to act decides what stays shown.
	 */
	private void initContainer() {
		this.operationAspect.showContainer();
		this.scriptAspect.showContainer();
		this.statusAspect.showContainer();
		this.macroAspect.showContainer();
		this.queryAspect.showContainer();
		this.paraTableAspect.showContainer();
	}

	/**
	 * Every child except the status pane is given the stored MetaCommonDef; statusAspect.save
	 * takes no argument.
	 */
	public void save() {
		this.operationAspect.save(this.metaCommonDef);
		this.statusAspect.save();
		this.scriptAspect.save(this.metaCommonDef);
		this.macroAspect.save(this.metaCommonDef);
		this.queryAspect.save(this.metaCommonDef);
		this.paraTableAspect.save(this.metaCommonDef);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Casts to MetaCommonDef, so any other non-null type throws here before any child is
		// updated.
		this.metaCommonDef = (MetaCommonDef) metaObject;
		this.operationAspect.setMetaObject(metaCommonDef);
		this.scriptAspect.setMetaObject(metaCommonDef);
		this.statusAspect.setMetaObject(metaCommonDef);
		this.macroAspect.setMetaObject(metaCommonDef);
		this.queryAspect.setMetaObject(metaCommonDef);
		this.paraTableAspect.setMetaObject(metaCommonDef);
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	public void setDefaultContainer(IContainer container) {
	}

}
