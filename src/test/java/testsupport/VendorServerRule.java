package testsupport;

import com.util.AES;
import com.util.ContantUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import server.VendorServer;

/**
 * Starts the vendor server stand-in on 127.0.0.1:8081, the app's app_host, with a data file
 * written here: 13800138000 (active) and 13900139000 (not active), both with password 123456, and
 * two cards of the first, the second without a comment count.
 */
public class VendorServerRule extends ExternalResource {
	public static final String PASSWORD = "123456";
	public VendorServer server;
	private final String version;
	private final TemporaryFolder folder = new TemporaryFolder();

	public VendorServerRule(String version) {
		this.version = version;
	}

	@Override
	protected void before() throws Throwable {
		folder.create();
		// The server data holds the password encrypted with the same call and key as the app uses.
		String cipher = AES.encrypt(PASSWORD, "YOUR_AES_KEY");
		File data = folder.newFile("accounts.txt");
		// Fields are tab-separated, and the empty field in the 1002 card is its missing comment
		// count.
		Files.write(data.toPath(), ("version\t" + version + "\n"
				+ "account\t13800138000\t" + cipher + "\tactive\n"
				+ "account\t13900139000\t" + cipher + "\tinactive\n"
				+ "card\t13800138000\t1001\t样例名片\t3\t12\t2026-12-01 10:00:00\n"
				+ "card\t13800138000\t1002\t活动名片\t\t5\t2026-12-05 09:30:00\n").getBytes(StandardCharsets.UTF_8));
		Files.write(folder.newFile("update.apk").toPath(), "new package".getBytes(StandardCharsets.UTF_8));
		server = new VendorServer(8081, data.toPath());
		server.start();
		// Tests that change app_host get it back here, since the rule runs again before each test.
		ContantUtil.app_host = "http://127.0.0.1:8081";
	}

	@Override
	protected void after() {
		server.stop();
		folder.delete();
	}
}
