/*
 * Blocks a proxied method call by throwing from before, unless the current call stack shows the
 * call was made from a whitelisted class or entry point. One shared instance is used, and the
 * whitelist is a static set of class names filled once at class load.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentWithCurrentOID;
import com.vellelia.yes.mid.dict.proxy.MidDictCacheProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 抛出异常，阻止执行
 *
 */
public class ForbiddenHandler implements IExtensionHandler {

    public static final ForbiddenHandler instance = new ForbiddenHandler();
    
    @Override
    public void before(Object o, Method method, Object[] args) throws Throwable {
        boolean allowed = isCallerAllowed();
        if (allowed) {
            return;
        }
        // The reported class is the superclass of the receiver's runtime class, that is, the type
        // the proxy object extends.
        throw new RuntimeException("增强代码禁止调用" + o.getClass().getSuperclass().getName() + "类的" + method.getName() + "方法,如有需要使用请联系产品组！");
    }


    private boolean isCallerAllowed() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Starting at index 3 skips the frames of Thread.getStackTrace, isCallerAllowed and
        // before. A matching frame anywhere deeper in the stack allows the call, not only the
        // direct caller.
        for (int i = 3; i < stackTrace.length; i++) {
            StackTraceElement elem = stackTrace[i];
            String ref = elem.getClassName();
            if (map.containsKey(ref)) {
                return true;
            }
            if (ref.equals(ExtensionProxy.class.getName()) && elem.getMethodName().equals("<init>") ) {      //白名单增加构造方法
                return true;
            }
            if (ref.equals(RichDocumentContextHandler.class.getName()) && elem.getMethodName().equals("extensionRichDocument") ) {      //白名单增加富文档扩展方法
                return true;
            }
        }
        return false;
    }


    // 扩展的白名单
    private static final Map<String, String> map = new HashMap<>();

    static {
        // 允许表实体通过
        map.put(MidContextTool.class.getName(), null);
        // Added by name rather than by Class reference; only the keys are checked, and every value
        // is null.
        map.put("com.vellelia.erp.entity.util.TableEntityManager", null);
        map.put(MidDictCacheProxy.class.getName(), null);
        map.put(DocumentRecordDirty.class.getName(), null);
        map.put(DocumentWithCurrentOID.class.getName(), null);

    }
}
