/*
 * Launch screen that asks for storage write permission, then opens MainActivity after a short
 * delay. Only onGranted is overridden, so the move to MainActivity is triggered only after the
 * permission is granted.
 */
package my.sid.themes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	
	private Intent main = new Intent();
	private Timer timer = new Timer();
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.splash);
		initializeLogic();
	}
	
	private void initializeLogic() {
			Permissions.check(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
				null, new PermissionHandler() {

					@Override
					public void onGranted() {
						// Runs on the Timer's own thread, so the activity switch is posted to the
						// UI thread.
						TimerTask t = new TimerTask() {
							@Override
							public void run() {
								// The one task has run, so the Timer's thread can end.
								timer.cancel();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										main.setClass(getApplicationContext(), MainActivity.class);
										// CLEAR_TOP removes any activities above an existing
										// MainActivity in the task. finish then drops the splash
										// from the back stack.
										main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(main);
										finish();
									}
								});
							}
						};
						// The one-shot task runs 300 ms after the permission is granted.
						timer.schedule(t, 300);
					}
				});

			}
}
