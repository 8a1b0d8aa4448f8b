/*
 * Applies per-field and per-table write limits to a proxied RichDocument. before inspects setValue
 * calls, routing those whose first argument is a RichDocumentContext through the ForbiddenHandler
 * caller check, and mapping field-key setValue calls to a table row and column that the table's
 * DataTableAccessControl must allow. after wraps tables returned by get or getDataTable in a proxy
 * whose calls are classified by DataTableMethodAccessControl, so writes made straight on a table
 * face the same limits.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.erp.extension.cglib.DataTableAccessControl;
import com.vellelia.erp.extension.cglib.DataTableMethodAccessControl;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

public class RichDocumentHandler implements IExtensionHandler {

    /**
     * Keyed by table key, matched against DataTable.getKey and the table keys IDLookup gives; the
     * constructor keeps the caller's map itself, not a copy.
     */
    private Map<String, DataTableAccessControl> controls = new HashMap<>();

    public RichDocumentHandler(Map<String, DataTableAccessControl> controls) {
        this.controls = controls;
    }

    @Override
    public void before(Object target, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if (methodName.equals("setValue")) {
            if (args.length > 0 && args[0] instanceof RichDocumentContext) {
                ForbiddenHandler.instance.before(target, method, args);
            }// 过滤报错

            // Only the three-argument (field key, row locator, value) forms are checked; the OID
            // form first turns the OID into a bookmark through the document.
            if (args.length == 3) {
                RichDocument document = (RichDocument) target;

                // args[0]为表格字段key， args[1]为表格单据头OID
                if (args[0] instanceof String && args[1] instanceof Long && args[2] instanceof Object) {
                    String fieldKey = (String) args[0];
                    checkModifiable(document, fieldKey, document.getBookMarkByOID(fieldKey, (Long) args[1]));
                }
                // args[0]为表格字段key， args[1]为表格行指针bookmark
                else if (args[0] instanceof String && args[1] instanceof Integer && args[2] instanceof Object) {
                    checkModifiable(document, (String) args[0], (Integer) args[1]);
                }
            }
        }
    }

    @Override
    public Object after(Object target, Method method, Object[] args, Object result) throws Throwable {
        String methodName = method.getName();
        if (methodName.equals("get") || methodName.equals("getDataTable")) {
            DataTable dataTable = (DataTable) result;
            return wrapTable(dataTable, controls.get(dataTable.getKey()));
        }
        return result;
    }

    /**
     * When called from the document proxy, document is that proxy, so its get call here passes
     * through the proxy handlers again and returns a wrapped table. Example: a field at row 3,
     * with control rows {3} and columns {-1}, passes; with rows {0} it throws " unmodifiable row
     * 3".
     */
    private void checkModifiable(RichDocument document, String fieldKey, int bookmark) throws Exception {
        IDLookup idlookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idlookup.getTableKeyByFieldKey(fieldKey);
        String colKey = idlookup.getColumnKeyByFieldKey(fieldKey);

        DataTable dataTable = document.get(tableKey);
        int colIndex = dataTable.getMetaData().findColumnIndexByKey(colKey);
        int rowIndex = dataTable.getRowIndexByBookmark(bookmark);

        DataTableAccessControl control = controls.get(tableKey);
        if (!control.getModifiableRowIndexes().contains(rowIndex) &&
                !control.getModifiableRowIndexes().contains(-1)) {
            throw new RuntimeException(" unmodifiable row " + rowIndex);
        }
        if (!control.getModifiableColumnIndexes().contains(colIndex) &&
                !control.getModifiableColumnIndexes().contains(-1)) {
            throw new RuntimeException(" unmodifiable column " + colIndex);
        }
    }

    /**
     * Each intercepted call looks up its handler; the DataTableHandler marker means a new handler
     * bound to this table's control per call. before gets the real table, so its own getBookmark
     * and getMetaData calls skip the proxy, while after, run only for DataTableHandler, can wrap
     * getMetaData results.
     */
    private Object wrapTable(final DataTable dataTable, final DataTableAccessControl control) {
        Enhancer enhancer = new Enhancer();
        enhancer.setCallback(new InvocationHandler() {
            @Override
            public Object invoke(Object target, Method method, Object[] args) throws Throwable {
                Object handler = DataTableMethodAccessControl.findMethodExtensionHandler(method);

                IExtensionHandler h = null;
                if (handler != null && handler instanceof IExtensionHandler) {
                    h = (IExtensionHandler) handler;
                } else if (handler == DataTableHandler.class) {
                    h = DataTableHandler.class.getConstructor(DataTableAccessControl.class).newInstance(control);
                }

                h.before(dataTable, method, args);
                Object result;
                try {
                    result = method.invoke(dataTable, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (handler == DataTableHandler.class) {
                    return h.after(target, method, args, result);
                }
                return result;
            }
        });
        enhancer.setSuperclass(DataTable.class);
        return enhancer.create();
    }

}
