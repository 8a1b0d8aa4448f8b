/*
 * Builds one page's embedded layer from the template: each text object becomes an output text box
 * with copied styling and its caption as the text.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputEmbed;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.template.ReportEmbed;
import com.vellelia.yes.report.template.ReportEmbedObject;
import com.vellelia.yes.report.template.ReportEmbedText;
import com.vellelia.yes.report.template.ReportTemplate;

import java.util.Iterator;

public class FillPageEmbedUtil {
	/**
	 * 填充一页的内嵌区域
	 * @param context
	 * @param oPage
	 */
	public void fillEmbed(FillContext context, OutputPage oPage) {
		//获取模板
		ReportTemplate template = context.getTemplate();
		
		//处理各填充对象内容
		ReportEmbed tEmbed = template.getEmbed();
		// Without a template embed, the page gets no OutputEmbed at all.
		if (tEmbed != null) {
			OutputEmbed oEmbed = new OutputEmbed();

			// The embed is attached before filling, so the page holds it even if no object is
			// converted.
			oPage.setEmbed(oEmbed);
			Iterator<ReportEmbedObject> it = tEmbed.iterator();
			ReportEmbedObject tEmbedObj = null;			
			OutputEmbedText oText = null;
			while (it.hasNext()) {
				tEmbedObj = it.next();
				// Only type 0 objects are converted and others are skipped; captions are used
				// as-is, without formula evaluation.
				switch (tEmbedObj.getType()) {
				case 0:
					//创建输出对象
					oText = new OutputEmbedText();
					
					//填充属性
					ReportEmbedText tText = (ReportEmbedText)tEmbedObj;
					EmbedUtil.initOutText(tText, oText);
					
					//填充内容
					oText.setText(tText.getCaption());
					
					//输出对象汇总
					oEmbed.add(oText);
				}
			}			
		}
	}
}
