/*
 * Runs the main translation screen, where text that is typed, spoken or read from a photo is sent
 * to a web translation endpoint and each result is saved to a history list. Typed text goes
 * through translateFromInput, speech through SpeechListener and onSpeechResult, and images through
 * the gallery or camera, the crop screen and on-device text recognition into showTranslateDialog;
 * each path leads to translateText, whose TranslateTask fetches the reply off the main thread and
 * parses it in onPostExecute. Most button taps pass through clk, which counts taps in a shared
 * preference and on the fifth tries an interstitial before click runs the action. The language
 * pair, the rating counter and related values are loaded from preferences in onCreate and written
 * back in onPause, while micLevel, lastRms and progressValue are shared by the speech listener and
 * two handlers that animate the microphone level.
 */
package com.prirono.voicetranslatoryoruba;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.prirono.voicetranslatoryoruba.language.Language;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Nova_MainActivity extends AppCompatActivity {
	/**
	 * Request code for the batch of speech and storage permissions asked in onCreate and on each
	 * mic toggle; onRequestPermissionsResult has no case for it, so its result falls to the
	 * default branch.
	 */
	private static final int PERMISSIONS_REQUEST_SPEECH = 200;
	private ProgressBar listeningProgress, translatingProgress;

	/**
	 * Static so the static loaders loadFbAd and loadInit can replace these; onCreate builds both
	 * before any tap can reach loadAd or sfinish, which read them.
	 */
	public static InterstitialAd interstitialAd;
	public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	/**
	 * Level the mic animation last aimed at; onRmsChanged compares each new level with it to
	 * choose between growing and shrinking, and decayProgress sets it when a shrink ends.
	 */
	private int lastRms = 0;
	private Runnable decayRunnable;
	private Runnable tickRunnable;
	/**
	 * Current clip level of the mic drawable, moved by 100 per handler step; ClipDrawable levels
	 * run from 0 to 10000.
	 */
	private int progressValue;
	private ClipDrawable progressDrawable;
	private Handler decayHandler, tickHandler;
	private TranslationStore historyDb;

	private SpeechRecognizer speechRecognizer;
	private SharedPreferences.Editor prefsEditor;
	private ProgressDialog progressDialog;
	private ImageView galleryButton;
	private ImageView cameraButton;
	private SharedPreferences appPrefs;

	/**
	 * Set to this activity in onCreate before loadFbAd and loadInit run, since both build their
	 * ads from it.
	 */
	public static Context context;

	/**
	 * Content URI given to the camera as its output target; onActivityResult starts the cropper
	 * from it when the camera returns.
	 */
	private Uri photoUri;
	/**
	 * True once recognition is ready or reports levels; SpeechListener.onError uses it to tell an
	 * error inside a session from one before any session began, and onEndOfSpeech shows the
	 * spinner only when it is set.
	 */
	private boolean listening = false;
	private boolean speechAvailable = false, ttsInstalled = true;
	/**
	 * Target level for the mic animation, the latest RMS reading times 1000; TickRunnable and
	 * DecayRunnable read it on every step.
	 */
	private int micLevel = 0;
	private Vibrator vibrator;

	private HistoryAdapter historyAdapter;

	/**
	 * Source text of the translation in flight; onPostExecute stores it in the history row, so
	 * every caller sets it before translateText runs.
	 */
	private String recognizedText;
	private String translatedText;

	private ToggleButton micToggle;
	/**
	 * Kept so SpeechListener.onError can restart listening with the same settings.
	 */
	private Intent recognitionIntent;

	private InputMethodManager inputMethodManager;

	ImageButton btnPopup;

	private Toast toast;
	private RecognitionListener speechListener = new SpeechListener(this);
	/**
	 * Asked together at start-up and again on each mic toggle, filtered through
	 * filterMissingPermissions so granted ones are not asked again.
	 */
	private String[] speechPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	private ArrayList<String> missingPermissions;

	private TextView outLangView, inLangView;

	private Locale outLocale, inLocale;

	private Language outLang, inLang;
	private String inLangCode, outLangCode;
	private FrameLayout contentFrame, listeningFrame, voiceSearchFrame;

	private ListView historyList;
	private EditText inputText, editText;

	/**
	 * Successful translations since the rate dialog last appeared, saved as sorequest in onPause.
	 */
	private int requestCount;
	private boolean rated;
	private String latestVersion,remindVersion;

	String inLangLabel, outLangLabel;

	private ArrayList<Translation> historyItems = new ArrayList<Translation>();

	private ImageView translateButton, deleteButton, resizeButton, swapButton;


	/**
	 * Returns a value from min to max inclusive; for min 1 and max 3, nextInt(3) yields 0 to 2,
	 * shifted to 1 to 3.
	 */
	public static int randomInt(int min, int max) {
		return new Random().nextInt((max - min) + 1) + min;
	}

	private AdView mAdview;
	public NativeBannerAd nativeBannerAd;
	RelativeLayout nativeBannerAdContainer;
	/**
	 * Most recent dialog built by showTranslateDialog; click actions 8 and 9 cancel it and action
	 * 9 reads editText from it, so both expect it to have been shown first.
	 */
	Dialog dialog;

	/**
	 * Builds, without showing, an editable dialog prefilled with translation and replaces the
	 * dialog and editText fields with it; OK routes through clk(9) to translate the edited text,
	 * and input is kept in autoDetect so that action can switch the source to auto-detect.
	 */
	private Dialog showTranslateDialog(String translation, boolean input) {
		autoDetect = input;
		dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.nova_dialog_of_text_traslator);
		dialog.setCancelable(true);
		dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_header);
		dialog.getWindow().setDimAmount(0.8f);
		editText = dialog.findViewById(R.id.et_camera_result);
		editText.setHint("Touch & Start Typing...");

		editText.setText(translation);

		Button btnOK = dialog.findViewById(R.id.btn_ok_translate);

		Button btnCancel = dialog.findViewById(R.id.btn_cancel_translate);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				clk(8);

			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clk(9);

			}
		});
		return dialog;
	}

	/**
	 * Opens the image twice because the first stream is consumed: once with inJustDecodeBounds to
	 * read only the size, then again to decode pixels at the chosen sample size. Returns null when
	 * BitmapFactory cannot decode the data, which the caller checks.
	 */
	private Bitmap decodeSampledBitmap(Context context, Uri selectedImage) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream boundsStream = context.getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(boundsStream, null, options);
		boundsStream.close();

		final int REQUIRED_SIZE = 600;

		int width_tmp = options.outWidth, height_tmp = options.outHeight;
		// Integer division against 600 on each side, taking the smaller: 1800 by 1300 gives min(3,
		// 2) = 2, about 900 by 650 after decoding; any side under 600 gives 0, which BitmapFactory
		// treats as 1, so small images decode at full size.
		int scale = Math.min(width_tmp / REQUIRED_SIZE, height_tmp / REQUIRED_SIZE);

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		InputStream pixelStream = context.getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory.decodeStream(pixelStream, null, options);
		pixelStream.close();
		return bitmap;
	}

	/**
	 * Keeps each permission that is not granted and whose flag in permissionPreferences is true; a
	 * permission with no stored flag counts as requestable, so on first run every ungranted one is
	 * kept.
	 */
	private ArrayList<String> filterMissingPermissions(ArrayList<String> permissions) {
		ArrayList<String> missingPermission = new ArrayList<>();
		for (String permission : permissions) {
			if (!hasPermission(permission) && isPermissionRequested(permission)) {
				missingPermission.add(permission);
			}
		}
		return missingPermission;
	}

	/**
	 * Backed by the request_permissions file and opened in onCreate before the first
	 * filterMissingPermissions call, which reads it.
	 */
	private SharedPreferences permissionPreferences;

	/**
	 * Lists recognition candidates; tapping one trims it into recognizedText and cancels the
	 * dialog, and every cancel, whether by a pick, the back key or a touch outside, reaches
	 * SpeechCancelListener, which passes recognizedText to onSpeechResult.
	 */
	private Dialog showSpeechResultsDialog(ArrayList<String> strings) {
		final Dialog dialog = new Dialog(Nova_MainActivity.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.nova_speech_result_list);
		dialog.setCancelable(true);
		dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_header);
		dialog.getWindow().setDimAmount(0.8f);

		final ListView listView = dialog.findViewById(R.id.lv_result_speech);

		// Cleared first so a cancel without a pick hands an empty string on, which onSpeechResult
		// does not translate.
		recognizedText = "";
		listView.setAdapter(new ArrayAdapter<String>(dialog.getContext(), R.layout.nova_row_list_result, R.id.tv_list_result, strings));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				recognizedText = ((String) listView.getItemAtPosition(position)).trim();
				dialog.cancel();
			}
		});

		dialog.setOnCancelListener(new SpeechCancelListener(this));
		return dialog;
	}

	/**
	 * Raises the level by 100 and reposts itself every 10 ms while the new level is at or below
	 * maxLevel, so it overshoots by up to 100: from 0 with maxLevel 300 it sets 100, 200, 300,
	 * then 400 and stops.
	 */
	private void tickProgress(int maxLevel) {
		progressValue += 100;
		progressDrawable.setLevel(progressValue);
		if (progressValue <= maxLevel) {
			tickHandler.postDelayed(tickRunnable, 10);
		} else {
			tickHandler.removeCallbacks(tickRunnable);
		}
	}

	/**
	 * Absent keys default to true, so a permission is requestable unless a false flag was stored
	 * for it.
	 */
	private boolean isPermissionRequested(String permission) {
		return permissionPreferences.getBoolean(permission, true);
	}

	/**
	 * Reads micLevel on each run instead of capturing it, so a new target set by onRmsChanged
	 * takes effect at the next 10 ms step.
	 */
	class TickRunnable implements Runnable {
		final Nova_MainActivity activity;

		TickRunnable(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
        public void run() {
			activity.tickProgress(activity.micLevel);
		}
	}

	/**
	 * Same pattern as TickRunnable, driving decayProgress toward the current micLevel.
	 */
	class DecayRunnable implements Runnable {
		final Nova_MainActivity activity;

		DecayRunnable(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
        public void run() {
			activity.decayProgress(activity.micLevel);
		}
	}

	/**
	 * Mirror of tickProgress: steps down by 100 while the new level is at or above maxLevel, then
	 * records maxLevel in lastRms. From 1000 with maxLevel 800 it sets 900, 800, 700 and stops,
	 * leaving the drawable 100 below the target.
	 */
	private void decayProgress(int maxLevel) {
		progressValue -= 100;
		progressDrawable.setLevel(progressValue);
		if (progressValue >= maxLevel) {
			decayHandler.postDelayed(decayRunnable, 10);
		} else {
			decayHandler.removeCallbacks(decayRunnable);
			lastRms = maxLevel;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * turned into false.
	 */
	private boolean isPackageInstalled(String pkgName) {
		try {
			getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException x) {
			return false;
		}
	}

	/**
	 * Set by showTranslateDialog; when true, action 9 switches the source language to auto-detect
	 * before translating.
	 */
	private boolean autoDetect = false;

	/**
	 * Unlike showMessage, keeps no reference, so an earlier toast is not cancelled and both can
	 * queue.
	 */
	private void showToast(String text) {

		Toast toast = Toast.makeText(Nova_MainActivity.this, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();


	}

	/**
	 * Whitespace-only input is cleared and reported instead of being sent; otherwise, when online,
	 * the trimmed text becomes recognizedText and is translated.
	 */
	private void translateFromInput() {
		if (inputText.getText().toString().trim().equalsIgnoreCase("")) {
			inputText.setText("");
			showMessage("YOUR TEXT IS EMPTY", Toast.LENGTH_LONG);
			return;
		}


        // Uses the window token of whichever view currently holds focus to close the keyboard
        // before the request starts.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

		if (isOnline()) {
			// The translate button is hidden and the small spinner shown until onPostExecute
			// restores them.
			translateButton.setVisibility(View.GONE);
            translatingProgress.setVisibility(View.VISIBLE);
            recognizedText = inputText.getText().toString().trim();
			Log.d("Text_In", recognizedText);
            translateText(recognizedText);
		} else {
			showMessage("No Internet Access, Please Try Again! ", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Finishes this activity, then opens the store page of the text-to-speech package; when no app
	 * handles the market scheme, the web page is opened instead.
	 */
	class InstallTtsListener implements DialogInterface.OnClickListener {
		final Nova_MainActivity activity;

		InstallTtsListener(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				activity.finish();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));
			} catch (ActivityNotFoundException anfe) {
				activity.finish();
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts")));
			}
		}
	}

	/**
	 * Shown from onResume, and after a parsed translation, whenever ttsInstalled is false; Cancel
	 * only closes it.
	 */
	private AlertDialog buildInstallTtsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Nova_MainActivity.this);
		builder.setMessage("Install Google TTS For Best Voice Speaker");
		builder.setPositiveButton("Install Now!", new InstallTtsListener(this));
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return builder.create();
	}

	/**
	 * Shown when speech recognition is unavailable; the install button follows the same
	 * finish-then-store pattern as InstallTtsListener for the voice search package.
	 */
	private AlertDialog buildInstallVoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Nova_MainActivity.this);
		builder.setMessage("Install Google Voice For Voice nova_Translate");
		builder.setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					Nova_MainActivity.this.finish();
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
				} catch (ActivityNotFoundException anfe) {
					Nova_MainActivity.this.finish();
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return builder.create();
	}

	/**
	 * Opens the system app-details screen for the package named in the URI, the speech service
	 * package, in a new task.
	 */
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:com.google.android.googlequicksearchbox"));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Shown by SpeechListener.onError for an audio error on Android M or later, leading to
	 * openAppSettings.
	 */
	private AlertDialog buildPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Nova_MainActivity.this);
		builder.setMessage("Please Enable Micro Permission");
		builder.setTitle("Setting Permissions");

		builder.setPositiveButton("Go To Setting", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				openAppSettings();
			}
		});
		return builder.create();
	}

	/**
	 * Not cancelable, so one of the two buttons must be chosen; only RATE NOW sets rated, which
	 * lengthens the prompt interval in onPostExecute from every second translation to every fifth.
	 */
	private AlertDialog buildRateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Hi, if you Love this App, Please take a moment to Give us 5 Starts it with Positive Review. Thank you!");
		builder.setTitle("Rate Us");
		builder.setIcon(R.drawable.logo_small);
		builder.setPositiveButton("RATE NOW!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				rated = true;
				try {

					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}
		});
		builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
			}
		});
		builder.setCancelable(false);
		return builder.create();

	}

	/**
	 * Each branch adds one to the shared AppConfig.defaultCount, and a value above 5 wraps to 2:
	 * from 4 it goes to 5, then 6 becomes 2, and the cycle continues 3, 4, 5, 2.
	 */
	private void incrementTranslateCount() {
		if (AppConfig.defaultCount == 4) {
			AppConfig.defaultCount++;
			Log.d("Global.count", "....." + AppConfig.defaultCount);
		} else if (AppConfig.defaultCount == 3) {
			AppConfig.defaultCount++;
			Log.d("Global.count", "....." + AppConfig.defaultCount);
		} else {
			AppConfig.defaultCount++;
			Log.d("Global.count", "....." + AppConfig.defaultCount);
		}

		if (AppConfig.defaultCount > 5) {
			AppConfig.defaultCount = 2;
		}
	}

	/**
	 * Asks the camera to write picture.jpg at the external storage root, shared through the app's
	 * FileProvider authority; getUriForFile throws when that authority or path is not configured
	 * for the app.
	 */
	private void startCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(Environment.getExternalStorageDirectory(), "picture.jpg");

		photoUri = FileProvider.getUriForFile(Nova_MainActivity.this, "com.prirono.voicetranslatoryoruba.provider", photo);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}


	/**
	 * Opens a chooser for any image type; the picked URI returns to onActivityResult under
	 * GALLERY_REQUEST_CODE.
	 */
	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_REQUEST_CODE);
	}

	/**
	 * Restores the mic button and hides the listening spinner whatever the text, then translates
	 * only non-blank text.
	 */
	public void onSpeechResult(String recognizedText) {
		micToggle.setVisibility(View.VISIBLE);
		listeningProgress.setVisibility(View.GONE);
		if (!recognizedText.trim().equals("")) {
			translateText(recognizedText);
		}
	}

	/**
	 * Cancels the toast it showed last before anything else, so messages replace each other
	 * instead of queueing; an empty status only cancels.
	 */
	void showMessage(String status, int length) {

		if (toast != null) {
			toast.cancel();
		}
		if (status.equalsIgnoreCase("")) {
			if (toast != null) {
				toast.cancel();
			}

		} else {
			toast = Toast.makeText(Nova_MainActivity.this, status, length);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * doInBackground runs fetchUrl off the main thread; onPreExecute and onPostExecute run on the
	 * main thread and update the activity's views and history.
	 */
	private class TranslateTask extends AsyncTask<String, Void, String> {
		final Nova_MainActivity activity;

		private TranslateTask(Nova_MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Only the first URL is fetched.
		 */
		protected String doInBackground(String... urls) {
			return activity.fetchUrl(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog and spinner are cleared for every result, and the translate
			// button comes back while the input still holds text.
			activity.progressDialog.dismiss();
			activity.translatingProgress.setVisibility(View.GONE);
			if (activity.inputText.getText().toString().trim().length() > 0) {
				activity.translateButton.setVisibility(View.VISIBLE);
			}
			// fetchUrl's marker for a thrown exception; a non-200 reply instead yields an empty
			// string, which fails the JSON parse below and reaches the catch.
			if (result.equals("[\"ERROR\"]")) {
				Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.connectionfail), Toast.LENGTH_LONG).show();
			} else {
				String translation = "";
				try {
					// The reply is a nested array whose first element holds one array per segment;
					// the first string of each segment is a translated piece, joined in order, so
					// segments starting with "Hi " and "there" give "Hi there".
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.getJSONArray(0).length(); i++) {
						translation += jArray.getJSONArray(0).getJSONArray(i).getString(0);
					}
					activity.vibrator.vibrate(100);
					activity.showMessage(translation, Toast.LENGTH_SHORT);
					if (!activity.outLang.equals(Language.VIETNAMESE)) {
						activity.translatedText = translation;
					} else {
						activity.translatedText = translation;
					}
					// An empty result means no text came back; it is reported and nothing is saved
					// or counted.
					if (activity.translatedText.length() != 0 && !activity.translatedText.isEmpty()) {
						activity.vibrator.vibrate(100);
						activity.showMessage(translation, Toast.LENGTH_SHORT);
						activity.translatedText = translation;

						// Saved with id 0, then given the id the store returns and inserted at the
						// top of the list, which scrolls to show it.
						Translation history = new Translation(0, inLangLabel,outLangLabel,
								activity.recognizedText, activity.translatedText, activity.inLocale.toString(),
								activity.outLocale.toString());
						int id = activity.historyDb.saveTranslation(history);
						history.setId(id);
						activity.historyAdapter.addTranslation(history, 0);
						activity.historyList.smoothScrollToPosition(0);

                        // The input is cleared, then the counter decides on the rate prompt: when
                        // not rated it appears every second translation, when rated every fifth,
                        // and showing it resets the counter to 0.
                        activity.inputText.setText("");
                        activity.requestCount++;

						if ((activity.requestCount % 5 == 0 && activity.rated) || (activity.requestCount % 2 == 0 && !activity.rated)) {
							activity.requestCount = 0;
							activity.buildRateDialog().show();
						}
					} else {
						activity.showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
					}

					// Runs for every reply that parses, including one with empty text.
					activity.incrementTranslateCount();


					// ttsInstalled is refreshed in onResume, so this prompt follows the state
					// found at the last resume.
					if (!activity.ttsInstalled) {
						activity.buildInstallTtsDialog().show();
					}
				} catch (Exception e) {
					// Any parse failure, an empty body included, ends here with the generic error
					// message.
					Log.d("JSONFeedTask", e.getLocalizedMessage());
					activity.showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
				}
			}
		}

		/**
		 * A blocking progress dialog; ProgressKeyListener consumes every key, so back only
		 * dismisses the dialog and the request keeps running until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			activity.progressDialog = ProgressDialog.show(activity, "", "Translating...");
			activity.progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		}

		class ProgressKeyListener implements DialogInterface.OnKeyListener {
			final TranslateTask task;

			ProgressKeyListener(TranslateTask task) {
				this.task = task;
			}

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					task.activity.progressDialog.dismiss();
				}
				return true;
			}
		}
	}

	/**
	 * The focused view is read before dispatch, so the check concerns the field focused when the
	 * touch arrived; the event is always dispatched normally and its result returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			if (w != null)
				w.getLocationOnScreen(scrcoords);
			
			// Raw screen coordinates are shifted into the field's parent space by adding its left
			// and top and subtracting its screen position, so they compare with getLeft, getRight,
			// getTop and getBottom; a field at screen x 40 with left 16 turns a touch at raw x 30
			// into 6, which is left of 16 and counts as outside.
			float x = event.getRawX() + (w != null ? w.getLeft() : 0) - scrcoords[0];
			float y = event.getRawY() + (w != null ? w.getTop() : 0) - scrcoords[1];
			
			// Hide the keyboard when the touch ends outside the focused field
			if (event.getAction() == MotionEvent.ACTION_UP && (x < (w != null ? w.getLeft() : 0) || x >= (w != null ? w.getRight() : 0) || y < (w != null ? w.getTop() : 0) || y > (w != null ? w.getBottom() : 0))) {
				
				// Also clears inputTouched, which InputTouchListener sets on touches inside the
				// field.
				inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				inputTouched = false;
			}
		}
		return ret;
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Blocking GET that joins body lines without their line breaks; it returns the body for status
	 * 200, an empty string for any other status, and the error marker when an exception is thrown,
	 * so it has to run off the main thread as TranslateTask does.
	 */
	public String fetchUrl(String url) {
		StringBuilder content = new StringBuilder();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = buffer.readLine()) != null) {
					content.append(line);
				}
				inputStream.close();
			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.d("readJSONFeed", e.getLocalizedMessage());
			content.append("[\"ERROR\"]");
		} finally {
			// Shutting the client down also releases a reply that was not read to its end.
			httpClient.getConnectionManager().shutdown();
		}
		return content.toString();
	}

	private static final int GALLERY_REQUEST_CODE = 11;
	private static final int CAMERA_REQUEST_CODE = 10;

	/**
	 * Gallery and camera results both go to the cropper with guidelines on; the crop then returns
	 * here under the cropper's request code, where it is decoded, scanned for text and offered for
	 * editing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				CropImage.activity(data.getData())
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(this);
			} else {
				showToast("Failed to load Image");
			}
		}

		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (photoUri != null) {
				CropImage.activity(photoUri)
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(this);
			} else {
				showToast("Failed to load Image");
			}
		}
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bitmap = decodeSampledBitmap(this, result.getUri());
					if (bitmap == null) {
						showToast("Failed to load Image: Found nothing to scan");
						return;
					}
					// Built for each image and released after detect; when isOperational is false
					// the detector cannot run on this device yet and the user is told instead.
					TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
					if (!textRecognizer.isOperational()) {
						new AlertDialog.Builder(this)
								.setMessage("Text recognizer could not be set up on your device :(").show();
						return;
					}
					Frame frame = new Frame.Builder().setBitmap(bitmap).build();
					SparseArray<TextBlock> text = textRecognizer.detect(frame);
					textRecognizer.release();
					String blocks = "";
					// Each block's value is appended with a newline, in SparseArray key order.
					for (int index = 0; index < text.size(); index++) {
						TextBlock tBlock = text.get(text.keyAt(index));
						String line = tBlock.getValue();
						blocks = blocks + line + "\n";
					}

					if (text.size() == 0) {
						showToast("Scan Failed: Found nothing to scan");
						return;
					}

					vibrator.vibrate(20);

					showTranslateDialog(blocks,false).show();

				} catch (Throwable e) {
					// Throwable is caught, so errors such as running out of memory while decoding
					// also end in this message.
					showToast("Failed to load Image");
					Log.e("Text API", e.toString());
				}
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				showToast("Failed to load Image");
			}
		}
	}


	/**
	 * Drops any earlier view registration, inflates the native banner layout into its container,
	 * fills it from the ad, and registers the title and call-to-action button as clickable; a
	 * missing call-to-action is hidden with INVISIBLE so its space stays.
	 */
	private void inflateAd(NativeBannerAd nativeBannerAd) {
		nativeBannerAd.unregisterView();

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, nativeBannerAdContainer, false);
		nativeBannerAdContainer.addView(adView);

		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		adChoicesContainer.addView(adChoicesView, 0);

		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(
				nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		nativeBannerAd.registerViewForInteraction(
				adView, nativeAdIconView, clickableViews);
	}

	/**
	 * Uses the static context, so onCreate must have set it; also called after each dismissal to
	 * have a fresh ad ready for the next fifth tap.
	 */
	public static void loadFbAd() {

		interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_int3));

		interstitialAd.loadAd();
	}

	/**
	 * Second interstitial in the chain, loaded once in onCreate and reloaded by sfinish after each
	 * close.
	 */
	public static void loadInit() {

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
		mInterstitialAd.setAdUnitId(context.getString(R.string.google_int3));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * When the first interstitial is loaded it is shown, and on dismissal the tap counter is
	 * reset, a new ad loaded and the action run; when it is not loaded, or reports an error,
	 * sfinish tries the second network.
	 */
	public void loadAd(final int id) {

		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
			interstitialAd.setAdListener(new AbstractAdListener() {
				@Override
				public void onInterstitialDismissed(Ad ad) {
					SplashActivity.editor.putInt("AdClick", 0).apply();
					loadFbAd();
					click(id);
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					sfinish(id);

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});

		} else {

			sfinish(id);
		}
	}

	/**
	 * Last stage of the chain: shows the second interstitial if loaded and runs the action on
	 * close, otherwise runs the action at once; without a shown ad AdClick stays at 5, so the next
	 * tap tries again.
	 */
	private void sfinish(final int id) {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					SplashActivity.editor.putInt("AdClick", 0).apply();
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
					click(id);
				}
			});

		} else click(id);
	}

	// Counts clicks; on the fifth one an interstitial is shown before the action runs
	public void clk(final int id) {
		// The count stops at 5: a tap at 4 makes it 5 and tries an ad, and later taps keep it at 5
		// until an ad listener resets it to 0.
		int adClick = SplashActivity.shared_pref.getInt("AdClick", 0);
		if (adClick < 5) {
			adClick++;
		}
		SplashActivity.editor.putInt("AdClick", adClick).apply();

		if (adClick == 5) {
			loadAd(id);
		} else click(id);
	}

	/**
	 * Action codes: 1 gallery, 2 camera, 3 stop listening, 4 swap languages, 5 translate the
	 * input, 6 clear the input, 7 open the input in the edit dialog, 8 cancel that dialog, 9
	 * translate the dialog's text, 10 return to MainActivity; other values do nothing.
	 */
	private void click(final int id) {
		if (id == 1) {
			pickImage();
		} else if (id == 2) {
			startCamera();
		} else if (id == 3) {
			speechRecognizer.stopListening();
		} else if (id == 4) {
			final Animation animation = AnimationUtils.loadAnimation(Nova_MainActivity.this, R.anim.anim_rotate);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The swap happens at animation start: labels are read crosswise from the two
					// views, written back, and setLang rebuilds both languages from the new output
					// label.
					vibrator.vibrate(50);
					outLangLabel = inLangView.getText().toString();
					inLangLabel = outLangView.getText().toString();
					inLangView.setText(inLangLabel);
					outLangView.setText(outLangLabel);
					setLang(outLangLabel);
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			swapButton.startAnimation(animation);
		} else if (id == 5) {
			vibrator.vibrate(30);
			translateFromInput();
		} else if (id == 6) {
			inputText.setText("");
			deleteButton.setVisibility(View.GONE);
		} else if (id == 7) {
			vibrator.vibrate(20);
			showTranslateDialog(inputText.getText().toString().trim(), false).show();
		} else if (id == 8) {
			vibrator.vibrate(30);
			dialog.cancel();
		} else if (id == 9) {
			dialog.cancel();
			vibrator.vibrate(30);
			recognizedText = editText.getText().toString();
			if (!recognizedText.trim().equals("")) {
				if (autoDetect) {
					inLang = Language.AUTO_DETECT;
				}
				translateText(recognizedText);
			}
		} else if (id == 10) {
			startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	/**
	 * Two pairs exist: an output label of Yoruba, matched ignoring case, gives English to Yoruba,
	 * and any other label gives Yoruba to English; inLangCode, the recognizer's language, follows
	 * the source each time.
	 */
	public void setLang(String outLangLabel) {
		if (outLangLabel.equalsIgnoreCase("Yoruba")) {
			outLang = Language.YORUBA;
			outLocale = new Locale(Language.YORUBA.toString());
			inLang = Language.ENGLISH;
			inLocale = Locale.ENGLISH;
			inLangCode = inLang.toString();
			inputText.setHint("Touch & Start Typing...");
			inputText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.english,0,0 , 0);
		}else {
			inLang = Language.YORUBA;
			inLocale = new Locale(Language.YORUBA.toString());
			outLang = Language.ENGLISH;
			outLocale = Locale.ENGLISH;
			inLangCode = inLang.toString();
			inputText.setHint("Touch & Start Typing...");
			inputText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yoruba,0,0 , 0);
		}
	}

	/**
	 * Order matters here: context is set before the ad loaders, permissionPreferences before the
	 * permission filter, and views before setLang, which writes to inputText.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appPrefs = getSharedPreferences("quanly_request", MODE_PRIVATE);
		setContentView(R.layout.nova_activity_main);
		context = this;

		mAdview = findViewById(R.id.adView);
		nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

		nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_nb3));

		// A load error, or a load callback for a different ad object, hides the native container
		// and falls back to the banner AdView.
		nativeBannerAd.setAdListener(new NativeAdListener() {

			@Override
			public void onMediaDownloaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError error) {
				nativeBannerAdContainer.setVisibility(View.GONE);
				mAdview.setVisibility(View.VISIBLE);
				mAdview.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					nativeBannerAdContainer.setVisibility(View.GONE);
					mAdview.setVisibility(View.VISIBLE);
					mAdview.loadAd(new AdRequest.Builder().build());
					return;
				}
				nativeBannerAdContainer.setVisibility(View.VISIBLE);
				mAdview.setVisibility(View.GONE);
				inflateAd(nativeBannerAd);

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		nativeBannerAd.loadAd();

		loadFbAd();
		loadInit();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.maincolor));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.maincolor));
		}
		permissionPreferences = getSharedPreferences("request_permissions", MODE_PRIVATE);
		// Runtime permission requests exist only from Android M, so older versions skip the
		// filter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			missingPermissions = filterMissingPermissions(new ArrayList<String>(Arrays.asList(speechPermissions)));
			if (missingPermissions.size() > 0) {

				requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),
						PERMISSIONS_REQUEST_SPEECH);
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Creates a VoiceTranslator folder at the external storage root when absent;
		// setWritable(true, false) grants write to all users, not only the owner.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceTranslator/");
		if (!file.isDirectory()) {
			file.mkdir();
			file.setWritable(true, false);
		}
		galleryButton = findViewById(R.id.btnGallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without storage permission, a grant under code 20 opens the picker straight from
				// onRequestPermissionsResult, bypassing the tap counter.
				if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					ActivityCompat.requestPermissions(Nova_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
				} else {
					clk(1);
				}
			}
		});
		cameraButton = findViewById(R.id.btnCamera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same flow as the gallery button under code 21, ending in startCamera.
				if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					ActivityCompat.requestPermissions(Nova_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
				} else {
					clk(2);
				}
			}
		});
		voiceSearchFrame = findViewById(R.id.fl_searchvoid);
		translateButton = findViewById(R.id.img_translate);
		deleteButton = findViewById(R.id.img_deleteText);
		inputText = findViewById(R.id.et_translate);
		resizeButton = findViewById(R.id.img_resize_et);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		micToggle =  findViewById(R.id.togglevoid);
		ImageView voiceCircle = findViewById(R.id.imgvoid);
		voiceCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clk(3);
			}
		});
		historyList =findViewById(R.id.lv_translate);
		// History is loaded once here; later entries are added to the adapter by onPostExecute.
		historyDb = new TranslationStore(this);
		historyItems = historyDb.getAllTranslations();
		historyAdapter = new HistoryAdapter(Nova_MainActivity.this, historyList, historyItems);
		historyList.setAdapter(historyAdapter);
		contentFrame =  findViewById(R.id.fl);
		listeningFrame =  findViewById(R.id.flvoid);
		// The mic image's drawable must be a ClipDrawable, since its level is what the tick and
		// decay runnables animate.
		progressDrawable = (ClipDrawable) voiceCircle.getDrawable();
		progressDrawable.setLevel(0);
		swapButton=findViewById(R.id.imghoandoi);


		listeningProgress = findViewById(R.id.progressBarTalk);
		translatingProgress = findViewById(R.id.progressBarText);
		outLangView =findViewById(R.id.spOut);
		inLangView =findViewById(R.id.spIn);


		ImageButton backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Nova_MainActivity.this, MainActivity.class);
				startActivity(i);
			}
		});

		btnPopup = findViewById(R.id.more_menu);
		btnPopup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openPopupMenu(getApplicationContext(), btnPopup);
			}
		});

		listeningFrame.bringToFront();
		micToggle.bringToFront();

		// Defaults give English to Yoruba on first run; onPause writes the current labels back.
		inLangLabel = appPrefs.getString("LanguageIn", "English");
		outLangLabel = appPrefs.getString("LanguageOut", "Yoruba");

		inLangView.setText(inLangLabel);
		outLangView.setText(outLangLabel);
		setLang(outLangLabel);

		requestCount = appPrefs.getInt("sorequest", 0);
		rated = appPrefs.getBoolean("rated", false);
		latestVersion = appPrefs.getString("latestVersion", "");
		remindVersion = appPrefs.getString("remindVersion", "");
		prefsEditor = getSharedPreferences("quanly_request", MODE_PRIVATE).edit();

		// When recognition is available the recognizer is bound to the named voice search service;
		// otherwise the install dialog shows and speechRecognizer stays null.
		speechAvailable = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
		if (speechAvailable) {
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(Nova_MainActivity.this,
					ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
		} else {
			buildInstallVoiceDialog().show();
		}

		swapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clk(4);
			}
		});

		micToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Missing permissions are requested again on every toggle, on or off.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					missingPermissions = filterMissingPermissions(new ArrayList<String>(Arrays.asList(speechPermissions)));
					if (missingPermissions.size() > 0) {
						requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),
								PERMISSIONS_REQUEST_SPEECH);
					}
				}
				if (isChecked) {
					if (!speechAvailable) {
						buildInstallVoiceDialog().show();
					} else if (isOnline()) {
						try {
							if (vibrator.hasVibrator()) {
								vibrator.vibrate(40);
							}
							// Extras ask for the web search model, at most 5 candidates, at least
							// 3000 ms of input, and the language in inLangCode.
							Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
							intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
							intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
							intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
							intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 3000);
							intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inLangCode);

							recognitionIntent = intent;
							speechRecognizer.startListening(intent);
							speechRecognizer.setRecognitionListener(speechListener);
						} catch (Exception e) {
							showMessage(e.getMessage(), Toast.LENGTH_LONG);
						}

					} else {
						// Offline, the toggle unchecks itself, which runs this listener again with
						// isChecked false and destroys the recognizer.
						micToggle.setChecked(false);
						showMessage("Opps! No Internet Access, Please Try Again", Toast.LENGTH_LONG);
					}
				} else {
					if (speechAvailable) {
						speechRecognizer.destroy();
					} else {
						buildInstallVoiceDialog().show();
					}
				}
			}
		});
		// Enter translates; returning false lets the field handle the key as well.
		inputText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					translateFromInput();
				}
				return false;
			}
		});
		translateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clk(5);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clk(6);
			}
		});
		resizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clk(7);
			}
		});
		inputText.setOnTouchListener(new InputTouchListener(this));
		inputText.addTextChangedListener(new InputTextWatcher(this));
		historyList.setOnItemClickListener(new ResultItemClickListener(this));
		decayRunnable = new DecayRunnable(this);
		tickRunnable = new TickRunnable(this);
		// The default Handler constructor binds to the current thread's looper, here the main
		// thread, so both animations run there.
		decayHandler = new Handler();
		tickHandler = new Handler();
		progressValue = 0;

	}
	String[] popupItems = {"More Apps", "Share App", "Rate App"};


	/**
	 * Shows a focusable dropdown of popupItems below btnPopup, offset by the popup_x and popup_y
	 * dimensions; list positions 0 to 2 match the three items in order.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton btnPopup)
	{
		LayoutInflater layoutInflater
				= (LayoutInflater)getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup, null);
		ListView popupListView = popupView.findViewById(R.id.listView1);
		popupListView.setAdapter( new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, popupItems));
		final PopupWindow mDropdown = new PopupWindow(
				popupView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		int xPx, yPx;
		xPx = (int) getResources().getDimension(R.dimen.popup_x);
		yPx = (int) getResources().getDimension(R.dimen.popup_y);
		mDropdown.showAsDropDown(btnPopup, xPx, yPx);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				switch (position) {
					case 0:
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));

						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
						}
						break;
					case 1:
						try {
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Voice Translator");
							sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
							startActivity(Intent.createChooser(sendIntent, "choose one"));
						} catch (Exception e) {
						}
						mDropdown.dismiss();
						break;
					case 2:

						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}

						break;


				}



			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Releases the ads, closes the history store and adapter, and destroys the recognizer only
	 * when one was created.
	 */
	@Override
	protected void onDestroy() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (mAdview != null) {
			mAdview.destroy();
		}
		if (nativeBannerAd != null) {
			nativeBannerAd.destroy();
		}
		historyDb.close();
		historyAdapter.release();
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.rateus) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
		if (id == R.id.shareapp) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "Get Free App at here : \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(intent);
		}
		if (id == R.id.moreapp) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
		}
		return super.onOptionsItemSelected(item);
	}
	class ResultItemClickListener implements AdapterView.OnItemClickListener {
		final Nova_MainActivity activity;

		ResultItemClickListener(Nova_MainActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String original = ((TextView) view.findViewById(R.id.txt_list_textin)).getText().toString();
			String translation = ((TextView) view.findViewById(R.id.txt_list_textout)).getText().toString();
		}
	}

	/**
	 * Unchecking the mic runs its listener, which destroys the recognizer; then counters, the
	 * rated flag and language labels are written synchronously with commit so onCreate reads them
	 * next time.
	 */
	@Override
	protected void onPause() {
		micToggle.setVisibility(View.VISIBLE);
		if (micToggle.isChecked()) {
			micToggle.setChecked(false);
		}
		if (toast != null) {
			toast.cancel();
		}
		listeningProgress.setVisibility(View.GONE);
		prefsEditor = getSharedPreferences("quanly_request", MODE_PRIVATE).edit();
		prefsEditor.putInt("sorequest", requestCount);
		prefsEditor.putBoolean("rated", rated);
		prefsEditor.putString("LanguageIn", inLangLabel);
		prefsEditor.putString("LanguageOut", outLangLabel);
		prefsEditor.putString("latestVersion", latestVersion);
		prefsEditor.putString("remindVersion", remindVersion);
		prefsEditor.commit();
		Log.d("Nova_MainActivity", "onPause");
		super.onPause();
	}

    /**
     * Handles only the storage requests from the gallery (20) and camera (21) buttons; a grant
     * goes straight to the picker or camera without clk.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 20:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickImage();
				} else {
					Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 21:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startCamera();
				} else {
					Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Checks for the speech engine on every resume and prompts each time it is missing.
	 */
	@Override
	protected void onResume() {
		ttsInstalled = isPackageInstalled("com.google.android.tts");
		if (!ttsInstalled) {
			buildInstallTtsDialog().show();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Nova_MainActivity", "onStop");
	}

	/**
	 * Routed through clk(10), so back counts as a tap and may show an interstitial before
	 * MainActivity is brought forward with CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		clk(10);
	}

	/**
	 * ERROR_CLIENT and ERROR_SPEECH_TIMEOUT share one message, and any code not listed gets the
	 * default.
	 */
	public static String speechErrorMessage(int errorCode) {
		switch (errorCode) {
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				return "Network timeout";
			case SpeechRecognizer.ERROR_NETWORK:
				return "Network Error, Please Check Your Internet";
			case SpeechRecognizer.ERROR_AUDIO:
				return "Audio Error, Please Try Again";
			case SpeechRecognizer.ERROR_SERVER:
				return "I Can not Connect To Server";
			case SpeechRecognizer.ERROR_CLIENT:
				return "I Can't Hear You, Please Try Again";
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				return "I Can't Hear You, Please Try Again";
			case SpeechRecognizer.ERROR_NO_MATCH:
				return "I Don't Understand, Please Try Again";
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				return "Reconizer Busy, Please Try Later";
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				return "Không có quyền truy cập";
			default:
				return "Didn't understand, please try again.";
		}
	}

	/**
	 * Receives recognizer callbacks and drives the mic animation, the listening frame and spinner,
	 * and the hand-off of results to onSpeechResult.
	 */
	class SpeechListener implements RecognitionListener {

		final Nova_MainActivity activity;

		SpeechListener(Nova_MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Hides the mic button behind the listening frame and marks the session as started.
		 */
		@Override
		public void onReadyForSpeech(Bundle params) {

			Log.d("speechtotext", "onReadyForSpeech");
			activity.micToggle.setVisibility(View.GONE);
			activity.listeningFrame.setVisibility(View.VISIBLE);
			listening = true;

			showMessage("Let's Speak", Toast.LENGTH_LONG);

		}

		@Override
		public void onBeginningOfSpeech() {
			Log.d("speechtotext", "onBeginningOfSpeech");
		}

		@Override
		public void onRmsChanged(float rms) {
			listening = true;
			Log.i("speechtotext", "onRmsChanged: " + rms);
			int rmsLevel;
			// Negative readings are raised to 2, giving the animation a floor level of 2000.
			if (rms < 0) {
				rms = 2;
			}
			// Scale the RMS value to a drawable level and animate towards it
			rmsLevel = (int) (rms * 10000 / 10);
			// rms * 10000 / 10 is rms times 1000, so 3.5 becomes 3500; readings above 10 map past
			// 10000 and are ignored, as is a repeat of the current level.
			if (micLevel != rmsLevel && rmsLevel <= 10000) {
				int value = rmsLevel > 10000 ? micLevel : rmsLevel;
				micLevel = value;
				// Rising: any decay is stopped and the tick climbs; falling or equal: the tick is
				// stopped and decay descends. lastRms takes the new target in both cases.
				if (micLevel > lastRms) {
					decayHandler.removeCallbacks(decayRunnable);
					lastRms = micLevel;
					tickHandler.post(tickRunnable);
				} else {
					tickHandler.removeCallbacks(tickRunnable);
					lastRms = micLevel;
					decayHandler.post(decayRunnable);
				}
			}
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			Log.d("speechtotext", "onBufferReceiverd");
		}

		/**
		 * The spinner appears only when a session was marked as listening, bridging the wait until
		 * results or an error.
		 */
		@Override
		public void onEndOfSpeech() {
			activity.listeningFrame.setVisibility(View.GONE);
			if (listening) {
				listeningProgress.setVisibility(View.VISIBLE);
			}
			Log.d("speechtotext", "onEndOfSpeech");
		}

		/**
		 * If no listening session has started, an error restarts recognition once with the last
		 * intent; an error from that restart is handled as one during a session.
		 * During a session, error 3 on Android M or later opens the microphone permission dialog,
		 * and other codes show their message.
		 */
		@Override
		public void onError(int errorCode) {
			activity.vibrator.vibrate(40);
			if (listening) {
				activity.micToggle.setChecked(false);
				activity.micToggle.setVisibility(View.VISIBLE);
				listeningProgress.setVisibility(View.GONE);
				if (errorCode == SpeechRecognizer.ERROR_AUDIO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					buildPermissionDialog().show();
				} else {
					String errorMessage = speechErrorMessage(errorCode);
					Log.d("speechtotext", "FAILED " + errorMessage);
					showMessage(errorMessage, Toast.LENGTH_LONG);
					listening = false;
				}
			} else {
				listening = true;
				speechRecognizer.startListening(activity.recognitionIntent);
				Log.d("speechtotext", "bị Repeat nè .....");
			}

		}

		/**
		 * Ends the session and unchecks the mic; a single candidate is translated directly, and
		 * any other count opens the chooser dialog.
		 */
		@Override
		public void onResults(Bundle results) {
			Log.d("speechtotext", "onResults");
			listening = false;
			activity.micToggle.setChecked(false);
			activity.listeningProgress.setVisibility(View.VISIBLE);
			ArrayList matchesList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			int numMatches = matchesList != null ? matchesList.size() : 0;
			if (numMatches == 1) {
				activity.recognizedText = (String) matchesList.get(0);
				activity.onSpeechResult(activity.recognizedText);
			} else {
				activity.showSpeechResultsDialog(matchesList).show();
			}
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	}

	/**
	 * Reads the outer recognizedText, which a pick in the chooser sets and which is empty when the
	 * dialog closes without one.
	 */
	class SpeechCancelListener implements DialogInterface.OnCancelListener {
		final Nova_MainActivity activity;

		SpeechCancelListener(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.onSpeechResult(recognizedText);
		}
	}

	/**
	 * The delete and translate buttons are shown only while the input holds non-blank text.
	 */
	class InputTextWatcher implements TextWatcher {
		final Nova_MainActivity activity;

		InputTextWatcher(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (inputText.getText().toString().trim().length() > 0) {
				activity.deleteButton.setVisibility(View.VISIBLE);
				activity.translateButton.setVisibility(View.VISIBLE);
			} else {
				activity.deleteButton.setVisibility(View.GONE);
				activity.translateButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}
	/**
	 * Set by InputTouchListener on any touch in the input and cleared by dispatchTouchEvent when a
	 * touch ends outside it.
	 */
	public boolean inputTouched = false;
	/**
	 * Returning false leaves the touch to the field's own handling.
	 */
	class InputTouchListener implements View.OnTouchListener {
		final Nova_MainActivity activity;

		InputTouchListener(Nova_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			inputTouched = true;
			return false;
		}
	}

    /**
     * Builds a GET URL for the web translation endpoint from the string forms of inLang and
     * outLang and the UTF-8 URL-encoded text, then starts a new TranslateTask with it; an encoding
     * failure is only logged.
     */
    public void translateText(String text) {

        try {
			String words = URLEncoder.encode(text, "UTF-8");
					String url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl="
							+ inLang + "&tl=" + outLang + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + words;
					new TranslateTask(Nova_MainActivity.this).execute(url);



		} catch (Exception e) {
			Log.e("Exception==>", e.getMessage() + "");
        }
    }

}
