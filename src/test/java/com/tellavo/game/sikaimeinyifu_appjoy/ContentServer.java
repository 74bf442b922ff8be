package com.tellavo.game.sikaimeinyifu_appjoy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content server's stand-in for tests: serves stubs/server on the address the build points
 * the app at, with the login answer's fields open to change.
 */
public class ContentServer {
	public static final Path ROOT = Paths.get("stubs/server");
	private final HttpServer server;
	public final JSONObject info;
	public volatile String lastQuery;
	/** How many coming logins the server refuses, as a server that is down would. */
	public volatile int refuseLogins;

	public ContentServer() throws IOException, JSONException {
		String json = new String(Files.readAllBytes(ROOT.resolve("wallpaper/image.do")), StandardCharsets.UTF_8);
		info = new JSONObject(json).getJSONObject("info");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				URI.create(System.getProperty("content.server")).getPort()), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			Path file = ROOT.resolve(uri.getPath().substring(1)).normalize();
			byte[] body;
			if (uri.getPath().equals("/wallpaper/image.do") && refuseLogins > 0) {
				refuseLogins--;
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
				return;
			} else if (uri.getPath().equals("/wallpaper/image.do")) {
				lastQuery = uri.getQuery();
				body = ("{\"info\":" + info + "}").getBytes(StandardCharsets.UTF_8);
			} else if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
