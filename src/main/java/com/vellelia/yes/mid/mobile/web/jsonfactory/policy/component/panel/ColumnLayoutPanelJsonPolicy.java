/*
 * Serializes this panel kind with only the inherited base panel properties.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

public class ColumnLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

}
