/*
 * Edits one data-source entry as a grid of seven labelled fields: caption, database type,
 * connection type, driver, URL, user and password. newEdit prepares a new entry, while edit loads
 * an existing one from DevHistoryUtil and locks the name and type. Once the dialog is listening,
 * picking a database type fills in template driver and URL text. save packs the fields into
 * Properties, stores them through DevHistoryUtil and then passes them to the parent DBSourceDialog
 * via updateInfo. setSqlite stores a fixed file-based entry without using the fields.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.DevHistoryUtil;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import java.util.Properties;
import java.util.PropertyResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class DBPropertyDialog extends Dialog<ButtonType> implements ChangeListener<Number> {
	/**
	 * Connection type choices. Each item's value is what save writes as "ConnectionType", and edit
	 * matches that value without regard to case.
	 */
	public static final BaseComboItem<String> JDBC = new BaseComboItem<String>("jdbc", "jdbc");

	public static final BaseComboItem<String> DBCP = new BaseComboItem<String>("dbcp", "dbcp");

	/**
	 * Database type choices. Each value is written as "DBType" by save and matched
	 * case-insensitively by edit.
	 */
	public static final BaseComboItem<String> SqlServer = new BaseComboItem<String>("SqlServer", "SqlServer");

	public static final BaseComboItem<String> MySql = new BaseComboItem<String>("MySql", "MySql");

	public static final BaseComboItem<String> Oracle = new BaseComboItem<String>("Oracle", "Oracle");

	public static final BaseComboItem<String> Sqlite = new BaseComboItem<String>("Sqlite", "Sqlite");

	// 达梦
	public static final BaseComboItem<String> DM = new BaseComboItem<String>("DM", "DM");

	// 瀚高
	public static final BaseComboItem<String> HighGo = new BaseComboItem<String>("HighGo", "HighGo");

	// pgsql
	public static final BaseComboItem<String> PostgreSQL = new BaseComboItem<String>("PostgreSQL", "PostgreSQL");

	public static final BaseComboItem<String> GaussDB = new BaseComboItem<String>("GaussDB", "GaussDB");

	public static final BaseComboItem<String> Kingbase = new BaseComboItem<String>("Kingbase", "Kingbase");

	public static final BaseComboItem<String> EsgynDB = new BaseComboItem<String>("EsgynDB", "EsgynDB");

	public static final BaseComboItem<String> ShenTong = new BaseComboItem<String>("ShenTong", "ShenTong");

	private EnGridPane pane = new EnGridPane();

	TextField name = new TextField();

	private ComboBox<BaseComboItem<String>> DBType = new ComboBox<BaseComboItem<String>>();

	private ComboBox<BaseComboItem<String>> ConnectionType = new ComboBox<BaseComboItem<String>>();

	private TextField driver = new TextField();

	private TextField URL = new TextField();

	private TextField user = new TextField();

	private TextField password = new TextField();

	/**
	 * Stays false unless newEdit is called. When true, save takes the key from the name field and
	 * also registers the key through addDB.
	 */
	boolean isNew = false;

	/**
	 * Set by edit to the loaded entry's key, or by save from the name field for a new entry.
	 */
	private String key = null;

	/**
	 * Supplies the owner window for this dialog and for error dialogs, and receives the saved
	 * properties through updateInfo.
	 */
	private DBSourceDialog parent = null;

	public DBPropertyDialog(DBSourceDialog parent) {

		this.parent = parent;

		// Using the parent's owner makes this dialog belong to the same window as the source list
		// dialog.
		this.initOwner(parent.getOwner());

		this.setTitle(StringTable.getString("General", "DataSourcePropertySet"));

		this.getDialogPane().setPrefWidth(600);

		// The column and row definitions are added before any node is placed at grid positions
		// 0..1 by 0..6.
		initRowAndColumn(pane);

		pane.setVgap(5);
		pane.setHgap(5);

		pane.setPadding(new Insets(10d));

		// 标题

		pane.addNode(new Label(StringTable.getString("General", "Caption")), 0, 0);
		pane.addNode(name, 1, 0);

		// 数据库种类
		DBType.setMaxWidth(Double.MAX_VALUE);
		// The order in which items are added fixes their indices 0 to 8. edit selects by these
		// indices and changed switches on them, so all three places must stay in the same order.
		DBType.getItems().add(SqlServer);
		DBType.getItems().add(MySql);
		DBType.getItems().add(Oracle);
		DBType.getItems().add(DM);
		DBType.getItems().add(HighGo);
		DBType.getItems().add(GaussDB);
		DBType.getItems().add(Kingbase);

		DBType.getItems().add(EsgynDB);
		DBType.getItems().add(ShenTong);

		pane.addNode(new Label(StringTable.getString("General", "DatabaseType")), 0, 1);
		pane.addNode(DBType, 1, 1);
		// Connection Type
		ConnectionType.setMaxWidth(Double.MAX_VALUE);
		// JDBC is index 0 and DBCP is index 1, matching the selects in edit.
		ConnectionType.getItems().add(JDBC);
		ConnectionType.getItems().add(DBCP);
		pane.addNode(new Label(StringTable.getString("General", "ConnectType")), 0, 2);
		pane.addNode(ConnectionType, 1, 2);

		// 驱动
		pane.addNode(new Label(StringTable.getString("General", "DatabaseDriver")), 0, 3);
		pane.addNode(driver, 1, 3);

		pane.addNode(new Label(StringTable.getString("General", "URL")), 0, 4);
		pane.addNode(URL, 1, 4);

		pane.addNode(new Label(StringTable.getString("General", "UserName")), 0, 5);
		pane.addNode(user, 1, 5);

		pane.addNode(new Label(StringTable.getString("General", "Password")), 0, 6);
		pane.addNode(password, 1, 6);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		// lookupButton finds the OK button only because the button types were added on the line
		// before.
		final Button btOk = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		btOk.setOnAction(new SaveActionHandler(this));
		this.setOnCloseRequest(new NameConflictDialogHandler(this));

		this.getDialogPane().setContent(pane);

		this.setResizable(true);

	}

	/**
	 * Defines two columns, one for labels and one for editors, plus seven rows, one for each field
	 * pair placed in the constructor.
	 */
	private void initRowAndColumn(EnGridPane pane) {
		pane.setPadding(new Insets(10, 10, 10, 10));
		pane.setHgap(5);
		pane.setVgap(5);

		DefSize colDS0 = new DefSize(2, 0);
		pane.addColumn(colDS0); // 列0，左侧标签
		DefSize colDS1 = new DefSize(1, 100);
		pane.addColumn(colDS1); // 列1，右侧编辑
		pane.addRow(new DefSize(0, 30)); // 行0
		pane.addRow(new DefSize(0, 30)); // 行1
		pane.addRow(new DefSize(0, 30)); // 行2
		pane.addRow(new DefSize(0, 30)); // 行3
		pane.addRow(new DefSize(0, 30)); // 行4
		pane.addRow(new DefSize(0, 30)); // 行5
		pane.addRow(new DefSize(0, 30)); // 行6
	}

	/**
	 * Loads the properties stored under key into the fields. PropertyResourceBundle.getString
	 * throws MissingResourceException if any of the seven keys is absent.
	 */
	public void edit(String key) throws Throwable {
		this.key = key;
		PropertyResourceBundle bundle = DevHistoryUtil.getInstance().getDBProperty(key);

		name.setText(bundle.getString("Name"));
		driver.setText(bundle.getString("Driver"));

		URL.setText(bundle.getString("URL"));
		user.setText(bundle.getString("User"));
		password.setText(bundle.getString("Password"));
		// 设置默认的ComoboBox
		String type = bundle.getString("DBType");

		// The values are distinct, so at most one branch selects. A type matching none of the
		// constants, such as "sqlite", leaves the combo unselected.
		if (type.equalsIgnoreCase(SqlServer.getValue())) {
			DBType.getSelectionModel().select(0);
		}
		if (type.equalsIgnoreCase(MySql.getValue())) {
			DBType.getSelectionModel().select(1);
		}
		if (type.equalsIgnoreCase(Oracle.getValue())) {
			DBType.getSelectionModel().select(2);
		}
		if (type.equalsIgnoreCase(DM.getValue())) {
			DBType.getSelectionModel().select(3);
		}
		if (type.equalsIgnoreCase(HighGo.getValue())) {
			DBType.getSelectionModel().select(4);
		}
		if (type.equalsIgnoreCase(GaussDB.getValue())) {
			DBType.getSelectionModel().select(5);
		}
		if (type.equalsIgnoreCase(Kingbase.getValue())) {
			DBType.getSelectionModel().select(6);
		}
		if (type.equalsIgnoreCase(EsgynDB.getValue())) {
			DBType.getSelectionModel().select(7);
		}
		if (type.equalsIgnoreCase(ShenTong.getValue())) {
			DBType.getSelectionModel().select(8);
		}

		// 设置链接方式
		String connType = bundle.getString("ConnectionType");

		// An unrecognised connection type likewise leaves that combo unselected, and save then
		// writes it back as "".
		if (connType.equalsIgnoreCase(JDBC.getValue())) {
			ConnectionType.getSelectionModel().select(0);
		}
		if (connType.equalsIgnoreCase(DBCP.getValue())) {
			ConnectionType.getSelectionModel().select(1);
		}

		// 编辑的时候不允许改名称
		name.setDisable(true);
		// 编辑的时候不允许改库类型
		DBType.setDisable(true);
		// The listener is registered only after the stored type is selected, so that selection
		// does not fire changed and overwrite the loaded driver and URL with templates.
		initSelection();
	}

	/**
	 * For a new entry the type combo starts empty and already listening, so the first type the
	 * user picks fills in the driver and URL.
	 */
	public void newEdit() {
		isNew = true;
		initSelection();
	}

	public void save() {
		if (isNew) {// 新建的时候,以新建对象为Key
			key = name.getText();
			// A new entry with an empty name is not saved, and the method returns silently.
			if (key == null || key.length() == 0) {
				return;
			}
		}
		Properties prop = new Properties();
		// 基本信息
		prop.setProperty("Name", name.getText());
		@SuppressWarnings("unchecked")
		BaseComboItem<String> connection = ConnectionType.getSelectionModel()
				.getSelectedItem();
		// A missing selection is stored as an empty string, because Properties cannot hold null
		// values.
		prop.setProperty("ConnectionType", connection == null ? "" : connection.getValue());
		@SuppressWarnings("unchecked")
		BaseComboItem<String> dbType = DBType.getSelectionModel().getSelectedItem();
		prop.setProperty("DBType", dbType == null ? "" : dbType.getValue());
		prop.setProperty("Driver", driver.getText());
		prop.setProperty("URL", URL.getText());
		prop.setProperty("User", user.getText());
		prop.setProperty("Password", password.getText());
		// On failure the exception is shown against the parent's owner and the method returns, so
		// neither updateInfo nor addDB runs.
		try {
			DevHistoryUtil.getInstance().save(isNew, key, prop);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDialog.showException(parent.getOwner(), e);
			return;
		}
		parent.updateInfo(prop);
		// Only a new entry is added to the database list; edits reuse the existing key.
		if (isNew)
			DevHistoryUtil.getInstance().addDB(key);
	}

	/**
	 * This registers the dialog as a listener on the type combo's selected index, which starts the
	 * template filling in changed.
	 */
	public void initSelection() {
		DBType.getSelectionModel().selectedIndexProperty().addListener(this);
	}

	@Override
	public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// The value is the selected index, so for example choosing the second item (MySql) gives 1
		// and sets that driver and URL. Each choice replaces whatever the user typed in those two
		// fields. Index -1, when the selection is cleared, matches no case and leaves them
		// unchanged.
		switch (newValue.intValue()) {
		case 0:// SqlServer
			driver.setText("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			URL.setText("jdbc:sqlserver://localhost:1433;databaseName=dbName;SelectMethod=cursor");
			break;
		case 1:// MySql
			driver.setText("com.mysql.jdbc.Driver");
			URL.setText("jdbc:mysql://localhost:3306/dbName?useUnicode=true&amp;characterEncoding=UTF-8");

			break;
		case 2:// Oracle
			driver.setText("oracle.jdbc.driver.OracleDriver");
			URL.setText("jdbc:oracle:thin:@localhost:InstanceName");

			break;
		case 3:// DM
			driver.setText("dm.jdbc.driver.DmDriver");
			URL.setText("jdbc:dm://localhost:5236");

			break;
		case 4:// HighGo
			driver.setText("com.highgo.jdbc.Driver");
			URL.setText("jdbc:highgo://localhost:5866/dbName");

			break;
		case 5:// GAUSSDB
			driver.setText("com.huawei.gauss.jdbc.ZenithDriver");
			URL.setText("jdbc:zenith:@ip:port");

			break;
		case 6:// KINGBASE
			driver.setText("com.kingbase8.Driver");
			URL.setText("jdbc:kingbase8://servername/testdb");

			break;
		case 7: // EsgynDB
			driver.setText("org.trafodion.jdbc.t4.T4Driver");
			URL.setText("jdbc:t4jdbc://1.1.8.28:23400:/schema=test1");

			break;
		case 8: // ShenTong
			driver.setText("com.oscar.Driver");
			URL.setText("jdbc:oscar://host:port/database");

			break;
		}
	}

	/**
	 * Saves a fixed entry whose URL is built from the name. For example, "demo" gives
	 * "jdbc:sqlite:demo.db", with an empty user and password. It uses the current isNew flag, as
	 * save does.
	 */
	public void setSqlite(String dbName) {
		Properties prop = new Properties();

		prop.setProperty("Name", dbName);
		prop.setProperty("ConnectionType", "JDBC");
		prop.setProperty("DBType", "sqlite");
		prop.setProperty("Driver", "org.sqlite.JDBC");
		prop.setProperty("URL", "jdbc:sqlite:" + dbName + ".db");
		prop.setProperty("User", "");
		prop.setProperty("Password", "");
		try {
			DevHistoryUtil.getInstance().save(isNew, dbName, prop);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDialog.showException(parent.getOwner(), e);
			return;
		}
		// As in save, the parent is updated only after the store succeeds, and addDB runs only for
		// a new entry.
		parent.updateInfo(prop);
		if (isNew)
			DevHistoryUtil.getInstance().addDB(dbName);
	}
}
