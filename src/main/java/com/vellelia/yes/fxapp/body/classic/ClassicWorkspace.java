/*
 * Builds the classic application shell: a top bar with logo, status labels and a user menu, above
 * a split pane with the menu pane on the left and the tab container on the right. The constructor
 * takes ve from the host and builds the expression parser before any UI, because both the top bar
 * and the menu pane use them. User menu items and the keep-alive filter are small handler classes
 * that turn clicks into named window events. Status labels are kept in a map by key so that
 * updateStatusInfo and refreshStatusInfo can later change their text.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.timer.WelcomeForm;
import com.vellelia.yes.view.parser.AppParser;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfo;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfoItem;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.HashMap;
import java.util.Iterator;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

/**
 * 应用程序工作区:
 * <ul>
 * <li>顶部显示标题面板</li>
 * <li>左侧为导航区面</li>
 * <li>中部是Pane面板容器</li>
 * </ul>
 * 
 */
public class ClassicWorkspace extends BorderPane implements IWorkspace, IClassicWorkspace, IContainerPane {
	/**
	 * Package-private because the small handler classes read window and ve directly to fire
	 * events.
	 */
	IWindow window = null;
	
	private IVEHost veHost = null;
	private FormSite formSite = null;
	VE ve = null;
	
	private ExSplitPane split = null;
	private AppParser parser = null; 	// 表达式解析器
	private ClassicMenuPane menuPane = null;
	private MenuButton userButton = null;
	private ClassicContainer container = null;
	private WelcomeForm timer = null;
	
	/**
	 * Stays null when the app definition declares no status infos, and both status update methods
	 * check for that.
	 */
	private HashMap<String, Label> statusInfoMap = null;
	
	/**
	 * ve and parser must be assigned before initWorkspace runs, because createTopPane evaluates
	 * formulas with the parser and reads the user environment from ve.
	 */
	public ClassicWorkspace(IWindow window, IVEHost veHost, FormSite formSite) {
		super();
		this.window = window;
		this.veHost = veHost;
		this.formSite = formSite;
		
		this.ve = this.veHost.getVE();
		this.parser = new AppParser(this.ve);
		
		this.initWorkspace();
	}
	
	/**
	 * Also installs a MOUSE_PRESSED event filter; since filters run in the capture phase, every
	 * press anywhere in the workspace fires "keep", even when a child consumes the press.
	 */
	private void initWorkspace() {
		this.getStyleClass().add("classic");
		
		// Top Pane
		this.setTop(this.createTopPane());
		this.setCenter(this.createWorkspace());
		
		// Keep-Alive
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new KeepAliveHandler(this));
	}
	
	private Node createTopPane() {
		// The logo goes in column 0, the status pane in column 8 and the user button in column 9;
		// the other columns only add spacing.
		GridPaneEx root = new GridPaneEx(
				new Object[][] { { 0, 55 } }, // rows
				new Object[][] { // columns
				{ 0, 210 }, // logo
				{ 0, 33 },
				{ 1, 100 },
				{ 0, 35 },
				{ 0, 2 },
				{ 0, 35 },
				{ 0, 2 },
				{ 0, 35 },
				{ 2, 100 }, // status infos
				{ 2, 100 }, // user button
				{ 0, 20 }
		}, false);
		root.getStyleClass().add("top-pane");
		
		// Logo
		LogoPane logo = new LogoPane(this);
		logo.getStyleClass().add("logo-pane");
		
		// Image View
		ImageView logoImage = new ImageView();
		logoImage.getStyleClass().add("top-logo");
		logo.getChildren().add(logoImage);
		root.addNode(logo, 0, 0, 1, 1);
		
		// Actions
		this.userButton = new MenuButton();
		this.userButton.getStyleClass().add("user-btn");
		// The text starts empty and is filled in with the user name by updateInfo.
		this.userButton.setText("");
		
		// The login-operators item is added only when the current user ID equals 21; every other
		// user gets the four remaining items.
		if (this.ve.getEnv().getUserID() == 21) {
			MenuItem loginOperators = new MenuItem(StringTable.getString(this.ve.getEnv(), "", "LoginOperators"));
			loginOperators.setOnAction(new LoginOperatorsHandler(this));
			this.userButton.getItems().add(loginOperators);
		}
		
		MenuItem chgPassword = new MenuItem(StringTable.getString(this.ve.getEnv(), "", "AppChangePWD"));
		chgPassword.setOnAction(new ChangePasswordHandler(this));
		this.userButton.getItems().add(chgPassword);
		
		MenuItem logout = new MenuItem(StringTable.getString(this.ve.getEnv(), "", "AppLogout"));
		logout.setOnAction(new LogoutHandler(this));
		this.userButton.getItems().add(logout);
		
		MenuItem exitApp = new MenuItem(StringTable.getString(this.ve.getEnv(), "", "AppExit"));
		exitApp.setOnAction(new ExitHandler(this));
		this.userButton.getItems().add(exitApp);
		
		MenuItem aboutApp = new MenuItem(StringTable.getString(this.ve.getEnv(), "", "AppAbout"));
		aboutApp.setOnAction(new AboutHandler(this));
		this.userButton.getItems().add(aboutApp);
		
		this.userButton.setMaxWidth(Double.MAX_VALUE);
		this.userButton.setMaxHeight(Double.MAX_VALUE);
		GridPaneEx.setHPos(this.userButton, HPos.CENTER);
		GridPaneEx.setVPos(this.userButton, VPos.CENTER);
		root.addNode(this.userButton, 9, 0, 1, 1);
		
		// Status Infos
		HBox statusPane = new HBox();
		
		MetaClientAppDef clientAppDef = null;
		MetaClientAppStatusInfo metaStatusInfo = null;
		// Status labels are created only when the client app definition exists, has status info
		// and that info is not empty; otherwise the status pane stays empty and statusInfoMap
		// stays null.
		if ((clientAppDef = this.ve.getMetaFactory().getClientAppDef()) != null 
				&& (metaStatusInfo = clientAppDef.getStatusInfo()) != null 
				&& !metaStatusInfo.empty()) {
			this.statusInfoMap = new HashMap<String, Label>();
			
			for (Iterator it = metaStatusInfo.iterator(); it.hasNext();) {
				MetaClientAppStatusInfoItem statusItem = (MetaClientAppStatusInfoItem) it.next();
				Label statusLabel = new Label(statusItem.getCaption());
				String metaFormulaCaption = null;
				// A non-empty formula caption replaces the static caption with the evaluated
				// result; if evaluation throws, the static caption stays and the stack trace is
				// printed.
				if ((metaFormulaCaption = statusItem.getFormulaCaption()) != null && !metaFormulaCaption.isEmpty()) {
					try {
						statusLabel.setText(TypeConvertor.toString(this.parser.eval(0, metaFormulaCaption)));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				statusLabel.getStyleClass().add("app-status-info");
				// If two items share a key, both labels are shown but the map keeps only the later
				// one, so only that label can be updated by key.
				this.statusInfoMap.put(statusItem.getKey(), statusLabel);
				statusPane.getChildren().add(statusLabel);
			}
		}
		statusPane.setMaxHeight(Double.MAX_VALUE);
		statusPane.setAlignment(Pos.CENTER);
		root.addNode(statusPane, 8, 0, 1, 1);
		
		return root;
	}
	
	final void about() {
		AboutDialog about = new AboutDialog(this, this.ve);
		about.show();
	}
	
	/**
	 * The container is installed into the menu pane before either goes into the split, so that
	 * menu actions have a target to open forms in. The menu pane width of 210 matches the logo
	 * column above it.
	 */
	private Node createWorkspace() {
		this.split = new ExSplitPane();
		
		this.menuPane = new ClassicMenuPane(this.veHost, this.formSite, this.parser, this);
		this.container = new ClassicContainer(this.window);
		
		this.menuPane.installContainer(this.container);
		
		this.split.addItem(this.menuPane, new DefSize(0, 210));
		this.split.addItem(this.container, new DefSize(1, 100));
		
		return this.split;
	}
	
	/**
	 * Must be called after construction, since it passes the container built by createWorkspace.
	 */
	public void startTimer(IVEHost host, FormSite formSite) throws Throwable {
		this.timer = new WelcomeForm(host, formSite, this.container);
		this.timer.start();
	}
	
	/**
	 * Reads the user name through the host's current ve rather than the cached field, so it
	 * reflects whatever ve the host holds now.
	 */
	public void updateInfo() {
		this.userButton.setText(this.veHost.getVE().getEnv().getUserName());
	}
	
	/**
	 * As a container pane, the workspace returns null for its key, caption and sizes and returns
	 * itself from toPane.
	 */
	public String getKey() {
		return null;
	}
	
	public String getCaption() {
		return null;
	}
	
	public String getAbbrCaption() {
		return null;
	}
	
	public Object toPane() {
		return this;
	}
	
	public DefSize getPopWidth() {
		return null;
	}
	
	public DefSize getPopHeight() {
		return null;
	}
	
	public DefSize getTopMargin() {
		return null;
	}
	
	public DefSize getBottomMargin() {
		return null;
	}
	
	public DefSize getLeftMargin() {
		return null;
	}
	
	public DefSize getRightMargin() {
		return null;
	}
	
	public void clean() {
		this.container.clean();
	}
	
	public boolean needCheckSingle() {
		return false;
	}
	
	/**
	 * Sets the label text directly; an unknown key, or no status infos at all, is silently
	 * ignored.
	 */
	public void updateStatusInfo(String key, String caption) {
		Label statusLabel = null;
		if (this.statusInfoMap != null && (statusLabel = this.statusInfoMap.get(key)) != null) {
			statusLabel.setText(caption);
		}
	}

	/**
	 * Re-evaluates the formula caption of the status item whose key matches. For example, with
	 * items "user" (static) and "date" (formula), refreshStatusInfo("date") re-evaluates the date
	 * label, while refreshStatusInfo("user") leaves its label unchanged.
	 */
	@Override
	public void refreshStatusInfo(String key) {
		MetaClientAppDef clientAppDef = null;
		if ((clientAppDef = this.ve.getMetaFactory().getClientAppDef()) == null) {
			return;
		}
		MetaClientAppStatusInfo metaStatusInfo;
		if ((metaStatusInfo = clientAppDef.getStatusInfo()) == null || metaStatusInfo.empty()) {
			return;
		}

		if (this.statusInfoMap == null) {
			return;
		}

		for (Iterator it = metaStatusInfo.iterator(); it.hasNext();) {
			MetaClientAppStatusInfoItem statusItem = (MetaClientAppStatusInfoItem) it.next();
			if (!statusItem.getKey().equals(key)) {
				continue;
			}
			
			Label statusLabel;
			// Returns as soon as the matching key has no label in the map, so no later item is
			// checked.
			if ((statusLabel = this.statusInfoMap.get(key)) == null) {
				return;
			}
			
			String metaFormulaCaption;
			if ((metaFormulaCaption = statusItem.getFormulaCaption()) != null && !metaFormulaCaption.isEmpty()) {
				try {
					statusLabel.setText(TypeConvertor.toString(this.parser.eval(0, metaFormulaCaption)));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}				
		}
	}
	
	public void reloadEntry() {
		this.menuPane.reloadEntry();
	}
	
	/**
	 * fireCloseAll delegates to the container's clean, while closeAll below removes every tab from
	 * the list directly.
	 */
	public void fireCloseAll() {
		this.container.clean();
	}
	
	public void closeAll() {
		this.container.getTabs().clear();
	}
	
	@Override
	public boolean canResizable() {
		return false;
	}
	
	public boolean isClose() {
		return true;
	}
}
