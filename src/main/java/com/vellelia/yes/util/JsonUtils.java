/*
 * Two helpers for org.json objects: a recursive in-place merge of one object into another, and a
 * walk that creates nested objects along a dotted path.
 */
package com.vellelia.yes.util;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 将两个json深度合并
     *
     * @param source 源
     * @param target 被合并的目标
     * @return 合并结果
     */
    public static JSONObject deepMergeJSONObject(JSONObject source, JSONObject target) {
        // Merges into target in place: source values overwrite target values key by key, except
        // nested objects, which recurse. Source {a:{x:1}} into {a:{y:2},b:3} gives
        // {a:{x:1,y:2},b:3}. A null or empty source returns target; a null target returns source
        // itself.
        if (source == null || source.isEmpty())
            return target;
        if (target == null)
            return source;
        Iterator<String> it = source.keys();
        String key = "";
        while (it.hasNext()) {
            key = it.next();
            Object srcVal = source.opt(key);
            if (target.has(key)) {
                if (srcVal instanceof JSONObject) {
                    JSONObject srcVal_ = JSONObject.class.cast(srcVal);
                    deepMergeJSONObject(srcVal_, target.optJSONObject(key));
                } else {
                    target.put(key, srcVal);
                }
            } else
                target.put(key, srcVal);
        }
        return target;
    }

    /**
     * Returns the object at the end of a dotted path, creating empty objects where missing: "a.b"
     * on {} leaves {a:{b:{}}} and returns the inner object. Blank segments, as in "a..b", are
     * skipped; a non-object value on the path is replaced.
     */
    public static JSONObject ensureJsonObject(JSONObject parent, String nodePaths) {
        if (StringUtils.isBlank(nodePaths))
            return parent;
        String[] paths = StringUtils.split(nodePaths, ".");
        for (String path : paths) {
            if (StringUtils.isBlank(path))
                continue;
            JSONObject t1 = parent.optJSONObject(path, new JSONObject());
            parent.put(path, t1);
            parent = t1;
        }
        return parent;
    }
}
