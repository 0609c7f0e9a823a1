/*
 * Replacement of the book store's server, for runs and tests of the app. JDK only; from the project
 * root: `java stubs/server/BookServer.java [port]` (8080 by default). Every answer is computed from
 * books.tsv and users.tsv beside this file; JSON over GET:
 *   /book/list?page&bclass&sclass&process  books of a class ("0" or 0 = any), 20 a page
 *   /book/rank?page&sclass                 rank lists 1-3 male, 4-6 female: potential by clicks,
 *                                          hot by sales, finish = finished books by sales
 *   /book/detail?bid                       one book (404 when unknown)
 *   /pay/create?uid&type&money             an order: errStatus 200 and the order string in errRemark
 *   /user/info?uid                         the user's totals and annual expiry date
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BookServer {

	static final int PAGE_SIZE = 20;
	static final List<Integer> AMOUNTS = List.of(30, 50, 100, 200, 365, 500);

	record Book(int bid, String name, String author, String bclass, String sclass, String process,
			String gender, int clicks, int sales, String introduction) {
	}

	record User(int uid, String username, String phone, int totalMoney, int totalGiveMoney, String expireDate) {
	}

	private final List<Book> books = new ArrayList<>();
	private final Map<Integer, User> users = new HashMap<>();
	private final AtomicInteger orders = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("BookServer on port " + server.getAddress().getPort());
	}

	/** Starts the server on port (0 = any free one), reading the data from stubs/server. */
	public static HttpServer start(int port) throws IOException {
		BookServer data = new BookServer();
		for (String[] f : read("books.tsv")) {
			data.books.add(new Book(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6],
					Integer.parseInt(f[7]), Integer.parseInt(f[8]), f[9]));
		}
		for (String[] f : read("users.tsv")) {
			User user = new User(Integer.parseInt(f[0]), f[1], f[2], Integer.parseInt(f[3]),
					Integer.parseInt(f[4]), f[5]);
			data.users.put(user.uid(), user);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", data::handle);
		server.start();
		return server;
	}

	private static List<String[]> read(String file) throws IOException {
		return Files.readAllLines(Paths.get("stubs/server", file)).stream().skip(1)
				.filter(line -> !line.isEmpty()).map(line -> line.split("\t", -1)).collect(Collectors.toList());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		int code = 200;
		String body;
		try {
			body = answer(exchange.getRequestURI().getPath(), q);
			if (body == null) {
				code = 404;
				body = json("errStatus", 50, "errorMessage", "没有可操作的数据");
			}
		} catch (RuntimeException e) {
			code = 400;
			body = json("errStatus", 1, "errorMessage", String.valueOf(e.getMessage()));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, Map<String, String> q) {
		switch (path) {
		case "/book/list":
			return page(books.stream().filter(b -> any(q.get("bclass"), b.bclass())
					&& any(q.get("sclass"), b.sclass()) && any(q.get("process"), b.process())), q);
		case "/book/rank": {
			int list = Integer.parseInt(q.get("sclass"));
			if (list < 1 || list > 6) {
				throw new IllegalArgumentException("unknown rank list " + list);
			}
			String gender = list <= 3 ? "male" : "female";
			int kind = (list - 1) % 3;
			Comparator<Book> order = Comparator.comparingInt(kind == 0 ? Book::clicks : Book::sales);
			return page(books.stream().filter(b -> b.gender().equals(gender))
					.filter(b -> kind != 2 || b.process().equals("2")).sorted(order.reversed()), q);
		}
		case "/book/detail": {
			int bid = Integer.parseInt(q.get("bid"));
			return books.stream().filter(b -> b.bid() == bid).findFirst().map(BookServer::json).orElse(null);
		}
		case "/pay/create": {
			User user = users.get(Integer.parseInt(q.get("uid")));
			int money = Integer.parseInt(q.get("money"));
			if (user == null) {
				return json("errStatus", 19, "errorMessage", "用户名不存在");
			}
			if (!"1".equals(q.get("type"))) {
				return json("errStatus", 1, "errorMessage", "不支持的支付方式");
			}
			if (!AMOUNTS.contains(money)) {
				return json("errStatus", 1, "errorMessage", "充值金额无效");
			}
			String order = "out_trade_no=\"" + user.uid() + "-" + orders.incrementAndGet()
					+ "\"&subject=\"书币充值\"&total_fee=\"" + money + "\"";
			return json("errStatus", 200, "errRemark", order);
		}
		case "/user/info": {
			User user = users.get(Integer.parseInt(q.get("uid")));
			if (user == null) {
				return json("errStatus", 19, "errorMessage", "用户名不存在");
			}
			return json("errStatus", 200, "totalMoney", user.totalMoney(), "totalGiveMoney",
					user.totalGiveMoney(), "expireDate", user.expireDate());
		}
		default:
			return null;
		}
	}

	/** "0" (or no value) asks for any. */
	private static boolean any(String wanted, String value) {
		return wanted == null || wanted.equals("0") || wanted.equals(value);
	}

	private static String page(Stream<Book> found, Map<String, String> q) {
		int page = Integer.parseInt(q.get("page"));
		return found.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(BookServer::json)
				.collect(Collectors.joining(",", "[", "]"));
	}

	private static String json(Book b) {
		return json("bid", b.bid(), "name", b.name(), "author", b.author(), "introduction", b.introduction());
	}

	private static String json(Object... keysAndValues) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			out.append(i == 0 ? "\"" : ",\"").append(keysAndValues[i]).append("\":");
			out.append(value instanceof String s
					? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : value);
		}
		return out.append('}').toString();
	}
}
