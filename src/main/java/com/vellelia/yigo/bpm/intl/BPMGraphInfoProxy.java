/*
 * Builds graph information for a BPM process instance. The process definition graph is fetched by
 * process key and version into a TransBPMGraph, and the instance's path is loaded by its ID into a
 * TransBPMPath. An IBPMGraphInfo handler obtained through BPMUtil from the context's VE then turns
 * the graph into the returned JSON.
 */
package com.vellelia.yigo.bpm.intl;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.service.cmd.DownloadProcessGraphCmd;
import com.vellelia.yes.bpm.service.cmd.LoadProcessPathCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class BPMGraphInfoProxy {

  public static JSONObject getBPMGraphInfo(DefaultContext defaultContext, String processKey, Integer verID, Long procInstID, Long oid)
      throws Throwable {
    BPMContext context = new BPMContext(defaultContext);
    TransBPMGraph graph = new TransBPMGraph();

    DownloadProcessGraphCmd cmd = new DownloadProcessGraphCmd();
    cmd.setProcessKey(processKey);
    cmd.setVerID(verID);

    // The command result is cast to JSONObject before parsing, so any other result type throws a
    // ClassCastException.
    graph.fromJSON((JSONObject) cmd.doCmd(new BPMContext(defaultContext)));

    TransBPMPath path = new TransBPMPath();
    LoadProcessPathCmd pathCmd = new LoadProcessPathCmd();
    pathCmd.setOID(procInstID);
    path.fromJSON((JSONObject) pathCmd.doCmd(context));

    // The graph with its path under the keys BPMGraph and TransPath; IBPMGraphInfo takes the graph.
    JSONObject obj = new JSONObject();
    obj.put("BPMGraph", graph.toJSON());
    obj.put("TransPath", path.toJSON());

    IBPMGraphInfo bpmInfo = BPMUtil.getBPMGraphInfo(defaultContext.getVE(), null);
    BPMInstanceFactory.getBPMInstance(context, oid);

    // When BPMUtil yields no handler, the caller gets null rather than any graph data.
    if (bpmInfo != null) {
      return bpmInfo.getBPMGraphInfo(context, graph);
    }
    return null;

  }

}
