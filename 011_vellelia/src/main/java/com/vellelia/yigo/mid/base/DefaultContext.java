/*
 * Execution context for middle-tier work on one document. It holds the current Document, form key,
 * OID and data object, and it answers the expression engine's callbacks: reading and writing table
 * fields, finding and evaluating macros, building table loops, and sending object calls either to
 * JS or to extension objects. Setting a document creates the extension objects declared on its
 * data object, and evalObject later finds them by alias. A child context built from a parent
 * shares the parent's VE and DB manager. With autoCommit it also shares the same
 * TransactionContainer, so the saveable and context containers are common to that chain.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.parser.DataTableLoop;
import com.vellelia.yes.mid.parser.MidExtendInvoker;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.saveable.SaveableContainer;
import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IHeap;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.IMidAction;
import com.vellelia.yigo.mid.extend.MidExtend;
import com.vellelia.yigo.mid.util.GrantID;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleBindings;

public class DefaultContext extends BaseContext {
	protected Document document = null;
	protected String formKey = null;	
	/**
	 * -1 means no explicit OID has been set; getOID then falls back to the document.
	 */
	protected long OID = -1;
	protected MetaDataObject dataObject = null;
	
	/**
	 * Created lazily by putBPMDMDocument; it maps an old source ID to its migration delta
	 * document.
	 */
	private HashMap<Long/* oldSourceID */, Document/* migrationDelta */> BPMMigrationDataMap = null;
	private boolean originalValue = false; // 原始数据
	private Boolean loadWorkitemInfo; // 加载工作项信息
	/**
	 * Maps an alias to its extension. It stays null until the first extension is registered, and
	 * once it is non-null doInitExtend does nothing.
	 */
	private StringHashMap<MidExtend> extendMap = null;
	/**
	 * Maps each public method name to the extension that declares it. It is filled alongside
	 * extendMap.
	 */
	private StringHashMap<MidExtend> extendFuncMap = null;
	private DefaultContext parentContext = null;
	private Paras paras = null;
	private ConditionParas conditionParas = null;
	private TransactionContainer transactionContainer = null;
	/**
	 * Read by getValue only when the table key is empty.
	 */
	private IHeap hostHeap = null;//宿主代码的Heap
	private HashMap<String, Object> options = null;
	private Map<String, Object> headInfos = null;
	private List<IMidAction> actions = null;

	public DefaultContext(MidVE ve) {
		super(ve);
		// A root context owns a fresh transaction container. The dictionary cache proxy is bound
		// to this context and set on the VE.
		this.transactionContainer = new TransactionContainer();

		IDictCacheProxy dictCacheProxy = DictCacheProxyFactory.getInstance().newProxy(this);
		this.ve.setDictCache(dictCacheProxy);
	}

	public DefaultContext(DefaultContext parentContext) throws Throwable {
		this(parentContext, true);
	}

	/**
	 * With autoCommit false, transactionContainer stays null, so getSaveableContainer and
	 * getContextContainer return null for this child.
	 */
	public DefaultContext(DefaultContext parentContext, boolean autoCommit) throws Throwable {
		super(parentContext.getVE());
		this.ve = parentContext.getVE();
		if (autoCommit) {
			this.transactionContainer = parentContext.transactionContainer;
		}
		this.dbManager = parentContext.getDBManager();
		this.parentContext = parentContext;
	}

	public void setDocument(Document document) {
		this.document = document;
		// Extension setup runs on every set, but failures are only printed, so the document is
		// kept even if setup throws. Once any extension is registered, a later document does not
		// reload extensions.
		try {
			this.doInitExtend();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public Document getDocument() {
		return this.document;
	}

	public void setDBManager(IDBManager dbManager) {
		this.dbManager = dbManager;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public String getFormKey() {
		return this.formKey;
	}

	@Override
	public long getOID() {
		// A positive explicit OID wins. For example, after setOID(0) the document's OID is used,
		// and with no document the result is -1.
		if (this.OID > 0) {
			return this.OID;
		}

		if (this.document == null)
			return -1;
		return this.document.getOID();
	}
	
    public void setOID(long OID) {
		this.OID = OID;
	}

	public long getUserID() {
		return this.ve.getEnv().getUserID();
	}

	public long getClusterid() {
		return this.ve.getEnv().getClusterid();
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public MetaDataObject getDataObject() {
		return this.dataObject;
	}

	public Long applyNewOID() throws Throwable {
		return GrantID.applyID(this, 0);
	}

	/**
	 * @category 批量申请OID
	 * @param count 申请数量
	 * @return OID
	 * @throws Throwable
	 */
	public Long[] applyNewOID(int count) throws Throwable {
		return GrantID.applyID(this, 0, count);
	}

	public Long applyNewMigrationDeltaID() throws Throwable {
		return GrantID.applyID(this, 4);
	}

	// 是否取原始值
	public void setOriginalValue(boolean var) {
		originalValue = var;
	}

	public boolean isOrignalValue() {
		return originalValue;
	}

	/**
	 * 设置是否需要加载工作项信息
	 * 
	 * @param var
	 */
	public void setLoadWorkitemInfo(Boolean var) {
		loadWorkitemInfo = var;
	}

	public Boolean isLoadWorkitemInfo() {
		return loadWorkitemInfo;
	}

	/**
	 * @category 取BPM变更数据 <br/>
	 *           return 单据的BPM业务数据的对象
	 */
	public Document getBPMDMDocument(long oldOID) {
		// A null map means nothing was ever stored, so every lookup yields null.
		if (BPMMigrationDataMap != null) {
			return BPMMigrationDataMap.get(oldOID);
		} else {
			return null;
		}
	}
	
	/**
	 * @category 放入BPM变更数据 <br/>
	 */
	public void putBPMDMDocument(long oldOID, Document migrationData) {
		if (BPMMigrationDataMap == null) {
			BPMMigrationDataMap = new HashMap<Long, Document>();
		}
		BPMMigrationDataMap.put(oldOID, migrationData);
	}

	private void addExtend(String alias, MidExtend extend) {
		if (this.extendMap == null) {
			this.extendMap = new StringHashMap<MidExtend>();
			this.extendFuncMap = new StringHashMap<MidExtend>();
		}

		// getMethods includes inherited public methods. Every such name, including ones like
		// toString, maps to this extension, and a later extension with the same method name
		// replaces the earlier entry.
		Method[] mts = extend.getClass().getMethods();
		if (mts != null) {
			for (Method m : mts) {
				this.extendFuncMap.put(m.getName(), extend);
			}
		}

		// A duplicate alias replaces the earlier extension.
		this.extendMap.put(alias, extend);
	}

	public MidExtend getExtend(String alias) {
		MidExtend result = null;

		if (this.extendMap != null) {
			result = this.extendMap.get(alias);
		}

		return result;
	}

	/**
	 * This does nothing if extensions are already registered, if there is no document, or if the
	 * document has no data object. If no declared class yields a MidExtend, extendMap stays null
	 * and a later call tries again.
	 */
	public void doInitExtend() throws Throwable {
		if (this.extendMap != null) {
			return;
		}

		if (this.document == null) {
			return;
		}

		MetaDataObject dobj = this.document.getMetaDataObject();
		if (dobj == null) {
			return;
		}

		MetaExtendCollection col = dobj.getExtendCollection();
		if (col != null) {
			for (Iterator<MetaExtend> i = col.iterator(); i.hasNext();) {
				MetaExtend meta = i.next();

				// Objects that are null or not MidExtend are skipped silently.
				Object obj = ReflectHelper.newInstance(this.ve, meta.getClassName());

				if (obj != null && obj instanceof MidExtend) {
					MidExtend value = (MidExtend) obj;

					// The context is injected before registration, so a registered extension
					// always has its context.
					value.inject(this);

					String name = meta.getAlias();
					if (name == null || name.isEmpty()) {
						// With no alias, the full class name becomes the lookup key for
						// evalObject.
						name = meta.getClassName();
					}

					this.addExtend(name, value);
				}
			}
		}
	}

	public DefaultContext getParentContext() {
		return this.parentContext;
	}

	public void setParentContext(DefaultContext parentContext) {
		this.parentContext = parentContext;
	}

	/**
	 * Unlike getParas, this never returns null; it creates the Paras on first use.
	 */
	public Paras ensureParas() {
		if (this.paras == null) {
			this.paras = new Paras();
		}

		return this.paras;
	}

	public Paras getParas() {
		return this.paras;
	}

	public void setParas(Paras paras) {
		this.paras = paras;
	}

	public Object getPara(String key) {
		if (this.paras != null) {
			return this.paras.get(key);
		}

		return null;
	}

	public void setPara(String key, Object value) {
		Paras paras = this.ensureParas();
		paras.put(key, value);
	}

	/**
	 * Every context sharing this transaction container sees the same SaveableContainer, which is
	 * created on first request.
	 */
	public SaveableContainer getSaveableContainer() {
		if (transactionContainer == null) {
			return null;
		}
		TransactionContainer caches = this.transactionContainer;
		if (caches.saveableContainer == null) {
			caches.saveableContainer = new SaveableContainer();
		}
		return caches.saveableContainer;
	}

	public ContextContainer getContextContainer() {
		if (transactionContainer == null) {
			return null;
		}
		TransactionContainer caches = this.transactionContainer;
		if (caches.contextContainer == null) {
			caches.contextContainer = new ContextContainer();
		}
		return caches.contextContainer;
	}

	@Override
	public ScriptEngine ensureScriptEngine() throws Throwable {
		ScriptEngine engine = null;

		MetaForm form = null;
		String formKey = this.getFormKey();
		// Without a form key or a form, no engine is built and null is returned.
		if (formKey != null && !formKey.isEmpty()) {
			form = (MetaForm) this.getVE().getMetaFactory().getMetaForm(formKey);
		}

		if (form != null) {
			// A new engine is built on each call, with this context bound as "context" in engine
			// scope.
			ScriptEngineManager manager = new ScriptEngineManager();

			SimpleBindings bindings = new SimpleBindings();
			bindings.put("context", this);

			engine = manager.getEngineByName("nashorn");
			engine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);

			MetaProject project = (MetaProject) form.getProject();

			String metaFullFileName = form.getResource();
			// The script sits beside the form resource with its extension replaced. For example,
			// "a/b/Form.xml" loads "a/b/Form.js" from the form's project.
			int index = metaFullFileName.lastIndexOf('.');
			String metaFilnName = metaFullFileName.substring(0, index);
			String strPath = metaFilnName + ".js";

			IMetaFactory factory = this.getVE().getMetaFactory();
			try {
				InputStream fis = factory.loadInputStream(project.getKey(), strPath);
				if (fis != null) {
					InputStreamReader reader = new InputStreamReader(fis);
					engine.eval(reader);
					fis.close();
				}
			}
			catch (Throwable e) {
				// Load or eval failures are only printed; the engine is still returned without the
				// script.
				e.printStackTrace();
			}
		}

		return engine;
	}

	@Override
	public void setValue(BaseContext ctx, EvalScope scope, String tableKey, String itemKey, Object value) throws Throwable {
		Document doc = this.getDocument();
		String thekey = tableKey;
		DataTable table = doc.get(thekey);

		if (table != null) {
			String ikey = itemKey;
			// The value is converted to the column's data type before storing. For example, a
			// string given for a numeric column is converted first. A table key not in the
			// document is ignored.
			int type = table.getMetaData().getColumnInfo(ikey).getDataType();
			value = TypeConvertor.toDataType(type, value);

			table.setObject(ikey, value);
			// Marks the document modified only when a write happened.
			doc.setModified();
		}
	}

	@Override
	public Object getValue(BaseContext ctx, EvalScope scope, String tableKey, String itemKey) throws Throwable {
		Object result = null;
		Heap heap = (Heap) scope.getHeap();
		Object variable = null;
		boolean isDocument = true;

		// A non-empty table key looks up a heap variable; otherwise the host heap is consulted by
		// item key first and, on a hit, the document is not read.
		if (tableKey != null && !tableKey.isEmpty()) {
			if (heap.containVariable(tableKey)) {
				variable = heap.getVariable(tableKey);
			}
		} else {
			if(hostHeap != null && hostHeap.containVariable(itemKey)){
				result = hostHeap.getVariable(itemKey);
				isDocument = false;
			}			
		}

		// A heap variable found under the table key is used only if it is a HashMap. Any other
		// type yields null, and the document is not read.
		if (variable != null) {
			if (variable instanceof HashMap) {
				HashMap<String, Object> map = (HashMap<String, Object>) variable;
				result = map.get(itemKey);
			}
		} else {
			// The document is read when a table key had no heap variable, or when an empty table
			// key missed the host heap.
			if(isDocument) {
				Document doc = this.getDocument();
				DataTable table = doc.get(tableKey);
				
				if (table != null) {
					// A table that has rows but no position is moved to row 0, so reads return the
					// first row. The moved position persists for later callers.
					if (table.size() > 0 && table.getPos() < 0) {
						table.setPos(0);
					}
					// setOriginalValue(true) makes every read return the value as originally
					// loaded, not the edited one.
					if (this.isOrignalValue()) {
						result = table.getOriginalObject(itemKey);
					} else {
						result = table.getObject(itemKey);
					}
				}
			}
		}

		return result;
	}

	@Override
	public Object checkMacro(BaseContext ctx, String macroName) throws Throwable {
		Object result = null;

		MetaMacro macro = null;

		// Macros are looked up first on ctx's form, then on this context's data object. The result
		// is the MetaMacro, or null if neither defines it.
		String formKey = ctx.getFormKey();
		if (formKey != null) {
			MetaForm form = (MetaForm) ctx.getVE().getMetaFactory().getMetaForm(formKey);

			macro = MacroUtils.findMacro(this.getVE().getMetaFactory(), form, macroName);
		}

		if (macro == null && this.dataObject != null) {
			macro = MacroUtils.findMacro(this.getVE().getMetaFactory(), this.dataObject, macroName);
		}

		result = macro;

		return result;
	}

	@Override
	public Object evalMacro(BaseContext ctx, EvalScope scope, String macroName, Object macroObject, Object[] params, IExecutor parser) throws Throwable {
		MetaMacro macro = (MetaMacro) macroObject;
		if (macro != null) {
			// Arguments live in a new scope that is a child of ctx's scope, so macro parameters do
			// not leak into the caller.
			EvalScope newScope = new EvalScope(ctx.getScope());

			String[] argList = macro.getArgsList();
			if (argList != null && argList.length > 0) {
				Heap heap = (Heap) newScope.getHeap();
				for (int i = 0, size = argList.length; i < size; i++) {
					// Binding is by position. For argList [a, b] and params [1, 2], a=1 and b=2.
					// params must hold at least as many entries as argList.
					heap.addVariable(argList[i], params[i]);
				}
			}

			String macroStr = macro.getContent();
			if (macroStr != null && !macroStr.isEmpty()) {
				return this.parser.getParser().eval(this.parser, macroStr, ctx, newScope);
			}
		}

		// A null macro or empty content evaluates to TRUE.
		return Boolean.TRUE;
	}

	/**
	 * Loop type value that iterates a document table.
	 */
	private final static int Loop = 0;

	@Override
	public IObjectLoop getLoop(BaseContext ctx, String conditionExpr, int loopType, Object loopObject) throws Throwable {
		IObjectLoop loop = null;

		switch (loopType) {
		case Loop: {
			DefaultContext defCtx = (DefaultContext) ctx;
			Document doc = defCtx.getDocument();
			// loopObject is the table key in ctx's document. Other loop types return null.
			DataTable table = doc.get((String) loopObject);
			loop = new DataTableLoop(table);
			break;
		}
		default:
			break;
		}

		return loop;
	}

	@Override
	public Object evalObject(BaseContext ctx, String key, String methodKey, Object[] params) throws Throwable {
		Object result = null;

		// "js" is matched case-insensitively. Any other key is taken as an extension alias, and an
		// unknown alias returns null.
		if ("js".equalsIgnoreCase(key)) {
			result = this.parser.evalJS(methodKey, params);
		} else {
			MidExtend extend = this.getExtend(key);
			if (extend != null) {
				result = MidExtendInvoker.invoke(ctx, extend, key, methodKey, params);
			}
		}

		return result;
	}
	
	@Override
	protected IFuncImplMap getFunctionImplMap() {
		// A fresh map is built on each call, merging the mid built-in functions with the global
		// environment's extension functions.
		BaseFunImplMap result = new BaseFunImplMap();
		BaseFunImplMap extFunImplMap = MidFunctionImplMap.getMidInstance();
		ExtMidFuncImplMap extMidFuncImplMap = ((IMidGlobalEnv)ve.getGlobalEnv()).getExtMidFuncImplMap();
		result.merge(extFunImplMap,extMidFuncImplMap);
		return result;
	}
	
	public void setConditionParas(ConditionParas conditionParas) {
		this.conditionParas = conditionParas;
	}

	public ConditionParas getConditionParas() {
		return conditionParas;
	}

	/**
	 * 设置宿主的Heap
	 */
	public void setHostHeap(IHeap hostHeap) {
		this.hostHeap = hostHeap;
	}
	/**
	 * The options map is created on first put; getOption returns null until then.
	 */
	public void putOption(String key, Object object) {
		if (options == null) {
			options = new HashMap<String, Object>();
		}
		options.put(key, object);
	}
	
	/**
	 * 用来读取options里面的内容
	 */
	public Object getOption(String key) {
		if(options != null) {
			return options.get(key);
		}
		return null;
	}
	
	public Object getHeadInfo(String key) {
		if(headInfos != null) {
			 return headInfos.get(key);
		 }
		 return null;
	}
		
	public Map<String, Object> getHeadInfos() {
		return headInfos;
	}
	public void setHeadInfos(Map<String, Object> headInfos) {
		// The map is stored as given, not copied.
		this.headInfos = headInfos;
	}
	 
	public boolean addMidAction(IMidAction action) {
		if (actions == null)
			actions = new ArrayList<IMidAction>();
		return actions.add(action);		
	}
	
	public List<IMidAction> getMidActions(){
		return actions;
	}
	
	@Override
	public void doMidActions() throws Throwable {
		// Actions run in insertion order, and each is removed after it succeeds. An exception
		// stops the loop, leaving the failing action and the rest queued.
		if (actions != null && !actions.isEmpty()) {
			Iterator<IMidAction> it = actions.iterator();
			while (it.hasNext()) {
				IMidAction action = it.next();
				action.doAction(this);
				it.remove();
			}
		}
	}

	public boolean isUpdateModify(){
		// Always true for this class.
		return true;
	}
}
