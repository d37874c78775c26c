package com.ralvetix.autism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Decodes the large pictures of a screen into bitmaps and keeps them, so that each screen can let
 * them go when it closes: one background, and the first and second clip pictures of M-CHAT.
 */
public class ImageHandler {
	private Context ctx;
	private View backgroundView;
	private ImageView firstView, secondView;
	private Bitmap background, firstBitmap, secondBitmap;

	public ImageHandler(Context ctx) {
		this.ctx = ctx;
	}

	public void setBackground(View view, int resId) {
		unloadBackground();
		background = BitmapFactory.decodeResource(ctx.getResources(), resId);
		backgroundView = view;
		view.setBackground(new BitmapDrawable(ctx.getResources(), background));
	}

	public void setFirstImage(ImageView view, int resId) {
		unloadFirstBitmap();
		firstBitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
		firstView = view;
		view.setImageBitmap(firstBitmap);
	}

	public void setSecondImage(ImageView view, int resId) {
		unloadSecondBitmap();
		secondBitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
		secondView = view;
		view.setImageBitmap(secondBitmap);
	}

	/** Takes the background off its view and frees it; does nothing when none is loaded. */
	public void unloadBackground() {
		if (backgroundView != null) {
			backgroundView.setBackground(null);
		}
		free(background);
		background = null;
		backgroundView = null;
	}

	public void unloadFirstBitmap() {
		if (firstView != null) {
			firstView.setImageDrawable(null);
		}
		free(firstBitmap);
		firstBitmap = null;
		firstView = null;
	}

	public void unloadSecondBitmap() {
		if (secondView != null) {
			secondView.setImageDrawable(null);
		}
		free(secondBitmap);
		secondBitmap = null;
		secondView = null;
	}

	private static void free(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
