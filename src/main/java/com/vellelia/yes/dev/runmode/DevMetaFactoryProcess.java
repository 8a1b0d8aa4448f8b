/*
 * Merges the wrapped resolvers into one AppMetaFactory in fixed priority order. The first primary
 * resolver founds the factory, then at most one diff package is loaded, then every non-diff
 * resolver. The merged solution path is then copied into CoreSetting.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.fxapp.meta.AppMetaFactory;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.util.List;

public class DevMetaFactoryProcess {

  private List<WrapMetaResolverFactory> resolverFactorys = null;

  public DevMetaFactoryProcess(List<WrapMetaResolverFactory> resolverFactorys) {
    this.resolverFactorys = resolverFactorys;
  }

  public IMetaFactory process() throws Throwable {
    if (resolverFactorys == null || resolverFactorys.isEmpty()) {
      // A null or empty list yields null rather than an exception.
      return null;
    }

    AppMetaFactory result = null;
    // 首先处理主解决方案
    for (WrapMetaResolverFactory item : resolverFactorys) {
      // Only the first primary entry creates the factory; without any primary entry the method
      // throws below.
      if (item.isPrimary()) {
        IMetaResolverFactory resolverFactory = item.getFactory();
        result = new AppMetaFactory(resolverFactory);
        result.load(resolverFactory, true, true, false);
        break;
      }
    }

    if (result == null) {
      throw new RuntimeException("primary solution is not defined!");
    }

    // 然后处理差异包
    for (WrapMetaResolverFactory item : resolverFactorys) {
      if (item.isDiff()) {
        IMetaResolverFactory resolverFactory = item.getFactory();
        result.load(resolverFactory, true, false, false);
        // Later diff entries are never loaded, because the final loop also skips diffs.
        break;// 只取一个差异包
      }
    }

    // 然后处理其他包
    for (WrapMetaResolverFactory item : resolverFactorys) {
      if (item.isDiff() == false) {
        IMetaResolverFactory resolverFactory = item.getFactory();
        if (item.isPrimary()) {
          // The primary is loaded a second time with the last flag true. For [A primary, B diff,
          // C] the loads run A, B, A, C.
          result.load(resolverFactory, true, true, true);
        } else {
          result.load(resolverFactory, true, false, false);
        }
      }
    }

    // Runs once, after every resolver has been loaded, and before the solution path is copied into
    // CoreSetting.
    result.postLoadSolution();
    this.updateCoreSetting(result);

    return result;
  }

  private void updateCoreSetting(AppMetaFactory metaFactory) {
    CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());
  }

}
