package com.nd.incentive;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 91 incentive wall SDK: keeps each uin's score in memory (rule n awards n points),
 * so add and query answer from what was added; the wall and the mall only log that they opened.
 */
public class NdIncentivePlatform {
	private static final NdIncentivePlatform INSTANCE = new NdIncentivePlatform();
	private final Map<String, Integer> scores = new HashMap<String, Integer>();

	public static NdIncentivePlatform getInstance() {
		return INSTANCE;
	}

	private static void log(String msg) {
		System.out.println("[91 incentive] " + msg);
	}

	public void init(Context context, int appId, String appKey) {
		log("init appId " + appId);
	}

	public void enterIncentiveWall(Context context, BroadcastReceiver receiver) {
		log("wall opened" + (receiver == null ? "" : " with a receiver"));
	}

	public void enterIncentiveMall(Context context) {
		log("mall opened");
	}

	public synchronized void add91Score(Context context, int ruleId, String uin, String desc,
			NdCallbackListener<NdAward91IncentiveResult> listener) {
		int total = query(uin) + ruleId;
		scores.put(uin, total);
		log(uin + " +" + ruleId + " (" + desc + ")");
		listener.callback(0, new NdAward91IncentiveResult(ruleId, total));
	}

	public synchronized void query91ScoreInfo(Context context, String uin, NdCallbackListener<NdPointInfo> listener) {
		listener.callback(0, new NdPointInfo(uin, query(uin)));
	}

	private int query(String uin) {
		Integer score = scores.get(uin);
		return score == null ? 0 : score;
	}

	public void logout(Context context) {
		log("logout");
	}
}
