/*
 * Serializable wrapper around a list of SpecialLvJSON entries, set through the constructor or the
 * setter. There is no no-argument constructor.
 */
package cc.nornevan.activity.vo;

import java.io.Serializable;
import java.util.List;

public class SpecialLvData implements Serializable {
	private List<SpecialLvJSON> JSON;
	public List<SpecialLvJSON> getJSON() {
		return JSON;
	}

	public void setJSON(List<SpecialLvJSON> jSON) {
		JSON = jSON;
	}

	public SpecialLvData(List<SpecialLvJSON> jSON) {
		super();
		JSON = jSON;
	}
	
	

}
