/*
 * Declares the variant service and maps five command names (load, save, list variants, and build
 * grid filter and advanced query forms) to prototype command objects. The map is static and filled
 * once at class load, and getPrototype looks commands up in it by name.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.variant.GetGridVariantAdvanceQueryFormCmd;
import com.vellelia.yes.mid.web.cmd.variant.GetGridVariantFilterFormCmd;
import com.vellelia.yes.mid.web.cmd.variant.LoadVariantCmd;
import com.vellelia.yes.mid.web.cmd.variant.LoadVariantListCmd;
import com.vellelia.yes.mid.web.cmd.variant.SaveVariantCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class YigoVariantService extends GeneralService<DefaultContext> {
  /**
   * Public constant, also returned by getServiceName.
   */
  public final static String ServiceName = "YigoVariant";
  private static HashMap<String, IServiceCmd<?>> prototype = new HashMap<String, IServiceCmd<?>>();

  static {
    // Runs once per class load and fills the shared map from a temporary instance.
    initPrototype(prototype, new YigoVariantService());
  }

  @SuppressWarnings("unchecked")
  @Override
  public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
    // Returns null for names not in the table.
    return (IServiceCmd<DefaultContext>) prototype.get(cmd);
  }

  @Override
  protected Object[][] getCmdImplTable() {
    // Each row pairs an exact, case-sensitive command name with the prototype instance stored for
    // it.
    Object[][] objs = new Object[][] {
        { "LoadVariant", new LoadVariantCmd() },
        { "SaveVariant", new SaveVariantCmd() },
        { "LoadVariantList", new LoadVariantListCmd() },
        { "GetGridVariantFilterForm", new GetGridVariantFilterFormCmd() },
        { "GetGridVariantAdvanceQueryForm", new GetGridVariantAdvanceQueryFormCmd() }
    };
    return objs;
  }

  @Override
  protected IServiceCmd<DefaultContext> getDefaultImpl() {
    // No fallback command, so unregistered names resolve to nothing.
    return null;
  }

  @Override
  public String getServiceName() {
    return ServiceName;
  }

  @Override
  public IServiceProvider<DefaultContext> newInstance() {
    return new YigoVariantService();
  }
}
