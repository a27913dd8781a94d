/*
 * Shows and edits the app's display settings. onCreate binds every widget, sets the HTML labels,
 * loads the stored values into GlobalVariables through CommonUIUtils.getDefaultSettings, and then
 * copies those globals into the widgets. Spinners are selected by finding the stored value's text
 * among the entries of their string-array resources. Saving goes the other way: every widget's
 * value is written to SharedPreferences, and the globals are reloaded so they match what was
 * written. onResume checks the purchase state each time the screen comes to the front and enables
 * or disables the premium block.
 */
package com.brilatra.alwayson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.brilatra.alwayson.utils.Constants;
import com.brilatra.alwayson.utils.GlobalVariables;
import com.brilatra.alwayson.utils.Utility;

import java.util.Arrays;

public class Settings extends Activity {

	private TextView tvAppearanceTitle;
	private TextView tvFontSizeClock;
	private TextView tvBrightness;
	private TextView tvScreenOnDelayText;
	private TextView tvFontStyleText;

	private Button btnSave;

	private Spinner spScreenStyle;
	private CheckBox cbAlwaysOn;
	private Spinner spClockColor;
	private Spinner spScreenONDelay;
	private Spinner spFontStyle;

	private Switch swColoredIcons;
	private Switch swNotificationsIconSizeBig;
	private Switch swBrightnessAuto;
	private SeekBar sbBrightnessCustom;
	private SeekBar sbFontSizeClock;
	private Switch swRandomize;
	private Switch swDoubleTouchToUnlock;
	private Switch swPocketMode;
	private CheckBox cbNightMode;
	private Switch swShowBatteryInfo;

	private SharedPreferences sharedpreferences;
	private Button btnShowInstalledApps;
	private LinearLayout llPremium;

	private int progressBarValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		llPremium = findViewById(R.id.ll_premium);

		tvAppearanceTitle = findViewById(R.id.text_appearance_title);
		spScreenStyle = findViewById(R.id.sp_screen_type);
		tvBrightness = findViewById(R.id.text_screen_brightness);
		sbBrightnessCustom = findViewById(R.id.sb_screen_brightness);
		swBrightnessAuto = findViewById(R.id.sw_brightness_auto);
		spScreenONDelay = findViewById(R.id.sp_screen_on_delay);
		swShowBatteryInfo = findViewById(R.id.sw_show_battery_info);
		swColoredIcons = findViewById(R.id.sw_colored_icons);
		swNotificationsIconSizeBig = findViewById(R.id.sw_notifications_icon_size_big);
		spFontStyle = findViewById(R.id.sp_font_style);
		spClockColor = findViewById(R.id.sp_clock_colors);
		tvFontSizeClock = findViewById(R.id.text_font_size_clock);
		sbFontSizeClock = findViewById(R.id.sb_clock_font_size);
		cbAlwaysOn = findViewById(R.id.cb_always_on_charging);
		cbNightMode = findViewById(R.id.cb_night_off);
		swRandomize = findViewById(R.id.sw_randomize);
		swDoubleTouchToUnlock = findViewById(R.id.sw_double_touch_to_unlock);
		swPocketMode = findViewById(R.id.sw_pocket_mode);

		btnSave = findViewById(R.id.btn_save);
		btnShowInstalledApps = findViewById(R.id.btn_show_installed_apps);
		tvScreenOnDelayText = findViewById(R.id.text_screen_on_delay);
		tvFontStyleText = findViewById(R.id.text_font_style);

		btnSave.setOnClickListener(buttonOnClickListener);
		btnShowInstalledApps.setOnClickListener(buttonOnClickListener);
		swBrightnessAuto.setOnCheckedChangeListener(swOnCheckedChangeListener);
		sbBrightnessCustom
				.setOnSeekBarChangeListener(sbOnSeekBarChangeListener);
		sbFontSizeClock.setOnSeekBarChangeListener(sbOnSeekBarChangeListener);

		swShowBatteryInfo
				.setText(Html
						.fromHtml("<b>Battery Information</b> <br>Display battery percentage and icon"));
		swBrightnessAuto
				.setText(Html
						.fromHtml("<b>Auto Brightness</b> <br>System settings will be used"));
		swPocketMode
				.setText(Html
						.fromHtml("<b>Pocket mode</b> <br>Will use sensor to turn off screen and save battery power"));
		swRandomize
				.setText(Html
						.fromHtml("<b>Randomize UI</b> <br>Best suited for AMOLED screens. Move widgets to reduce screen burn"));
		tvScreenOnDelayText
				.setText(Html
						.fromHtml("<b>Notification Interval</b><br>(In seconds. 0 = Always ON)"));
		tvFontStyleText
				.setText(Html
						.fromHtml("<b>Text Font Style</b> (Dotted & more font options)"));
		// Load default settings
		CommonUIUtils.getDefaultSettings(this);

		// The global values read from here on are filled by the getDefaultSettings call just
		// above, so none of this setup can move ahead of it. The font size bar stores the size
		// minus SB_FONT_SIZE_CLOCK_MIN, which makes progress 0 the minimum size.
		sbFontSizeClock.setMax(100);
		sbFontSizeClock.setProgress(GlobalVariables.fontSizeClock - Constants.SB_FONT_SIZE_CLOCK_MIN);

		// Brightness is kept as a float, while the bar counts tenths. For example, 0.5 becomes
		// progress 5. The cast drops any part finer than a tenth, and the label turns the progress
		// back into one decimal place.
		sbBrightnessCustom
				.setProgress((int) (GlobalVariables.brightnessCustom * 10.0F));
		tvBrightness.setText("Screen Brightness (lower values will save power): "
				+ String.format("%.1f", sbBrightnessCustom.getProgress() * 0.1));

		swBrightnessAuto.setChecked(GlobalVariables.brightnessAuto);
		// The custom bar is only usable when auto brightness is off; swOnCheckedChangeListener
		// keeps the same rule when the switch is toggled.
		if (GlobalVariables.brightnessAuto) {
			sbBrightnessCustom.setEnabled(false);
		} else {
			sbBrightnessCustom.setEnabled(true);
		}

		// Spinner - Screen ON Delay
		String[] androidStrings = getResources().getStringArray(
				R.array.screen_on_delay);

		// The delay is stored in milliseconds, but the spinner entries are whole seconds. For
		// example, 5000 becomes "5", which is then looked up in the screen_on_delay array. indexOf
		// returns -1 when the value is not one of the entries.
		String searchValue = new StringBuilder().append(
				(int) (GlobalVariables.screenONDelay / 1000L)).toString();
		int spinnerPosition = Arrays.asList(androidStrings)
				.indexOf(searchValue);

		spScreenONDelay.setSelection(spinnerPosition);

		swColoredIcons.setChecked(GlobalVariables.coloredIcons);
		swNotificationsIconSizeBig
				.setChecked(GlobalVariables.notificationsIconSizeBig);
		swShowBatteryInfo.setChecked(GlobalVariables.showBatteryInfo);
		swRandomize.setChecked(GlobalVariables.randomize);
		swDoubleTouchToUnlock.setChecked(GlobalVariables.doubleTouchToUnlock);

		// Spinner - Font Style
		androidStrings = getResources()
				.getStringArray(R.array.font_style_choice);

		searchValue = GlobalVariables.fontStyle;
		spinnerPosition = Arrays.asList(androidStrings).indexOf(searchValue);

		spFontStyle.setSelection(spinnerPosition);

		// Spinner - Font Color
		androidStrings = getResources().getStringArray(R.array.color_choice);

		// The clock color is stored as an int, so it is turned into its name here to match the
		// color_choice entries; saveDefaultSettings does the reverse with Utility.getIntColor.
		searchValue = Utility.getStringColor(GlobalVariables.fontColorClock);

		spinnerPosition = Arrays.asList(androidStrings).indexOf(searchValue);

		spClockColor.setSelection(spinnerPosition);

		// Spinner - Screen Style
		androidStrings = getResources().getStringArray(
				R.array.screen_style_choice);

		searchValue = GlobalVariables.screenType;
		spinnerPosition = Arrays.asList(androidStrings).indexOf(searchValue);

		spScreenStyle.setSelection(spinnerPosition);

		cbAlwaysOn.setChecked(GlobalVariables.alwaysONCharging);
		cbNightMode.setChecked(GlobalVariables.nightMode);
		swPocketMode.setChecked(GlobalVariables.pocketMode);

	}

	/**
	 * Both buttons share this listener, and it tells them apart by view id. Show installed apps
	 * opens InstalledAppList, and save runs saveDefaultSettings.
	 */
	View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_show_installed_apps:
				Intent intentShowInstalledApps = new Intent(
						getApplicationContext(), InstalledAppList.class);
				startActivity(intentShowInstalledApps);
				break;
			case R.id.btn_save:

				saveDefaultSettings();

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only the auto brightness switch is registered with this listener, so any other id falls
	 * through without doing anything.
	 */
	CompoundButton.OnCheckedChangeListener swOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton theButton, boolean isChecked) {
			switch (theButton.getId()) {
			case R.id.sw_brightness_auto:

				if (isChecked) {
					sbBrightnessCustom.setEnabled(false);
				} else {
					sbBrightnessCustom.setEnabled(true);
				}

				break;

			}
		}
	};

	/**
	 * One listener serves both bars, so progressBarValue holds the last value from whichever bar
	 * moved.
	 */
	SeekBar.OnSeekBarChangeListener sbOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progresValue,
				boolean fromUser) {

			// Both seek bars report here, and the bar's id picks which label gets refreshed.
			switch (seekBar.getId()) {
			case R.id.sb_screen_brightness:
				// updating textview with progress bar value
				progressBarValue = progresValue;
				// Progress 7 is shown as "0.7", the same tenths scale used when loading and
				// saving.
				String formatedValue = String.format("%.1f",
						progressBarValue * 0.1);
				tvBrightness
						.setText("Screen Brightness (lower values will save power): "
								+ formatedValue);
				break;

			case R.id.sb_clock_font_size:
				// updating textview with progress bar value
				progressBarValue = progresValue;

				// For example, progress p is displayed as p * SB_FONT_SIZE_CLOCK_STEP +
				// SB_FONT_SIZE_CLOCK_MIN.
				int value = progressBarValue * Constants.SB_FONT_SIZE_CLOCK_STEP + Constants.SB_FONT_SIZE_CLOCK_MIN;

				tvFontSizeClock.setText("Clock Font Size: " + value);
				break;

			}

		}
	};

	/**
	 * Writes every widget's current value under its own key in the private preferences file
	 * "com.brilatra.alwayson". It then reloads the globals from that file and confirms with a
	 * message box.
	 */
	public void saveDefaultSettings() {

		sharedpreferences = getSharedPreferences("com.brilatra.alwayson",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		editor.putString("SHRD_PREFS_SCREEN_TYPE", spScreenStyle
				.getSelectedItem().toString());
		editor.putBoolean("SHRD_PREFS_BRIGHTNESS_AUTO",
				swBrightnessAuto.isChecked());
		// The tenths value goes from double to string to float. For example, progress 7 gives
		// 0.7000000000000001 as a double, which parses to the float 0.7.
		editor.putFloat("SHRD_PREFS_BRIGHTNESS_CUSTOM",
				Float.parseFloat(new StringBuilder().append(
						sbBrightnessCustom.getProgress() * 0.1).toString()));
		// The selected seconds text is turned back into milliseconds, so "5" is stored as 5000.
		// parseInt throws NumberFormatException if an entry is not a plain integer.
		editor.putInt(
				"SHRD_PREFS_SCREEN_ON_DELAY",
				Integer.parseInt(spScreenONDelay.getSelectedItem().toString()) * 1000);
		editor.putBoolean("SHRD_PREFS_SHOW_BATTERY_INFO",
				swShowBatteryInfo.isChecked());
		editor.putBoolean("SHRD_PREFS_COLORED_ICONS",
				swColoredIcons.isChecked());
		editor.putBoolean("SHRD_PREFS_NOTIFICATIONS_ICON_SIZE_BIG",
				swNotificationsIconSizeBig.isChecked());
		editor.putString("SHRD_PREFS_FONT_STYLE", spFontStyle
				.getSelectedItem().toString());
		editor.putInt("SHRD_PREFS_FONT_COLOR_CLOCK",
				Utility.getIntColor(spClockColor.getSelectedItem().toString()));
		// This stores the progress plus SB_FONT_SIZE_CLOCK_MIN, the inverse of the offset applied
		// in onCreate.
		editor.putInt(
				"SHRD_PREFS_FONT_SIZE_CLOCK",
				Integer.parseInt(new StringBuilder().append(
						sbFontSizeClock.getProgress() + Constants.SB_FONT_SIZE_CLOCK_MIN).toString()));
		editor.putBoolean("SHRD_PREFS_ALWAYS_ON_CHARGING",
				cbAlwaysOn.isChecked());
		editor.putBoolean("SHRD_PREFS_RANDOMIZE", swRandomize.isChecked());
		editor.putBoolean("SHRD_PREFS_DOUBLE_TOUCH_TO_UNLOCK",
				swDoubleTouchToUnlock.isChecked());
		editor.putBoolean("SHRD_PREFS_POCKET_MODE",
				swPocketMode.isChecked());
		editor.putBoolean("SHRD_PREFS_NIGHT_MODE",
				cbNightMode.isChecked());
		// commit writes synchronously, so the reload on the next line reads the values just saved
		// rather than the old ones.
		editor.commit();

		// Refreshes GlobalVariables from the saved preferences so the rest of the app picks up the
		// new settings without restarting this screen.
		CommonUIUtils.getDefaultSettings(this);

		Utility.showMessageBox(this, "Save Successful",
				"Default settings saved.");
	}

	@Override
	public void onResume() {

		super.onResume();

		// This runs on every resume, not only on create, so a purchase made while away from this
		// screen unlocks the premium block as soon as the user returns. Either a purchase or a
		// supported device is enough.
		if (Utility.isPurchased(this) || Utility.isSupportedDev(this)) {
			Utility.enableLayout(llPremium);
			tvAppearanceTitle.setText("Premium Settings");
		} else {
			Utility.disableLayout(llPremium);
			tvAppearanceTitle.setText("Premium Settings (Disabled)");
		}

	}

}
