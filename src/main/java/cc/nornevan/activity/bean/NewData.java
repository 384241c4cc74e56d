/*
 * Wraps a list of Sentence objects in a field named JSON, with a getter and setter.
 */
package cc.nornevan.activity.bean;

import cc.nornevan.activity.vo.Sentence;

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
