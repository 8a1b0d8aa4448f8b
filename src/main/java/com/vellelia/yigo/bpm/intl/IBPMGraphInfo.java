/*
 * Declares one contract that builds a JSON description of a transformed process graph within a
 * given context.
 */
package com.vellelia.yigo.bpm.intl;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yigo.bpm.common.BPMContext;

import org.json.JSONObject;

public interface IBPMGraphInfo {
      public JSONObject getBPMGraphInfo(BPMContext context, TransBPMGraph graph)throws Throwable;
}
