/*
 * Empty public class in the node package that declares no members.
 */
package com.vellelia.yes.xml.node;

public class Xml {}
