package cc.nornevan.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 护理专科数据
 * 
 */
public class SpecialNurseData implements Serializable {

	private List<SpecialNurseJson> JSON;

	/** 构造数据实体 */
	public SpecialNurseData(List<SpecialNurseJson> jSON) {
		super();
		// Keeps the caller's list itself rather than a copy, so its later changes show here.
		JSON = jSON;
	}

	/**
	 * @return the JSON
	 */
	public List<SpecialNurseJson> getJSON() {
		return JSON;
	}

	/**
	 * @param jSON
	 *            the JSON to set
	 */
	public void setJSON(List<SpecialNurseJson> jSON) {
		JSON = jSON;
	}

}
