/*
 * Registers the combo box commands: a static prototype map is filled once when the class loads,
 * and getPrototype looks commands up by name in it.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.GetFilterQueryItemsCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ComboBoxService extends GeneralService<DefaultContext> {
  final static private HashMap<String, IServiceCmd<?>> prototype = new HashMap<String, IServiceCmd<?>>();

  static {
    // initPrototype receives a throwaway instance, presumably to read its getCmdImplTable.
    initPrototype(prototype, new ComboBoxService());
  }

  public String getServiceName() {
    return "ComboBoxService";
  }

  protected IServiceCmd<DefaultContext> getDefaultImpl() {
    return null;
  }

  protected Object[][] getCmdImplTable() {
    // Lookup keys are case-sensitive strings, so "getQueryItems" and "GetFilterQueryItems" must
    // match the caller's spelling exactly.
    return new Object[][] { { "getQueryItems", new GetQueryItemsCmd(this, (byte) 0) }, { "GetFilterQueryItems", new GetFilterQueryItemsCmd() } };
  }

  @SuppressWarnings("unchecked")
  public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
    // An unknown command name returns null.
    return (IServiceCmd<DefaultContext>) prototype.get(cmd);
  }

  public IServiceProvider<DefaultContext> newInstance() {
    return new ComboBoxService();
  }
}
