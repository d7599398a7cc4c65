/*
 * Stand-in for the app's own server (http://app-server.example/api/, see UrlConst), which cannot be had.
 * A JDK-only HTTP server meeting the contract in shared/BACKEND.md: every reply is computed from the request and
 * the in-memory state, which starts from stubs/backend/seed.json and is changed by the posting endpoints.
 * The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so absolute-form targets are accepted.
 *
 * Start: java -cp CLASSES backend.BackendServer PORT [SEED_FILE]   (listens on 127.0.0.1 only;
 * SEED_FILE defaults to stubs/backend/seed.json relative to the working directory)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class BackendServer {
	static final String BASE = "http://app-server.example/api/";
	static final Set<String> PIC_KEYS = Set.of("pic_url", "pic_url2", "pic", "Img", "pic_url_1", "pic_url_2", "pic_url_3");

	static Map<String, Object> db;                                   // the seed, then changed by posting endpoints
	static final List<Map<String, Object>> entries = new ArrayList<>(); // fee entries: house, kind, year, month, paid
	static final Map<String, Map<String, Object>> orders = new HashMap<>(); // order_no -> order of query_arrearage
	static final Map<String, byte[]> uploads = new HashMap<>();      // uploaded pictures by path
	static final Map<String, Integer> counters = new HashMap<>();    // sharecount_readcount: "id/type" -> count
	static final Set<String> pictures = new HashSet<>();             // picture paths named by the seed
	static final Map<String, byte[]> pngCache = new HashMap<>();
	static long seq = System.currentTimeMillis();                    // order numbers and new ids

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(args[0]);
		String seed = Files.readString(Path.of(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
		db = (Map<String, Object>) Json.parse(seed);
		for (Map<String, Object> f : L("fees")) {
			List<Object> paid = (List<Object>) f.get("paid");
			for (int m = 1; m <= paid.size(); m++) {
				if (paid.get(m - 1) == null) continue;
				Map<String, Object> e = new LinkedHashMap<>(f);
				e.put("month", m);
				if (num(f.get("year"), 0) < 1000) e.put("year", LocalDate.now().getYear() + num(f.get("year"), 0)); // relative year
				e.put("paid", num(paid.get(m - 1), 0));
				entries.add(e);
			}
		}
		Matcher mt = Pattern.compile("pic/[\\w.-]+\\.png").matcher(seed);
		while (mt.find()) pictures.add(mt.group());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/", BackendServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("backend listening on 127.0.0.1:" + port);
	}

	// ---- transport ----

	static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();   // absolute-form targets give the same path
			String name = path.startsWith("/api/") ? path.substring(5) : "";   // "" is unknown: 404
			Map<String, Object> q = params(ex);
			Object r;
			synchronized (BackendServer.class) {
				r = route(name, q);
			}
			Map<String, Object> log = new LinkedHashMap<>(q);
			log.remove("_file");
			System.out.println(ex.getRequestMethod() + " " + name + " " + Json.write(log));
			if (r instanceof byte[]) {
				type = "image/png";
				body = (byte[]) r;
			} else if (r instanceof String) {
				type = "text/html; charset=UTF-8";
				body = ((String) r).getBytes(StandardCharsets.UTF_8);
			} else {
				Map<String, Object> m = r == null ? new LinkedHashMap<>() : (Map<String, Object>) r;
				if (r == null) {
					code = 404;
					m.put("status", M("code", 404));
				}
				m.putIfAbsent("status", M("code", 200));
				body = Json.write(m).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();   // JSON replies keep HTTP 200
			body = Json.write(M("status", M("code", 500))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Query string and form fields (url-encoded or multipart), with the JSON object of field "p" merged in. */
	static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> q = new LinkedHashMap<>();
		form(ex.getRequestURI().getRawQuery(), q);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.toLowerCase().startsWith("multipart/") && b.find()) {
			String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + b.group(1);
			for (String part : all.split(Pattern.quote(sep))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				String head = part.substring(0, h), data = part.substring(h + 4);
				if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
				Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				String name = nm.find() ? nm.group(1) : "";
				if (head.contains("filename=") || name.startsWith("Img_")) q.putIfAbsent("_file", data.getBytes(StandardCharsets.ISO_8859_1));
				else q.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else form(new String(body, StandardCharsets.UTF_8), q);
		Object p = q.remove("p");
		if (p instanceof String && !((String) p).isBlank()) {
			Object j = Json.parse((String) p);
			if (j instanceof Map) q.putAll((Map<String, Object>) j);
		}
		return q;
	}

	static void form(String s, Map<String, Object> q) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	// ---- endpoints ----

	static Object route(String name, Map<String, Object> q) throws IOException {
		Map<String, Object> r = new LinkedHashMap<>();
		Map<String, Object> u = user(s(q, "user_id"));
		int type = num(q.get("type"), 0);
		switch (name) {
		case "query_city":
			r.put("citys_list", each(L("cities"), c -> pick(c, "ID", "TempName", "TempID")));
			return r;
		case "query_project":
			r.put("projects_list", each(children(s(q, "TypeId")), c -> pick(c, "STypeID", "TempName")));
			return r;
		case "house_number_list":
			r.put("house_number_list", each(find(L("houses"), "BuildID", s(q, "BuildID")), h -> pick(h, "HouseNum")));
			return r;
		case "register": {
			String[] need = {"CityID", "JectID", "PerID", "BuildID", "HouseNum", "user_identify", "user_name", "user_password"};
			int res = 0;
			for (String k : need) if (s(q, k).trim().isEmpty()) res = 3;
			String un = s(q, "user_name").trim();
			if (res == 0 && !find(L("users"), "user_name", un).isEmpty()) res = 1;
			if (res == 0 && (find(L("cities"), "ID", s(q, "CityID")).isEmpty() || !parent(s(q, "JectID")).equals(s(q, "CityID"))
					|| !parent(s(q, "PerID")).equals(s(q, "JectID")) || !parent(s(q, "BuildID")).equals(s(q, "PerID"))
					|| house(s(q, "BuildID"), s(q, "HouseNum")) == null)) res = 2;
			if (res == 0) {
				int id = 0;
				for (Map<String, Object> x : L("users")) id = Math.max(id, num(x.get("user_id"), 0));
				L("users").add(M("user_id", String.valueOf(id + 1), "user_name", un, "user_password", s(q, "user_password"),
						"user_identify", s(q, "user_identify"), "BuildID", s(q, "BuildID"), "HouseNum", s(q, "HouseNum"),
						"CityID", s(q, "CityID"), "JectID", s(q, "JectID"), "can_comment", 1, "token", ""));
			}
			r.put("result", res);
			return r;
		}
		case "login": {
			List<Map<String, Object>> f = find(L("users"), "user_name", s(q, "user_name").trim());
			u = f.isEmpty() ? null : f.get(0);
			if (u == null || !s(u, "user_password").equalsIgnoreCase(s(q, "user_password"))) {
				r.put("result", 0);
				return r;
			}
			u.put("token", s(q, "token"));
			return M("result", 1, "user_id", s(u, "user_id"), "SelectCityID", s(u, "CityID"), "SelectCityName", nodeName(s(u, "CityID")),
					"SelectJectID", s(u, "JectID"), "SelectJectName", nodeName(s(u, "JectID")), "can_comment", num(u.get("can_comment"), 0));
		}
		case "logout":
			if (u != null) u.put("token", "");
			return M("result", u != null ? 1 : 0);
		case "changepassword": {
			boolean ok = u != null && s(u, "user_password").equalsIgnoreCase(s(q, "user_old_password"));
			if (ok) u.put("user_password", s(q, "user_password"));
			return M("result", ok ? 1 : 0);
		}
		case "query_default_city_project": {
			String j = s(db, "default_project"), c = parent(j);
			return M("CityID", c, "CityName", nodeName(c), "JectID", j, "JectName", nodeName(j));
		}
		case "update_selected_city_project":
			u = user(s(q, "id"));
			if (u != null) {
				u.put("CityID", s(q, "SelectCityID"));
				u.put("JectID", s(q, "SelectJectID"));
			}
			return M("result", u != null ? 1 : 0);
		case "index_carousels":
			r.put("pic_list", each((List<Object>) P(q).getOrDefault("carousels", List.of()), p -> M("pic_url", url(String.valueOf(p)))));
			return r;
		case "extendedmodules":
			r.put("model_list", each(type == 0 ? L("modules") : type == 1 ? PL(q, "services") : List.of(), m -> pick(m, "id", "name", "pic")));
			return r;
		case "repairs_decoration_payment_newmodel": {
			Map<String, Object> set = null;
			String key = null;
			if (type == 3) {
				List<Map<String, Object>> f = find(L("modules"), "id", s(q, "id"));
				set = f.isEmpty() ? null : f.get(0);
				key = "m/" + s(q, "id");
			} else if (type >= 0 && type <= 2) {
				set = (Map<String, Object>) ((Map<String, Object>) P(q).getOrDefault("guides", Map.of())).get(String.valueOf(type));
				key = pid(q) + "/" + type;
			}
			if (set == null) set = Map.of();
			return M("option_1", s(set, "option_1"), "option_2", s(set, "option_2"),
					"option_1_url", s(set, "option_1_text").isEmpty() ? "" : BASE + "guide/" + key + "/1",
					"option_2_url", s(set, "option_2_text").isEmpty() ? "" : BASE + "guide/" + key + "/2", "tel", s(set, "tel"));
		}
		case "activities_notifications": {
			List<Map<String, Object>> l = s(q, "id").isEmpty() ? find(PL(q, "activities"), "type", String.valueOf(type)) : find(find(all("activities"), "type", String.valueOf(type)), "id", s(q, "id"));
			l.sort((a, b) -> s(b, "begin_date").compareTo(s(a, "begin_date")));
			String today = LocalDate.now().toString();
			r.put("activities_notifications_list", each(l, a -> { Map<String, Object> m = pick(a, "id", "title", "begin_date", "end_date", "content", "pic_url");
				m.put("activitis_status", today.compareTo(s(a, "begin_date")) < 0 ? 0 : today.compareTo(s(a, "end_date")) > 0 ? 2 : 1); return m; }));
			return r;
		}
		case "sharecount_readcount":
			if (s(q, "id").isEmpty()) return M("result", 0);
			counters.merge(s(q, "id") + "/" + type, 1, Integer::sum);
			return M("result", 1);
		case "comments": {
			List<Map<String, Object>> l = find(find(L("comments"), "type", String.valueOf(type)), "id", s(q, "id"));
			Collections.reverse(l);
			l.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
			r.put("comment_list", each(l, c -> {
				Map<String, Object> o = pick(c, "id", "date", "content", "score");
				Map<String, Object> poster = user(s(c, "user_id"));
				o.put("user_name", poster == null ? "" : s(poster, "user_name"));
				return o;
			}));
			return r;
		}
		case "postcomment": {
			boolean ok = u != null && !s(q, "id").isEmpty() && !s(q, "content").isBlank();
			if (ok) L("comments").add(M("type", type, "id", s(q, "id"), "user_id", s(u, "user_id"), "content", s(q, "content"),
					"score", num(q.get("score"), 0), "date", now()));
			return M("result", ok ? 1 : 0);
		}
		case "vipactivities_apply": {
			boolean ok = u != null && !find(all("activities"), "id", s(q, "id")).isEmpty()
					&& find(find(L("signups"), "user_id", s(u, "user_id")), "id", s(q, "id")).isEmpty();
			if (ok) L("signups").add(M("user_id", s(u, "user_id"), "id", s(q, "id"), "date", s(q, "date"), "people_count", num(q.get("people_count"), 1)));
			return M("result", ok ? 1 : 0);
		}
		case "vipactivities_vote":
			r.put("voting_list", each(PL(q, "polls"), v -> {
				Map<String, Object> o = pick(v, "id", "title", "date", "content", "pic_url", "pic_url2");
				o.put("is_multiterm", num(v.get("is_multiterm"), 0));
				o.put("option_list", each((List<Map<String, Object>>) v.get("option_list"), op -> {
					Map<String, Object> x = pick(op, "option_id", "option_content");
					x.put("choice_count", num(op.get("choice_count"), 0));
					return x;
				}));
				return o;
			}));
			return r;
		case "vipactivities_postvote": {
			List<Map<String, Object>> f = find(all("polls"), "id", s(q, "id"));
			List<Object> chosen = list(q.get("option_list"));
			if (u == null || f.isEmpty() || chosen.isEmpty() || (num(f.get(0).get("is_multiterm"), 0) == 0 && chosen.size() > 1)) return M("result", 0);
			List<Map<String, Object>> ops = new ArrayList<>();
			for (Object c : chosen) {
				String id = c instanceof Map ? s((Map<String, Object>) c, "option_id") : str(c);
				List<Map<String, Object>> op = find((List<Map<String, Object>>) f.get(0).get("option_list"), "option_id", id);
				if (op.isEmpty()) return M("result", 0);
				ops.add(op.get(0));
			}
			for (Map<String, Object> op : ops) op.put("choice_count", num(op.get("choice_count"), 0) + 1);
			return M("result", 1);
		}
		case "vipactivities_gifts":
			r.put("gift_list", each(PL(q, "gifts"), g -> pick(g, "id", "title", "pic_url", "point", "date")));
			return r;
		case "vipactivities_exchangegifts": {
			List<Object> want = list(q.get("gift_list"));
			long points = 0, count = 0;
			List<Object> got = new ArrayList<>();
			for (Object o : want) {
				Map<String, Object> w = o instanceof Map ? (Map<String, Object>) o : Map.of();
				List<Map<String, Object>> g = find(all("gifts"), "id", s(w, "id"));
				if (g.isEmpty()) return M("result", 0);
				int c = num(w.get("count"), 0);
				count += c;
				points += (long) c * num(g.get(0).get("point"), 0);
				got.add(M("id", s(w, "id"), "count", c));
			}
			if (u == null || count <= 0) return M("result", 0);
			L("bookings").add(M("user_id", s(u, "user_id"), "gift_list", got, "points", points, "date", now()));
			return M("result", 1);
		}
		case "magazine": {
			List<Map<String, Object>> l = new ArrayList<>(PL(q, "magazines"));
			l.sort((a, b) -> s(b, "BeginTime").compareTo(s(a, "BeginTime")));
			r.put("magazine_list", each(l, m -> pick(m, "ID", "DicaTitle", "BeginTime", "EndTime", "Img")));
			return r;
		}
		case "magazine_content": {
			List<Map<String, Object>> f = find(all("magazines"), "ID", s(q, "id"));
			r.put("magazine_content_list", each(f.isEmpty() ? List.of() : (List<Map<String, Object>>) f.get(0).get("sections"), x -> {
				Map<String, Object> o = pick(x, "ID", "DicaName", "Intro");
				o.put("DicalID", s(f.get(0), "ID"));
				return o;
			}));
			return r;
		}
		case "uploadpicture": {
			byte[] img = (byte[]) q.get("_file");
			if (img == null) return M("result", 0, "pic_url", "");
			String path = "upload/" + (++seq) + ".png";
			uploads.put(path, img);
			return M("result", 1, "pic_url", BASE + path);
		}
		case "postappointment_feedback": {
			boolean ok = u != null && !s(q, "content").isBlank();
			if (ok) L("records").add(M("id", "r" + (++seq), "type", type, "sid", s(q, "id"), "user_id", s(u, "user_id"), "content", s(q, "content"),
					"pic_url_1", s(q, "pic_url_1"), "pic_url_2", s(q, "pic_url_2"), "pic_url_3", s(q, "pic_url_3"), "date", now(), "is_done", 0));
			return M("result", ok ? 1 : 0);
		}
		case "appointmentrecoard": {
			List<Map<String, Object>> l = find(find(L("records"), "type", String.valueOf(type)), "user_id", s(q, "user_id"));
			if (type == 0) l = find(l, "sid", s(q, "id"));
			Collections.reverse(l);
			l.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
			r.put("record_list", each(l, x -> {
				Map<String, Object> o = pick(x, "id", "date", "pic_url_1", "pic_url_2", "pic_url_3");
				o.put("title", s(x, "content"));
				o.put("is_done", num(x.get("is_done"), 0));
				return o;
			}));
			return r;
		}
		case "onekey_feedback":
			r.put("tel_list", each(PL(q, "phones"), t -> pick(t, "title", "Phone")));
			return r;
		case "convenientlife_appointment": {
			List<Map<String, Object>> f = find(all("services"), "id", s(q, "id"));
			Map<String, Object> sv = f.isEmpty() ? Map.of() : f.get(0);
			return pick(sv, "content", "pic_url", "tel");
		}
		case "convenientlife_circum":
			r.put("circum_list", each(find(PL(q, "places"), "type", String.valueOf(type)), c -> pick(c, "id", "title", "content", "address", "tel", "latitude", "longitude")));
			return r;
		case "get_kindlyremind":
			return M("Remind", s(P(q), "remind"));
		case "query_arrearage": {
			Map<String, Object> h = u == null ? null : house(s(u, "BuildID"), s(u, "HouseNum"));
			if (h == null) return err(304);
			List<Integer> o0 = owed(u, 0), o1 = owed(u, 1);
			String dt = money(d(h, "condo_unitprice") * d(h, "area") * o0.size()), wt = money(d(h, "we_unitprice") * d(h, "area") * o1.size());
			String no = String.valueOf(++seq), build = s(h, "BuildID"), per = parent(build);
			orders.put(no, M("user_id", s(u, "user_id"), "m0", o0, "m1", o1, "total", Double.parseDouble(dt) + Double.parseDouble(wt), "recorded", false));
			return M("city_name", nodeName(parent(parent(per))), "per_name", nodeName(per), "build_name", nodeName(build), "house_number", s(h, "HouseNum"),
					"area", s(h, "area"), "condo_unitprice", s(h, "condo_unitprice"), "we_unitprice", s(h, "we_unitprice"),
					"date_region_start", o0.isEmpty() ? "" : label(o0.get(0)), "date_region_end", o0.isEmpty() ? "" : label(o0.get(o0.size() - 1)),
					"we_date_region_start", o1.isEmpty() ? "" : label(o1.get(0)), "we_date_region_end", o1.isEmpty() ? "" : label(o1.get(o1.size() - 1)),
					"dondo_total", dt, "we_total", wt, "order_no", no);
		}
		case "query_prepaid": {
			Map<String, Object> h = u == null ? null : house(s(u, "BuildID"), s(u, "HouseNum"));
			int n = months(s(q, "date_type"));
			if (h == null || n <= 0) return err(304);
			int start = prepaidStart(u);
			return M("house_number", s(h, "HouseNum"), "dondo_total", money(d(h, "condo_unitprice") * d(h, "area") * n),
					"we_total", money(d(h, "we_unitprice") * d(h, "area") * n),
					"date_region_start", label(start), "date_region_end", label(start + n - 1),
					"we_date_region_start", label(start), "we_date_region_end", label(start + n - 1));
		}
		case "AddPayRecord": {
			Map<String, Object> o = orders.get(s(q, "order_no"));
			Map<String, Object> h = u == null ? null : house(s(u, "BuildID"), s(u, "HouseNum"));
			int n = s(q, "date_type").isEmpty() || s(q, "date_type").equals("0") ? 0 : months(s(q, "date_type"));
			if (o == null || h == null || !s(o, "user_id").equals(s(u, "user_id")) || Boolean.TRUE.equals(o.get("recorded")) || n < 0) return M("result", 0);
			TreeSet<Integer> covered = new TreeSet<>((List<Integer>) o.get("m0"));
			covered.addAll((List<Integer>) o.get("m1"));
			double fee = (Double) o.get("total");
			if (n > 0) {
				int start = prepaidStart(u);
				for (int k = start; k < start + n; k++) covered.add(k);
				fee += Double.parseDouble(money(d(h, "condo_unitprice") * d(h, "area") * n)) + Double.parseDouble(money(d(h, "we_unitprice") * d(h, "area") * n));
			}
			L("payrecords").add(M("user_id", s(u, "user_id"), "house_number", s(h, "HouseNum"), "fee_name", "物业费及水电公摊费",
					"date_region", covered.isEmpty() ? "" : label(covered.first()) + "-" + label(covered.last()), "fee", money(fee),
					"pay_date", LocalDate.now().toString()));
			o.put("recorded", true);
			return M("result", 1);
		}
		case "GetPayRecord": {
			String a = s(q, "start_date"), b = s(q, "end_date");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> x : find(L("payrecords"), "user_id", s(q, "user_id")))
				if ((a.isEmpty() || s(x, "pay_date").compareTo(a) >= 0) && (b.isEmpty() || s(x, "pay_date").compareTo(b) <= 0)) l.add(0, x);
			l.sort((x, y) -> s(y, "pay_date").compareTo(s(x, "pay_date")));
			r.put("payrecord_list", each(l, x -> pick(x, "house_number", "date_region", "fee", "fee_name", "pay_date")));
			return r;
		}
		case "payment_estatefee":
		case "payment_utilitiesfee":
		case "payment_parkingfee": {
			int kind = name.equals("payment_estatefee") ? 0 : name.equals("payment_utilitiesfee") ? 1 : 2;
			int year = kind == 1 ? num(q.get("year"), LocalDate.now().getYear()) : LocalDate.now().getYear();
			Map<String, Object> e = entry(u, kind, year, num(q.get("month"), 0));
			Map<String, Object> h = u == null ? null : house(s(u, "BuildID"), s(u, "HouseNum"));
			if (e == null || h == null) return err(304);
			int paid = num(e.get("paid"), 0);
			String orderno = String.format("%d%02d%d%s", year, num(e.get("month"), 0), kind, s(u, "user_id"));
			if (kind == 2)
				return M("car_ower", s(e, "car_ower"), "car_park_number", s(e, "car_park_number"), "car_number", s(e, "car_number"),
						"borrow_fee", s(e, "borrow_fee"), "manager_fee", s(e, "manager_fee"), "house_number", s(h, "HouseNum"),
						"orderno", orderno, "is_pay", paid == 1 ? 1 : 0);
			if (kind == 0) {
				String price = s(e, "price").isEmpty() ? s(h, "condo_unitprice") : s(e, "price");
				return M("house_number", s(h, "HouseNum"), "area", s(h, "area"), "price", price, "cost", money(Double.parseDouble(price) * d(h, "area")),
						"orderno", orderno, "is_pay", paid == 1 ? 0 : 1);
			}
			String personal = s(e, "personal_fee").isEmpty() ? "0.00" : s(e, "personal_fee");
			String pub = s(e, "public_fee").isEmpty() ? money(d(h, "we_unitprice") * d(h, "area")) : s(e, "public_fee");
			String power = s(e, "power_up").isEmpty() ? "0.00" : s(e, "power_up");
			String cost = s(e, "cost").isEmpty() ? money(Double.parseDouble(personal) + Double.parseDouble(pub) + Double.parseDouble(power)) : s(e, "cost");
			return M("house_number", s(h, "HouseNum"), "area", s(h, "area"), "cost", cost, "orderno", orderno,
					"personal_fee", personal, "public_fee", pub, "power_up", power, "is_pay", paid == 1 ? 0 : 1);
		}
		case "payment_payfee": {
			Map<String, Object> e = entry(u, type, LocalDate.now().getYear(), num(q.get("month"), 0));
			if (e == null || num(e.get("paid"), 0) == 1) return M("result", 0);
			e.put("paid", 1);
			return M("result", 1);
		}
		case "payment_payrecord": {
			TreeMap<String, List<Object>> years = new TreeMap<>();
			for (Map<String, Object> e : fees(u, type))
				years.computeIfAbsent(s(e, "year"), k -> new ArrayList<>()).add(M("month", num(e.get("month"), 0), "is_pay", num(e.get("paid"), 0) == 1 ? 1 : 0));
			List<Object> l = new ArrayList<>();
			years.forEach((y, ms) -> l.add(M("year", y, "year_list", ms)));
			r.put("pay_list", l);
			return r;
		}
		}
		return page(name, q);
	}

	/** Pages and pictures served by GET; null for unknown ones. */
	static Object page(String name, Map<String, Object> q) throws IOException {
		if (name.equals("club/ActiveContent") || name.equals("club/NoticeContent")) {
			List<Map<String, Object>> f = find(all("activities"), "id", s(q, "id"));
			return f.isEmpty() ? null : html(s(f.get(0), "title"), "<p>" + s(f.get(0), "begin_date") + " 至 " + s(f.get(0), "end_date") + "</p>" + s(f.get(0), "content"));
		}
		if (name.equals("club/MagazineContentItem"))
			for (Map<String, Object> m : all("magazines"))
				for (Map<String, Object> x : (List<Map<String, Object>>) m.get("sections"))
					if (s(x, "ID").equals(s(q, "id"))) return html(s(x, "DicaName"), s(x, "Intro"));
		String[] g = name.split("/");
		if (g.length == 4 && g[0].equals("guide")) {
			Map<String, Object> set = null;
			if (g[1].equals("m")) {
				List<Map<String, Object>> f = find(L("modules"), "id", g[2]);
				set = f.isEmpty() ? null : f.get(0);
			} else if (projects().containsKey(g[1]))
				set = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) projects().get(g[1])).getOrDefault("guides", Map.of())).get(g[2]);
			String text = set == null ? "" : s(set, "option_" + g[3] + "_text");
			return text.isEmpty() ? null : html(g[3].equals("1") ? "指南" : "介绍", text);
		}
		if (uploads.containsKey(name)) return uploads.get(name);
		if (pictures.contains(name)) return pngCache.computeIfAbsent(name, BackendServer::png);
		return null;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body.replace("{base}", BASE) + "</body></html>";
	}

	/** A small solid-colour PNG, its colour taken from the picture's name. */
	static byte[] png(String name) {
		try {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D gr = img.createGraphics();
			gr.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
			gr.fillRect(0, 0, 160, 120);
			gr.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- fee state ----

	static int nowKey() {
		LocalDate t = LocalDate.now();
		return t.getYear() * 12 + t.getMonthValue() - 1;
	}

	static String label(int key) {
		return String.format("%d.%02d", key / 12, key % 12 + 1);
	}

	static int months(String dateType) {
		switch (dateType) {
		case "1": return 1;
		case "2": return 3;
		case "3": return 6;
		case "4": return 12;
		default: return -1;
		}
	}

	/** The fee entries of the user's house of that kind, oldest first. */
	static List<Map<String, Object>> fees(Map<String, Object> u, int kind) {
		List<Map<String, Object>> l = new ArrayList<>();
		if (u != null)
			for (Map<String, Object> e : entries)
				if (s(e, "BuildID").equals(s(u, "BuildID")) && s(e, "HouseNum").equals(s(u, "HouseNum")) && num(e.get("kind"), -1) == kind) l.add(e);
		l.sort(Comparator.comparingInt(BackendServer::key));
		return l;
	}

	static int key(Map<String, Object> e) {
		return num(e.get("year"), 0) * 12 + num(e.get("month"), 1) - 1;
	}

	static Map<String, Object> entry(Map<String, Object> u, int kind, int year, int month) {
		for (Map<String, Object> e : fees(u, kind))
			if (key(e) == year * 12 + month - 1) return e;
		return null;
	}

	/** Unpaid months of that kind up to the current month. */
	static List<Integer> owed(Map<String, Object> u, int kind) {
		List<Integer> l = new ArrayList<>();
		for (Map<String, Object> e : fees(u, kind))
			if (key(e) <= nowKey() && num(e.get("paid"), 0) != 1) l.add(key(e));
		return l;
	}

	/** The first month after the current one without a paid property-fee entry. */
	static int prepaidStart(Map<String, Object> u) {
		Set<Integer> paid = new HashSet<>();
		for (Map<String, Object> e : fees(u, 0))
			if (num(e.get("paid"), 0) == 1) paid.add(key(e));
		int k = nowKey() + 1;
		while (paid.contains(k)) k++;
		return k;
	}

	// ---- state helpers ----

	static List<Map<String, Object>> L(String key) {
		return (List<Map<String, Object>>) db.computeIfAbsent(key, k -> new ArrayList<>());
	}

	static Map<String, Object> projects() {
		return (Map<String, Object>) db.get("projects");
	}

	/** The requested project JectID, else the default project. */
	static String pid(Map<String, Object> q) {
		return projects().containsKey(s(q, "JectID")) ? s(q, "JectID") : s(db, "default_project");
	}

	static Map<String, Object> P(Map<String, Object> q) {
		return (Map<String, Object>) projects().get(pid(q));
	}

	/** A list of the selected project. */
	static List<Map<String, Object>> PL(Map<String, Object> q, String key) {
		return (List<Map<String, Object>>) P(q).getOrDefault(key, List.of());
	}

	/** A list gathered from all projects. */
	static List<Map<String, Object>> all(String key) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Object p : projects().values()) l.addAll((List<Map<String, Object>>) ((Map<String, Object>) p).getOrDefault(key, List.of()));
		return l;
	}

	static Map<String, Object> user(String id) {
		List<Map<String, Object>> f = id.isEmpty() ? List.of() : find(L("users"), "user_id", id);
		return f.isEmpty() ? null : f.get(0);
	}

	static Map<String, Object> house(String build, String num) {
		for (Map<String, Object> h : find(L("houses"), "BuildID", build))
			if (s(h, "HouseNum").equals(num)) return h;
		return null;
	}

	static List<Map<String, Object>> children(String id) {
		return id.isEmpty() ? new ArrayList<>() : find(L("nodes"), "parent", id);
	}

	static String parent(String id) {
		List<Map<String, Object>> f = find(L("nodes"), "STypeID", id);
		return f.isEmpty() ? "" : s(f.get(0), "parent");
	}

	static String nodeName(String id) {
		List<Map<String, Object>> f = find(L("cities"), "ID", id);
		if (f.isEmpty()) f = find(L("nodes"), "STypeID", id);
		return f.isEmpty() ? "" : s(f.get(0), "TempName");
	}

	static List<Map<String, Object>> find(List<Map<String, Object>> l, String key, String value) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> m : l) if (s(m, key).equals(value)) r.add(m);
		return r;
	}

	static <T> List<Object> each(List<T> l, java.util.function.Function<T, Object> f) {
		List<Object> r = new ArrayList<>();
		if (l != null) for (T x : l) r.add(f.apply(x));
		return r;
	}

	/** Copies the keys as strings (picture paths made absolute URLs). */
	static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys) r.put(k, PIC_KEYS.contains(k) ? url(s(m, k)) : s(m, k));
		return r;
	}

	static String url(String v) {
		return v.isEmpty() || v.startsWith("http") ? v : BASE + v;
	}

	static Map<String, Object> M(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> err(int code) {
		return M("status", M("code", code));
	}

	static List<Object> list(Object v) {
		if (v instanceof String && !((String) v).isBlank()) v = Json.parse((String) v);
		return v instanceof List ? (List<Object>) v : List.of();
	}

	/** A value as text: numbers without a fraction print as integers; null as "". */
	static String str(Object v) {
		if (v == null) return "";
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return v.toString();
	}

	static String s(Map<String, ?> m, String k) {
		return str(m.get(k));
	}

	/** A number or numeric string as int. */
	static int num(Object v, int def) {
		try {
			return (int) Double.parseDouble(str(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double d(Map<String, Object> m, String k) {
		try {
			return Double.parseDouble(s(m, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
