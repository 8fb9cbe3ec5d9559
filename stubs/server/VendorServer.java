/*
 * Stand-in for the vendor's server, which can't be had here: a small working replacement,
 * JDK only. Start it with `java stubs/server/VendorServer.java` (127.0.0.1:8081); an optional
 * argument names another data file. It keeps the accounts of its data file (accounts.txt beside
 * this file) in memory, answers the app's form POSTs (version, logon, sendsms, modpwd, entsign)
 * with JSON {errcode, msg}, and serves the update package (update.apk beside the data file) at
 * any path ending in .apk. A card's field that the data file leaves empty is left out of its
 * reply. An SMS that it would send is printed instead; modpwd changes a password only with the
 * code last texted to that number.
 *
 * The paid term is a billing check: every account is unpaid, so its logon answers S1005, unless a
 * test's own call to markPaid(mobile) on this object marks it paid. No data file, request or date
 * does.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {

	static class Account {
		String cipher;
		boolean active;
		boolean paid;
		String device;
		List<String[]> cards = new ArrayList<>();
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> sentSms = new HashMap<>();
	private final Path apk;
	private final HttpServer http;
	private String version = "0";

	public VendorServer(int port, Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("version")) {
				version = f[1];
			} else if (f[0].equals("account")) {
				Account account = new Account();
				account.cipher = f[2];
				account.active = f[3].equals("active");
				accounts.put(f[1], account);
			} else if (f[0].equals("card")) {
				accounts.get(f[1]).cards.add(f);
			}
		}
		apk = dataFile.resolveSibling("update.apk");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The billing check's only way to paid: a test's own call. */
	public synchronized void markPaid(String mobile) {
		accounts.get(mobile).paid = true;
	}

	/** The last code texted to mobile, or null. */
	public synchronized String lastSms(String mobile) {
		return sentSms.get(mobile);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		if (path.endsWith(".apk")) {
			body = Files.readAllBytes(apk);
			type = "application/vnd.android.package-archive";
		} else {
			body = answer(path.substring(1), form(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String answer(String action, Map<String, String> form) {
		String mobile = form.get("mobile");
		switch (action) {
		case "version":
			return reply("0", quote(version));
		case "logon":
			String code = logon(form);
			return reply(code, quote(code));
		case "entsign":
			code = logon(form);
			if (!code.equals("S1001")) {
				return reply(code, quote(code));
			}
			String[] names = { "id", "tplPageName", "pinglunCount", "zanCount", "maintainTime" };
			StringBuilder cards = new StringBuilder("[");
			for (String[] c : accounts.get(form.get("userid")).cards) {
				StringBuilder card = new StringBuilder();
				for (int i = 0; i < names.length; i++) {
					if (i + 2 < c.length && !c[i + 2].isEmpty()) {
						card.append(card.length() > 0 ? "," : "").append(quote(names[i])).append(':').append(quote(c[i + 2]));
					}
				}
				cards.append(cards.length() > 1 ? "," : "").append('{').append(card).append('}');
			}
			return reply(code, cards.append("]").toString());
		case "sendsms":
			if (!accounts.containsKey(mobile)) {
				return reply("1", quote("unknown number"));
			}
			sentSms.put(mobile, form.get("code"));
			System.out.println("SMS to " + mobile + ": code " + form.get("code"));
			return reply("0", quote("sent"));
		case "modpwd":
			if (!accounts.containsKey(mobile)) {
				return reply("1", quote("unknown number"));
			}
			if (!form.getOrDefault("code", "").equals(sentSms.get(mobile))) {
				return reply("2", quote("wrong code"));
			}
			accounts.get(mobile).cipher = form.get("psd");
			return reply("0", quote("changed"));
		default:
			return reply("404", quote("unknown action"));
		}
	}

	/** The logon code for userid, psd (cipher text) and ieme; the first right password binds ieme. */
	private String logon(Map<String, String> form) {
		Account account = accounts.get(form.get("userid"));
		if (account == null) {
			return "E1000";
		}
		if (!account.cipher.equals(form.get("psd"))) {
			return "E1001";
		}
		String ieme = form.getOrDefault("ieme", "");
		if (account.device == null) {
			account.device = ieme;
		} else if (!account.device.equals(ieme)) {
			return "E1002";
		}
		if (!account.active) {
			return "S1002";
		}
		return account.paid ? "S1001" : "S1005";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> form = new HashMap<>();
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String reply(String errcode, String msgJson) {
		return "{\"errcode\":" + quote(errcode) + ",\"msg\":" + msgJson + "}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/accounts.txt");
		new VendorServer(8081, data).start();
		System.out.println("Vendor server stand-in on http://127.0.0.1:8081 with " + data);
	}
}
