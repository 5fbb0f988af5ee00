/*
 * Saves the signed-in USER as a Gson JSON string under the key "user" in the private "mmteacher"
 * preferences file. Reads and writes go through one lazily created shared instance.
 */
package com.zentezo.mmxteacher.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zentezo.mmxteacher.bean.USER;

public class MMPreference {
	private SharedPreferences mPref;
	private Context mContext;
	public static MMPreference preference;
	/**
	 * The instance is created only on the first call. Later calls ignore their context argument
	 * and return that first instance.
	 */
	public static MMPreference getInstance(Context context) {
		if (preference == null) {
			preference = new MMPreference(context);
		}
		return preference;
	}

	public MMPreference(Context context) {
		this.mContext = context;
		mPref = mContext.getSharedPreferences("mmteacher", Context.MODE_PRIVATE);
	}

	public void setUser(USER user) {
		if (user == null) {
			// Storing null for a key in SharedPreferences removes it, so getUser then falls back
			// to the empty default.
			mPref.edit().putString("user", null).commit();
		} else {
			Gson gson = new Gson();
			String userString = gson.toJson(user);
			mPref.edit().putString("user", userString).commit();
		}
	}
	
	public USER getUser() {
		Gson gson = new Gson();
		// When nothing is stored, the empty default is parsed, and Gson returns null for empty
		// input, so callers get null when no user is saved.
		String userString = mPref.getString("user", "");
		return gson.fromJson(userString, USER.class);
	}
	
	
}
