/*
 * Binds formula evaluation to a Document: values are read from its DataTables, from scope and
 * host-heap variables, or from inline parameters, and macros are resolved from the form and then
 * the data object. Extension objects declared by the document's data object are created and
 * registered when a document is set. A child context built from a parent reuses the parent's VE
 * and database manager, and it may also reuse the parent's TransactionContainer, so saveable and
 * context containers are shared. Commit, rollback and close run through a hook provider, which
 * calls back into the base implementation.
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
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameterCollection;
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
import com.vellelia.yigo.mid.hook.ContextHookFactory;
import com.vellelia.yigo.mid.hook.IContextHookCallback;
import com.vellelia.yigo.mid.oid.IOIDAllocator;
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

import org.json.JSONObject;

public class DefaultContext extends BaseContext {

    protected Document document = null;

    protected String formKey = null;

    /**
     * A value of -1 means not set; getOID falls back to the document when this is not positive.
     */
    protected long OID = -1;

    protected MetaDataObject dataObject = null;

    /**
     * Created by the first putBPMDMDocument call; documents are stored by a long key.
     */
    private HashMap<Long, Document> BPMMigrationDataMap = null;

    /**
     * When true, getValue reads each column's original value instead of its current one.
     */
    private boolean originalValue = false;

    // 是否加载流程相关信息
    private Boolean loadWorkitemInfo;

    /**
     * Maps an alias to its extension and is created together with extendFuncMap; once it is
     * non-null, doInitExtend does nothing.
     */
    private StringHashMap<MidExtend> extendMap = null;

    /**
     * Maps each public method name to the extension that declares it; if two extensions share a
     * name, the last one registered wins.
     */
    private StringHashMap<MidExtend> extendFuncMap = null;

    private DefaultContext parentContext = null;

    private Paras paras = null;

    private ConditionParas conditionParas = null;

    /**
     * A root context gets its own container. A child built with copyTransaction false has none, so
     * getSaveableContainer and getContextContainer return null.
     */
    private TransactionContainer transactionContainer = null;

    /**
     * Searched by getValue, by column key, when no table key is given.
     */
    private IHeap hostHeap = null;

    private HashMap<String, Object> options = null;

    // 在HEAD中传递的信息
    private Map<String, Object> headInfos = null;

    /**
     * Queued by addMidAction and drained by doMidActions.
     */
    private List<IMidAction> actions = null;

    private String sysTopic = "";

    /**
     * The only loop type that getLoop handles.
     */
    private static final int Loop = 0;

    public DefaultContext(MidVE ve) {
        super(ve);
        this.transactionContainer = new TransactionContainer();
        // The dictionary cache proxy is bound to this context and stored in the VE; the child
        // constructors do not replace it, so a shared VE keeps the proxy of the root context.
        IDictCacheProxy proxy = DictCacheProxyFactory.getInstance().newProxy(this);
        this.ve.setDictCache(proxy);
    }

    public DefaultContext(DefaultContext context) throws Throwable {
        this(context, true);
    }

    /**
     * Parent and child hold the same DB manager object, so a commit or close through the child
     * acts on the connection the parent uses; getDBManager may create it on the parent at this
     * point.
     */
    public DefaultContext(DefaultContext parentContext, boolean copyTransaction) throws Throwable {
        super(parentContext.getVE());
        this.ve = parentContext.getVE();
        if (copyTransaction) {
            this.transactionContainer = parentContext.transactionContainer;
        }
        // 直接引用ParentContext里的DBManager
        this.dbManager = parentContext.getDBManager();
        this.parentContext = parentContext;
    }

    public void setDocument(Document document) {
        this.document = document;
        // Extension setup failures are printed and swallowed, so setDocument always keeps the
        // document.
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
        // An OID of 0 or -1 defers to the document, for example a document with OID 42 gives 42;
        // with no document the result is -1.
        if (this.OID > 0) {
            return this.OID;
        } else {
            if (document == null) {
                return -1;
            } else {
                return this.document.getOID();
            }
        }
    }

    public void setOID(long oid) {
        this.OID = oid;
    }

    public DefaultContext getContextByDataObjectKey(String dataObjectKey) {
        ContextContainer contextContainer = this.getContextContainer();
        // Returns null when there is no shared container or the key is blank.
        if (contextContainer == null || StringUtil.isBlankOrNull(dataObjectKey)) {
            return null;
        }
        return ((DefaultContext) contextContainer.getContext(dataObjectKey, TYPE));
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

    private IOIDAllocator getOIDAllocator() {
        return OIDAllocatorFactory.getInstance().create(this);
    }

    public Long applyNewOID() throws Throwable {
        return this.getOIDAllocator().applyNewOID();
    }

    /**
     * @return 申请的一批新OID
     */
    public Long[] applyNewOID(int count) throws Throwable {
        // The batch is issued through GrantID, not through the allocator that the single-ID
        // overload uses.
        return GrantID.applyID(this, 0, count);
    }

    public Long applyNewMigrationDeltaID() throws Throwable {
        return this.getOIDAllocator().applyNewOID(4);
    }

    /**
     * @param originalValue
     *            是否获取原始值
     */
    public void setOriginalValue(boolean originalValue) {
        this.originalValue = originalValue;
    }

    public boolean isOrignalValue() {
        return this.originalValue;
    }

    public void setLoadWorkitemInfo(Boolean loadWorkitemInfo) {
        this.loadWorkitemInfo = loadWorkitemInfo;
    }

    /**
     * 是否加载流程相关信息，未设置时为null
     */
    public Boolean isLoadWorkitemInfo() {
        return this.loadWorkitemInfo;
    }

    public void setSysTopic(String sysTopic) {
        this.sysTopic = sysTopic;
    }

    public String getSysTopic() {
        return this.sysTopic;
    }

    public Document getBPMDMDocument(long key) {
        Document document = null;
        // Returns null if nothing has ever been stored or the key is absent.
        if (this.BPMMigrationDataMap != null) {
            document = BPMMigrationDataMap.get(key);
        }
        return document;
    }

    public void putBPMDMDocument(long key, Document document) {
        if (this.BPMMigrationDataMap == null) {
            this.BPMMigrationDataMap = new HashMap<Long, Document>();
        }
        this.BPMMigrationDataMap.put(key, document);
    }

    private void addExtend(String alias, MidExtend extend) {
        if (this.extendMap == null) {
            this.extendMap = new StringHashMap<MidExtend>();
            this.extendFuncMap = new StringHashMap<MidExtend>();
        }
        // getMethods also returns inherited public methods, including those of Object such as
        // toString, so those names map to this extension too.
        Method[] methods = extend.getClass().getMethods();
        if (methods != null) {
            for (Method method : methods) {
                this.extendFuncMap.put(method.getName(), extend);
            }
        }
        this.extendMap.put(alias, extend);
    }

    public MidExtend getExtend(String alias) {
        MidExtend extend = null;
        if (this.extendMap != null) {
            extend = extendMap.get(alias);
        }
        return extend;
    }

    /**
     * 必须在设置完成document等信息后调用，内部会初始化extend的属性信息
     * 
     * @throws Throwable
     */
    public void doInitExtend() throws Throwable {
        // If no extension ends up registered, extendMap stays null and a later call scans the data
        // object again.
        if (this.extendMap == null) {
            if (this.document != null) {
                MetaDataObject dataObject = this.document.getMetaDataObject();
                if (dataObject != null) {
                    MetaExtendCollection extendCollection = dataObject.getExtendCollection();
                    if (extendCollection == null) {
                        return;
                    }
                    Iterator<MetaExtend> itor = extendCollection.iterator();
                    while (itor.hasNext()) {
                        MetaExtend metaExtend = itor.next();
                        Object instance = ReflectHelper.newInstance(ve, metaExtend.getClassName());
                        // Classes that cannot be created or are not MidExtend are skipped without
                        // error.
                        if (instance != null && instance instanceof MidExtend) {
                            MidExtend midExtend = (MidExtend) instance;
                            // Injected before registration so the extension can reach this context
                            // before it is looked up.
                            midExtend.inject(this);
                            String alias = metaExtend.getAlias();
                            // Without an alias the class name becomes the key, so evalObject can
                            // name the extension by its class name.
                            if (alias == null || alias.isEmpty()) {
                                alias = metaExtend.getClassName();
                            }
                            this.addExtend(alias, midExtend);
                        }
                    }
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

    public Paras ensureParas() {
        // Unlike getParas, which may return null, this always returns a map that is stored on the
        // context.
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
        this.ensureParas().put(key, value);
    }

    public SaveableContainer getSaveableContainer() {
        if (this.transactionContainer == null) {
            return null;
        }
        // Created inside the shared TransactionContainer, so parent and child contexts sharing it
        // get the same instance.
        if (this.transactionContainer.saveableContainer == null) {
            this.transactionContainer.saveableContainer = new SaveableContainer();
        }
        return this.transactionContainer.saveableContainer;
    }

    public ContextContainer getContextContainer() {
        if (this.transactionContainer == null) {
            return null;
        }
        if (this.transactionContainer.contextContainer == null) {
            this.transactionContainer.contextContainer = new ContextContainer();
        }
        return this.transactionContainer.contextContainer;
    }

    @Override
    public ScriptEngine ensureScriptEngine() throws Throwable {
        ScriptEngine engine = null;
        String formKey = this.getFormKey();
        MetaForm metaForm = null;
        // A script engine is built only when the form key resolves to a MetaForm; otherwise null
        // is returned.
        if (formKey != null && !formKey.isEmpty()) {
            metaForm = this.getVE().getMetaFactory().getMetaForm(formKey);
        }
        if (metaForm != null) {
            ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
            SimpleBindings bindings = new SimpleBindings();
            // Scripts see this context under the name "context".
            bindings.put("context", this);
            engine = scriptEngineManager.getEngineByName("nashorn");
            engine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);

            MetaProject metaProject = metaForm.getProject();
            String resourcePath = metaForm.getResource();
            // The form resource's extension is swapped for ".js", for example "bill/Order.xml"
            // becomes "bill/Order.js".
            int point = resourcePath.lastIndexOf('.');
            resourcePath = resourcePath.substring(0, point) + ".js";
            IMetaFactory factory = this.getVE().getMetaFactory();
            try {
                InputStream inputStream = factory.loadInputStream(metaProject.getKey(), resourcePath);
                if (inputStream != null) {
                    engine.eval(new InputStreamReader(inputStream));
                    inputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return engine;
    }

    @Override
    public void setValue(BaseContext context, EvalScope scope, String tableKey, String columnKey, Object value) throws Throwable {
        Document document = this.getDocument();
        // An unknown table key is ignored; otherwise the value is converted to the column's
        // declared data type and the document is marked modified.
        DataTable dataTable = document.get(tableKey);
        if (dataTable != null) {
            dataTable.setObject(columnKey, TypeConvertor.toDataType(dataTable.getMetaData().getColumnInfo(columnKey).getDataType(), value));
            document.setModified();
        }
    }

    @Override
    public Object getValue(BaseContext context, EvalScope scope, String tableKey, String columnKey) throws Throwable {
        Object obj = null;
        Heap heap = scope.getHeap();
        Object value = null;
        boolean load = true;
        // Read from the context argument, which may differ from this one.
        Object paras = ((DefaultContext) context).getPara("inlinePara");
        // With no table key, an inline parameter JSON takes priority: it is parsed into static
        // parameters and the formula of the first one whose field key equals columnKey is returned
        // as is.
        if (tableKey == null && paras != null) {
            JSONObject json = new JSONObject(paras.toString());
            MetaStaticParameterCollection collection = new MetaStaticParameterCollection();
            collection.fromJSON(json);
            for (int index = 0; index < collection.size(); ++index) {
                MetaStaticParameter meta = collection.get(index);
                if (columnKey.equals(meta.getFieldKey())) {
                    return meta.getFormula();
                }
            }
        }
        // 如果是取相关变量的值，就到相关变量去取
        if (tableKey != null && !tableKey.isEmpty()) {
            if (heap.containVariable(tableKey)) {
                value = heap.getVariable(tableKey);
            }
        } else {// 否则就到HostHeap里取
            // A hit in the host heap disables the document fallback below, even when the stored
            // value is not a HashMap.
            if (this.hostHeap != null && this.hostHeap.containVariable(columnKey)) {
                value = this.hostHeap.getVariable(columnKey);
                load = false;
            }
        }
        if (value != null) {
            if (value instanceof HashMap) {
                obj = ((HashMap<?, ?>) value).get(columnKey);
            }
        } else if (load) {
            Document document = this.getDocument();
            DataTable dataTable = document.get(tableKey);
            if (dataTable != null) {
                // A table that has rows but no current row is moved to the first row so the read
                // returns row data.
                if (dataTable.size() > 0 && dataTable.getPos() < 0) {
                    dataTable.setPos(0);
                }
                if (this.isOrignalValue()) {
                    obj = dataTable.getOriginalObject(columnKey);
                } else {
                    obj = dataTable.getObject(columnKey);
                }
            }
        }
        return obj;
    }

    @Override
    public Object checkMacro(BaseContext context, String macroKey) throws Throwable {
        MetaMacro metaMacro = null;
        String formKey = context.getFormKey();
        // The form's macros are searched first, using the argument context's form key; this
        // context's data object is only the fallback.
        if (formKey != null) {
            MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
            metaMacro = MacroUtils.findMacro(this.getVE().getMetaFactory(), metaForm, macroKey);
        }
        if (metaMacro == null) {
            if (this.dataObject != null) {
                metaMacro = MacroUtils.findMacro(this.getVE().getMetaFactory(), this.dataObject, macroKey);
            }
        }
        return metaMacro;
    }

    @Override
    public Object evalMacro(BaseContext context, EvalScope scope, String macroName, Object macro, Object[] args, IExecutor executor) throws Throwable {
        // With no macro or empty content, the result is true.
        Object result = true;
        MetaMacro metaMacro = (MetaMacro) macro;
        if (metaMacro != null) {
            // The macro runs in a child of the context's scope, with arguments bound by position;
            // names ["a","b"] and args [1,2] give a=1 and b=2. args must be at least as long as
            // the name list.
            EvalScope macroScope = new EvalScope(context.getScope());
            String[] argNames = metaMacro.getArgsList();
            if (argNames != null && argNames.length > 0) {
                Heap heap = macroScope.getHeap();
                int size = argNames.length;
                for (int i = 0; i < size; i++) {
                    heap.addVariable(argNames[i], args[i]);
                }
            }
            String content = metaMacro.getContent();
            if (content != null && !content.isEmpty()) {
                // Uses the cached parser, so getMidParser must already have been called.
                result = this.parser.getParser().eval(this.parser, content, context, macroScope);
            }
        }
        return result;
    }

    @Override
    public IObjectLoop getLoop(BaseContext context, String key, int type, Object obj) throws Throwable {
        IObjectLoop loop = null;
        switch (type) {
        case Loop:
            DefaultContext defaultContext = (DefaultContext) context;
            Document document = defaultContext.getDocument();
            // For Loop, obj is the key of the table to iterate; any other type returns null.
            DataTable dataTable = document.get((String) obj);
            loop = new DataTableLoop(dataTable);
            break;
        default:
        }
        return loop;
    }

    @Override
    public Object evalObject(BaseContext context, String type, String expression, Object[] args) throws Throwable {
        Object obj = null;
        // "js" is matched without regard to case; any other type is taken as an extension alias,
        // and an unknown alias gives null.
        if ("js".equalsIgnoreCase(type)) {
            obj = this.parser.evalJS(expression, args);
        } else {
            MidExtend extend = this.getExtend(type);
            if (extend != null) {
                obj = MidExtendInvoker.invoke(context, extend, type, expression, args);
            }
        }
        return obj;
    }

    @Override
    protected IFuncImplMap getFunctionImplMap() {
        // A new map merging the mid and global extension functions is built on each call; the base
        // class calls this once, when it creates its parser.
        BaseFunImplMap baseFunctionImplMap = new BaseFunImplMap();
        MidFunctionImplMap midFuncImplMap = MidFunctionImplMap.getMidInstance();
        ExtMidFuncImplMap midExtFuncImplMap = ((IMidGlobalEnv) this.ve.getGlobalEnv()).getExtMidFuncImplMap();
        baseFunctionImplMap.merge(midFuncImplMap, midExtFuncImplMap);
        return baseFunctionImplMap;
    }

    public void setConditionParas(ConditionParas conditionParas) {
        this.conditionParas = conditionParas;
    }

    public ConditionParas getConditionParas() {
        return conditionParas;
    }

    public void setHostHeap(IHeap hostHeap) {
        this.hostHeap = hostHeap;
    }

    protected IHeap getHostHeap() {
        return hostHeap;
    }

    public void putOption(String key, Object value) {
        if (this.options == null) {
            this.options = new HashMap<String, Object>();
        }
        this.options.put(key, value);
    }

    public Object getOption(String key) {
        if (this.options != null) {
            return this.options.get(key);
        }
        return null;
    }

    public Object getHeadInfo(String key) {
        if (this.headInfos != null) {
            return this.headInfos.get(key);
        }
        return null;
    }

    public Map<String, Object> getHeadInfos() {
        return headInfos;
    }

    public void setHeadInfos(Map<String, Object> headInfos) {
        this.headInfos = headInfos;
    }

    public boolean addMidAction(IMidAction action) {
        if (this.actions == null) {
            this.actions = new ArrayList<IMidAction>();
        }
        return this.actions.add(action);
    }

    public List<IMidAction> getMidActions() {
        return this.actions;
    }

    @Override
    public void doMidActions() throws Throwable {
        if (this.actions != null && !this.actions.isEmpty()) {
            Iterator<IMidAction> iterator = this.actions.iterator();
            while (iterator.hasNext()) {
                IMidAction action = iterator.next();
                // Each action is removed only after it succeeds, so if one throws, it and the
                // actions after it stay queued.
                action.doAction(this);
                iterator.remove();
            }
        }
    }

    public boolean isUpdateModify() {
        return true;
    }

    @Override
    public void commit() throws Throwable {
        // The base commit runs only if the hook provider invokes the callback.
        ContextHookFactory.getInstance().getHookProvider().doCommitProcess(this, new IContextHookCallback() {
            @Override
            public void callback() throws Throwable {
                DefaultContext.super.commit();
            }
        });
    }

    @Override
    public void close() throws Throwable {
        // The base close, which closes the DB manager and releases the VE, runs only through this
        // callback.
        ContextHookFactory.getInstance().getHookProvider().doCloseProcess(this, new IContextHookCallback() {
            @Override
            public void callback() throws Throwable {
                DefaultContext.super.close();
            }
        });
    }

    @Override
    public void rollback() throws Throwable {
        // The base rollback runs only if the hook provider invokes the callback.
        ContextHookFactory.getInstance().getHookProvider().doRollbackProcess(this, new IContextHookCallback() {
            @Override
            public void callback() throws Throwable {
                DefaultContext.super.rollback();
            }
        });
    }
}
