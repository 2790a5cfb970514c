// Stand-in for the app's content server: serves the catalogs, images and songs of a content
// folder and counts plays and downloads. Run: java contentserver.ContentServer [folder] [port]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {

	public static final int DEFAULT_PORT = 8080;
	private final HttpServer server;
	// Totals per type and song title.
	private final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();

	public ContentServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				boolean found = file.isFile();
				answer(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath())
						: new byte[0]);
			}
		});
		// count?type=T&title=S&count=N adds N to the total of S for T and answers the new total.
		server.createContext("/count", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					String[] keyValue = pair.split("=", 2);
					query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
				}
				int total = counts.merge(query.get("type") + ":" + query.get("title"),
						Integer.parseInt(query.get("count")), Integer::sum);
				answer(exchange, 200, String.valueOf(total).getBytes("UTF-8"));
			}
		});
		server.start();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public int getCount(int type, String title) {
		Integer total = counts.get(type + ":" + title);
		return total == null ? 0 : total;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(new File(args.length > 0 ? args[0]
				: "stubs/content"), args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
		System.out.println("Content server on port " + server.getPort());
	}
}
