package cc.nornevan.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专家列表数据
 */
public class SpecialLvData implements Serializable{
	/**
	 * No serialVersionUID is declared, so structural edits break reading older serialized
	 * instances.
	 */
	private List<SpecialLvJSON> JSON;

	/**
	 * @return the JSON
	 */
	public List<SpecialLvJSON> getJSON() {
		return JSON;
	}

	/**
	 * @param jSON
	 *            the JSON to set
	 */
	public void setJSON(List<SpecialLvJSON> jSON) {
		JSON = jSON;
	}

	public SpecialLvData(List<SpecialLvJSON> jSON) {
		super();
		JSON = jSON;
	}

}
