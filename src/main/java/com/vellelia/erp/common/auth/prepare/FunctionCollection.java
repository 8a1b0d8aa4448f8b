/*
 * Gathers function calls found in forms into a static queue shared by all threads and later writes
 * them to the auth_function_em table. collection builds a FunctionDef from the form and the
 * thread's current Event, and writeToDB drains what it has seen into the database in one context.
 * Both do nothing unless the COLLECTION_FUNCTION environment variable reads as true.
 */
package com.vellelia.erp.common.auth.prepare;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.common.auth.context.EventContext;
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
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FunctionCollection {

    /**
     * A concurrent queue, so collection can add from many threads while writeToDB iterates and
     * removes.
     */
    public static Queue<FunctionDef> functions = new ConcurrentLinkedQueue<>();

    private static boolean add(FunctionDef function) {
        return functions.offer(function);
    }

    /**
     * metaForm must not be null, since its key and caption are read at once.
     */
    public static void collection(MetaForm metaForm, String functionName, String functionArgs,
                              FunctionType functionType) {

        if (!needRun()) {
            return;
        }

        FunctionDef functionDef = new FunctionDef(metaForm.getKey(),
                metaForm.getCaption(),
                functionName,
                functionArgs,
                functionType);
        // Picks up whatever event the calling thread has set, or null if none.
        functionDef.setEvent(EventContext.getCurrentEvent());

        add(functionDef);
    }

    public static void writeToDB() {

        if (!needRun()) {
            return;
        }

        // All inserts run inside one context from SessionUtils; the callback's return value is
        // true.
        SessionUtils.processWithContext(null, ctx -> {
            IDBManager dbManager = ctx.getDBManager();
            String sql = "INSERT INTO auth_function_em (form_key, form_name, name, params, sys_opt_type, sys_opt, sys_opt_caption, function_type, create_time, update_time) VALUES (?,?,?,?,?,?,?,?,?,?)";
            // An identity set records exactly the objects this pass handled, so removal below
            // matches those instances and not look-alike entries.
            Set<FunctionDef> written = Collections.newSetFromMap(new IdentityHashMap<>());
            // The queue's iterator is weakly consistent: it does not throw when other threads add,
            // and may or may not see their new entries.
            for (FunctionDef function : functions) {
                written.add(function);
                Event event = function.getEvent();
                // Events of types other than OPERATION are skipped and never stored, yet still
                // removed from the queue below.
                if (event != null) {
                    EventType type = event.getType();
                    if (type.equals(EventType.OPERATION)) {
                        // Assumes an OPERATION event's source is a MetaOperation; its key and
                        // caption fill sys_opt and sys_opt_caption.
                        MetaOperation opt = (MetaOperation) event.getSource();
                        dbManager.execPrepareUpdate(sql, function.getFormKey(),
                                function.getFormCaption(),
                                function.getName(),
                                function.getParams(),
                                type.name(),
                                opt.getKey(),
                                opt.getCaption(),
                                function.getFunctionType().getCode(),
                                new Date(),
                                new Date());
                    }
                } else {
                    // Without an event the operation columns are left out of the insert.
                    String sql1 = "INSERT INTO auth_function_em (form_key, form_name, name, params, function_type, create_time, update_time) VALUES (?,?,?,?,?,?,?)";
                    dbManager.execPrepareUpdate(sql1, function.getFormKey(),
                            function.getFormCaption(),
                            function.getName(),
                            function.getParams(),
                            function.getFunctionType().getCode(),
                            new Date(),
                            new Date());
                }
            }

            // Only entries handled by the loop above are removed; entries added by other threads
            // while the loop ran stay queued for the next write.
            functions.removeIf(written::contains);
            return true;
        });
    }

    /**
     * Reads the variable on every call; Boolean.parseBoolean gives true only for "true" in any
     * letter case, and false for anything else, including a missing variable.
     */
    private static boolean needRun() {
        Map<String, String> env = System.getenv();
        String collectionFunction = env.get("COLLECTION_FUNCTION");
        return Boolean.parseBoolean(collectionFunction);
    }

}
