/*
 * Converts between epoch milliseconds and date strings with SimpleDateFormat in the default locale
 * and time zone. An empty format falls back to "yyyy-MM-dd HH:mm:ss", and time 0 formats as "".
 */
package app.crashlog;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public final String LOG_TAG;

	public DateUtils() {
		LOG_TAG = "DateUtils";
	}

	/**
	 * 根据时间戳返回指定的时间格式
	 */
	public static String formatDate(long time, String format) {
		if (time == 0)
			return "";
		if (TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date = new Date(time);
		return formatter.format(date);
	}

	/**
	 * 根据指定的时间格式来得到时间戳
	 */
	public static long parseDate(String date, String format) {
		try {
			SimpleDateFormat sf = new SimpleDateFormat(format);
			Date date1 = sf.parse(date);
			return date1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 also serves as the failure value, so a parse failure cannot be told apart from the
		// epoch itself.
		return 0;
	}

}
