/*
 * Stand-in for Dropbox's server, which can't be had here: an HTTP server on 127.0.0.1 that serves
 * a local folder as the account's files, answering the two calls the app makes, a folder's
 * metadata and a file's thumbnail. Point the client at it with -Ddropbox.server=address().
 */
package localdropbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

public class LocalDropboxServer {
	private static final Map<String, Integer> ICON_SIZES = Map.of("small", 32, "medium", 64, "large", 128);
	private final File root;
	private final HttpServer server;

	public LocalDropboxServer(File root) throws IOException {
		this.root = root;
		// Port 0 takes any free loopback port, and the server speaks plain HTTP, unlike Dropbox's
		// API, which is served over HTTPS.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/1/metadata/dropbox", this::metadata);
		server.createContext("/1/thumbnails/dropbox", this::thumbnail);
		server.start();
	}

	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void metadata(HttpExchange exchange) throws IOException {
		String path = dropboxPath(exchange, "/1/metadata/dropbox");
		File dir = new File(root, path);
		if (!dir.exists()) {
			send(exchange, 404, "application/json", error("Path '" + path + "' not found"));
			return;
		}
		JSONObject listing = entry(path, dir, false);
		if (dir.isDirectory()) {
			JSONArray contents = new JSONArray();
			for (String name : dir.list()) {
				File file = new File(dir, name);
				contents.add(entry(path.replaceAll("/$", "") + "/" + name, file, file.isFile() && read(file) != null));
			}
			listing.put("contents", contents);
		}
		send(exchange, 200, "application/json", listing.toJSONString().getBytes("UTF-8"));
	}

	private void thumbnail(HttpExchange exchange) throws IOException {
		String path = dropboxPath(exchange, "/1/thumbnails/dropbox");
		File file = new File(root, path);
		BufferedImage image = file.isFile() ? read(file) : null;
		if (image == null) {
			int status = file.isFile() ? 415 : 404;
			send(exchange, status, "application/json", error(status == 404 ? "File not found" : "Can't be thumbnailed"));
			return;
		}
		String size = "medium", format = "JPEG";
		String query = exchange.getRequestURI().getQuery();
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("size=")) size = param.substring(5);
			if (param.startsWith("format=")) format = param.substring(7);
		}
		int width, height;
		if (ICON_SIZES.containsKey(size)) {
			width = height = ICON_SIZES.get(size);
		} else {
			String[] box = size.split("_")[0].split("x");
			width = Integer.parseInt(box[0]);
			height = Integer.parseInt(box[1]);
		}
		double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
		boolean png = format.equalsIgnoreCase("PNG");
		BufferedImage thumb = new BufferedImage(Math.max(1, (int) Math.round(image.getWidth() * scale)),
				Math.max(1, (int) Math.round(image.getHeight() * scale)),
				png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, png ? "png" : "jpeg", out);
		exchange.getResponseHeaders().add("x-dropbox-metadata", entry(path, file, true).toJSONString());
		send(exchange, 200, png ? "image/png" : "image/jpeg", out.toByteArray());
	}

	private static String dropboxPath(HttpExchange exchange, String prefix) {
		String path = exchange.getRequestURI().getPath().substring(prefix.length());
		return path.isEmpty() ? "/" : path;
	}

	private static JSONObject entry(String path, File file, boolean thumbExists) {
		JSONObject entry = new JSONObject();
		entry.put("path", path);
		entry.put("is_dir", file.isDirectory());
		entry.put("bytes", file.isDirectory() ? 0L : file.length());
		entry.put("thumb_exists", thumbExists);
		return entry;
	}

	private static BufferedImage read(File file) {
		try {
			return ImageIO.read(file);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] error(String message) throws IOException {
		JSONObject body = new JSONObject();
		body.put("error", message);
		return body.toJSONString().getBytes("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
