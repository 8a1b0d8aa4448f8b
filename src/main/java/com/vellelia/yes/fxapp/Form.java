/*
 * Hosts one metadata-driven form as a JavaFX pane. It owns the form's document, filter and
 * condition parameters, component lookup and script parser, and builds toolbar buttons and menus
 * from the form's operation metadata, filtered by the current rights. Some calls must come in
 * order: init must run before anything that reaches the ViewDataMonitor, and showDocument must run
 * before the rights checks used while building the toolbar. Scripts, captions and enable or
 * visible formulas all go through the same ViewParser, and values are read and written by
 * component key through IDLookup. Closing runs the OnClose script, removes the pane from its
 * container, cleans timers and components, then fires the Close callback.
 */
package com.vellelia.yes.fxapp;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.bar.ToolBar;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarButton;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarDropMenuItem;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarDropdownButton;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarSplitButton;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.focus.DefaultFocusPolicy;
import com.vellelia.yes.fxapp.form.focus.IFocusPolicy;
import com.vellelia.yes.fxapp.form.listview.ListView;
import com.vellelia.yes.fxapp.shortcuts.ShortcutsHandler;
import com.vellelia.yes.fxapp.timer.UITimerMgr;
import com.vellelia.yes.fxapp.timer.UITimerTask;
import com.vellelia.yes.fxapp.ui.data.ShowData;
import com.vellelia.yes.fxapp.ui.handle.DefaultToolBarButtonHandler;
import com.vellelia.yes.fxapp.ui.handle.DefaultToolBarMenuItemHandler;
import com.vellelia.yes.fxapp.ui.handle.DefaultToolBarMenuSelfHandler;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.UnitValueHandler;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.parser.ViewParser;
import com.vellelia.yes.view.uilogic.ViewDataMonitor;
import com.vellelia.yes.view.uistruct.FormBuildUtil;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.preference.Preference;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.IUIProcess;
import com.vellelia.yigo.view.model.IViewEvalCallback;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.base.ImplParas;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.handle.IUnitValueHandler;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.opt.OptQueue;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * Serves as the pane (toPane returns this object), the evaluation host and the component site. Its
 * children are stacked in this order: the error banner, then the root node added by setRoot, then
 * any print previews pushed on top.
 */
public class Form extends StackPane implements IImplForm, IFormHandler, IComponentSite {
	private IVEHost veHost = null;
	private IDLookup idLookup = null;
	private BaseComponent root = null;
	private Document document = null;
	private FilterMap filterMap = null;
	private ConditionParas condParas = null;
	private MetaForm metaForm = null;
	private ViewParser parser = null;
	/**
	 * The initial state is kept apart from the live operationState. The live state starts at 2,
	 * the constructor sets it to 0 for form type 5, showDocument sets it back to 2 when the
	 * workitem asks to ignore the form state, and fireClose reads it to decide whether to ask
	 * before closing.
	 */
	private int initOperationState = 0;
	private int operationState = 2;
	private IUnitValueHandler unitValueHandler = null;
	private IFocusPolicy focusPolicy = null;

	// 父子关系相关
	private IForm parent = null;
	/**
	 * The container this form sits in. close removes the pane through it and setFormCaption
	 * reaches its window, so both calls need it set first.
	 */
	private IContainer container = null;
	private IContainer defaultContainer = null;

	// 数据队列
	private OptQueue optQueue = null;

	// 工具栏
	private ToolBar defaultToolBar = null;

	// 传递值相关
	private Paras paras = null;
	/**
	 * Parameters passed by a caller, kept apart from paras. Both maps are created lazily, but only
	 * getParas creates its map on a read; getCallParas may return null.
	 */
	private Paras callParas = null;
	/**
	 * Created on the first setSysExpandValue call. showDocument reads the "WorkitemInfo" entry to
	 * pick the workitem ID and the ignore-state flag.
	 */
	private StringHashMap<Object> sysExpandValues = null;
	private Object result = null;

	// 皮肤
	private MetaTheme theme = null;
	private int showFlag = 0;

	// 扩展的数据
	private StringHashMap<FormExtend> extendMap = null; // 扩展
	private ViewDataMonitor viewDataMonitor = null;
	private boolean close = true;
	/**
	 * Keys are stored in lower case, so "ShowDocument", "showdocument" and "SHOWDOCUMENT" all name
	 * the same single callback.
	 */
	private Map<String, IFormCallback> eventCallback = null;
	private FormSite formSite = null;
	private int target;
	// 保存其他的用户自定义或计算出来的参数
	private ImplParas implParas = new ImplParas();

	// 错误信息的Region
	private Region errorRegion = null;
	private boolean error = false;
	private Label errorText = null;
	private String errorMsg = null;
	private String errSource = null;

	private boolean needCheckSingle = false;
	/**
	 * Defaults to true. Only the getter and setter touch it here.
	 */
	private boolean asyncLoad = true;
	/**
	 * Key of a container component whose active pane's operations are appended to this form's
	 * toolbar. An empty string turns merging off.
	 */
	private String mergeOperationContainer = "";

	private String templateKey = "";

	/**
	 * The error banner is created and added before the root node, so setRoot always stacks the
	 * root above it. The key filter runs in the capture phase, so shortcuts are handled before any
	 * focused child sees the key press.
	 */
	public Form(IVEHost veHost, FormSite formSite, MetaForm metaForm) {
		getStyleClass().add("form");
		this.veHost = veHost;
		this.formSite = formSite;
		this.metaForm = metaForm;
		idLookup = new IDLookup();
		// The value handler, the parser and the focus policy each keep a back reference to this
		// form, so they must be created after the fields they read here.
		unitValueHandler = new UnitValueHandler(this);
		filterMap = new FilterMap();
		parser = new ViewParser(this);
		optQueue = new OptQueue();
		focusPolicy = new DefaultFocusPolicy(this);

		// 错误信息的Region
		errorRegion = createErrRegion();
		errorRegion.setVisible(false);
		this.getChildren().add(errorRegion);

		if (metaForm.getFormType() == 5) {
			// 参照模式下，默认启动时为浏览模式
			this.operationState = 0;
		}

		this.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				ShortcutsHandler.processShortcuts(Form.this, event);
			}

		});
	}

	/**
	 * As a side effect it assigns the errorText field, which setError writes into, so it must run
	 * in the constructor before any setError call. The close label only hides the banner and
	 * leaves error, errorMsg and errSource as they were; requestLayout makes layoutChildren give
	 * the 25-pixel strip back to the root.
	 */
	private HBox createErrRegion() {
		HBox hBox = new HBox();
		hBox.getStyleClass().add("form-error");
		errorText = new Label();
		Label closeBtn = new Label();
		closeBtn.getStyleClass().add("form-error-closeBtn");
		hBox.getChildren().addAll(errorText, closeBtn);

		hBox.setAlignment(Pos.BASELINE_CENTER);

		closeBtn.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				errorRegion.setVisible(false);
				requestLayout();
			}
		});

		return hBox;
	}

	public IFocusPolicy getFocusPolicy() {
		return focusPolicy;
	}

	@Override
	public ViewDataMonitor getViewDataMonitor() {
		return viewDataMonitor;
	}

	public void setRoot(BaseComponent root) {
		this.root = root;
		getChildren().add(root.toNode());
	}

	/**
	 * Set only inside the runLater task of initFirstFocus, once the form is in a scene. After
	 * that, later initFocus calls do nothing.
	 */
	private boolean focusInited = false;

	// layout
	@Override
	protected void layoutChildren() {
		// root is read below, so setRoot must be called before the first layout pass.
		super.layoutChildren();

		final Insets insets = this.getInsets();
		final double width = this.getWidth();
		final double height = this.getHeight();

		MetaBody metaBody = this.getMetaForm().getMetaBody();
		DefSize topMargin = metaBody.getTopMargin();
		DefSize bottomMargin = metaBody.getBottomMargin();
		DefSize leftMargin = metaBody.getLeftMargin();
		DefSize rightMargin = metaBody.getRightMargin();

		// 如果Form设置没有设置Margin，则取Container设置值
		MetaComponent rootMeta = (MetaComponent) root.getMetaObject();
		String rootTopMargin = rootMeta.getTopMargin();
		String rootRightMargin = rootMeta.getRightMargin();
		String rootBottomMargin = rootMeta.getBottomMargin();
		String rootLeftMargin = rootMeta.getLeftMargin();

		// Each margin falls back in three steps: the body margin, then the root component's margin
		// string if it is non-empty, then the pane's own insets. For example, with no body right
		// margin, an empty root right margin and zero insets, the right value is 0, so a width of
		// 800 with a left margin of 10 leaves an insideWidth of 790.
		topMargin = (topMargin == null) ? ((!rootTopMargin.isEmpty()) ? DefSize.parse(rootTopMargin) : null) : topMargin;
		bottomMargin = (bottomMargin == null) ? ((!rootBottomMargin.isEmpty()) ? DefSize.parse(rootBottomMargin) : null)
				: bottomMargin;
		leftMargin = (leftMargin == null) ? ((!rootLeftMargin.isEmpty()) ? DefSize.parse(rootLeftMargin) : null) : leftMargin;
		rightMargin = (rightMargin == null) ? ((!rootRightMargin.isEmpty()) ? DefSize.parse(rootRightMargin) : null) : rightMargin;

		final double top = topMargin == null ? insets.getTop() : topMargin.toFixSize();
		final double bottom = bottomMargin == null ? insets.getBottom() : bottomMargin.toFixSize();
		final double left = leftMargin == null ? insets.getLeft() : leftMargin.toFixSize();
		final double right = rightMargin == null ? insets.getRight() : rightMargin.toFixSize();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		Insets defaultInsets = new Insets(0, 0, 0, 0);
		double y = top;
		// A visible banner takes a fixed 25-pixel strip at the top and pushes the root down. For
		// example, with top 5, bottom 5 and height 600, the root is laid out at y 30 with height
		// 565 instead of y 5 with height 590.
		if (errorRegion.isVisible()) {
			this.layoutInArea(errorRegion, left, y, insideWidth, 25.0, 0, defaultInsets, HPos.LEFT, VPos.TOP);
			y += 25.0;
			insideHeight -= 25.0;
		}

		this.layoutInArea(root.toNode(), left, y, insideWidth, insideHeight, 0, defaultInsets, HPos.LEFT, VPos.TOP);
	}

	public BaseComponent getRoot() {
		return this.root;
	}

	private boolean enableMultiLang = false;
	private String lang = "";

	/**
	 * Only stores the values. isEnableMultiLang feeds addDefaultOperation, which translates
	 * referenced operation captions only when this flag is on. getLocale does not read lang; it
	 * asks the VE environment.
	 */
	public void doInitLocale(String lang, boolean enableMultiLang) {
		this.enableMultiLang = enableMultiLang;
		this.lang = lang;
	}

	/**
	 * The OnLoad script runs first, then the operation queue is drained, then timers are built and
	 * started. Timers therefore start only after the queued operations have finished, and any
	 * failure in the script or the queue skips the timers.
	 */
	public void doOnLoad() throws Throwable {
		MetaBaseScript onLoad = metaForm.getOnLoad();

		if (onLoad != null && !onLoad.isEmpty()) {
			eval(onLoad.getType(), onLoad.getContent(), null, null);
		}

		doOptQueue();

		this.startTimer();
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public Document getDocument() {
		return document;
	}

	@Override
	public MetaForm getMetaForm() {
		return metaForm;
	}

	@Override
	public FilterMap getFilterMap() {
		return filterMap;
	}

	@Override
	public boolean showDocument() throws Throwable {
		return showDocument(false);
	}

	private FormRights formRights = null;

	/**
	 * The workitem ID stays -1 when no WorkitemInfo was set. After the rights are loaded, ShowData
	 * fills the components, the first focus is queued, the ShowDocument callback runs and then the
	 * OnPostShow script. The method always returns true unless a step throws; commitValue is not
	 * read here.
	 */
	public boolean showDocument(boolean commitValue) throws Throwable {
		Long workitemID = -1L;
		WorkitemInfo info = (WorkitemInfo) this.getSysExpandValue("WorkitemInfo");
		if (info != null) {
			workitemID = info.getWorkitemID();
			if (info.getIgnoreFormState() != null && info.getIgnoreFormState().booleanValue()) {// 忽略单据状态
				setOperationState(2);
			}
		}

		// A new rights provider is built on every call, and the result replaces formRights.
		// hasEnableRights, hasVisibleRights and hasOptRights therefore answer from the latest
		// call.
		IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(veHost.getVE());
		formRights = rightsProvider.getFormRights(getKey(), document, workitemID);

		ShowData showData = new ShowData(this);
		showData.show();
		implParas.setWillShow(false);

		initFirstFocus();

		IFormCallback callBack = getEventCallback("ShowDocument");
		if (callBack != null) {
			callBack.doTask(this, null);
		}
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		if (onPostShow != null && !onPostShow.isEmpty()) {
			eval(onPostShow.getType(), onPostShow.getContent());
		}
		return true;
	}

	@Override
	public IDLookup getLookup() {
		return idLookup;
	}

	@Override
	public String getKey() {
		return metaForm.getKey();
	}

	/**
	 * The formula caption wins when it evaluates to a non-empty string. If it throws, the error is
	 * printed and the code falls through. Next comes the translated "UI" string keyed by the form
	 * key, and if that lookup throws, the raw caption is used. A formula that yields "" also falls
	 * through to the translation.
	 */
	public String getCaption() {
		String caption = null;
		String formulaCaption = metaForm.getFormulaCaption();
		if (formulaCaption != null && !formulaCaption.isEmpty()) {
			try {
				caption = TypeConvertor.toString(eval(0, formulaCaption));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (caption == null || caption.isEmpty()) {
			try {
				caption = ViewI18NUtil.checkString(this, "UI", metaForm.getKey(), metaForm.getCaption());
			} catch (Throwable e) {
				caption = metaForm.getCaption();
			}
		}
		return caption;
	}

	@Override
	public Object toPane() {
		return this;
	}

	@Override
	public Object eval(int type, String script, ViewEvalContext context, IHackEvalContext<ViewEvalContext> hack)
			throws Throwable {
		// Forwards to the parser with a null final argument. The two-argument overload further
		// down calls a different parser method.
		return parser.eval(type, script, context, hack, null);
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	public int getOperationState() {
		return operationState;
	}

	public IUnitValueHandler getUnitValueHandler() {
		return unitValueHandler;
	}

	public void setParentForm(IForm parent) {
		this.parent = parent;
	}

	public IForm getParentForm() {
		return parent;
	}

	public void setContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public IContainer getContainer() {
		return container;
	}

	public IContainer getDefaultContainer() {
		return defaultContainer;
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		this.defaultContainer = defaultContainer;
	}

	public void setOptQueue(OptQueue optQueue) {
		this.optQueue = optQueue;
	}

	public void doOptQueue() throws Throwable {
		if (optQueue != null) {
			optQueue.doOpt();
		}
	}

	@Override
	public CellLocation findCellLocation(String key) {
		return idLookup.getCellLocation(key);
	}

	@Override
	public IComponent findComponent(String key) {
		return idLookup.getComponent(key);
	}

	/**
	 * For a grid (type 217, cast to IGrid) the value is the cell under the grid's focus. If either
	 * focus index is -1 the result is null, not an exception. An unknown key throws a
	 * ViewException carrying the key.
	 */
	@Override
	public Object getValue(String key) {
		Object value = null;
		IComponent component = idLookup.getComponent(key);
		if (component != null) {
			switch (component.getComponentType()) {
			case 217:
				IGrid grid = (IGrid) component;
				int rowIndex = grid.getFocusRowIndex();
				int colIndex = grid.getFocusColIndex();
				if (rowIndex != -1 && colIndex != -1) {
					value = grid.getCellAt(rowIndex, colIndex);
				}
				break;
			default:
				value = component.getValue();
				break;
			}
			return value;
		} else {
			throw new ViewException(29, ViewException
					.formatMessage(this, 29, new Object[] { key }));
		}
	}

	@Override
	public Object getCellValue(String key, int row, int column) {
		// The component is cast to BaseComponent, so every registered component must be one. Only
		// type 216 (read as a ListView) and type 217 (read as a Grid) support cell access; other
		// types throw.
		BaseComponent component = (BaseComponent) idLookup.getComponent(key);
		if (component == null) { // 执行过程中，组件不存在？
			throw new ViewException(29, ViewException
					.formatMessage(this, 29, new Object[] { key }));
		}
		switch (component.getComponentType()) {
		case 216:
			ListView listView = (ListView) component;
			return listView.getValue(row, column);
		case 217:
			Grid grid = (Grid) component;
			return grid.getValueAt(row, column);
		default:
			throw new ViewException(9, ViewException
					.formatMessage(this, 9, new Object[0]));
		}
	}

	/**
	 * Same dispatch as the column-index overload, but the cell is chosen by its key within the
	 * row.
	 */
	public Object getCellValue(String key, int row, String cellKey) {
		BaseComponent component = (BaseComponent) idLookup.getComponent(key);
		if (component == null) { // 执行过程中，组件不存在？
			throw new ViewException(29, ViewException
					.formatMessage(this, 29, new Object[] { key }));
		}
		switch (component.getComponentType()) {
		case 216:
			ListView listView = (ListView) component;
			return listView.getValue(row, cellKey);
		case 217:
			Grid grid = (Grid) component;
			return grid.getValueAt(row, cellKey);
		default:
			throw new ViewException(9, ViewException
					.formatMessage(this, 9, new Object[0]));
		}
	}

	public IEval<ViewEvalContext> getEval() {
		return parser;
	}

	public void setDefaultToolBar(ToolBar defaultToolBar) {
		this.defaultToolBar = defaultToolBar;
	}

	public ToolBar getDefaultToolBar() {
		return defaultToolBar;
	}

	/**
	 * Delegates to the default toolbar, so setDefaultToolBar must have been called first.
	 */
	public void setOperationEnable(String key, boolean enable) throws Throwable {
		defaultToolBar.setOperationEnable(key, enable);
	}

	public void setOperationVisible(String key, boolean visble) throws Throwable {
		defaultToolBar.setOperationVisible(key, visble);
	}

	/**
	 * Managed operations bypass the rights check. All others need operation rights from the last
	 * showDocument.
	 */
	private void addOneOperation(MetaOperation metaOperation, ToolBar toolBar) throws Throwable {
		if (metaOperation.isManaged() || hasOptRights(metaOperation.getKey())) {
			doAddOneOperation(metaOperation, toolBar);
		}
	}

	/**
	 * The translated caption wins when non-empty. The enable and visible formulas are evaluated
	 * once, here, so later changes show only after the toolbar is rebuilt by addOperation. Each
	 * button gets its own handler and takes the operation key as its node id.
	 */
	private void doAddOneOperation(MetaOperation metaOperation, ToolBar toolBar) throws Throwable {
		ToolBarButton button = new ToolBarButton(metaOperation.getKey());
		ShortcutsHandler.initRecorder(metaOperation.getShortCuts(), button);
		String caption = metaOperation.getI18nCaption();
		if (caption != null && !caption.isEmpty()) {
			button.setText(caption);
		} else {
			button.setText(metaOperation.getCaption());
		}

		Image icon = ImageUtil.getImage(metaOperation.getIcon());
		if (icon != null) {
			button.setGraphic(new ImageView(icon));
		}
		button.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, metaOperation.getEnable()));
		button.setMetaObject(metaOperation);
		DefaultToolBarButtonHandler handler = new DefaultToolBarButtonHandler(this);
		button.setOnAction(handler);
		button.setId(metaOperation.getKey());
		button.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, metaOperation.getVisible()));
		toolBar.addItem(button);

	}

	/**
	 * Rights are checked on the collection key here, and again per item in calcMenuItem. A
	 * permitted collection may therefore end up with an empty menu.
	 */
	private void addOneMenuOperation(MetaOperationCollection collection, ToolBar toolBar) throws Throwable {
		if (hasOptRights(collection.getKey())) {
			doAddOneMenuOperation(collection, toolBar, this.calcMenuItem(collection));
		}
	}

	private void doAddOneMenuOperation(MetaOperationCollection collection, ToolBar toolBar,
			List<MenuItem> menuItemArray) throws Throwable {

		// A self-disabled collection becomes a dropdown with no action, enable formula or meta
		// object of its own. Otherwise a split button is built with its own handler and enable
		// formula next to the menu.
		if (collection.isSelfDisable()) {
			// 下拉按钮
			ToolBarDropdownButton dropdown = new ToolBarDropdownButton(collection.getKey());
			String text = ViewI18NUtil.checkString(this, "Opt", collection.getKey(),
					collection.getCaption());
			dropdown.setText(text);
			Image icon = ImageUtil.getImage(collection.getIcon());
			if (icon != null) {
				dropdown.setGraphic(new ImageView(icon));
			}
			dropdown.addAllMenuItem(menuItemArray);
			dropdown.setId(collection.getKey());
			dropdown.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, collection.getVisible()));

			toolBar.addItem(dropdown);
		} else {
			// 分割按钮
			ToolBarSplitButton split = new ToolBarSplitButton(collection.getKey());
			String text = ViewI18NUtil.checkString(this, "Opt", collection.getKey(), collection.getCaption());
			split.setText(text);
			split.setMetaObject(collection);

			Image icon = ImageUtil.getImage(collection.getIcon());
			if (icon != null) {
				split.setGraphic(new ImageView(icon));
			}
			DefaultToolBarMenuSelfHandler handler = new DefaultToolBarMenuSelfHandler(this);
			split.setOnAction(handler);

			split.addAllMenuItem(menuItemArray);
			split.setId(collection.getKey());
			split.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, collection.getEnable()));
			split.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, collection.getVisible()));

			toolBar.addItem(split);
		}
	}

	/**
	 * Builds one menu item for each permitted, visible operation, or several for an expand
	 * operation. For example, an expand source that evaluates to "a,Alpha;b,Beta;c" gives items
	 * tagged a and b with captions Alpha and Beta, and "c" is dropped. Each entry is split at its
	 * first comma, so "x,y,z" gives tag x and caption "y,z". The expand source must evaluate to a
	 * String, because the result is cast.
	 */
	private List<MenuItem> calcMenuItem(MetaOperationCollection metaOperationCollection) throws Throwable {

		List<MenuItem> menuItemArray = new ArrayList<MenuItem>();
		Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();
		while (it.hasNext()) {
			MetaOperation metaOperation = (MetaOperation) it.next();
			if (!hasOptRights(metaOperation.getKey())) {
				continue;
			}

			// Visibility is judged once for the whole operation. A hidden operation adds no items,
			// while the enable formula is evaluated again for each item.
			boolean visible = EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, metaOperation.getVisible());

			if (visible) {
				boolean end = metaOperation.isExpand();
				String tag = metaOperation.getTag();
				String caption = ViewI18NUtil.checkString(this, "Opt", metaOperation.getKey(),
						metaOperation.getCaption());
				ArrayList<String> tagArray = null;
				ArrayList<String> captionArray = null;
				if (metaOperation.isExpand()) {
					String expandSource = metaOperation.getExpandSource();
					if (expandSource != null && !expandSource.isEmpty()) {
						String source = (String) eval(0, expandSource);
						String[] parts = source.split(";");
						int length = parts.length;
						tagArray = new ArrayList<String>();
						captionArray = new ArrayList<String>();
						for (int i = 0; i < length; i++) {
							int commaPos = parts[i].indexOf(',');
							if (commaPos < 0) {
								continue;
							}

							tagArray.add(parts[i].substring(0, commaPos));
							captionArray.add(parts[i].substring(commaPos + 1));
						}

						// If the source yields no entries, end stays true and this operation adds
						// no menu items at all. An expand operation whose source is null or empty
						// leaves the arrays null and end true, so it adds no menu items either.
						// Entries without a comma are skipped.
						end = tagArray.isEmpty();
					}
				}
				// For a plain operation, end starts false and the loop runs exactly once. For an
				// expanded one it runs once per parsed entry, and index moves through the parallel
				// tag and caption lists.
				int index = 0;
				while (!end) {
					if (metaOperation.isExpand()) {
						tag = tagArray.get(index);
						caption = captionArray.get(index);
						index++;
						end = index >= tagArray.size();
					} else {
						tag = metaOperation.getTag();
						end = true;
					}

					ToolBarDropMenuItem menuItem = new ToolBarDropMenuItem(metaOperation.getKey());
					menuItem.setMetaObject(metaOperation);

					menuItem.setText(caption);
					menuItem.setTag(tag);
					menuItem.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, metaOperation.getEnable()));
					DefaultToolBarMenuItemHandler handler = new DefaultToolBarMenuItemHandler(this);
					menuItem.setOnAction(handler);
					menuItemArray.add(menuItem);
				}
			}
		}
		return menuItemArray;
	}

	/**
	 * Clears the default toolbar and rebuilds it, so enable and visible formulas are evaluated
	 * again. It does nothing when there is no default toolbar.
	 */
	public void addOperation() throws Throwable {
		if (defaultToolBar != null) {
			defaultToolBar.clear();
			addDefaultOperation(defaultToolBar);
		}
	}

	/**
	 * Items of object type 0 are single operations; every other item is cast to an operation
	 * collection. A tagged operation is replaced by the list from OptUtil.replaceInplaceToolBar,
	 * and a null list adds nothing. An untagged operation with a not-yet-resolved ref key is
	 * resolved first, and a failed resolution throws a ViewException naming the form key and the
	 * ref key.
	 */
	public void addDefaultOperation(ToolBar toolBar) throws Throwable {
		MetaOperationCollection metaOperationCollection = metaForm.getOperationCollection();
		if (metaOperationCollection != null) {
			Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();

			MetaOperation metaOperation = null;
			KeyPairCompositeObject metaItem = null;
			while (it.hasNext()) {
				metaItem = it.next();

				if (metaItem.getObjectType() == 0) {
					metaOperation = (MetaOperation) metaItem;
					String tag = metaOperation.getTag();
					if (tag != null && !tag.isEmpty()) {
						List<MetaOperation> list = OptUtil.replaceInplaceToolBar(this, metaOperation);
						if (list != null) {
							Iterator<MetaOperation> itTmp = list.iterator();
							while (itTmp.hasNext()) {
								addOneOperation(itTmp.next(), toolBar);
							}
						}
					} else {
						String refKey = metaOperation.getRefKey();
						// The else branch covers both an empty ref key and one that is already
						// resolved. In both cases the caption is translated by the operation's own
						// key; only a fresh resolution translates by the ref key, and only when
						// multi-language is on.
						if (refKey != null && !refKey.isEmpty() && !metaOperation.isRefKeyInited()) {
							if (!MetaUtil.processOperationRefKey(veHost.getVE().getMetaFactory(), metaForm, metaOperation)) {
								throw new ViewException(27, SimpleStringFormat
										.format(StringTable.getString(null, "", "RefOperationNotDefined"), new Object[] {
												metaForm.getKey(), metaOperation.getRefKey() }));
							}

							if (isEnableMultiLang()) {
								metaOperation.setI18nCaption(ViewI18NUtil.checkString(this, "Opt", refKey,
										metaOperation.getCaption()));
							}
						} else {
							metaOperation.setI18nCaption(ViewI18NUtil.checkString(this, "Opt",
									metaOperation.getKey(), metaOperation.getCaption()));
						}

						addOneOperation(metaOperation, toolBar);
					}
				} else {
					addOneMenuOperation((MetaOperationCollection) metaItem, toolBar);
				}

			}
		}

		// After the form's own operations, the active pane of the named container adds its
		// operations to the same toolbar. It recurses through that pane's addDefaultOperation,
		// which may merge further. The key must name a container component in the lookup, and the
		// active pane must be a Form, because it is cast.
		if (mergeOperationContainer != null && !mergeOperationContainer.isEmpty()) {
			IContainer container = (IContainer) this.idLookup.getComponent(mergeOperationContainer);
			IContainerPane activePane = container.getActivePane();
			if (activePane != null) {
				((Form) activePane).addDefaultOperation(toolBar);
			}
		}
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	@Override
	public VE getVE() {
		return veHost.getVE();
	}

	@Override
	public IVEHost getVEHost() {
		return veHost;
	}

	/**
	 * The map is created on the first put. A repeated key overwrites the earlier value.
	 */
	@Override
	public void setParameter(String key, Object value) {
		if (paras == null) {
			paras = new Paras();
		}
		paras.put(key, value);
	}

	public void setFormCaption(String caption) {
		this.container.getWindow().setFormCaption(this, caption);
	}

	public void setCallParameter(String key, Object value) {
		if (callParas == null) {
			callParas = new Paras();
		}
		callParas.put(key, value);
	}

	public Object getParameter(String key) {
		return paras != null ? paras.get(key) : null;
	}

	public Object getCallParameter(String key) {
		return callParas != null ? callParas.get(key) : null;
	}

	/**
	 * Never returns null, because it creates the map on demand, unlike getCallParas.
	 */
	@Override
	public Paras getParas() {
		if (this.paras == null) {
			this.paras = new Paras();
		}
		return this.paras;
	}

	public void setParas(Paras paras) {
		this.paras = paras;
	}

	public Paras getCallParas() {
		return callParas;
	}

	public void setSysExpandValue(String key, Object value) {
		if (sysExpandValues == null) {
			sysExpandValues = new StringHashMap<Object>();
		}
		sysExpandValues.put(key, value);
	}

	@Override
	public Object getSysExpandValue(String key) {
		if (sysExpandValues != null) {
			return sysExpandValues.get(key);
		}
		return null;
	}

	public void removeSysExpandValue(String key) {
		if (sysExpandValues != null) {
			sysExpandValues.remove(key);
		}
	}

	public ViewEvalContext newContext() {
		ViewEvalContext context = new ViewEvalContext(this);
		return context;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public Object getResult() {
		return result;
	}

	/**
	 * Returns true when the form closed at once, and false when a confirmation dialog was shown.
	 * In that case close runs later from the dialog's event 0 callback. The form closes without
	 * asking when the form type is not 1, when the operation state is 0 or 3, or when
	 * confirm-close is off.
	 */
	public boolean fireClose() throws Throwable {
		/*
		 * 对于不是对话框就直接关闭 是浏览状态和新增状态就直接关闭 不提示就直接关闭 弹框提示确认关闭
		 */
		if (getMetaForm().getFormType() != 1) {
			close();
			return true;
		} else {
			if (operationState == 0 ||
					operationState == 3) {
				close();
				return true;
			} else {
				if (!getMetaForm().isConfirmClose()) {
					close();
					return true;
				} else {
					IDialog dialog = DialogFactory.getInstance().create(this);
					dialog.setType(1);
					dialog.setMessage(StringTable.getString(this, "", "ConfirmClose"));
					dialog.regEventCallback(0, new Callback<Integer, Boolean>() {

						@Override
						public Boolean call(Integer t) {
							close();
							return true;
						}
					});
					dialog.setOwner(this);
					dialog.build();
					dialog.show();
					return false;
				}
			}
		}
	}

	/**
	 * The steps run in order: OnClose script, removal from the container, cleanup, then the Close
	 * callback. Any Throwable is printed and swallowed, so close never throws, but a failing
	 * OnClose script skips the removal, cleanup and callback.
	 */
	public void close() {
		try {
			MetaBaseScript onClose = metaForm.getOnClose();
			if (onClose != null && !onClose.isEmpty()) {
				eval(onClose.getType(), onClose.getContent(), null, null);
			}
			container.removePane(parent, this);
			clean();
			IFormCallback callback = getEventCallback("Close");
			if (callback != null) {
				callback.doTask(this, null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws for an unknown key, while setCellValue silently ignores one.
	 */
	public void setValue(String key, Object value, boolean fireEvent) throws Throwable {
		IComponent component = findComponent(key);
		if (component != null) {
			component.setValue(value, fireEvent);
		} else {
			throw new ViewException(29, ViewException
					.formatMessage(this, 29, new Object[] { key }));
		}
	}

	/**
	 * A missing component is ignored. Type 216 goes to IListView and 217 to IImplGrid; any other
	 * type throws.
	 */
	public void setCellValue(String key, int row, int column, Object value, boolean fireEvent) throws Throwable {
		IComponent component = findComponent(key);
		if (component == null) { // 执行过程中，组件不存在？
			return;
		}
		int type = component.getComponentType();
		switch (type) {
		case 216:
			IListView listView = (IListView) component;
			listView.setValueAt(row, column, value, fireEvent);
			break;
		case 217:
			IImplGrid grid = (IImplGrid) component;
			grid.setValueAt(row, column, value, fireEvent);
			break;
		default:
			throw new ViewException(9, ViewException
					.formatMessage(this, 9, new Object[0]));
		}
	}

	public void setCellValue(String key, int rowIndex, String cellKey, Object value, boolean fireEvent)
			throws Throwable {
		IComponent component = findComponent(key);
		if (component == null) { // 执行过程中，组件不存在？
			return;
		}
		int type = component.getComponentType();
		switch (type) {
		case 216:
			IListView listView = (IListView) component;
			listView.setValueAt(rowIndex, cellKey, value, fireEvent);
			break;
		case 217:
			IImplGrid grid = (IImplGrid) component;
			grid.setValueAt(rowIndex, cellKey, value, fireEvent);
			break;
		default:
			throw new ViewException(9, ViewException
					.formatMessage(this, 9, new Object[0]));
		}
	}

	public void setTheme(MetaTheme theme) {
		this.theme = theme;
	}

	public MetaTheme getTheme() {
		return theme;
	}

	/**
	 * viewDataMonitor is created only in buildDep, so init or buildDep must run before this,
	 * getUIProcess or refreshParameter.
	 */
	public void resetUIStatus(int mask) throws Throwable {
		viewDataMonitor.getUIProcess().resetUIStatus(mask);
	}

	public int getComponentCount() {
		return idLookup.getComponentCount();
	}

	public IComponent getComponent(int index) {
		return idLookup.getComponent(index);
	}

	@Override
	public Object eval(int type, String script) throws Throwable {
		return parser.eval(type, script);
	}

	@Override
	public Object evalFormula(String script) throws Throwable {
		return parser.eval(0, script);
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setCondParas(ConditionParas parameters) {
		this.condParas = parameters;
	}

	@Override
	public ConditionParas getCondParas() {
		return this.condParas;
	}

	/**
	 * The map is created on the first call. Registering the same object key again replaces the
	 * earlier extension.
	 */
	public void addExtend(String object, FormExtend extend) {
		if (extendMap == null) {
			extendMap = new StringHashMap<FormExtend>();
			extendMap = new StringHashMap<FormExtend>();
		}
		extendMap.put(object, extend);
	}

	public int insertRow(String key) throws Throwable {
		return insertRow(key, -1);
	}

	/**
	 * The single-argument overload passes -1 as the row, and the chosen component decides where
	 * that row goes. The returned index is whatever the list view or grid reports. Unsupported
	 * component types throw.
	 */
	public int insertRow(String key, int row) throws Throwable {
		int newRowIndex = -1;
		IComponent component = findComponent(key);
		switch (component.getComponentType()) {
		case 216:
			newRowIndex = ((IListView) component).insertRow(row);
			break;
		case 217:
			newRowIndex = ((IImplGrid) component).insertRow(row);
			break;
		default:
			throw new ViewException(45, ViewException
					.formatMessage(this, 45, new Object[0]));
		}
		return newRowIndex;
	}

	public void deleteRow(String key, int row) throws Throwable {
		IComponent component = findComponent(key);
		int controlType = component.getComponentType();
		// Unlike insertRow, unsupported component types are ignored here.
		switch (controlType) {
		case 216:
			((IListView) component).deleteRow(row);
			break;
		case 217:
			((IImplGrid) component).deleteRow(row);
			break;
		default:
			break;
		}
	}

	public void setInitOperationState(int initOperationState) {
		this.initOperationState = initOperationState;
	}

	public int getInitOperationState() {
		return initOperationState;
	}

	public int getFormID() {
		return 0;
	}

	/**
	 * A list view reloads, and a grid loads with true. Any other component re-reads its value from
	 * the document table named by its tableKey and sets it without firing events. If that table is
	 * missing, nothing happens.
	 */
	public void refreshControl(String controlKey) throws Throwable {
		IComponent component = idLookup.getComponent(controlKey);
		int controlType = component.getComponentType();
		switch (controlType) {
		case 216:
			IListView listView = (IListView) component;
			listView.load();
			break;
		case 217:
			IImplGrid grid = (IImplGrid) component;
			grid.load(true);
			break;
		default:
			MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
			String tableKey = metaComponent.getTableKey();
			DataTable table = document.get(tableKey);
			if (table != null) {
				Object value = ComponentValueUtil.getComponentValue(this, metaComponent, table);
				component.setValue(value, false, false);
			}
			break;
		}

	}

	public void pushPrintPreview(Node node) {
		this.getChildren().add(node);
	}

	/**
	 * Always removes the last child, so each call must pair with a pushPrintPreview. Without a
	 * preview on top, the removed child would be the root node.
	 */
	public void popPrintPreview() {
		this.getChildren().remove(this.getChildren().size() - 1);
	}

	/**
	 * Falls back the same way as getCaption, with the translation key being the form key plus
	 * "-Abbr" (for example "SO-Abbr"). When everything is still empty, it ends with the full
	 * caption from getCaption.
	 */
	@Override
	public String getAbbrCaption() {
		String abbrCaption = null;
		String formulaAbbrCaption = metaForm.getFormulaAbbrCaption();
		if (formulaAbbrCaption != null && !formulaAbbrCaption.isEmpty()) {
			try {
				abbrCaption = TypeConvertor.toString(eval(0, formulaAbbrCaption));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (abbrCaption == null || abbrCaption.isEmpty()) {
			try {
				abbrCaption = ViewI18NUtil.checkString(this, "UI", metaForm.getKey() + "-Abbr",
						metaForm.getAbbrCaption());
			} catch (Throwable e) {
				abbrCaption = metaForm.getAbbrCaption();
			}
		}
		if (abbrCaption == null || abbrCaption.isEmpty()) {
			abbrCaption = this.getCaption();
		}
		return abbrCaption;
	}

	// 事件注册、回调
	@Override
	public void regEventCallback(String key, IFormCallback callback) {
		// One callback per key, case-insensitive. Registering again under the same key replaces
		// the earlier callback.
		if (eventCallback == null) {
			eventCallback = new HashMap<String, IFormCallback>();
		}
		eventCallback.put(key.toLowerCase(), callback);
	}

	public IFormCallback getEventCallback(String key) {
		IFormCallback cb = null;
		if (eventCallback != null) {
			cb = eventCallback.get(key.toLowerCase());
		}
		return cb;
	}

	public void removeEventCallback(String key) {
		if (eventCallback != null) {
			eventCallback.remove(key.toLowerCase());
		}
	}

	public void addCellLocation(String key, CellLocation cellLocation) {
		idLookup.addCellLocation(key, cellLocation);
	}

	@Override
	public FormSite getFormSite() {
		return formSite;
	}

	/**
	 * Leaves the current document as it is when the form has no data source or no data object.
	 */
	public void newDocument() throws Throwable {
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource != null) {
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject != null) {
				this.setDocument(DocumentUtil.newDocument(dataObject));
			}
		}
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getTarget() {
		return target;
	}

	@Override
	public DefSize getPopWidth() {
		return metaForm.getMetaBody().getPopWidth();
	}

	@Override
	public DefSize getPopHeight() {
		return metaForm.getMetaBody().getPopHeight();
	}

	@Override
	public boolean canResizable() {
		return metaForm.getMetaBody().isResizable();
	}

	public void addComponent(BaseComponent component) {
		idLookup.addComponent(component);
	}

	public void initFocus() {
		initFirstFocus();
	}

	/**
	 * Focus is requested later on the FX thread, and only once the form has a scene. If the task
	 * runs before that, focusInited stays false and a later initFocus can try again. Without a
	 * current focus owner, the policy moves to the next focusable component.
	 */
	private void initFirstFocus() {
		if (!metaForm.initFocus() || this.focusInited) {
			return;
		}

		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if (Form.this.getScene() != null) { // 这时候已经show了，才能requestFocus
					IComponent focusOwner = focusPolicy.getFocusOwner();
					if (focusOwner == null) {
						focusPolicy.requestNextFocus();
					} else {
						focusOwner.requestFocus();
					}
					focusInited = true;
				}
			}
		});
	}

	/**
	 * Loads a whole document through the service proxy, with the shared filter map and the
	 * condition parameters, then swaps only the named table into the current document. The filter
	 * changes made here stay on filterMap for later loads. A key that is not a table of the
	 * document's data object is ignored.
	 */
	public void reloadTable(String key) throws Throwable {
		MetaDataObject metaObject = document.getMetaDataObject();
		MetaTable metaTable = metaObject.getMetaTable(key);
		if (metaTable != null) {
			filterMap.getTableFilterNotNull(metaTable.getKey());
			filterMap.setType(2);
			filterMap.setNeedDocInfo(false);
			Document doc = ServiceProxyFactory.getInstance().newProxy(veHost.getVE()).loadByForm(this, metaForm,
					filterMap.getOID(), filterMap, condParas);
			DataTable newTable = doc.get(key);
			document.remove(key);
			document.add(key, newTable);
		}
	}

	public ImplParas getImplParas() {
		return implParas;
	}

	/**
	 * The focus order is processed before the dependency graph and the monitor are built.
	 */
	public void init() throws Throwable {
		this.focusPolicy.process();
		buildDep(null);
	}

	/**
	 * Builds the dependency graph (with the row variant's formulas where one is given) and the UI
	 * data monitor on it; the focus order must be processed before.
	 */
	public void buildDep(Variant rowVariant) throws Throwable {
		// 构造依赖关系，把依赖关系数据放到obj中
		FormBuildUtil.buildDependency(veHost.getVE(), metaForm, implParas.getFormDependency(), rowVariant);
		// 构造UI的监视器
		this.viewDataMonitor = new ViewDataMonitor(this);
	}

	/**
	 * Puts the saved values of a preference into the components whose condition loads the input
	 * history.
	 */
	public void showPreference(Preference preference) throws Throwable {
		if (preference == null) {
			return;
		}
		JSONObject js = preference.toJSON();
		Iterator<String> keys = js.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			IComponent component = findComponent(key);
			// Preference keys with no matching component are skipped, as are components without a
			// condition that loads input history.
			MetaCondition condition = component == null ? null : ((MetaComponent) component.getMetaObject()).getCondition();
			if (condition != null && condition.isLoadHistoryInput()) {
				component.setValue(js.getString(key), false);
			}
		}
	}

	/**
	 * Whether the form may be closed when its window asks to close.
	 */
	public boolean isClose() {
		return this.close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public DefSize getTopMargin() {
		return metaForm.getMetaBody().getTopMargin();
	}

	public DefSize getBottomMargin() {
		return metaForm.getMetaBody().getBottomMargin();
	}

	public DefSize getLeftMargin() {
		return metaForm.getMetaBody().getLeftMargin();
	}

	public DefSize getRightMargin() {
		return metaForm.getMetaBody().getRightMargin();
	}

	/**
	 * Parses once into a tree, which the SyntaxTree overload of eval can then run many times
	 * without parsing again.
	 */
	public SyntaxTree parser(String script) throws Throwable {
		return parser.parser(script);
	}

	public Object eval(SyntaxTree script, ViewEvalContext context, IHackEvalContext<ViewEvalContext> hack)
			throws Throwable {
		return parser.eval(script, context, hack);
	}

	@Override
	public IUIProcess getUIProcess() {
		return viewDataMonitor.getUIProcess();
	}

	/**
	 * Runs a LoadOpt at once, without going through optQueue.
	 */
	public void load() throws Throwable {
		LoadOpt load = new LoadOpt(this);
		load.doOpt();
	}

	/**
	 * The banner's visibility follows the flag, and the label text is set even when the flag is
	 * false. requestLayout makes layoutChildren reserve or free the 25-pixel strip.
	 */
	public void setError(boolean error, String errorMsg, String errSource) {
		this.error = error;
		this.errorMsg = errorMsg;
		this.errSource = errSource;

		this.errorText.setText(errorMsg);
		errorRegion.setVisible(error);

		this.requestLayout();
	}

	public boolean isError() {
		return this.error;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	private UITimerMgr uiTimerMgr = null;

	public UITimerMgr getUITimerMgr() {
		return uiTimerMgr;
	}

	/**
	 * A timer manager is created only when the form defines at least one task, and each call
	 * creates a new one. Each task is registered under its meta key; tasks marked to start on load
	 * start at once, and the rest are only registered.
	 */
	public void startTimer() {
		MetaTimerTaskCollection timerTaskCollection = metaForm.getTimerTaskCollection();
		if (timerTaskCollection != null && timerTaskCollection.size() > 0) {
			uiTimerMgr = new UITimerMgr();

			Iterator<MetaTimerTask> it = timerTaskCollection.iterator();
			MetaTimerTask timerTask = null;
			while (it.hasNext()) {
				timerTask = it.next();

				UITimerTask task = new UITimerTask(this, timerTask.getType(), timerTask.getContent());
				task.setRepeat(timerTask.isRepeat());
				task.setDelay(timerTask.getDelay());
				task.setPeriod(timerTask.getPeriod());
				task.setStartOnload(timerTask.startOnload());
				uiTimerMgr.addTimer(timerTask.getKey(), task);

				if (task.startOnload()) {
					task.start();
				}
			}
		}
	}

	/**
	 * Timers are cleared first, then each component in the lookup is cleaned (cast to
	 * BaseComponent), then the root.
	 */
	@Override
	public void clean() {
		if (uiTimerMgr != null) {
			uiTimerMgr.clear();
		}

		Iterator<IComponent> it = idLookup.iteratorComponent();
		IComponent comp = null;
		while (it.hasNext()) {
			comp = it.next();
			BaseComponent implComp = (BaseComponent) comp;
			implComp.clean();
		}

		if (root != null) {
			root.clean();
		}
	}

	public IViewEvalCallback getEvalCallback() {
		return null;
	}

	public FormExtend getExtend(String object) {
		FormExtend extend = null;
		if (extendMap != null) {
			extend = extendMap.get(object);
		}
		return extend;
	}

	/**
	 * Only type 217 components, cast to IGrid, take a cell color. A missing key or any other type
	 * is ignored. setCellBackColor follows the same rule.
	 */
	public void setCellForeColor(String girdKey, int row, int column, String foreColor) {
		IComponent component = findComponent(girdKey);
		if (component == null) { // 执行过程中，组件不存在？
			return;
		}
		switch (component.getComponentType()) {
		case 217:
			((IGrid) component).setCellForeColor(row, column, foreColor);
			break;
		default:
			break;
		}
	}

	public void setCellBackColor(String girdKey, int row, int column, String backColor) {
		IComponent component = findComponent(girdKey);
		if (component == null) { // 执行过程中，组件不存在？
			return;
		}
		switch (component.getComponentType()) {
		case 217:
			((IGrid) component).setCellBackColor(row, column, backColor);
			break;
		default:
			break;
		}
	}

	/**
	 * Comes from the VE environment, not from the lang value stored by doInitLocale.
	 */
	public String getLocale() {
		return this.getVE().getEnv().getLocale();
	}

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

	public boolean needCheckSingle() {
		return this.needCheckSingle;
	}

	public Object implMacro(ViewEvalContext evalContext, EvalScope scope, String name, Object macro, Object[] arguments)
			throws Throwable {
		return parser.implMacro(evalContext, scope, name, macro, arguments);
	}

	/**
	 * For example, key SO with caption Sales Order gives "SO#Sales Order".
	 */
	@Override
	public String toString() {
		return metaForm.getKey() + "#" + metaForm.getCaption();
	}

	public void setAsyncLoad(boolean async) {
		this.asyncLoad = async;
	}

	public boolean isAsyncLoad() {
		return this.asyncLoad;
	}

	public void setMergeOperationContainer(String key) {
		this.mergeOperationContainer = key;
	}

	public String getMergeOperationContainer() {
		return this.mergeOperationContainer;
	}

	public Object reverseEval(String script, SyntaxTree syntaxTree, ViewEvalContext context, EvalScope scope)
			throws Throwable {
		// Passes this form's ViewParser itself, together with the script, tree, context and scope,
		// to the inner parser it wraps.
		return parser.getParser().eval(parser, script, syntaxTree, context, scope);
	}

	@Override
	public boolean isEnableMultiLang() {
		return this.enableMultiLang;
	}

	public String getErrSource() {
		return this.errSource;
	}

	/**
	 * Adds to the same relation tree in implParas that buildDep fills when it builds the form
	 * dependency.
	 */
	public void addRelation(Relation relation) {
		this.implParas.getFormDependency().getRelationTree().addRelation(relation);
	}

	@Override
	public void refreshParameter() throws Throwable {
		// 刷新参数
		this.getUIProcess().refreshParameter();
	}

	/**
	 * formRights is assigned only in showDocument. This check and the two after it answer from the
	 * rights loaded by the most recent showDocument.
	 */
	public boolean hasEnableRights(String fieldKey) {
		return formRights.hasEnableRights(fieldKey);
	}

	public boolean hasVisibleRights(String fieldKey) {
		return formRights.hasVisibleRights(fieldKey);
	}

	public boolean hasOptRights(String optKey) {
		return formRights.hasOptRights(optKey);
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	@Override
	public String getTemplateKey() {
		return templateKey;
	}
}
