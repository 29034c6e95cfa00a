/*
 * Holds a username and a char-array password, and moves them between components either as a Parcel
 * or as JSON through the shared Gson instance. The Parcel constructor must read the fields in the
 * order writeToParcel writes them: the username string first, then the password chars.
 */
package com.obtebex.cuae.model.cachet;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.util.GsonUtils;

public class UserCredentials implements Parcelable {

	public static final String TAG = UserCredentials.class.getSimpleName();

	private String username;

	private char[] password;

	/**
	 * The password string must be non-null, since it is converted with toCharArray.
	 */
	public UserCredentials(String username, String password) {
		setUsername(username);
		setPassword(password.toCharArray());
	}

	public static final Parcelable.Creator<UserCredentials> CREATOR = new Parcelable.Creator<UserCredentials>() {
		@Override
		public UserCredentials createFromParcel(Parcel in) {
			return new UserCredentials(in);
		}

		@Override
		public UserCredentials[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Reads the username before the password to mirror writeToParcel; swapping the order on either
	 * side would assign each value to the wrong field.
	 */
	private UserCredentials(Parcel in) {
		setUsername(in.readString());
		setPassword(in.createCharArray());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUsername());
		dest.writeCharArray(getPassword());
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public String toGson() {
		return GsonUtils.getGson().toJson(this);
	}

	public static UserCredentials fromGson(String json) {
		return GsonUtils.getGson().fromJson(json, UserCredentials.class);
	}

}
