/*
 * Builds the JavaFX login screen: a StackPane holding a grid with a background image and a logo,
 * and below them an input grid. The input grid has user code and password, optional
 * session-parameter combos, an optional language combo, an optional validate-code field and a
 * Cancel/OK bar. create must run first, since every getter reads controls made there. The meta
 * factory's login and session settings, and whether the proxy reports validate level 1, decide
 * which optional rows appear. Session combos are filled through the proxy, and getSessionParas
 * reads their choices back for BaseLogin.doOk.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import com.vellelia.yes.fxapp.form.control.cx.CxValidateArea;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.StackPane;

public class DefaultLogin extends BaseLogin {
	private GridPaneEx center = null;
	private GridPaneEx tool = null;
	private Label lblUserCode = null;
	TextField txtUserCode = null;
	private Label lblPassword = null;
	private PasswordField txtPassword = null;
	private StackPane root = null;
	/**
	 * Stays null when session parameters are off; getSessionParas and handleUserChanged use the
	 * null to tell that case apart.
	 */
	List<ComboBox<PairItem>> sessionCmbs = null;
	private Label lblMultiLang = null;
	private ComboBox<PairItem> multiLangItems = null;
	private Label lblValidate = null;
	private CxValidateArea validateArea = null;
	private GridPaneEx inputPane = null;
	/**
	 * Set in initComponent and read by layoutInputContent to decide which optional rows to build.
	 */
	private boolean sessionPara = false;
	private boolean multiLang = false;
	private boolean needValidateCode = false;
	private IServiceProxy proxy = null;
	Object tmpValue = "";
	String oldUser = "";

	public void create() {
		initComponent();
	}

	public boolean isEnableSessionPara() {
		return false;
	}

	private void initComponent() {
		this.root = new StackPane();
		this.root.getStyleClass().add("default-login");

		this.proxy = ServiceProxyFactory.getInstance().newProxy(this.ve);

		IMetaFactory metaFactory = this.ve.getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		try {
			if (metaSetting != null) {
				MetaLoginSetting login = metaSetting.getLogin();
				if (login != null) {
					this.sessionPara = login.isSessionPara();
					this.multiLang = login.isMultiLang();
				}
				MetaSession session = metaSetting.getSession();
				if (session != null) {
					// Session parameters are on if the login setting asks for them or the session
					// setting has at least one entry.
					this.sessionPara = (this.sessionPara || (session.size() > 0));
				}
				if ((this.sessionPara) || (isEnableSessionPara())) {
					this.sessionCmbs = new ArrayList();
				}
			}
			try {
				// Asks the server whether validate level 1 is in force; if the call fails, the
				// flag stays false and no validate row is shown.
				this.needValidateCode = this.proxy.containsValidateLevel(1);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Each pair is handed to GridPaneEx as the size spec of one row or column of the outer
			// grid, which has four rows and five columns.
			Object[][] rowInfo = new Object[4][];
			rowInfo[0] = new Object[] { Integer.valueOf(0), Integer.valueOf(140) };
			rowInfo[1] = new Object[] { Integer.valueOf(0), Integer.valueOf(80) };
			rowInfo[2] = new Object[] { Integer.valueOf(0), Integer.valueOf(300) };
			rowInfo[3] = new Object[] { Integer.valueOf(1), Integer.valueOf(100) };

			Object[][] columnInfo = new Object[5][];
			columnInfo[0] = new Object[] { Integer.valueOf(1), Integer.valueOf(50) };
			columnInfo[1] = new Object[] { Integer.valueOf(0), Integer.valueOf(150) };
			columnInfo[2] = new Object[] { Integer.valueOf(0), Integer.valueOf(100) };
			columnInfo[3] = new Object[] { Integer.valueOf(0), Integer.valueOf(150) };
			columnInfo[4] = new Object[] { Integer.valueOf(1), Integer.valueOf(50) };
			this.center = new GridPaneEx(rowInfo, columnInfo, false);

			// Images come from the solution's Resource folder when present, otherwise from the
			// theme. An Image built from a stream reads it fully in the constructor, so the stream
			// can be closed right after.
			InputStream u = metaFactory.loadResource("Resource/login_center.png");
			if (u == null) {
				u = ThemeReader.getInputStream("login_center.png");
			}
			Image img = new Image(u);
			u.close();

			BackgroundPosition position = new BackgroundPosition(Side.LEFT, 0.5D, true, Side.TOP, 0.0D, true);
			this.center.setBackground(new Background(new BackgroundImage[]{ new BackgroundImage(img, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, position, null) }));

			u = metaFactory.loadResource("Resource/logo.png");
			if (u == null) {
				u = ThemeReader.getInputStream("logo.png");
			}
			Image logo = new Image(u);
			u.close();
			ImageView imgView = new ImageView(logo);
			this.center.addNode(imgView, 2, 1, 1, 1);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Node inputContent = createInputContent();
		// The input pane spans columns 1 to 3 of row 2, under the logo in column 2 of row 1.
		this.center.addNode(inputContent, 1, 2, 3, 1);
		this.root.getChildren().add(this.center);
	}

	private Node createInputContent() {
		this.inputPane = new GridPaneEx();

		this.lblUserCode = new Label(StringTable.getString(this.ve.getEnv(), "", "LoginUserCode"));
		// Double.MAX_VALUE as the maximum height lets each control grow to fill its grid cell.
		this.lblUserCode.setMaxHeight(1.7976931348623157E+308D);
		this.lblUserCode.setId("user-code");

		this.txtUserCode = new TextField();
		this.txtUserCode.setMaxHeight(1.7976931348623157E+308D);
		this.txtUserCode.focusedProperty().addListener(new UserCodeFocusListener(this));
		this.txtUserCode.setOnKeyPressed(new UserCodeEnterHandler(this));

		this.lblPassword = new Label(StringTable.getString(this.ve.getEnv(), "", "LoginPassword"));
		this.lblPassword.setMaxHeight(1.7976931348623157E+308D);
		this.lblPassword.setId("password");

		this.txtPassword = new PasswordField();
		this.txtPassword.setMaxHeight(1.7976931348623157E+308D);

		Object[][] rowInfo = new Object[1][];
		rowInfo[0] = new Object[] { Integer.valueOf(0), Integer.valueOf(30) };

		Object[][] columnInfo = new Object[4][];
		columnInfo[0] = new Object[] { Integer.valueOf(1), Integer.valueOf(100) };
		columnInfo[1] = new Object[] { Integer.valueOf(0), Integer.valueOf(110) };
		columnInfo[2] = new Object[] { Integer.valueOf(0), Integer.valueOf(110) };
		columnInfo[3] = new Object[] { Integer.valueOf(0), Integer.valueOf(50) };
		// Button bar grid with one row and four columns; Cancel goes in column 1 and OK in column
		// 2, each stretched to fill its cell.
		this.tool = new GridPaneEx(rowInfo, columnInfo, false);
		this.tool.setVgap(5.0D);
		this.tool.setHgap(5.0D);

		// The tool grid must exist before this call, because layoutInputContent places it as the
		// last row of the input pane.
		layoutInputContent();

		Button cancelButton = new Button(StringTable.getString(this.ve.getEnv(), "", "LoginCancelButton"));
		cancelButton.setId("cancel");
		cancelButton.setPrefWidth(1.7976931348623157E+308D);
		cancelButton.setPrefHeight(1.7976931348623157E+308D);
		this.tool.addNode(cancelButton, 1, 0, 1, 1);

		Button okButton = new Button(StringTable.getString(this.ve.getEnv(), "", "LoginOkButton"));
		okButton.setDefaultButton(true);
		okButton.setId("ok");
		okButton.setPrefWidth(1.7976931348623157E+308D);
		okButton.setPrefHeight(1.7976931348623157E+308D);
		this.tool.addNode(okButton, 2, 0, 1, 1);

		okButton.setOnAction(new OkHandler(this));
		okButton.addEventFilter(KeyEvent.KEY_PRESSED, new OkButtonEnterHandler(this, okButton));

		cancelButton.setOnAction(new CancelHandler(this));
		cancelButton.addEventFilter(KeyEvent.KEY_PRESSED, new CancelButtonEnterHandler(this, cancelButton));
		return this.inputPane;
	}

	/**
	 * Adds one labelled session-parameter combo as a new row of the input pane and registers it in
	 * sessionCmbs. The label is the Login form string stored under the parameter id, or the shared
	 * "ParaTitle" string when that one is missing or empty.
	 */
	private ComboBox<PairItem> createSessionCmb(MetaStringTable tbl, String id, String provider) {
		String formKey = "Login";
		String paraTitle = tbl.getString(this.ve.getEnv(), formKey, id);
		if ((paraTitle == null) || (paraTitle.isEmpty())) {
			paraTitle = tbl.getString(this.ve.getEnv(), formKey, "ParaTitle");
		}
		Label sessionPara = new Label(paraTitle);
		sessionPara.getStyleClass().add("session-para-label");
		sessionPara.setMaxHeight(1.7976931348623157E+308D);
		ComboBox cmb = new ComboBox();
		cmb.setId(id);
		cmb.setMaxHeight(1.7976931348623157E+308D);
		cmb.setMaxWidth(1.7976931348623157E+308D);
		// The provider key is kept in the combo's properties so that refreshSessionCmb can read it
		// when loading items.
		cmb.getProperties().put("provider", provider);

		cmb.addEventFilter(ComboBoxBase.ON_SHOWN, new ComboSelectionHandler(this, cmb));
		cmb.addEventFilter(ComboBoxBase.ON_HIDDEN, new SessionComboChangeHandler(this, cmb));
		this.sessionCmbs.add(cmb);
		this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		// Each filled row holds two nodes, a label and a control, and row 0 is a spacer, so the
		// next row is child count / 2 + 1. After user code and password there are four children,
		// which gives row 3.
		int row = this.inputPane.getChildren().size() / 2 + 1;
		this.inputPane.addNode(sessionPara, 1, row, 1, 1);
		this.inputPane.addNode(cmb, 2, row, 1, 1);
		return cmb;
	}

	/**
	 * Clears and rebuilds the whole input grid from the current flags. It runs once from
	 * createInputContent and again after a failed login in BaseLogin.doOk. A rebuild makes new
	 * session, language and validate controls, so session items and validate text from before are
	 * lost.
	 */
	protected void layoutInputContent() {
		this.inputPane.getChildren().clear();
		this.inputPane.clearRowAndColumn();

		// Rows 0 to 2 are a leading spacer, user code and password. Labels go in column 1 and
		// fields in column 2, and the tool bar later spans all four columns.
		this.inputPane.addRow(new SizeSpec(new DefSize(1, 50)));
		this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		this.inputPane.addColumn(new SizeSpec(new DefSize(0, 50)));
		this.inputPane.addColumn(new SizeSpec(new DefSize(2, -1)));
		this.inputPane.addColumn(new SizeSpec(new DefSize(1, 100)));
		this.inputPane.addColumn(new SizeSpec(new DefSize(0, 50)));
		this.inputPane.setHgap(6.0D);
		this.inputPane.setVgap(12.0D);
		this.inputPane.addNode(this.lblUserCode, 1, 1, 1, 1);
		this.inputPane.addNode(this.txtUserCode, 2, 1, 1, 1);
		this.inputPane.addNode(this.lblPassword, 1, 2, 1, 1);
		this.inputPane.addNode(this.txtPassword, 2, 2, 1, 1);
		IMetaFactory factory = this.ve.getMetaFactory();
		MetaSolution solution = null;
		try {
			solution = factory.getSolution();
		} catch (Throwable e) {
		}
		MetaStringTable tbl = solution.getStrings();
		if ((this.sessionPara) || (isEnableSessionPara())) {
			MetaSession session = factory.getSetting().getSession();
			if (session != null) {
				// A session with entries gets one combo per entry, keyed by that entry's para key
				// and provider. An empty session falls back to a single combo built from the
				// session's own key and provider.
				if (!session.isEmpty()) {
					for (MetaSessionPara para : session) {
						String id = para.getParaKey();
						String provider = para.getProvider();
						createSessionCmb(tbl, id, provider);
					}
				} else {
					String id = session.getSessionParaKey();
					String provider = session.getSessionParaItemsProvider();
					createSessionCmb(tbl, id, provider);
				}
			}
		}
		if (this.multiLang) {
			this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
			String multiLangTitle = tbl.getString(this.ve.getEnv(), "Login", "MultiLangTitle");
			this.lblMultiLang = new Label(multiLangTitle);
			this.lblMultiLang.setMaxHeight(1.7976931348623157E+308D);
			this.lblMultiLang.setId("multi-lang");
			this.multiLangItems = new ComboBox();
			this.multiLangItems.setMaxHeight(1.7976931348623157E+308D);
			this.multiLangItems.setMaxWidth(1.7976931348623157E+308D);

			int row = this.inputPane.getChildren().size() / 2 + 1;
			this.inputPane.addNode(this.lblMultiLang, 1, row, 1, 1);
			this.inputPane.addNode(this.multiLangItems, 2, row, 1, 1);
			addMultiLang();
		}
		if (this.needValidateCode) {
			this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		}
		this.inputPane.addRow(new SizeSpec(new DefSize(0, 30)));

		this.inputPane.addRow(new SizeSpec(new DefSize(1, 50)));
		if (this.needValidateCode) {
			this.lblValidate = new Label(StringTable.getString(this.ve.getEnv(), "", "ValidateCode"));
			this.lblValidate.setMaxHeight(1.7976931348623157E+308D);
			this.lblValidate.setId("validate");

			this.validateArea = new CxValidateArea();
			this.validateArea.setVE(this.ve);
			this.validateArea.setMaxHeight(1.7976931348623157E+308D);

			int row = this.inputPane.getChildren().size() / 2 + 1;
			this.inputPane.addNode(this.lblValidate, 1, row, 1, 1);
			this.inputPane.addNode(this.validateArea, 2, row, 1, 1);
		}
		// With no optional rows the pane has four children, so the tool bar lands in row 3, right
		// after the password row, spanning columns 0 to 3.
		int toolRow = this.inputPane.getChildren().size() / 2 + 1;
		this.inputPane.addNode(this.tool, 0, toolRow, 4, 1);
		this.root.requestLayout();
	}

	private void addMultiLang() {
		this.multiLangItems.getItems().clear();
		try {
			PairItemList pList = this.proxy.getSupportLangs();
			if (pList != null) {
				Iterator item = pList.iterator();
				ObservableList items = this.multiLangItems.getItems();
				while (item.hasNext()) {
					items.add(item.next());
				}
				if (pList.size() > 0) {
					// The entry whose value equals the environment's locale is selected, the last
					// one if several match. With no locale set, the first entry is chosen; with a
					// locale that matches nothing, no entry is selected and getLocale returns
					// null.
					String locale = this.ve.getEnv().getLocale();
					if ((locale != null) && (!locale.isEmpty())) {
						int icount = pList.size();
						for (int i = 0; i < icount; i++) {
							PairItem pi = pList.get(i);
							if ((pi.getValue() != null) && (pi.getValue().equals(locale))) {
								this.multiLangItems.getSelectionModel().select(pi);
							}
						}
					} else {
						this.multiLangItems.getSelectionModel().select(0);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads every session combo for the given user code, then records it as oldUser. The
	 * parameters are read again before each combo, so a combo refreshed later sees the first item
	 * just selected in the combos refreshed before it.
	 */
	final void handleUserChanged(String oldUser) {
		if (this.sessionCmbs != null) {
			for (ComboBox cmb : this.sessionCmbs) {
				Map paras = getSessionParas();
				refreshSessionCmb(cmb, oldUser, paras);
			}
		}
		this.oldUser = oldUser;
	}

	/**
	 * Replaces the combo's items with those the proxy loads for its provider, the user code and
	 * the current parameters, then selects the first item. If loading fails, the error is printed
	 * and the combo stays empty.
	 */
	final void refreshSessionCmb(ComboBox<PairItem> cmb, String userCode, Map<String, Object> paras) {
		try {
			cmb.getItems().clear();
			String provider = (String) cmb.getProperties().get("provider");
			PairItemList pi = this.proxy.loadSessionParaItems(provider, userCode, paras);
			if (pi != null) {
				Iterator item = pi.iterator();
				ObservableList items = cmb.getItems();
				while (item.hasNext()) {
					items.add(item.next());
				}
				if (pi.size() > 0) {
					cmb.getSelectionModel().select(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public Node getContentPane() {
		return this.root;
	}

	public String getUserCode() {
		return this.txtUserCode.getText();
	}

	public String getPassword() {
		return this.txtPassword.getText();
	}

	/**
	 * Maps each session combo's id (its para key) to the value of its selected item, leaving out
	 * combos with no selection. The result is null, not an empty map, when session parameters are
	 * off.
	 */
	public Map<String, Object> getSessionParas() {
		Map paras = null;
		if (this.sessionCmbs != null) {
			paras = new HashMap();
			for (ComboBox cox : this.sessionCmbs) {
				ComboBox cmb = cox;
				int itemId = cmb.getSelectionModel().getSelectedIndex();
				if (itemId != -1) {
					PairItem item = (PairItem) cmb.getItems().get(itemId);
					paras.put(cmb.getId(), item.getValue());
				}
			}
		}
		return paras;
	}

	/**
	 * Returns "" when no validate area was built, otherwise the editor text with surrounding
	 * blanks trimmed.
	 */
	public String getValidateCode() {
		if (this.validateArea == null) {
			return "";
		}
		return this.validateArea.getEditor().getText().trim();
	}

	/**
	 * Returns the selected language's value as text, which BaseLogin.doOk splits at '-'; returns
	 * null when languages are off or none is selected.
	 */
	public String getLocale() {
		if (this.multiLang) {
			PairItem item = this.multiLangItems.getSelectionModel().getSelectedItem();
			if (item == null) {
				return null;
			}
			return String.valueOf(item.getValue());
		}
		return null;
	}

	public boolean isClose() {
		return true;
	}
}
