package cc.nornevan.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科室实体
 * 
 * @Title: SpecialLvJSON.java
 */
public class SpecialLvJSON implements Serializable {

	/**
	 * Only the implicit no-argument constructor exists, so both fields are null until their
	 * setters run.
	 */
	private String circle_id;
	private List<SpecialLvItems> items;

	/**
	 * @return the circle_id
	 */
	public String getCircle_id() {
		return circle_id;
	}

	/**
	 * @param circle_id
	 *            the circle_id to set
	 */
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	/**
	 * @return the items
	 */
	public List<SpecialLvItems> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<SpecialLvItems> items) {
		this.items = items;
	}

}
