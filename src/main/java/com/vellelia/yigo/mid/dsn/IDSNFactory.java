/*
 * Builds data-source objects from a service context, DSN item and key, with a separate init step.
 */
package com.vellelia.yigo.mid.dsn;

import com.vellelia.yigo.mid.base.IDSNItem;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;

public interface IDSNFactory {
  void init() throws Exception;

  IDSN createDSN(IServiceContext sctx, IDSNItem dsnItem, String dsnKey) throws Throwable;
}
