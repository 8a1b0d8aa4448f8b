/*
 * Builds the JavaFX login pane: a StackPane over a grid with a background image and logo, holding
 * an input grid with user code and password, optional session-parameter combo boxes, an optional
 * language box, an optional validation-code area, and an OK/Cancel row. initComponent decides once
 * which optional rows exist, from the login and session settings and the proxy's validate level.
 * layoutInputContent then rebuilds the input grid; BaseLogin calls it again after a failed login.
 * Session boxes are loaded from the proxy with the user code and the current selections, so a user
 * change reloads them all and a box change reloads the ones after it.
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
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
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
import javafx.scene.input.KeyCode;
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
	private TextField txtUserCode = null;
	private Label lblPassword = null;
	private PasswordField txtPassword = null;
	
	private StackPane root = null;
	
	/**
	 * Stays null unless session parameters are enabled; list order is layout order and decides
	 * which boxes a change reloads.
	 */
	private List<ComboBox<PairItem>> sessionCmbs = null;
	
	private Label lblMultiLang = null;
	private ComboBox<PairItem> multiLangItems = null;
	private Label lblValidate = null;
	private CxValidateArea validateArea = null;
	private GridPaneEx inputPane = null;
	
	private boolean sessionPara = false;
	private boolean multiLang = false;
	private boolean needValidateCode = false;
	private IServiceProxy proxy = null;
	
	@Override
	public void create() {
		this.initComponent();
	}
	
	/**
	 * Subclasses return true to create the session box list even when the settings do not ask for
	 * it.
	 */
	public boolean isEnableSessionPara() {
		return false;
	}
	
	private void initComponent() {
		root = new StackPane();
		root.getStyleClass().add("default-login");
		IServiceProxyFactory serviceProxyFactory = ServiceProxyFactory.getInstance();
		proxy = serviceProxyFactory.newProxy(ve);
		IMetaFactory metaFactory = this.ve.getMetaFactory();
		MetaSetting setting = metaFactory.getSetting();
		
		try {
			if (setting != null) {
				MetaLoginSetting loginSetting = setting.getLogin();
				
				if (loginSetting != null) {
					sessionPara = loginSetting.isSessionPara();
					multiLang = loginSetting.isMultiLang();
				}
				
				MetaSession session = setting.getSession();
				
				if (session != null) {
					// Session parameters are on if the login setting says so or the session
					// defines at least one parameter.
					sessionPara = sessionPara || (session.size() > 0);
				}
				
				// createSessionCmb adds to this list and getSessionParas returns null while it is
				// absent, so it must exist before layout.
				if (sessionPara || isEnableSessionPara()) {
					sessionCmbs = new ArrayList<>();
				}
			}
			
			// Validate level 1 decides whether layoutInputContent adds a validation-code row.
			needValidateCode = proxy.containsValidateLevel(1);
			
			center = new GridPaneEx(new Object[][] { { 0, 140 }, { 0, 80 }, { 0, 300 }, { 1, 100 } }, new Object[][] { { 1, 50 }, { 0, 150 }, { 0, 100 }, { 0, 150 }, { 1, 50 } }, false);
			// An image in the solution's resources wins over the theme image of the same name.
			InputStream in = metaFactory.loadResource("Resource/login_center.png");
			
			if (in == null) {
				in = ThemeReader.getInputStream("login_center.png");
			}
			
			Image image = new Image(in);
			in.close();
			
			if (image != null) {
				// Centres the image horizontally (proportional 0.5) and pins it to the top edge.
				BackgroundPosition position = new BackgroundPosition(Side.LEFT, 0.5, true, Side.TOP, 0, true);
				center.setBackground(new Background(new BackgroundImage[] { new BackgroundImage(image, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, position, null) }));
			}
			
			in = metaFactory.loadResource("Resource/logo.png");
			
			if (in == null) {
				in = ThemeReader.getInputStream("logo.png");
			}
			
			image = new Image(in);
			in.close();
			if (image != null) {
				center.addNode(new ImageView(image), 2, 1, 1, 1);
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
        }
		
		Node inputPane = this.createInputContent();
		// The input grid sits in row 2 and spans columns 1 to 3, below the logo in row 1.
		center.addNode(inputPane, 1, 2, 3, 1);
		root.getChildren().add(center);
	}
	
	private Node createInputContent() {
		inputPane = new GridPaneEx();
		lblUserCode = new Label(StringTable.getString(this.ve.getEnv(), "", "LoginUserCode"));
		lblUserCode.setMaxHeight(Double.MAX_VALUE);
		lblUserCode.setId("user-code");
		
		txtUserCode = new TextField();
		txtUserCode.setMaxHeight(Double.MAX_VALUE);
		
		// Fires when the field has just lost focus; session boxes reload only if the text differs
		// from the last loaded user.
		txtUserCode.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue && !newValue) {
					String user = txtUserCode.getText();
					if (!oldUser.equals(user)) {
						handleUserChanged(user);
					}
				}
			}
		});

		// Enter in the user field reloads session boxes the same way a focus loss does.
		txtUserCode.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					String user = txtUserCode.getText();
					if (!oldUser.equals(user)) {
						handleUserChanged(user);
					}
				}
			}
		});
		
		lblPassword = new Label(StringTable.getString(this.ve.getEnv(), "", "LoginPassword"));
		lblPassword.setMaxHeight(Double.MAX_VALUE);
		lblPassword.setId("password");
		
		txtPassword = new PasswordField();
		txtPassword.setMaxHeight(Double.MAX_VALUE);
		
		// One 30-high row; the first column stretches and the next two hold the Cancel and OK
		// buttons.
		tool = new GridPaneEx(new Object[][]{{0, 30}}, new Object[][]{{1, 100}, {0, 110}, {0, 110}, {0, 50}}, false);
		tool.setVgap(5);
		tool.setHgap(5);
		// tool must exist before this call, which places it in the last row; the buttons added to
		// it afterwards still show because the same instance is placed.
		this.layoutInputContent();
		
		final Button btnCancel = new Button(StringTable.getString(this.ve.getEnv(), "", "LoginCancelButton"));
		btnCancel.setId("cancel");
		btnCancel.setPrefWidth(Double.MAX_VALUE);
		btnCancel.setPrefHeight(Double.MAX_VALUE);
		tool.addNode(btnCancel, 1, 0, 1, 1);
		
		final Button btnOk = new Button(StringTable.getString(this.ve.getEnv(), "", "LoginOkButton"));
		btnOk.setDefaultButton(true);
		btnOk.setId("ok");
		btnOk.setPrefWidth(Double.MAX_VALUE);
		btnOk.setPrefHeight(Double.MAX_VALUE);
		tool.addNode(btnOk, 2, 0, 1, 1);
		btnOk.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				doOk();
			}
		});
		
		// Enter on the focused OK button fires it and is consumed so it goes no further.
		btnOk.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					btnOk.fire();
					event.consume();
				}
			}
		});
		
		btnCancel.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				doCancel();
			}
		});
		
		btnCancel.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					btnCancel.fire();
				}
			}
		});
		
		return inputPane;
	}
	
	/**
	 * Value selected when a session box's popup opened, compared when it closes to detect a
	 * change.
	 */
	private Object tmpValue = "";
	
	/**
	 * The box keeps its provider in its properties for refreshSessionCmb and its para key as its
	 * id for getSessionParas. Each earlier row holds two nodes, so the row index is children / 2 +
	 * 1: after user and password (4 children) the first box goes to row 3.
	 */
	private ComboBox<PairItem> createSessionCmb(MetaStringTable strings, String paraKey, String provider) {
		String title = strings.getString(this.ve.getEnv(), "Login", paraKey);
		
		if (title == null || title.isEmpty()) {
			title = strings.getString(this.ve.getEnv(), "Login", "ParaTitle");
		}
		
		final Label lblSessionPara = new Label(title);
		lblSessionPara.getStyleClass().add("session-para-label");
		lblSessionPara.setMaxHeight(Double.MAX_VALUE);
		
		final ComboBox<PairItem> cmb = new ComboBox<>();
		cmb.setId(paraKey);
		cmb.setMaxHeight(Double.MAX_VALUE);
		cmb.setMaxWidth(Double.MAX_VALUE);
		cmb.getProperties().put("provider", provider);
		
		cmb.addEventFilter(ComboBoxBase.ON_SHOWN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				PairItem item = cmb.getSelectionModel().getSelectedItem();
				if (item != null) {
					tmpValue = item.getValue();
				}
			}
		});
		
		// On close with a changed selection, only the boxes after this one reload, each with the
		// user code and the current selections.
		cmb.addEventFilter(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				PairItem item = cmb.getSelectionModel().getSelectedItem();
				if (item == null) {
					return;
				}
				if (tmpValue.equals(TypeConvertor.toString(item.getValue()))) {
					return;
				}
				
				// For the first of three boxes, index is 0, so boxes 1 and 2 reload.
				int index = sessionCmbs.indexOf(cmb);
				int size = sessionCmbs.size();
				for (int i = index + 1; i < size; i++) {
					refreshSessionCmb(sessionCmbs.get(i), getUserCode(), getSessionParas());
				}
			}
		});
		
		sessionCmbs.add(cmb);
		
		inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		int row = inputPane.getChildren().size() / 2 + 1;
		inputPane.addNode(lblSessionPara, 1, row, 1, 1);
		inputPane.addNode(cmb, 2, row, 1, 1);
		
		return cmb;
	}
	
	@Override
	protected void layoutInputContent() {
		inputPane.getChildren().clear();
		inputPane.clearRowAndColumn();
		inputPane.addRow(new SizeSpec(new DefSize(1, 50)));
		inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		inputPane.addColumn(new SizeSpec(new DefSize(0, 50)));
		inputPane.addColumn(new SizeSpec(new DefSize(2, -1)));
		inputPane.addColumn(new SizeSpec(new DefSize(1, 100)));
		inputPane.addColumn(new SizeSpec(new DefSize(0, 50)));
		inputPane.setHgap(6);
		inputPane.setVgap(12);
		inputPane.addNode(lblUserCode, 1, 1, 1, 1);
		inputPane.addNode(txtUserCode, 2, 1, 1, 1);
		inputPane.addNode(lblPassword, 1, 2, 1, 1);
		inputPane.addNode(txtPassword, 2, 2, 1, 1);
		
		IMetaFactory metaFactory = this.ve.getMetaFactory();
		MetaSolution solution = null;
		try {
			solution = metaFactory.getSolution();
		}
		catch (Throwable e) {
			// ignore
		}
		// The solution's string table supplies the titles of session boxes and of the language
		// box.
		MetaStringTable strings = solution.getStrings();
		
		// A session with parameters gets one box per parameter in iteration order; an empty
		// session gets one box from its session-level key and items provider.
		if (sessionPara || this.isEnableSessionPara()) {
			MetaSession session = metaFactory.getSetting().getSession();
			
			if (session != null) {
				if (!session.isEmpty()) {
					Iterator<MetaSessionPara> it = session.iterator();
					while (it.hasNext()) {
						MetaSessionPara para = it.next();
						createSessionCmb(strings, para.getParaKey(), para.getProvider());
					}
				}
				else {
					String paraKey = session.getSessionParaKey();
					String provider = session.getSessionParaItemsProvider();
					createSessionCmb(strings, paraKey, provider);
				}
			}
		}
		
		if (multiLang) {
			// The row spec is added before the nodes, whose row index comes from the children
			// count.
			inputPane.addRow(new SizeSpec(new DefSize(0, 30)));		
			String title = strings.getString(this.ve.getEnv(), "Login", "MultiLangTitle");
			lblMultiLang = new Label(title);
			lblMultiLang.setMaxHeight(Double.MAX_VALUE);
			lblMultiLang.setId("multi-lang");
			
			multiLangItems = new ComboBox<>();
			multiLangItems.setMaxHeight(Double.MAX_VALUE);
			multiLangItems.setMaxWidth(Double.MAX_VALUE);
			int row = inputPane.getChildren().size() / 2 + 1;
			inputPane.addNode(lblMultiLang, 1, row, 1, 1);
			inputPane.addNode(multiLangItems, 2, row, 1, 1);
			
			this.addMultiLang();
		}
		
		// This row comes before the tool row so the validation area sits above the buttons; with
		// it, validation goes to row 3 and the tool to row 6 / 2 + 1 = 4.
		if (needValidateCode) {
			inputPane.addRow(new SizeSpec(new DefSize(0, 30)));	
		}
		
		inputPane.addRow(new SizeSpec(new DefSize(0, 30)));
		inputPane.addRow(new SizeSpec(new DefSize(1, 50)));
		
		if (needValidateCode) {
			lblValidate = new Label(StringTable.getString(this.ve.getEnv(), "", "ValidateCode"));
			lblValidate.setMaxHeight(Double.MAX_VALUE);
			lblValidate.setId("validate");
			
			validateArea = new CxValidateArea();
			validateArea.setVE(this.ve);
			validateArea.setMaxHeight(Double.MAX_VALUE);
			int row = inputPane.getChildren().size() / 2 + 1;		
			inputPane.addNode(lblValidate, 1, row, 1, 1);
			inputPane.addNode(validateArea, 2, row, 1, 1);
		}
		
		int row = inputPane.getChildren().size() / 2 + 1;
		// The button grid starts at column 0 and spans all four columns.
		inputPane.addNode(tool, 0, row, 4, 1);
		
		root.requestLayout();
	}
	
	/**
	 * Last user code for which session boxes were reloaded; an unchanged user triggers no reload.
	 */
	private String oldUser = "";
	
	/**
	 * Fills the language box from the proxy and selects the item whose value equals the env
	 * locale, or the first item when the env locale is empty. With no match nothing is selected,
	 * so getLocale returns null.
	 */
	private void addMultiLang() {
		multiLangItems.getItems().clear();
		try {
			PairItemList items = proxy.getSupportLangs();
			if (items != null) {
				Iterator<PairItem> it = items.iterator();
				ObservableList<PairItem> cmbItems = multiLangItems.getItems();
				while(it.hasNext()) {
					cmbItems.add(it.next());
				}
				if (items.size() > 0) {
					String locale = this.ve.getEnv().getLocale();
					if (locale != null && !locale.isEmpty()) {
						int size = items.size();
						for (int i = 0; i < size; i++) {
							PairItem temp = items.get(i);
							if (temp.getValue() != null && temp.getValue().equals(locale)) {
								multiLangItems.getSelectionModel().select(temp);
							}
						}
					}
					else {
						multiLangItems.getSelectionModel().select(0);
					}
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getSessionParas is read again per box, so the first selection of an already reloaded box
	 * feeds the boxes after it.
	 */
	private void handleUserChanged(String user) {
		if (sessionCmbs != null) {
			for (ComboBox<PairItem> cmb : sessionCmbs) {
				refreshSessionCmb(cmb, user, getSessionParas());
			}
		}
		oldUser = user;
	}
	
	/**
	 * Clears the box, loads items through its stored provider and selects the first; on failure
	 * the box stays empty and the error is only printed.
	 */
	private void refreshSessionCmb(ComboBox<PairItem> cmb, String user, Map<String, Object> paras) {
		try {
			cmb.getItems().clear();
			String provider = (String) cmb.getProperties().get("provider");
			PairItemList items = proxy.loadSessionParaItems(provider, user, paras);
			
			if (items != null) {
				Iterator<PairItem> it = items.iterator();
				ObservableList<PairItem> cmbItems = cmb.getItems();
				while(it.hasNext()) {
					cmbItems.add(it.next());
				}
				if (items.size() > 0) {
					cmb.getSelectionModel().select(0);
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Node getContentPane() {
		return root;
	}
	
	@Override
	public String getUserCode() {
		return txtUserCode.getText();
	}
	
	@Override
	public String getPassword() {
		return txtPassword.getText();
	}
	
	/**
	 * Maps each box's para key to its selected value and skips boxes with no selection; returns
	 * null when session parameters are off.
	 */
	@Override
	public Map<String, Object> getSessionParas() {
		Map<String, Object> paras = null;
		int index;
		
		if (sessionCmbs != null) {
			paras = new HashMap<String, Object>();
			for (ComboBox<PairItem> cmb : sessionCmbs) {
				index = cmb.getSelectionModel().getSelectedIndex();
				if (index != -1) {
					PairItem item = cmb.getItems().get(index);
					paras.put(cmb.getId(), item.getValue());
				}
			}
		}
		
		return paras;
	}
	
	@Override
	public String getValidateCode() {
		// With no validation row the code is the empty string.
		if (this.validateArea == null) {
			return "";
		}
		else {
			return this.validateArea.getEditor().getText().trim();
		}
	}

	@Override
	public String getLocale() {
		// Returns the selected language value as a string, or null when the language box is off or
		// nothing is selected.
		if (this.multiLang) {
			PairItem item = multiLangItems.getSelectionModel().getSelectedItem();
			return item == null ? null : String.valueOf((Object) item.getValue());
		}
		else {
			return null;
		}
	}
}
