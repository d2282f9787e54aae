/*
 * Holds the SDK's global state (device profile, flags, pid callback and a small value cache) and
 * runs the one-time setup. init restores the event-cache counters from SharedPreferences and
 * builds the OkHttp client. On first run it then collects device identifiers and registers;
 * otherwise it reloads the stored identifiers and logs in. Either way it schedules the first
 * HeartbeatTask 30 seconds later. trackEvent filters out repeated values before handing events to
 * EventDispatcher.recordEvent, and log writes to Logcat only in debug mode.
 */
package com.taldalor.rqgame;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class SdkManager {

    public enum LogLevel {
        info, error
    }

    public static SdkManager instance = new SdkManager();

    /**
     * Shared profile that ApiClient reads for every request body.
     */
    public DeviceProfile config = new DeviceProfile();

    public RqGame.GetPidCallback pidCallback = null;

    /**
     * Last seen value for the deduplicated event names maxlevel and target, backed by local data
     * under the same names.
     */
    public Map<String, String> valueCache = new HashMap<String, String>();

    /**
     * registering is set by registerUser so only one register request is started.
     */
    public boolean initialized = false, enabled = false, debugMode = false, registering = false;

    /**
     * A success stores the OAID in config even when it is null or empty, but persists it under
     * "OAID" only when non-empty. onFailure leaves config.oaid unchanged.
     */
    public OaidListener.OaidCallback identifierListener = new OaidListener.OaidCallback() {		
	@Override	
	    public void onSuccess(String oaid) {
		   config.oaid = oaid;		   
                   if (config.oaid != null && !config.oaid.equals("")) {
                       EventApiCache.saveLocalData("OAID",config.oaid);
                       log(LogLevel.info, "OAID", config.oaid);
                   }
		   
	    }
		
	@Override	
	    public void onFailure(int code, String errorMsg) {
		
		}
	};

    /**
     * A second call is logged and ignored. With enabled false it returns before initialized is
     * set, so later trackEvent calls stay no-ops.
     */
    public void init(Context appContext, String baseUrl, RqGame.Source source, String channel, int version, boolean debugMode, boolean enabled) {
        if (initialized) {
            log(LogLevel.error, "已经初始化过了", null);
            return;
        }
        if(!enabled) {
            log(LogLevel.info, "未启用", null);
            return;
        }
        log(LogLevel.info, "开始初始化", null);
        initialized = true;

        // The API path is appended once here; e.g. "base" becomes "base/api/v1".
        config.baseUrl = baseUrl + "/api/v1";
        config.source = source;
        config.channel = channel;
        config.version = version;
        this.debugMode = debugMode;
        this.enabled = enabled;

        EventApiCache.appContext = appContext;
        // The cast assumes the stored index is an Integer; the default 0 means no event has been
        // recorded yet.
        EventApiCache.eventTotal = (Integer) EventApiCache.getLocalData("eventApiIndex", 0);
        // Every stored event is loaded back into memory, keyed by its index string, so unsent
        // events survive an app restart.
        SharedPreferences sp = EventApiCache.appContext.getSharedPreferences("spEventApiData", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> en : sp.getAll().entrySet()) {
            map.put(en.getKey(), en.getValue().toString());
        }
        EventApiCache.eventCache = map;
        // skip indices whose cached events are already gone
        while (EventApiCache.sentIndex < EventApiCache.eventTotal &&
                EventApiCache.eventCache.get("" + (EventApiCache.sentIndex + 1)) == null) {
            // Example: sentIndex 3, eventTotal 6, no entry "4" but an entry "5" gives sentIndex 4,
            // and the loop stops there.
            EventApiCache.sentIndex++;
        }
        // The client must exist before register or login below, because HttpHelper.enqueue uses
        // HttpClientHolder.client.
        HttpClientHolder.client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .build();

        // The first-run branch depends only on this stored flag; the else branch trusts the
        // identifiers saved earlier.
        boolean isRegistered = (boolean) EventApiCache.getLocalData("isRegistered", false);
        if (!isRegistered) {
			log(LogLevel.info, "玩家尚未注册, 获取设备数据后进行注册", null);
            String imei = "";
            try {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // The IMEI is read only with READ_PHONE_STATE granted on API 26 or later;
                // otherwise it stays "".
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
				   
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					imei =  tm.getImei(); 
				   }
				   
                    imei = imei != null ? imei : "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            config.imei = imei;

            String mac = "";
            
				// The MAC source depends on API level. Below 23 it uses WifiManager; for 23 and 24
				// it reads the wlan0 address file through a shell cat; from 24 on it scans
				// NetworkInterface for wlan0.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if (appContext == null) {
						mac = "0";
					} else {
						WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = null;
						try {
							wifiInfo = wifiMan.getConnectionInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (wifiInfo != null) {
							mac = wifiInfo.getMacAddress();
						}
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					try {
						String cmd = "cat /sys/class/net/wlan0/address";
						Process process = Runtime.getRuntime().exec(cmd);
						InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
						BufferedReader bufferedReader = new LineNumberReader(inputStreamReader);
						String line = bufferedReader.readLine();
						mac = line != null ? line.trim() : "";
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					try {
						List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
						for (NetworkInterface nif : all) {
							if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
							byte[] macBytes = nif.getHardwareAddress();
							if (macBytes == null) {
								break;
							}
							StringBuilder res1 = new StringBuilder();
							for (byte b : macBytes) {
								// With a Byte argument, %02X prints the unsigned value, e.g. bytes
								// 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed
								// below.
								res1.append(String.format("%02X:", b));
							}

							if (res1.length() > 0) {
								res1.deleteCharAt(res1.length() - 1);
							}
							mac = res1.toString();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mac = "0";
				}
			

            // Any null or empty result is stored as "0".
            config.mac = (mac != null && !mac.equals("")) ? mac : "0";
            String packageName = "";
            // Whenever appContext is non-null, the name comes from the context's own
            // ApplicationInfo; it is cached in HttpHelper.packageName and copied into config.
            if (!TextUtils.isEmpty(HttpHelper.packageName) || appContext != null) {
                try {
                    PackageManager packageManager = appContext.getPackageManager();
                    if (packageManager != null) {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo != null) {
                            HttpHelper.packageName = applicationInfo.packageName;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                packageName = HttpHelper.packageName;

			}

            config.packageName = packageName;
            // Settings getString returns null when no value is found, and that null is stored as
            // is.
            config.androidId = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		   // OaidListener wraps identifierListener, so a delivered OAID lands in config.oaid. When
		   // InitSdk returns 1008614, init itself does not call registerUser; for any other code
		   // it registers at once, possibly before any OAID has arrived.
		   OaidListener oaidListener = new OaidListener(identifierListener);

		   //开始调取SDK获取OAID
   		   int result = MdidSdkHelper.InitSdk(appContext, true,oaidListener);


		 //InitSdk方法的返回码
		 if (result != 1008614){
		      //返回码不是1008614时直接进行注册
                      registerUser();
	   	 }
		 log(LogLevel.info, "MittHelper", result + "");
		 // A separate thread runs OaidFetcher with the same listener.
		 new Thread(new OaidFetcher(oaidListener)).start();	


            // These keys are what the else branch reloads on later launches; OAID is saved only by
            // identifierListener.
            EventApiCache.saveLocalData("IMEI", config.imei);
            EventApiCache.saveLocalData("MAC", config.mac);
            EventApiCache.saveLocalData("PACKAGE_NAME", config.packageName);
            EventApiCache.saveLocalData("ANDROID_ID", config.androidId);

            log(LogLevel.info, "IMEI", config.imei);
            log(LogLevel.info, "MAC", config.mac);
            log(LogLevel.info, "PACKAGE_NAME", config.packageName);
            log(LogLevel.info, "ANDROID_ID", config.androidId);

        } else {
            log(LogLevel.info, "玩家已经注册过了, 加载本地设备数据", null);
            // If no PID was stored, pid stays 0, so login and event uploads are refused until one
            // arrives.
            instance.config.packageName = (String) EventApiCache.getLocalData("PACKAGE_NAME", "");
            instance.config.imei = (String) EventApiCache.getLocalData("IMEI", "");
            instance.config.mac = (String) EventApiCache.getLocalData("MAC", "");
            instance.config.androidId = (String) EventApiCache.getLocalData("ANDROID_ID", "");
		    instance.config.oaid = (String) EventApiCache.getLocalData("OAID", "");
            instance.config.pid = (int) EventApiCache.getLocalData("PID", 0);

            instance.log(LogLevel.info, "PACKAGE_NAME", instance.config.packageName);
            instance.log(LogLevel.info, "IMEI", instance.config.imei);
            instance.log(LogLevel.info, "MAC", instance.config.mac);
            instance.log(LogLevel.info, "ANDROID_ID", instance.config.androidId);
		    instance.log(LogLevel.info, "OAID", instance.config.oaid);
            instance.log(LogLevel.info, "PID", instance.config.pid + "");

            EventDispatcher.instance.login();
            // A "login" event with a null value is recorded on every launch that takes this
            // branch.
            trackEvent(RqGame.SendEventName.login.toString(), null);
        }
		
        // Handler() binds to the calling thread's Looper, so init must run on a Looper thread such
        // as the main thread, or this constructor throws.
        Handler handler = new Handler();
		handler.postDelayed(new HeartbeatTask(handler), 30 * 1000);
        log(LogLevel.info, "初始化完成", null);
    }

    /**
     * Lowercases the name, then for maxlevel and target drops a value equal to the cached one.
     * Example: the stored maxlevel is "5" and the in-memory cache is empty; sending "5" loads "5",
     * matches it and is dropped, while a later "6" differs, is saved and recorded. A null value
     * makes equals throw; the exception is caught and the event is recorded.
     */
    public void trackEvent(String eventName, String value) {
        if (!enabled) {
            log(LogLevel.info, "未启用", null);
            return;
        }
        if (!initialized) {
            log(LogLevel.info, "未初始", null);
            return;
        }
        eventName = eventName.toLowerCase();

        boolean ignore = false;
        try {
            if (eventName.equals("maxlevel") || eventName.equals("target")) {
                String cache = valueCache.get(eventName);
                if (cache == null) {
                    cache = (String) EventApiCache.getLocalData(eventName, "");
                    valueCache.put(eventName, value);
                }
                ignore = value.equals(cache);
                if(!ignore) {
                    EventApiCache.saveLocalData(eventName, value);
                    valueCache.put(eventName, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ignore) {
            return;
        }
        EventDispatcher.instance.recordEvent(eventName, value);
    }

    /**
     * Repeated calls while registering is true only log.
     */
    public void registerUser() {
        if (!registering) {
            registering = true;
            EventDispatcher.instance.register();
        } else {
            log(LogLevel.info, "用户注册", "用户已在进行注册");
        }
    }

    /**
     * Prints only when debugMode, initialized and enabled are all true. Because debugMode is set
     * only during init, calls made before that print nothing.
     */
    public void log(LogLevel level, String message, String extra) {
        if (!debugMode) {
            return;
        }

        if (!initialized) {
            Log.e("TaldaLor", "RqGame:   未进行初始化");
            return;
        }
        if (!enabled) {
            Log.i("TaldaLor", "RqGame:   未启用RqGame");
            return;
        }

        String msg = "RqGame:   " + message;
        if (extra != null) {
            msg += " -- " + extra;
        }
        if (level == LogLevel.info) {
            Log.i("TaldaLor", msg);
        } else if (level == LogLevel.error) {
            Log.e("TaldaLor", msg);
        }
    }

}
