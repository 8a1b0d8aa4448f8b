/*
 * Adds nothing, so rendering is exactly that of ProxyTreeViewRenderer.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.portal.form.renderer.proxy.ProxyTreeViewRenderer;

public class TreeViewRenderer extends ProxyTreeViewRenderer {
}
