/*
 * Decodes resource pictures into bitmaps, puts them on views and keeps each bitmap together with
 * its view, so one call can later detach and recycle it. Up to three are held: the background and
 * image slots 0 and 1. Every set method unloads its slot first, so a slot never holds two bitmaps.
 */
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
	/**
	 * The context is used only for its resources.
	 */
	private Context ctx;
	private View backgroundView;
	private Bitmap background;
	/** The first and second image: their views and bitmaps. */
	private ImageView[] imageViews = new ImageView[2];
	private Bitmap[] images = new Bitmap[2];

	public ImageHandler(Context ctx) {
		this.ctx = ctx;
	}

	public void setBackground(View view, int resId) {
		// Unloading first recycles a bitmap that was set before, instead of leaving it behind.
		unloadBackground();
		background = BitmapFactory.decodeResource(ctx.getResources(), resId);
		backgroundView = view;
		view.setBackground(new BitmapDrawable(ctx.getResources(), background));
	}

	/** Takes the background off its view and frees it; does nothing when none is loaded. */
	public void unloadBackground() {
		// The view and the bitmap are always set and cleared together, so a non-null view means
		// there is a bitmap to recycle.
		if (backgroundView != null) {
			backgroundView.setBackground(null);
			// The bitmap is recycled only after the view has let go of it, so the view never draws
			// a recycled bitmap.
			background.recycle();
		}
		background = null;
		backgroundView = null;
	}

	public void setFirstImage(ImageView view, int resId) {
		setImage(0, view, resId);
	}

	public void setSecondImage(ImageView view, int resId) {
		setImage(1, view, resId);
	}

	public void unloadFirstBitmap() {
		unloadImage(0);
	}

	public void unloadSecondBitmap() {
		unloadImage(1);
	}

	/**
	 * which is the slot, 0 or 1.
	 */
	private void setImage(int which, ImageView view, int resId) {
		unloadImage(which);
		images[which] = BitmapFactory.decodeResource(ctx.getResources(), resId);
		imageViews[which] = view;
		view.setImageBitmap(images[which]);
	}

	private void unloadImage(int which) {
		if (imageViews[which] != null) {
			// The drawable is cleared before recycling, for the same reason as the background.
			imageViews[which].setImageDrawable(null);
			images[which].recycle();
		}
		images[which] = null;
		imageViews[which] = null;
	}
}
