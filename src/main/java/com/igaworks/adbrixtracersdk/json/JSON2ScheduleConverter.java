package com.igaworks.adbrixtracersdk.json;

import android.content.Context;

import com.igaworks.adbrixtracersdk.db.ScheduleDAO;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.EngagementDisplay;
import com.igaworks.adbrixtracersdk.model.IconModel;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressModel;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.PromotionDisplay;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.model.Slide;
import com.igaworks.adbrixtracersdk.model.Space;
import com.igaworks.adbrixtracersdk.model.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the tracker's JSON answers into the models; the JSON names are the models' field names.
 */
public class JSON2ScheduleConverter {

	/**
	 * The GetSchedule answer {CheckSum, Schedule}. A new schedule is stored; an answer without one
	 * means the checksum sent is still current, and the stored schedule is returned (null when the
	 * stored one has another checksum or none is stored).
	 */
	public static ScheduleContainer json2ScheduleV2(Context context, String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		String checkSum = root.optString("CheckSum", null);
		if (root.isNull("Schedule")) {
			ScheduleContainer stored = ScheduleDAO.getInstance().getSchedule(context);
			return stored != null && checkSum != null && checkSum.equals(stored.getCheckSum()) ? stored : null;
		}
		JSONObject schedule = root.getJSONObject("Schedule");
		List<Engagement> engagements = new ArrayList<Engagement>();
		JSONArray items = schedule.optJSONArray("Engagement");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject display = item.optJSONObject("DisplayData");
			engagements.add(new Engagement(item.getInt("ConversionKey"), item.optString("Group"),
					item.optString("Activity"), display == null ? new EngagementDisplay(null, 0)
							: new EngagementDisplay(display.optString("CompleteMessage", null),
									display.optLong("CompleteToastMSec"))));
		}
		List<Promotion> promotions = new ArrayList<Promotion>();
		items = schedule.optJSONArray("Promotion");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject display = item.optJSONObject("Display");
			PromotionDisplay promotionDisplay = null;
			if (display != null) {
				JSONObject slide = display.optJSONObject("Slide");
				JSONObject icon = display.optJSONObject("Icon");
				promotionDisplay = new PromotionDisplay(
						new Slide(strings(slide == null ? null : slide.optJSONArray("Resource"))),
						icon == null ? null : new IconModel(icon.optInt("ResourceKey"), icon.optString("Resource", null)));
			}
			promotions.add(new Promotion(item.getInt("CampaignKey"), promotionDisplay));
		}
		List<Space> spaces = new ArrayList<Space>();
		items = schedule.optJSONArray("Space");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			List<Integer> campaigns = new ArrayList<Integer>();
			JSONArray keys = item.optJSONArray("Campaigns");
			for (int j = 0; keys != null && j < keys.length(); j++) {
				campaigns.add(keys.getInt(j));
			}
			spaces.add(new Space(item.getString("SpaceKey"), campaigns));
		}
		Media media = null;
		JSONObject mediaJson = schedule.optJSONObject("Media");
		if (mediaJson != null) {
			JSONObject themeJson = mediaJson.optJSONObject("Theme");
			Map<String, String> images = new HashMap<String, String>();
			for (Iterator<String> names = themeJson == null ? null : themeJson.keys(); names != null && names.hasNext();) {
				String name = names.next();
				images.put(name, themeJson.optString(name, null));
			}
			media = new Media(themeJson == null ? null : new Theme(images));
		}
		ScheduleDAO.getInstance().saveSchedule(context, json);
		return new ScheduleContainer(new Schedule(engagements, promotions, spaces, media, checkSum), checkSum);
	}

	/** The GetCampaignInfo answer {Result, ResultCode, ResultMessage, Data:[{ConversionKey}]}. */
	public static ParticipationProgressResponseModel json2ParticipationProgressModel(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		List<ParticipationProgressModel> data = null;
		JSONArray items = root.optJSONArray("Data");
		if (items != null) {
			data = new ArrayList<ParticipationProgressModel>();
			for (int i = 0; i < items.length(); i++) {
				data.add(new ParticipationProgressModel(items.getJSONObject(i).getInt("ConversionKey")));
			}
		}
		return new ParticipationProgressResponseModel(root.getBoolean("Result"), root.optInt("ResultCode"),
				root.optString("ResultMessage", null), data);
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			strings.add(array.getString(i));
		}
		return strings;
	}
}
