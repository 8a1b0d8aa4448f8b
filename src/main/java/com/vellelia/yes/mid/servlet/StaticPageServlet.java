/*
 * Builds one HTML page as a string that loads the UI stylesheets and scripts and then shows and
 * loads the form named by the FormKey request parameter. doGet assembles the page, puts FormKey
 * into inline script through escapeJsString, and then writes either the raw HTML or that HTML
 * wrapped in a JSON object, depending on IsService. doPost sends POST requests down the same path.
 * The response content type is text/html in both cases.
 */
package com.vellelia.yes.mid.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Keeps no fields besides the serial version, so one servlet instance can serve many requests
 * without sharing per-request data.
 */
public class StaticPageServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Reads FormKey and IsService, builds the whole page in a local string, and only writes to the
	 * response at the end, so nothing is sent if building the page throws.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			String formKey;
			String isService;
			// A missing FormKey becomes the empty string, so escapeJsString always receives a
			// non-null value and the page still renders, calling showForm with ''.
			formKey = request.getParameter("FormKey") == null ? "" : request.getParameter("FormKey");
			isService = request.getParameter("IsService");
			// The escaped key is placed inside single quotes in the inline script, so a key such
			// as a'b becomes a\'b and cannot end the string literal early.
			String jsFormKey = escapeJsString(formKey);
			String html = "<html>"
					+ "<head>";
			html += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>";
			html += "<title></title>";

			// CSS
			html += "<link rel='stylesheet' href='yesui/ui/css/layout.css'>";
			html += "<link rel='stylesheet' href='yesui/ui/jquery/css/jquery-ui-1.10.4.custom.min.css'>";
			html += "<link rel='stylesheet' href='yesui/ui/jquery/css/jquery.ui.numberedit.css'>";
			html += "<link rel='stylesheet' href='yesui/ui/jquery/css/jquery.ui.listview.css'>";
			html += "<link rel='stylesheet' href='yesui/ui/jquery/css/jquery.ui.textedit.css'>";

			// JS
			// Base Js
			html += "<script type='text/javascript' src='yesui/yes-ui.js'></script>";
			html += "<script type='text/javascript' src='yesui/service/service_manager.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/json/json_constants.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/json/json_helper.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/def/control_type.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/def/system_field.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/def/component_size_type.js'></script>";
			html += "<script type='text/javascript' src='yesui/common/base/base.js'></script>";

			// Struct Js
			html += "<script type='text/javascript' src='yesui/struct/document.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/datatable/datatable.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/datatable/metadata.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/datatable/rowstate.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/datatable/row.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/datatable/columninfo.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/listviewdata/listviewdata.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/listviewdata/listviewcolumn.js'></script>";
			html += "<script type='text/javascript' src='yesui/struct/listviewdata/listviewrow.js'></script>";
			
			// UI Js
			html += "<script type='text/javascript' src='yesui/ui/ui_builder.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/form.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/body.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/formtag.js'></script>";

			// Js plugin of jquery
			html += "<script type='text/javascript' src='yesui/ui/jquery/jquery-1.10.2.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/jquery/jquery-ui-1.10.4.custom.min.js'></script>";

			html += "<script type='text/javascript' src='yesui/ui/jquery/ui-extend/jquery.ui.numberedit.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/jquery/ui-extend/jquery.ui.textedit.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/jquery/ui-extend/jquery.ui.listview.js'></script>";

			// Js componments
			html += "<script type='text/javascript' src='yesui/ui/component/component.js'></script>";

			// Html Controls
			html += "<script type='text/javascript' src='yesui/ui/component/control/control.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/databinding.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/label.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/button.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/texteditor.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/numberedit.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/control/listview.js'></script>";

			// Html Panels
			html += "<script type='text/javascript' src='yesui/ui/component/panel/panel.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/panel/tabpanel.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/panel/columnlayoutpanel.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/layout/layoutunit.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/layout/gridlayout.js'></script>";
			html += "<script type='text/javascript' src='yesui/ui/component/panel/gridlayoutpanel.js'></script>";
			
			// The inline block uses $, so it must come after the jQuery script tag above.
			html += "<script type='text/javascript' language='JScript'>";
			// $(function ...) defers the calls until the DOM is ready, which ensures the div with
			// id form below already exists when showForm renders into it.
			html += "		$(function () {";
			html += "    		initWidth();";

			// 'form' here is the id of the div written into the body, so renaming one requires
			// renaming the other.
			html += "            ServiceManager.showForm('" + jsFormKey + "','form');";
			// Loads data for the same form key right after showing it; the 0 is passed through
			// unchanged to ServiceManager.loadData.
			html += " 			ServiceManager.loadData('" + jsFormKey + "', 0);";
			html += "		});";
			html += "		function initWidth() {";
			// In quirks mode ('BackCompat') the viewport size is read from document.body,
			// otherwise from documentElement. For example, a clientWidth of 1280 makes the form
			// 1270 pixels wide.
			html += "   		var bodyWidth = (document.compatMode == 'BackCompat') ?";
			html += "              document.body.clientWidth : document.documentElement.clientWidth;";
			html += "    		var bodyHeight = (document.compatMode == 'BackCompat') ?";
			html += "          	document.body.clientHeight : document.documentElement.clientHeight - 26;";
			html += "			$('#form').css('width', bodyWidth - 10);";
			html += "		}";
			// attachEvent is the old Internet Explorer event API; other browsers take the standard
			// addEventListener branch, so the width is recomputed on every resize.
			html += "		if (document.attachEvent) {";
			html += "    		window.attachEvent('onresize', initWidth);";
			html += "		} else {";
			html += "    		window.addEventListener('resize', initWidth, false);";
			html += "		}";
			// Declared at script top level, so saveEvent becomes a page-global function that other
			// scripts can call to run ServiceManager.saveData.
			html += "		var saveEvent = function () {";
			html += "    		ServiceManager.saveData();";
			html += "		}";
			html += "</script>";

			html += "</head>";
			html += "<body>";
			html += "<div id='form'></div>";
			html += "<span ></span>";
			html += "</body>";
			html += "</html>";
			// Wraps the finished page as {"html": "..."}; JSONObject handles the escaping of
			// quotes and newlines in the markup.
			JSONObject junk = new JSONObject();
			junk.put("html", html);
			response.setContentType("text/html; charset=UTF-8");
			// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
			// or other IsService value sends raw HTML.
			if(Boolean.parseBoolean(isService)){
				response.getWriter().write(junk.toString());
			}else{
				response.getWriter().print(html);}
		} catch (Exception e) {
			// Any failure is only printed to the server log; the client gets whatever was written
			// so far, usually an empty body.
			e.printStackTrace();
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string within a script block
	private static String escapeJsString(String value) {
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again. Mapping < and > to \x3c and \x3e keeps a value such as </script>
		// from closing the script block, while the string still holds the same characters when the
		// script runs.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\x3c").replace(">", "\\x3e");
	}

	  /**
	   * POST requests go through doGet, so FormKey and IsService are read the same way whether
	   * they arrive in the query string or in a form body.
	   */
	  @Override
	  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException{
        doGet(request, response); 
	  }
}
