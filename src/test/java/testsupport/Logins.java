package testsupport;

import android.content.Context;

import com.db.Flogon;
import com.entity.Lflag;

/** Stores the login flag as a successful login does. */
public class Logins {

	public static void store(Context context) {
		Lflag flag = new Lflag();
		flag.setId("1");
		// With this flag stored, the splash opens the main screen, as FlashActivityTest shows.
		flag.setFlag("1");
		Flogon.addFlag(context, flag);
	}
}
