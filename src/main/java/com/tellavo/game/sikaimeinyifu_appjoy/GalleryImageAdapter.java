/*
 * Supplies the home screen's gallery with thumbnails for the 25 pictures, one ImageView per
 * position. The constructor fixes the cell size from the screen size and reads the theme's gallery
 * item background, and getView applies both to every cell it builds. The position order here is
 * the picture numbering the rest of the app uses.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter {

	DisplayMetrics mDisplayMetrics; 
	private int mHeight;
	private int mWidth;
	/**
	 * Cell size in pixels for every thumbnail: 100x100 unless the constructor finds a large
	 * screen.
	 */
	private int galleryHeight=100;
	private int galleryWidth=100;
	int mGalleryItemBackground;
	Context context;
	
	public GalleryImageAdapter(Context context) {
		this.context=context;
		
		mDisplayMetrics = context.getResources().getDisplayMetrics(); 
		mHeight = mDisplayMetrics.heightPixels; 
		
		mWidth = mDisplayMetrics.widthPixels;
		// larger thumbnails on high-resolution screens
		if (mHeight>=800 || mWidth>=800) {
			// Either dimension is enough: a 480x800 portrait screen has heightPixels 800, so its
			// cells become 214 wide and 160 high.
			galleryHeight=160;
			galleryWidth=214;
		}

		
		// Looks up the theme's standard gallery item background. The TypedArray is recycled at
		// once because the framework pools these arrays.
		TypedArray tArray = context
				.obtainStyledAttributes(new int[] { android.R.attr.galleryItemBackground});
		
		mGalleryItemBackground = tArray.getResourceId(0, 0);
		
		tArray.recycle();
		
	}

	/**
	 * Index i holds picture i+1. MainActivity turns a gallery position into the picture number
	 * position+1, so this order must follow g1 to g25.
	 */
	private int[] mImageArray = {
			R.drawable.g1_up,
			R.drawable.g2_up,
			R.drawable.g3_up,
			R.drawable.g4_up,
			R.drawable.g5_up,
			R.drawable.g6_up,
			R.drawable.g7_up,
			R.drawable.g8_up,
			R.drawable.g9_up,
			R.drawable.g10_up,
			R.drawable.g11_up,
			R.drawable.g12_up,
			R.drawable.g13_up,
			R.drawable.g14_up,
			R.drawable.g15_up,
			R.drawable.g16_up,
			R.drawable.g17_up,
			R.drawable.g18_up,
			R.drawable.g19_up,
			R.drawable.g20_up,
			R.drawable.g21_up,
			R.drawable.g22_up,
			R.drawable.g23_up,
			R.drawable.g24_up,
			R.drawable.g25_up
	};

	public int getCount() {
		return this.mImageArray.length;
	}

	public Object getItem(int position) {
		return context.getResources().getDrawable(this.mImageArray[position]);
	}

	/**
	 * The drawable resource id doubles as the item id.
	 */
	public long getItemId(int position) {
		return this.mImageArray[position];
	}

	public View getView(int position, View view, ViewGroup parent) {
		ImageView image = new ImageView(this.context);
		image.setImageDrawable(context.getResources().getDrawable(
				this.mImageArray[position]));
		// FIT_XY stretches each picture to fill the whole cell, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image
				.setLayoutParams(new Gallery.LayoutParams(galleryWidth, galleryHeight));

		image.setBackgroundResource(mGalleryItemBackground);

		return image;
	}
}
