/*
 * Serializable record that pairs a circle_id string with its list of SpecialLvItems. Both fields
 * stay null until their setters are called.
 */
package cc.nornevan.activity.vo;

import cc.nornevan.activity.bean.SpecialLvItems;

import java.io.Serializable;
import java.util.List;

public class SpecialLvJSON implements Serializable {
	private String circle_id;
	private List<SpecialLvItems> items;
	
	public String getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}
	public List<SpecialLvItems> getItems() {
		return items;
	}
	public void setItems(List<SpecialLvItems> items) {
		this.items = items;
	}
	
	

}
