/*
 * Page-turning helpers for the fill pass. terminatePage closes the current page of the context's
 * page trace, and terminatePage4Continue does that and then opens a new page. Opening a page
 * copies the template's margins and size and appends the page to the page set. It then makes it
 * the current page, advances and stamps the page index, resets the page trace, and fills the page
 * head and the watermark.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputWaterprint;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yes.report.template.ReportWaterprint;

public class PageUtil {
	public static OutputPage terminatePage4Continue(FillContext context) {
		terminatePage(context);//页尾
		
		return newEmptyPage(context);
	}
	
	public static void terminatePage(FillContext context) {
		OutputPage oPage = context.getPageTrace().getPage();
		// Without a current page nothing is filled and the call just returns.
		if(oPage!=null){
			// 填充页尾
			FillPageFixUtil pageFixUtil = new FillPageFixUtil();
			// The page tail is filled before the embedded elements, so those are drawn over it.
			pageFixUtil.fillPageTail(context, oPage);
			
			// 绘制压在文档之上的元素
			FillPageEmbedUtil embedUtil = new FillPageEmbedUtil();
			embedUtil.fillEmbed(context, oPage);
		}
	}
	
	private static OutputPage newEmptyPage(FillContext context) {
		ReportTemplate template = context.getTemplate();
		OutputPageSet pageSet = context.getPageSet();
		FillPageTrace pageTrace = context.getPageTrace();
		
		OutputPage oPage = new OutputPage();
		oPage.setLeftMargin(template.getLeftMargin());
		oPage.setTopMargin(template.getTopMargin());
		oPage.setRightMargin(template.getRightMargin());
		oPage.setBottomMargin(template.getBottomMargin());
		oPage.setPageWidth(template.getPageWidth());
		oPage.setPageHeight(template.getPageHeight());
		
		pageSet.add(oPage);
		pageTrace.setPage(oPage);
		// stepPageIndex runs before getPageIndex, so the index stored on the page is the already
		// advanced one.
		pageTrace.stepPageIndex();
		
		oPage.setPageIndex(pageTrace.getPageIndex());
		// reset is called before fillPageHead, so the head is filled against the freshly reset
		// trace.
		pageTrace.reset();
		
		// 填充页头
		FillPageFixUtil pageFixUtil = new FillPageFixUtil();
		pageFixUtil.fillPageHead(context, oPage);
		
		// 填充水印
		ReportWaterprint tWaterprint = template.getWaterprint();
		// Templates without a watermark leave the page's watermark unset.
		if(tWaterprint!=null){
			OutputWaterprint oWaterprint = new OutputWaterprint();
			oWaterprint.setSource(tWaterprint.getSource());
			oWaterprint.setWidth(tWaterprint.getWidth());
			oWaterprint.setHeight(tWaterprint.getHeight());
			oWaterprint.setRepeat(tWaterprint.isRepeat());
			oPage.setWaterprint(oWaterprint);
		}
		
		return oPage;
	}
}
