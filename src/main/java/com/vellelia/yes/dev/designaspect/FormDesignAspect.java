/*
 * Builds the form-level designer as an accordion of ten child aspects (operations, scripts,
 * macros, extensions, queries, timer tasks, form parameters, UI check rules, rights proxies,
 * animations) beside one shared AspectContainer in a horizontal split pane. Each call to
 * setMetaObject, load and save is fanned out to every child. setMetaObject must come first,
 * because save hands the stored MetaForm to the children. The children that delegate getCmdQueue
 * to this aspect share its single CmdQueue. dateUIByPrimaryType can add or remove the check-rule
 * pane, and save skips any child that is no longer in the accordion.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.container.AspectContainer;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;

public class FormDesignAspect extends DesignAspect {

	private MetaForm metaForm = null;
	private OperationDesignAspect operationAspect = null;
	private ScriptDesignAspect scriptAspect = null;
	private MacroDesignAspect macroAspect = null;
	private ExtendDesignAspect extendAspect = null;
	private QueryDesignAspect queryAspect = null;
	private TimerTaskDesignAspect timerTaskAspect = null;
	private UICheckRuleDesignAspect checkRuleAspect = null;
	private FormParaDesignAspect formParaAspect = null;
	private RightsProxyDesignAspect rightsProxyAspect = null;

	private AnimDesignAspect animDesignAspect = null;
	
	private EnSplitPane exSplitPane = null;

	/**
	 * Created once per form designer. Child aspects that delegate getCmdQueue to their parent,
	 * such as the parameter and macro panes, all return this same queue.
	 */
	private CmdQueue cmdQuery = null;

	/**
	 * liteForm is cast to IPlugin for every child, so the object passed in must implement both
	 * interfaces or construction fails with a ClassCastException.
	 */
	public FormDesignAspect(ILiteForm liteForm) {
		cmdQuery = new CmdQueue();

		operationAspect = new OperationDesignAspect(liteForm, (IPlugin) liteForm, this);
		scriptAspect = new ScriptDesignAspect(liteForm, (IPlugin) liteForm, this);
		macroAspect = new MacroDesignAspect(liteForm, (IPlugin) liteForm, this);
		extendAspect = new ExtendDesignAspect((IPlugin) liteForm, this);
		queryAspect = new QueryDesignAspect((IPlugin) liteForm, this);
		timerTaskAspect = new TimerTaskDesignAspect(liteForm, (IPlugin) liteForm, this);
		checkRuleAspect = new UICheckRuleDesignAspect(liteForm, (IPlugin) liteForm, this);
		formParaAspect = new FormParaDesignAspect((IPlugin) liteForm, this);
		rightsProxyAspect = new RightsProxyDesignAspect((IPlugin) liteForm, this);
		
		animDesignAspect = new AnimDesignAspect((IPlugin) liteForm, this);

		// The order of this list, not the order the fields were created in, sets the accordion
		// order; form parameters come before check rules here.
		addChildren(operationAspect, 
				scriptAspect, 
				macroAspect, 
				extendAspect, 
				queryAspect, 
				timerTaskAspect, 
				formParaAspect, 
				checkRuleAspect,
				rightsProxyAspect,
				animDesignAspect);
		accordion.expandedPaneProperty().addListener(new FormPaneChangeListener(this));

		// 界面的划分
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		// One container is shared by all ten children, so whichever child last calls showContainer
		// decides what the right-hand side displays.
		AspectContainer container = new AspectContainer();
		operationAspect.setDefaultContainer(container);
		scriptAspect.setDefaultContainer(container);
		extendAspect.setDefaultContainer(container);
		macroAspect.setDefaultContainer(container);
		queryAspect.setDefaultContainer(container);
		timerTaskAspect.setDefaultContainer(container);
		checkRuleAspect.setDefaultContainer(container);
		formParaAspect.setDefaultContainer(container);
		rightsProxyAspect.setDefaultContainer(container);
		animDesignAspect.setDefaultContainer(container);
		// The accordion is added first and the shared container second.
		exSplitPane.addItem(accordion, new DefSize(0, 600));
		exSplitPane.addItem(container.toNode(), new DefSize(1, 100));
	}

	/**
	 * Each child's showContainer may replace what the previous one put into the shared container,
	 * so the call order decides which content remains.
	 */
	public void initContainer() {
		extendAspect.showContainer();
		operationAspect.showContainer();
		scriptAspect.showContainer();
		macroAspect.showContainer();
		queryAspect.showContainer();
		timerTaskAspect.showContainer();
		checkRuleAspect.showContainer();
		formParaAspect.showContainer();
		rightsProxyAspect.showContainer();
		animDesignAspect.showContainer();
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return exSplitPane;
	}

	/**
	 * Children are loaded only after initContainer has run. Each child reads the collection it was
	 * given by the last setMetaObject call.
	 */
	@Override
	public void load() throws Throwable {
		initContainer();
		operationAspect.load();
		scriptAspect.load();
		macroAspect.load();
		extendAspect.load();
		queryAspect.load();
		timerTaskAspect.load();
		checkRuleAspect.load();
		formParaAspect.load();
		rightsProxyAspect.load();
		animDesignAspect.load();
	}

	/**
	 * Only children still present among the accordion's titled panes write back. For example,
	 * after dateUIByPrimaryType removes the check-rule pane, that pane's rules are not saved.
	 */
	public void save() {
		ObservableList titledPanes = getTitledPanes();
		if (titledPanes.contains(operationAspect)) {
			operationAspect.save(metaForm);
		}
		if (titledPanes.contains(scriptAspect)) {
			scriptAspect.save(metaForm);
		}
		if (titledPanes.contains(macroAspect)) {
			macroAspect.save(metaForm);
		}
		if (titledPanes.contains(extendAspect)) {
			extendAspect.save();
		}
		if (titledPanes.contains(queryAspect)) {
			queryAspect.save(metaForm);
		}
		if (titledPanes.contains(timerTaskAspect)) {
			timerTaskAspect.save(metaForm);
		}
		if (titledPanes.contains(checkRuleAspect)) {
			checkRuleAspect.save(metaForm);
		}
		if (titledPanes.contains(formParaAspect)) {
			formParaAspect.save();
		}
		if (titledPanes.contains(rightsProxyAspect)) {
			rightsProxyAspect.save();
		}
		if (titledPanes.contains(animDesignAspect)) {
			animDesignAspect.save();
		}
	}

	/**
	 * The cast accepts null, and a null value is passed on to every child.
	 */
	@Override
	public void setMetaObject(Object metaObj) {
		metaForm = (MetaForm) metaObj;
		operationAspect.setMetaObject(metaForm);
		scriptAspect.setMetaObject(metaForm);
		macroAspect.setMetaObject(metaForm);
		extendAspect.setMetaObject(metaForm);
		queryAspect.setMetaObject(metaForm);
		timerTaskAspect.setMetaObject(metaForm);
		checkRuleAspect.setMetaObject(metaForm);
		formParaAspect.setMetaObject(metaForm);
		rightsProxyAspect.setMetaObject(metaForm);
		animDesignAspect.setMetaObject(metaForm);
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

	/**
	 * This aspect has no container of its own; the constructor gives its children the shared
	 * container directly.
	 */
	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return cmdQuery;
	}

	/**
	 * Does nothing while the accordion has no panes. Type 0 appends the check-rule pane if it is
	 * absent, so a re-added pane ends up last. Any other type removes it, and removing a pane that
	 * is not there changes nothing.
	 */
	public void dateUIByPrimaryType(int fieldType) {
		ObservableList titledPanes = getTitledPanes();
		if (titledPanes.size() == 0)
			return;
		switch (fieldType) {
		case 0:
			if (!titledPanes.contains(checkRuleAspect))
				titledPanes.add(checkRuleAspect);
			break;
		default:
			titledPanes.remove(checkRuleAspect);
			break;
		}
	}
}
