/*
 * Stand-in for the database host that served the applet: a small HTTP server on localhost that
 * keeps the records of FMMemoPad.fp3 in memory and answers the requests that fminc.web.FMProProxy
 * posts to /FMPro. Every other path is a file of the folder it was started in, so that javaws can
 * fetch the launch file and the jar from it. Usage: java -cp target/memopad.jar MemoHost [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MemoHost {

	static final String[] FIELDS = {"Subject", "Notes", "Date", "Priority", "Completed"};
	static final Map<String, List<String>> VALUELISTS = Map.of("Priority", List.of("High", "Medium", "Low"));

	/**
	 * Record id to its fields, in the order the records were made.
	 */
	Map<String, Map<String, String>> records = new LinkedHashMap<>();
	int nextID = 1;
	HttpServer server;

	public static void main(String[] args) throws IOException {
		new MemoHost(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	public MemoHost(int port) throws IOException {
	/*
	 * Starts listening at once; port 0 takes a free one (see getPort).
	 */
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/FMPro", this::answer);
		server.createContext("/", this::serveFile);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void serveFile(HttpExchange exchange) throws IOException {
		Path folder = Path.of("").toAbsolutePath();
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		if (file.toString().endsWith(".jnlp")) {
			exchange.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
		}
		// javaws keeps a cached jar while this date is no newer than the one it cached.
		exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
			.format(Files.getLastModifiedTime(file).toInstant().atZone(ZoneOffset.UTC)));
		send(exchange, 200, Files.readAllBytes(file));
	}

	void answer(HttpExchange exchange) throws IOException {
		Map<String, List<String>> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
					.add(URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		Properties answer = new Properties();
		answer.setProperty("error", "" + process(form, answer));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		answer.store(out, null);
		send(exchange, 200, out.toByteArray());
	}

	int process(Map<String, List<String>> form, Properties answer) {
	/*
	 * Fills the answer and returns its error code: 0, or 401 where nothing is found, 101 where no
	 * record has the id, 3 for an action that the host does not know.
	 */
		Map<String, String> sent = new HashMap<>();
		for (String name : form.keySet()) {
			if (name.startsWith("f.")) {
				sent.put(name.substring(2), value(form, name));
			}
		}
		String id = value(form, "recid");
		String action = value(form, "action");
		List<String> found = new ArrayList<>();
		if (action.equals("0") || action.equals("1")) {
			for (String recordID : records.keySet()) {
				if (action.equals("1") || matches(records.get(recordID), sent)) {
					found.add(recordID);
				}
			}
			if (found.isEmpty()) {
				return 401;
			}
			sort(found, form);
			answer.setProperty("found", "" + found.size());
			int skip = Integer.parseInt(value(form, "skip"));
			int max = Integer.parseInt(value(form, "max"));
			found = found.subList(Math.min(skip, found.size()), Math.min(skip + max, found.size()));
		}
		else if (action.equals("2")) {
			id = "" + nextID++;
			records.put(id, new HashMap<>(sent));
			found.add(id);
		}
		else if (action.equals("5") || action.equals("6")) {
			if (!records.containsKey(id)) {
				return 101;
			}
			if (action.equals("5")) {
				records.get(id).putAll(sent);
				found.add(id);
			}
			else {
				records.remove(id);
			}
		}
		else {
			return 3;
		}
		// New, edit and delete answer with the count of records in the database.
		answer.putIfAbsent("found", "" + records.size());
		for (int i = 0; i < found.size(); i++) {
			answer.setProperty(i + ".id", found.get(i));
			for (String field : FIELDS) {
				answer.setProperty(i + "." + field, records.get(found.get(i)).getOrDefault(field, ""));
			}
		}
		return 0;
	}

	boolean matches(Map<String, String> record, Map<String, String> criteria) {
	/*
	 * Each non-empty value sent must be found in that field, ignoring case.
	 */
		for (Map.Entry<String, String> criterion : criteria.entrySet()) {
			String field = record.getOrDefault(criterion.getKey(), "").toLowerCase();
			if (!field.contains(criterion.getValue().toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	void sort(List<String> found, Map<String, List<String>> form) {
	/*
	 * Sort order 2, the only one that FMProRequest sends, ranks a value by its place in the value
	 * list; values not in it come after. The sort is stable, so ties keep the order of making.
	 */
		List<String> sortFields = form.getOrDefault("sort", List.of());
		for (int i = sortFields.size() - 1; i >= 0; i--) {
			String field = sortFields.get(i);
			List<String> valueList = VALUELISTS.getOrDefault(form.get("sortlist").get(i), List.of());
			found.sort(Comparator.comparingInt(recordID -> {
				int place = valueList.indexOf(records.get(recordID).getOrDefault(field, ""));
				return place < 0 ? valueList.size() : place;
			}));
		}
	}

	static String value(Map<String, List<String>> form, String name) {
		return form.getOrDefault(name, List.of("")).get(0);
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
