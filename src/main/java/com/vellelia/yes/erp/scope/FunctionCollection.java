/*
 * Gathers function definitions from forms into a static queue shared by all threads, but only when
 * the COLLECTION_FUNCTION switch is on. Each definition is tagged with the calling thread's event
 * from EventContext. A later writeToDB pass inserts the queued definitions into auth_function_em
 * inside a database context. Because the queue is concurrent, definitions can still be offered
 * while a write pass iterates it.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.common.auth.def.Event;
import com.vellelia.erp.common.auth.def.EventType;
import com.vellelia.erp.common.auth.def.FunctionDef;
import com.vellelia.erp.common.auth.def.FunctionType;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FunctionCollection {
    /**
     * Entries stay queued until a writeToDB pass reaches them, whether or not that pass inserts a
     * row.
     */
    public static Queue<FunctionDef> functions = new ConcurrentLinkedQueue<>();

    private static boolean addFunction(FunctionDef functionDef) {
        return functions.offer(functionDef);
    }

    public static void collection(MetaForm form, String name, String params, FunctionType type) {

        if (!isCollectionEnabled()) {
            return;
        }
        FunctionDef functionDef = new FunctionDef(form.getKey(), form.getCaption(), name, params, type);
        // When no event was set on this thread this stores null, which later routes the definition
        // to the shorter insert without event columns.
        functionDef.setEvent(EventContext.getCurrentEvent());
        addFunction(functionDef);
    }

    public static void writeToDB() {

        if (!isCollectionEnabled()) {
            return;
        }

        SessionUtils.processWithContext(null, context -> {
            IDBManager dm = context.getDBManager();
            String sqlOfOperation = "INSERT INTO auth_function_em (form_key, form_name,name, params, type, type_key, type_caption, " +
                    "function_type, create_time, update_time) VALUES (?,?,?,?,?,?,?,?,?,?)";

            // Identity rather than equals, so removal afterwards touches only the exact objects
            // visited here, even if another definition compares equal to one of them.
            Set<FunctionDef> written = Collections.newSetFromMap(new IdentityHashMap<>());
            for (FunctionDef def : functions) {
                written.add(def);
                Event event = def.getEvent();

                // Definitions whose event has a type other than OPERATION insert nothing, yet they
                // were already added to written and so are dropped from the queue.
                if (event != null) {
                    EventType type = event.getType();
                    if (type.equals(EventType.OPERATION)) {
                        // For OPERATION events the source is cast to MetaOperation, whose key and
                        // caption fill type_key and type_caption.
                        MetaOperation operation = (MetaOperation) event.getSource();
                        // create_time and update_time both receive the current time, since each
                        // new Date is taken when the row is written.
                        dm.execPrepareUpdate(sqlOfOperation, def.getFormKey(), def.getFormCaption(), def.getName(), def.getParams(), type.name(), operation.getKey(), operation.getCaption(),
                                def.getFunctionType().getCode(), new Date(), new Date());
                    }
                } else {
                    dm.execPrepareUpdate("INSERT INTO auth_function_em (form_key, form_name,name, params, function_type, " +
                                    "create_time, update_time) VALUES (?,?,?,?,?,?,?)",
                            def.getFormKey(), def.getFormCaption(), def.getName(), def.getParams(), def.getFunctionType().getCode(), new Date(), new Date());
                }
            }
            // Only entries handled by the loop above are removed; entries offered while it ran and
            // not reached by the iterator stay queued for the next write.
            functions.removeIf(written::contains);
            return true;
        });
    }

    // Collection is switched on by the COLLECTION_FUNCTION environment variable
    private static boolean isCollectionEnabled() {
        // parseBoolean ignores case and yields false for null, so an unset variable disables
        // collection, "TRUE" enables it, and "1" or "yes" do not.
        return Boolean.parseBoolean(System.getenv().get("COLLECTION_FUNCTION"));
    }
}
