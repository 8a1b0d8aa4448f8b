package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.mid.base.DefaultContext;

public class GrantID
{
  public static final int OID = 0;
  private static final Seed OIDSeed = new Seed(0, "OID", Integer.valueOf(10000));

  /**
   * Only type 0 draws from the seed; any other type returns 1.
   */
  public static synchronized Long applyID(DefaultContext paraContext, int type) throws Throwable
  {
    Long id = Long.valueOf(1L);
    switch (type)
    {
    case 0:
      id = OIDSeed.applyID(paraContext);
    }

    return id;
  }

  /**
   * A run of width IDs of the given type, taken at once; returns its last ID. Only type 0 has a
   * seed.
   */
  public static synchronized Long applyInterval(DefaultContext paraContext, int type, long width) throws Throwable
  {
    switch (type)
    {
    case 0:
      return OIDSeed.applyInterval(paraContext, width);
    default:
      throw new IllegalArgumentException("No ID seed of type " + type);
    }
  }

  /**
   * count IDs of the given type, each drawn as by applyID(paraContext, type).
   */
  public static synchronized Long[] applyID(DefaultContext paraContext, int type, int count) throws Throwable
  {
    Long[] ids = new Long[count];
    for (int i = 0; i < count; i++) {
      ids[i] = applyID(paraContext, type);
    }
    return ids;
  }
}
