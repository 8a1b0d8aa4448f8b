/*
 * Serializes a pop view with only the base component properties and no panel fields.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;

public class PopViewJsonPolicy extends BaseComponentJsonPolicy {
}
