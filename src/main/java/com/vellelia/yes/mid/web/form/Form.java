/*
 * Server-side model of one opened form. It holds the form metadata, the document, filter and
 * condition parameters, and an IDLookup from keys to components. It evaluates formulas through a
 * ViewParser bound to itself. Several calls depend on setup order: getUIProcess, resetUIStatus and
 * refreshParameter need init, and doOnLoad needs a document. The rights checks, used while
 * toolbars are filled, need doOnLoad to have loaded formRights. Value, cell and row calls find a
 * component by key and dispatch on its component type: 216 is handled as a list view and 217 as a
 * grid.
 */
package com.vellelia.yes.mid.web.form;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarDropdownButton;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarSplitButton;
import com.vellelia.yes.mid.web.form.component.control.Dict;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.ui.data.ShowData;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.struct.dict.ItemDataUtil;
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
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;
import com.vellelia.yigo.view.model.IUIProcess;
import com.vellelia.yigo.view.model.IViewEvalCallback;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.base.ImplParas;
import com.vellelia.yigo.view.model.component.container.IContainer;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Form extends AbstractModelObject implements IImplForm, IComponentSite{

	
	public static final int STATE_NEW = 0;
	
	public static final int STATE_DELETE = 1;
	
	public static final int STATE_NORMAL = 2;
	
	public static final String TAGNAME = "Form";

	/**
	 * Starts as STATE_NEW in the constructor; close sets STATE_DELETE. Only setFormState changes
	 * it otherwise.
	 */
	private int formState;
	
	private boolean error;

	private String errorMsg;
	
	private String errSource;

	private Body bodyModel = null;

	private String key = "";

	private String caption = "";
	
	// cadc key 与Model ID 的对照表
	private IDLookup idLookup = null;

	private ViewParser parser = null;

	private MetaForm metaForm = null;
	
	/**
	 * Set only by setDocument or newDocument. doOnLoad, setOperationVisible, reloadTable and the
	 * default branch of refreshControl use it without a null check, so it must be set before them.
	 * addOperation also needs it whenever the form has an operation collection.
	 */
	private Document document = null;

	private FilterMap filterMap = null;
	
	private ConditionParas condParas = null;

	private int initOperationState = 0;

	/**
	 * Read by fireClose, where the values 0 and 3 close without asking. fromJSON overwrites it
	 * from the request.
	 */
	private int operationState = 0;

	private IUnitValueHandler unitValueHandler = null;

	private IForm parent = null;

	private IContainer parentContainer = null;

	private IContainer defaultContainer = null;

	/**
	 * Run by doOptQueue at the end of doOnLoad. Null means there is nothing to run.
	 */
	private OptQueue optQueue = null;

	private ToolBar defaultToolBar = null;

	private int formID = -1;

	private IVEHost veHost = null;

	private Paras paras = null;

	/**
	 * Unlike paras, getCallParas does not create this, so it returns null until setCallParameter
	 * is first called.
	 */
	private Paras callParas = null;

	private StringHashMap<Object> sysExpandValues = null;
	
	private Object result = null;

	private int showFlag = 0;

	private StringHashMap<FormExtend> extendMap = null;

	private ViewDataMonitor viewDataMonitor = null;
	
	private FormSite formSite = null;

	private int target;
	
	/**
	 * Holds the form dependency. init fills it through FormBuildUtil, and addRelation adds to its
	 * relation tree.
	 */
	private ImplParas implParas = new ImplParas();

	private IDialog dialog = null;

	
	/**
	 * The parser is created with this form before initHandler runs, and filterMap and idLookup
	 * start empty. document and viewDataMonitor stay null until setDocument or newDocument and
	 * init are called.
	 */
	public Form(IVEHost veHost, FormSite formSite, MetaForm metaForm) {
		this.formState = Form.STATE_NEW;
		this.metaForm = metaForm;
		this.veHost = veHost;
		this.formSite = formSite;
		this.filterMap = new FilterMap();
		this.idLookup = new IDLookup();
		this.parser = new ViewParser(this);
		initHandler();
	}

	

	public ViewDataMonitor getViewDataMonitor() {
		return viewDataMonitor;
	}

	private void initHandler() {
		unitValueHandler = new UnitValueHandler(this);
	}

	public IUnitValueHandler getUnitValueHandler() {
		return unitValueHandler;
	}

	public Iterator<IComponent> iteratorComponent() {
		return idLookup.iteratorComponent();
	}

	public void setFormID(int formID) {
		this.formID = formID;
	}

	public int getFormID() {
		return this.formID;
	}

	public long getOID() {
		if (this.document != null) {
			return this.document.getOID();
		}
		return -1l;
	}

	/**
	 * Null is ignored. Components whose isContainer is true are also given this form as their
	 * owner; others are only registered.
	 */
	public void addComponent(BaseComponent com) {
		if (com != null) {
			this.idLookup.addComponent(com);
			if (com.isContainer()) {
				((Container) com).setForm(this);
			}
		}
	}

	public BaseComponent getComponent(String controlKey) {
		return (BaseComponent) idLookup.getComponent(controlKey);
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Also sets the cached formulaCaption, so later getCaption calls return this text without
	 * evaluating the metadata caption formula.
	 */
	public void setFormCaption(String caption) {
		this.caption = caption;
		this.formulaCaption = caption;
	}

	public String getTagName() {
		return "Form";
	}

	public void setBodyModel(Body bodyModel) {
		this.bodyModel = bodyModel;
	}

	public Body getBodyModel() {
		return bodyModel;
	}

	private boolean enableMultiLang = false;

	private String lang = "";

	public void doInitLocale(String lang, boolean enableMultiLang) {
		this.enableMultiLang = enableMultiLang;
		this.lang = lang;
	}

	/**
	 * Set only in doOnLoad. hasEnableRights, hasVisibleRights and hasOptRights read it directly,
	 * so they, and any toolbar filling that calls hasOptRights, need doOnLoad to have run first.
	 */
	private FormRights formRights = null;

	public void doOnLoad() throws Throwable {

		// 权限处理
		IRightsProvider operatorRights = RightsProviderFactory.getInstance()
				.newRightsProvider(veHost.getVE());

		// The workitem ID comes from the document's "WorkitemInfo" expand data when present.
		// Without it, -1 is passed to the rights provider.
		WorkitemInfo info = (WorkitemInfo) document
				.getExpandData("WorkitemInfo");

		Long workitemID = -1L;

		if (info != null) {
			workitemID = info.getWorkitemID();
		}

		formRights = operatorRights.getFormRights(getKey(), document,
				workitemID);

		MetaBaseScript onLoad = this.metaForm.getOnLoad();
		if (onLoad != null && !onLoad.isEmpty()) {
			// The OnLoad script runs after formRights is loaded, so rights checks made by the
			// script see them. The queued operations run after the script.
			eval(onLoad.getType(), onLoad.getContent(), null, null);
		}
		doOptQueue();
	}

	/**
	 * This overload answers null for a null or empty formula. The four-argument overload checks
	 * only for empty, so it needs a non-null formula.
	 */
	public Object eval(int scriptType, String formula) throws Throwable {
		if (formula == null || formula.isEmpty()) {
			return null;
		}
		return eval(scriptType, formula, null, null);
	}

	public Object eval(int scriptType, String formula, ViewEvalContext context,
			IHackEvalContext<ViewEvalContext> hack) throws Throwable {
		if (!formula.isEmpty()) {
			return parser.eval(scriptType, formula, context, hack);
		}
		return null;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public FilterMap getFilterMap() {
		return filterMap;
	}

	public boolean showDocument() throws Throwable {
		return showDocument(false);
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	public int getOperationState() {
		return this.operationState;
	}

	public void setParentForm(IForm parent) {
		this.parent = parent;
	}

	public IForm getParentForm() {
		return this.parent;
	}

	public String getKey() {
		return metaForm.getKey();
	}

	private String formulaCaption = null;

	/**
	 * Computed once and cached. The metadata caption formula is evaluated, and the plain metadata
	 * caption is used when the result is null or empty. Later calls return the cached text even if
	 * the data the formula read has changed.
	 */
	public String getCaption() {
		if (formulaCaption != null) {
			return formulaCaption;
		}
		formulaCaption = this.metaForm.getFormulaCaption();
		if (formulaCaption != null && !formulaCaption.isEmpty()) {
			try {
				formulaCaption = (String) eval(0,
						formulaCaption, null, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (formulaCaption == null || formulaCaption.isEmpty()) {
			formulaCaption = metaForm.getCaption();
		}
		return formulaCaption;
	}

	/**
	 * Needs setBodyModel to have been called first.
	 */
	public Object toPane() {
		return bodyModel.getBlock().getRootModel();
	}

	public IContainer getContainer() {
		return this.parentContainer;
	}

	public void setContainer(IContainer container) {
		this.parentContainer = container;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	public Object evalFormula(String formula) throws Throwable {
		return eval(0, formula);
	}

	private String templateKey = null;

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	private MetaTheme theme = null;

	public MetaTheme getTheme() {
		return theme;
	}

	public void setTheme(MetaTheme theme) {
		this.theme = theme;
	}

	/** The server-side form opens no print preview, so there is none to close. */
	public void popPrintPreview() {
	}

	public void setParentContainer(IContainer container) {
		this.parentContainer = container;
	}

	public IContainer getDefaultContainer() {
		return this.defaultContainer;
	}

	public void setDefaultContainer(IContainer container) {
		this.defaultContainer = container;
	}

	public void setOptQueue(OptQueue optQueue) {
		this.optQueue = optQueue;
	}

	public void doOptQueue() throws Throwable {
		if (optQueue != null) {
			optQueue.doOpt();
		}
	}

	public CellLocation findCellLocation(String key) {
		return this.idLookup.getCellLocation(key);
	}

	public IComponent findComponent(String key) {
		return idLookup.getComponent(key);
	}

	/**
	 * Answers null both for an unknown key and for a component whose value is null.
	 */
	public Object getValue(String key) {
		Object value = null;
		IComponent component = idLookup.getComponent(key);
		if (component != null) {
			value = component.getValue();
		}
		return value;
	}

	/**
	 * An unknown key gives null, and a list view or grid gives its cell value. Any other component
	 * type throws ViewException with code 9.
	 */
	public Object getCellValue(String key, int row, int column)
			throws Throwable {
		Object value = null;
		BaseComponent component = getComponent(key);
		if (component != null) {
			switch (component.getComponentType()) {
			case 216: {
				ListView listView = (ListView) component;
				value = listView.getValue(row, column);
				break;
			}
			case 217: {
				Grid grid = (Grid) component;
				value = grid.getValueAt(row, column);
				break;
			}
			default:
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
		return value;
	}

	public Object getCellValue(String key, int row, String cellKey)
			throws Throwable {
		Object value = null;
		BaseComponent component = getComponent(key);
		if (component != null) {
			switch (component.getComponentType()) {
			case 216: {
				ListView listView = (ListView) component;
				value = listView.getValue(row, cellKey);
				break;
			}
			case 217: {
				Grid grid = (Grid) component;
				value = grid.getValueAt(row, cellKey);
				break;
			}
			default:
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
		return value;
	}

	public IEval<ViewEvalContext> getEval() {
		return (IEval<ViewEvalContext>) parser;
	}

	@Override
	public VE getVE() {
		return veHost.getVE();
	}

	public IVEHost getVEHost(){
		return veHost;
	}

	public void setDefaultToolBar(ToolBar defaultToolBar) {
		this.defaultToolBar = defaultToolBar;
	}

	public ToolBar getDefaultToolBar() {
		return defaultToolBar;
	}

	/**
	 * Looks up the solution's inplace toolbar by the operation's tag and lets its handler class,
	 * created by reflection, return replacement operations. Answers null when there is no
	 * collection, no entry, or no handler instance, and the caller then adds nothing for that
	 * operation.
	 */
	private List<MetaOperation> replaceInplaceToolBar(MetaOperation metaOperation) throws Throwable {
		List<MetaOperation> list = null;
		String tag = metaOperation.getTag();
		
		MetaProject metaProject = this.metaForm.getProject();
		MetaSolution metaSolution = metaProject.getSolution();
		MetaInplaceToolbarCollection inplaceToolBarCollection = metaSolution
				.getInplaceToolBarCollection();
		if (inplaceToolBarCollection != null) {
			MetaInplaceToolbar inplace = inplaceToolBarCollection.get(tag);
			if (inplace != null) {
				//调用替换
				String handler = inplace.getHandler();
				IInplaceToolBarCallback callback = null;
				try {
					callback = (IInplaceToolBarCallback) ReflectUtil.newInstance(handler);
				} catch (Throwable e) {
				}
				if (callback != null) {
					list = callback.replace(this, metaOperation);
				}
			}
		}
		return list;
	}

	/**
	 * Clears the default toolbar before refilling it, so repeated calls do not duplicate its
	 * buttons. Without a default toolbar the buttons go to extOptions, which this method does not
	 * clear.
	 */
	public void addOperation() throws Throwable {
		if (this.defaultToolBar != null) {
			this.defaultToolBar.clear();
			this.addDefaultOperation(defaultToolBar);
		} else {
			this.addDefaultOperation(null);
		}
	}

	private void addDefaultOperation(ToolBar toolBar) throws Throwable {
		MetaOperationCollection metaOperationCollection = this.metaForm
				.getOperationCollection();
		if (metaOperationCollection == null) {
			return;
		}

		// 权限
		IRightsProvider operatorRights = RightsProviderFactory.getInstance()
				.newRightsProvider(veHost.getVE());

		WorkitemInfo info = (WorkitemInfo) document
				.getExpandData("WorkitemInfo");
		Long workitemID = -1L;
		if (info != null) {
			workitemID = info.getWorkitemID();
		}
		FormRights formRights = operatorRights.getFormRights(getKey(),
				document, workitemID);

		MetaOperationCollection tmpMetaOperationCollection = null;
		Iterator<KeyPairCompositeObject> it = metaOperationCollection
				.iterator();
		KeyPairCompositeObject metaItem = null;
		while (it.hasNext()) {
			metaItem = it.next();
			// Object type 0 is handled as a single operation. Any other type is handled as an
			// operation collection and becomes a menu button.
			if (metaItem.getObjectType() == 0) {
				MetaOperation metaOperation = (MetaOperation) metaItem;
				String tag = metaOperation.getTag();
				// A tagged operation is replaced by the handler's list, whose entries are added in
				// list order; an untagged operation is added as it is.
				if(tag!=null&&!tag.isEmpty()){//需要替换
					List<MetaOperation> list = this.replaceInplaceToolBar(metaOperation);
					if(list!=null){
						Iterator<MetaOperation> itTmp = list.iterator();
						while(itTmp.hasNext()){
							this.addOneOperation(itTmp.next(), toolBar, formRights);
						}
					}
				}else{//不需要替换
					this.addOneOperation(metaOperation, toolBar, formRights);
				}

			} else {
				tmpMetaOperationCollection = (MetaOperationCollection) metaItem;
				addOneMenuOperation(tmpMetaOperationCollection, toolBar,
						formRights);
			}
		}
	}

	/**
	 * Copies the referenced operation's settings into this one and marks it as done, so
	 * addOneOperation resolves each reference only once. An unresolved ref key throws
	 * ViewException 27 with the form key and ref key. When the method returns, the result is true.
	 */
	private boolean processOperationRefKey(MetaOperation metaOperation)
			throws Throwable {
		IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
		MetaOperation refMetaOperation = MetaUtil.getRefOperation(metaFactory,
				metaForm, metaOperation.getRefKey());
		boolean enable = true;
		if (refMetaOperation != null) {
			metaOperation.setRefKeyInited(true);
			metaOperation.copyFrom(refMetaOperation);
		} else {
			throw new ViewException(27,
					SimpleStringFormat.format(StringTable.getString(this, "",
							"RefOperationNotDefined"),
							metaForm.getKey(), metaOperation.getRefKey()));
		}
		return enable;
	}

	/**
	 * Needs defaultToolBar to be set.
	 */
	public void setOperationEnable(String key, boolean enable) throws Throwable{
		defaultToolBar.setOperationEnable(key, enable);
	}

	private List<ToolBarButton> extOptions = new ArrayList<ToolBarButton>();

	public List<ToolBarButton> getExtOptions() {
		return extOptions;
	}

	/**
	 * Despite its name, this method only adds the operation to the default toolbar if it is not
	 * already there, and only when visible is true.
	 */
	public void setOperationVisible(String key, boolean visible)
			throws Throwable {
		if (!visible) {
			return;
		}
		// 权限
		MetaOperationCollection operationCollection = this.metaForm
				.getOperationCollection();
		// key must name an entry of the form's operation collection, and defaultToolBar must be
		// set, because both are used without null checks.
		KeyPairCompositeObject item = (operationCollection
				.get(key));
		IRightsProvider operatorRights = RightsProviderFactory.getInstance()
				.newRightsProvider(veHost.getVE());

		WorkitemInfo info = (WorkitemInfo) document
				.getExpandData("WorkitemInfo");

		Long workitemID = -1L;

		if (info != null) {
			workitemID = info.getWorkitemID();
		}

		FormRights formRights = operatorRights.getFormRights(getKey(),
				document, workitemID);

		if (item.getObjectType() == 0) {
			MetaOperation metaOperation = (MetaOperation) item;
			// Checked in each branch, so an operation or menu already on the toolbar is not added
			// a second time.
			if (defaultToolBar.containsKey(key)) {
				return;
			}
			this.addOneOperation(metaOperation, defaultToolBar, formRights);
		} else {
			MetaOperationCollection optCollection = (MetaOperationCollection) item;
			if (defaultToolBar.containsKey(key)) {
				return;
			}
			this.addOneMenuOperation(optCollection, defaultToolBar, formRights);
		}
	}

	private void addOneOperation(MetaOperation metaOperation,
			ToolBar toolBar, FormRights formRights) throws Throwable {
		String refKey = metaOperation.getRefKey();
		if (refKey != null && !refKey.isEmpty()
				&& !metaOperation.isRefKeyInited()) {
			processOperationRefKey(metaOperation);
		}
		// Operations whose isManaged is true skip the rights check. Any other operation is dropped
		// when hasOptRights refuses its key.
		if(!metaOperation.isManaged()&&!hasOptRights(metaOperation.getKey())){
			return;
		}
		doAddOneOperation(metaOperation, toolBar, formRights);
	}



	private void doAddOneOperation(MetaOperation metaOperation, ToolBar toolBar,
			FormRights formRights) throws Throwable {
		
		// Visibility and enablement are evaluated once, when the button is built.
		boolean visible = EvalUtils.calcBoolean(this.parser,
				metaOperation.getVisible());
		boolean enable = EvalUtils.calcBoolean(this.parser,
				metaOperation.getEnable());

		ToolBarButton button = new ToolBarButton(visible, enable);
		button.setMetaOperation(metaOperation);
		// The caption is looked up through ViewI18NUtil with the group "Opt", the operation key
		// and the metadata caption.
		String s = ViewI18NUtil.checkString(this, "Opt",
				metaOperation.getKey(), metaOperation.getCaption());
		button.setCaption(s);

		if (toolBar != null) {
			toolBar.addItem(button);
		} else {
			extOptions.add(button);
		}

	}

	private void addOneMenuOperation(
			MetaOperationCollection metaOperationCollection, ToolBar toolBar,
			FormRights formRights) throws Throwable {
		
		// A menu whose own key lacks operation rights is dropped with all its items. The remaining
		// items are then filtered one by one in calcMenuItem.
		if(!hasOptRights(metaOperationCollection.getKey())){
			return;
		}
		doAddOneMenuOperation(metaOperationCollection, toolBar, 
				this.calcMenuItem(metaOperationCollection, formRights));
	}



	private void doAddOneMenuOperation(
			MetaOperationCollection metaOperationCollection, ToolBar toolBar,
			List<ToolBarButton> menuItemArray) throws Throwable {
		boolean visible = EvalUtils.calcBoolean(this.parser,
				metaOperationCollection.getVisible());
		boolean enable = EvalUtils.calcBoolean(this.parser,
				metaOperationCollection.getEnable());

		ToolBarButton button = null;
		// When isSelfDisable is true the result is a ToolBarDropdownButton, otherwise a
		// ToolBarSplitButton; both receive the same item list.
		if (metaOperationCollection.isSelfDisable()) {
			button = new ToolBarDropdownButton(visible, enable);
			ToolBarDropdownButton db = (ToolBarDropdownButton) button;
			db.addAllMenuItem(menuItemArray);
		} else {
			button = new ToolBarSplitButton(visible, enable);
			ToolBarSplitButton sp = (ToolBarSplitButton) button;
			sp.addAllMenuItem(menuItemArray);
		}
		button.setMetaOperationCollection(metaOperationCollection);

		if (toolBar != null) {
			toolBar.addItem(button);
		} else {
			extOptions.add(button);
		}

	}


	private List<ToolBarButton> calcMenuItem(
			MetaOperationCollection metaOperationCollection, FormRights formRights) throws Throwable{
		MetaOperation metaOperation;
		boolean visible = false;
		boolean enable = false;
		Iterator<KeyPairCompositeObject> it = metaOperationCollection
				.iterator();
		ArrayList<ToolBarButton> menuItemArray = new ArrayList<ToolBarButton>();
		while (it.hasNext()) {
			// Every entry of a menu collection is cast to MetaOperation, so each entry must be a
			// single operation.
			metaOperation = (MetaOperation) it.next();
			if(!hasOptRights(metaOperation.getKey())){
				continue;
			}
			visible = EvalUtils.calcBoolean(this.parser,
					metaOperation.getVisible());
			enable = EvalUtils.calcBoolean(this.parser,
					metaOperation.getEnable());
			// An expanding operation makes one item per entry of the evaluated source, split on
			// ';' and then at the first ','. For example, "A,First;B,Second;C" gives items tagged
			// A and B, captioned First and Second, and skips C. An entry "D,x,y" gets the caption
			// "x,y".
			if (metaOperation.isExpand()) {
				String[] v;
				String expandSource = metaOperation.getExpandSource();
				if (expandSource != null && !expandSource.isEmpty()) {
					// The expand source is evaluated each time the menu is built, and its result
					// must be a String.
					String source = (String) eval(
							0, expandSource);
					// each entry is "tag,caption"
					v = source.split(";");
					int commaPos;
					for (int i = 0, length = v.length; i < length; i++) {
						// Entries without a comma are skipped.
						commaPos = v[i].indexOf(',');
						if (commaPos < 0) {
							continue;
						}
						ToolBarButton tbCmp = new ToolBarButton(visible, enable);
						tbCmp.setMetaOperation(metaOperation);
						tbCmp.setCaption(v[i].substring(commaPos + 1));
						tbCmp.setTag(v[i].substring(0, commaPos));
						menuItemArray.add(tbCmp);
					}
				}
			} else {
				ToolBarButton tbCmp = new ToolBarButton(visible, enable);
				tbCmp.setMetaOperation(metaOperation);
				String s = ViewI18NUtil.checkString(this,
						"Opt", metaOperation.getKey(),
						metaOperation.getCaption());
				tbCmp.setCaption(s);
				menuItemArray.add(tbCmp);
			}

		}
		return menuItemArray;
	}

	public void setParameter(String key, Object value) {
		if (paras == null) {
			paras = new Paras();
		}
		paras.put(key, value);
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
	
	public Object getCallParameter(String key){
		return callParas != null ? callParas.get(key) : null;
	}

	/**
	 * Creates paras on first use, so this never answers null unless setParas stored null.
	 */
	public Paras getParas() {
		if (paras == null) {
			paras = new Paras();
		}
		return paras;
	}

	public void setParas(Paras paras) {
		this.paras = paras;
	}

	public Paras getCallParas(){
		return this.callParas;
	}
	
	public void setSysExpandValue(String key, Object value) {
		if (sysExpandValues == null) {
			sysExpandValues = new StringHashMap<Object>();
		}
		sysExpandValues.put(key, value);
	}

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
	
	public void setResult(Object result){
		this.result = result;
	}
	
	public Object getResult(){
		return this.result;
	}

	public void setDialog(IDialog dialog) {
		this.dialog = dialog;
	}

	public IDialog getDialog() {
		return this.dialog;
	}

	
	/**
	 * Answers true when the form closes at once, and false when a confirmation dialog is shown
	 * instead. Any form type other than 1 closes directly. For type 1, operationState 0 or 3 also
	 * closes directly.
	 */
	public boolean fireClose() throws Throwable {
		if(this.getMetaForm().getFormType() != 1){
			this.close();
			return true;
		}
		
		if((this.operationState == 0) || (this.operationState == 3)){
			this.close();
			return true;
		}
		
		dialog = DialogFactory.getInstance().create(this);
		dialog.setMessage("是否确定要关闭界面？");
		dialog.setType(1);
		// Only dialog event 0 closes the form. Until then the form stays open and this method has
		// already answered false.
		dialog.regEventCallback(0, new Callback<Integer,Boolean>(){
			@Override
			public Boolean call(Integer param) throws Throwable {
				Form.this.close();
				return null;
			}
		});
		dialog.setOwner(this);
		dialog.build();
		dialog.show();
		return false;
	}
	
	/**
	 * Removes the form from its parent container and then runs the "Close" callback; a failure in
	 * the callback is printed, not thrown. The state becomes STATE_DELETE either way.
	 */
	public void close(){
		if(this.parentContainer != null){
			this.parentContainer.removePane(parent, this);
		}
		IFormCallback callback = this.getEventCallback("Close");
		if(callback != null){
			try {
				callback.doTask(this, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		setFormState(Form.STATE_DELETE);
	}
	
	/**
	 * An unknown key is ignored. fireEvent is passed to the component unchanged.
	 */
	public void setValue(String key, Object value, boolean fireEvent) throws Throwable{
		IComponent component = this.findComponent(key);
		if(component != null){
			component.setValue(value, fireEvent);
		}
	}
	
	/**
	 * An unknown key is ignored. A list view or grid gets the value, and any other component type
	 * throws ViewException with code 9.
	 */
	public void setCellValue(String key, int row, int column, Object value, boolean fireEvent) throws Throwable{
		IComponent component = this.findComponent(key);
		if (component == null) {
			return;
		}
		
		int type = component.getComponentType();
		switch (type) {
			case 216: {
				IListView listView = (IListView) component;
				listView.setValueAt(row, column, value, fireEvent);
				break;
			}
			case 217: {
				IImplGrid grid = (IImplGrid) component;
				grid.setValueAt(row, column, value, fireEvent);
	
				break;
			}
			default: {
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
	}
	
	public void setCellValue(String key, int rowIndex, String cellKey, Object value, boolean fireEvent) throws Throwable{
		IComponent component = this.findComponent(key);
		if (component == null) {
			return;
		}
		
		int type = component.getComponentType();
		switch (type) {
			case 216: {
				IListView listView = (IListView) component;
				listView.setValueAt(rowIndex, cellKey, value, fireEvent);
				break;
			}
			case 217: {
				IImplGrid grid = (IImplGrid) component;
				grid.setValueAt(rowIndex, cellKey, value, fireEvent);
				break;
			}
			default: {
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
	}
	
	/**
	 * Needs init to have created viewDataMonitor.
	 */
	public void resetUIStatus(int mask) throws Throwable {
		viewDataMonitor.getUIProcess().resetUIStatus(mask);
	}
	
	public int getComponentCount(){
		return this.idLookup.getComponentCount();
	}
	
	public IComponent getComponent(int index){
		return this.idLookup.getComponent(index);
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public int getShowFlag(){
		return this.showFlag;
	}
	
	public void setCondParas(ConditionParas parameters) {
		this.condParas = parameters;
	}
	
	public ConditionParas getCondParas() {
		return this.condParas;
	}
	
	public void addExtend(String object, FormExtend extend){
		if(extendMap == null){
			extendMap = new StringHashMap<FormExtend>();
		}
		extendMap.put(object, extend);
	}
	
	public int insertRow(String key) throws Throwable {
		return this.insertRow(key, -1);
	}

	/**
	 * The one-argument overload passes -1, and the component decides what that row means. key must
	 * name a component. A type other than list view or grid throws ViewException with code 45.
	 */
	public int insertRow(String key, int row) throws Throwable {
		int controlType = -1;
		int newRowIndex = -1;
		IComponent component = this.findComponent(key);

		controlType = component.getComponentType();
		switch (controlType) {
			case 216: {
				newRowIndex = ((IListView) component).insertRow(row);
				break;
			}
			case 217: {
				newRowIndex = ((IGrid) component).insertRow(row);
				break;
			}
			default: {
				throw new ViewException(45,
						ViewException.formatMessage(this, 45, new Object[0]));
			}
		}
		return newRowIndex;
	}

	/**
	 * Unlike insertRow, a component of any other type is left untouched without an error. key must
	 * still name a component.
	 */
	public void deleteRow(String key, int row) throws Throwable {
		IComponent component = this.findComponent(key);
		int controlType = component.getComponentType();
		switch (controlType) {
			case 216: {
				((IListView) component).deleteRow(row);
				break;
			}
			case 217: {
				((IGrid) component).deleteRow(row);
				break;
			}
			default: {

			}
		}
	}
	
	public void setInitOperationState(int initOperationState) {
		this.initOperationState = initOperationState;
	}

	public int getInitOperationState() {
		return this.initOperationState;
	}
	
	/**
	 * A list view reloads, and a grid loads with true. Any other component re-reads its value from
	 * the document table named by its metadata table key, without firing events, and keeps its
	 * value when that table is not in the document.
	 */
	public void refreshControl(String controlKey) throws Throwable {
		IComponent component = this.idLookup.getComponent(controlKey);

		switch (component.getComponentType()) {
			case 216: {
				IListView listView = (IListView) component;
				listView.load();
				break;
			}
			case 217: {
				IImplGrid grid = (IImplGrid) component;
				grid.load(true);
				break;
			}
			default: {
				MetaComponent metaComponent = (MetaComponent) component
						.getMetaObject();
				String tableKey = metaComponent.getTableKey();
				DataTable table = document.get(tableKey);
				if (table != null) {
					Object value = ComponentValueUtil.getComponentValue(this,
							metaComponent, table);
					component.setValue(value, false, false);
				}
				break;
			}
		}
	}

	private String abbrCaption = null;
	
	/**
	 * Cached after the first call. The abbreviation formula is tried first, then the metadata
	 * abbreviation, then the full caption from getCaption.
	 */
	public String getAbbrCaption() {
		if(abbrCaption != null){
			return abbrCaption;
		}
		String formulaAbbrCaption = metaForm.getFormulaAbbrCaption();
		
		if(formulaAbbrCaption!= null && !formulaAbbrCaption.isEmpty()){
			try {
				abbrCaption = (String)eval(0,
						formulaAbbrCaption, null, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if(abbrCaption == null || abbrCaption.isEmpty()){
			abbrCaption = this.metaForm.getAbbrCaption();
		}
		if(abbrCaption == null || abbrCaption.isEmpty()){
			abbrCaption = this.getCaption();
		}
		return abbrCaption;
	}
	
	public void addCellLocation(String key, CellLocation cellLocation){
		this.idLookup.addCellLocation(key, cellLocation);
	}
	
	public IDLookup getLookup() {
		return idLookup;
	}
	
	public FormSite getFormSite(){
		return this.formSite;
	}

	/**
	 * Leaves the current document as it is when the form has no data source or its data source has
	 * no data object.
	 */
	public void newDocument() throws Throwable {
		MetaDataSource dataSource = this.metaForm.getDataSource();
		if(dataSource != null){
			MetaDataObject dataObject = dataSource.getDataObject();
			if(dataObject != null){
				Document document = DocumentUtil.newDocument(dataObject);
				setDocument(document);
			}
		}
	}
	
	public void setTarget(int target) {
		this.target = target;
	}
	
	public int getTarget() {
		return this.target;
	}

	public void setFormState(int formState) {
		this.formState = formState;
	}

	public int getFormState() {
		return formState;
	}
  
	public DefSize getPopWidth() {
		return this.metaForm.getMetaBody().getPopWidth(); 
	}
	
	public DefSize getPopHeight() {
		return this.metaForm.getMetaBody().getPopHeight(); 
	}
	
	/**
	 * Reloads one table by loading the form again with filter type 2 and no document info, then
	 * moves only that table into the current document; the other tables keep their in-memory rows.
	 * A key that names no table of the data object does nothing.
	 */
	public void reloadTable(String key) throws Throwable {
		MetaDataObject metaObject = document.getMetaDataObject();
		MetaTable metaTable = metaObject.getMetaTable(key);
		if(metaTable != null){
			filterMap.getTableFilterNotNull(metaTable.getKey());
			filterMap.setType(2);
			filterMap.setNeedDocInfo(false);
			
			Document doc = ServiceProxyFactory.getInstance().newProxy(veHost.getVE()).loadByForm(this, this.metaForm, this.filterMap.getOID(),this.filterMap, condParas);
			DataTable newTable = doc.get(key);
			document.remove(key);
			// The table is removed and then added under the same key. Each expand data entry of
			// the reloaded document then overwrites the entry with the same key.
			document.add(key,newTable);
			StringHashMap<Object> expandData = doc.getAllExpandData();
			Iterator<String> it=expandData.keySet().iterator();
			while(it.hasNext()){
				String dataKey = it.next();
				document.putExpandData(dataKey, expandData.get(dataKey));
			}
		}
		
	}
	
	public ImplParas getImplParas(){
		return implParas;
	}
	
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(bodyModel);
	}
	
	private String nameInParent = null;
	
	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		// Falls back to the tag name in lower case, "form", when no name was set or the name is
		// empty.
		if(this.nameInParent != null && !this.nameInParent.isEmpty()){
			return this.nameInParent;
		}
		return this.getTagName().toLowerCase();
	}
	
	private Map<String, IFormCallback> eventCallback = null ;
	
	/**
	 * Keys are lower-cased on register, lookup and removal, so "Close" and "close" name the same
	 * callback, and a new registration replaces the old one.
	 */
	public void regEventCallback(String key, IFormCallback callback){
		if(this.eventCallback == null){
			this.eventCallback = new HashMap<String, IFormCallback>();
		}
		
		this.eventCallback.put(key.toLowerCase(), callback);
	}
	
	public IFormCallback getEventCallback(String key){
		IFormCallback cb = null;
		if(this.eventCallback != null){
			cb = this.eventCallback.get(key.toLowerCase());
		}
		return cb;
	}

	public void removeEventCallback(String key){
		if(this.eventCallback != null){
			this.eventCallback.remove(key.toLowerCase());
		}
	}
	
	/**
	 * The static dependencies are built into implParas before the ViewDataMonitor is created.
	 * getUIProcess, resetUIStatus and refreshParameter need this to have run.
	 */
	public void init() throws Throwable{
		// 构建static依赖
		FormBuildUtil.buildDependency(this.veHost.getVE(), metaForm, this.implParas.getFormDependency());
		viewDataMonitor = new ViewDataMonitor(this);
	}
	
	public DefSize getTopMargin(){
		return this.metaForm.getMetaBody().getTopMargin();
	}
	
	public DefSize getBottomMargin(){
		return this.metaForm.getMetaBody().getBottomMargin();
	}
	
	public DefSize getLeftMargin(){
		return this.metaForm.getMetaBody().getLeftMargin();
	}
	
	public DefSize getRightMargin(){
		return this.metaForm.getMetaBody().getRightMargin();
	}
	
	public SyntaxTree parser(String script) throws Throwable{
		return parser.parser(script);
	}
	
	public Object eval(SyntaxTree script, ViewEvalContext context,
			IHackEvalContext<ViewEvalContext> hack) throws Throwable {
		return parser.eval(script, context, hack);
	}

	public IUIProcess getUIProcess() {
		return viewDataMonitor.getUIProcess();
	}

	public void load() throws Throwable {
		LoadOpt load = new LoadOpt(this);
		load.doOpt();
	}

	public void setError(boolean error, String errorMsg, String errSource) {
		this.error = error;
		this.errorMsg = errorMsg;
		this.errSource = errSource;
	}
	
	public boolean isError(){
		return this.error;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	public void clean() {
		
		
	}
	
	public void startTimer(){
		
	}

	public IViewEvalCallback getEvalCallback() {
		return formSite != null ? formSite.getEvalCallback() : null;
	}
	
	public FormExtend getExtend(String object) {
		FormExtend extend = null;
		if(this.extendMap != null) {
			extend = this.extendMap.get(object);
		}
		return extend;
	}

	/**
	 * Expects "filterMap", "condParas", "items" and "operationState"; the getJSONObject and
	 * getJSONArray calls throw when their key is missing. An empty condParas object leaves the
	 * current condition parameters as they are. Each item sets a component value without firing
	 * events, and only for a component whose getUnitBehavior is not null.
	 */
	public void fromJSON(JSONObject formStr) throws Throwable{
		JSONObject filterMap = formStr.getJSONObject("filterMap");
		JSONObject condParas = formStr.getJSONObject("condParas");
		this.filterMap.fromJSON(filterMap);
		if(condParas.length() != 0) {
			if(this.condParas == null) {
				this.condParas = new ConditionParas();
			}
			this.condParas.fromJSON(condParas);
		}
		
		JSONArray jsonArray = formStr.getJSONArray("items");
		JSONObject jsonObj = null;
		String key = null;
		Object value = null;
		IComponent comp = null;
		for(int i=0;i<jsonArray.length();i++) {
			jsonObj = jsonArray.getJSONObject(i);
			key = jsonObj.getString("key");
			// A JSON null becomes a Java null, so that component is cleared rather than given the
			// JSON null object.
			if(jsonObj.isNull("value")) {
				value = null;
			}else {
				value = jsonObj.get("value");
			}
			// Each item key must name a component, because the result is used without a null
			// check.
			comp = this.findComponent(key);
			if(comp.getUnitBehavior() != null) {
				// Component type 206 is cast to Dict. A multi-select dict gets a list of ItemData,
				// any other a single ItemData. A null value skips the conversion and is set as it
				// is.
				if(comp.getComponentType() == 206 && value != null) {
					Dict dict = (Dict)comp;
					if(dict.isAllowMultiSelection()) {
						List<ItemData> vals = ItemDataUtil.getItemDatas(value);
						comp.setValue(vals, false);
					}else {
						ItemData itemData = ItemDataUtil.getItemData(value);
						comp.setValue(itemData, false);
					}
				}else {
					comp.setValue(value, false);
				}
			}
		}
		
		// Applied after all items, so the item values are set under the earlier operation state.
		int state = TypeConvertor.toInteger(formStr.get("operationState"));
		this.setOperationState(state);
	}



	/**
	 * An unknown key is ignored. Only a grid, type 217, accepts the colour; any other type throws
	 * ViewException with code 9.
	 */
	public void setCellForeColor(String girdKey, int row, int column, String foreColor) {
		IComponent component = this.findComponent(girdKey);
		if (component == null) {
			return;
		}
		int type = component.getComponentType();
		switch (type) {
			case 217: {
				IImplGrid grid = (IImplGrid) component;
				grid.setCellForeColor(row, column, foreColor);
				break;
			}
			default: {
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
	}



	public void setCellBackColor(String girdKey, int row, int column, String backColor) {
		IComponent component = this.findComponent(girdKey);
		if (component == null) {
			return;
		}
		int type = component.getComponentType();
		switch (type) {
			case 217: {
				IImplGrid grid = (IImplGrid) component;
				grid.setCellBackColor(row, column, backColor);
				break;
			}
			default: {
				throw new ViewException(9,
						ViewException.formatMessage(this, 9, new Object[0]));
			}
		}
	}



	public String getLocale() {
		return veHost.getVE().getEnv().getLocale();
	}



	private boolean needCheckSingle = false;

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
	

	public boolean needCheckSingle(){
		return this.needCheckSingle;
	}


	public boolean showDocument(boolean commitValue) throws Throwable {
		return showDocument(commitValue, true);
	}
	
	/**
	 * The "ShowDocument" callback runs only when ShowData reports success, and the result is
	 * answered unchanged.
	 */
	public boolean showDocument(boolean commitValue, boolean doPostShow) throws Throwable{
		ShowData showData = new ShowData(this);
		boolean result = showData.show(commitValue);
		IFormCallback callBack = this.getEventCallback("ShowDocument");
		if(result && callBack != null){
			callBack.doTask(this, null);
		}
		return result;
	}
	
	public Object implMacro(ViewEvalContext evalContext, EvalScope scope, String name, Object macro, Object[] arguments) throws Throwable {
		return parser.implMacro(evalContext, scope, name, macro, arguments);
	}



	public void setAsyncLoad(boolean b) {
		this.asyncLoad = b;
	}
	
	private boolean asyncLoad = false;

	public boolean isAsyncLoad() {
		return false;
	}

	private String mergeOperationContainer = "";
	
	
	public void setMergeOperationContainer(String key) {
		this.mergeOperationContainer = key;
	}
	
	public String getMergeOperationContainer(){
		return this.mergeOperationContainer;
	}

	public Object reverseEval(String script, SyntaxTree syntaxTree, ViewEvalContext context,
			EvalScope scope) throws Throwable {
		return parser.getParser().eval(parser, script, syntaxTree, context, scope);
	}



	public boolean isEnableMultiLang() {
		return enableMultiLang;
	}

	public String getErrSource() {
		return this.errSource;
	}

	public boolean canResizable() {
		return false;
	}
	
	@Override
	public void addRelation(Relation relation) {
		implParas.getFormDependency().getRelationTree().addRelation(relation);
	}

	@Override
	public void refreshParameter() throws Throwable {
		this.getUIProcess().refreshParameter();
	}
	
	/**
	 * These three checks read formRights directly, so they need doOnLoad to have run.
	 */
	public boolean hasEnableRights(String fieldKey){
		return this.formRights.hasEnableRights(fieldKey);
	}
	public boolean hasVisibleRights(String fieldKey){
		return this.formRights.hasVisibleRights(fieldKey);
	}
	public boolean hasOptRights(String optKey){
		return this.formRights.hasOptRights(optKey);
	}
	
}
