/*
 * Parses a JSON reply into OrderDateTime objects, each with its Timing slots, using org.json. The
 * class keeps no state and has one static method.
 */
package cc.nornevan.activity.tools;

import cc.nornevan.activity.resp.bean.OrderDateTime;
import cc.nornevan.activity.resp.bean.Timing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserTools {

	/**
	 * Expects a top-level status of 200 and an array at body.ontop. Each entry supplies dateTime,
	 * startTime, endTime and an onSelectTime array of objects with onTime and flag. The method
	 * returns null if the status is not 200, or if parsing fails before the list is created. If a
	 * later entry fails, it returns the entries read up to that point.
	 */
	public static List<OrderDateTime> parserOrderDateTime(String json) {
		List<OrderDateTime> mDateTimes = null;
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getInt("status") == 200) {
				JSONArray array = obj.getJSONObject("body").getJSONArray("ontop");
				mDateTimes = new ArrayList<OrderDateTime>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String dateTime = object.getString("dateTime");
					String startTime = object.getString("startTime");
					String endTime = object.getString("endTime");

					List<Timing> mTimings = new ArrayList<Timing>();
					JSONArray resultArr = object.getJSONArray("onSelectTime");
					for (int j = 0; j < resultArr.length(); j++) {
						mTimings.add(Timing.custom()
							.setTime(resultArr.getJSONObject(j).getString("onTime"))
							.setDisplay(resultArr.getJSONObject(j).getBoolean("flag"))
							.build());
					}

					// The week is not read from the JSON; MingYiTools.dateForWeek computes it from
					// the dateTime string.
					mDateTimes.add(OrderDateTime.custom()
						.setDateTime(dateTime)
						.setWeek(MingYiTools.dateForWeek(dateTime))
						.setStartTime(startTime)
						.setEndTime(endTime)
						.setTimings(mTimings)
						.build());
				}
				return mDateTimes;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDateTimes;
	}
}
