/*
 * Spring configuration that scans this package and its subpackages, naming each found bean by its
 * fully qualified class name so same-named classes don't clash.
 */
package com.vellelia.yes.webcollections;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

@Configuration
@ComponentScan(nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class YesWebCollectionsConfiguration {
}
