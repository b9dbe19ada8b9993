/*
 * Static helpers for the screens: preferences kept in one private file, dates as sortable
 * yyyy-MM-dd text, number formatting for results, stream and file copying with UTF-8 text, a
 * storage folder on external storage, and the saved formulas kept there as a JSON array of title
 * and formula objects.
 */
package com.zenvifen.formulas.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.zenvifen.formulas.FormulaFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
	public static final String STORAGE_FOLDER = "PhysicsFormulas";
	/**
	 * Every preference helper reads and writes this one private file.
	 */
	private static final String PREFERENCES = "formulas";
	private static final String FORMULA_FILE = "formulas.json";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static int getSharedPreferencesInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static void setSharedPreferencesInt(Context context, String key, int value) {
		// apply() writes to disk in the background, while the new value can be read at once from
		// the same preferences.
		preferences(context).edit().putInt(key, value).apply();
	}

	public static String getSharedPreferencesString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void setSharedPreferencesString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	public static boolean getSharedPreferencesBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void setSharedPreferencesBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Dates are stored as yyyy-MM-dd text, so two of them compare as strings.
	 */
	public static String formatDate(Date date) {
		// Locale.US keeps the digits ASCII whatever the device locale is, and the string
		// comparison depends on that.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public static Date addDateToCurrentDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// A negative count moves back in time; Calendar carries across the ends of months and
		// years.
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/**
	 * 0 or more once today is on or after the stored date, below 0 before it. "" (never set)
	 * sorts before every date, so it counts as due.
	 */
	public static int compareWithCurrentDate(String date) {
		// compareTo returns the difference at the first character that differs, not just -1, 0 or
		// 1.
		return formatDate(new Date()).compareTo(date);
	}

	public static void makeText(Context context, String text) {
		makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Two decimals at most, without trailing zeros; values too small for that keep three
	 * significant digits (6.67e-11), and NaN or Infinity show as such.
	 */
	public static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		// 0.005 is the point where rounding HALF_UP to two places stops giving 0, so smaller
		// values switch to scientific form; 0.003 prints as 3.00e-03.
		if (value != 0 && Math.abs(value) < 0.005)
			return String.format(Locale.US, "%.2e", value);
		// new BigDecimal(double) keeps the exact binary value, so 1.005 prints as 1. toPlainString
		// stops 100, which stripping turns into 1E+2, from printing in exponent form.
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	public static void copyAsset(AssetManager assets, String asset, String filePath)
			throws IOException {
		try (InputStream in = assets.open(asset);
				OutputStream out = new FileOutputStream(filePath)) {
			copy(in, out);
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Neither stream is closed here; the caller owns both.
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}

	public static String readText(InputStream in) throws IOException {
		// The given stream is closed here, so callers can pass a new FileInputStream inline.
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(input, out);
			return out.toString("UTF-8");
		}
	}

	public static void writeText(String filePath, String text) throws IOException {
		// An existing file is truncated and replaced.
		try (OutputStream out = new FileOutputStream(filePath)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The folder of that name on external storage, made when missing; "" when it can't be made.
	 */
	public static String createDirIfNotExists(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// A folder that already exists is returned as it is; mkdirs also makes any missing parent
		// folders.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("mapp", "Utils/createDirIfNotExists: can't make " + dir);
			return "";
		}
		return dir.getAbsolutePath();
	}

	public static boolean isTablet(Context context) {
		// Large and extra-large screens both count, because the masked size is compared with >=.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The file path of a picked image: a file uri's own path, or MediaStore's DATA column of a
	 * content uri; null when there is none.
	 */
	public static String getImagePathUri(Context context, Uri uri) {
		// A null uri returns null without touching the content resolver.
		if (uri == null)
			return null;
		// A file uri already holds the path; other schemes go through the content resolver.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
				null)) {
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
		} catch (Exception e) {
			Log.e("mapp", "Utils/getImagePathUri " + e);
		}
		return null;
	}

	private static File formulaFile() {
		// The folder is checked, and made if it is missing, on every call.
		return new File(createDirIfNotExists(STORAGE_FOLDER), FORMULA_FILE);
	}

	/**
	 * The user's saved formulas, in the order they were added; empty when none are saved.
	 */
	public static ArrayList<FormulaFragment.MenuItem> loadFormulas() {
		ArrayList<FormulaFragment.MenuItem> items = new ArrayList<FormulaFragment.MenuItem>();
		File file = formulaFile();
		if (!file.exists())
			return items;
		try {
			JSONArray array = new JSONArray(readText(new FileInputStream(file)));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				items.add(new FormulaFragment.MenuItem(object.getString("title"),
						object.getString("formula")));
			}
		} catch (IOException | JSONException e) {
			// Items read before a parse or read error are kept, so a damaged file can yield a
			// partial list.
			Log.e("mapp", "Utils/loadFormulas " + e);
		}
		return items;
	}

	public static boolean saveFormulas(List<FormulaFragment.MenuItem> items) {
		try {
			JSONArray array = new JSONArray();
			for (FormulaFragment.MenuItem item : items)
				array.put(new JSONObject().put("title", item.title).put("formula", item.formula));
			// The whole list is rewritten each time; false means building the JSON or writing it
			// failed, and the failure was logged.
			writeText(formulaFile().getPath(), array.toString());
			return true;
		} catch (IOException | JSONException e) {
			Log.e("mapp", "Utils/saveFormulas " + e);
			return false;
		}
	}

	public static int[] insertFristRange(int[] first, int[] rest) {
		// Concatenates the two arrays in order: [1, 2] and [3] give [1, 2, 3].
		int[] result = new int[first.length + rest.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(rest, 0, result, first.length, rest.length);
		return result;
	}
}
