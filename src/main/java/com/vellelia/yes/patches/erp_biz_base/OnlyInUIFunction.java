package com.vellelia.yes.patches.erp_biz_base;

/**
 * The short-name function class for functions that run only in the client's UI: it gives the server's
 * ERP function map no function of its own, so a formula using such a function is left to the UI.
 */
public class OnlyInUIFunction {
}
