/*
 * Builds a scrollable titled panel for the session, cluster, entry, login, form and migration
 * sub-settings of a MetaSetting, and copies values between those objects and its controls.
 * setMetaObject stores the sub-setting objects, or fresh defaults when given null. load pushes
 * them into the spinners, check boxes, combos and text fields. save writes the control values back
 * and sets each object on the given MetaSetting. The constructor lays out the grid and then calls
 * initEvent, which hangs a listener built with this panel on each control. valueChanged compares a
 * keyed value with the stored one and issues a command through DoCmd when they differ.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import javafx.scene.layout.HBox;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaFormSetting;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Separator;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

/**
 * A TitledPane whose content is the scroll pane built in the constructor; the panel itself is the
 * IAspect implementation.
 */
public class OtherSettingDesignAspect extends TitledPane implements IAspect {

	/**
	 * The sub-setting objects below are shared by setMetaObject, load, save and valueChanged; save
	 * mutates these same instances before setting them on the target MetaSetting.
	 */
	private MetaSession session = null;

	/**
	 * Passed to DoCmd.doCmd in valueChanged.
	 */
	IPlugin editor = null;

	/**
	 * The three spinners have no value factory until load installs one, so their values are only
	 * meaningful after load.
	 */
	Spinner<Integer> timeoutSpinner = null;

	Spinner<Integer> mbtimeoutSpinner = null;

	private CheckBox enableLockCheckBox = null;

	Spinner<Integer> maxLoginCountSpinner = null;

	private CheckBox sessionPClusterCheckBox = null;

	ExTextField authenticateProviderTextField = null;

	ExTextField guestAuthenticateProviderTextField = null;

	private MetaCluster cluster;

	ExTextField refItemKeyTextField = null;

	private ExComboBox typeComboBox = null;

	ExTextField implTextField = null;

	private MetaEntrySetting entrySetting = null;

	private ExComboBox styleComboBox = null;

	/**
	 * Copy of MetaSetting.isDbCluster taken by setMetaObject; load shows it in dbClusterCheckBox,
	 * but save reads the check box rather than this field.
	 */
	private boolean dbCluster = false;

	private CheckBox dbClusterCheckBox = null;

	private MetaLoginSetting loginSetting = null;

	ExTextField normalAppLoginTextField = null;

	ExTextField loginProcess = null;

	ExTextField logoutProcess = null;

	ExTextField SSOProvider = null;

	private CheckBox sessionPara = null;

	private CheckBox multiLang = null;

	private MetaMigrationSetting migratSetting = null;

	private CheckBox useOptimzationCheckBox = null;

	private MetaFormSetting formSetting = null;

	private CheckBox initFocus = null;

	ExTextField rightsProvider = null;

	/**
	 * True only while the body of load runs; it is package-visible, so other classes in the
	 * package can read it.
	 */
	boolean load = false;

	/**
	 * Set by setDefaultContainer and read only by showContainer.
	 */
	private IContainer container = null;
	
	/**
	 * Builds a section header: a label between two separators that both grow with Priority.ALWAYS,
	 * so they split the spare width equally and the label stays centred. The negative top inset
	 * shifts the label text upward relative to the separators.
	 */
	public Node getPaneByNameStr(String name) {
		HBox hBox = new HBox();
		Separator leftSeparator = new Separator(), rightSeparator = new Separator();
		HBox.setHgrow(leftSeparator, Priority.ALWAYS);
		HBox.setHgrow(rightSeparator, Priority.ALWAYS);
		Label label = new Label(name);
		label.setTextFill(Color.web("#cccccc"));
		label.setContentDisplay(ContentDisplay.CENTER);
		label.setPadding(new Insets(-9, 5, 3, 5)); 
		hBox.getChildren().addAll(leftSeparator, label, rightSeparator);
		return hBox;
	}

	/**
	 * Lays out every section in one EnGridPane. Each addRow call returns the new row's index,
	 * which is reused by the addNode calls that fill that row; rows whose index is discarded only
	 * add space between sections. Controls created here hold no values until load runs. initEvent
	 * must come last because it dereferences every control field assigned here.
	 */
	@SuppressWarnings("static-access")
	public OtherSettingDesignAspect(IPlugin editor) {
		this.editor = editor;
		EnGridPane gridPane = new EnGridPane();
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		gridPane.setVgap(5);
		gridPane.setHgap(4);
		// Three columns are declared, but nodes are only ever placed in columns 0 and 1.
		gridPane.addColumn(new DefSize(0, 150));
		gridPane.addColumn(new DefSize(1, 97));
		gridPane.addColumn(new DefSize(1, 3));
		
		gridPane.addRow(new DefSize(0, 10));

		int row  = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "DBCluster")),0, row, 2, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		dbClusterCheckBox = new CheckBox(StringTable.getString("Setting", "DBCluster"));
		dbClusterCheckBox.setId("Style");
		gridPane.addNode(dbClusterCheckBox, 0, row, 2, 1);
		
		gridPane.addRow(new DefSize(0, 10));

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "Session")), 0, row, 2, 1);
		

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "Timeout")), 0, row, 1, 1);
		timeoutSpinner = new Spinner<Integer>();
		timeoutSpinner.setId("Timeout");
		// The spinner is editable so its editor text field can be typed into. A text listener on
		// that editor is attached here, in addition to the value listener registered in initEvent;
		// the same pattern is repeated for the mobile timeout and max-login spinners.
		timeoutSpinner.setEditable(true);
		TextField textField = timeoutSpinner.getEditor();
		textField.textProperty().addListener(new TimeoutTextChangeListener(this));
		gridPane.addNode(timeoutSpinner, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "MobileTimeout")), 0, row, 1, 1);
		mbtimeoutSpinner = new Spinner<Integer>();
		mbtimeoutSpinner.setId("MobileTimeout");
		mbtimeoutSpinner.setEditable(true);
		TextField mbtextField = mbtimeoutSpinner.getEditor();
		mbtextField.textProperty().addListener(new MbTimeoutTextListener(this));
		gridPane.addNode(mbtimeoutSpinner, 1, row, 1, 1);


		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "MaxLoginCount")), 0, row, 1, 1);
		maxLoginCountSpinner = new Spinner<Integer>();
		maxLoginCountSpinner.setId("MaxLoginCount");
		maxLoginCountSpinner.setEditable(true);
		TextField maxLoginCounttextField = maxLoginCountSpinner.getEditor();
		maxLoginCounttextField.textProperty().addListener(new MaxLoginCountTextListener(this));
		gridPane.addNode(maxLoginCountSpinner, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "AuthenticateProvider")), 0, row, 1, 1);
		authenticateProviderTextField = new ExTextField();
		authenticateProviderTextField.setId("AuthenticateProvider");
		gridPane.addNode(authenticateProviderTextField, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "GuestAuthenticateProvider")), 0, row, 1, 1);
		guestAuthenticateProviderTextField = new ExTextField();
		guestAuthenticateProviderTextField.setId("GuestAuthenticateProvider");
		gridPane.addNode(guestAuthenticateProviderTextField, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		enableLockCheckBox = new ExCheckBox(StringTable.getString("Setting", "EnableLock"));
		enableLockCheckBox.setId("EnableLock");
		gridPane.addNode(enableLockCheckBox, 0, row, 1, 1);
		
		sessionPClusterCheckBox = new CheckBox(StringTable.getString("Setting", "SessionParaAsCluster"));
		sessionPClusterCheckBox.setId("SessionParaAsCluster");
		gridPane.addNode(sessionPClusterCheckBox, 1, row, 1, 1);

		gridPane.addRow(new DefSize(0, 10));

		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "EntrySetting")), 0, row, 2, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "Style")), 0, row, 1, 1);
		styleComboBox = new ExComboBox();
		styleComboBox.setId("Style");
		styleComboBox.getItems()
				.addAll(new ComboItem(0, StringTable.getString("Setting", "Tree")), new ComboItem(2, StringTable.getString("Setting", "GroupTree")));
		gridPane.addNode(styleComboBox, 1, row, 1, 1);

		gridPane.addRow(new DefSize(0, 10));

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "Cluster")), 0, row, 2, 1);
		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "RefItemKey")), 0, row, 1, 1);
		refItemKeyTextField = new ExTextField();
		refItemKeyTextField.setId("RefItemKey");
		gridPane.addNode(refItemKeyTextField, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "Type")), 0, row, 1, 1);
		typeComboBox = new ExComboBox();
		typeComboBox.setId("EnableLock");
		// save turns the selected key back into an int through toString and Integer.parseInt, so
		// every key here must stay an integer. Example: the One2Set item gives "1" and then
		// setType(1).
		typeComboBox.getItems()
				.addAll(new ComboItem(0,
								StringTable.getString("Setting", "One2One")),
						new ComboItem(1,
								StringTable.getString("Setting", "One2Set")),
						new ComboItem(2,
								StringTable.getString("Setting", "DBSplit")));
		gridPane.addNode(typeComboBox, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "Impl")), 0, row, 1, 1);
		implTextField = new ExTextField();
		implTextField.setId("Impl");
		gridPane.addNode(implTextField, 1, row, 1, 1);

		gridPane.addRow(new DefSize(0, 10));

		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "LoginSetting")), 0, row, 2, 1);


		row = gridPane.addRow(new DefSize(0, 25));
		sessionPara = new ExCheckBox(StringTable.getString("Setting", "LoginSessionPara"));
		sessionPara.setId("LoginSessionPara");
		gridPane.addNode(sessionPara, 0, row, 1, 1);
		multiLang = new CheckBox(StringTable.getString("Setting", "LoginMultiLang"));
		multiLang.setId("LoginMultiLang");
		gridPane.addNode(multiLang, 1, row, 1, 1);

		gridPane.addRow(new DefSize(0, 10));

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "NormalAppLogin")), 0, row, 1, 1);
		normalAppLoginTextField = new ExTextField();
		normalAppLoginTextField.setId("NormalAppLogin");
		gridPane.addNode(normalAppLoginTextField, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "LoginProcess")), 0, row, 1, 1);
		loginProcess = new ExTextField();
		loginProcess.setId("LoginProcess");
		gridPane.addNode(loginProcess, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "LogoutProcess")), 0, row, 1, 1);
		logoutProcess = new ExTextField();
		logoutProcess.setId("LogoutProcess");
		gridPane.addNode(logoutProcess, 1, row, 1, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "SSOProvider")), 0, row, 1, 1);
		SSOProvider = new ExTextField();
		SSOProvider.setId("SSOProvider");
		gridPane.addNode(SSOProvider, 1, row, 1, 1);

		gridPane.addRow(new DefSize(0, 10));

		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "FormSetting")), 0, row, 2, 1);
		
		row = gridPane.addRow(new DefSize(0, 25));
		initFocus = new CheckBox(StringTable.getString("Setting", "InitFocus"));
		initFocus.setId("InitFocus");
		gridPane.addNode(initFocus, 0, row, 2, 1);		
		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Setting", "RightsProvider")), 0, row, 1, 1);
		rightsProvider = new ExTextField();
		rightsProvider.setId("RightsProvider");
		gridPane.addNode(rightsProvider, 1, row, 1, 1);
		
		gridPane.addRow(new DefSize(0, 10));
		
		row = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(getPaneByNameStr(StringTable.getString("Setting", "MigrationSetting")), 0, row, 2, 1);

		row = gridPane.addRow(new DefSize(0, 25));
		useOptimzationCheckBox  = new CheckBox(StringTable.getString("Setting", "UseOptimzation"));
		useOptimzationCheckBox.setId("UseOptimzation");
		gridPane.addNode(useOptimzationCheckBox, 0, row, 2, 1);

		// The grid is wrapped in a scroll pane that never shows a horizontal bar and fits the grid
		// to its width, so only vertical scrolling occurs.
		setText(StringTable.getString("Setting", "OtherSetting"));
		ScrollPane otherSettingProviderScrollPane = new ScrollPane();
		otherSettingProviderScrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		otherSettingProviderScrollPane.setFitToWidth(true);
		otherSettingProviderScrollPane.setContent(gridPane);
		setContent(otherSettingProviderScrollPane);
		// Runs after all controls exist, since it registers listeners on every one of them.
		initEvent();
	}

	/**
	 * No toolbar node is supplied for this aspect.
	 */
	@Override
	public Node getToolBar() {
		return null;
	}

	/**
	 * Returns null rather than a node.
	 */
	@Override
	public Node toNode() {
		return null;
	}

	/**
	 * Fills every control from the stored objects. Any sub-setting that is still null is first
	 * replaced with a new default instance, so save can later write into it. Each call installs
	 * fresh value factories spanning the whole int range, so stored numbers are shown without
	 * being clamped.
	 */
	@Override
	public void load() throws Throwable {
		load = true;
		if (session == null) {
			session = new MetaSession();
		}

		SpinnerValueFactory<Integer> timeoutSpinnerFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		SpinnerValueFactory<Integer> mbTimeoutSpinnerFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		SpinnerValueFactory<Integer> maxLoginCountSpinnerFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(
				Integer.MIN_VALUE, Integer.MAX_VALUE);

		// The value is set on the factory before the factory is attached, so the spinner receives
		// it already filled in.
		timeoutSpinnerFactory.setValue(session.getTimeout());
		timeoutSpinner.setValueFactory(timeoutSpinnerFactory);
		mbTimeoutSpinnerFactory.setValue(session.getMobileTimeout());
		mbtimeoutSpinner.setValueFactory(mbTimeoutSpinnerFactory);

		enableLockCheckBox.setSelected(session.isEnableLock());
		maxLoginCountSpinnerFactory.setValue(session.getMaxLoginCount());
		maxLoginCountSpinner.setValueFactory(maxLoginCountSpinnerFactory);
		
		sessionPClusterCheckBox.setSelected(session.isSessionParaAsCluster());
		authenticateProviderTextField.setValueEx((session.getAuthenticateProvider()));
		guestAuthenticateProviderTextField.setValueEx((session.getGuestAuthenticateProvider()));

		if (cluster == null) {
			cluster = new MetaCluster();
		}
		refItemKeyTextField.setValueEx(cluster.getRefItemKey());
		typeComboBox.setValueEx(cluster.getType());
		implTextField.setValueEx(cluster.getImpl());
		// This listener is added only after the type combo's stored value has been set, so that
		// initial set is not reported to it. Unlike the other controls, it is registered here
		// rather than in initEvent.
		typeComboBox.valueProperty().addListener(new OtherSettingComboListener(this));
		
		if (entrySetting == null) {
			entrySetting = new MetaEntrySetting();
		}
		
		styleComboBox.setValueEx(entrySetting.getStyle());
		
		// Shows the flag captured by setMetaObject; with a null object that flag is false.
		dbClusterCheckBox.setSelected(dbCluster);
		
		if (loginSetting == null) {
			loginSetting = new MetaLoginSetting();
		}
		
		normalAppLoginTextField.setValueEx(loginSetting.getNormalAppLogin());
		loginProcess.setValueEx(loginSetting.getLoginProcess());
		logoutProcess.setValueEx(loginSetting.getLogoutProcess());
		SSOProvider.setValueEx(loginSetting.getSSOProvider());
		
		sessionPara.setSelected(loginSetting.isSessionPara());
		multiLang.setSelected(loginSetting.isMultiLang());
		
		if (formSetting == null) {
			formSetting = new MetaFormSetting();
		}
		
		initFocus.setSelected(formSetting.initFocus());
		rightsProvider.setValueEx(formSetting.getRightsProvider());
		
		if (migratSetting == null) {
			migratSetting = new MetaMigrationSetting();
		}
		
		useOptimzationCheckBox.setSelected(migratSetting.isUseOptimization());
		

		// Cleared so that later control changes happen outside the load phase.
		load = false;
	}

	/**
	 * Precondition: metaObject must be a MetaSetting, or the casts throw ClassCastException.
	 * setMetaObject or load must also have run, so that every sub-setting field is non-null. Each
	 * sub-setting is updated in place and then set on the target, in the order session, cluster,
	 * dbCluster, entry, form, login, migration.
	 */
	public void save(AbstractMetaObject metaObject) {

		session.setEnableLock(enableLockCheckBox.isSelected());

		// These Integer values come from the factories installed by load.
		session.setTimeout(timeoutSpinner.getValue());
		session.setMobileTimeout(mbtimeoutSpinner.getValue());
		session.setMaxLoginCount(maxLoginCountSpinner.getValue());
		session.setSessionParaAsCluster(sessionPClusterCheckBox.isSelected());

		session.setAuthenticateProvider(authenticateProviderTextField.getText());
		session.setGuestAuthenticateProvider(guestAuthenticateProviderTextField.getText());

		((MetaSetting) metaObject).setSession(session);

		cluster.setRefItemKey(refItemKeyTextField.getText());
		// With no item selected, the cluster keeps its previous type.
		if (null != typeComboBox.getValueEx()) {
			cluster.setType(Integer.parseInt(typeComboBox.getValueEx().toString()));
		}
		cluster.setImpl(implTextField.getText());
		((MetaSetting) metaObject).setCluster(cluster);
		
		((MetaSetting) metaObject).setDbCluster(dbClusterCheckBox.isSelected());
		
		// As with the type combo, the style is only overwritten when a combo item is selected.
		// The combo's item keys are 0 and 2, and this value is parsed from them.
		if (null != styleComboBox.getValueEx()) {
			entrySetting.setStyle(Integer.parseInt(styleComboBox.getValueEx().toString()));
		}
		((MetaSetting) metaObject).setEntry(entrySetting);
		
		// The form, login and migration objects are written back the same way: checkbox states and
		// raw text are copied in, then the object is set on the target.
		formSetting.setInitFocus(initFocus.isSelected());
		formSetting.setRightsProvider(rightsProvider.getText());
		((MetaSetting) metaObject).setFormSetting(formSetting);
		
		loginSetting.setNormalAppLogin(normalAppLoginTextField.getText());
		loginSetting.setLoginProcess(loginProcess.getText());
		loginSetting.setLogoutProcess(logoutProcess.getText());
		loginSetting.setSSOProvider(SSOProvider.getText());
		loginSetting.setSessionPara(sessionPara.isSelected());
		loginSetting.setMultiLang(multiLang.isSelected());
		((MetaSetting) metaObject).setLogin(loginSetting);
		
		migratSetting.setUseOptimization(useOptimzationCheckBox.isSelected());
		((MetaSetting) metaObject).setMigrationSetting(migratSetting);
	}

	/**
	 * Decides whether an edit changed anything. For a known key it compares the stored value with
	 * the incoming object converted by TypeConvertor. Only when they differ does it call
	 * DoCmd.doCmd with the editor, this aspect and an EmptyCmd. An unknown key leaves flag false,
	 * so it also issues the command. Example: valueChanged("Impl", "A") with stored impl "B" finds
	 * them unequal and issues the command; with "B" it does nothing.
	 */
	final void valueChanged(String value, Object object) {
		boolean flag = false;
		if (value.equals("SessionParaKey")) {
			flag = session.getSessionParaKey().equals(TypeConvertor.toString(object));
		} else if (value.equals("SessionParaItemsProvider")) {
			flag = session.getSessionParaItemsProvider().equals(TypeConvertor.toString(object));
		} else if (value.equals("SessionParaProcess")) {
			flag = session.getSessionParaProcess().equals(TypeConvertor.toString(object));
		} else if (value.equals("RefItemKey")) {
			flag = cluster.getRefItemKey().equals(TypeConvertor.toString(object));
		} else if (value.equals("Impl")) {
			flag = cluster.getImpl().equals(TypeConvertor.toString(object));
		} else if (value.equals("NormalAppLogin")) {
			flag = loginSetting.getNormalAppLogin().equals(TypeConvertor.toString(object));
		} else if (value.equals("EnableLock")) {
			// EnableLock is the only key compared as a boolean rather than as a string.
			flag = (session.isEnableLock() == TypeConvertor.toBoolean(object).booleanValue());
		}

		if (!flag) {
			DoCmd.doCmd(editor, this, new EmptyCmd());
		}		
	}

	/**
	 * Registers one listener per control, each constructed with this panel, on the property that
	 * signals an edit. Spinners and the style combo use value, check boxes use selected, and text
	 * fields use focused, so those listeners are notified on focus gain and loss rather than on
	 * each keystroke.
	 */
	public void initEvent() {

		timeoutSpinner.valueProperty().addListener(new OtherSettingIntegerListener(this));
		
		mbtimeoutSpinner.valueProperty().addListener(new OtherSettingNumberListener(this));
		
		enableLockCheckBox.selectedProperty().addListener(new OtherSettingLoadListener(this));
		
		initFocus.selectedProperty().addListener(new OtherSettingFlagListener(this));
		
		rightsProvider.focusedProperty().addListener(new OtherSettingRightsProviderListener(this));

		maxLoginCountSpinner.valueProperty().addListener(new TimeoutSpinnerChangeListener(this));

		sessionPClusterCheckBox.selectedProperty().addListener(new LoadGuardChangeListener(this));

		authenticateProviderTextField.focusedProperty().addListener(new AuthenticateProviderFocusListener(this));

		guestAuthenticateProviderTextField.focusedProperty().addListener(new GuestAuthenticateProviderFocusListener(this));

		refItemKeyTextField.focusedProperty().addListener(new RefItemKeyFocusListener(this));

		implTextField.focusedProperty().addListener(new ImplFocusListener(this));

		styleComboBox.valueProperty().addListener(new ComboSelectionListener(this));

		dbClusterCheckBox.selectedProperty().addListener(new LoadGuardToggleListener(this));

		normalAppLoginTextField.focusedProperty().addListener(new NormalAppLoginFocusListener(this));

		loginProcess.focusedProperty().addListener(new LoginProcessFocusListener(this));

		logoutProcess.focusedProperty().addListener(new LogoutProcessFocusListener(this));

		SSOProvider.focusedProperty().addListener(new SSOProviderFocusListener(this));

		sessionPara.selectedProperty().addListener(new LoadGuardCheckListener(this));

		multiLang.selectedProperty().addListener(new LoadGuardFlagListener(this));

		useOptimzationCheckBox.selectedProperty().addListener(new LoadGuardStateListener(this));
	}

	/**
	 * The clipboard and delete operations have empty bodies, so they do nothing on this panel.
	 */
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
	 * Neither branch touches the controls; load must run afterwards to show the values. A null
	 * object resets every sub-setting to a new default and dbCluster to false. Otherwise the
	 * object must be a MetaSetting, and whatever its getters return is kept as is; any null result
	 * is replaced with a default by the next load.
	 */
	@Override
	public void setMetaObject(Object object) {
		if (object == null) {
			session = new MetaSession();
			cluster = new MetaCluster();
			entrySetting = new MetaEntrySetting();
			loginSetting = new MetaLoginSetting();
			migratSetting = new MetaMigrationSetting();
			formSetting = new MetaFormSetting();
			
			dbCluster = false;
			
			return;
		}
		session = ((MetaSetting) object).getSession();
		cluster = ((MetaSetting) object).getCluster();
		entrySetting = ((MetaSetting) object).getEntry();
		loginSetting = ((MetaSetting) object).getLogin();
		migratSetting = ((MetaSetting) object).getMigrationSetting();
		dbCluster = ((MetaSetting) object).isDbCluster();
		formSetting = ((MetaSetting) object).getFormSetting();
	}

	/**
	 * Stores the container that showContainer will clear.
	 */
	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * When a default container was set, its content is cleared by setting it to null; otherwise
	 * nothing happens.
	 */
	@Override
	public void showContainer() {
		if (container != null) {
			container.setContent(null);
		}
	}

	/**
	 * This aspect exposes no command queue.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

}
