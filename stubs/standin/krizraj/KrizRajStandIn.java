// Stand-in (stubs/): the online dictionary service that KrizRajAPI talks to can't be had here. This
// is a small HTTP server on loopback that answers KrizRajAPI's endpoints from the files of a folder:
//   GET  /list-dictionaries  -> the folder's list-dictionaries.json (array of dictionary infos)
//   GET  /download?dict=<id> -> the folder's dictionaries/<id> file (the dictionary's data), or 404
//   POST /download-images    -> ZIP of the folder's images/ files whose name (without extension) is
//                               one of the words in the JSON list of the request
//   POST /get-key            -> refused: it is no key server and makes no key
//   POST /usage              -> unpaid: it books each usage against a licence with no payments, so
//                               the credit is minus the usages booked for that licence
// Start: java -cp <program classpath> standin.krizraj.KrizRajStandIn <folder> [port]
// and point the program at the printed URL with -Dkrizraj.api.url=<URL>.
package standin.krizraj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KrizRajStandIn {
	private final File folder;
	private final HttpServer server;
	private final Map<String, Integer> usages = new HashMap<String, Integer>();

	public KrizRajStandIn(File folder, int port) throws IOException {
		this.folder = folder;
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/list-dictionaries", this::listDictionaries);
		server.createContext("/get-key", this::getKey);
		server.createContext("/usage", this::usage);
		server.createContext("/download", this::download);
		server.createContext("/download-images", this::downloadImages);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the URL to give the program as krizraj.api.url
	 */
	public String getUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	private void listDictionaries(HttpExchange ex) throws IOException {
		if (!"GET".equals(ex.getRequestMethod())) {
			send(ex, 405, new byte[0], null);
			return;
		}
		File list = new File(folder, "list-dictionaries.json");
		if (!list.isFile()) {
			send(ex, 404, new byte[0], null);
			return;
		}
		send(ex, 200, Files.readAllBytes(list.toPath()), "application/json; charset=UTF-8");
	}

	private void download(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		File data = query == null || !query.startsWith("dict=") ? null : new File(new File(folder, "dictionaries"), query.substring(5));
		if (!"/download".equals(ex.getRequestURI().getPath()) || data == null || !data.isFile()) {
			send(ex, 404, new byte[0], null);
			return;
		}
		send(ex, 200, Files.readAllBytes(data.toPath()), "application/octet-stream");
	}

	private void getKey(HttpExchange ex) throws IOException {
		JsonObject rq = readObject(ex);
		if (rq == null) {
			return;
		}
		JsonObject rsp = new JsonObject();
		rsp.addProperty("status", "refused");
		rsp.addProperty("credit", credit(lid(rq)));
		sendJson(ex, rsp);
	}

	private void usage(HttpExchange ex) throws IOException {
		JsonObject rq = readObject(ex);
		if (rq == null) {
			return;
		}
		String lid = lid(rq);
		synchronized (usages) {
			Integer used = usages.get(lid);
			usages.put(lid, used == null ? 1 : used + 1);
		}
		JsonObject rsp = new JsonObject();
		rsp.addProperty("credit", credit(lid));
		sendJson(ex, rsp);
	}

	private void downloadImages(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, new byte[0], null);
			return;
		}
		Set<String> words = new HashSet<String>();
		try {
			for (JsonElement el : JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), "UTF-8")).getAsJsonArray()) {
				words.add(el.getAsString());
			}
		} catch (RuntimeException e) {
			send(ex, 400, new byte[0], null);
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		File[] images = new File(folder, "images").listFiles();
		if (images != null) {
			for (File image : images) {
				String name = image.getName();
				int dot = name.lastIndexOf('.');
				if (image.isFile() && words.contains(dot < 0 ? name : name.substring(0, dot))) {
					zos.putNextEntry(new ZipEntry(name));
					zos.write(Files.readAllBytes(image.toPath()));
					zos.closeEntry();
				}
			}
		}
		zos.close();
		send(ex, 200, bos.toByteArray(), "application/zip");
	}

	/**
	 * No payments are ever booked here, so the credit is what the licence has used, negated.
	 */
	private int credit(String lid) {
		synchronized (usages) {
			Integer used = usages.get(lid);
			return used == null ? 0 : -used;
		}
	}

	private static String lid(JsonObject rq) {
		JsonElement lid = rq.get("lid");
		return lid == null || lid.isJsonNull() ? "" : lid.getAsString();
	}

	private static JsonObject readObject(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, new byte[0], null);
			return null;
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), "UTF-8")).getAsJsonObject();
		} catch (RuntimeException e) {
			send(ex, 400, new byte[0], null);
			return null;
		}
	}

	private static void sendJson(HttpExchange ex, JsonObject rsp) throws IOException {
		send(ex, 200, new Gson().toJson(rsp).getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		try {
			os.write(body);
		} finally {
			os.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1 || !new File(args[0]).isDirectory()) {
			System.err.println("Usage: KrizRajStandIn <folder> [port]");
			System.exit(1);
		}
		KrizRajStandIn standIn = new KrizRajStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
		standIn.start();
		System.out.println("Serving " + args[0] + " at " + standIn.getUrl());
		System.out.println("Start the program with -Dkrizraj.api.url=" + standIn.getUrl());
	}
}
