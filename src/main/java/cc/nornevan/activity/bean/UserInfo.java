/*
 * Holds the signed-in user's profile and mirrors it to the "UserInfoEntity" preferences group.
 * localize() writes seven keys, and custom() reads the same seven back, so the key names in the
 * two methods must stay in step. id, phone and uuid are fixed after build(). The other fields have
 * setters, but a change is only stored when localize() is called again.
 */
package cc.nornevan.activity.bean;

import com.myh.vo.user.MemberView;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.tools.PreferencesTools;

/**
 * 当前登录用户. custom(MemberView) builds it from the server's member view; custom() from the
 * copy that localize() saved in the "UserInfoEntity" preferences.
 */
public class UserInfo {

	private long id;

	private String phone;

	private String username;

	private String email;

	private String uuid;

	private String avatar;

	private int userType;

	/**
	 * Package-private; instances come from one of the two custom factories.
	 */
	UserInfo(long id, String phone, String username, String email,
			String uuid, String avatar, int userType) {
		this.id = id;
		this.phone = phone;
		this.username = username;
		this.email = email;
		this.uuid = uuid;
		this.avatar = avatar;
		this.userType = userType;
	}

	public long getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUuid() {
		return uuid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * 保存到本地偏好设置（UserInfoEntity）
	 */
	public void localize() {
		try {
			// Each key is written on its own. If one put throws, the keys before it are already
			// saved and the rest are skipped.
			PreferencesTools.putLong("UserInfoEntity", "id", id);
			PreferencesTools.putString("UserInfoEntity", "phone", phone);
			PreferencesTools.putString("UserInfoEntity", "username", username);
			PreferencesTools.putString("UserInfoEntity", "email", email);
			PreferencesTools.putString("UserInfoEntity", "uuid", uuid);
			PreferencesTools.putString("UserInfoEntity", "avatar", avatar);
			PreferencesTools.putInt("UserInfoEntity", "userType", userType);
		} catch (PreferencesException e) {
			// The failure is only logged; the caller gets no sign that saving stopped partway.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", phone=" + phone + ", username="
				+ username + ", email=" + email + ", uuid=" + uuid
				+ ", avatar=" + avatar + ", userType=" + userType + "]";
	}

	/**
	 * 从本地保存的用户信息创建
	 */
	public static Builder custom() {
		Builder builder = new Builder();
		// If a read throws, fields read so far keep their values, the rest stay null or 0, and the
		// builder is still returned.
		try {
			builder.id = PreferencesTools.getLong("UserInfoEntity", "id");
			builder.phone = PreferencesTools.getString("UserInfoEntity", "phone");
			builder.username = PreferencesTools.getString("UserInfoEntity", "username");
			builder.email = PreferencesTools.getString("UserInfoEntity", "email");
			builder.uuid = PreferencesTools.getString("UserInfoEntity", "uuid");
			builder.avatar = PreferencesTools.getString("UserInfoEntity", "avatar");
			builder.userType = PreferencesTools.getInt("UserInfoEntity", "userType");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * 从服务器返回的会员信息创建
	 */
	public static Builder custom(MemberView memberView) {
		Builder builder = new Builder();
		builder.id = memberView.getId();
		builder.phone = memberView.getPhone();
		builder.username = memberView.getUsername();
		builder.email = memberView.getEmail();
		builder.uuid = memberView.getUuid();
		builder.avatar = memberView.getAvatar();
		builder.userType = memberView.getUserType();
		return builder;
	}

	/**
	 * Has no setters; its fields are filled only by the two custom methods in the enclosing class.
	 */
	public static class Builder {
		private long id;

		private String phone;

		private String username;

		private String email;

		private String uuid;

		private String avatar;

		private int userType;

		public UserInfo build() {
			return new UserInfo(id, phone, username, email, uuid, avatar,
					userType);
		}
	}
}
