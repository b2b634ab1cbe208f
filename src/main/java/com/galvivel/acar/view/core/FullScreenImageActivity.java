/*
 * Shows one photo attached to a record full screen and lets the user print it. The intent carries
 * the record id, the record type and the photo's position. All photos of that record are read
 * through FileUtils, and the one at that position is loaded with Glide into the image view. The
 * back button deletes a temporary cache file before closing. The print button is hidden when the
 * intent, the view or the photos are missing.
 */
package com.galvivel.acar.view.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
import com.galvivel.acar.R;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.view.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FullScreenImageActivity extends Activity implements View.OnClickListener {
	
	
	/**
	 * Required by the interface, but does nothing. Each button has its own listener instead.
	 */
	@Override
	public void onClick(View view) {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, as the platform rejects them
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activity_full_screen_image);
		
		final ImageButton backButton = (ImageButton) findViewById(R.id.backImageButton);
		final ImageButton printButton = (ImageButton) findViewById(R.id.printImageButton);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					// Deletes a file named tempPhotoView in the cache directory. A failed delete
					// or an exception is only logged, and the screen closes either way.
					File cacheDir = FullScreenImageActivity.this.getCacheDir();
					File tempPhotoViewFile = new File(cacheDir, "tempPhotoView");
					if(!tempPhotoViewFile.delete()) {
						Log.d("Deletion","File failed to delete");
					}
				} catch(Exception ex) {
					Log.d("Exception", ex.toString());
				}
				finish();
			}
		});
	
		final TouchImageView imageView = (TouchImageView) findViewById(R.id.fullScreenImageView);
		
		Intent intent = getIntent();
		
		if(intent == null || imageView == null) {
			printButton.setVisibility(View.GONE);
			return;
		}
		
		
		// A missing id defaults to 0.
		Long recordId = intent.getLongExtra("id", 0);
		// Slashes are removed from the record type before it is used to read the photos.
		String recordType = intent.getStringExtra("recordType").replace("/","");
		List<byte[]> images = null;
		try {
			images = FileUtils.readRecordPhotos(this, recordId, recordType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int position = intent.getIntExtra("position", -1);
		// A read error leaves images null, and a missing position arrives as -1. Either case hides
		// print and leaves the view empty.
		if(images == null || position == -1) {
			printButton.setVisibility(View.GONE);
			return;
		}
		
		// The position must lie inside the photo list read above.
		final byte[] byteImage = images.get(position);
		try {
			Glide.with(this).load(byteImage).into(imageView);
		} catch(Exception ex) {
			Log.d("Exception", ex.toString());
		}
		
		
		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PrintHelper photoPrinter = new PrintHelper(FullScreenImageActivity.this);
				photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
				// The bitmap is decoded from the raw bytes only when print is tapped, and is
				// scaled to fit the page.
				Bitmap bmp = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
				photoPrinter.printBitmap("aCar Print", bmp);
			}
		});	
	
	}
}
