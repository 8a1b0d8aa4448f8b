/*
 * Turns a service key and its arguments into a custom command by asking the registered matchers in
 * the order they were added. The first matcher that returns a non-null command wins.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yigo.mid.service.ICustomCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomCmdFactory {
    private static CustomCmdFactory INSTANCE = null;

    private CustomCmdFactory() {

    }

    /**
     * Created lazily on the first call and returned afterwards, so matchers registered through it
     * are shared by all callers.
     */
    public static CustomCmdFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomCmdFactory();
        }
        return INSTANCE;
    }

    /**
     * Returns null for a null or empty key, when no matcher is registered, or when every matcher
     * returns null.
     */
    public ICustomCmd create(String key, Map<String, Object> args) throws Throwable {
        if (key == null || key.isEmpty()) {
            return null;
        }
        ICustomCmd cmd = null;
        if (matchers == null) {
            return null;
        }
        for (ICustomCmdMatcher matcher : matchers) {
            cmd = matcher.find(key, args);
            if (cmd != null) {
                break;
            }
        }
        return cmd;
    }
    
    private List<ICustomCmdMatcher> matchers = null;

    public void setMatcher(ICustomCmdMatcher m) {
        if (matchers == null) {
            matchers = new ArrayList<ICustomCmdMatcher>();
        }
        matchers.add(m);
    }
}
