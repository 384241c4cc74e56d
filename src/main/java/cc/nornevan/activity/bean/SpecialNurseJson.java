/*
 * Serializable marker type whose only member is its serialVersionUID.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 护理专科数据的一项
 */
public class SpecialNurseJson implements Serializable {

	private static final long serialVersionUID = 1L;
}
