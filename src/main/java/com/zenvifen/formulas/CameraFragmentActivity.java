/*
 * Collects a title plus either a photo, a picked image or a note, then splices a new h2 section
 * into the favourites HTML file just before its closing body tag. onCreate picks the mode from the
 * intent and launches the camera when a photo is wanted but no image path was passed.
 * onActivityResult stores the returned thumbnail as a JPEG and sets mImagePath. onClick validates
 * the input, builds the section and rewrites the whole file, returning RESULT_OK so the caller can
 * reload.
 */
package com.zenvifen.formulas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds an entry to the favourites page: a title with a camera photo (type 1), a picked image
 * (type 2) or a note (type 3). Saving appends it as a new section at the end of the page.
 */
public class CameraFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private static final int ACTION_TAKE_PHOTO = 1;
	private static final int TYPE_CAMERA = 1;
	private static final int TYPE_NOTE = 3;

	private int mType;
	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// A missing type extra falls back to the note mode.
		mType = getIntent().getIntExtra("type_get_photo", TYPE_NOTE);
		mImagePath = getIntent().getStringExtra("image_path_send_intent");
		findViewById(R.id.btn_save).setOnClickListener(this);
		// Only one input is shown: the note mode hides the image, and the image modes hide the
		// note field.
		findViewById(mType == TYPE_NOTE ? R.id.img_photo : R.id.edt_note)
				.setVisibility(View.GONE);
		if (mType == TYPE_CAMERA && mImagePath == null)
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ACTION_TAKE_PHOTO);
		else if (mType != TYPE_NOTE)
			showImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != ACTION_TAKE_PHOTO)
			return;
		// A cancelled capture, or one with no extras, closes the screen without saving anything.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			finish();
			return;
		}
		// The camera hands back its thumbnail; it is kept in the favourites folder.
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		File file = new File(Utils.createDirIfNotExists(Utils.STORAGE_FOLDER),
				"photo_" + System.currentTimeMillis() + ".jpg");
		// On failure, including a null thumbnail, mImagePath stays unset, so a later save is
		// refused as invalid data.
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			mImagePath = file.getPath();
			showImage();
		} catch (IOException | RuntimeException e) {
			Log.e("mapp", "CameraFragmentActivity/onActivityResult " + e);
			Utils.makeText(this, getString(R.string.can_not_get_image));
		}
	}

	private void showImage() {
		((ImageView) findViewById(R.id.img_photo))
				.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		String title = text(R.id.edt_title);
		String note = text(R.id.edt_note);
		// A title is always required; the note mode also needs note text, and the image modes need
		// an image path.
		if (title.isEmpty() || (mType == TYPE_NOTE ? note.isEmpty() : mImagePath == null)) {
			Utils.makeText(this, getString(R.string.error_invalid_data));
			return;
		}
		try {
			String page = Utils.readText(new FileInputStream(Constant.FavoriteFile));
			// Both texts are HTML-encoded, so a typed "<h2>" cannot start a false section when
			// WVFragment splits the page at its headings.
			String body = mType == TYPE_NOTE ? "<p>" + TextUtils.htmlEncode(note) + "</p>"
					: "<p><img src=\"" + copyImage() + "\" width=\"100%\" /></p>";
			// Example: for "...<h2>A</h2>a</body></html>" the new section goes just before
			// "</body>"; a page without that tag gets the section appended at the end.
			int end = page.lastIndexOf("</body>");
			if (end < 0)
				end = page.length();
			String section = "<h2>" + TextUtils.htmlEncode(title) + "</h2>\n" + body + "\n";
			Utils.writeText(Constant.FavoriteFile,
					page.substring(0, end) + section + page.substring(end));
		} catch (IOException e) {
			Log.e("mapp", "CameraFragmentActivity/save " + e);
			Utils.makeText(this, getString(R.string.can_not_get_image));
			return;
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The image's name in the favourites folder, which the page refers to; copied in when it lies
	 * elsewhere.
	 */
	private String copyImage() throws IOException {
		// The page links images by bare file name, so the image must sit in the same folder as the
		// favourites file; the millisecond prefix keeps copies of same-named images apart.
		File image = new File(mImagePath);
		File folder = new File(Constant.FavoriteFile).getParentFile();
		if (!folder.equals(image.getParentFile())) {
			File copy = new File(folder, System.currentTimeMillis() + "_" + image.getName());
			try (InputStream in = new FileInputStream(image);
					OutputStream out = new FileOutputStream(copy)) {
				Utils.copy(in, out);
			}
			image = copy;
		}
		return image.getName();
	}
}
