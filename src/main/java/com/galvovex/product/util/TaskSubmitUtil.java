/*
 * Reports a user action to the server's event endpoint and shows a toast for each reward the
 * response grants. A caller invokes submitTask or submitTaskForMember on the UI thread; the member
 * id is resolved, the action type is turned into a label, and a signed parameter list is handed to
 * postEvent. postEvent starts a SubmitTask whose background step posts through one static
 * EventHttpClient and flattens the JSON "result" array into string maps. Its UI-thread step then
 * shows toasts on the context stored by the latest submit call.
 */
package com.galvovex.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.EventHttpClient;
import com.galvovex.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSubmitUtil {
	
	/**
	 * Created on the first request in requestAndParse and then reused by every SubmitTask of every
	 * TaskSubmitUtil instance.
	 */
	private static EventHttpClient sharedClient; 

	public enum TaskType {
		APP_START, BROWSE_NEWS_TIME, BROWSE_NEWS_CONTENT, COMMETN, SHARE, QUICK,REGIST,EPAPER,BIAOLIAO
	}

	/**
	 * Each submit call overwrites this, and showRewards reads it only when a request finishes, so
	 * a later submit on the same instance changes where earlier results are shown.
	 */
	private Context context;
	private String typeLabel;

	public void submitTask(Context context, TaskType type) {
		submitTaskForMember(context, type, null);
	}
	
	/**
	 * The memberId argument is used only when no account is logged in, because a logged-in
	 * account's user id replaces it; with neither, nothing is sent.
	 */
	public void submitTaskForMember(Context context, TaskType type,String memberId) {

		Log.i("TaskSubmitUtil", "submitTask:" + type.name());
		
		this.context = context;

        // The application context must be a ReaderApplication, or this cast throws
        // ClassCastException.
        ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        Account account = application.getAccount();
		
		if (account != null) {
			memberId = account.getMember().getUserid();
		}

		// This catches both the null passed by submitTask and an empty user id.
		if (StringUtils.isBlank(memberId)) {
			Log.i("TaskSubmitUtil", "submitTask: UserId is empty, NOT login");
			return;
		}

		 String typeLabel = getTypeLabel(type);

		String encodeStr = "";
		{
			try {
				encodeStr = URLEncoder.encode("交汇点APP", "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String reqUrl = application.serverUrl
				+ "amuc/api/event/event1";

		// 配置请求参数
		String time = System.currentTimeMillis() + "";
		ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("source", "石化新闻"));
		postParams.add(new BasicNameValuePair("eType", typeLabel));
		postParams.add(new BasicNameValuePair("member", memberId));
		postParams.add(new BasicNameValuePair("time", time));
		postParams.add(new BasicNameValuePair("siteID",ReaderApplication.siteId
				+ ""));

		// 按键排序后的参数串生成签名
		TreeMap map = new TreeMap();
		map.put("eType", typeLabel);
		map.put("member", memberId);
		map.put("time", time);
		// TreeMap keeps its keys sorted, so this string always reads like "{eType=浏览, member=42,
		// time=1700000000000}", whatever the insertion order. The same time string is sent as the
		// time parameter, while source and siteID stay out of the signed text.
		String TypeMembAndTime = map.toString();

		// Whatever AppUtils.encrypt returns for that string is appended as the sign parameter.
		String jmStr = AppUtils.encrypt(TypeMembAndTime);
		postParams.add(new BasicNameValuePair("sign", jmStr));
		
		postEvent(reqUrl, postParams);
	}

	private String resultCode = "";
	private double rewardScore = 0.0;
	private double totalScore = 0.0;	
	
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("TaskSubmitUtil", "Handler===reCode===" + resultCode);
			if (msg != null) {
				ArrayList<HashMap<String, String>> resultRewardList = (ArrayList<HashMap<String, String>>) msg.obj;
				if (resultRewardList != null && resultRewardList.size() > 0) {
					int listSize = resultRewardList.size();
					for (int i = 0; i < listSize; i++) {
						HashMap<String, String> resultRewardMap = resultRewardList.get(i);
						if (resultRewardMap != null && resultRewardMap.size() > 0) {
							String code = resultRewardMap.get("score");
							String srname = resultRewardMap.get("srname");

							Log.i("TaskSubmitUtil", "code===" + code + ",srname===" + srname);

							if (!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")) {
								ToastUtils.show(context, srname + "成功!奖励" + code + "积分");
							}
						}
					}

				}
			}
		};
	};

	/**
	 * An AsyncTask can be executed only once, so postEvent builds a new one for each event.
	 */
	class SubmitTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private ArrayList<NameValuePair> paramList;
		private String url;

		SubmitTask(ArrayList<NameValuePair> _paramList, String _url) {
			paramList = _paramList;
			url = _url;
		}

		// 非主UI线程，可以用来访问网络
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... args) {
			return requestAndParse(args);
		}
		
		//运行在UI线程
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			showRewards(result);
		}

		protected ArrayList<HashMap<String, String>> requestAndParse(Void... args) {

			if(sharedClient == null){
				sharedClient = new EventHttpClient();
			}
			
			Log.i("TaskSubmitUtil", "TaskSubmitTask===SubmitData===" + url + ", para -" + paramList.toString());

			// This local holds the raw response body and shadows the outer resultCode field, which
			// is not assigned here.
			String resultCode = sharedClient.post(url, paramList);

			Log.i("TaskSubmitUtil", "TaskSubmitTask===resultCode===" + resultCode);

			// JSONArray result 解析
			ArrayList<HashMap<String, String>> resultRewardList = new ArrayList<HashMap<String, String>>();
			try {
				if (!StringUtils.isBlank(resultCode) && !resultCode.equals("null")) {
					// For a body like {"code":0,"result":[{"score":5,"srname":"分享"}]}, every
					// top-level value is stringified. The "result" string is then parsed again as
					// an array, and each element becomes a map such as {score=5, srname=分享}.
					JSONObject rewardJson = new JSONObject(resultCode);
					HashMap<String, String> resultRewardMap = new HashMap<String, String>();
					for (Iterator iterator = rewardJson.keys(); iterator.hasNext();) {
						String key = (String) iterator.next().toString();
						resultRewardMap.put(key, rewardJson.get(key).toString());

					}
					if (resultRewardMap != null && resultRewardMap.size() > 0) {
						String resulArr = resultRewardMap.get("result");
						if (resulArr == null) {
							// A response without a "result" key yields an empty list, so no toast
							// is shown.
							return resultRewardList;
						}
						JSONArray result = new JSONArray(resulArr);
						if (result != null && result.length() > 0) {
							int arrsize = result.length();
							for (int i = 0; i < arrsize; i++) {
								rewardJson = new JSONObject(result.get(i).toString());
								resultRewardMap = new HashMap<String, String>();
								for (Iterator iterator = rewardJson.keys(); iterator.hasNext();) {
									String key = (String) iterator.next().toString();
									resultRewardMap.put(key, rewardJson.get(key).toString());
								}
								// Empty objects in the array are dropped so showRewards never sees
								// an empty map.
								if (resultRewardMap.size() > 0) {
									resultRewardList.add(resultRewardMap);
								}

							}
						}
					}

				}
			} catch (JSONException e) {
				// On a JSONException, the maps added before the failure are still returned.
				e.printStackTrace();
			}

			return resultRewardList;
		}

		protected void showRewards(ArrayList<HashMap<String, String>> resultRewardList) {
			if (resultRewardList != null && resultRewardList.size() > 0) {
				int listSize = resultRewardList.size();
				for (int i = 0; i < listSize; i++) {
					HashMap<String, String> resultRewardMap = resultRewardList.get(i);
					if (resultRewardMap != null && resultRewardMap.size() > 0) {
						String code = resultRewardMap.get("score");
						String srname = resultRewardMap.get("srname");
						
						Log.i("TaskSubmitUtil", "code===" + code + ",srname===" + srname);

						// A toast appears only for a real score: "5" with srname "分享" shows
						// "分享成功!奖励5积分", while a blank score, "null" or "-1" shows nothing.
						if (!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")) {
							ToastUtils.show(context, srname + "成功!奖励" + code + "积分");
						}
					}
				}

			}
		}
	}// end AsyncTask

	@SuppressLint("NewApi")
	private void postEvent(String url, ArrayList<NameValuePair> postParams) {
		SubmitTask taskSubmit = new SubmitTask(postParams, url);
		// Up to API 12 the plain execute call is used. From API 13 on the task runs on the shared
		// thread pool instead of the default executor, so several events can be posted
		// concurrently.
		if (Build.VERSION.SDK_INT <= 12) {
			taskSubmit.execute();
		} else {
			taskSubmit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Maps the action type to the eType label that is both sent and signed, and also stores it in
	 * the typeLabel field.
	 */
	private String getTypeLabel(TaskType type) {
		String typeLabel = null;

		String nowTime = DateUtils.formatDate(new Date().getTime(),
				"yyyy/MM/dd HH:mm:ss");

		// Every current TaskType constant has a case, so the result is non-null; a constant added
		// later without a case would return null.
		switch (type) {
		case APP_START:
			typeLabel = "启动";
			break;
		case BROWSE_NEWS_CONTENT:
			typeLabel = "浏览";
			break;
		case BROWSE_NEWS_TIME:
			typeLabel = "使用";
			break;
		case COMMETN:
			typeLabel = "提交评论";
			break;
		case QUICK:
			typeLabel = "定制";
			break;
		case SHARE:
			typeLabel = "分享成功";
			break;
		case REGIST:
			typeLabel = "安装注册";
			break;
		case EPAPER:
			typeLabel = "点开数字报按钮";
			break;
		case BIAOLIAO:
			typeLabel = "报料";
			break;
		default:
			break;
		}
		this.typeLabel = typeLabel;
		return typeLabel;
	}
}
