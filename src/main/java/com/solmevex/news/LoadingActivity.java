/*
 * Shows a splash screen and, on launch, either reports device details to a server or moves on
 * through the message handler. onCreate compares a value stored in the "setting_table" preferences
 * with the device version. On a first run it sends an "init" request whose outcome goes to
 * InitCallback or InitFailureCallback. Otherwise navigateNext posts a delayed message to
 * LoadingHandler, and the message code depends on whether ChannelOrder holds any channel ids. Back
 * presses are counted, so a second press shortly after the first exits the process.
 */
package com.solmevex.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmevex.app.update.DeviceInfo;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.util.ErrorListener;
import com.solmevex.app.net.RequestManager;

import java.util.Timer;

/**
 * 启动页
 */
public class LoadingActivity extends Activity {
	
	/**
	 * Back presses seen so far; onKeyDown exits once it is already above zero, and
	 * resetBackPressCount sets it back to 0.
	 */
	int backPressCount = 0;
	
	/**
	 * Message code posted to the handler when channel ids exist; readyCode (1) is posted when none
	 * exist.
	 */
	private final int defaultCode = 0;
	private final int readyCode = 1;
	Handler handler = new LoadingHandler(this);
	
	private ImageView splashView;

	private ErrorListener errorListener = new InitFailureCallback(this);
	
	/**
	 * 根据是否已选择栏目延时跳转
	 */
	final void navigateNext(){
        if(hasCacheFiles()){//有缓存数据
        	// With channels the splash stays 2000 ms; without them the message goes after 500 ms,
        	// together with a toast asking for channels to be chosen.
        	handler.sendEmptyMessageDelayed(defaultCode, 2000);
        }else{
            handler.sendEmptyMessageDelayed(readyCode, 500);
            Toast.makeText(getApplicationContext(), "请先预先选择栏目", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * 根据是否已选择栏目立即跳转
	 */
	static void navigateNow(LoadingActivity activity){
        // Makes the same choice as navigateNext but posts with no delay, for callers that want to
        // skip the wait.
        if(activity.hasCacheFiles()){
        	activity.handler.sendEmptyMessage(activity.defaultCode);
        }else{
            activity.handler.sendEmptyMessage(activity.readyCode);
            Toast.makeText(activity.getApplicationContext(), "请先预先选择栏目", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * 重置返回键计数
	 */
	static void resetBackPressCount(LoadingActivity activity){
		activity.backPressCount = 0;
	}
	
	/**
	 * 发送初始化数据
	 * 
	 */
	final void sendInitStats(Context context){
		InitCallback initCallback = new InitCallback(this, context);
		RequestManager manager = new RequestManager(context);
		manager.setResultCallback(initCallback);
		manager.setErrorListener(errorListener);
		// Any exception while reading device info, or while building or sending the request, is
		// only printed and is not passed to errorListener.
		try {
			DeviceInfo info = DeviceInfo.getInstance(context);//自定义的设备信息工具类
			RequestBuilder request = new RequestBuilder(context,"init");
			request.putBodyField("app", context.getString(R.string.app_code));// 应用程序代码
			request.putBodyField("hw", info.getHardware());
			request.putBodyField("sv", info.getVersion());
			request.putBodyField("xh", info.getModel());
			request.putBodyField("sys", info.getSystem());
			request.putBodyField("sim", info.getSim());
			 // 发送给后台
			manager.send(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否已有缓存
	 */
	final boolean hasCacheFiles() {
		ChannelOrder order = ChannelOrder.getInstance(getApplicationContext());
		// True as soon as ChannelOrder holds at least one id; an empty list means no channels have
		// been chosen.
		return !order.getIds().isEmpty();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_luancher);
		splashView =(ImageView)findViewById(R.id.ivlayout);
		splashView.setOnClickListener(new SkipLoadingClickListener(this));
		// 判定是否为首次初始化
		SharedPreferences preferences = getSharedPreferences("setting_table", Context.MODE_PRIVATE);
		String appCode = preferences.getString("firstluanch", "");
		String deviceCode = DeviceInfo.getInstance(this).getVersion();
		// "".endsWith(appCode) is true only for an empty string, so a run counts as not first only
		// when the stored value is non-empty and equals the device version; for example, stored
		// "4.4" with version "4.4" gives false, while "" or "4.3" gives true.
		boolean isFirst = !(appCode != null && !"".endsWith(appCode) && deviceCode.equals(appCode));
		if (isFirst) {
			// 首次登陆initialize
			sendInitStats(this);
			System.out.println("首次登入。。。。");
		} else {
			navigateNext(); // 非首次
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		try{
			// A repeat count of 0 ignores the auto-repeated events sent while the key is held.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
				// Post-increment: the first press sees 0, shows the toast and leaves the count at
				// 1; a press while the count is still above 0 finishes the activity and kills the
				// process.
				if(backPressCount++>0){
					//退出
			    	this.finish();
			    	Process.killProcess(Process.myPid());
			    	System.exit(0);
				}else{//第一次按下退出时
					Toast.makeText(this, "再按一次“返回”退出", Toast.LENGTH_SHORT).show();
					// A daemon thread: it keeps no process alive after the reset.
					Timer timer = new Timer(true);
					// LoadingTimerTask runs once, 1000 ms later, on the timer's background thread.
					timer.schedule(new LoadingTimerTask(this), 1000);
				}
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached for other keys, for repeats or after an exception, so the framework handles the
		// key.
		return super.onKeyDown(keyCode, event);
	}
	
	 @Override
     public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
	 }
}
