/*
 * Declares a public class that has no fields, methods or state.
 */
package com.vellelia.yes.mid.mobile.web.client;

public class ClientCache {
}
