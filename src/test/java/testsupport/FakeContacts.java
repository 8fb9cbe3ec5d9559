package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's contacts for a test: a provider for the contacts authority with rows it adds. */
public class FakeContacts extends ContentProvider {
	/**
	 * Static, so the instance Robolectric creates reads the rows that install put here.
	 */
	private static final List<Object[]> rows = new ArrayList<Object[]>();

	/** Registers the provider with these contacts, each {contact id, name, number}. */
	public static void install(String[]... contacts) {
		rows.clear();
		for (String[] contact : contacts) {
			rows.add(contact);
		}
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Every query returns all rows whatever its selection, so each row needs one value per
		// projected column, in that order, or MatrixCursor throws.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	public boolean onCreate() {
		return true;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
