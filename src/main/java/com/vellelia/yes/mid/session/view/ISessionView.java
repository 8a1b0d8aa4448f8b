/*
 * Contract for a per-session view that can be reset.
 */
package com.vellelia.yes.mid.session.view;

public interface ISessionView {
	void reset();
}
