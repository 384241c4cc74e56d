/*
 * Wraps a list of Sentence objects held in the JSON field.
 */
package cc.nornevan.activity.vo;

import java.util.List;

public class NewData {
	private List<Sentence> JSON;

	public List<Sentence> getJSON() {
		return JSON;
	}

	public void setJSON(List<Sentence> jSON) {
		JSON = jSON;
	}
	
}
