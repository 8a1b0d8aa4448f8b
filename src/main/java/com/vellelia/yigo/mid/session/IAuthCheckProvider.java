/*
 * Session check contract: checkSession gets a VE, an Env and a client id, and signals failure by
 * throwing.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public abstract interface IAuthCheckProvider {
  public abstract void checkSession(VE ve, Env env, String clientID) throws Throwable;
}
