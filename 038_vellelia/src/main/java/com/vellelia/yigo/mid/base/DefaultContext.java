/*
 * Concrete evaluation context that ties the expression parser to one Document and its data object.
 * Values come from scope variables, a host heap or the document's tables, and macros come from the
 * data object's metadata. Object calls go either to a Nashorn script for the form or to MidExtend
 * instances that are built from the data object's extension list when a document is set.
 * Transaction-wide state, the saveable and context containers, lives in a TransactionContainer
 * that child contexts can share with their parent. Parameters, options, header infos and a queue
 * of mid actions stay per context.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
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
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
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
import com.vellelia.yigo.mid.oid.IOIDAllocator;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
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

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleBindings;

public class DefaultContext extends BaseContext {


	protected Document document = null;

	protected String formKey = null;

	/**
	 * Only a positive value here overrides the document's OID; -1 means unset.
	 */
	protected long OID = -1L;

	protected MetaDataObject dataObject = null;
	
	//在此增加BPM_MigrationData的迁移
	private HashMap<Long,Document> BPMMigrationDataMap = null;	
	
	/**
	 * When true, getValue reads each column's original value instead of its current one.
	 */
	private boolean originalValue = false;
	
	/**
	 * Null means the flag was never set, distinct from an explicit false.
	 */
	private Boolean loadWorkitemInfo;

	/**
	 * Maps an extension's alias, or its class name when there is no alias, to the extension.
	 */
	private StringHashMap<MidExtend> extendMap = null;

	/**
	 * Maps every public method name of each extension to that extension. When two extensions share
	 * a name, the one registered later wins.
	 */
	private StringHashMap<MidExtend> extendFuncMap = null;
	
	//事务上的Context属性放在 transactionContainer, 其他 Context 属性保持在此
	private DefaultContext parentContext = null;
	
	private Paras paras = null;
	
	private ConditionParas conditionParas = null; 
	
	private TransactionContainer transactionContainer = null;
	
	/**
	 * Read by getValue only when no object key is given.
	 */
	private IHeap hostHeap = null;
	
	private HashMap<String,Object> options = null;
	
	private Map<String, Object> headInfos = null;
	
	private List<IMidAction> actions = null;
	
	private String sysTopic = "";
	
	/**
	 * Starts a new transaction container and points the VE's dictionary cache at a new proxy bound
	 * to this context.
	 */
	public DefaultContext(MidVE ve) {
		super(ve);
		this.transactionContainer = TransactionContainer.newContainer();
		IDictCacheProxy proxy = DictCacheProxyFactory.getInstance().newProxy(this);
		this.ve.setDictCache(proxy);
	}

	public DefaultContext(DefaultContext context) throws Throwable{
		this(context,true);
	}
	
	/**
	 * The child shares the parent's VE and database manager, which getDBManager may create on the
	 * parent first. With bCreate false the transaction container stays null, so
	 * getSaveableContainer and getContextContainer return null.
	 */
	public DefaultContext(DefaultContext context, boolean bCreate) throws Throwable {
		super(context.getVE());
		this.ve = context.getVE();
		if (bCreate) {
			this.transactionContainer = context.transactionContainer;
		}
		this.dbManager = context.getDBManager();
		this.parentContext = context;
	}

	/**
	 * Extension errors are printed and swallowed, so the document stays set anyway. Extensions
	 * load only while extendMap is null, so a second document does not reload them once any were
	 * registered.
	 */
	public void setDocument(Document document) {
		this.document = document;
		try {
			this.doInitExtend();
		} catch (Throwable e) {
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
		// For example, after setOID(0) this falls through to the document's OID, and it returns -1
		// when there is no document either.
		if (this.OID > 0L) {
			return this.OID;
		}

		return this.document == null ? -1L : this.document.getOID();
	}

	public void setOID(long OID) {
		this.OID = OID;
	}


	public DefaultContext getContextByDataObjectKey(String objectKey) {
		ContextContainer contextContainer = this.getContextContainer();
		if (contextContainer == null || StringUtil.isBlankOrNull(objectKey))
			return null;

		// The lookup uses TYPE as the context type within the shared container.
		return (DefaultContext) contextContainer.getContext(objectKey,TYPE);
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
		return dataObject;
	}

	private IOIDAllocator getOIDAllocator() {
		// A new allocator is created on every call rather than cached.
		IOIDAllocator oidAllocator = OIDAllocatorFactory.getInstance().create(this);
		return oidAllocator;
	}

	public Long applyNewOID() throws Throwable {
		return getOIDAllocator().applyNewOID();
	}
	
	public Long applyNewMigrationDeltaID() throws Throwable {
		return getOIDAllocator().applyNewOID(4);
	}

	public void setOriginalValue(boolean originalValue) {
		this.originalValue = originalValue;
	}

	public boolean isOrignalValue() {
		return this.originalValue;
	}
	
	public void setLoadWorkitemInfo(Boolean loadWorkitemInfo) {
		this.loadWorkitemInfo = loadWorkitemInfo;
	}
	
	public Boolean isLoadWorkitemInfo() {
		return this.loadWorkitemInfo;
	}
	public void setSysTopic(String sysTopic) {
		this.sysTopic = sysTopic;
	}
	
	public String getSysTopic() {
		return this.sysTopic;
	}
	
	public Document getBPMDMDocument(long instanceID){
		if (BPMMigrationDataMap!=null)
			return BPMMigrationDataMap.get(instanceID);
		return null;
	}
	
	public void putBPMDMDocument(long instanceID,Document doc){
		// The map is created on the first put, so the getter returns null until then.
		if (this.BPMMigrationDataMap==null)
			this.BPMMigrationDataMap = new HashMap<Long,Document>();
		this.BPMMigrationDataMap.put(instanceID, doc);
	}
	
	private void addExtend(String object, MidExtend extend) {
		if (extendMap == null) {
			extendMap = new StringHashMap<>();
			extendFuncMap = new StringHashMap<>();
		}

		// getMethods includes inherited public methods, such as those from Object, so their names
		// are registered too.
		Method methods[] = extend.getClass().getMethods();
		if (methods != null) {
			Method method = null;
			int length = methods.length;
			for (int i = 0; i < length; i++) {
				method = methods[i];
				this.extendFuncMap.put(method.getName(), extend);
			}
		}
		
		extendMap.put(object, extend);
	}

	public MidExtend getExtend(String object) {
		MidExtend extend = null;
		
		if (this.extendMap != null) {
			extend = (MidExtend) this.extendMap.get(object);
		}
		
		return extend;
	}
	
	public void doInitExtend() throws Throwable{
		// Runs only while no extension is registered and a document exists. If the data object
		// lists no extensions, or none of them is a MidExtend, extendMap stays null and a later
		// call retries.
		if (this.extendMap == null && this.document != null) {
			MetaDataObject metaDataObject = this.document.getMetaDataObject();
			if (metaDataObject != null) {
				MetaExtendCollection extendCollection = metaDataObject.getExtendCollection();
				if (extendCollection == null) {
					return;
				}

				Iterator<MetaExtend> itExtend = extendCollection.iterator();
				MetaExtend metaExtend = null;
				while(itExtend.hasNext()) {
					metaExtend = itExtend.next();
					// Classes that do not produce a MidExtend are skipped silently.
					Object extendObject = ReflectHelper.newInstance(this.ve, metaExtend.getClassName());
					if (extendObject != null && extendObject instanceof MidExtend) {
						MidExtend extend = (MidExtend) extendObject;
						// Each extension gets this context before it is registered.
						extend.inject(this);
						String key = metaExtend.getAlias();
						if (key == null || key.isEmpty()) {
							key = metaExtend.getClassName();
						}
						addExtend(key,extend);
					}
				}
			}
		}
		
	}

	public DefaultContext getParentContext() {
		return parentContext;
	}

	public void setParentContext(DefaultContext parentContext) {
		this.parentContext = parentContext;
	}
	
	/**
	 * Unlike getParas, which may return null, this creates an empty Paras on first use.
	 */
	public Paras ensureParas() {
		if (this.paras == null) {
			this.paras = new Paras();
		}
		
		return this.paras; 
	}

	public Paras getParas() {
		return paras;
	}

	public void setParas(Paras paras) {
		this.paras = paras;
	}
	
	public Object getPara(String key) {
		return this.paras != null ? this.paras.get(key) : null;
	}
	
	public void setPara(String key,Object value) {
		this.ensureParas().put(key, value);
	}

	public SaveableContainer getSaveableContainer() {
		return this.transactionContainer == null ? null : this.transactionContainer.getSaveableContainer();
	}

	public ContextContainer getContextContainer() {
		return this.transactionContainer == null ? null : this.transactionContainer.getContextContainer();
	}
	
	/**
	 * Returns null unless the form key resolves to a MetaForm. Otherwise it creates a new engine
	 * on every call with this context bound as "context".
	 */
	@Override
	public ScriptEngine ensureScriptEngine() throws Throwable{
		ScriptEngine engine = null;
		MetaForm metaForm = null; 
		String formKey = this.getFormKey();
		if (formKey != null && !formKey.isEmpty()) {
			metaForm = this.getVE().getMetaFactory().getMetaForm(formKey);
		}
		
		if (metaForm != null) {
			ScriptEngineManager manager = new ScriptEngineManager();
	        Bindings bindings = new SimpleBindings();
	        bindings.put("context", this);
			engine=manager.getEngineByName("nashorn");
			engine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
			
			MetaProject metaProject = (MetaProject) metaForm.getProject();
			String resource = metaForm.getResource();
			int index = resource.lastIndexOf('.');
			// The script path keeps the form resource's name and swaps its extension, for example
			// "Sales/Order.xml" becomes "Sales/Order.js".
			String jsResource = resource.substring(0,index) + ".js";
			IMetaFactory metaFactory = this.getVE().getMetaFactory();
			InputStream in = null;
			try {
				in = metaFactory.loadInputStream(metaProject.getKey(), jsResource);
				if (in != null) {
					engine.eval(new InputStreamReader(in));
					in.close();	
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		
		return engine;
	}
	
	@Override
	public void setValue(BaseContext evalContext, EvalScope scope, String object, String id, Object value) throws Throwable {
		Document document = this.getDocument();
		String tableKey = object;
		String columnKey = id;
		DataTable dataTable = document.get(tableKey);
		if (dataTable != null) {
			ColumnInfo columnInfo = dataTable.getMetaData().getColumnInfo(columnKey);
			value = TypeConvertor.toDataType(columnInfo.getDataType(), value);
			dataTable.setObject(columnKey,value);
			document.setModified();			
		}
	}
	
	@Override
	public Object getValue(BaseContext evalContext, EvalScope scope, String object, String id) throws Throwable {
		Object result = null;
		Heap heap = scope.getHeap();
		Object var = null;
		boolean isDoc = true;
		if(object != null && !object.isEmpty()) {
			if(heap.containVariable(object)) {
				var = heap.getVariable(object);		
			}
		}else {
			if(hostHeap != null && hostHeap.containVariable(id)) {
				result = hostHeap.getVariable(id);		
				isDoc = false;
			}
		}
				
		if(var!=null) {
			if(var instanceof HashMap<?,?>) {
				HashMap<?,?> map = (HashMap<?, ?>) var;
				result = map.get(id);
			}	
		}else {
			if(isDoc) {
				Document document = this.getDocument();
				String tableKey = object;
				String columnKey = id;
				DataTable dataTable = document.get(tableKey);
				if (dataTable != null) {
					// A table with rows but no position is moved to its first row, which changes
					// the table's position as a side effect of reading.
					if (dataTable.size() > 0 && dataTable.getPos()<0) {
						dataTable.setPos(0);
					}
					if(this.isOrignalValue()) {
						result = dataTable.getOriginalObject(columnKey);						
					}
					else {
						result = dataTable.getObject(columnKey);
					}				
				}						
			}
		}
		return result;
	}

	@Override
	public Object checkMacro(BaseContext evalContext, String name) throws Throwable {
		MetaMacro metaMacro = null; 
		if (this.dataObject != null) {
			metaMacro = MacroUtils.findMacro(this.getVE().getMetaFactory(), this.dataObject, name);
		}
		
		return metaMacro;
	}

	@Override
	public Object evalMacro(BaseContext evalContext, EvalScope scope, String name, Object macro, Object[] arguments, IExecutor executor) throws Throwable {
		MetaMacro metaMacro = (MetaMacro)macro;
		if (metaMacro != null) {
			SyntaxTree syntaxTree = new SyntaxTree();
			// The macro runs in a child scope of the evaluating context's scope, so argument names
			// do not leak into the caller.
			EvalScope newScope = new EvalScope(evalContext.getScope());
			String[] args = metaMacro.getArgsList();
			if (args != null && args.length > 0) {
				Heap heap = newScope.getHeap();
				int length = args.length;
				// Arguments bind to the declared names by position, so arguments must hold at
				// least as many entries as args.
				for(int i=0;i<length;i++) {
					heap.addVariable(args[i], arguments[i]);
				}
			}
			String content = metaMacro.getContent();
			if (content != null && !content.isEmpty()) {
				// Relies on this.parser, which getMidParser sets, so getMidParser must have run
				// first.
				return this.parser.getParser().eval(parser, content, syntaxTree, evalContext, null, newScope);
			}
		}
		
		// A null macro or empty content evaluates to true.
		return true;
	}

	/**
	 * The only loop kind handled. Any other value makes getLoop return null.
	 */
	private static final int Loop = 0;    
	@Override
	public IObjectLoop getLoop(BaseContext evalContext, String name, int loop, Object object) throws Throwable {
		IObjectLoop objectLoop = null;
		
		switch(loop) {
		case Loop: {
			// The table is taken from the evaluating context's document, not necessarily from this
			// context's.
			DefaultContext defaultContext = (DefaultContext)evalContext;
			Document doc = defaultContext.getDocument();
			DataTable table = doc.get((String)object); 
			objectLoop = new DataTableLoop(table); 
			break;
		}
		}
		return objectLoop;
	}
	
	@Override
	public Object evalObject(BaseContext context, String object, String name, Object[] arguments) throws Throwable {
		Object result = null;
		// "js", in any case, goes to the parser's script call. Other names go to the extension
		// registered under that alias, and an unknown name yields null.
		if ("js".equalsIgnoreCase(object)) {
			result = this.parser.evalJS(name,arguments);
		}else {
			MidExtend extend = this.getExtend(object);
			if (extend != null) {
				result = MidExtendInvoker.invoke(context,extend,object,name,arguments);
			}
		}
		
		return result;
	}
	
	@Override protected IFuncImplMap getFunctionImplMap() {
		// Builds a new map that merges the built-in mid functions with the extra ones from the
		// global environment.
		BaseFunImplMap functionMap = new BaseFunImplMap();
		BaseFunImplMap midFuncs = MidFunctionImplMap.getMidInstance();
		IMidGlobalEnv env = (IMidGlobalEnv) ve.getGlobalEnv(); 
		BaseFunImplMap extMidFuncs = null;
		extMidFuncs = env.getExtMidFuncImplMap();				
		functionMap.merge(midFuncs,extMidFuncs);	
		return functionMap;
	}

	public void setConditionParas(ConditionParas conditionParas) {
		this.conditionParas = conditionParas;
	}

	public ConditionParas getConditionParas() {
		return conditionParas;
	}

	public void setHostHeap(IHeap heap) {
		this.hostHeap = heap;
	}
	
	public void putOption(String key,Object value) {
		if (this.options == null) {
			this.options = new HashMap<>();
		}
		this.options.put(key, value);
	}
	
	public Object getOption(String key) {
		return this.options != null ? this.options.get(key) : null;
	}
	
	public Object getHeadInfo(String head) {
		return this.headInfos != null ? this.headInfos.get(head) : null;
	}

	public Map<String, Object> getHeadInfos() {
		return headInfos;
	}

	public void setHeadInfos(Map<String, Object> headInfo) {
		this.headInfos = headInfo;
	}
	
	public boolean addMidAction(IMidAction midAction) {
		if (this.actions == null)
			this.actions = new ArrayList<>();
		
		return this.actions.add(midAction);
	}
	
	public List<IMidAction> getMidActions() {
		return this.actions;
	}
	
	@Override
	public void doMidActions() throws Throwable{
		if (this.actions != null && !this.actions.isEmpty()) {
			Iterator<IMidAction> it = this.actions.iterator();
			IMidAction action = null;
			while(it.hasNext()) {
				action = it.next();
				action.doAction(this);
				it.remove();					
			}
		}
	}
}
