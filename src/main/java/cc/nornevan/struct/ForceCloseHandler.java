/*
 * Replaces the process-wide uncaught exception handler so that a crash shows a toast, waits,
 * relaunches the app's launch activity and then kills the process. init must run first to supply
 * the Context and record the previous default handler. That previous handler is called only when
 * handleException declines.
 */
package cc.nornevan.struct;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ForceCloseHandler implements Thread.UncaughtExceptionHandler 
{
	public static final String TAG = "ForceCloseHandler";
	
	private static ForceCloseHandler mInstance = null;
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private Context mContext;
	
	private ForceCloseHandler() {}
	
	/**
	 * Lazily created singleton without synchronization, meant to be called once from startup code.
	 */
	public static ForceCloseHandler getInstance() {
		if (mInstance == null) {
			mInstance = new ForceCloseHandler();
		}
		
		return mInstance;
	}
	
	public void init(Context context) {
		mContext = context;
		// Keeps the earlier default handler so it can still be called when this one declines an
		// exception.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// handleException returns false only for a null Throwable. That is the only case passed to
		// the saved handler, and only if one exists.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3000 ms pause gives the toast thread time to show its message before the
				// process exits.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			
			Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			mContext.startActivity(i);
			
			// Ends the crashed process after the relaunch intent has been sent.
			System.exit(1);
		}
	}
	
	private boolean handleException(Throwable ex) {
		
		if (ex == null) return false;
		
		// Show the toast on a separate thread with its own looper
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread, so this helper thread prepares one
				// and then loops to keep the toast alive.
				Looper.prepare();
				Toast.makeText(mContext, "Sorry!好像出错了，请重新启动", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		
		return true;
	}

}
