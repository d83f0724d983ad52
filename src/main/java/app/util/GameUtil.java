/*
 * Static helpers that reach device services through the running activity instance: telephony
 * identifiers, connectivity checks, vibration, a progress dialog, opening URLs, and messages
 * posted to the activity's handler. Other helpers read and write byte files in the app cache and
 * assets, decode asset images into GameImage objects, and read UTF-16 text with CR LF pairs
 * reduced to LF. wrapText splits text into lines that fit a pixel width. Many methods dereference
 * GameActivity2.instance, so it must be set before they are called.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.ui2.AppUtils;

import com.mn.core.Utils;
import com.mn.game.GameActivity2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class GameUtil{
	public static String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * This is evaluated once, when the class loads, by comparing the device id with a fixed
	 * string. A failed lookup yields the fallback id "imei", which makes the flag false.
	 */
	private static boolean isAuthorized = getImeiOrDefault().equals("YOUR_DEVICE_IMEI");
	public static String pendingText="";
	static ProgressDialog progressDialog;
	
	public static int getPlaceholderValue(String name){
		return 0;
	}

	public static String getPhoneNumber(){
		return ((TelephonyManager) GameActivity2.instance.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}
	public static void showMessage(String text) {
		Message msg = new Message();
		msg.obj = text;
		// The message has what = 1 and carries the text in obj. sendToHandler posts the same kind
		// of message through obtainMessage.
		msg.what = 1;
		GameActivity2.instance.handler.sendMessage(msg);
		AppUtils.debugLog("showMessage:" + text);
	}
	
	public static boolean getAuthorized(){
		if( isAuthorized){
			return true;
		}else{
			return false;
		}
	}
	
	public static void openUrl(String url){
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		GameActivity2.instance.startActivity(intent);
	}

	public static void sendToHandler(String text){
		GameActivity2.instance.handler.obtainMessage(1, text).sendToTarget();
	}
	
	public static String getModel(){
		return android.os.Build.MODEL;	
	}
	
	public static String getBrand(){
		return android.os.Build.BRAND;
	}

	public static String getImeiOrDefault(){
		// The fallback is used both when the id comes back null and when the lookup throws, for
		// example a SecurityException without phone-state permission.
		String deviceId = "imei";
		try{
			deviceId=((TelephonyManager) GameActivity2.instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if(deviceId==null){
				deviceId="imei";
			}
		}catch(Exception e){
		}
		return deviceId;
	}

	public static String getRawDeviceId(){
		return ((TelephonyManager) GameActivity2.instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}//偶尔被null
	
	public static boolean isNetworkConnected(){
		ConnectivityManager cm = (ConnectivityManager) GameActivity2.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			// A connected network of any type counts. A null array counts as offline.
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if(netinfo!=null){
				for(int i=0; i<netinfo.length; i++){
					if(netinfo[i].getState()==NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean isWifiConnected(){
		ConnectivityManager cm = (ConnectivityManager) GameActivity2.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if(netinfo!=null){
				for(int i=0; i<netinfo.length; i++){
					// Only a connected network whose type is TYPE_WIFI counts.
					if(netinfo[i].getState()==NetworkInfo.State.CONNECTED && netinfo[i].getType() == ConnectivityManager.TYPE_WIFI){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static byte[] readCacheFile(String filename){
		byte[] result = null;
		File file = new File(GameActivity2.instance.getCacheDir().getAbsolutePath() + "/" + filename);
		if(file.exists()){
			try {   
				FileInputStream fin = new FileInputStream(file);   
				// The buffer is sized from available() and filled with a single read call.
				int length = fin.available();
				result = new byte[length];
				fin.read(result);     
				fin.close();
			} catch (IOException e) {
				Utils.logStack("readSDFile "+filename +" faild "+e.toString ());
				// After an IOException the caller gets null, the same as for a missing file.
				result = null;
			}
		}
		return result;
	}
	
	public static void saveCacheFile(String filename, byte[] data){
		File file = new File(GameActivity2.instance.getCacheDir().getAbsolutePath() + "/" + filename);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// An existing file is overwritten from the start, not appended to.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// Failures are only logged, so callers get no sign that the write failed.
			Utils.logStack("saveFile faile "+e.toString ());
		}
		
	}
	
	/**
	 * 获取sd卡是否存在
	 */
	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) ;
	}
	public static byte[] readAssetBytes(String filename){
		byte[] result = null;
			try {   
				InputStream is = GameActivity2.instance.getAssets().open(filename);
				result = new byte[is.available()];
				is.read(result);     
				is.close();  
			} catch (IOException e) {
				Utils.logStack("getDataFromAsset "+filename +" faild "+e.toString ());
				// A missing asset ends here and returns null, which loadImage checks for.
				result = null;
			}
		return result;
	}
	
	// unicode big endian：FE FF xx yy
	// unicode little endian ：FF FE xx yy
	public static String readAssetText(String filename){
		String s="";
		try {  
			InputStream is = GameActivity2.instance.getAssets().open(filename);
			int length = is.available();
			ByteArrayOutputStream bs = new ByteArrayOutputStream(length);
			int b = 0;
			for(int i=0;i<length;){
				b = is.read();
				i++;
				// A 13 byte is taken as the low byte of a little-endian CR. If the next three
				// bytes are 0, 10, 0, the four bytes CR NUL LF NUL become LF NUL; otherwise all
				// four are copied unchanged.
				if(b==13){
					//把\r\n换成\n
					if(i<=length-3){
						int c = is.read();
						i++;
						int d = is.read();
						int e = is.read();
						i+=2;
						if(c==0 && d==10 && e==0) {
							bs.write(10);
							bs.write(0);
						}else {
							bs.write(b&0xff);
							bs.write(c&0xff);
							bs.write(d&0xff);
							bs.write(e&0xff);
						}
					}
					
				}else {
					bs.write(b&0xff);
				}
			}
			is.close();  
			s = new String(bs.toByteArray(),"unicode");
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure returns a single space, not null or an empty string.
		return " ";
	}
	/**
	 * Same byte scan and decoding as readAssetText, but the file is read from a file-system path.
	 */
	public static String readFileText(String filename){
		String s="";
		try {   
			InputStream is = new FileInputStream(filename);
			int length = is.available();
			ByteArrayOutputStream bs = new ByteArrayOutputStream(length);
			int b = 0;
			for(int i=0;i<length;){
				b = is.read();
				i++;
				if(b==13){
					//把\r\n换成\n
					if(i<=length-3){
						int c = is.read();
						i++;
						int d = is.read();
						int e = is.read();
						i+=2;
						if(c==0 && d==10 && e==0) {
							bs.write(10);
							bs.write(0);
						}else {
							bs.write(b&0xff);
							bs.write(c&0xff);
							bs.write(d&0xff);
							bs.write(e&0xff);
						}
					}
					
				}else {
					bs.write(b&0xff);
				}
			}
			is.close();  
			s = new String(bs.toByteArray(),"unicode");
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return " ";
	}
	public static void vibrate(){
		Vibrator v = (Vibrator) GameActivity2.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 100 milliseconds.
		v.vibrate(100);
	}
	
	public static void showProgress(Activity c, String message){
		// Only the latest dialog is kept. dismissProgress closes that one and must come after
		// showProgress.
		progressDialog = new ProgressDialog(c);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	public static void dismissProgress(){
		progressDialog.dismiss();
	}
		
	public static GameImage loadImage(String path){
		GameImage result = null;
		byte[] imageData = readAssetBytes(path);
		// A missing or unreadable asset gives null rather than an image.
		if(imageData==null){
			Utils.logStack("loadImage"+path+" null");
		}else{
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			BitmapFactory.decodeStream(null);
			result = new GameImage(bitmap, path);
		}
		return result;
	}
	
	/**
	 * Returns null for null text. Lines are built greedily, one character at a time: each
	 * character is appended and the line is measured. When a line grows wider than lineWidth, its
	 * last character moves to the next line. A newline ends a line, and carriage returns are
	 * skipped.
	 */
	public static List<String> wrapText(DrawContext g, String text, int lineWidth, int fontSize){
		int count = 0;
		List<String> lines = null;
		if(text!=null){
			// Measuring uses a copy of g's paint set to fontSize, so only the size given here
			// affects the widths.
			Paint p = new Paint(g.getPaint());
			p.setTextSize(fontSize);
			StringBuffer line = new StringBuffer();
			lines = new LinkedList<String>();
			int len = text.length();
			while (count < len) {
				char c = text.charAt(count);
				count++;
				if (c=='\n') {
					String s = line.toString();
					// Lines made only of whitespace are dropped, so blank lines in the text
					// produce no entry.
					if(s.trim().length()>0){
						lines.add(s);
					}
					line = new StringBuffer();
				}else{
					if (c=='\r'){
						
					}else{
						line.append(c);
						// This also sets the size on g's own paint, so the caller's text size is
						// fontSize after the call.
						Painter.setTextSize(g, fontSize);
						int width = (int) p.measureText(line.toString());
						// A character wider than the line stays on a line of its own.
						if (width > lineWidth && line.length() > 1) {
							line.deleteCharAt(line.length() - 1);
							lines.add(line.toString());
							// Stepping count back makes the removed character the first one on the
							// next line.
							count--;
							line = new StringBuffer();
						}
					}
				}
			}
			// The final line is kept even if it holds only spaces, unlike lines ended by a
			// newline.
			if (line.length() > 0) {
				lines.add(line.toString());
			}
		}
		return lines;
	}
}
