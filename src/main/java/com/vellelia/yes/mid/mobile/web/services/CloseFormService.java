/*
 * Service "CloseForm" with one command that closes a mobile form and returns the JSON changes that
 * the close produced. The command finds the form by client ID and form ID in the session's mobile
 * view info. It then snapshots the form into formMap with JsonPolicyFactory and installs an eval
 * callback that snapshots other forms touched during the close. Next it fires the close, passes
 * env and formMap to JSONDiffUtil.getChangedResult, and batch-updates the view info before
 * returning that array.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.ViewServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IViewEvalCallback;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 关闭form
 *
 */
public class CloseFormService extends WebUIBaseService {

  /**
   * Filled once at class load by initPrototype, using an instance made just for that; getPrototype
   * reads it by command name and returns null for a name it lacks.
   */
  private static HashMap<String, IServiceCmd<?>> prototype = null;

  static {
    prototype = new HashMap<String, IServiceCmd<?>>();
    initPrototype(prototype, new CloseFormService());
  }
  
  public CloseFormService() {
  }
  
  @Override
  public String getServiceName() {
    return "CloseForm";
  }

  protected Object[][] getCmdImplTable() {
    Object[][] ret = {
      { "CloseForm", new CloseFormImpl() }
    };
    return ret;
  }

  /**
   * An inner class, so each command object is tied to the service instance that created it.
   */
  private class CloseFormImpl extends ViewServiceCmd {
    private int formID = -1;

    @Override
    public IServiceCmd<ViewContext> newInstance() {
      return new CloseFormImpl();
    }

    @Override
    public void dealArguments(ViewContext context, StringHashMap<Object> argMap) throws Throwable {
      // formID is set per request here and read by doCmd, so dealArguments has to run first.
      this.formID = TypeConvertor.toInteger(argMap.get("formID"));
    }

    @Override
    public Object doCmd(ViewContext context) throws Throwable {
      Env env = context.getVE().getEnv();
      String sessionID = env.getClientID();
      // The view info is looked up by client ID, with no null checks after it: a null view info or
      // form from either lookup ends the command with a NullPointerException.
      SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(sessionID);
      Form form = (Form) viewInfo.findForm(this.formID).getForm();
      // The closing form is snapshotted before fireClose so the diff has its state from before the
      // close.
      formMap.put(form.getFormID(), new JsonPolicyFactory(form, form).toJSON());
      form.getFormSite().setEvalCallback(new IViewEvalCallback() {
        @Override
        public void preTouch(IForm newForm) throws Throwable {
          // Only forms with an ID above zero and state 2 are snapshotted, and only once: an ID
          // already in formMap, including the closing form, keeps its first snapshot.
          if (newForm == null || newForm.getFormID() <= 0) {
            return;
          }
          int newFormID = newForm.getFormID();
          Form w_form = (Form) newForm;
          if (w_form.getFormState() != 2) {
            return;
          }
          if (!formMap.containsKey(newFormID)) {
            formMap.put(newFormID, new JsonPolicyFactory(newForm, (Form) newForm).toJSON());
          }
        }

      });
      form.fireClose();
      JSONArray changedFields = JSONDiffUtil.getChangedResult(env, formMap);
      viewInfo.batchUpdate();
      return changedFields;
    }

    public String getCmd() {
      return "";
    }

  }

  @Override
  protected IServiceCmd<ViewContext> getDefaultImpl() {
    // A fresh CloseFormImpl is returned as the default command.
    return new CloseFormImpl();
  }

  public IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmdName) {
    return (IServiceCmd<ViewContext>) prototype.get(cmdName);
  }

  public IServiceProvider<ViewContext> newInstance() {
    return new CloseFormService();
  }
}
