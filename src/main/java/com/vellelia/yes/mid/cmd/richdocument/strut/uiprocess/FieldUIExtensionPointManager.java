/*
 * Runs a field UI extension point, loaded through YigoServiceLoader, to compute UI items for rich
 * document fields. calcItems creates an empty JSONObject, lets the extension point fill it through
 * invokeExtensionPoint and returns it. When no implementation is found, the result stays empty.
 * Errors are logged with the implementation class and command name, and calcItems asks for them to
 * be rethrown.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.yes.mid.cmd.richdocument.api.IFieldUIExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.checkvalid.ThrowableConsumer;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldUIExtensionPointManager {
    private static final Logger log = LoggerFactory.getLogger(FieldUIExtensionPointManager.class);

    public static JSONObject calcItems(RichDocumentContext context, RichDocument doc, Map<String, Set<Integer>> fieldMap)
            throws Throwable {
        JSONObject result = new JSONObject();
        invokeExtensionPoint("FieldUIProcessExtension/calcItems", true,
                point -> point.calcItems(context, doc, fieldMap, result));
        return result;
    }

    /**
     * Only the first implementation the loader yields is called; any later ones are not used. With
     * throwException false, a failure is logged and then dropped.
     */
    private static void invokeExtensionPoint(String cmd, boolean throwException,
                                             ThrowableConsumer<IFieldUIExtensionPoint> consumer)
            throws Throwable {
        Iterator<IFieldUIExtensionPoint> extensionPoints = YigoServiceLoader.load(IFieldUIExtensionPoint.class).iterator();
        if (extensionPoints.hasNext()) {
            IFieldUIExtensionPoint extensionPoint = extensionPoints.next();
            try {
                consumer.accept(extensionPoint);
            } catch (Throwable throwable) {
                log.error(extensionPoint.getClass() + " 执行 [" + cmd + "] 错误: " + throwable.getMessage(), throwable);
                if (throwException) {
                    throw throwable;
                }
            }
        }
    }

}
