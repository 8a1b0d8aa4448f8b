/*
 * Creates an OID allocator bound to the given DefaultContext.
 */
package com.vellelia.yigo.mid.oid;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract interface IOIDAllocatorFactory {
  public abstract IOIDAllocator create(DefaultContext context);
}
