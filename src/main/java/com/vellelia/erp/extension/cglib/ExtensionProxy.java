/*
 * Builds a cglib subclass of RichDocumentContext that forwards each intercepted call to the real
 * context after a per-method handler's before hook, and exposes that proxy and the document it
 * returns. Construction first creates one DataTableAccessControl per table of the form's data
 * object, then the proxy, then marks the columns of new extension fields modifiable. The same
 * tableAccessControls map is handed to every RichDocumentContextHandler created for the marked
 * calls, so columns added later through the addModifiable methods land in that shared map.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.erp.extension.cglib.handler.RichDocumentContextHandler;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

public class ExtensionProxy {

    /**
     * 源结构的上下文
     */
    private RichDocumentContext ctx;
    /**
     * 源结构的文档
     */
    private RichDocument doc;

    /**
     * 代理后的上下文
     */
    private RichDocumentContext ctxProxy;
    /**
     * 代理后的文档
     */
    private RichDocument docProxy;

    public ExtensionProxy(RichDocumentContext context) throws Throwable {
        this.ctx = context;
        this.doc = context.getRichDocument();

        this.initialize(this.doc);
    }

    public ExtensionProxy(RichDocument document) throws Throwable {
        this.doc = document;
        this.ctx = document.getContext();

        this.initialize(this.doc);
    }

    private void initialize(RichDocument document) throws Throwable {
        MetaTableCollection mtc = document.getMetaForm().getDataSource().getDataObject().getTableCollection();

        for (int i = 0; i < mtc.size(); i++) {
            MetaTable table = mtc.get(i);
            DataTableAccessControl tac = new DataTableAccessControl(table.getKey());
            tac.getModifiableRowIndexes().add(-1);
            tableAccessControls.put(table.getKey(), tac);
        }

        // The table controls must be filled before this, since getRichDocument below already runs
        // through a handler built from the map.
        this.ctxProxy = createProxyContext(this.ctx);
        // The document comes through the proxy, so it is whatever the RichDocumentContextHandler
        // after hook returned.
        this.docProxy = this.ctxProxy.getRichDocument();

        this.addNewExtFieldKeys();
    }

    /**
     * Field initializers run before the constructor body, so this map exists when initialize fills
     * it.
     */
    private Map<String, DataTableAccessControl> tableAccessControls = new HashMap<>(); // <tableKey, DataTableAccessControl>

    private RichDocumentContext createProxyContext(RichDocumentContext ctx) {
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(RichDocumentContext.class);

        enhancer.setCallback((InvocationHandler) (obj, method, args) -> {
            Object handlerMarker = RichDocumentContextMethodAccessControl.findMethodExtensionHandler(method);
            IExtensionHandler extensionHandler = null;

            if (handlerMarker instanceof IExtensionHandler) {
                extensionHandler = (IExtensionHandler) handlerMarker;
            } else if (handlerMarker == RichDocumentContextHandler.class) {
                // A new handler is made reflectively on each such call, through its constructor
                // taking a Map.
                extensionHandler = RichDocumentContextHandler.class.getConstructor(Map.class)
                        .newInstance(this.tableAccessControls);
            }
            extensionHandler.before(obj, method, args);

            Object res;
            try {
                // The call goes to the wrapped context, not to the proxy obj, so the proxy's
                // inherited state is not used.
                res = method.invoke(ctx, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the context itself
                // threw.
                throw e.getCause();
            }

            // Only the context-handler marker gets an after hook, and its return value replaces
            // the result.
            if (handlerMarker == RichDocumentContextHandler.class) {
                res = extensionHandler.after(obj, method, args, res);
            }
            return res;
        });

        // The proxy is constructed with the original context's VE, read directly from ctx rather
        // than through the proxy.
        return (RichDocumentContext) enhancer.create(new Class[]{MidVE.class}, new Object[]{ctx.getVE()});
    }

    public void addModifiableFieldKeys(String... fieldKeys) throws Throwable {
        IDLookup idLookup = IDLookup.getIDLookup(this.doc.getMetaForm());
        for (String fieldKey : fieldKeys) {
            String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
            // Fields that resolve to no table key are skipped.
            if (StringUtil.isBlankOrNull(tableKey)) {
                continue;
            }
            String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
            this.addModifiableColumnKeys(tableKey, columnKey);
        }
    }

    public void addModifiableColumnKeys(String tableKey, String... columnKeys) throws Throwable {
        for (String columnKey : columnKeys) {
            // A table missing from the form's collection gets a fresh control, without the -1 row
            // entry that initialize adds.
            DataTableAccessControl tac = this.tableAccessControls.computeIfAbsent(tableKey, k -> new DataTableAccessControl(tableKey));

            // Reads the original document, so this lookup is not intercepted.
            DataTable dt = this.doc.getDataTable(tableKey);
            DataTableMetaData meta = dt.getMetaData();

            int index = meta.findColumnIndexByKey(columnKey);
            tac.getModifiableColumnIndexes().add(index);
        }
    }

    private void addNewExtFieldKeys() throws Throwable {
        // The raw cast treats the keys of the new-extension-field map as field keys.
        for (String fieldKey : (Set<String>) (Set) IDLookup.getIDLookup(this.doc.getMetaForm()).getNewExtFields().keySet()) {
            this.addModifiableFieldKeys(fieldKey);
        }
    }

    public RichDocumentContext getRichDocumentContext() {
        return this.ctxProxy;
    }

    public RichDocument getRichDocument() {
        return this.docProxy;
    }
}
