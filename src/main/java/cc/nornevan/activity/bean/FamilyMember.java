/*
 * One stored family member, built only through custom() and Builder. Age and date of birth are
 * kept as strings alongside the other fields, and none of them can change after build().
 */
package cc.nornevan.activity.bean;

/**
 * 家庭成员（本地数据库 FamilyMember 表的一行）
 */
public class FamilyMember {

	private String id;

	private String name;

	private String dateBirth;

	private String gender;

	private String age;

	/**
	 * Package-private; outside code builds instances through Builder.
	 */
	FamilyMember(String id, String name, String dateBirth, String gender,
			String age) {
		this.id = id;
		this.name = name;
		this.dateBirth = dateBirth;
		this.gender = gender;
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public String getDateBirth() {
		return dateBirth;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	@Override
	public String toString() {
		return "FamilyMember [id=" + id + ", name=" + name + ", dateBirth="
				+ dateBirth + ", gender=" + gender + ", age=" + age + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {
		private String id;

		private String name;

		private String dateBirth;

		private String gender;

		private String age;

		public Builder setId(String id) {
			this.id = id;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setDateBirth(String dateBirth) {
			this.dateBirth = dateBirth;
			return this;
		}

		public Builder setGender(String gender) {
			this.gender = gender;
			return this;
		}

		public Builder setAge(String age) {
			this.age = age;
			return this;
		}

		/**
		 * No value is checked here; any field left unset is null.
		 */
		public FamilyMember build() {
			return new FamilyMember(id, name, dateBirth, gender, age);
		}
	}
}
