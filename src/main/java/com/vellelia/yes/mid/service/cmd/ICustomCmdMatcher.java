/*
 * One lookup strategy for CustomCmdFactory; returning null passes the key on to the next matcher.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yigo.mid.service.ICustomCmd;

import java.util.Map;

public interface ICustomCmdMatcher {
    public ICustomCmd find(String serviceKey, Map<String, Object> args) throws Throwable;
}
