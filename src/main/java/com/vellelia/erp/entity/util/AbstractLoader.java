/*
 * An empty public class that declares no fields or methods.
 */
package com.vellelia.erp.entity.util;

public class AbstractLoader
{
}
