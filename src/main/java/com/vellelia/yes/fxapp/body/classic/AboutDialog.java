package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yigo.tools.ve.VE;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;

/**
 * The workspace's "about" box: the application's title, the server it works with and the user
 * logged in.
 */
public class AboutDialog extends Alert {

	public AboutDialog(Node owner, VE ve) {
		super(AlertType.INFORMATION);
		String title = StringTable.getString(ve.getEnv(), "", "AppTitle");
		setTitle(title);
		setHeaderText(title);
		setContentText(ProxySetting.getURL() + "\n" + ve.getEnv().getUserName());
		// Without a scene there is no window to own the dialog, so a node that is not yet shown
		// leaves it unowned.
		if (owner != null && owner.getScene() != null) {
			initOwner(owner.getScene().getWindow());
		}
	}
}
