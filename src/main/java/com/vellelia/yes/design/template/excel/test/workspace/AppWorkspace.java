/*
 * Hosts the excel design workspace as the root JavaFX window: the constructor applies stylesheets
 * and builds the body pane, then load creates the VE with its locale and installs an
 * ExcelDesignWorkspace as the active pane. addPane replaces whatever the body pane shows, so one
 * pane is visible at a time, and fireEvent handles the exit, logout, password, progress-indicator
 * and keep-alive requests. Status, entry and closeAll calls go to the workspace set during load,
 * so they must come after load.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.design.template.excel.test.workspace.pane.BodyPane;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.form.bar.ProgressIndPane;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.timer.AppSessionTimer;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.io.File;
import java.util.Locale;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class AppWorkspace extends StackPane implements IContainer, IWindow, IVEHost {

	/**
	 * Set in load; the methods that delegate to it fail with a null pointer before then.
	 */
	private IWorkspace workspace = null;
	private BodyPane bodyPane = null;
	private ProgressIndPane pi = null;

	protected FormSite formSite = null;
	protected AppSessionTimer timer = null;
	protected VE ve = null;

	public AppWorkspace() {
		
		// The built-in theme is resolved against ThemeReader's package; the widget library's sheet
		// is added first so the theme's rules, added after, take precedence on equal selectors.
		String cssPath = ThemeReader.defaultTheme + "/skin.css";
		String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		getStylesheets().add(FxWidgets.getCss());
		getStylesheets().add(css);
		
		bodyPane = new BodyPane();
		getChildren().add(bodyPane);
		timer = new AppSessionTimer();
		pi = new ProgressIndPane();
	}
	
	/**
	 * Adds theme + "/skin.css" from the file system only if the file exists; added last, it
	 * overrides the default theme. Errors are printed and otherwise ignored.
	 */
	public void addExternalTheme(String theme){
		String externalCss = theme + "/skin.css";
		try {
			File themeFile = new File(externalCss);
			if(themeFile.exists()) {
				String css = themeFile.toURI().toURL().toExternalForm();
				getStylesheets().add(css);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public BodyPane getBodyPane() {
		return bodyPane;
	}

	public FormSite getFormSite() {
		return formSite;
	}

	/**
	 * Called at start and again on logout, so each call builds a new VE and FormSite and replaces
	 * the workspace and the shown pane.
	 */
	public void load() throws Throwable {

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

		FxGlobalEnv globalEnv = new FxGlobalEnv();
		globalEnv.setMetaFactory(metaFactory);
		ve = new FxVE(globalEnv);

		Locale locale = Locale.getDefault();
		Env env = ve.getEnv();
		MetaSolution metaSolution = metaFactory.getSolution();
		String testLang = metaSolution.getTestLang();
		// The solution's test language, when set, overrides the system locale; for example "zh-CN"
		// gives language "zh" and country "CN".
		if (testLang != null && !testLang.isEmpty()) {
			int index = testLang.indexOf('-');
			// A value with no '-' is taken whole as the language, with an empty country.
			env.setLocale(testLang);
			env.setLanguage(index < 0 ? testLang : testLang.substring(0, index));
			env.setCountry(index < 0 ? "" : testLang.substring(index + 1));
		} else {
			// Taken from the system locale; with no country the stored locale ends in a bare "-",
			// for example "en-".
			env.setLocale(locale.getLanguage() + "-" + locale.getCountry());
			env.setLanguage(locale.getLanguage());
			env.setCountry(locale.getCountry());
		}

		formSite = new FormSite();
		
		metaFactory.preLoadEntity();
		ExcelDesignWorkspace sWorkspace = new ExcelDesignWorkspace(this, this, getFormSite());
		setWorkspace(sWorkspace);
		addPane(null, sWorkspace, 0);
	}

	public void setWorkspace(IWorkspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Both parent and target are ignored; the new pane's node replaces all body content and
	 * becomes the pane returned by getActivePane.
	 */
	public void addPane(IContainerPane parent, IContainerPane pane,
			int target) {
		javafx.scene.Node node = (Node) pane.toPane();
		this.bodyPane.getChildren().clear();
		this.bodyPane.getChildren().add(node);
		root = pane;
	}

	private IContainerPane root = null;

	public IContainerPane getActivePane() {
		return root;
	}

	/**
	 * Removes only the node; root still refers to the removed pane.
	 */
	public void removePane(IContainerPane parent, IContainerPane pane) {
		javafx.scene.Node node = (Node) pane.toPane();
		this.bodyPane.getChildren().remove(node);
	}

	@Override
	public VE getVE() {
		return this.ve;
	}

	@Override
	public void setCustomView(IComponent component, String pos) {
		
	}

	@Override
	public IComponent getCustomView() {
		return null;
	}

	public void setVE(VE ve) {
		this.ve = ve;
	}

	/**
	 * Starts the session timer with the current VE only when the timer reports it needs starting;
	 * call after load so ve is set.
	 */
	public void startTimer() {
		if (timer.needStart()) {
			timer.start(this.ve);
		}
	}

	@Override
	public void fireEvent(String id, Object context) {
		try {
			// Exit logs out on the server only when the client has a client ID, then cleans the
			// active pane, closes the timer and ends the JVM.
			if ("exit".equals(id)) {
				VE ve = (VE) context;
				String clientID = ve.getClientID();
				if (clientID != null) {
					IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
					proxy.logout();
				}
				root.clean();
				timer.close();
				System.exit(0);
			} else if ("logout".equals(id)) {
				VE ve = (VE) context;
				ve.getDictCache().clear();
				IRightsProvider operatorRights = RightsProviderFactory
						.getInstance().newRightsProvider(ve);
				operatorRights.clearAll();
				IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(
						ve);
				proxy.logout();
				timer.close();
				root.clean();
				bodyPane.getChildren().clear();
				bodyPane.setLeftMargin(null);
				bodyPane.setRightMargin(null);
				bodyPane.setBodyWidth(new DefSize(1, 100));
				load();//初始桌面
			} else if ("changePWD".equals(id)) {
				VE ve = (VE) context;
				IMetaFactory metaFactory = ve.getMetaFactory();
				MetaForm metaForm = metaFactory.getMetaForm("ChangePassWord");
				IFormBuilderFactory formBuilderFactory = FormBuilderFactory
						.getInstance();
				IFormBuilder builder = formBuilderFactory.newBuilder();
				builder.setVEHost(this);
				builder.setFormSite(getFormSite());
				builder.setMetaForm(metaForm);
				builder.setContainer(this);
				builder.setTarget(2);
				Form form = new Form(this, formSite, metaForm);
				builder.build(form);

				form.setValue("OPERATOR", ve.getEnv().getUserID(), false);
				form.showDocument();
			} else if ("showpi".equals(id)) {
				// The contains check keeps the overlay from being added twice, which JavaFX
				// rejects as a duplicate child.
				if (!getChildren().contains(pi)) {
					getChildren().add(pi);
				}
			} else if ("hidepi".equals(id)) {
				getChildren().remove(pi);
			} else if ("keep".equals(id)) {
				this.timer.setKeep(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this, e);
		}
	}

	@Override
	public IWindow getWindow() {
		return this;
	}

	/**
	 * root is null if no pane was ever added; the timer is closed in either case.
	 */
	public void clean() {
		if (root != null) {
			root.clean();
		}
		timer.close();
	}

	@Override
	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}

	@Override
	public void updateStatusInfo(String key, String info) {
		workspace.updateStatusInfo(key, info);
	}

	@Override
	public void reloadEntry() {
		workspace.reloadEntry();
	}

	/**
	 * The workspace is the root window itself, so it takes no root window above it.
	 */
	@Override
	public void setRootWindow(IWindow window) {
	}

	/**
	 * As in the application's own workspace, the panes' captions are shown by their containers.
	 */
	@Override
	public void setFormCaption(IContainerPane pane, String title) {
	}

	@Override
	public void closeAll() {
		workspace.closeAll();
	}

	@Override
	public void setMergeOperation(boolean mergeOperation) {
		
	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}

	@Override
	public void refreshStatusInfo(String key) {
		workspace.refreshStatusInfo(key);
	}
}
