/*
 * Serves every request from one XML document held in memory. handle passes /2.0/ calls to answer
 * under the class lock, and answer looks the account up by email and password. Sending, deleting,
 * friend changes and opening a message edit that document in place, so they last until the next
 * reset() and never reach the data file; a null answer becomes an empty 403.
 */
package gamerfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the gamerfeed API server and the image hosts its data names, which can't be had
 * here. It listens on 127.0.0.1 port 80, and port 443 with TLS for the calls that carry the
 * password (the key and certificate for api.gamerfeed.example that the build makes in
 * target/gamerfeed.p12, named by -Djavax.net.ssl.keyStore); stubs/hosts points their names at it. Its state is
 * stubs/gamerfeed.xml, loaded at start and on reset(), and every answer is computed from that state
 * and the request: the /2.0/*.aspx calls FetchManager makes, and for any other path a PNG of one
 * colour that follows the path.
 */
public class GamerfeedServer {
	static final List<String> STATUS_ORDER = Arrays.asList("Online", "Away", "Busy", "Offline", "Pending");
	static HttpServer server;
	static HttpsServer secure;
	static Document state;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("gamerfeed stand-in listening on 127.0.0.1:80 and 443");
	}

	/** Starts the server once, with its state fresh from the data file; one already listening is used. */
	public static synchronized void start() throws Exception {
		reset();
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		for (HttpServer s : new HttpServer[] { server, secure }) {
			s.createContext("/", GamerfeedServer::handle);
			s.setExecutor(Executors.newFixedThreadPool(4));
			s.start();
		}
	}

	/** Puts the state back to what the data file holds. */
	public static synchronized void reset() {
		try {
			state = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(System.getProperty("gamerfeed.data", "stubs/gamerfeed.xml")));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the gamerfeed data", e);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		if (path.startsWith("/2.0/") && path.endsWith(".aspx")) {
			String call = path.substring(5, path.length() - 5);
			String answer;
			synchronized (GamerfeedServer.class) {
				answer = answer(call, q);
			}
			// A call with a password is refused unless it came over TLS.
			if (answer == null || q.containsKey("pass") && !(exchange instanceof HttpsExchange)) {
				status = 403;
				body = new byte[0];
			} else if (call.equals("ManageFriends") || call.equals("SendMessage") || call.equals("DeleteMessage")) {
				body = answer.getBytes(StandardCharsets.UTF_8);
			} else {
				body = gzip(answer.getBytes(StandardCharsets.UTF_8));
			}
		} else {
			body = image(path);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The body of one API call, or null where the credentials are wrong or the call unknown. */
	static String answer(String call, Map<String, String> q) {
		if (call.equals("GamesList")) {
			StringBuilder xml = new StringBuilder("<Games>");
			for (Element p : all("ProductInfo")) {
				xml.append("<Game>").append(tag("ID", text(p, "ID"))).append(tag("Name", text(p, "Title"))).append("</Game>");
			}
			return xml.append("</Games>").toString();
		}
		String me = null;
		for (Element a : all("Account")) {
			if (text(a, "Email").equalsIgnoreCase(q.getOrDefault("email", "")) && text(a, "Password").equals(q.get("pass"))) {
				me = text(a, "GamerTag");
			}
		}
		if (call.equals("Auth")) {
			return me == null ? "0" : "1";
		}
		if (me == null) {
			return null;
		}
		switch (call) {
		case "FriendsList":
			return friends(me);
		case "ManageFriends":
			return manageFriends(me, q.getOrDefault("gt", ""), q.getOrDefault("act", ""));
		case "Games":
			return games(q.getOrDefault("g", ""));
		case "Achievements":
			return achievements(me, q.getOrDefault("g", ""), q.getOrDefault("g2", ""));
		case "Messages": {
			StringBuilder xml = new StringBuilder("<Messages>");
			for (Element m : all("Message")) {
				if (text(m, "To").equals(me)) {
					xml.append(copy(m, "Message", Map.of()));
				}
			}
			return xml.append("</Messages>").toString();
		}
		case "Message":
			for (Element m : all("Message")) {
				if (text(m, "To").equals(me) && text(m, "Number").equals(q.get("m"))) {
					child(m, "Read").setTextContent("true");
					return copy(m, "Message", Map.of());
				}
			}
			return "<Message/>";
		case "SendMessage":
			return sendMessage(me, q.getOrDefault("to", ""), q.getOrDefault("message", ""));
		case "DeleteMessage":
			for (Element m : all("Message")) {
				if (text(m, "To").equals(me) && text(m, "Number").equals(q.get("m"))) {
					m.getParentNode().removeChild(m);
					return "1";
				}
			}
			return "0";
		case "GameInfo":
			for (Element p : all("ProductInfo")) {
				if (text(p, "ID").equals(q.get("g"))) {
					return copy(p, "ProductInfo", Map.of());
				}
			}
			return "<ProductInfo/>";
		default:
			return null;
		}
	}

	/** The account's friends and friend requests, grouped by status in STATUS_ORDER. */
	static String friends(String me) {
		Map<String, Map<String, String>> rows = new HashMap<String, Map<String, String>>();
		for (Element f : all("Friendship")) {
			String other = text(f, "A").equals(me) ? text(f, "B") : text(f, "B").equals(me) ? text(f, "A") : null;
			if (other != null && gamer(other) != null) {
				rows.put(other, Map.of());
			}
		}
		for (Element r : all("Request")) {
			boolean incoming = text(r, "To").equals(me);
			String other = incoming ? text(r, "From") : text(r, "From").equals(me) ? text(r, "To") : null;
			if (other != null && gamer(other) != null) {
				rows.put(other, Map.of("Status", "Pending", "Info1",
						incoming ? other + " wants to be your friend" : "Friend request sent", "Info2", "Request pending"));
			}
		}
		List<String> order = new ArrayList<String>(rows.keySet());
		order.sort((a, b) -> {
			int byStatus = STATUS_ORDER.indexOf(rows.get(a).getOrDefault("Status", text(gamer(a), "Status")))
					- STATUS_ORDER.indexOf(rows.get(b).getOrDefault("Status", text(gamer(b), "Status")));
			return byStatus != 0 ? byStatus : a.compareToIgnoreCase(b);
		});
		StringBuilder xml = new StringBuilder("<Friends>");
		for (String other : order) {
			xml.append(copy(gamer(other), "Friend", rows.get(other)));
		}
		return xml.append("</Friends>").toString();
	}

	/** Add asks the gamer to be a friend; Accept answers a request from them; Delete ends a friendship or request. */
	static String manageFriends(String me, String gt, String act) {
		Element other = gamer(gt);
		if (other == null || gt.equalsIgnoreCase(me)) {
			return "0";
		}
		gt = text(other, "GamerTag");
		Element friendship = null;
		for (Element f : all("Friendship")) {
			if (Arrays.asList(me, gt).containsAll(Arrays.asList(text(f, "A"), text(f, "B")))) {
				friendship = f;
			}
		}
		Element sent = null, received = null;
		for (Element r : all("Request")) {
			if (text(r, "From").equals(me) && text(r, "To").equals(gt)) {
				sent = r;
			}
			if (text(r, "From").equals(gt) && text(r, "To").equals(me)) {
				received = r;
			}
		}
		if (act.equalsIgnoreCase("Add") && friendship == null && sent == null && received == null) {
			add("Request", "From", me, "To", gt);
		} else if (act.equalsIgnoreCase("Accept") && received != null) {
			received.getParentNode().removeChild(received);
			add("Friendship", "A", gt, "B", me);
		} else if (act.equalsIgnoreCase("Delete") && (friendship != null || sent != null || received != null)) {
			for (Element e : new Element[] { friendship, sent, received }) {
				if (e != null) {
					e.getParentNode().removeChild(e);
				}
			}
		} else {
			return "0";
		}
		return "1";
	}

	/** The games a gamer played, with the score and achievements they unlocked in each. */
	static String games(String gt) {
		StringBuilder xml = new StringBuilder("<Games>");
		for (Element p : all("Played")) {
			if (!text(p, "GamerTag").equalsIgnoreCase(gt)) {
				continue;
			}
			Element game = game(text(p, "GameID"));
			int total = 0, count = 0, score = 0, unlocked = 0;
			for (Element a : achievementsOf(game)) {
				total += Integer.parseInt(text(a, "Score"));
				count++;
				if (unlockDate(gt, game, text(a, "Name")) != null) {
					score += Integer.parseInt(text(a, "Score"));
					unlocked++;
				}
			}
			xml.append("<Game>").append(tag("ID", text(game, "ID"))).append(tag("Name", text(game, "Name")))
					.append(tag("TileUrl", text(game, "TileUrl"))).append(tag("TotalScore", "" + total))
					.append(tag("TotalAchievements", "" + count)).append(tag("Score", "" + score))
					.append(tag("Achievement", "" + unlocked)).append(tag("LastPlayed", text(p, "LastPlayed")))
					.append("</Game>");
		}
		return xml.append("</Games>").toString();
	}

	/** A game's achievements: Acquired for the gamer asked for, SelfAcquired for the account. */
	static String achievements(String me, String gt, String gameName) {
		StringBuilder xml = new StringBuilder("<Achievements>");
		for (Element game : all("Game")) {
			if (!text(game, "Name").equalsIgnoreCase(gameName)) {
				continue;
			}
			for (Element a : achievementsOf(game)) {
				String date = unlockDate(gt, game, text(a, "Name"));
				xml.append("<Achievement>").append(tag("Name", text(a, "Name")))
						.append(tag("Description", text(a, "Description"))).append(tag("TileUrl", text(a, "TileUrl")))
						.append(tag("Score", text(a, "Score"))).append(tag("AcquireDate", date == null ? "1/1/1900" : date))
						.append(tag("Acquired", date == null ? "False" : "True"))
						.append(tag("SelfAcquired", unlockDate(me, game, text(a, "Name")) == null ? "false" : "true"))
						.append("</Achievement>");
			}
		}
		return xml.append("</Achievements>").toString();
	}

	/** Each ';'-separated recipient that is a gamer gets the message, unread. */
	static String sendMessage(String me, String to, String text) {
		int number = 0;
		for (Element m : all("Message")) {
			number = Math.max(number, Integer.parseInt(text(m, "Number")));
		}
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		int sent = 0;
		for (String name : to.split(";")) {
			Element recipient = gamer(name.trim());
			if (recipient == null) {
				continue;
			}
			add("Message", "To", text(recipient, "GamerTag"), "Number", "" + (++number), "From", me,
					"Summary", text.length() > 40 ? text.substring(0, 40) : text, "Text", text,
					"Received", df.format(new Date()), "Read", "false", "Type", "Text", "TileUrl", text(gamer(me), "PicUrl"));
			sent++;
		}
		return sent > 0 ? "1" : "0";
	}

	static List<Element> achievementsOf(Element game) {
		List<Element> list = new ArrayList<Element>();
		for (Element a : all("Achievement")) {
			if (text(a, "GameID").equals(text(game, "ID"))) {
				list.add(a);
			}
		}
		return list;
	}

	static String unlockDate(String gt, Element game, String name) {
		for (Element u : all("Unlocked")) {
			if (text(u, "GamerTag").equalsIgnoreCase(gt) && text(u, "GameID").equals(text(game, "ID")) && text(u, "Name").equals(name)) {
				return text(u, "AcquireDate");
			}
		}
		return null;
	}

	static Element gamer(String gt) {
		for (Element g : all("Gamer")) {
			if (text(g, "GamerTag").equalsIgnoreCase(gt)) {
				return g;
			}
		}
		return null;
	}

	static Element game(String id) {
		for (Element g : all("Game")) {
			if (text(g, "ID").equals(id)) {
				return g;
			}
		}
		return null;
	}

	static List<Element> all(String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = state.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeName().equals(name)) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	static Element child(Element e, String name) {
		NodeList nodes = e.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	static String text(Element e, String name) {
		Element c = child(e, name);
		return c == null ? "" : c.getTextContent().trim();
	}

	static void add(String name, String... fields) {
		Element e = state.createElement(name);
		for (int i = 0; i < fields.length; i += 2) {
			e.appendChild(state.createElement(fields[i])).setTextContent(fields[i + 1]);
		}
		state.getDocumentElement().appendChild(e);
	}

	/** The element written out under another name, with some of its children's text replaced. */
	static String copy(Node e, String name, Map<String, String> replaced) {
		StringBuilder xml = new StringBuilder("<" + name + ">");
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node c = nodes.item(i);
			if (c.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (replaced.containsKey(c.getNodeName())) {
				xml.append(tag(c.getNodeName(), replaced.get(c.getNodeName())));
			} else if (((Element) c).getElementsByTagName("*").getLength() > 0) {
				xml.append(copy(c, c.getNodeName(), replaced));
			} else {
				xml.append(tag(c.getNodeName(), c.getTextContent().trim()));
			}
		}
		return xml.append("</" + name + ">").toString();
	}

	static String tag(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	/** A 64 by 64 PNG of one colour, chosen by the path. */
	static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color colour = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}
}
