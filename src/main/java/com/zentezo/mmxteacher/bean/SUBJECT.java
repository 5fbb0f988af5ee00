/*
 * Holds a subject name and its classes, appending one LZClASS per element of the "classes" array
 * to a list created along with the object.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SUBJECT implements Serializable {
	public String name;
	public ArrayList<LZClASS> classes = new ArrayList<LZClASS>(); 
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		name = jsonObject.optString("name");
		
		// The JSON must contain a "classes" array: otherwise optJSONArray gives null and length()
		// throws. Repeated calls append to the same list.
		JSONArray jsonArray = jsonObject.optJSONArray("classes");
		for (int i = 0; i < jsonArray.length(); i++) {
			LZClASS lzClass = new LZClASS();
			lzClass.fromJSON(jsonArray.optJSONObject(i));
			classes.add(lzClass);
		}
	}
}
