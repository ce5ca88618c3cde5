/*
 * Routes named tracking events, given as string maps, to handlers kept in a table keyed by event
 * name. getInstance creates one shared instance on first use and fills the table with the built-in
 * handlers. runTrackEvent reads the "event" entry and calls the matching handler. The handlers for
 * create_role, enter_server, finish_guide, vip_level_up and vip_gift forward fields to SDKAgent's
 * getAceSdk() calls together with the activity stored by setCurrentActivity, so that activity
 * should be set before those events fire; most other names just report success.
 */
package com.base;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class SDKTrackEventHelper implements ITrackEventHelper {
	private static final String 								TAG = "SDKTrackEventHelper";
	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static SDKTrackEventHelper							sInstance = null;

	/**
	 * The first call builds the instance and runs init, so the returned object always has its
	 * handler table filled; later calls return that same object.
	 */
	public static SDKTrackEventHelper getInstance(){
		if(sInstance == null){
			sInstance = new SDKTrackEventHelper();
			// init must run before the instance is handed out, because runTrackEvent and
			// registerTrackEventHandler both read mHandlers, which is null until init assigns it.
			sInstance.init();
		}
		return sInstance;
	}
	
	/**
	 * Holds one handler per event name; registerTrackEventHandler keeps the first handler given
	 * for a name.
	 */
	private HashMap<String, ITrackEventHandler> 				mHandlers = null;
	/**
	 * Stays null until setCurrentActivity is called; the handlers read it each time they run, so
	 * they always pass the most recent activity.
	 */
	private Activity											mActivity = null;
	
	private void init(){
		mHandlers = new HashMap<String, ITrackEventHandler>();
		initEventHandlers();
	}
	
	@Override
	public void setCurrentActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean runTrackEvent(HashMap<String, String> args) {
		String event = args.get("event");
		if (event == null || event.length() == 0) {
			Log.d(TAG, "runTrackEvent: error arguments!!!");
			return false;
		}
		
		ITrackEventHandler handler = mHandlers.get(event);
		
		if (handler != null) {
			return handler.run(args);
		}
		else {
			Log.d(TAG, "runTrackEvent: can not found handler!!!");
		}
		return false;
	}

	@Override
	public boolean registerTrackEventHandler(String event, ITrackEventHandler handler) {
		// A name that is already present is refused with false and the existing handler stays in
		// place. For example, registering "level_up" from outside fails, because initEventHandlers
		// has already added it.
		if (mHandlers.containsKey(event)) {
			Log.e(TAG, "registerTrackEventHandler: cannot register the same event->" + event);
			return false;
		}
		
		mHandlers.put(event, handler);
		
		return true;
	}
	
	/**
	 * Runs once from init, while the table is still empty, and every name below is distinct, so
	 * each registration succeeds. Handlers whose body only returns true still make runTrackEvent
	 * report success for their event name.
	 */
	private void initEventHandlers() {
		
		/**
		 * 不需要回调
		 */
		registerTrackEventHandler("reg_user", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 对应创建角色事件
		 * 不需要回调
		 */
		registerTrackEventHandler("create_role", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				// Missing keys come back as null and are passed on to the SDK call as null.
				String roleId = args.get("role_id");
				String roleName = args.get("role_name");
				String sec = args.get("sec");
				SDKAgent.getInstance().getAceSdk().afTrackingEventRole(mActivity, roleId, roleName, sec);
				return true;
			}
		});
		
		/**
		 * 登录服务器事件
		 * 不需要回调
		 */
		registerTrackEventHandler("enter_server", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				// This handler reads only role_id and sec; any other keys in args are ignored.
				String roleId = args.get("role_id");
				String sec = args.get("sec");
				SDKAgent.getInstance().getAceSdk().afTrackingEventServer(mActivity, roleId, sec);
				return true;
			}
		});
		
		/**
		 * 完成新手引导事件
		 * 不需要回调
		 */
		registerTrackEventHandler("finish_guide", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				// Needs no fields from args; it uses only the stored activity.
				SDKAgent.getInstance().getAceSdk().afTrackingEventTutorial_Completion(mActivity);
				return true;
			}
		});
		
		registerTrackEventHandler("level_up", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 选服事件
		 * 不需要回调
		 */
		registerTrackEventHandler("select_server", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 普通关卡
		 * 不需要回调
		 */
		registerTrackEventHandler("block_normal", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 精英关卡
		 * 不需要回调
		 */
		registerTrackEventHandler("block_elite", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 竞技场等级
		 * 不需要回调
		 */
		registerTrackEventHandler("arena_rank", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 竞技场参加次数
		 * 不需要回调
		 */
		registerTrackEventHandler("arena_times", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 目前最高战斗力
		 * 不需要回调
		 */
		registerTrackEventHandler("combat_power", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 目前持有英雄数量
		 * 不需要回调
		 */
		registerTrackEventHandler("hero_count", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 目前持有14级英雄数量
		 * 不需要回调
		 */
		registerTrackEventHandler("hero14_count", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 加入公会
		 * 不需要回调
		 */
		registerTrackEventHandler("unionJoin", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * VIP等级提升事件
		 * 不需要回调
		 */
		registerTrackEventHandler("vip_level_up", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				// The VIP level is read from the "vip" key and passed on as a string, without
				// being parsed.
				String role_id = args.get("role_id");
				String vipLevel = args.get("vip");
				SDKAgent.getInstance().getAceSdk().afTrackingEventVIP(mActivity, role_id, vipLevel);
				return true;
			}
		});
		
		/**
		 * 招募10次事件
		 * 不需要回调
		 */
		registerTrackEventHandler("hero_recruit10", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 招募次数事件
		 * 不需要回调
		 */
		registerTrackEventHandler("hero_recruit_times", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 开屏动画结束
		 */
		registerTrackEventHandler("splash_end", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 开始更新
		 */
		registerTrackEventHandler("hotupdate_start", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 结束更新
		 */
		registerTrackEventHandler("hotupdate_end", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 不需要回调
		 */
		registerTrackEventHandler("enter_main_view", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		/**
		 * 不需要回调
		 */
		registerTrackEventHandler("cohesion_enabled", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				return true;
			}
		});
		
		registerTrackEventHandler("vip_gift", new ITrackEventHandler() {
			@Override
			public boolean run(HashMap<String, String> args) {
				// Only the exact string "1" leads to the SDK call, and that same "1" is what gets
				// passed on. Any other value, including a missing one, falls through and still
				// returns true. Calling equals on the literal keeps a null value from throwing.
				String value = args.get("value");
				if("1".equals(value)){
					String role_id = args.get("role_id");
					SDKAgent.getInstance().getAceSdk().afTrackingEventFirstIAP(mActivity, role_id, value);
				}
				return true;
			}
		});
	}

	/**
	 * When the key is present its value is returned as is, even if that value is null. An absent
	 * key returns def, or "" when def is null.
	 */
	private String getTrackEventStringParamByKey(HashMap<String, String> args, String key, String def)
	{
		if (args.containsKey(key))
		{
			return args.get(key);
		}
		else
		{
			return (def == null) ? "" : def;
		}
	}

	/**
	 * A missing key, or a value that Integer.parseInt rejects (which includes null), returns def.
	 * For example, "12" gives 12 and "abc" gives def.
	 */
	private int getTrackEventIntParamByKey(HashMap<String, String> args, String key, int def)
	{
		if (args.containsKey(key))
		{
			String value = args.get(key);
			try
			{
				return Integer.parseInt(value);
			}
			catch (NumberFormatException e)
			{
				return def;
			}
		}
		else
		{
			return def;
		}
	}
}
