/*
 * Common contract for administrator resolvers, each turning an Administrator definition into a
 * list of long IDs.
 */
package com.vellelia.yes.gop.bpm.processadministrator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public abstract interface AProcess
{
  public abstract List<Long> process(DefaultContext context, Administrator administrator)
    throws Throwable;
}
