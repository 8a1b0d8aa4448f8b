/*
 * Edits the session part of a setting: three text fields hold session-wide values and a grid lists
 * the session parameters with their key, provider and cluster flag. setMetaObject picks the
 * MetaSession from the given MetaSetting, or a new detached one for null, and load copies that
 * session into the fields and the grid, rebuilding both the rows and the keys list. save goes the
 * other way, rebuilding the setting's parameter list from the grid rows' user data and copying the
 * field text back. The grid and field listeners are handed this aspect, and valueChanged records a
 * command through DoCmd whenever a field value differs from the stored one. setMetaObject has to
 * run before save, because save does nothing while no meta object is set.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class SessionParaDesignAspect extends TitledPane implements IAspect {
	/**
	 * Session being edited; setMetaObject replaces it, and load creates an empty one if it is
	 * still null, which is then not attached to any setting.
	 */
	private MetaSession session = null;
	private IPlugin editor = null;
	/**
	 * Setting given to setMetaObject; save casts it to MetaSetting and returns at once while it is
	 * null.
	 */
	private AbstractMetaObject metaObject = null;
	ExTextField sessionParakeyTextField = null;
	ExTextField sessionParaItProTextField = null;
	ExTextField sessionParaProTextField = null;
	private EnGridEx sessionParaGrid = null;
	/**
	 * Parent aspect passed to the constructor; getCmdQueue forwards to it.
	 */
	private IAspect aspect = null;
	private IContainer container = null;
	/**
	 * Keys already in use: load clears this list and records the loaded keys, and
	 * createSessionParaKey adds each key it hands out.
	 */
	List<String> keys = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	public SessionParaDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;

		// Begin//////////////////////Layout/////////////////////////////////////////////
		/**
		 * Layout: EnGridPane--------------------------------------------------------------------------
		 * BorderPane
		 * 															top:EnGridPane center:EnGridEx
		 * 															---------------------------------------------
		 * 															-----------------------------------
		 */
		EnGridPane pack = null;
		{
			pack = new EnGridPane();
			pack.setPadding(new Insets(5, 5, 5, 5));
			pack.setVgap(5);
			pack.setHgap(4);
			// Labels go in column 0 and the editing fields in column 1, and each added row pairs
			// one label with one field.
			pack.addColumn(new DefSize(0, 150));
			pack.addColumn(new DefSize(1, 100));

			int sessionParakeyRow = pack.addRow(new DefSize(0, 25));
			Label sessionParakeyLabel = new Label(StringTable.getString("Setting", "SessionParaKey"));
			pack.addNode(sessionParakeyLabel, 0, sessionParakeyRow, 1, 1);
			sessionParakeyTextField = new ExTextField();
			// This id is the same string that valueChanged tests for the key field; the other two
			// fields follow the same pattern.
			sessionParakeyTextField.setId("SessionParaKey");
			pack.addNode(sessionParakeyTextField, 1, sessionParakeyRow, 1, 1);

			int sessionParaItProRow = pack.addRow(new DefSize(0, 25));
			Label sessionParaItProLabel = new Label(StringTable.getString("Setting", "SessionParaItemsProvider"));
			pack.addNode(sessionParaItProLabel, 0, sessionParaItProRow, 1, 1);
			sessionParaItProTextField = new ExTextField();
			sessionParaItProTextField.setId("SessionParaItemsProvider");
			pack.addNode(sessionParaItProTextField, 1, sessionParaItProRow, 1, 1);

			int sessionParaProRow = pack.addRow(new DefSize(0, 25));
			Label sessionParaProLabel = new Label(StringTable.getString("Setting", "SessionParaProcess"));
			pack.addNode(sessionParaProLabel, 0, sessionParaProRow, 1, 1);
			sessionParaProTextField = new ExTextField();
			sessionParaProTextField.setId("SessionParaProcess");
			pack.addNode(sessionParaProTextField, 1, sessionParaProRow, 1, 1);

			int layoutRow = pack.addRow(new DefSize(0, 25));
			BorderPane layoutPane = null;
			layoutPane = new BorderPane();
		}

		// Begin//////////////////////Table Model///////////////////////
		EnGridModel gridModel = null;
		{
			gridModel = new EnGridModel();
			EnGridColumn enGridColumn = null;

			// load writes key, provider and cluster flag into columns 0, 1 and 2 by index, so
			// these three columns must stay in this order.
			enGridColumn = new EnGridColumn(gridModel, "key", StringTable.getString("General", "Key"));
			enGridColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			gridModel.addColumn(-1, enGridColumn);

			enGridColumn = new EnGridColumn(gridModel, "driver", StringTable.getString("Setting", "SessionParaItemsProvider"));
			enGridColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			enGridColumn.setWidth(200);
			gridModel.addColumn(-1, enGridColumn);

			enGridColumn = new EnGridColumn(gridModel, "asCluster", StringTable.getString("Setting", "SessionParaAsCluster"));
			enGridColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			enGridColumn.setWidth(200);
			gridModel.addColumn(-1, enGridColumn);
		}

		// Begin///////////////////////Layout///////////////////////////////////
		BorderPane layout = null;
		{
			layout = new BorderPane();
			sessionParaGrid = new EnGridEx(gridModel);
			sessionParaGrid.setListener(new SessionParaGridListener(this, gridModel, editor));
			sessionParakeyTextField.focusedProperty().addListener(new SessionParaKeyFieldListener(this));
			sessionParaItProTextField.focusedProperty().addListener(new SessionParaItProFieldListener(this));
			sessionParaProTextField.focusedProperty().addListener(new SessionParaProFieldListener(this));
			layout.setCenter(sessionParaGrid);
			// Fields sit on top and the grid takes the center of the pane.
			layout.setTop(pack);
		}
		this.setText(StringTable.getString("Setting", "SessionPara"));
		this.setContent(layout);
	}

	/**
	 * Converts the new value to a string and compares it with the session's stored value for the
	 * field named by key; on any mismatch it pushes an EmptyCmd through DoCmd with the editor and
	 * this aspect. Example: stored key "a", new value "b" gives equal false, so a command is
	 * issued. A key other than the three field ids leaves equal false, so it always issues one.
	 */
	final void valueChanged(String key, Object value) {
		boolean equal = false;
		if (key.equals("SessionParaKey")) {
			equal = session.getSessionParaKey().equals(TypeConvertor.toString(value));
		} else if (key.equals("SessionParaItemsProvider")) {
			equal = session.getSessionParaItemsProvider().equals(TypeConvertor.toString(value));
		} else if (key.equals("SessionParaProcess")) {
			equal = session.getSessionParaProcess().equals(TypeConvertor.toString(value));
		}
		if (!equal) {
			DoCmd.doCmd(editor, this, new EmptyCmd());
		}
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		// Returns null instead of this; SettingDesignAspect adds this pane itself through
		// addChildren.
		return null;
	}

	/**
	 * Finds the smallest n from 1 up whose "sessionParaKey" plus n is not in keys, records it and
	 * returns it. Example: with sessionParaKey1 and sessionParaKey3 in keys it returns
	 * sessionParaKey2, and a second call then returns sessionParaKey4. Because each result is
	 * added to keys, repeated calls between loads never hand out the same key twice.
	 */
	final String createSessionParaKey() {
		String suffix = "sessionParaKey";
		int index = 1;
		String defKey = suffix + index;
		while (keys.contains(defKey)) {
			index++;
			defKey = suffix + index;
		}
		keys.add(defKey);
		return defKey;
	}

	@Override
	public void load() throws Throwable {
		if (session == null) {
			session = new MetaSession();
		}
		sessionParakeyTextField.setValueEx(session.getSessionParaKey());
		sessionParaItProTextField.setValueEx(session.getSessionParaItemsProvider());
		sessionParaProTextField.setValueEx(session.getSessionParaProcess());
		{
			EnGridModel gridModel = sessionParaGrid.getModel();
			// Clearing rows and keys before refilling stops repeated loads from duplicating rows
			// and keeps keys matching the loaded parameters.
			sessionParaGrid.clearRow();
			keys.clear();
			if (session != null) {
				int cnt = session.size();
				for (int index = 0; index < cnt; index++) {
					MetaSessionPara metaSessionPara = session.get(index);
					int rowIndex = gridModel.addRow(-1, null);
					// The row's user data is the MetaSessionPara itself; save rebuilds the session
					// from these objects, not from the cell values.
					gridModel.getRow(rowIndex).setUserData(metaSessionPara);
					gridModel.setValue(rowIndex, 0, metaSessionPara.getParaKey(), false);
					keys.add(metaSessionPara.getParaKey());
					gridModel.setValue(rowIndex, 1, metaSessionPara.getProvider(), false);
					gridModel.setValue(rowIndex, 2, metaSessionPara.isAsCluster(), false);
				}
			}
		}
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

	@SuppressWarnings("unchecked")
	public void save() {
		// Ends any cell edit in progress before the rows are read.
		sessionParaGrid.endEdit();
		if (metaObject == null) {
			return;
		}
		// Local session from the setting, shadowing the field; after setMetaObject with this
		// setting both refer to the same session.
		MetaSession session = ((MetaSetting) metaObject).getSession();
		int cnt = session.size();
		if (sessionParaGrid.getModel().getRowCount() > 0) {
			// cnt was read before any removal, so removing index 0 cnt times empties the session
			// even as it shrinks.
			for (int index = 0; index < cnt; index++) {
				session.remove(0);
			}
			for (int index = 0; index < sessionParaGrid.getModel().getRowCount(); index++) {
				MetaSessionPara metaSessionPara = (MetaSessionPara) sessionParaGrid.getModel().getRow(index).getUserData();
				boolean metaParaKeyIsEmpty = (metaSessionPara.getParaKey() == null) || (metaSessionPara.getParaKey().isEmpty());
				boolean metaProviderIsEmpty = (metaSessionPara.getProvider() == null) || (metaSessionPara.getProvider().isEmpty());
				boolean metaAsClusterIsEmpty = metaSessionPara.isAsCluster();
				// A row is kept when its key or its provider is non-empty, and the cluster flag
				// alone does not keep it. Example: key "" and provider "x" is kept, while key null
				// and provider "" is dropped.
				if (!metaParaKeyIsEmpty || !metaProviderIsEmpty) {
					session.add(metaSessionPara);
				}
			}
		} else {
			// With no grid rows the session is simply emptied; both branches empty it, and only
			// the branch above refills it.
			for (int index = 0; index < cnt; index++) {
				session.remove(0);
			}
		}
		// Session-wide values are taken from the field text after the parameter list has been
		// rebuilt.
		session.setSessionParaKey(sessionParakeyTextField.getText());
		session.setSessionParaItemsProvider(sessionParaItProTextField.getText());
		session.setSessionParaProcess(sessionParaProTextField.getText());
		((MetaSetting) metaObject).setSession(session);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// A null argument gives a fresh session that is not tied to any setting, and save then
		// returns early because metaObject is null.
		this.metaObject = (AbstractMetaObject) metaObject;
		if (metaObject == null) {
			this.session = new MetaSession();
		} else {
			this.session = ((MetaSetting) metaObject).getSession();
		}
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		// Clears the content of the default container, if one was set.
		if (container != null)
			container.setContent(null);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}

}
