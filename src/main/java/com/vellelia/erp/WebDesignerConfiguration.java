package com.vellelia.erp;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The web designer's Spring configuration: picks up its controllers (com.vellelia.erp.all.controller).
 * Its class file also marks where the web designer's classes and resources lie.
 */
@Configuration
@ComponentScan("com.vellelia.erp.all.controller")
public class WebDesignerConfiguration {
}
