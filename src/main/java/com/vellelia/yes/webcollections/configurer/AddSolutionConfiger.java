/*
 * During the prepare step, adds one named solution to the boot context, read from a classpath
 * directory through a Spring-resource resolver factory.
 */
package com.vellelia.yes.webcollections.configurer;

import com.vellelia.distro.tech.bootsupport.starter.api.YigoRawConfiger;
import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;
import com.vellelia.distro.tech.bootsupport.starter.deployment.SpringResourceMultiSolutionMetaResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Registers the web collections solution, loaded from the classpath.
 */
@Component
public class AddSolutionConfiger implements YigoRawConfiger {

    @Override
    public void prepare(ConfigerContext configerContext) {
        // The parameters come from the factory's own buildParas helper, so the location string
        // must be in whatever form that factory accepts.
        configerContext.addSolution(
                "yes-web-collections-boot-solution", SpringResourceMultiSolutionMetaResolverFactory.class,
                SpringResourceMultiSolutionMetaResolverFactory.buildParas(
                        "classpath:/yes-web-collections/yes-web-collections-boot-solution"));
    }
}
