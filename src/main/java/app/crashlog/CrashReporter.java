/*
 * Collects an app-update entry, pending usage records and crash logs, encrypts each payload with a
 * fixed public key through CryptoUtils, Base64-encodes it and sends it with PushRegisterRequest.
 * uploadAppInfo reads a JSON string from the default SharedPreferences and clears it after the
 * attempt; its UploadCallback then deletes the record, fatal and ydy result files. saveTempRecord
 * copies the pending usage record into record_result.txt. uploadCrashReport later reads that file
 * together with fatal_result.txt and sends them at most about once a day, unless either file has
 * grown past 2 MB.
 */
package app.crashlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.StorageDirs;
import app.media.FileUtils;
import app.media.util.Base64Util;
import app.media.util.CryptoUtils;
import app.media.util.TextFileWriter;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集错误信息，并提交服务器
 */
public class CrashReporter {

    /**
     * Lazily created shared instance: getInstance creates it on the first call and returns the
     * same object afterwards, so recordSaved is shared by all callers that go through getInstance.
     */
    public static CrashReporter INSTANCE;

    /**
     * Becomes true once saveTempRecord has finished without an exception; nothing here resets it,
     * so later calls on the same instance skip the write.
     */
    public boolean recordSaved = false;

    public static CrashReporter getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CrashReporter();
        }
        return INSTANCE;
    }

    /**
     * 删除上传结果的文件
     */
    private void deleteResultFiles() {
        // File.delete returns false instead of throwing when a file is absent, and the result is
        // ignored, so missing files do no harm.
        File record_result = new File(StorageDirs.getRecordDir(AppConfig.mContext), "record_result.txt");
        record_result.delete();
        File fatal_result = new File(StorageDirs.getFatalDir(AppConfig.mContext), "fatal_result.txt");
        fatal_result.delete();
        File ydy_result = new File(StorageDirs.getYdyDir(AppConfig.mContext), "ydy_result.txt");
        ydy_result.delete();
    }

    /**
     * 供上传回调调用，删除上传结果的文件
     */
    public static void clearResultFiles(CrashReporter reporter) {
        // Static entry point used by UploadCallback, which holds only the reporter reference and
        // cannot call the private deletion directly.
        reporter.deleteResultFiles();
    }

    /**
     * 往服务器提交应用更新信息，无论结果怎么样，都删除文件
     */
    public void uploadAppInfo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext);
        String json = prefs.getString("UPDATE_APP_INFO", "");
        // A missing or empty "UPDATE_APP_INFO" means nothing is pending, and the method does
        // nothing.
        if (!json.equals("")) {
            try {
                JSONObject appInfo = new JSONObject(json);
                // getJSONArray throws if "times" is missing or not an array; the catch below
                // absorbs it and the stored entry is still cleared.
                JSONArray array = appInfo.getJSONArray("times");
                // Appends the current time in epoch milliseconds, so a stored {"times":[1000]} is
                // sent as {"times":[1000,<now>]}.
                array.put(System.currentTimeMillis());
                String record = appInfo.toString();
                // The encrypted bytes are Base64-encoded so the payload can travel as a string.
                String entry = Base64Util.encode(CryptoUtils.encryptByPublicKey(record.getBytes(),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCG33lOt/xNUQQr9D7Fip2IwwpTI3WXzLuS/E0hbPQwL1kUWHQeztrdwjo/5Jsa39Nld7NfT6ED1BaVz7smladL6F6DAnvzZjz0b1FoABBo/RX9dS6t7epFLCSFAOlfzZOSVGliqYHjfvyNiEisTGkxWsCANjVFO1v1FiP7qu2cNwIDAQAB"));
                PushRegisterRequest pushRegisterRequest = new PushRegisterRequest(HttpEngine.getInstance());
                pushRegisterRequest.uploadAppInfo(entry, new UploadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //清空已提交的信息
            SharedPreferences.Editor editor = prefs.edit();
            // Runs after the try/catch, so the entry is cleared even when parsing, encryption or
            // the request fails, and that data is then gone.
            editor.putString("UPDATE_APP_INFO", "");
            editor.commit();
        }
    }

    /**
     * 把暂时存储的UseRecord写入文件
     */
    public void saveTempRecord() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext);
        // A true "onDestroy" preference suppresses the write; after a successful pass this method
        // resets it to false.
        boolean onDestroy = prefs.getBoolean("onDestroy", false);
        if (!recordSaved && !onDestroy) {
            try {
                String tempuseRecord = prefs.getString("tempuseRecord", "");
                // An empty record leaves record_result.txt untouched, yet recordSaved still
                // becomes true below.
                if (!tempuseRecord.equals("")) {
                    File file = new File(StorageDirs.getRecordDir(AppConfig.mContext), "record_result.txt");
                    TextFileWriter.writeText(tempuseRecord, file);
                }
                // Reached only without an exception; if the write throws, recordSaved stays false
                // and a later call tries again.
                recordSaved = true;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("onDestroy", false);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 往服务器提交异常日志和使用记录
     */
    public void uploadCrashReport() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext);
        // Defaults to 0, so on the first run the elapsed time exceeds a day and an upload is
        // attempted at once.
        long previousRecordTimer = prefs.getLong("RECORD_TIMER", 0L);
        File fatal_result = new File(StorageDirs.getFatalDir(AppConfig.mContext), "fatal_result.txt");
        // An upload is due when more than 86400000 ms (one day) have passed since RECORD_TIMER, or
        // when either file exceeds 2097152 bytes (2 MB). File.length returns 0 for a missing file,
        // so absent files only count through the time rule.
        File record_result = new File(StorageDirs.getRecordDir(AppConfig.mContext), "record_result.txt");
        //一天提交一次，或文件超过2MB时提交
        if (System.currentTimeMillis() - previousRecordTimer > 86400000L
                || fatal_result.length() > 2097152L
                || record_result.length() > 2097152L) {
            try {
                String deviceId = DeviceConfig.getDeviceId();
                JSONObject object = new JSONObject();
                object.put("ExceptionMsg", FileUtils.readExceptionLog(fatal_result));
                object.put("useRecord", FileUtils.readUseRecord(record_result));
                object.put("deviceId", deviceId);

                // The carrier lookup has its own try, so a failure here only leaves out "business"
                // and the report is still sent.
                try {
                    //根据IMSI前缀判断运营商
                    TelephonyManager telephonyManager = (TelephonyManager) AppContext.getInstance().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    telephonyManager.getSimOperator();
                    String mobile = telephonyManager.getSubscriberId();
                    // getSubscriberId returns the IMSI. A matching prefix is replaced by a carrier
                    // name, any other value is sent as the raw IMSI, and for null JSONObject.put
                    // removes the key.
                    if (mobile != null) {
                        if (mobile.startsWith("46000") || mobile.startsWith("46002")) {
                            mobile = "中国移动";
                        } else if (mobile.startsWith("46001")) {
                            mobile = "中国联通";
                        } else if (mobile.startsWith("46003")) {
                            mobile = "中国电信";
                        }
                    }
                    object.put("business", mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String record = object.toString();
                String entry = Base64Util.encode(CryptoUtils.encryptByPublicKey(record.getBytes(),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCG33lOt/xNUQQr9D7Fip2IwwpTI3WXzLuS/E0hbPQwL1kUWHQeztrdwjo/5Jsa39Nld7NfT6ED1BaVz7smladL6F6DAnvzZjz0b1FoABBo/RX9dS6t7epFLCSFAOlfzZOSVGliqYHjfvyNiEisTGkxWsCANjVFO1v1FiP7qu2cNwIDAQAB"));
                PushRegisterRequest pushRegisterRequest = new PushRegisterRequest(HttpEngine.getInstance());
                // No listener is passed here, so this path does not delete the result files.
                pushRegisterRequest.uploadCrashLog(entry);
                //记录本次提交时间
                SharedPreferences.Editor editor = prefs.edit();
                // Written right after the request is issued, so the next upload waits another day
                // unless a file passes 2 MB. An exception before this line leaves the timer
                // unchanged, so the next call retries.
                editor.putLong("RECORD_TIMER", System.currentTimeMillis());
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
