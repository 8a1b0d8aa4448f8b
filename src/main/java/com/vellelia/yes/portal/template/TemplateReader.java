package com.vellelia.yes.portal.template;

/**
 * 模版阅读器
 *
 */
public class TemplateReader {

}
