/*
 * Replacement for the app's back end, written for this project: the real server cannot be reached
 * from here. A small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) that serves every address of
 * AllInterfaces and the reminders address from backend/data.json: it checks logins and tokens, keeps
 * bookings as numbered orders in memory, lists and cancels them. Dates in the data file are offsets
 * in days from the day the server starts; JSON dates use "dd.MM.yyyy HH:mm:ss" like RestApi's Gson.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    static final String RENTAL = "uss/hs/uuapp/";
    static final String LIBRARY = "elib/hs/MyUUApp/";

    /** The status OrderListAdapterModel treats as waiting (cancel allowed), as it stands there. */
    static final String WAITING = "\u041e\u0436\u0438\u0434\u0430\u0435\u0442 \u0432\u044b\u0434\u0430\u0447\u0438";
    static final String WAITING_EN = "Booked";
    static final int LIBRARY_LOAN_DAYS = 14;

    private final HttpServer server;
    private final JsonObject data;
    private final LocalDate startDay = LocalDate.now();
    private final List<Order> orders = new ArrayList<>();
    private int nextOrderNumber = 1;

    /** A refusal: answered with this HTTP code and {"status":"error","message":...}. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Line {
        String idModel;
        int quantity;
        boolean cancelled;
        Date dateCancel;
    }

    static class Order {
        String idEvent, orderNumber, orderStatus, orderStatusEn, pointId, login;
        boolean itIsBooking;
        Date dateEvent, dateStart, dateEndPlan;
        List<Line> lines = new ArrayList<>();
        JsonArray items = new JsonArray();
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("backend/data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("orders")) loadOrder(e.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(backend.url());
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("img/")) {
                sendPicture(exchange, path.substring(4));
                return;
            }
            int code = 200;
            JsonElement answer;
            try {
                answer = route(path, query, body);
            } catch (Refusal refusal) {
                code = refusal.code;
                answer = status("error", refusal.getMessage());
            } catch (RuntimeException e) {
                code = 400;
                answer = status("error", "Bad request: " + e.getMessage());
            }
            send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendPicture(HttpExchange exchange, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_.-]+") ? BackendServer.class.getResourceAsStream("/backend/img/" + name) : null;
        if (in == null) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        try (in) {
            send(exchange, 200, in.readAllBytes(), "image/png");
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private JsonElement route(String path, Map<String, String> q, String body) {
        if (path.equals("reminders")) return reminders();
        if (path.equals(RENTAL + "getschools")) return ok(data.get("schools"));
        if (path.equals(RENTAL + "getuser")) return getUser(q, parseQuery(body));
        if (path.startsWith(RENTAL + "getrooms/")) {
            userByToken(path.substring((RENTAL + "getrooms/").length()));
            return ok(data.get("rooms"));
        }
        if (path.startsWith(RENTAL + "getschedule/")) {
            String[] parts = path.substring((RENTAL + "getschedule/").length()).split("/", -1);
            return schedule(userByToken(parts[0]), parts.length > 1 && parts[1].equals("true"));
        }
        if (path.equals(RENTAL + "schedule_book")) return scheduleBook(q, body);
        for (String prefix : new String[]{RENTAL, LIBRARY}) {
            if (!path.startsWith(prefix)) continue;
            JsonObject point = data.getAsJsonObject(prefix.equals(RENTAL) ? "rentalPoint" : "library");
            switch (path.substring(prefix.length())) {
                case "getsructure":
                    userByToken(q.get("accToken"));
                    return ok(one(structure(point)));
                case "getcatalogbyid":
                    userByToken(q.get("accToken"));
                    return ok(one(catalog(point, q, body)));
                case "booking":
                    return booking(point, userFor(prefix, q), q, body);
                case "mybooking":
                    return myBooking(point, userFor(prefix, q));
                case "cancelBooking":
                    return cancelBooking(point, userFor(prefix, q), q.get("idEvent"), body);
                default:
            }
        }
        throw new Refusal(404, "Unknown address: " + path);
    }

    // ------------------------------------------------------------------ users

    private JsonObject userByToken(String token) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("accToken").getAsString().equals(token)) return e.getAsJsonObject();
        }
        throw new Refusal(401, "Unknown access token");
    }

    /** Calls carry the user's token; library calls also name the reader, by login or "last name + name", who must be that user. */
    private JsonObject userFor(String prefix, Map<String, String> q) {
        JsonObject user = userByToken(q.get("accToken"));
        if (prefix.equals(RENTAL)) return user;
        String who = q.get("login");
        String fullName = str(user, "lastNameRu") + " " + str(user, "nameRu");
        if (str(user, "login").equals(who) || fullName.equals(who)) return user;
        throw new Refusal(403, "Not this user's reader: " + who);
    }

    /** By the token in the address, or by login and password sent as a form in the request's body. */
    private JsonElement getUser(Map<String, String> q, Map<String, String> form) {
        JsonObject user = null;
        if (q.containsKey("accToken")) {
            user = userByToken(q.get("accToken"));
        } else {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject candidate = e.getAsJsonObject();
                if (str(candidate, "login").equals(form.get("login")) && str(candidate, "password").equals(form.get("passw"))) {
                    user = candidate;
                }
            }
            // Answered 200 with a text message where the user object belongs: the app's Gson read
            // of UserDTO fails, and GeneralActivity.handleError shows "login or password incorrect".
            if (user == null) return status("error", "Login or password incorrect");
        }
        String token = str(user, "accToken");
        JsonObject message = user.deepCopy();
        message.remove("password");
        JsonArray places = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("placesAndRoles")) {
            JsonObject role = e.getAsJsonObject();
            JsonObject place = new JsonObject();
            for (String key : new String[]{"rolesWhere", "rolesWhereRu", "rolesWhereEn", "rolesWho", "rolesWhereSchool", "payBalance", "nextPaySum"}) {
                place.add(key, role.get(key));
            }
            place.addProperty("accToken", token);
            place.addProperty("nextPayDate", format(at(role.get("nextPayDay").getAsInt(), "00:00")));
            JsonArray sched = new JsonArray();
            for (JsonElement p : role.getAsJsonArray("payments")) {
                JsonObject payment = p.getAsJsonObject();
                JsonObject pay = new JsonObject();
                pay.addProperty("payDate", format(at(payment.get("day").getAsInt(), "00:00")));
                pay.add("paySum", payment.get("paySum"));
                pay.addProperty("accToken", token);
                pay.add("rolesWhere", role.get("rolesWhere"));
                pay.add("payDirection", payment.get("payDirection"));
                sched.add(pay);
            }
            place.add("paymentSched", sched);
            places.add(place);
        }
        message.add("placesAndRoles", places);
        return ok(message);
    }

    // ------------------------------------------------------------------ schedule, reminders

    private JsonElement schedule(JsonObject user, boolean all) {
        Date today = at(0, "00:00");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (!lesson.getAsJsonArray("logins").contains(user.get("login"))) continue;
            Date end = at(lesson.get("day").getAsInt(), str(lesson, "to"));
            if (!all && end.before(today)) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"itemID", "roomID", "description", "color"}) item.add(key, lesson.get(key));
            item.addProperty("startDateTime", format(at(lesson.get("day").getAsInt(), str(lesson, "from"))));
            item.addProperty("endDateTime", format(end));
            list.add(item);
        }
        return ok(list);
    }

    private JsonElement reminders() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("reminders")) {
            JsonObject reminder = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("title", reminder.get("title"));
            item.addProperty("startEvent", format(at(reminder.get("day").getAsInt(), str(reminder, "from"))));
            item.addProperty("endEvent", format(at(reminder.get("endDay").getAsInt(), str(reminder, "to"))));
            item.add("remindDetail", reminder.get("remindDetail"));
            item.add("color", reminder.get("color"));
            list.add(item);
        }
        return list;
    }

    // ------------------------------------------------------------------ points: structure, catalogue

    private static JsonObject structure(JsonObject point) {
        JsonObject structure = new JsonObject();
        structure.add("id", point.get("id"));
        structure.add("name", point.get("name"));
        structure.add("sections", point.get("sections"));
        return structure;
    }

    /** The point's models, only the asked ids when the body lists some, and positions indexStart..indexEnd when given. */
    private static JsonObject catalog(JsonObject point, Map<String, String> q, String body) {
        JsonArray ids = body.isBlank() ? new JsonArray() : JsonParser.parseString(body).getAsJsonArray();
        List<JsonElement> models = new ArrayList<>();
        for (JsonElement e : point.getAsJsonArray("models")) {
            if (ids.size() == 0 || ids.contains(e.getAsJsonObject().get("id"))) models.add(e);
        }
        int from = Integer.parseInt(q.getOrDefault("indexStart", "-1"));
        int to = Integer.parseInt(q.getOrDefault("indexEnd", "-1"));
        if (from >= 0) {
            models = models.subList(Math.min(from, models.size()), to >= from ? Math.min(to + 1, models.size()) : models.size());
        }
        JsonArray list = new JsonArray();
        models.forEach(list::add);
        JsonObject catalog = new JsonObject();
        catalog.add("id", point.get("id"));
        catalog.add("name", point.get("name"));
        catalog.add("models", list);
        return catalog;
    }

    private static JsonObject model(JsonObject point, String id) {
        for (JsonElement e : point.getAsJsonArray("models")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Refusal(400, "Unknown model: " + id);
    }

    // ------------------------------------------------------------------ bookings

    private JsonElement booking(JsonObject point, JsonObject user, Map<String, String> q, String body) {
        JsonArray asked = body.isBlank() ? new JsonArray() : JsonParser.parseString(body).getAsJsonArray();
        if (asked.size() == 0) throw new Refusal(400, "The order is empty");
        Order order = new Order();
        order.dateEvent = new Date();
        if (str(point, "id").equals(str(data.getAsJsonObject("rentalPoint"), "id"))) {
            order.dateStart = parse(q.get("dateStart"));
            order.dateEndPlan = parse(q.get("dateEnd"));
            if (!order.dateEndPlan.after(order.dateStart)) throw new Refusal(400, "The return must come after the issue");
        } else {
            order.dateStart = order.dateEvent;
            order.dateEndPlan = new Date(order.dateEvent.getTime() + LIBRARY_LOAN_DAYS * 24L * 60 * 60 * 1000);
        }
        for (JsonElement e : asked) {
            JsonObject request = e.getAsJsonObject();
            Line line = new Line();
            line.idModel = str(request, "idModel");
            line.quantity = request.get("quantity").getAsInt();
            JsonObject model = model(point, line.idModel);
            int stock = model.get("quantityRental").getAsInt();
            if (line.quantity < 1 || line.quantity > stock) {
                throw new Refusal(409, "Not available: " + str(model, "name_en") + " (asked " + line.quantity + ", in stock " + stock + ")");
            }
            order.lines.add(line);
        }
        order.idEvent = UUID.randomUUID().toString();
        order.orderNumber = String.valueOf(nextOrderNumber++);
        order.orderStatus = WAITING;
        order.orderStatusEn = WAITING_EN;
        order.pointId = str(point, "id");
        order.login = str(user, "login");
        order.itIsBooking = true;
        orders.add(order);
        return status("ok", order.orderNumber);
    }

    private JsonElement myBooking(JsonObject point, JsonObject user) {
        JsonArray list = new JsonArray();
        for (Order order : orders) {
            if (order.pointId.equals(str(point, "id")) && order.login.equals(str(user, "login"))) list.add(toJson(point, order));
        }
        return ok(list);
    }

    private JsonElement cancelBooking(JsonObject point, JsonObject user, String idEvent, String body) {
        Order order = null;
        for (Order o : orders) {
            if (o.idEvent.equals(idEvent) && o.pointId.equals(str(point, "id")) && o.login.equals(str(user, "login"))) order = o;
        }
        if (order == null) throw new Refusal(404, "Order not found");
        if (!order.orderStatus.equals(WAITING)) throw new Refusal(409, "Order " + order.orderNumber + " can no longer be cancelled");
        JsonArray ids = JsonParser.parseString(body).getAsJsonArray();
        Date today = new Date();
        int cancelled = 0;
        for (Line line : order.lines) {
            if (!line.cancelled && ids.contains(new JsonPrimitive(line.idModel))) {
                line.cancelled = true;
                line.dateCancel = today;
                cancelled++;
            }
        }
        if (cancelled == 0) throw new Refusal(400, "Nothing to cancel in order " + order.orderNumber);
        return status("ok", "");
    }

    /** For each asked model, the stored bookings of the rental point overlapping the asked period. */
    private JsonElement scheduleBook(Map<String, String> q, String body) {
        JsonObject point = data.getAsJsonObject("rentalPoint");
        userByToken(q.get("accToken"));
        Date from = parse(q.get("dateStart"));
        Date to = parse(q.get("dateEnd"));
        JsonArray list = new JsonArray();
        for (JsonElement id : JsonParser.parseString(body).getAsJsonArray()) {
            model(point, id.getAsString());
            JsonArray dates = new JsonArray();
            for (Order order : orders) {
                if (!order.pointId.equals(str(point, "id"))) continue;
                if (!order.dateStart.before(to) || !order.dateEndPlan.after(from)) continue;
                for (Line line : order.lines) {
                    if (line.cancelled || !line.idModel.equals(id.getAsString())) continue;
                    JsonObject span = new JsonObject();
                    span.addProperty("dateStart", format(order.dateStart));
                    span.addProperty("dateEnd", format(order.dateEndPlan));
                    span.addProperty("quantityStart", line.quantity);
                    span.addProperty("quantityEnd", line.quantity);
                    dates.add(span);
                }
            }
            JsonObject item = new JsonObject();
            item.add("model", id);
            item.add("arrayDate", dates);
            list.add(item);
        }
        return ok(list);
    }

    private JsonObject toJson(JsonObject point, Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("idEvent", order.idEvent);
        json.addProperty("orderNumber", order.orderNumber);
        json.addProperty("orderStatus", order.orderStatus);
        json.addProperty("orderStatusEn", order.orderStatusEn);
        json.addProperty("rentalPointID", order.pointId);
        json.addProperty("dateEvent", format(order.dateEvent));
        json.addProperty("dateStart", format(order.dateStart));
        json.addProperty("dateEndPlan", format(order.dateEndPlan));
        json.addProperty("itIsBooking", order.itIsBooking);
        JsonArray lines = new JsonArray();
        for (Line line : order.lines) {
            JsonObject model = model(point, line.idModel);
            JsonObject item = new JsonObject();
            item.addProperty("idModel", line.idModel);
            item.addProperty("quantity", line.quantity);
            item.addProperty("cancelBooking", line.cancelled);
            if (line.dateCancel != null) item.addProperty("dateCancel", format(line.dateCancel));
            item.add("nameRu", model.get("name_ru"));
            item.add("nameEn", model.get("name_en"));
            lines.add(item);
        }
        json.add("arrayBooking", lines);
        JsonArray items = new JsonArray();
        for (JsonElement e : order.items) {
            JsonObject stored = e.getAsJsonObject();
            JsonObject model = model(point, str(stored, "idModel"));
            JsonObject item = new JsonObject();
            item.add("idModel", stored.get("idModel"));
            item.add("returned", stored.get("returned"));
            if (stored.has("returnedDay")) item.addProperty("dateReturned", format(at(stored.get("returnedDay").getAsInt(), "12:00")));
            item.add("barcode", stored.get("barcode"));
            item.add("nameRu", model.get("name_ru"));
            item.add("nameEn", model.get("name_en"));
            items.add(item);
        }
        json.add("arrayItems", items);
        return json;
    }

    private void loadOrder(JsonObject stored) {
        Order order = new Order();
        order.idEvent = str(stored, "idEvent");
        order.orderNumber = str(stored, "orderNumber");
        order.orderStatus = str(stored, "orderStatus");
        order.orderStatusEn = str(stored, "orderStatusEn");
        order.pointId = str(stored, "rentalPointID");
        order.login = str(stored, "login");
        order.itIsBooking = stored.get("itIsBooking").getAsBoolean();
        order.dateEvent = at(stored.get("eventDay").getAsInt(), "10:00");
        order.dateStart = at(stored.get("startDay").getAsInt(), "10:00");
        order.dateEndPlan = at(stored.get("endDay").getAsInt(), "10:00");
        for (JsonElement e : stored.getAsJsonArray("arrayBooking")) {
            Line line = new Line();
            line.idModel = str(e.getAsJsonObject(), "idModel");
            line.quantity = e.getAsJsonObject().get("quantity").getAsInt();
            order.lines.add(line);
        }
        order.items = stored.getAsJsonArray("arrayItems");
        orders.add(order);
        nextOrderNumber = Math.max(nextOrderNumber, Integer.parseInt(order.orderNumber) + 1);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(JsonElement message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("message", message);
        return answer;
    }

    private static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    /** The moment at hh:mm, `day` days after the server's start day. */
    private Date at(int day, String hhmm) {
        return Date.from(startDay.plusDays(day).atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new Refusal(400, "Wrong date: " + text);
        }
    }
}
