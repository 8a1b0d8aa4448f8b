/*
 * Hosts one run-time form as a JavaFX StackPane. It holds the form definition, the loaded
 * document, parameters, a key-to-component lookup and the expression parser, and it lays out the
 * root component below an error strip that appears only when errors are recorded. doOnLoad runs
 * the on-load script, then the queued operations, then the timers. showDocument fills the
 * components and then fires the ShowDocument callback and the post-show script. Toolbar buttons
 * and drop menus are built from the operation collection, filtered by form rights and by visible
 * formulas. Value, cell and row calls find a component by key through the lookup and dispatch on
 * its component type, and close runs the on-close script, removes the pane and cleans up
 * components and timers.
 */
package com.vellelia.yes.fxapp;

import com.vellelia.yes.common.struct.StringHashMap;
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
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.UnitValueHandler;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.parser.ViewParser;
import com.vellelia.yes.view.uilogic.ViewDataMonitor;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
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
import com.vellelia.yigo.view.UIExprManager;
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
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.json.JSONObject;

public class Form extends StackPane implements IFormHandler, IImplForm, IComponentSite {

	/**
	 * Supplies the VE used by the expression manager, the meta factory lookup for referenced
	 * operations, the service proxy in reloadTable and getLocale.
	 */
	private IVEHost veHost = null;

	/**
	 * Maps keys to components and cell locations. Every find, get, set, row and refresh call by
	 * key goes through it, and clean walks its components.
	 */
	private IDLookup idLookup = null;

	/**
	 * Top component of the form. layoutChildren reads its margins and lays out its node, so it
	 * must be set through setRoot before the pane is first laid out.
	 */
	BaseComponent root = null;

	/**
	 * Data shown by the form. It is replaced only by setDocument or newDocument, while reloadTable
	 * swaps a single table inside it.
	 */
	private Document document = null;

	/**
	 * Filter reused by reloadTable, which adds a table filter, sets the type to 2 and turns off
	 * document info on this same instance each time.
	 */
	private FilterMap filterMap = null;

	private ConditionParas condParas = null;

	MetaForm metaForm = null;

	private ViewParser parser = null;

	/**
	 * Stored and returned apart from operationState; nothing here reads it for behaviour.
	 */
	private int initOperationState = 0;

	/**
	 * Starts at 2, or at 0 for form type 5 (set in the constructor). fireClose closes a type 1
	 * form without asking when this is 0 or 3.
	 */
	private int operationState = 2;

	/**
	 * Built from this form in the constructor and only handed out through the getter.
	 */
	private IUnitValueHandler unitValueHandler = null;

	IFocusPolicy focusPolicy = null;

	private IForm parent = null;

	private IContainer container = null;

	private IContainer defaultContainer = null;

	/**
	 * Operations run by doOptQueue after the on-load script. setOptQueue may replace it or set it
	 * to null, and doOptQueue skips a null queue.
	 */
	private OptQueue optQueue = null;

	/**
	 * Target of addOperation and of setOperationEnable and setOperationVisible. The latter two
	 * call it without a null check, so the toolbar must be set first.
	 */
	private ToolBar defaultToolBar = null;

	/**
	 * Created lazily on the first setParameter or getParas; setParas may replace or clear it.
	 */
	private Paras paras = null;

	/**
	 * Created lazily only by setCallParameter, so getCallParas returns null until something is
	 * put.
	 */
	private Paras callParas = null;

	private StringHashMap<Object> sysExpandValues = null;

	/**
	 * Value handed back to the caller when the window closes, set through setResult.
	 */
	private Object result = null;

	private MetaTheme theme = null;

	private int showFlag = 0;

	/**
	 * Extensions by key, created lazily on the first addExtend. getExtend returns null for an
	 * unknown key or before any extension is added.
	 */
	private StringHashMap<FormExtend> extendMap = null;

	private ViewDataMonitor viewDataMonitor = null;

	/**
	 * Callbacks keyed by lower-cased event name, so "Close" and "close" name the same entry and a
	 * new registration replaces the old one.
	 */
	private Map<String, IFormCallback> eventCallback = null;

	private FormSite formSite = null;

	private int target;

	private ImplParas implParas = new ImplParas();

	/**
	 * Strip placed above the root while any error is recorded; layoutChildren gives it a fixed
	 * height of 25.
	 */
	Region errorRegion = null;
	private Label errorText = null;

	/**
	 * Error messages keyed by source. The strip is visible exactly when this map is non-empty.
	 */
	private StringHashMap<String> error = null;

	private boolean needCheckSingle = false;

	private boolean asyncLoad = true;

	private String templateKey = "";

	private boolean close = true;

	private boolean enableMultiLang = false;

	private String lang = "";

	private FormRights formRights = null;

	private UIExprManager manager = null;

	private UITimerMgr uiTimerMgr = null;

	/**
	 * Key of a container whose active pane, a Form, appends its own operations to the same toolbar
	 * in addDefaultOperation. Empty means no merge.
	 */
	private String mergeOperationContainer = "";

	/**
	 * The helpers are built before anything else touches them. The error region becomes the first
	 * child of the pane, so the root node added later by setRoot comes after it, and
	 * popPrintPreview relies on preview nodes being the last children.
	 */
	public Form(IVEHost _veHost, FormSite _formSite, MetaForm _metaForm) throws Throwable {

		this.getStyleClass().add("form");

		veHost = _veHost;
		this.formSite = _formSite;
		metaForm = _metaForm;

		idLookup = new IDLookup();
		unitValueHandler = new UnitValueHandler(this);
		filterMap = new FilterMap();
		parser = new ViewParser(this);

		optQueue = new OptQueue();

		focusPolicy = new DefaultFocusPolicy(this);

		// The expression manager is built from the form definition and the VE. buildDep fills it
		// later and getValueChanged reads it.
		manager = new UIExprManager(metaForm, veHost.getVE());

		viewDataMonitor = new ViewDataMonitor(this, metaForm.isUseVariant());

		error = StringHashMap.newInstance();
		this.errorRegion = createErrRegion();
		this.errorRegion.setVisible(false);
		this.getChildren().add(errorRegion);

		// Form type 5 starts with operation state 0 instead of the default 2, which makes
		// fireClose treat it as a state that closes without asking.
		if (metaForm.getFormType() == 5) {
			this.operationState = 0;
		}

		// An event filter runs in the capturing phase, so FormKeyPressedHandler sees each key
		// press in the form before the focused child's own handlers do.
		this.addEventFilter(KeyEvent.KEY_PRESSED, new FormKeyPressedHandler(this));
	}

	/**
	 * Builds the error strip: a label that setError fills with the joined messages, and a close
	 * label whose mouse press goes to ErrorCloseHandler. It also stores the message label in the
	 * errorText field as a side effect.
	 */
	private HBox createErrRegion() {
		HBox errorRegion = new HBox();
		errorRegion.getStyleClass().add("form-error");
		errorText = new Label();
		Label btn = new Label();
		btn.getStyleClass().add("form-error-closeBtn");

		errorRegion.getChildren().addAll(errorText, btn);
		errorRegion.setAlignment(Pos.BASELINE_CENTER);

		btn.setOnMousePressed(new ErrorCloseHandler(this));

		return errorRegion;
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
		this.getChildren().add(this.root.toNode());
	}

	/**
	 * Each margin is taken from the body's DefSize if set; otherwise from the root component's
	 * margin string when that is non-empty; otherwise from the pane insets. Example: width 800 and
	 * height 600 with every margin 5 leave 790 by 590. With the error strip visible, the strip
	 * goes at y 5 with height 25, and the root goes at y 30 with height 565.
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		final Insets insets = this.getInsets();
		final double width = this.getWidth();
		final double height = this.getHeight();

		MetaBody body = this.getMetaForm().getMetaBody();
		MetaComponent mc = (MetaComponent) this.root.getMetaObject();

		DefSize top = body.getTopMargin();
		DefSize bottom = body.getBottomMargin();
		DefSize left = body.getLeftMargin();
		DefSize right = body.getRightMargin();

		String componentTop = mc.getTopMargin();
		String componentRight = mc.getRightMargin();
		String componentBottom = mc.getBottomMargin();
		String componentLeft = mc.getLeftMargin();

		DefSize t1 = (top == null) ? (componentTop.isEmpty() ? null : DefSize.parse(componentTop)) : top;
		DefSize b1 = (bottom == null) ? (componentBottom.isEmpty() ? null : DefSize.parse(componentBottom)) : bottom;
		DefSize l1 = (left == null) ? (componentLeft.isEmpty() ? null : DefSize.parse(componentLeft)) : left;
		DefSize r1 = (right == null) ? (componentRight.isEmpty() ? null : DefSize.parse(componentRight)) : right;

		double t = (t1 == null) ? insets.getTop() : t1.toFixSize();
		double b = (b1 == null) ? insets.getBottom() : b1.toFixSize();
		double l = (l1 == null) ? insets.getLeft() : l1.toFixSize();
		double r = (r1 == null) ? insets.getRight() : r1.toFixSize();

		double cWidth = width - l - r;
		double cHeight = height - t - b;
		Insets inset = new Insets(0, 0, 0, 0);

		double errH = 25.;
		double startY = t;
		// Only a visible strip takes space; when hidden, the root starts right at the top margin
		// and gets the full content height.
		if (this.errorRegion.isVisible()) {
			this.layoutInArea(this.errorRegion, l, startY, cWidth, errH, 0., inset, HPos.LEFT, VPos.TOP);
			startY += errH;
			cHeight -= errH;
		}

		this.layoutInArea(this.root.toNode(), l, startY, cWidth, cHeight, 0., inset, HPos.LEFT, VPos.TOP);
	}

	public BaseComponent getRoot() {
		return root;
	}

	public void doInitLocale(String lang, boolean enableMultiLang) {
		this.enableMultiLang = enableMultiLang;
		this.lang = lang;
	}

	/**
	 * The order is fixed: the on-load script first, then the queued operations, then the timers.
	 * Timers therefore start only after the queue has run.
	 */
	public void doOnLoad() throws Throwable {
		MetaBaseScript expr = metaForm.getOnLoad();
		if (expr != null && !expr.isEmpty()) {
			eval(expr.getType(), expr.getContent(), null, null);
		}
		doOptQueue();
		startTimer();
	}

	/**
	 * 仅设置doc的值
	 */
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

	/**
	 * Converts the preference to JSON and, for every key, writes the stored string into the
	 * component with that key. The write happens only when that component's condition is flagged
	 * to load history input. A failed write is printed and the loop goes on with the next key.
	 */
	public void showPreference(Preference preference) {
		if (preference == null) {
			return;
		} else {
			JSONObject js = null;
			try {
				js = preference.toJSON();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			Iterator<String> keys = js.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = js.getString(key);
				IComponent c = (IComponent) this.findComponent(key);
				MetaCondition mcondtion = ((MetaComponent) c.getMetaObject()).getCondition();
				if (mcondtion != null && mcondtion.isLoadHistoryInput()) {
					try {
						c.setValue(value, false);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void setFormRights(FormRights formRights) {
		this.formRights = formRights;
	}

	/**
	 * 显示document
	 */
	@Override
	public boolean showDocument() throws Throwable {
		ShowData showData = new ShowData(this);
		showData.show();
		this.initFocus();

		this.implParas.setWillShow(false);

		// 显示完毕时回调
		IFormCallback c = this.getEventCallback("ShowDocument");
		if (c != null) {
			c.doTask(this, null);
		}

		MetaBaseScript expr = this.metaForm.getOnPostShow();
		if (expr != null && !expr.isEmpty()) {
			this.eval(expr.getType(), expr.getContent());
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
	 * The formula caption is tried first, and a failed evaluation is only printed. If that gives
	 * null or empty, the caption is localized from the "UI" table under the form key, falling back
	 * to the raw caption when localization throws.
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

	/**
	 * 计算表达式 使用表单级的表达式
	 */
	@Override
	public Object eval(int exprType, String formula, ViewEvalContext evalContext, IHackEvalContext<ViewEvalContext> hackEvalContext) throws Throwable {
		return parser.eval(exprType, formula, evalContext, hackEvalContext, null);
	}

	/**
	 * 设置表单的操作状态
	 */
	public void setOperationState(int state) {
		operationState = state;
	}

	/**
	 * 获取操作状态
	 */
	public int getOperationState() {
		return operationState;
	}

	public IUnitValueHandler getUnitValueHandler() {
		return unitValueHandler;
	}

	public void setParentForm(IForm form) {
		this.parent = form;
	}

	public IForm getParentForm() {
		return this.parent;
	}

	/**
	 * 设置所在的容器
	 */
	public void setContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public IContainer getContainer() {
		return this.container;
	}

	public IContainer getDefaultContainer() {
		return defaultContainer;
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		this.defaultContainer = defaultContainer;
	}

	public void setOptQueue(OptQueue queue) {
		optQueue = queue;
	}

	public void doOptQueue() throws Throwable {
		if (optQueue != null)
			optQueue.doOpt();
	}

	/**
	 * 根据逻辑位置找到控件
	 */
	public CellLocation findCellLocation(String cellID) {
		return idLookup.getCellLocation(cellID);
	}

	public IComponent findComponent(String idKey) {
		return idLookup.getComponent(idKey);
	}

	/**
	 * An unknown key throws ViewException 29 with the key as its argument, instead of returning
	 * null.
	 */
	public Object getValue(String key) {
		IComponent c = idLookup.getComponent(key);
		if (c == null) {
			throw new ViewException(29, ViewException.formatMessage(this, 29, new Object[] { key }));
		}
		return c.getValue();
	}

	/**
	 * Type 216 is read as a ListView and type 217 as a Grid. Any other type returns null here,
	 * whereas the cell-key overload below throws ViewException 9 for it.
	 */
	public Object getCellValue(String key, int row, int col) {
		IComponent c = idLookup.getComponent(key);
		if (c == null) {
			throw new ViewException(29, ViewException.formatMessage(this, 29, new Object[] { key }));
		}

		switch (c.getComponentType()) {
		case 216:
			return ((ListView) c).getValue(row, col);
		case 217:
			return ((Grid) c).getValueAt(row, col);
		default:
			return null;
		}
	}

	public Object getCellValue(String key, int row, String cellKey) {
		BaseComponent c = (BaseComponent) (idLookup.getComponent(key));
		if (c == null) {
			throw new ViewException(29, ViewException.formatMessage(this, 29, new Object[] { key }));
		}

		switch (c.getComponentType()) {
		case 216:
			return ((ListView) c).getValue(row, cellKey);
		case 217:
			return ((Grid) c).getValueAt(row, cellKey);
		default:
			throw new ViewException(9, ViewException.formatMessage(this, 9, new Object[0]));
		}
	}

	public IEval<ViewEvalContext> getEval() {
		return (IEval<ViewEvalContext>) parser;
	}

	public void setDefaultToolBar(ToolBar toolBar) {
		defaultToolBar = toolBar;
	}

	public ToolBar getDefaultToolBar() {
		return defaultToolBar;
	}

	/**
	 * Both operation setters act only on the default toolbar, not on toolbars filled through
	 * addDefaultOperation with another target.
	 */
	public void setOperationEnable(String oprKey, boolean enable) throws Throwable {
		defaultToolBar.setOperationEnable(oprKey, enable);
	}

	public void setOperationVisible(String oprKey, boolean visible) throws Throwable {
		defaultToolBar.setOperationVisible(oprKey, visible);
	}

	/**
	 * Rights are checked only for operations that are not managed; managed operations are always
	 * added.
	 */
	private void addOneOperation(MetaOperation opr, ToolBar toolBar) throws Throwable {
		if (!opr.isManaged()) {
			if (!hasOptRights(opr.getKey())) {
				return;
			}
		}
		this.doAddOneOperation(opr, toolBar);
	}

	/**
	 * The caption prefers the i18n caption set in addDefaultOperation over the raw one. The enable
	 * and visible formulas are evaluated once here, so the button keeps those states until it is
	 * rebuilt or changed through the setters.
	 */
	private void doAddOneOperation(MetaOperation opr, ToolBar toolBar) throws Throwable {
		ToolBarButton tbb = new ToolBarButton(opr.getKey());
		ShortcutsHandler.initRecorder(opr.getShortCuts(), tbb);

		String caption = null;
		String oprI18Str = opr.getI18nCaption();
		if (oprI18Str != null && !oprI18Str.isEmpty()) {
			caption = oprI18Str;
			tbb.setText(caption);
		} else {
			caption = opr.getCaption();
			tbb.setText(caption);
		}

		Image im = ImageUtil.getImage(opr.getIcon());

		if (im != null)
			tbb.setGraphic(new ImageView(im));

		tbb.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, opr.getEnable()));
		tbb.setMetaObject(opr);
		tbb.setOnAction(new DefaultToolBarButtonHandler(this, toolBar));
		tbb.setId(opr.getKey());
		tbb.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, opr.getVisible()));
		toolBar.addItem(tbb);
	}

	/**
	 * The collection needs option rights on its own key; the rights of each item are checked again
	 * in calcMenuItem.
	 */
	private void addOneMenuOperation(MetaOperationCollection optCol, ToolBar toolBar) throws Throwable {
		if (!hasOptRights(optCol.getKey())) {
			return;
		}
		List<MenuItem> mi = this.calcMenuItem(optCol);
		this.doAddOneMenuOperation(optCol, toolBar, mi);
	}

	/**
	 * With self-disable set, a plain dropdown is built that has no action, meta object or enable
	 * formula of its own. Otherwise a split button is built whose main part runs
	 * DefaultToolBarMenuSelfHandler and which evaluates the collection's enable formula.
	 */
	private void doAddOneMenuOperation(MetaOperationCollection optCol, ToolBar toolBar, List<MenuItem> mis) throws Throwable {
		if (optCol.isSelfDisable()) {
			ToolBarDropdownButton menuBtn = new ToolBarDropdownButton(optCol.getKey());

			String caption = ViewI18NUtil.checkString(this, "Opt", optCol.getKey(), optCol.getCaption());
			menuBtn.setText(caption);

			Image im = ImageUtil.getImage(optCol.getIcon());
			if (im != null)
				menuBtn.setGraphic(new ImageView(im));
			menuBtn.addAllMenuItem(mis);
			menuBtn.setId(optCol.getKey());
			menuBtn.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, optCol.getVisible()));
			toolBar.addItem(menuBtn);
		} else {
			ToolBarSplitButton subBtn = new ToolBarSplitButton(optCol.getKey());

			String caption = ViewI18NUtil.checkString(this, "Opt", optCol.getKey(), optCol.getCaption());
			subBtn.setText(caption);
			subBtn.setMetaObject(optCol);

			Image im = ImageUtil.getImage(optCol.getIcon());
			if (im != null)
				subBtn.setGraphic(new ImageView(im));

			subBtn.setOnAction(new DefaultToolBarMenuSelfHandler(this));
			subBtn.addAllMenuItem(mis);

			subBtn.setId(optCol.getKey());
			subBtn.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, optCol.getEnable()));
			subBtn.setVisible(EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, optCol.getVisible()));
			toolBar.addItem(subBtn);
		}
	}

	/**
	 * Each operation that passes the rights and visible checks yields one item, or for an
	 * expanding operation one item per expand entry. Example: an expand source evaluating to
	 * "A,First;B,Second" gives two items tagged A and B and captioned First and Second.
	 */
	private List<MenuItem> calcMenuItem(MetaOperationCollection optCol) throws Throwable {
		List<MenuItem> mis = new ArrayList<MenuItem>();
		for (Iterator iterator = optCol.iterator(); iterator.hasNext();) {
			MetaOperation opr = (MetaOperation) iterator.next();
			if (!hasOptRights(opr.getKey()) || !EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, opr.getVisible())) {
				continue;
			}
			String tag = null;
			List<String> tags = null;
			List<String> names = null;
			boolean enough = false;
			tag = opr.getTag();

			String caption = ViewI18NUtil.checkString(this, "Opt", opr.getKey(), opr.getCaption());

			String expandSource = null;
			// Expansion entries are parsed only when the operation is flagged to expand and has a
			// non-empty expand source.
			if (opr.isExpand() && (expandSource = opr.getExpandSource()) != null && !expandSource.isEmpty()) {
				// 展开源为 "tag,名称" 项以分号分隔
				String expandValue = (String) this.eval(0, expandSource);
				// An entry with no comma makes indexOf return -1, and the substring call then
				// throws. An empty result gives no entries, so no items are shown.
				String[] values = expandValue.isEmpty() ? new String[0] : expandValue.split(";");
				int size = values.length;
				tags = new ArrayList<String>();
				names = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					int index = values[i].indexOf(',');
					tags.add(values[i].substring(0, index));
					names.add(values[i].substring(index + 1));
				}
				// An expansion with no entries sets enough at once, so the loop below adds nothing
				// for this operation.
				if (tags.isEmpty()) {
					enough = true;
				}
			}

			// For an expanding operation, idx walks the parsed entries and enough is set after the
			// last one, giving exactly one item per entry. A non-expanding operation passes once
			// with its own tag and caption.
			int idx = 0;
			while (true) {
				if (enough) {
					break;
				}
				if (opr.isExpand()) {
					tag = tags.get(idx);
					caption = names.get(idx);
					idx++;
					if (idx >= names.size()) {
						enough = true;
					}
				} else {
					enough = true;
				}

				ToolBarDropMenuItem mi = new ToolBarDropMenuItem(opr.getKey());
				mi.setMetaObject(opr);
				mi.setText(caption);
				mi.setTag(tag);
				// The enable formula is the operation's, so all items expanded from one operation
				// share the same enabled state.
				mi.setDisable(!EvalUtils.calcBoolean((IEval<ViewEvalContext>) parser, opr.getEnable()));
				mi.setOnAction(new DefaultToolBarMenuItemHandler(this));
				mis.add(mi);
			}
		}
		return mis;
	}

	/**
	 * Clearing first keeps repeated calls from adding duplicate buttons. Nothing happens when no
	 * default toolbar is set.
	 */
	public void addOperation() throws Throwable {
		if (defaultToolBar != null) {
			defaultToolBar.clear();
			this.addDefaultOperation(defaultToolBar);
		}
	}

	/**
	 * Entries with object type 0 are handled as single operations; every other entry is cast to an
	 * operation collection and added as a menu.
	 */
	public void addDefaultOperation(ToolBar toolBar) throws Throwable {
		MetaOperationCollection collection = metaForm.getOperationCollection();

		if (collection != null) {
			for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
				KeyPairCompositeObject operationObj = (KeyPairCompositeObject) iterator.next();
				if (operationObj.getObjectType() == 0) {
					MetaOperation operation = (MetaOperation) operationObj;
					String tag = operation.getTag();
					// A non-empty tag sends the operation to OptUtil.replaceInplaceToolBar, and
					// each operation it returns is added instead. The tagged operation itself is
					// not added, and a null list adds nothing.
					if (tag != null && !tag.isEmpty()) {
						List<MetaOperation> ml = OptUtil.replaceInplaceToolBar(this, operation);
						if (ml != null) {
							for (MetaOperation opr : ml) {
								this.addOneOperation(opr, toolBar);
							}
						}
						continue;
					}

					String refKey = operation.getRefKey();
					// Without a ref key, or once the reference is resolved, the caption is
					// localized under the operation's own key. Otherwise the reference is resolved
					// through the meta factory: a failure throws ViewException 27, and the caption
					// is localized under the ref key only when multi-language is on.
					if (refKey == null || refKey.isEmpty() || operation.isRefKeyInited() == true) {
						operation.setI18nCaption(ViewI18NUtil.checkString(this, "Opt", operation.getKey(), operation.getCaption()));
					} else {
						if (!MetaUtil.processOperationRefKey(veHost.getVE().getMetaFactory(), metaForm, operation)) {
							throw new ViewException(27, SimpleStringFormat.format(StringTable.getString(null, "", "RefOperationNotDefined"), new Object[] { this.metaForm.getKey(), operation.getRefKey() }));
						}
						if (this.isEnableMultiLang()) {
							operation.setI18nCaption(ViewI18NUtil.checkString(this, "Opt", refKey, operation.getCaption()));
						}
					}
					addOneOperation(operation, toolBar);
				} else {
					this.addOneMenuOperation((MetaOperationCollection) operationObj, toolBar);
				}
			}
		}

		// The merge container's active pane is cast to Form and appends its operations after this
		// form's own. The merged form may itself merge further, so the toolbar collects the whole
		// chain.
		if (this.mergeOperationContainer != null && !this.mergeOperationContainer.isEmpty()) {
			IContainer container = (IContainer) this.idLookup.getComponent(this.mergeOperationContainer);
			IContainerPane pane = container.getActivePane();
			if (pane != null) {
				((Form) pane).addDefaultOperation(toolBar);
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
	 * The parameter map is created on the first write, so reads before any write return null
	 * rather than failing.
	 */
	@Override
	public void setParameter(String key, Object value) {
		if (paras == null) {
			paras = new Paras();
		}
		paras.put(key, value);
	}

	public void setCallParameter(String key, Object value) {
		if (callParas == null)
			callParas = new Paras();
		callParas.put(key, value);
	}

	public Object getParameter(String key) {
		Object result = null;
		if (paras != null) {
			result = paras.get(key);
		}
		return result;
	}

	/**
	 * Returns null both for a missing key and when no call parameter was ever set.
	 */
	public Object getCallParameter(String key) {
		Object result = null;
		if (callParas != null) {
			result = callParas.get(key);
		}
		return result;
	}

	/**
	 * Unlike getCallParas, this never returns null, because it creates the map when it is absent.
	 */
	@Override
	public Paras getParas() {
		if (paras == null) {
			paras = new Paras();
		}
		return paras;
	}

	public void setParas(Paras para) {
		paras = para;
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
		return new ViewEvalContext(this);
	}

	/**
	 * 设置窗口关闭时的返回值
	 */
	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * 获取窗口关闭的返回值
	 */
	@Override
	public Object getResult() {
		return result;
	}

	/**
	 * 判断关闭时的操作
	 */
	public boolean fireClose() throws Throwable {
		if (this.getMetaForm().getFormType() != 1) {
			this.close();
			return true;
		} else {
			if ((operationState == 0 || operationState == 3)) {
				this.close();
				return true;
			} else {
				if (this.getMetaForm().isConfirmClose()) {
					IDialog dialog = DialogFactory.getInstance().create(this);
					dialog.setType(1);
					dialog.setMessage(StringTable.getString(this, "", "ConfirmClose"));
					dialog.regEventCallback(0, new ConfirmCloseCallback(this));
					dialog.build();
					dialog.show();
					return false;
				} else {
					this.close();
					return true;
				}
			}
		}
	}

	/**
	 * The order is the on-close script, removal from the container, clean, then the Close
	 * callback. Any throwable is printed and swallowed, so a failure in one step skips the steps
	 * after it and the caller is not told.
	 */
	public void close() {
		try {
			MetaBaseScript expr = this.metaForm.getOnClose();
			if (expr != null && !expr.isEmpty()) {
				this.eval(expr.getType(), expr.getContent(), null, null);
			}

			container.removePane(parent, this);
			clean();

			IFormCallback c = this.getEventCallback("Close");
			if (c != null) {
				c.doTask(this, null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown key throws ViewException 29 here. The setCellValue overloads below instead return
	 * silently for an unknown key and throw ViewException 9 only for component types other than
	 * 216 and 217.
	 */
	public void setValue(String uiKey, Object value, boolean throwException) throws Throwable {
		IComponent c = (IComponent) this.findComponent(uiKey);
		if (c != null) {
			c.setValue(value, throwException);
		} else {
			throw new ViewException(29, ViewException.formatMessage(this, 29, new Object[] { uiKey }));
		}
	}

	public void setCellValue(String uiKey, int row, int col, Object value, boolean throwException) throws Throwable {
		IComponent c = (IComponent) this.findComponent(uiKey);
		if (c == null) {
			return;
		}
		// Numeric columns on a list view go through setValueAt_2, while the column-key overload
		// below uses setValueAt.
		switch (c.getComponentType()) {
		case 216:
			((IListView) c).setValueAt_2(row, col, value, throwException);
			break;
		case 217:
			((IImplGrid) c).setValueAt(row, col, value, throwException);
			break;
		default:
			throw new ViewException(9, ViewException.formatMessage(this, 9, new Object[0]));
		}
	}

	public void setCellValue(String uiKey, int row, String colKey, Object value, boolean throwException) throws Throwable {
		IComponent c = (IComponent) this.findComponent(uiKey);
		if (c == null) {
			return;
		}

		switch (c.getComponentType()) {
		case 216:
			((IListView) c).setValueAt(row, colKey, value, throwException);
			break;
		case 217:
			((IImplGrid) c).setValueAt(row, colKey, value, throwException);
			break;
		default:
			throw new ViewException(9, ViewException.formatMessage(this, 9, new Object[0]));
		}
	}

	public void setTheme(MetaTheme theme) {
		this.theme = theme;
	}

	public MetaTheme getTheme() {
		return theme;
	}

	/**
	 * 根据逻辑关系重新设置
	 */
	public void resetUIStatus(int flag) throws Throwable {
		viewDataMonitor.getUIProcess().resetUIStatus(flag);
	}

	public int getComponentCount() {
		return idLookup.getComponentCount();
	}

	public IComponent getComponent(int index) {
		return idLookup.getComponent(index);
	}

	@Override
	public Object eval(int exprType, String formula) throws Throwable {
		return parser.eval(exprType, formula);
	}

	@Override
	public Object evalFormula(String formulaString) throws Throwable {
		return parser.eval(0, formulaString);
	}

	public void setShowFlag(int flag) {
		showFlag = flag;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setCondParas(ConditionParas parasCond) {
		condParas = parasCond;
	}

	@Override
	public ConditionParas getCondParas() {
		return condParas;
	}

	/**
	 * The map is created on the first add; a second add under the same key replaces the earlier
	 * extension.
	 */
	public void addExtend(String key, FormExtend extend) {
		if (extendMap == null) {
			extendMap = new StringHashMap<FormExtend>();
			extendMap = new StringHashMap<FormExtend>();
		}
		extendMap.put(key, extend);
	}

	/**
	 * Passes -1 as the row index and leaves its meaning to the list view's or grid's insertRow.
	 */
	public int insertRow(String key) throws Throwable {
		return this.insertRow(key, -1);
	}

	/**
	 * Returns the index reported by the component. Types other than 216 and 217 throw
	 * ViewException 45.
	 */
	public int insertRow(String key, int rowIndex) throws Throwable {
		int rowIndexRet = 0;
		IComponent c = this.findComponent(key);
		switch (c.getComponentType()) {
		case 216: {
			IListView listView = (IListView) c;
			rowIndexRet = listView.insertRow(rowIndex);
			break;
		}
		case 217: {
			IImplGrid grid = (IImplGrid) c;
			rowIndexRet = grid.insertRow(rowIndex);
			break;
		}
		default: {
			throw new ViewException(45, ViewException.formatMessage(this, 45, new Object[0]));
		}
		}
		return rowIndexRet;
	}

	/**
	 * Unlike insertRow, other component types are ignored here without an error.
	 */
	public void deleteRow(String key, int index) throws Throwable {
		IComponent c = this.findComponent(key);
		switch (c.getComponentType()) {
		case 216: {
			IListView listView = (IListView) c;
			listView.deleteRow(index);
			break;
		}
		case 217: {
			IGrid grid = (IGrid) c;
			grid.deleteRow(index);
			break;
		}
		}
	}

	public void setInitOperationState(int operationState) {
		this.initOperationState = operationState;
	}

	public int getInitOperationState() {
		return this.initOperationState;
	}

	public int getFormID() {
		return 0;
	}

	/**
	 * List views reload and grids load with true. Any other component gets its value recomputed
	 * from the document table named by its table key, and is left unchanged when the document has
	 * no such table.
	 */
	public void refreshControl(String uiKey) throws Throwable {
		IComponent uiObj = idLookup.getComponent(uiKey);
		switch (uiObj.getComponentType()) {
		case 216:
			((IListView) uiObj).load();
			break;
		case 217:
			((IImplGrid) uiObj).load(true);
			break;
		default:
			MetaComponent metaObj = (MetaComponent) uiObj.getMetaObject();
			String tableName = metaObj.getTableKey();
			DataTable dt = document.get(tableName);
			if (dt != null) {
				uiObj.setValue(ComponentValueUtil.getComponentValue(this, metaObj, dt), false, false);
			}
		}
	}

	public void pushPrintPreview(Node node) {
		this.getChildren().add(node);
	}

	/**
	 * Removes whatever child is last, so it must follow a matching pushPrintPreview; an unmatched
	 * call would remove the root node or the error strip.
	 */
	public void popPrintPreview() {
		int size = this.getChildren().size();
		this.getChildren().remove(size - 1);
	}

	/**
	 * Follows the same chain as getCaption, but uses the abbreviation formula and the key with
	 * "-Abbr" appended. When all of these are empty it falls back to the full caption.
	 */
	@Override
	public String getAbbrCaption() {

		String caption = null;

		String formulaAbbrCaption = metaForm.getFormulaAbbrCaption();
		if (formulaAbbrCaption != null && !formulaAbbrCaption.isEmpty()) {
			try {
				caption = TypeConvertor.toString(eval(0, formulaAbbrCaption));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (caption == null || caption.isEmpty()) {
			try {
				caption = ViewI18NUtil.checkString(this, "UI", metaForm.getKey() + "-Abbr", metaForm.getAbbrCaption());

			} catch (Throwable e) {
				caption = metaForm.getAbbrCaption();
			}

		}

		if (caption == null || caption.isEmpty()) {
			caption = getCaption();
		}

		return caption;
	}

	@Override
	public void regEventCallback(String eventName, IFormCallback callBack) {
		if (eventCallback == null) {
			eventCallback = new HashMap<String, IFormCallback>();
		}
		eventCallback.put(eventName.toLowerCase(), callBack);
	}

	public IFormCallback getEventCallback(String eventName) {
		IFormCallback formCallback = null;
		if (eventCallback != null) {
			formCallback = eventCallback.get(eventName.toLowerCase());
		}
		return formCallback;
	}

	public void removeEventCallback(String eventName) {
		if (eventCallback != null) {
			eventCallback.remove(eventName.toLowerCase());
		}
	}

	public void addCellLocation(String key, CellLocation cl) {
		idLookup.addCellLocation(key, cl);
	}

	@Override
	public FormSite getFormSite() {
		return formSite;
	}

	/**
	 * Builds a new document only when the form has both a data source and a data object; otherwise
	 * the current document stays.
	 */
	public void newDocument() throws Throwable {
		MetaDataSource mds = this.metaForm.getDataSource();
		if (mds != null) {
			MetaDataObject mdo = mds.getDataObject();
			if (mdo != null) {
				this.setDocument(DocumentUtil.newDocument(mdo));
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
		return this.metaForm.getMetaBody().getPopWidth();
	}

	@Override
	public DefSize getPopHeight() {
		return this.metaForm.getMetaBody().getPopHeight();
	}

	@Override
	public boolean canResizable() {
		return this.metaForm.getMetaBody().isResizable();
	}

	public void addComponent(BaseComponent component) {
		idLookup.addComponent(component);
	}

	/**
	 * Platform.runLater defers the focus task to a later turn on the JavaFX application thread,
	 * after the current work such as filling the components has finished.
	 */
	public void initFocus() {
		Platform.runLater(new InitFocusTask(this));
	}

	/**
	 * Only a table known to the document's data object is reloaded. The shared filter is prepared,
	 * the whole form is loaded through the service proxy by the filter's OID, and then only the
	 * requested table is replaced in the current document.
	 */
	public void reloadTable(String tableKey) throws Throwable {
		MetaDataObject mdo = document.getMetaDataObject();
		MetaTable metaTable = mdo.getMetaTable(tableKey);
		if (metaTable != null) {
			this.filterMap.getTableFilterNotNull(metaTable.getKey());
			filterMap.setType(2);
			filterMap.setNeedDocInfo(false);
			DataTable dt = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE()).loadByForm(this, this.metaForm, filterMap.getOID(), filterMap, this.condParas).get(tableKey);
			document.remove(tableKey);
			document.add(tableKey, dt);
		}
	}

	public ImplParas getImplParas() {
		return implParas;
	}

	/**
	 * The row variant must be set before build so the dependency build sees it, and the UI process
	 * is initialized only after the dependencies exist.
	 */
	public void buildDep(Variant rowVariant) throws Throwable {

		this.manager.setVariant(rowVariant);
		manager.build(implParas.getFormDependency());

		this.viewDataMonitor.getUIProcess().init();
	}

	public List<String> getValueChanged(String formKey, String cellKey) {
		return manager.getValueChanged(formKey, cellKey);
	}

	/**
	 * Removes only the error stored under a null source; errors from other sources stay.
	 */
	public void reset() {
		this.setError(false, null, null);
	}

	public DefSize getTopMargin() {
		return this.metaForm.getMetaBody().getTopMargin();
	}

	public DefSize getBottomMargin() {
		return this.metaForm.getMetaBody().getBottomMargin();
	}

	public DefSize getLeftMargin() {
		return this.metaForm.getMetaBody().getLeftMargin();
	}

	public DefSize getRightMargin() {
		return this.metaForm.getMetaBody().getRightMargin();
	}

	public SyntaxTree parser(String exprsstr) throws Throwable {
		return parser.parser(exprsstr);
	}

	public Object eval(SyntaxTree expr, ViewEvalContext evalContext, IHackEvalContext<ViewEvalContext> hackEvalContext) throws Throwable {
		return parser.eval(expr, evalContext, hackEvalContext);
	}

	@Override
	public IUIProcess getUIProcess() {
		return viewDataMonitor.getUIProcess();
	}

	public void load() throws Throwable {
		LoadOpt loadOpt = new LoadOpt(this);
		loadOpt.doOpt();
	}

	/**
	 * Adds or removes the message for the source, then rebuilds the text and visibility from the
	 * whole map. requestLayout makes layoutChildren reserve or release the 25-pixel strip.
	 */
	public void setError(boolean b, String error, String source) {
		if (b) {
			this.error.put(source, error);
		} else {
			this.error.remove(source);
		}
		this.errorText.setText(this.getErrMsg());
		this.errorRegion.setVisible(this.isError());
		requestLayout();
	}

	public boolean isError() {
		if (error.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	public UITimerMgr getUITimerMgr() {
		return uiTimerMgr;
	}

	/**
	 * A timer manager is created only when the form defines tasks. Every task is registered by its
	 * key, and only tasks flagged to start on load are started here.
	 */
	public void startTimer() {
		MetaTimerTaskCollection taskCol = metaForm.getTimerTaskCollection();
		if (taskCol != null && taskCol.size() > 0) {
			this.uiTimerMgr = new UITimerMgr();
			Iterator its = taskCol.iterator();
			while (its.hasNext()) {
				MetaTimerTask task = (MetaTimerTask) its.next();
				UITimerTask uiTask = new UITimerTask(this, task.getType(), task.getContent());
				uiTask.setRepeat(task.isRepeat());
				uiTask.setDelay(task.getDelay());
				uiTask.setPeriod(task.getPeriod());
				uiTask.setStartOnload(task.startOnload());
				this.uiTimerMgr.addTimer(task.getKey(), uiTask);
				if (uiTask.startOnload()) {
					uiTask.start();
				}
			}
		}
	}

	/**
	 * Timers are cleared first, then every component in the lookup, then the root.
	 */
	@Override
	public void clean() {
		if (this.uiTimerMgr != null) {
			this.uiTimerMgr.clear();
		}

		Iterator is = this.idLookup.iteratorComponent();
		while (is.hasNext()) {
			IComponent component = (IComponent) is.next();
			((BaseComponent) component).clean();
		}

		if (root != null) {
			root.clean();
		}
	}

	public IViewEvalCallback getEvalCallback() {
		return null;
	}

	public FormExtend getExtend(String key) {
		FormExtend extend = null;
		if (extendMap != null) {
			extend = extendMap.get(key);
		}
		return extend;
	}

	/**
	 * Only type 217 components, handled as grids, get the color; unknown keys and other types are
	 * ignored.
	 */
	public void setCellForeColor(String key, int row, int col, String color) {
		IComponent comp = this.findComponent(key);
		if (comp == null) {
			return;
		}
		switch (comp.getComponentType()) {
		case 217:
			((IGrid) comp).setCellForeColor(row, col, color);
			break;

		default:
			break;
		}

	}

	public void setCellBackColor(String key, int row, int col, String color) {
		IComponent comp = this.findComponent(key);
		if (comp == null) {
			return;
		}
		switch (comp.getComponentType()) {
		case 217:
			((IGrid) comp).setCellBackColor(row, col, color);
			break;

		default:
			break;
		}
	}

	public String getLocale() {
		return this.getVE().getEnv().getLocale();
	}

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

	public boolean needCheckSingle() {
		return this.needCheckSingle;
	}

	public Object implMacro(ViewEvalContext viewCtx, EvalScope ctx, String macroExpr, Object value, Object[] parm) throws Throwable {
		return parser.implMacro(viewCtx, ctx, macroExpr, value, parm);
	}

	/**
	 * Gives the form key and caption joined by '#'.
	 */
	@Override
	public String toString() {
		return metaForm.getKey() + '#' + metaForm.getCaption();
	}

	public void setAsyncLoad(boolean asyncLoad) {
		this.asyncLoad = asyncLoad;
	}

	public boolean isAsyncLoad() {
		return asyncLoad;
	}

	public void setMergeOperationContainer(String containerKey) {
		this.mergeOperationContainer = containerKey;
	}

	public String getMergeOperationContainer() {
		return mergeOperationContainer;
	}

	/**
	 * Evaluates the operand with the underlying parser, passing the view parser itself as the
	 * first argument.
	 */
	public Object reverseEval(String operand, ViewEvalContext viewCtx, EvalScope ctx) throws Throwable {
		return parser.getParser().eval(parser, operand, viewCtx, ctx);
	}

	@Override
	public boolean isEnableMultiLang() {
		return this.enableMultiLang;
	}

	public void addRelation(Relation tmpRel) {
		this.implParas.getRelationTree().addRelation(tmpRel);
	}

	@Override
	public void refreshParameter() throws Throwable {
		this.getUIProcess().refreshParameter();
	}

	/**
	 * The three rights checks call formRights directly, so setFormRights must be called before
	 * operations are added or rights are queried.
	 */
	public boolean hasEnableRights(String key) {
		return formRights.hasEnableRights(key);
	}

	public boolean hasVisibleRights(String key) {
		return formRights.hasVisibleRights(key);
	}

	public boolean hasOptRights(String key) {
		return formRights.hasOptRights(key);
	}

	public void setTemplateKey(String key) {
		this.templateKey = key;
	}

	@Override
	public String getTemplateKey() {
		return this.templateKey;
	}

	@Override
	public boolean isClose() {
		return this.close;
	}

	public void setClose(boolean clo) {
		this.close = clo;
	}

	/**
	 * The container is asked to show the new caption for this form; it must already be set through
	 * setContainer.
	 */
	public void setFormCaption(String caption) {
		this.container.setFormCaption(this, caption);
	}

	public boolean isErrorSource(String source) {
		return error.containsKey(source);
	}

	/**
	 * Messages are numbered from 1 in the map's key order, each followed by a space, and the
	 * result is empty when there are no errors. Example: two sources give "1:first 2:second ".
	 */
	public String getErrMsg() {
		String msg = "";
		int i = 1;
		for (String source : error.keySet()) {
			msg += "" + (i++) + ':' + error.get(source) + ' ';
		}
		return msg;
	}
}
