/*
 * Keeps the ordered list of sections that make up a page's content and deep-copies it through each
 * section's clone. It writes the list to, and reads it from, a JSON object whose "sections" array
 * holds one object per section in list order.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网格单元
 */
public class OutputGrid implements JSONSerializable {
	
	private ArrayList<OutputSection> sectionArray = null;

	public OutputGrid() {
		this.sectionArray = new ArrayList<OutputSection>();
	}

	public void add(OutputSection section) {
		this.sectionArray.add(section);
	}

	public int size() {
		return this.sectionArray.size();
	}

	public OutputSection get(int i) {
		return this.sectionArray.get(i);
	}

	@Override
	public OutputGrid clone() {
		OutputGrid result = new OutputGrid();

		if (this.sectionArray != null) {
			for (OutputSection section : this.sectionArray) {
				result.add(section.clone());
			}
		}

		return result;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();

		if (this.sectionArray != null) {
			JSONArray sections = new JSONArray();

			for (OutputSection section : this.sectionArray) {
				sections.put(section.toJSON());
			}

			jo.put("sections", sections);
		}

		return jo;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		// Read sections are appended after any already in the list, so calling this on a filled
		// grid keeps the old ones; a missing array adds nothing.
		JSONArray sections = json.optJSONArray("sections");
		
		if (sections != null) {
			int count = sections.length();
			for (int i = 0; i < count; i++) {
				// Each array element must be a JSON object, or getJSONObject throws and stops the
				// read partway.
				JSONObject jo = sections.getJSONObject(i);
				OutputSection section = new OutputSection();
				section.fromJSON(jo);
				this.sectionArray.add(section);
			}
		}
	}

}
