/*
 * Service named CheckIsAlreadyEnter whose process call reads the client ID from the VE's
 * environment when a VE is present, then returns null in every case. It supplies no command table,
 * default command or prototype, since each of these returns null. newInstance returns a fresh
 * instance.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class CheckIsAlreadyEnter extends GeneralService<DefaultContext> {

  public CheckIsAlreadyEnter() {
  }

  @Override
  public String getServiceName() {
    return "CheckIsAlreadyEnter";
  }

  @Override
  public Object process(DefaultContext context, String cmdName, StringHashMap<Object> argMap) throws Throwable {
    VE ve = context.getVE();
    // A context without a VE skips the environment read; the result is null either way.
    if (ve != null) {
      Env env = ve.getEnv();
      String SessionID = env.getClientID();
    }
    return null;
  }

  protected Object[][] getCmdImplTable() {
    return null;
  }

  protected IServiceCmd<DefaultContext> getDefaultImpl() {
    return null;
  }

  public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
    return null;
  }

  public IServiceProvider<DefaultContext> newInstance() {
    return new CheckIsAlreadyEnter();
  }

}
