/*
 * A heavyweight dialog that acts as both the container and the window for one form pane. addPane
 * sets the pane as the dialog content and sizes the dialog from the pane's pop width and height,
 * and removePane hides the dialog. Status updates, entry reloads and close-all requests are passed
 * on to a root window given through setRootWindow, and are dropped while none is set. fireEvent
 * shows or hides a progress indicator pane that is created once in the constructor and reused.
 */
package com.vellelia.yes.fxapp.form.dialog;

import com.vellelia.yes.fxapp.form.bar.ProgressIndPane;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.ui.dialog.HeavyweightDialog;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.net.URL;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class ContainerDialog extends HeavyweightDialog implements IContainer, IWindow {
	private IWindow rootWindow = null;
	private ProgressIndPane pi = null;

	/**
	 * The theme stylesheet is found relative to ThemeReader under the default theme folder. If it
	 * is absent, getResource returns null and toExternalForm throws. The widget stylesheet is
	 * added first so that theme rules of equal specificity, added later, take precedence.
	 */
	public ContainerDialog(Object owner, String title) {
		super(owner, title);
		String defaultTheme = ThemeReader.defaultTheme;
		String path = defaultTheme + "/skin.css";
		URL cssURL = ThemeReader.class.getResource(path);
		String url = cssURL.toExternalForm();
		this.getStylesheets().add(FxWidgets.getCss());
		this.getStylesheets().add(url);
		pi = new ProgressIndPane();
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int index) {
		// parent and index are ignored, and setContent replaces any earlier content, so the dialog
		// holds one pane at a time.
		this.setContent((Node) pane.toPane());
		DefSize w = pane.getPopWidth();
		DefSize h = pane.getPopHeight();
		// A null pop width or height keeps the dialog's current size on that axis.
		if (w != null) {
			this.setWidth(w.toFixSize());
		}
		if (h != null) {
			this.setHeight(h.toFixSize());
		}
		// 是否可调整大小
		if (!pane.canResizable()) {
			this.setResizable(false);
		}
	}


	public void setRootWindow(IWindow window) {
		this.rootWindow = window;
	}

	@Override
	public IContainerPane getActivePane() {
		return null;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		this.hide();
	}

	@Override
	public void setFormCaption(IContainerPane pane, String title) {
	}

	@Override
	public void setCustomView(IComponent component, String address) {
	}

	@Override
	public IComponent getCustomView() {
		return null;
	}

	@Override
	public IWindow getWindow() {
		return this;
	}

	@Override
	public void fireEvent(String type, Object value) {
		Node comp = this.getContent();
		// Both events act on the children of the content, so they do nothing unless the content is
		// a Pane. Event types other than the two below are ignored.
		if (!(comp instanceof Pane)) {
			return;
		}
		Pane paneComp = (Pane) comp;
		switch (type) {
		case "showpi":
			// A JavaFX parent rejects the same child added twice, so showing the indicator again
			// is a no-op.
			if (!paneComp.getChildren().contains(this.pi)) {
				paneComp.getChildren().add(pi);
			}
			break;
		case "hidepi":
			paneComp.getChildren().remove(pi);
			break;
		}
	}

	@Override
	public boolean checkExists(String formKey, String location, boolean single) {
		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}

	@Override
	public void updateStatusInfo(String key, String value) {
		if (rootWindow != null) {
			rootWindow.updateStatusInfo(key, value);
		}
	}

	@Override
	public void reloadEntry() {
		if (rootWindow != null) {
			rootWindow.reloadEntry();
		}
	}

	@Override
	public void setMergeOperation(boolean isMergeMode) {
	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}

	@Override
	public void refreshStatusInfo(String formKey) {
		if (rootWindow != null) {
			rootWindow.refreshStatusInfo(formKey);
		}
	}

	@Override
	public void closeAll() {
		if (rootWindow != null) {
			rootWindow.closeAll();
		}
	}

}
