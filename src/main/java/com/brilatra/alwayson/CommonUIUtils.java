/*
 * Loads the saved preferences into the shared static fields of GlobalVariables, and offers static
 * helpers that build notification icon views and pick fonts, brightness, the display screen class
 * and the clock position from those fields. Helpers that read GlobalVariables see the stored
 * settings only after getDefaultSettings has run, while getNotificationFilters and
 * getDisplayActivity reread the preference file themselves. Every method that touches preferences
 * reassigns the one static SharedPreferences handle to the same private file.
 * isScreenOnFlagEligible combines the loaded settings with runtime flags such as alwaysONCanStart
 * and batteryChargingStatus, which this class reads but never writes.
 */
package com.brilatra.alwayson;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatra.alwayson.utils.GlobalVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonUIUtils {

	/**
	 * Reassigned to the same private preference file by every method that reads settings, so it
	 * carries nothing between calls beyond that file.
	 */
	private static SharedPreferences sharedpreferences;
	private boolean result;

	/**
	 * Copies each stored setting into GlobalVariables, using the listed default when a key is
	 * absent. If any read throws, for instance when a key holds a value of another type, every
	 * preference is erased and a toast is shown. GlobalVariables fields read before the failure
	 * keep their new values, and the rest are left as they were.
	 */
	public static void getDefaultSettings(Context context) {
		try {
			// get default settings
			sharedpreferences = context.getSharedPreferences("com.brilatra.alwayson", Context.MODE_PRIVATE);

			GlobalVariables.screenType = sharedpreferences.getString(
					"SHRD_PREFS_SCREEN_TYPE", "CLASSIC");
			GlobalVariables.brightnessAuto = sharedpreferences.getBoolean(
					"SHRD_PREFS_BRIGHTNESS_AUTO", false);
			GlobalVariables.brightnessCustom = sharedpreferences.getFloat(
					"SHRD_PREFS_BRIGHTNESS_CUSTOM", 0.1f);
			GlobalVariables.screenONDelay = sharedpreferences.getInt(
					"SHRD_PREFS_SCREEN_ON_DELAY", 0);
			GlobalVariables.showBatteryInfo = sharedpreferences.getBoolean(
					"SHRD_PREFS_SHOW_BATTERY_INFO", false);
			GlobalVariables.coloredIcons = sharedpreferences.getBoolean(
					"SHRD_PREFS_COLORED_ICONS", false);
			GlobalVariables.notificationsIconSizeBig = sharedpreferences.getBoolean(
					"SHRD_PREFS_NOTIFICATIONS_ICON_SIZE_BIG", false);
			GlobalVariables.fontStyle = sharedpreferences.getString(
					"SHRD_PREFS_FONT_STYLE", "SANS SERIF");
			GlobalVariables.fontSizeClock = sharedpreferences.getInt(
					"SHRD_PREFS_FONT_SIZE_CLOCK", 100);
			GlobalVariables.fontSizeLiveFeed = sharedpreferences.getInt(
					"SHRD_PREFS_FONT_SIZE_LIVEFEED", 30);
			GlobalVariables.fontSizeIcons = sharedpreferences.getInt(
					"SHRD_PREFS_FONT_SIZE_ICONS", 30);
			GlobalVariables.fontColorClock = sharedpreferences.getInt(
					"SHRD_PREFS_FONT_COLOR_CLOCK", Color.WHITE);
			GlobalVariables.fontColorLiveFeed = sharedpreferences.getString(
					"SHRD_PREFS_FONT_COLOR_LIVEFEED", "GREEN");
			GlobalVariables.alwaysONCharging = sharedpreferences.getBoolean(
					"SHRD_PREFS_ALWAYS_ON_CHARGING", false);
			GlobalVariables.randomize = sharedpreferences.getBoolean(
					"SHRD_PREFS_RANDOMIZE", false);
			GlobalVariables.doubleTouchToUnlock = sharedpreferences.getBoolean(
					"SHRD_PREFS_DOUBLE_TOUCH_TO_UNLOCK", false);
			GlobalVariables.pocketMode = sharedpreferences.getBoolean(
					"SHRD_PREFS_POCKET_MODE", true);
			GlobalVariables.nightMode = sharedpreferences.getBoolean(
					"SHRD_PREFS_NIGHT_MODE", false);
			// Filters are read last, through getNotificationFilters, which reopens the same file.
			GlobalVariables.notificationFilters = getNotificationFilters(context);
		} catch (Exception e) {
			sharedpreferences = context.getSharedPreferences(
					"com.brilatra.alwayson", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			// Clearing and then calling commit removes every key and writes synchronously before
			// the toast, so the next load sees only defaults.
			editor.clear();
			editor.commit();
			Toast.makeText(context,
					"Encountered issue with Cache, default settings restored.",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * @return the notificationFilters
	 */
	public static List<String> getNotificationFilters(Context context) {
		sharedpreferences = context.getSharedPreferences("com.brilatra.alwayson", Context.MODE_PRIVATE);
		// The long default list of package names is used only when the key is absent.
		String notificationFilterString = sharedpreferences.getString("SHRD_PREFS_NOTIFICATION_FILTER", "com.android.phone,com.android.server.telecom,com.truecaller,com.android.mms,com.google.android.apps.messaging,com.google.android.talk,com.htc.sense.mms,com.whatsapp,com.facebook.katana,com.google.android.gm");
		// Drops one trailing comma so the split gives no empty last entry, and the split also
		// trims spaces around each comma, so "a, b,a," becomes "a", "b", "a".
		notificationFilterString = notificationFilterString.replaceAll(",$","");
		List<String> filterList = new ArrayList<String>(
		        Arrays.asList(notificationFilterString.split("\\s*,\\s*")));
		// Passing through a HashSet removes duplicates, turning that example into two entries, but
		// the order afterwards follows the set, not the stored string. An empty stored string
		// yields one empty entry.
		Set<String> hs = new HashSet<String>();
		hs.addAll(filterList);
		filterList.clear();
		filterList.addAll(hs);
		return filterList;
	}
	
	/**
	 * value must contain a comma. The text before it is the small icon resource id inside pkgName
	 * and must parse as an integer, and the text after it must parse too when not blank, or
	 * NumberFormatException is thrown; "12,0" gives id 12.
	 */
	public static ImageView getImage(Context context,String pkgName,String value) throws PackageManager.NameNotFoundException{
		ImageView iv=new ImageView(context);
		iv.setAdjustViewBounds(true);
		int index=value.indexOf(",");
		int extraSmallIconId=Integer.parseInt(value.subSequence(0, index).toString().trim());
		if(!value.substring(index+1).toString().trim().equalsIgnoreCase("")){
			Integer.parseInt(value.substring(index+1).toString().trim());
		}
		// A context for pkgName is needed to resolve that app's resource id and icon, and an
		// unknown package throws NameNotFoundException to the caller.
		Context con=context.createPackageContext(pkgName, 0);
	
		// Colored mode shows the full-color app icon and ignores the resource id.
		if(GlobalVariables.coloredIcons){ //Colored Icons
		
			PackageInfo p = context.getPackageManager().getPackageInfo(pkgName, 0);
			Drawable icon=p.applicationInfo.loadIcon(con.getPackageManager());
			
			iv.setImageDrawable(icon);
		}else{
			// An id of 0 means no small icon, so the app icon is shown instead, with saturation 0
			// rendering it in gray.
			if(extraSmallIconId !=0){
				Drawable icon=con.getResources().getDrawable(extraSmallIconId);
				
				iv.setImageDrawable(icon);
			}else{
				PackageInfo p = context.getPackageManager().getPackageInfo(pkgName, 0);
				iv.setImageDrawable(p.applicationInfo.loadIcon(con.getPackageManager()));
				ColorMatrix matrix = new ColorMatrix(); //Change ImageView to Gray
			    matrix.setSaturation( 0 );
			    ColorMatrixColorFilter filter = new ColorMatrixColorFilter( matrix );
			   
			     iv.setColorFilter(filter);
			}
		}
	     
	     	return iv;
	}
	
	/**
	 * Chooses the icon the same way as getImage, then stacks the dotted_overlay drawable above it
	 * in a FrameLayout; the icon is added first so the overlay draws on top. Here the text after
	 * the comma is parsed unconditionally, so a value such as "12," throws NumberFormatException.
	 */
	public static FrameLayout getDottedImage(Context context,String pkgName,String value) throws PackageManager.NameNotFoundException{
		FrameLayout fl=new FrameLayout(context);
		ImageView iv=new ImageView(context);
		iv.setAdjustViewBounds(true);
		int index=value.indexOf(",");
		int extraSmallIconId=Integer.parseInt(value.subSequence(0, index).toString().trim());
		Integer.parseInt(value.substring(index+1).toString().trim());
		Context con=context.createPackageContext(pkgName, 0);
		
		if(GlobalVariables.coloredIcons){ //Colored Icons
		
			PackageInfo p = context.getPackageManager().getPackageInfo(pkgName, 0);
			Drawable icon=p.applicationInfo.loadIcon(con.getPackageManager());
			iv.setImageDrawable(icon);
			ImageView overlayView=new ImageView(context);
			overlayView.setImageResource(R.drawable.dotted_overlay);
			overlayView.setAdjustViewBounds(true);
			fl.addView(iv);
			fl.addView(overlayView);
		}else{
			if(extraSmallIconId !=0){
				Drawable icon=con.getResources().getDrawable(extraSmallIconId);
				
				iv.setImageDrawable(icon);
				ImageView overlayView=new ImageView(context);
				overlayView.setImageResource(R.drawable.dotted_overlay);
				overlayView.setAdjustViewBounds(true);
				fl.addView(iv);
				fl.addView(overlayView);
			}else{
				PackageInfo p = context.getPackageManager().getPackageInfo(pkgName, 0);
				iv.setImageDrawable(p.applicationInfo.loadIcon(con.getPackageManager()));
				ColorMatrix matrix = new ColorMatrix(); //Change ImageView to Gray
			    matrix.setSaturation( 0 );
			    ColorMatrixColorFilter filter = new ColorMatrixColorFilter( matrix );
			   
			     iv.setColorFilter(filter);
			     ImageView overlayView=new ImageView(context);
				overlayView.setImageResource(R.drawable.dotted_overlay);
				overlayView.setAdjustViewBounds(true);
				fl.addView(iv);
				fl.addView(overlayView);
			}
		}
	     
	     	return fl;
	}
	
	/**
	 * Text size scales with the clock font: with the default clock size 100 it is 20, or 40 when
	 * big icons are on. The text reads "+" followed by the count, for example "+3".
	 */
	public static TextView getPendingNotificationCount(Context context, int pendingCount){
		TextView tv=new TextView(context);
		float fontMultiplier=0.2f;
		if(GlobalVariables.notificationsIconSizeBig){
			fontMultiplier=.4f;
		}
		tv.setTextSize(GlobalVariables.fontSizeClock*fontMultiplier);
		tv.setText("+"+pendingCount);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		Typeface font = getFontStyle(context,GlobalVariables.fontStyle);
		tv.setTypeface(font);
		return tv;
	}
	
	/**
	 * Rereads the screen type from preferences, updating GlobalVariables.screenType as a side
	 * effect, and maps it case-insensitively to a display class; an unrecognized value returns
	 * null.
	 */
	public static Class getDisplayActivity(Context context){
		Class result=null;
				
		sharedpreferences = context.getSharedPreferences("com.brilatra.alwayson", Context.MODE_PRIVATE);
		GlobalVariables.screenType = sharedpreferences.getString(
				"SHRD_PREFS_SCREEN_TYPE", "CLASSIC");
		if(GlobalVariables.screenType.equalsIgnoreCase("DOTTED ICONS")){
			result=DisplayDotted.class;
		}else if(GlobalVariables.screenType.equalsIgnoreCase("CLASSIC")){
			result=DisplayClassic.class;
		}else if(GlobalVariables.screenType.equalsIgnoreCase("S7STYLE1")){
			result=DisplayS7Style1.class;
		}else if(GlobalVariables.screenType.equalsIgnoreCase("S7STYLE2")){
			result=DisplayS7Style2.class;
		}else if(GlobalVariables.screenType.equalsIgnoreCase("ANALOG SIMPLE")){
			result=DisplayAnalogSimple.class;
		}
		
		return result;
	}

	/**
	 * Unknown names fall back to sans serif, and DOTTED loads the bundled font asset anew on each
	 * call.
	 */
	public static Typeface getFontStyle(Context context, String fontStyleType){
		Typeface font;
		if(fontStyleType.equalsIgnoreCase("DOTTED")){
			font= Typeface.createFromAsset(context.getAssets(), "fonts/custom_font.ttf");
		}else if(fontStyleType.equalsIgnoreCase("SANS SERIF")){
			font=Typeface.SANS_SERIF;
		}else if(fontStyleType.equalsIgnoreCase("SERIF")){
			font=Typeface.SERIF;
		}else if(fontStyleType.equalsIgnoreCase("MONOSPACE")){
			font=Typeface.MONOSPACE;
		}else{
			font=Typeface.SANS_SERIF;
		}
		return font;
	}
	
	/**
	 * With auto brightness the current system brightness setting is returned as a float, or -1
	 * when that setting cannot be read; otherwise customBrightness is returned unchanged.
	 */
	public static float getBrightness(Context context, boolean isBrightnessAuto, float customBrightness){
	
		float brightness=android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1); //default value
		if(isBrightnessAuto){
			brightness=brightness;
		}else{
			brightness=customBrightness;
		}
		return brightness;
	}
	
	/**
	 * Cycles TOP to CENTER to BOTTOM and back to TOP; any other gravity value, including combined
	 * flags, goes to CENTER.
	 */
	public static int getNextPosition(int currentGravity){
		int nextPos=Gravity.CENTER;
		if(currentGravity ==Gravity.TOP){
			nextPos=Gravity.CENTER;
		}else if(currentGravity== Gravity.CENTER){
			nextPos=Gravity.BOTTOM;
		}else if(currentGravity==Gravity.BOTTOM){
			nextPos=Gravity.TOP;
		}
		
		return nextPos;
	}
	
	/**
	 * True only when the night mode setting is on and the device's local hour is 0 through 5: at
	 * 05:59 it returns true, at 06:00 false.
	 */
	public static boolean isNightModeOn() {
	boolean nightModeOn=false;
	boolean nightMode = GlobalVariables.nightMode;
	if (nightMode) {
		Calendar currentDate = Calendar.getInstance(); //Get the current date
  	
		Log.d("Utility", currentDate.get(Calendar.HOUR_OF_DAY)+"");
		if ((currentDate.get(Calendar.HOUR_OF_DAY) >=0)&&( currentDate.get(Calendar.HOUR_OF_DAY)<6)){ //check if current time is between midnight and 6am then night mode ON
			nightModeOn=true;
		}
		
	} else {
		nightModeOn=false;
	}
	
	return nightModeOn;
	}
	
	public static int getMaxNotificationCount(){
		if(GlobalVariables.notificationsIconSizeBig){//big icon, space approx 3
			return 3;
		}else{//small icon , space approx 4
			return 4;
		}
	}
	
	/**
	 * Both true cases need alwaysONCanStart and night mode off: either no screen-on delay is set,
	 * or the charging setting is on and batteryChargingStatus equals "Charging", ignoring case.
	 * With a delay of 5 and the charging setting off, the result is false.
	 */
	public static  boolean isScreenOnFlagEligible(){
		
		boolean result;
		if(GlobalVariables.screenONDelay == 0l && GlobalVariables.alwaysONCanStart && !isNightModeOn()){
			result=true;
		}else if((GlobalVariables.alwaysONCharging && GlobalVariables.alwaysONCanStart && GlobalVariables.batteryChargingStatus.equalsIgnoreCase("Charging")) && !isNightModeOn()){
			result=true;
		}else{
			result=false;
		}
		

		return result;
		
		
	}
		
}
