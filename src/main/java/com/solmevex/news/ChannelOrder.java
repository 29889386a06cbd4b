/*
 * Keeps the user's chosen channels as two parallel lists of names and ids, read once from
 * SharedPreferences into a process-wide single instance and written back only by save. The stored
 * form is name,id pairs each ending in a semicolon, e.g. "A,1;B,2;".
 */
package com.solmevex.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 栏目排期类
 *
 */
public final class ChannelOrder {
	/**
	 * 单例模式
	 */
	private static ChannelOrder instance;

	/**
	 * The first caller's context opens the preferences; contexts passed later are ignored.
	 */
	public static ChannelOrder getInstance(Context context) {

		if (instance == null)
			instance = new ChannelOrder(context);
		return instance;
	}

	private SharedPreferences prefs;
	private ArrayList channelNames;
	private ArrayList channelIds;

	private ChannelOrder(Context context) {
		prefs = context.getSharedPreferences("channelOder", Context.MODE_PRIVATE);
		channelNames = new ArrayList();
		channelIds = new ArrayList();
		final String channelOrder = prefs.getString("channelOder", "");
		if (!"".equals(channelOrder)) {
			final String[] channels = channelOrder.split(";");
			for (int i = 0; i < channels.length; i++) {
				String[] item = channels[i].split(",");
				// Pieces that do not split into exactly two parts, such as a name holding a comma,
				// are dropped.
				if (item.length == 2) {
					channelNames.add(item[0]);
					channelIds.add(item[1]);
				}
			}
		}
		System.out.println("channel order----->" + channelOrder);
	}

	/**
	 * No duplicate check is made; the change stays in memory until save.
	 */
	public final void addChannel(String name, String id) {
		channelNames.add(name);
		channelIds.add(id);
	}

	public final boolean hasChannel(String name) {
		return channelNames.contains(name);
	}

	public final void removeChannel(String channelName) {
		int index = channelNames.indexOf(channelName);
		if (index != -1) {
			removeAt(index);
		}
	}

	public final void removeAt(int index) {
		channelNames.remove(index);
		channelIds.remove(index);
	}

	public final void save() {
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < channelNames.size(); i++) {
			data.append(channelNames.get(i));
			data.append(",");
			data.append(channelIds.get(i));
			data.append(";");
		}
		System.out.println("channel order----->" + data);
		prefs.edit().putString("channelOder", data.toString()).commit();

	}

	/**
	 * Returns the live list, so callers that edit it change this order directly.
	 */
	public final ArrayList getIds() {
		return channelIds;
	}

	public final ArrayList getNames() {
		return channelNames;
	}
}
