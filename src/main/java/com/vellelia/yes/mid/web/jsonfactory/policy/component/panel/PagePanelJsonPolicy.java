package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

/**
 * Adds no keys; its output equals the base panel output.
 */
public class PagePanelJsonPolicy extends BasePanelJsonPolicy {

}
