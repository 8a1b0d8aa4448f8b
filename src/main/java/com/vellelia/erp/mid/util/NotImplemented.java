/*
 * An SQLException for unsupported operations, carrying a message looked up from the Connector/J
 * Messages bundle and a fixed SQL state.
 */
package com.vellelia.erp.mid.util;

import com.mysql.cj.Messages;

import java.sql.SQLException;

public class NotImplemented extends SQLException {
	private static final long serialVersionUID = -3472954847013517159L;

	public NotImplemented() {
		super(Messages.getString("NotImplemented.0"), "S1C00"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
