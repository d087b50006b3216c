/*
 * Stand-in for the rental server and the payment endpoints that the app's zuche models call (the real
 * ones cannot be had here): a small working server on loopback, on the JDK's HTTP server and Gson.
 * Its data lives in memory, seeded from stubs/rental/seed.json; every answer is computed from that
 * data and the request. Payment is billing: it answers unpaid unless a test's own call sets pays.
 */
package rental;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class RentalServer {
    private final HttpServer http;
    private JsonObject db;
    private final Map<String, byte[]> photos = new HashMap<>();
    private long nextOrderId;
    /** Set only by a test's own call: prePay then pays the order. */
    public boolean pays;

    public RentalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        load();
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed data, unpaid. */
    public synchronized void load() throws IOException {
        db = new Gson().fromJson(Files.readString(Path.of("stubs/rental/seed.json")), JsonObject.class);
        photos.clear();
        pays = false;
        nextOrderId = 100;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        JsonElement answer;
        synchronized (this) {
            try {
                answer = name.equals("upload") ? upload(type, body) : answer(name, params);
            } catch (IllegalStateException refusal) {
                answer = result(1, refusal.getMessage(), JsonNull.INSTANCE);
            }
        }
        byte[] out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonElement answer(String name, Map<String, String> p) {
        switch (name) {
            case "queryRentCar": {
                Stream<JsonObject> cars = all("cars");
                for (String key : new String[]{"typeId", "brandId", "displacementId", "transmissionId", "seat", "shopId"}) {
                    if (p.containsKey(key)) cars = cars.filter(car -> eq(car, key, p.get(key)));
                }
                if (p.containsKey("price")) {
                    cars = cars.filter(car -> car.get("price").getAsDouble() <= Double.parseDouble(p.get("price")));
                }
                return ok(page(cars, p));
            }
            case "queryRealName": {
                JsonObject found = all("realNames").filter(r -> eq(r, "phone", p.get("phone")))
                        .reduce((earlier, later) -> later).orElse(null);
                JsonObject status = found == null ? new JsonObject() : found.deepCopy();
                status.addProperty("phone", p.get("phone"));
                status.addProperty("status", found == null ? 0 : 1);
                return ok(status);
            }
            case "insertInforMation": {
                for (String photo : new String[]{"idcardpositivephoto", "idcardbackphoto", "driverphoto"}) {
                    if (!photos.containsKey(p.get(photo))) throw new IllegalStateException("请先上传证件照片");
                }
                db.getAsJsonArray("realNames").add(record(p));
                return ok(JsonNull.INSTANCE);
            }
            case "createRentOrder": {
                JsonObject order = record(p);
                order.addProperty("id", nextOrderId++);
                order.addProperty("status", 0);
                order.addProperty("vehicleName", byId("cars", p.get("vehicle")).get("name").getAsString());
                db.getAsJsonArray("orders").add(order);
                return ok(order.get("id"));
            }
            case "getRentConfig":
                return ok(db.get("config"));
            case "queryNearShop":
                return ok(shops(p).findFirst().orElseThrow(() -> new IllegalStateException("该城市暂无门店")));
            case "queryRentShops":
                return ok(page(shops(p), p));
            case "queryRentOrders":
                return ok(page(all("orders").filter(o -> eq(o, "passengerId", p.get("passengerId"))
                        && eq(o, "passengerPhone", p.get("phone"))), p));
            case "queryRentOrderById":
                return ok(byId("orders", p.get("id")));
            case "cancelRentOrder": {
                JsonObject order = byId("orders", p.get("id"));
                if (order.get("status").getAsInt() == 2) throw new IllegalStateException("订单已取消");
                order.addProperty("status", 2);
                return ok(JsonNull.INSTANCE);
            }
            case "queryPhone":
                return ok(byId("shops", byId("orders", p.get("id")).get("shopId").getAsString()));
            case "rateRentOrder": {
                JsonObject order = byId("orders", p.get("id"));
                order.addProperty("payed", Double.parseDouble(p.get("payed")));
                order.addProperty("content", p.get("content"));
                return ok(JsonNull.INSTANCE);
            }
            case "queryRegulationsRecords":
                return ok(list(all("records").filter(r -> eq(r, "passengerId", p.get("passengerId")))));
            case "selectCategoryByPid":
                return ok(list(all("rules").filter(r -> eq(r, "pid", p.get("pid")))));
            case "queryAllProperty":
                return ok(db.get("properties"));
            case "queryRentScreen":
                return ok(list(all("screens").filter(s -> eq(s, "pid", p.get("pid")))));
            case "wxPay": {
                byId("orders", p.get("id"));
                Map<String, String> pay = new TreeMap<>();
                pay.put("appid", "wxstubapp");
                pay.put("partnerid", "stubpartner");
                pay.put("prepayid", "wx" + p.get("id") + System.nanoTime());
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", Long.toHexString(System.nanoTime()));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("out_trade_no", p.get("id"));
                pay.put("total_fee", String.valueOf(Math.round(Double.parseDouble(p.get("money")) * 100)));
                pay.put("sign", sign(pay.toString()));
                return ok(new Gson().toJsonTree(pay));
            }
            case "alipayPay": {
                byId("orders", p.get("id"));
                String info = "app_id=stubapp&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + p.get("id")
                        + "\",\"total_amount\":\"" + p.get("money") + "\"}";
                JsonObject alipay = new JsonObject();
                alipay.addProperty("orderInfo", info + "&sign=" + sign(info));
                return ok(alipay);
            }
            case "prePay": {
                JsonObject order = byId("orders", p.get("id"));
                if (!pays) throw new IllegalStateException("余额不足，订单未支付");
                order.addProperty("status", 1);
                return ok(JsonNull.INSTANCE);
            }
            default:
                return null;
        }
    }

    /** A multipart photo upload: kept in memory, answered bare with where it is kept. */
    private JsonElement upload(String type, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=\"") + 10;
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        String url = url() + "photos/" + (photos.size() + 1) + "-" + text.substring(part, text.indexOf('"', part));
        photos.put(url, Arrays.copyOfRange(body, start, end));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        return answer;
    }

    private Stream<JsonObject> all(String table) {
        return StreamSupport.stream(db.getAsJsonArray(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private JsonObject byId(String table, String id) {
        return all(table).filter(o -> eq(o, "id", id)).findFirst()
                .orElseThrow(() -> new IllegalStateException(table.equals("orders") ? "订单不存在" : "记录不存在"));
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return o.has(key) && o.get(key).getAsString().equals(value);
    }

    /** That city's shops, nearest first from lat and lng, each with its distance in km. */
    private Stream<JsonObject> shops(Map<String, String> p) {
        double lat = Math.toRadians(Double.parseDouble(p.get("lat"))), lng = Math.toRadians(Double.parseDouble(p.get("lng")));
        return all("shops").filter(s -> eq(s, "city", p.get("city"))).map(s -> {
            JsonObject shop = s.deepCopy();
            double sLat = Math.toRadians(s.get("lat").getAsDouble()), sLng = Math.toRadians(s.get("lng").getAsDouble());
            shop.addProperty("distance", 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(sLat)
                    + Math.cos(lat) * Math.cos(sLat) * Math.cos(lng - sLng))));
            return shop;
        }).sorted(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
    }

    private static JsonObject page(Stream<JsonObject> items, Map<String, String> p) {
        List<JsonObject> all = items.collect(Collectors.toList());
        int rows = p.containsKey("rows") ? Integer.parseInt(p.get("rows")) : Math.max(all.size(), 1);
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.add("rows", list(all.stream().skip((long) (page - 1) * rows).limit(rows)));
        return answer;
    }

    private static JsonArray list(Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject record(Map<String, String> p) {
        JsonObject record = new Gson().toJsonTree(p).getAsJsonObject();
        record.remove("appKey");
        return record;
    }

    private static JsonObject ok(JsonElement data) {
        return result(0, "ok", data);
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result;
    }

    private static String sign(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "&key=stubkey").getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
