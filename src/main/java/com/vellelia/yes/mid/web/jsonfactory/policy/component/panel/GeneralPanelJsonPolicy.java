/*
 * Uses the inherited panel serialization unchanged, adding no keys.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

public class GeneralPanelJsonPolicy extends BasePanelJsonPolicy {
	
}
