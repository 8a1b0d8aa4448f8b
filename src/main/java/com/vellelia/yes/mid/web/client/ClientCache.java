/*
 * Declares an empty class with no fields or methods.
 */
package com.vellelia.yes.mid.web.client;

public class ClientCache {
}
