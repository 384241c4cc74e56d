/*
 * Holds a parsed response whose body is a list of SelectCityArea entries, on top of what BaseBean
 * carries.
 */
package cc.nornevan.activity.mpop;

import cc.nornevan.activity.bean.BaseBean;
import cc.nornevan.activity.mbean.SelectCityArea;

import java.util.List;

public class SelectCityAreaBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	private List<SelectCityArea> body;
	public List<SelectCityArea> getBody() {
		return body;
	}
	public void setBody(List<SelectCityArea> body) {
		this.body = body;
	}
	
	
}
