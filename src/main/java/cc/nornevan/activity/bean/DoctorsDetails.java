/*
 * Holds one profile record (id, display strings, rating, price, counters, family fields, range,
 * number, description and an IM account) that can only be created through the nested Builder,
 * because the constructor is package-private. Callers get an empty Builder from custom(), chain
 * setters on it, and call build(), which copies the builder's current values into a new instance.
 * Values never set keep Java defaults: null for strings, 0 for the ints and 0.0f for rating. The
 * class offers getters only, so its fields are fixed once built, and it is Serializable.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

public class DoctorsDetails implements Serializable {
	/**
	 * The serial version is explicit, so adding or removing fields does not by itself change the
	 * stream identity. Changing this value makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;

	private String headUri;

	private String name;

	private String position;

	private String hospital;

	private String introduce;

	private float rating;

	private int price;

	private String phone;

	private int replyCount;

	private int buyCount;

	private int familyAge;

	private String familyName;

	private int familySex;

	private String range;

	private int number;
	
	private String description;
	
	private String imAccount;

	public String getFamilyName() {
		return familyName;
	}

	public int getFamilySex() {
		return familySex;
	}

	public int getFamilyAge() {
		return familyAge;
	}

	public int getId() {
		return id;
	}

	public String getHeadUri() {
		return headUri;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getHospital() {
		return hospital;
	}

	public String getIntroduce() {
		return introduce;
	}

	public float getRating() {
		return rating;
	}

	public int getPrice() {
		return price;
	}

	public String getPhone() {
		return phone;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public int getNumber() {
		return number;
	}

	public String getRange() {
		return range;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The parameter order differs from the field declaration order: familyName, familySex,
	 * familyAge, number and range come after buyCount. familySex, familyAge and number are
	 * adjacent ints, so a reordering not mirrored in Builder.build() still compiles but silently
	 * swaps those values.
	 */
	DoctorsDetails(int id, String headUri, String name, String position,
			String hospital, String introduce, float rating, int price,
			String phone, int replyCount, int buyCount, String familyName,
			int familySex, int familyAge, int number, String range,
			String description , String imAccount) {
		this.id = id;
		this.headUri = headUri;
		this.name = name;
		this.position = position;
		this.hospital = hospital;
		this.introduce = introduce;
		this.rating = rating;
		this.price = price;
		this.phone = phone;
		this.replyCount = replyCount;
		this.buyCount = buyCount;
		this.familyAge = familyAge;
		this.familyName = familyName;
		this.familySex = familySex;
		this.range = range;
		this.number = number;
		this.description = description;
		this.imAccount = imAccount;
	}

	public String getImAccount() {
		return imAccount;
	}

	@Override
	public String toString() {
		return "DoctorsDetails [id=" + id + ", headUri=" + headUri + ", name="
				+ name + ", position=" + position + ", hospital=" + hospital
				+ ", introduce=" + introduce + ", rating=" + rating
				+ ", price=" + price + ", phone=" + phone + ", replyCount="
				+ replyCount + ", buyCount=" + buyCount + ", familyAge="
				+ familyAge + ", familyName=" + familyName + ", familySex="
				+ familySex + ", number=" + number + ", range=" + range
				+ ", description=" + description + ", imAccount=" + imAccount
				+ "]";
	}

	/**
	 * Each call returns a fresh, empty Builder, so no state is shared between separate build
	 * chains.
	 */
	public static Builder custom() {
		return new Builder();
	}

	/**
	 * Mutable staging object in which each setter returns this so calls chain, and setting a value
	 * twice keeps the last one. Nothing is checked, so negative prices, counts or ratings are
	 * taken as given.
	 */
	public static class Builder {
		private int id;

		private String headUri;

		private String name;

		private String position;

		private String description;

		private String hospital;

		private String introduce;

		private float rating;

		private int price;

		private String phone;

		private int replyCount;

		private int buyCount;

		private int familyAge;

		private String familyName;

		private int familySex;

		private String range;

		private int number;
		
		private String imAccount;

		public Builder setNumber(int number) {
			this.number = number;
			return this;
		}

		public Builder setImAccount(String imAccount) {
			this.imAccount = imAccount;
			return this;
		}

		public Builder setRange(String range) {
			this.range = range;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setId(int id) {
			this.id = id;
			return this;
		}

		public Builder setHeadUri(String headUri) {
			this.headUri = headUri;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setReplyCount(int replyCount) {
			this.replyCount = replyCount;
			return this;
		}

		public Builder setPosition(String position) {
			this.position = position;
			return this;
		}

		public Builder setFamilyName(String familyName) {
			this.familyName = familyName;
			return this;
		}

		public Builder setFamilySex(int familySex) {
			this.familySex = familySex;
			return this;
		}

		public Builder setFamilyAge(int familyAge) {
			this.familyAge = familyAge;
			return this;
		}

		public Builder setBuyCount(int buyCount) {
			this.buyCount = buyCount;
			return this;
		}

		public Builder setHospital(String hospital) {
			this.hospital = hospital;
			return this;
		}

		public Builder setIntroduce(String introduce) {
			this.introduce = introduce;
			return this;
		}

		public Builder setRating(float rating) {
			this.rating = rating;
			return this;
		}

		public Builder setPrice(int price) {
			this.price = price;
			return this;
		}

		public Builder setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		/**
		 * Makes a new DoctorsDetails from the current values on every call, so one builder can
		 * produce several instances. Later setter calls do not reach instances already built,
		 * because the values are primitives or Strings.
		 */
		public DoctorsDetails build() {
			return new DoctorsDetails(id, headUri, name, position, hospital,
					introduce, rating, price, phone, replyCount, buyCount,
					familyName, familySex, familyAge, number, range,
					description , imAccount);
		}
	}
}
