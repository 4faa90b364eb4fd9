// Stand-in for the app's own server, which can't be had. A plain HTTP server on this
// machine's loopback answers each request path with the file of that name from a data folder
// (a run's input): "/allRoomList.action" with allRoomList.action.json (or a file named exactly
// as the path, such as an image). In a .json file, {{base}} becomes this server's address
// ("http://127.0.0.1:PORT/"), so replies can point at the folder's images. A path with no file
// gets 404. Each request's path and form fields (query, url-encoded or multipart; a file part as
// its file name and size) are logged to standard output and kept in requestLog().
// Start for a run: java com.ixretix.uevideo.backend.BackendStandIn DATA_DIR [PORT]
// (PORT defaults to the system property uevideo.http.port, else 8080), and start the app with
// -Duevideo.http.port=PORT (or -Duevideo.http.address=http://127.0.0.1:PORT/).
package com.ixretix.uevideo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
	private static final Map<Integer, HttpServer> SERVERS = new HashMap<Integer, HttpServer>();
	private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Starts a server on a free loopback port and returns the port.
	 */
	public static int start(File dataDir) throws IOException {
		return start(dataDir, 0);
	}

	public static synchronized int start(final File dataDir, int port) throws IOException {
		final HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, dataDir, server.getAddress().getPort());
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		int bound = server.getAddress().getPort();
		SERVERS.put(bound, server);
		return bound;
	}

	public static synchronized void stop(int port) {
		HttpServer server = SERVERS.remove(port);
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * One line per request: the path and its fields.
	 */
	public static List<String> requestLog() {
		synchronized (LOG) {
			return new ArrayList<String>(LOG);
		}
	}

	private static void answer(HttpExchange exchange, File dataDir, int port) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> fields = new LinkedHashMap<String, String>();
			parseUrlEncoded(exchange.getRequestURI().getRawQuery(), fields);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				parseMultipart(body, contentType, fields);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
			}
			String line = exchange.getRequestMethod() + " " + path + " " + fields;
			LOG.add(line);
			System.out.println("[backend] " + line);

			String name = path.startsWith("/") ? path.substring(1) : path;
			File json = new File(dataDir, name + ".json");
			File plain = new File(dataDir, name);
			byte[] reply;
			String type;
			if (!name.isEmpty() && json.isFile()) {
				reply = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
						.replace("{{base}}", "http://127.0.0.1:" + port + "/")
						.getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			} else if (!name.isEmpty() && plain.isFile()) {
				reply = Files.readAllBytes(plain.toPath());
				type = Files.probeContentType(plain.toPath());
			} else {
				reply = ("no file for " + path).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(404, reply.length);
				exchange.getResponseBody().write(reply);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String text, Map<String, String> fields) throws UnsupportedEncodingException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			fields.put(key, value);
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/**
	 * Each part becomes a field: a text part its text, a file part "file:NAME (SIZE bytes)".
	 */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
		// ISO-8859-1 keeps one char per byte, so part sizes stay byte counts.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Matcher name = NAME.matcher(headers);
			if (!name.find()) {
				continue;
			}
			Matcher filename = FILENAME.matcher(headers);
			if (filename.find()) {
				fields.put(name.group(1), "file:" + filename.group(1) + " (" + content.length() + " bytes)");
			} else {
				fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: BackendStandIn DATA_DIR [PORT]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1])
				: Integer.parseInt(System.getProperty("uevideo.http.port", "8080"));
		int bound = start(new File(args[0]), port);
		System.out.println("[backend] serving " + new File(args[0]).getAbsolutePath()
				+ " at http://127.0.0.1:" + bound + "/");
	}
}
