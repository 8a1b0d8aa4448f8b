/*
 * Wraps the login form's callback: reads a Boolean result from dataArr[0] or, failing that, from
 * the form. False closes the pile's current stage and fires a close request on its window. True,
 * or no result at all, marks the pile as logged in and delegates to the wrapped callback.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;

import javafx.event.Event;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

final class RunningPileLoginCallback implements IFormCallback {
  private RunningPile pile;
  private IFormCallback callback;

  RunningPileLoginCallback(RunningPile pile, IFormCallback callback) {
    super();
    this.pile = pile;
    this.callback = callback;
  }

  @Override
  public final void doTask(IForm form, Object[] dataArr) throws Throwable {
    Object result = null;
    if (dataArr != null && dataArr.length > 0) {
      result = dataArr[0];
    } else if (form != null) {
      result = form.getResult();
    }
    // Missing results count as success; a non-Boolean result fails at the cast.
    boolean flag = true;
    if (result != null) {
      flag = (Boolean) result;
    }

    if (!flag) {
      pile.currentStage.close();
      Window window = pile.currentStage.getScene().getWindow();
      Event.fireEvent(window, new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST));
    } else {
      // Set before delegating, so the next createRunningPane can auto-login even if the wrapped
      // callback throws.
      pile.login = true;
      callback.doTask(form, dataArr);
    }
  }
}
