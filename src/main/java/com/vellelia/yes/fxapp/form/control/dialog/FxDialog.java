/*
 * Builds a JavaFX message dialog whose message sits in a label and whose buttons are chosen by
 * optionType when build runs. Callers set the type, message and callbacks, and optionally the form
 * and exception script, before build; the close handler reads eventCallback, expHandler and form
 * only when the dialog closes. On close, the pressed button maps to an integer option that picks a
 * registered callback. If that callback throws, the exception script runs on the form, the
 * environment's current head info is cleared and the error is shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

import org.json.JSONObject;

/**
 * Message dialog whose buttons come from optionType. Set the type, message and callbacks before
 * calling build.
 */
public class FxDialog extends Dialog<ButtonType> implements IDialog {

	private Label lbMsg;

	private int optionType;

	/**
	 * Keyed by the option codes the close handler computes (0, 1, 2 or -1); registering the same
	 * option again replaces the earlier callback.
	 */
	Map<Integer, Callback<Integer, Boolean>> eventCallback;

	/**
	 * Script evaluated on the form only when a callback throws; it is skipped when it is null,
	 * empty or no form has been set.
	 */
	MetaBaseScript expHandler;

	Object owner;

	IForm form;

	public FxDialog(Object owner) {
		this.lbMsg = new Label();
		this.optionType = 0;
		this.owner = owner;
		this.eventCallback = new HashMap<Integer, Callback<Integer, Boolean>>();
		this.expHandler = null;
		// The form is still null here, so the title lookup below never uses a form, even if
		// setOwner is called later.
		this.form = null;

		Window window = Utils.getWindow(owner);
		this.initOwner(window);

		// 对话框标题
		this.setTitle(StringTable.getString(this.form, "", "DialogTitle"));
	}

	@Override
	public void build() {
		// 大小可调整
		this.setResizable(true);

		this.getDialogPane().setContent(this.lbMsg);

		// OK, YES, NO, CANCEL等按钮由ButtonType决定
		switch (optionType) {
		// Type 1 gives YES and NO, type 2 adds CANCEL, and any other value, including the initial
		// 0, gives OK alone.
		case 1: // 是否
		{
			this.getDialogPane().getButtonTypes().addAll(ButtonType.YES, ButtonType.NO);
		}
			break;

		case 2: // 是否取消
		{
			this.getDialogPane().getButtonTypes().addAll(ButtonType.YES, ButtonType.NO, ButtonType.CANCEL);
		}
			break;

		default: // 确定
		{
			this.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
		}
			break;
		}

		// 处理回车
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// lookupButton returns null for button types not in the chosen set, so only buttons
		// actually shown get a filter. Each filter makes Enter fire the focused button itself
		// instead of the dialog's default button.
		if (okBtn != null) {
			okBtn.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent event) {
					if (event.getCode() == KeyCode.ENTER) {
						okBtn.fire();
					}
				}
			});
		}
		Button noBtn = (Button) this.getDialogPane().lookupButton(ButtonType.NO);
		if (noBtn != null) {
			noBtn.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent event) {
					if (event.getCode() == KeyCode.ENTER) {
						noBtn.fire();
					}
				}
			});
		}
		Button cancelBtn = (Button) this.getDialogPane().lookupButton(ButtonType.CANCEL);
		if (cancelBtn != null) {
			cancelBtn.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent event) {
					if (event.getCode() == KeyCode.ENTER) {
						cancelBtn.fire();
					}
				}
			});
		}

		this.setOnCloseRequest(new EventHandler<DialogEvent>() {

			@Override
			public void handle(DialogEvent event) {
				ButtonType result = getResult();
				// Result codes: YES and OK map to 0, NO to 1, CANCEL to 2. A close with no button
				// press maps to -1, which only runs a callback registered for -1.
				int option = -1;
				if (result == ButtonType.YES) {
					option = 0;
				} else if (result == ButtonType.NO) {
					option = 1;
				} else if (result == ButtonType.CANCEL) {
					option = 2;
				} else if (result == ButtonType.OK) {
					option = 0;
				}

				// A callback's Boolean return value is ignored; only a thrown exception changes
				// what happens next.
				Callback<Integer, Boolean> callback = eventCallback.get(option);
				if (callback != null) {
					try {
						callback.call(option);
					} catch (Throwable e) {
						// The exception script runs before the head info is cleared, so it still
						// sees the environment as it was when the callback failed.
						if (expHandler != null && !expHandler.isEmpty() && form != null) {
							try {
								form.eval(0, expHandler.getContent());
							} catch (Throwable t) {
								t.printStackTrace();
							}
						}

						if (form != null) {
							form.getVE().getEnv().clearCurrentHeadInfo();
						}

						e.printStackTrace();
						// The dialog is closed before the exception dialog opens.
						close();
						ExceptionDialog.showException(owner, e);
					}
				}
			}
		});
	}

	@Override
	public void regEventCallback(int option, Callback<Integer, Boolean> callback) {
		this.eventCallback.put(option, callback);
	}

	@Override
	public void setMessage(String msg) {
		this.lbMsg.setText(msg);
	}

	@Override
	public void setType(int type) {
		optionType = type;
	}

	public void regExceptionHandler(MetaBaseScript exceptionHandler) {
		expHandler = exceptionHandler;
	}

	@Override
	public void setOwner(IForm form) {
		this.form = form;
	}

	/*
	 * The component side of a dialog: it holds no value, takes no focus and binds no data; its
	 * state is the message, its type and its title.
	 */
	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public int getComponentType() {
		return 248;
	}

	@Override
	public Object getOldValue() {
		return null;
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "Dialog";
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void requestFocus() {
		getDialogPane().requestFocus();
	}

	@Override
	public JSONObject toJson() throws Throwable {
		JSONObject json = new JSONObject();
		// A null label text is written as an empty string so "msg" is always present in the JSON.
		json.put("msg", this.lbMsg.getText() == null ? "" : this.lbMsg.getText());
		json.put("msgType", this.optionType);
		json.put("title", getTitle());
		return json;
	}
}
