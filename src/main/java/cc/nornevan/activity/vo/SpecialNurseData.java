/*
 * Serializable wrapper around a list of SpecialNurseJson entries, given in the constructor and
 * replaceable through the setter. There is no no-argument constructor.
 */
package cc.nornevan.activity.vo;

import cc.nornevan.activity.bean.SpecialNurseJson;

import java.io.Serializable;
import java.util.List;

public class SpecialNurseData implements Serializable{
	private List<SpecialNurseJson> JSON;

	public SpecialNurseData(List<SpecialNurseJson> jSON) {
		super();
		JSON = jSON;
	}

	public List<SpecialNurseJson> getJSON() {
		return JSON;
	}

	public void setJSON(List<SpecialNurseJson> jSON) {
		JSON = jSON;
	}
	
	

}
