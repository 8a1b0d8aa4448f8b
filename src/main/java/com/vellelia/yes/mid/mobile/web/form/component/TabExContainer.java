/*
 * Inherits all TabContainer behaviour unchanged and adds no members of its own.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

public class TabExContainer extends TabContainer {
}
