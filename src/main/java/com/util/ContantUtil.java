package com.util;

import java.util.ArrayList;
import java.util.List;

/** Settings and lists shared by the screens. */
public class ContantUtil {
	/** The vendor's server, copied from the string resource app_host at start-up. */
	public static String app_host;
	/**
	 * Base name of the package file: UpdateManager fetches app_host + "/" + app_name + ".apk".
	 */
	public static String app_name;
	/** The send history. */
	public static List smshis = new ArrayList();
	/** The SMS templates (Sms). */
	public static List smsmlist = new ArrayList();
	/** The phone's contacts with their groups (Person). */
	public static List smslist = new ArrayList();
	/** The cards (Card). */
	public static List entlist = new ArrayList();
}
