/*
 * Plays one of the app's bundled raw videos with on-screen playback controls and closes the
 * activity when the video ends. The video is chosen from the static Mchat.counter and
 * Mchat.video_num values, which must be set before this activity starts.
 */
package com.ralvetix.autism;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	/**
	 * Holds the android.resource URI of the chosen raw video; it stays null unless one of the
	 * branches below matches.
	 */
	private String UrlPath;
	private VideoView video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		
		// The counter selects the question and video_num selects the variant: 1 picks the _normal
		// clip and 2 the _autistic one. For example, counter 11 with video_num 2 plays
		// q11_autistic. Only counters 4, 8, 11 and 22 have videos.
		if (Mchat.counter == 11 && Mchat.video_num == 1) {		
		    UrlPath="android.resource://" + getPackageName() + "/"+ R.raw.q11_normal;
       }
		if (Mchat.counter == 11 && Mchat.video_num == 2) {	
			UrlPath = "android.resource://" + getPackageName() + "/" + R.raw.q11_autistic;
		}
		if (Mchat.counter == 4 && Mchat.video_num == 1) {
			 UrlPath = "android.resource://" + getPackageName() + "/"+ R.raw.q4_normal;
		}
		if (Mchat.counter == 4 && Mchat.video_num == 2) {
			  UrlPath = "android.resource://" + getPackageName() + "/" + R.raw.q4_autistic;
		}
		if (Mchat.counter == 8 && Mchat.video_num == 1) {
			 UrlPath =
					"android.resource://" + getPackageName() + "/" + R.raw.q8_normal ;
		}
		
		if (Mchat.counter == 8 && Mchat.video_num == 2) {
			UrlPath =
					"android.resource://" + getPackageName() + "/" + R.raw.q8_autistic ;
		}
		
		if (Mchat.counter == 22 && Mchat.video_num == 1) {
			 UrlPath ="android.resource://" + getPackageName() + "/"+ R.raw.q22_normal ;		
		}
		if (Mchat.counter == 22 && Mchat.video_num == 2) {
			UrlPath =
					"android.resource://" + getPackageName() + "/" + R.raw.q22_autistic;
			
		}
		
		video = (VideoView) findViewById(R.id.video);
		MediaController mediaController = new MediaController(this);
		// Anchoring the controller to the VideoView places the playback bar over the video.
		mediaController.setAnchorView(video);
		video.setMediaController(mediaController);
		video.setVideoURI(Uri.parse(UrlPath));// מפעיל את הסרטון לפי מה שמוזן בכתובת ה url
		video.start(); // מריץ את הסרטון
		// Finishing on completion returns the user to the launching screen without any tap.
		video.setOnCompletionListener(new OnCompletionListener() { // כאשר הסרטון מסתיים
					@Override
					public void onCompletion(MediaPlayer mp) {
					    finish();
			

					}
				});

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		
		System.gc();
		

		super.onDestroy();
	}
	

}
