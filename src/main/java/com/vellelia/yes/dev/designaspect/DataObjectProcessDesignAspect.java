/*
 * Builds the data-object process editor: a horizontal split pane with an accordion of thirteen
 * child aspect panes on the left and one AspectContainer shared by all of them on the right. Each
 * child is built with the same plugin and with this object as its parent aspect, then given the
 * same default container. setMetaObject, load, save, setEditable and setChildDisable pass through
 * to the children, but load and save only touch panes that are currently in the accordion.
 * updateUIByDataObjectType adds and removes panes based on the object's primary and secondary
 * type, so which children load or save depends on the last layout it produced.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.container.AspectContainer;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;

public class DataObjectProcessDesignAspect extends DesignAspect {

	/**
	 * Object being edited. It stays null until setMetaObject is called, and save does nothing
	 * while it is null.
	 */
	private MetaDataObject metaObject = null;

	private PreLoadProcessDesignAspect preLoadProcessAspect = null;

	private PostLoadProcessDesignAspect postLoadProcessAspect = null;

	private PreSaveProcessDesignAspect preSaveProcessAspect = null;

	private PostSaveProcessDesignAspect postSaveProcessAspect = null;

	private PreDeleteProcessDesignAspect preDeleteProcessAspect = null;

	private PostDeleteProcessDesignAspect postDeleteProcessAspect = null;

	private MigrationCheckRuleDesignAspect migrationCheckRuleAspect = null;

	private StatusDesignAspect statusAspect = null;
	
	private StatusTriggerAspect statusTriggerAspect = null;

	private CheckRuleDesignAspect checkRuleAspect = null;

	private ExtendDesignAspect extendAspect = null;

	private OIDFilterDesignAspect oidFilterAspect = null;

	private MacroDesignAspect macroAspect = null;

	/**
	 * Root node returned by toNode. It holds the accordion and the shared container's node.
	 */
	private EnSplitPane exSplitPane = null;

	private IPlugin editor = null;

	/**
	 * One command queue is created per instance and exposed by getCmdQueue. Children that take
	 * this object as their parent can reach it, as ExtendDesignAspect does by delegating to its
	 * parent.
	 */
	private CmdQueue cmdQuery;

	/**
	 * projectKey reaches only the migration check rule aspect. The macro aspect is given null as
	 * its first argument.
	 */
	public DataObjectProcessDesignAspect(IPlugin _editor, String projectKey) {
		cmdQuery = new CmdQueue();
		this.editor = _editor;
		preLoadProcessAspect = new PreLoadProcessDesignAspect(_editor, this);
		postLoadProcessAspect = new PostLoadProcessDesignAspect(_editor, this);
		preSaveProcessAspect = new PreSaveProcessDesignAspect(_editor, this);
		postSaveProcessAspect = new PostSaveProcessDesignAspect(_editor, this);
		preDeleteProcessAspect = new PreDeleteProcessDesignAspect(_editor, this);
		postDeleteProcessAspect = new PostDeleteProcessDesignAspect(_editor, this);
		migrationCheckRuleAspect = new MigrationCheckRuleDesignAspect(_editor, this, projectKey);
		statusAspect = new StatusDesignAspect(_editor, this);
		statusTriggerAspect = new StatusTriggerAspect(_editor, this);
		checkRuleAspect = new CheckRuleDesignAspect(_editor, this);
		extendAspect = new ExtendDesignAspect(_editor, this);
		oidFilterAspect = new OIDFilterDesignAspect(_editor, this);
		macroAspect = new MacroDesignAspect(null, _editor, this);

		// The argument order fixes the pane indices: pre/post load 0–1, pre/post save 2–3,
		// pre/post delete 4–5, status 6, status trigger 7, extend 8, check rule 9, OID filter 10,
		// migration 11, macro 12. updateUIByDataObjectType reinserts status and status trigger at
		// 6 and 7. addChildren expands the pre-load pane first.
		this.addChildren(preLoadProcessAspect, postLoadProcessAspect, preSaveProcessAspect, postSaveProcessAspect, preDeleteProcessAspect,
				postDeleteProcessAspect, statusAspect, statusTriggerAspect, extendAspect, checkRuleAspect, oidFilterAspect, migrationCheckRuleAspect,
				macroAspect);
		// Changes to which accordion pane is expanded are passed to DataObjectPaneListener along
		// with this aspect.
		this.accordion.expandedPaneProperty().addListener(new DataObjectPaneListener(this));

		this.exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);

		// One container instance is shared by all thirteen children, so each child's showContainer
		// acts on the same right-hand area.
		final AspectContainer container = new AspectContainer();
		this.preLoadProcessAspect.setDefaultContainer(container);
		this.postLoadProcessAspect.setDefaultContainer(container);
		this.preSaveProcessAspect.setDefaultContainer(container);
		this.postSaveProcessAspect.setDefaultContainer(container);
		this.preDeleteProcessAspect.setDefaultContainer(container);
		this.postDeleteProcessAspect.setDefaultContainer(container);
		this.migrationCheckRuleAspect.setDefaultContainer(container);
		this.statusAspect.setDefaultContainer(container);
		this.statusTriggerAspect.setDefaultContainer(container);
		this.checkRuleAspect.setDefaultContainer(container);
		this.extendAspect.setDefaultContainer(container);
		this.oidFilterAspect.setDefaultContainer(container);
		this.macroAspect.setDefaultContainer(container);
		// The accordion is added first, so it takes the left side of the horizontal split and the
		// container node takes the right.
		exSplitPane.addItem(accordion, new DefSize(0, 600));
		exSplitPane.addItem(container.toNode(), new DefSize(1, 100));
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
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this.exSplitPane;
	}

	/**
	 * Ignored here. The children use the container created in the constructor instead.
	 */
	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	/**
	 * Calls showContainer on all thirteen children, including panes currently removed from the
	 * accordion, before any child loads.
	 */
	private void initContainer() {
		this.preLoadProcessAspect.showContainer();
		this.postLoadProcessAspect.showContainer();
		this.preSaveProcessAspect.showContainer();
		this.postSaveProcessAspect.showContainer();
		this.preDeleteProcessAspect.showContainer();
		this.postDeleteProcessAspect.showContainer();
		this.statusAspect.showContainer();
		this.statusTriggerAspect.showContainer();
		this.checkRuleAspect.showContainer();
		this.extendAspect.showContainer();
		this.oidFilterAspect.showContainer();
		this.migrationCheckRuleAspect.showContainer();
		this.macroAspect.showContainer();
	}

	@Override
	public void load() {
		this.initContainer();
		// Each child loads only if it is in the live pane list, so panes removed by
		// updateUIByDataObjectType are skipped.
		ObservableList<TitledPane> list = this.getTitledPanes();
		if (list.contains(this.preLoadProcessAspect)) {
			this.preLoadProcessAspect.load();
		}
		if (list.contains(this.postLoadProcessAspect)) {
			this.postLoadProcessAspect.load();
		}
		if (list.contains(this.preSaveProcessAspect)) {
			this.preSaveProcessAspect.load();
		}
		if (list.contains(this.postSaveProcessAspect)) {
			this.postSaveProcessAspect.load();
		}
		if (list.contains(this.preDeleteProcessAspect)) {
			this.preDeleteProcessAspect.load();
		}
		if (list.contains(this.postDeleteProcessAspect)) {
			this.postDeleteProcessAspect.load();
		}
		if (list.contains(this.statusAspect)) {
			this.statusAspect.load();
		}
		if (list.contains(this.statusTriggerAspect)) {
			this.statusTriggerAspect.load();
		}
		if (list.contains(this.checkRuleAspect)) {
			this.checkRuleAspect.load();
		}
		if (list.contains(this.extendAspect)) {
			this.extendAspect.load();
		}
		if (list.contains(this.oidFilterAspect)) {
			this.oidFilterAspect.load();
		}
		if (list.contains(this.migrationCheckRuleAspect)) {
			this.migrationCheckRuleAspect.load();
		}
		if (list.contains(this.macroAspect)) {
			this.macroAspect.load();
		}
		// The pane layout is recalculated from the object's types after the loads. Its effect on
		// which panes load only shows on the next call.
		if (this.metaObject != null) {
			metaObject = this.metaObject;
			int secondaryType = metaObject.getSecondaryType();
			this.updateUIByDataObjectType(metaObject.getPrimaryType(), secondaryType);
		}
	}

	public void save() {
		// With no object set, nothing is written, so setMetaObject must be called first.
		if (this.metaObject == null) {
			return;
		}
		// As in load, only panes still in the accordion write back. Migration, status, extend and
		// OID filter save to the object set on them earlier, while the rest receive it here.
		ObservableList<TitledPane> list = this.getTitledPanes();
		if (list.contains(this.preLoadProcessAspect)) {
			this.preLoadProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.postLoadProcessAspect)) {
			this.postLoadProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.preSaveProcessAspect)) {
			this.preSaveProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.postSaveProcessAspect)) {
			this.postSaveProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.preDeleteProcessAspect)) {
			this.preDeleteProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.postDeleteProcessAspect)) {
			this.postDeleteProcessAspect.save(this.metaObject);
		}
		if (list.contains(this.migrationCheckRuleAspect)) {
			this.migrationCheckRuleAspect.save();
		}
		if (list.contains(this.statusAspect)) {
			this.statusAspect.save();
		}
		if (list.contains(this.statusTriggerAspect)) {
			this.statusTriggerAspect.save(this.metaObject);
		}
		if (list.contains(this.checkRuleAspect)) {
			this.checkRuleAspect.save(this.metaObject);
		}
		if (list.contains(this.extendAspect)) {
			this.extendAspect.save();
		}
		if (list.contains(this.oidFilterAspect)) {
			this.oidFilterAspect.save();
		}
		if (list.contains(this.macroAspect)) {
			this.macroAspect.save(this.metaObject);
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// The cast throws ClassCastException for anything other than a MetaDataObject. A null
		// passes through and is forwarded to every child.
		this.metaObject = (MetaDataObject) metaObject;
		this.preLoadProcessAspect.setMetaObject(this.metaObject);
		this.postLoadProcessAspect.setMetaObject(this.metaObject);
		this.preSaveProcessAspect.setMetaObject(this.metaObject);
		this.postSaveProcessAspect.setMetaObject(this.metaObject);
		this.preDeleteProcessAspect.setMetaObject(this.metaObject);
		this.postDeleteProcessAspect.setMetaObject(this.metaObject);
		this.migrationCheckRuleAspect.setMetaObject(this.metaObject);
		this.statusAspect.setMetaObject(this.metaObject);
		this.statusTriggerAspect.setMetaObject(this.metaObject);
		this.checkRuleAspect.setMetaObject(this.metaObject);
		this.extendAspect.setMetaObject(this.metaObject);
		this.oidFilterAspect.setMetaObject(this.metaObject);
		this.macroAspect.setMetaObject(this.metaObject);
	}

	/**
	 * Passes the flag to each child except the OID filter aspect, which always receives true. For
	 * ExtendDesignAspect this also reloads its grid from the stored collection.
	 */
	public void setEditable(boolean isEditable) {
		this.preLoadProcessAspect.setEditable(isEditable);
		this.postLoadProcessAspect.setEditable(isEditable);
		this.preSaveProcessAspect.setEditable(isEditable);
		this.postSaveProcessAspect.setEditable(isEditable);
		this.preDeleteProcessAspect.setEditable(isEditable);
		this.postDeleteProcessAspect.setEditable(isEditable);
		this.migrationCheckRuleAspect.setEditable(isEditable);
		this.statusAspect.setEditable(isEditable);
		this.statusTriggerAspect.setEditable(isEditable);
		this.checkRuleAspect.setEditable(isEditable);
		this.extendAspect.setEditable(isEditable);
		this.oidFilterAspect.setEditable(true);
		this.macroAspect.setEditable(isEditable);
	}

	public MetaOIDFilter getOIDFilter() {
		return this.oidFilterAspect.getOIDFilter();
	}

	public void setOIDFilter(MetaOIDFilter metaOIDFilter) {
		this.oidFilterAspect.setOIDFilter(metaOIDFilter);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQuery;
	}

	/**
	 * Changes the live accordion list in place, and an empty list means there is nothing to
	 * adjust. Check rule, OID filter and migration panes that are added back go to the end. Status
	 * and status trigger are inserted at indices 6 and 7, which needs at least six panes already
	 * in the list.
	 */
	public void updateUIByDataObjectType(int primaryType,int secondaryType) {
		ObservableList<TitledPane> paneList = this.getTitledPanes();
		if (paneList.size() == 0) {
			return;
		}
		if (primaryType == 1) { // primary type 1: no check rule, status or migration panes
			paneList.remove(this.checkRuleAspect);
			paneList.remove(this.statusAspect);
			paneList.remove(this.statusTriggerAspect);
			paneList.remove(this.migrationCheckRuleAspect);
		} else {
			if (!paneList.contains(this.checkRuleAspect)) {
				paneList.add(this.checkRuleAspect);
			}
		
			// Example for secondary type 6 from the full layout: status, status trigger and OID
			// filter are removed, and migration stays where it was. The result is 10 panes, ending
			// with extend, check rule, migration and macro.
			switch (secondaryType) {
			case 6: {// secondary type 6: migration check rules instead of status and OID filter
				paneList.remove(this.statusAspect);
				paneList.remove(this.statusTriggerAspect);
				paneList.remove(this.oidFilterAspect);
				if (!paneList.contains(this.migrationCheckRuleAspect)) {
					paneList.add(this.migrationCheckRuleAspect);
				}
				return;
			}
			default:
				// Example starting from a primary-type-1 layout (process panes 0–5, extend 6, OID
				// filter 7, macro 8). Check rule is appended at 9. Status goes in at 6 and status
				// trigger at 7, which pushes extend to 8, OID filter to 9, macro to 10 and check
				// rule to 11.
				if (!paneList.contains(this.statusAspect)) {
					paneList.add(6, this.statusAspect);
				}
				if (!paneList.contains(this.statusTriggerAspect)) {
					paneList.add(7, this.statusTriggerAspect);
				}
				if (!paneList.contains(this.oidFilterAspect)) {
					paneList.add(this.oidFilterAspect);
				}

				// Outside secondary type 6, the migration pane is dropped.
				paneList.remove(this.migrationCheckRuleAspect);
				break;
			}
			
		}
	}

	/**
	 * Same pattern as setEditable, except the OID filter aspect always receives false.
	 */
	public void setChildDisable(boolean disable) {
		this.preLoadProcessAspect.setChildDisable(disable);
		this.postLoadProcessAspect.setChildDisable(disable);
		this.preSaveProcessAspect.setChildDisable(disable);
		this.postSaveProcessAspect.setChildDisable(disable);
		this.preDeleteProcessAspect.setChildDisable(disable);
		this.postDeleteProcessAspect.setChildDisable(disable);
		this.migrationCheckRuleAspect.setChildDisable(disable);
		this.statusAspect.setChildDisable(disable);
		this.statusTriggerAspect.setChildDisable(disable);
		this.checkRuleAspect.setChildDisable(disable);
		this.extendAspect.setChildDisable(disable);
		this.oidFilterAspect.setChildDisable(false);
		this.macroAspect.setChildDisable(disable);
	}

	/**
	 * Does nothing when the OID filter pane is already absent from the accordion.
	 */
	public void removeOIDFilter() {
		ObservableList<TitledPane> paneList = this.getTitledPanes();
		if (paneList.contains(this.oidFilterAspect)) {
			paneList.remove(this.oidFilterAspect);
		}
	}
}
