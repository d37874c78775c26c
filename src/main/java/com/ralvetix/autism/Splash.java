/*
 * Shows a background image for one second, then opens Main1Activity and closes itself. The pending
 * start is cancelled if the screen is destroyed first.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class Splash extends Activity {
	
    // Set the duration of the splash screen
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    private ImageHandler img_handler;
    private RelativeLayout relativeLayout;
    /**
     * Created on the main thread, so the delayed start also runs there, where it can start an
     * activity.
     */
    private final Handler handler = new Handler();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        
        img_handler = new ImageHandler(this.getBaseContext());
        relativeLayout = (RelativeLayout)findViewById(R.id.main_layout);
        img_handler.setBackground(relativeLayout, R.drawable.splash);
        
        handler.postDelayed(new Runnable(){
        	
            @Override
            public void run() {
                // Start the main activity and close the splash screen
                Intent mainIntent = new Intent(Splash.this,Main1Activity.class);
                Splash.this.startActivity(mainIntent);
                Splash.this.finish();
            }
            
        }, SPLASH_DISPLAY_LENGHT);
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// A splash left before its second is up opens no main screen.
		handler.removeCallbacksAndMessages(null);
		// Releases the background set in onCreate.
		img_handler.unloadBackground();
		img_handler = null;
		System.gc();
	}
    
}
