/*
 * The root node of a template tree; adds nothing to TNode.
 */
package com.vellelia.yes.portal.template;

public class TDocument extends TNode {
}
