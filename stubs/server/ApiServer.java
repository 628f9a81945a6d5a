/*
 * Stand-in for the app's server (the host behind Constants.Api_Url, Api_Image and Api_File), which
 * can't be had here. It is not the real service: it answers, under /saas_driver/v1.2.6/, the
 * endpoints the app's Java code calls, from state it keeps (seeded from seed.json in this folder),
 * serves stored uploads under /imgLink/ and the update package under /download/, and keeps the
 * SMS codes it "sends" in an outbox (GET /outbox?phone=..). See README.md in this folder.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer implements HttpHandler {
  public static final String PREFIX = "/saas_driver/v1.2.6/";
  /** Reply codes: 1 success; the others are the ones the app's screens tell apart. */
  static final int OK = 1, FAIL = 0, BAD_TOKEN = 1004, DISABLED = 2015, TOO_SOON = 2016, WRONG_PASSWORD = 3005,
      UNFINISHED = 3887, NOT_OPENED = 9008, NO_PASSWORD = 9010, REGISTERED = 9019,
      SCAN_REFUSED = 1201, SCAN_OTHER_CAR = 1205, SCAN_UNKNOWN = 1207;
  /** Endpoints answered without a session token. */
  private static final Set<String> OPEN = Set.of("getCaptcha", "checkCaptcha", "checkDriverPerson", "login",
      "driverRegister", "setPassword", "getSystemConfig", "checkVersion");
  private static final Set<String> CAPTCHA_TYPES = Set.of("LOGIN", "REGISTER", "FORGET", "UPDATE", "UPDATE_PHONE");
  private static final long CODE_LIFE = 10 * 60_000L, RESEND_AFTER = 60_000L;
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private static ApiServer current;

  private final HttpServer http;
  private final Path seedFile;
  private final Path files;
  private final Random random = new SecureRandom();
  private JsonObject data;                                   // users, waybills, messages, bulletins, feedback, ...
  private final Map<String, String> tokens = new HashMap<>(); // token -> driverId
  private final Map<String, JsonObject> codes = new HashMap<>(); // phone|captchaType -> {captcha,time,verified}
  private JsonArray outbox = new JsonArray();
  private int seq = 90000;                                   // ids made here stay clear of the seed's
  private String replyToken;                                 // session token of the call being answered
  private byte[] pendingFile;                                // the file of the upload being answered

  /** Starts the stand-in on the port (0 = any free one) and returns the port; a running one is reused. */
  public static synchronized int start(int port) throws IOException {
    if (current == null) current = new ApiServer(port);
    return current.http.getAddress().getPort();
  }

  public static synchronized void stop() {
    if (current != null) {
      current.http.stop(0);
      current = null;
    }
  }

  /** Puts the state back to the seed (also POST /reset). */
  public static synchronized void reset() throws IOException {
    if (current != null) {
      synchronized (current) {
        current.load();
      }
    }
  }

  /** The codes sent to this phone, oldest first (also GET /outbox?phone=..). */
  public static synchronized JsonArray outbox(String phone) {
    if (current == null) return new JsonArray();
    synchronized (current) {
      return current.sentTo(phone);
    }
  }

  /** The last position the app reported for this user (waybill/automaticPutLocation), or null. */
  public static synchronized JsonObject lastLocation(String driverId) {
    if (current == null) return null;
    synchronized (current) {
      JsonObject user = current.userBy("driverId", driverId);
      return user == null ? null : obj(user, "lastLocation");
    }
  }

  /** java -cp target/classes:&lt;dependency class path&gt; standin.server.ApiServer [port] [seed.json] */
  public static void main(String[] args) throws IOException {
    if (args.length > 1) System.setProperty("ycgj.server.seed", args[1]);
    int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println("stand-in server: http://127.0.0.1:" + port + PREFIX
        + "  (point the app at it with -Dycgj.server=http://127.0.0.1:" + port + ")");
  }

  private ApiServer(int port) throws IOException {
    seedFile = Paths.get(System.getProperty("ycgj.server.seed", "stubs/server/seed.json"));
    String dir = System.getProperty("ycgj.server.files");
    files = dir != null ? Files.createDirectories(Paths.get(dir)) : Files.createTempDirectory("standin-server");
    load();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this);
    http.start();
  }

  private void load() throws IOException {
    data = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
    tokens.clear();
    codes.clear();
    outbox = new JsonArray();
  }

  // ------------------------------------------------------------------ HTTP

  @Override
  public void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      byte[] raw = ex.getRequestBody().readAllBytes();
      synchronized (this) {
        if (path.equals(PREFIX + "waybillOrderV2/scanCodeDelivery")) {
          scanCodeDelivery(ex, raw);
        } else if (path.startsWith(PREFIX)) {
          api(ex, path.substring(PREFIX.length()), raw);
        } else if (path.startsWith("/imgLink/")) {
          Path f = files.resolve(path.substring("/imgLink/".length())).normalize();
          if (f.startsWith(files) && Files.isRegularFile(f)) {
            String type = Files.probeContentType(f);
            send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f));
          } else {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
          }
        } else if (path.equals("/download/" + str(data.getAsJsonObject("version"), "fileName"))) {
          send(ex, 200, "application/vnd.android.package-archive", updatePackage());
        } else if (path.equals("/outbox")) {
          send(ex, 200, "application/json", bytes(sentTo(query(ex).get("phone")).toString()));
        } else if (path.equals("/reset")) {
          load();
          send(ex, 200, "application/json", bytes("{}"));
        } else {
          send(ex, 404, "text/plain", bytes("not found"));
        }
      }
    } catch (Exception e) {
      send(ex, 500, "text/plain", bytes(String.valueOf(e)));
    } finally {
      ex.close();
    }
  }

  /** One JSON (or multipart upload) endpoint: {"common":{token,..},"body":{..}} in, {"common":{token},"body":{code,msg,response}} out. */
  private void api(HttpExchange ex, String name, byte[] raw) throws IOException {
    JsonObject reply = new JsonObject();
    JsonObject body = new JsonObject();
    replyToken = null;
    try {
      Map<String, String> query = query(ex);
      boolean upload = name.equals("uploadImage") || name.equals("uploadMedia") || name.equals("recognizeImage");
      JsonObject request = upload ? null : parse(raw);
      String token = upload ? query.get("token") : str(obj(request, "common"), "token");
      JsonObject in = upload ? multipart(ex, raw) : obj(request, "body");
      JsonObject user = OPEN.contains(name) ? null : sessionUser(token);
      JsonElement response = upload ? store(name, in, query, user) : route(name, in, user, ex);
      body.addProperty("code", OK);
      body.addProperty("msg", "操作成功");
      if (response != null) body.add("response", response);
    } catch (Fail f) {
      body.addProperty("code", f.code);
      body.addProperty("msg", f.getMessage());
      if (f.response != null) body.add("response", f.response);
    }
    if (replyToken != null && tokens.containsKey(replyToken)) {
      reply.add("common", kv("token", replyToken));
      ex.getResponseHeaders().set("token", replyToken);
    }
    reply.add("body", body);
    send(ex, 200, "application/json;charset=utf-8", bytes(reply.toString()));
  }

  private JsonElement route(String name, JsonObject in, JsonObject user, HttpExchange ex) throws Fail {
    switch (name) {
      case "getCaptcha": return getCaptcha(in);
      case "checkCaptcha": checkCode(str(in, "phone"), str(in, "captchaType"), str(in, "captcha"), false); return null;
      case "checkDriverPerson": return checkDriverPerson(in);
      case "login": return login(in);
      case "driverRegister": return driverRegister(in);
      case "setPassword": return setPassword(in);
      case "getSystemConfig": return systemConfig(in);
      case "checkVersion": return checkVersion(in, ex);
      case "saveUserDevice": return saveUserDevice(in, user);
      case "my/annul": return annul(in, user);
      case "my/getUserInfo": return profile(user);
      case "my/getDriverUserInfo": return driverUserInfo(in, user);
      case "my/updateDriverUserInfo": return updateDriverUserInfo(in, user);
      case "my/getDriverCarInfo": return need(obj(user, "car"), "暂无车辆信息").deepCopy();
      case "my/appHomeInfoConfig": return need(obj(obj(data, "companies").getAsJsonObject(str(user, "companyId")), "homeConfig"), "暂无首页配置").deepCopy();
      case "my/unReadMessageNum": return one("unReadTotal", unread(user));
      case "confirmOrder/getWaitConfirmListCount": return one("waitConfirmListCount", count(user, 1));
      case "message/getMessageList": return messageList(in, user);
      case "message/readMessage": return readMessage(in, user);
      case "message/latestBulletin": return latestBulletin(user);
      case "waybill/getWaybillList": return waybillList(in, user);
      case "waybill/getWaybillInfo": return waybillInfo(waybill(in, user));
      case "waybill/confirmWaybill": return confirmWaybill(in, user);
      case "waybill/updateLogisticsStatusByWaybill": return departWaybill(in, user);
      case "waybill/updateLogisticsStatusByCar": return carStep(in, user);
      case "waybill/getCarDetail": return carDetail(in, user);
      case "waybill/carValidate": return carValidate(in, user);
      case "waybill/getCarDeliverImg": return deliverImg(in, user);
      case "waybill/updateCarDeliverImg": return updateDeliverImg(in, user);
      case "waybill/carDeliverImg": return carDeliverImg(in, user);
      case "waybill/checkSubmitLoc": return checkSubmitLoc(user);
      case "waybill/putLocation": return putLocation(in, user);
      case "waybill/automaticPutLocation": return automaticPutLocation(in, user);
      case "waybillOrderV2/deliverReminder": return deliverReminder(in, user);
      case "waybillOrderV2/enableDeliveryCar": return enableDeliveryCar(in, user);
      case "feedback/carList": return feedbackCarList(in, user);
      case "feedback/saveProblemCar": return saveProblemCar(in, user);
      case "feedback/problemCarList": return problemCarList(in, user);
      case "feedback/problemProgressList": return problemProgressList(in, user);
      case "feedback/saveProcess": return saveProcess(in, user);
      case "feedback/feedbackDetail": return feedbackDetail(in, user);
      case "feedback/notReadcount": return one("problemCarFollowCount", notReadCount(user));
      default: throw new Fail(FAIL, "接口不存在: " + name);
    }
  }

  // ------------------------------------------------------------------ accounts and codes

  private JsonElement getCaptcha(JsonObject in) throws Fail {
    String phone = phoneOf(in);
    String type = str(in, "captchaType");
    if (!CAPTCHA_TYPES.contains(type)) throw new Fail(FAIL, "验证码类型不正确");
    JsonObject user = userBy("phone", phone);
    // REGISTER and the new number of UPDATE_PHONE (type 2) want a free number; the rest an open account.
    if (type.equals("REGISTER") || (type.equals("UPDATE_PHONE") && num(in, "type", 0) == 2)) {
      if (user != null) throw new Fail(REGISTERED, "该手机号已注册");
    } else {
      usable(user);
    }
    String key = phone + "|" + type;
    long now = System.currentTimeMillis();
    JsonObject last = codes.get(key);
    if (last != null && now - last.get("time").getAsLong() < RESEND_AFTER) throw new Fail(TOO_SOON, "验证码已发送，请稍后再试");
    JsonObject sms = new JsonObject();
    sms.addProperty("phone", phone);
    sms.addProperty("captchaType", type);
    sms.addProperty("captcha", String.format("%06d", random.nextInt(1_000_000)));
    sms.addProperty("time", now);
    codes.put(key, sms);
    outbox.add(sms.deepCopy());
    return kv("driverId", user == null ? "" : str(user, "driverId"), "captcha", str(sms, "captcha"));
  }

  /** Checks a code sent to phone for that purpose; a consumed code can't be used again. */
  private void checkCode(String phone, String type, String captcha, boolean consume) throws Fail {
    JsonObject sms = codes.get(phone + "|" + type);
    if (sms == null || captcha.isEmpty() || !captcha.equals(str(sms, "captcha"))
        || System.currentTimeMillis() - sms.get("time").getAsLong() > CODE_LIFE) {
      throw new Fail(FAIL, "验证码错误或已失效");
    }
    sms.addProperty("verified", true);
    if (consume) codes.remove(phone + "|" + type);
  }

  /** True once (the code is used up) when phone passed checkCaptcha for that purpose in time. */
  private boolean verified(String phone, String type) {
    JsonObject sms = codes.get(phone + "|" + type);
    boolean ok = sms != null && sms.has("verified") && System.currentTimeMillis() - sms.get("time").getAsLong() <= CODE_LIFE;
    if (ok) codes.remove(phone + "|" + type);
    return ok;
  }

  private JsonElement checkDriverPerson(JsonObject in) throws Fail {
    if (userBy("phone", phoneOf(in)) != null) throw new Fail(REGISTERED, "该手机号已注册");
    return null;
  }

  private JsonElement login(JsonObject in) throws Fail {
    String phone = phoneOf(in);
    JsonObject user = usable(userBy("phone", phone));
    int loginType = num(in, "loginType", 0);
    if (loginType == 2) {
      if (num(user, "isPwd", 0) != 1) throw new Fail(NO_PASSWORD, "您还未设置密码，请使用验证码登录");
      if (!str(user, "password").equals(str(in, "password"))) throw new Fail(WRONG_PASSWORD, "密码错误，请重新输入");
    } else if (loginType == 1) {
      checkCode(phone, "LOGIN", str(in, "captcha"), false);
    } else {
      throw new Fail(FAIL, "登录方式不正确");
    }
    replyToken = UUID.randomUUID().toString().replace("-", "");
    tokens.put(replyToken, str(user, "driverId"));
    user.addProperty("loginTime", now());
    return pick(user, "idCard", "driverId", "companyId", "companyName", "phone", "driverType", "isPwd", "carrierType", "realStatus");
  }

  private JsonElement driverRegister(JsonObject in) throws Fail {
    String phone = phoneOf(in);
    if (userBy("phone", phone) != null) throw new Fail(REGISTERED, "该手机号已注册");
    String password = password(in);
    if (!verified(phone, "REGISTER")) throw new Fail(FAIL, "请先完成手机号验证");
    JsonObject user = obj(data, "newDriver").deepCopy();
    user.addProperty("driverId", "D" + (++seq));
    user.addProperty("phone", phone);
    user.addProperty("password", password);
    user.addProperty("isPwd", 1);
    user.addProperty("status", 1);
    user.addProperty("registerTime", now());
    data.getAsJsonArray("users").add(user);
    return null;
  }

  private JsonElement setPassword(JsonObject in) throws Fail {
    String phone = phoneOf(in);
    JsonObject user = usable(userBy("phone", phone));
    String driverId = str(in, "driverId");
    if (!driverId.isEmpty() && !driverId.equals(str(user, "driverId"))) throw new Fail(FAIL, "账号信息不一致");
    String password = password(in);
    checkCode(phone, str(in, "captchaType"), str(in, "captcha"), true);
    user.addProperty("password", password);
    user.addProperty("isPwd", 1);
    if (num(in, "type", 0) != 1) {
      signOut(user); // a changed or recovered password ends the sessions
    }
    return null;
  }

  private JsonElement saveUserDevice(JsonObject in, JsonObject user) throws Fail {
    String phone = str(in, "phone");
    if (!phone.isEmpty() && !phone.equals(str(user, "phone"))) throw new Fail(FAIL, "手机号与登录账号不一致");
    JsonObject device = in.deepCopy();
    device.addProperty("time", now());
    user.add("device", device);
    return null;
  }

  private JsonElement annul(JsonObject in, JsonObject user) throws Fail {
    if (count(user, 1) + count(user, 2) > 0) throw new Fail(UNFINISHED, "您账号内还有未完成的运单，请处理完成后注销");
    String password = str(in, "password");
    if (password.isEmpty()) {
      return null; // first step: nothing stands in the way, the app now asks for the password
    }
    if (!password.equals(str(user, "password"))) throw new Fail(WRONG_PASSWORD, "密码错误，请重新输入");
    signOut(user);
    data.getAsJsonArray("users").remove(user);
    return null;
  }

  private JsonElement profile(JsonObject user) {
    JsonObject r = user.deepCopy();
    for (String secret : new String[]{"password", "status", "car", "identity", "device", "readIds", "lastLocation"}) {
      r.remove(secret);
    }
    r.addProperty("userName", str(user, "driverName"));
    return r;
  }

  private JsonElement driverUserInfo(JsonObject in, JsonObject user) throws Fail {
    String driverId = str(in, "driverId");
    return profile(driverId.isEmpty() ? user : need(userBy("driverId", driverId), "司机不存在"));
  }

  private JsonElement updateDriverUserInfo(JsonObject in, JsonObject user) throws Fail {
    String driverId = str(in, "driverId");
    if (!driverId.isEmpty() && !driverId.equals(str(user, "driverId"))) throw new Fail(FAIL, "只能修改本人信息");
    String headImg = str(in, "headImg");
    String phone = str(in, "phone");
    if (headImg.isEmpty() && phone.isEmpty()) throw new Fail(FAIL, "没有要修改的信息");
    if (!phone.isEmpty()) {
      if (userBy("phone", phone) != null) throw new Fail(REGISTERED, "该手机号已注册");
      boolean newChecked = verified(phone, "UPDATE_PHONE"), oldChecked = verified(str(user, "phone"), "UPDATE_PHONE");
      if (!newChecked || !oldChecked) throw new Fail(FAIL, "请先完成原手机号和新手机号验证");
    }
    if (!headImg.isEmpty()) user.addProperty("driverImg", headImg);
    if (!phone.isEmpty()) {
      user.addProperty("phone", phone);
      signOut(user); // the app signs in again with the new number
    }
    return null;
  }

  private JsonElement systemConfig(JsonObject in) throws Fail {
    return kv("paramJson", need(obj(obj(data, "systemConfig"), str(in, "paramKey")), "配置项不存在").deepCopy());
  }

  private JsonElement checkVersion(JsonObject in, HttpExchange ex) {
    JsonObject version = obj(data, "version");
    String have = str(in, "versionName");
    if (have.isEmpty()) have = str(in, "version");
    JsonObject r = version.deepCopy();
    r.addProperty("isUpdate", !have.isEmpty() && newer(str(version, "versionName"), have) ? 1 : 0);
    byte[] pkg = updatePackage();
    r.addProperty("downloadUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/download/" + str(version, "fileName"));
    r.addProperty("fileSize", pkg.length);
    r.addProperty("md5", md5(pkg));
    return r;
  }

  // ------------------------------------------------------------------ messages and bulletins

  private boolean mine(JsonObject message, JsonObject user) {
    String to = str(message, "to");
    return to.equals("*") || to.equals(str(user, "driverId")) || to.equals("carrierType:" + num(user, "carrierType", 0));
  }

  private boolean isRead(JsonObject user, String id) {
    return user.has("readIds") && user.getAsJsonArray("readIds").contains(new JsonPrimitive(id));
  }

  private void markRead(JsonObject user, String id) {
    if (!isRead(user, id)) {
      if (!user.has("readIds")) user.add("readIds", new JsonArray());
      user.getAsJsonArray("readIds").add(id);
    }
  }

  private int unread(JsonObject user) {
    int n = 0;
    for (JsonObject m : each(data.getAsJsonArray("messages"))) {
      if (mine(m, user) && !isRead(user, str(m, "messageId"))) n++;
    }
    return n;
  }

  private JsonElement messageList(JsonObject in, JsonObject user) {
    JsonArray rows = new JsonArray();
    List<JsonObject> all = each(data.getAsJsonArray("messages"));
    all.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
    for (JsonObject m : all) {
      if (mine(m, user)) {
        JsonObject row = m.deepCopy();
        row.remove("to");
        row.addProperty("isRead", isRead(user, str(m, "messageId")) ? 1 : 0);
        rows.add(row);
      }
    }
    return page(rows, in);
  }

  /** messageId marks one message or bulletin; an empty id marks all of one type, or all with type -1. */
  private JsonElement readMessage(JsonObject in, JsonObject user) throws Fail {
    String id = str(in, "messageId");
    int type = num(in, "type", -1);
    boolean found = false;
    for (String list : new String[]{"messages", "bulletins"}) {
      for (JsonObject m : each(data.getAsJsonArray(list))) {
        boolean hit = id.isEmpty() ? (type == -1 || num(m, "type", 0) == type) : id.equals(str(m, "messageId"));
        if (hit && mine(m, user)) {
          markRead(user, str(m, "messageId"));
          found = true;
        }
      }
    }
    if (!id.isEmpty() && !found) throw new Fail(FAIL, "消息不存在");
    return null;
  }

  private JsonElement latestBulletin(JsonObject user) {
    JsonObject latest = null;
    for (JsonObject b : each(data.getAsJsonArray("bulletins"))) {
      if (mine(b, user) && !isRead(user, str(b, "messageId")) && (latest == null || str(b, "time").compareTo(str(latest, "time")) > 0)) {
        latest = b;
      }
    }
    return latest == null ? new JsonObject()
        : pick(latest, "messageId", "messageTitle", "messageDesc", "attachmentPath", "isForce", "forceTime");
  }

  // ------------------------------------------------------------------ waybills, cars and their states

  private List<JsonObject> waybills(JsonObject user) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonObject w : each(data.getAsJsonArray("waybills"))) {
      if (str(w, "userId").equals(str(user, "driverId"))) r.add(w);
    }
    return r;
  }

  private int count(JsonObject user, int taskStatus) {
    int n = 0;
    for (JsonObject w : waybills(user)) {
      if (num(w, "taskStatus", 0) == taskStatus) n++;
    }
    return n;
  }

  /** The user's waybill named by waybillId (or orderId). */
  private JsonObject waybill(JsonObject in, JsonObject user) throws Fail {
    String id = in.has("waybillId") ? str(in, "waybillId") : str(in, "orderId");
    for (JsonObject w : waybills(user)) {
      if (str(w, "waybillId").equals(id)) return w;
    }
    throw new Fail(FAIL, "运单不存在");
  }

  /** Each car of a waybill as {line, leg, car}. */
  private static List<JsonObject[]> cars(JsonObject w) {
    List<JsonObject[]> r = new ArrayList<>();
    for (JsonObject line : each(w.getAsJsonArray("lineList"))) {
      for (JsonObject leg : each(line.getAsJsonArray("lineCarList"))) {
        for (JsonObject car : each(leg.getAsJsonArray("carList"))) r.add(new JsonObject[]{line, leg, car});
      }
    }
    return r;
  }

  /** The car named by srcCarId (or waybillCarId) in the waybill named by the request. */
  private JsonObject[] car(JsonObject in, JsonObject user) throws Fail {
    JsonObject w = waybill(in, user);
    String src = str(in, "srcCarId"), wc = str(in, "waybillCarId");
    for (JsonObject[] c : cars(w)) {
      if ((!src.isEmpty() && src.equals(str(c[2], "srcCarId"))) || (src.isEmpty() && wc.equals(str(c[2], "waybillCarId")))) {
        return new JsonObject[]{c[0], c[1], c[2], w};
      }
    }
    throw new Fail(FAIL, "车辆不存在");
  }

  private static int taskStatus(JsonObject w) {
    return num(w, "taskStatus", 0);
  }

  /** When every car is handed over the waybill is finished; returns isEnd. */
  private static int finishIfDone(JsonObject w) {
    for (JsonObject[] c : cars(w)) {
      if (num(c[2], "status", 0) != 4) return 0;
    }
    w.addProperty("taskStatus", 3);
    w.addProperty("finishTime", now());
    return 1;
  }

  private JsonElement waybillList(JsonObject in, JsonObject user) {
    JsonArray rows = new JsonArray();
    for (JsonObject w : waybills(user)) {
      if (taskStatus(w) != num(in, "type", 1)) continue;
      JsonObject row = pick(w, "waybillId", "waybillNo", "dispatchTime", "dispatchUser", "dispatchPhone", "shipTime", "arriveTime", "deliverTime");
      List<JsonObject[]> cars = cars(w);
      row.addProperty("status", taskStatus(w));
      row.addProperty("taskStatus", taskStatus(w));
      row.addProperty("carTotal", cars.size());
      if (!cars.isEmpty()) {
        JsonObject first = cars.get(0)[1], last = cars.get(cars.size() - 1)[1];
        for (String k : new String[]{"ProName", "ProvId", "CityId", "CityName", "Time"}) {
          row.addProperty("start" + k, str(first, "start" + k));
          row.addProperty("end" + k, str(last, "end" + k));
        }
      }
      int book = 0;
      for (JsonObject[] c : cars) {
        int b = num(c[2], "deliveryBookStatus", 0);
        book = b == 3 || book == 3 ? 3 : Math.max(book, b);
      }
      row.addProperty("deliveryBookStatus", book);
      rows.add(row);
    }
    return page(rows, in);
  }

  private JsonElement waybillInfo(JsonObject w) {
    JsonObject r = w.deepCopy();
    r.remove("userId");
    r.remove("track");
    r.addProperty("status", taskStatus(w));
    int total = 0;
    for (JsonObject line : each(r.getAsJsonArray("lineList"))) {
      int carry = 0, delivered = 0;
      for (JsonObject leg : each(line.getAsJsonArray("lineCarList"))) {
        for (JsonObject car : each(leg.getAsJsonArray("carList"))) {
          car.remove("deliveryCode");
          carry++;
          delivered += num(car, "status", 0) == 4 ? 1 : 0;
        }
      }
      line.addProperty("carryNum", carry);
      line.addProperty("deliverNum", delivered);
      total += carry;
    }
    r.addProperty("carTotal", total);
    return r;
  }

  private JsonElement confirmWaybill(JsonObject in, JsonObject user) throws Fail {
    JsonObject w = waybill(in, user);
    if (taskStatus(w) != 1) throw new Fail(FAIL, "运单状态已变更，请刷新");
    w.addProperty("taskStatus", 2);
    w.addProperty("confirmTime", now());
    return one("progressingTotal", count(user, 2));
  }

  /** type 1: every car that is loaded and checked departs. */
  private JsonElement departWaybill(JsonObject in, JsonObject user) throws Fail {
    JsonObject w = waybill(in, user);
    if (num(in, "type", 0) != 1 || taskStatus(w) != 2) throw new Fail(FAIL, "运单当前不能执行此操作");
    int n = 0;
    for (JsonObject[] c : cars(w)) {
      if (num(c[2], "status", 0) == 1 && num(c[2], "checkStatus", 0) == 1) {
        c[2].addProperty("status", 2);
        c[2].addProperty("shipTime", now());
        n++;
      }
    }
    if (n == 0) throw new Fail(FAIL, "没有可发车的车辆");
    w.addProperty("shipTime", now());
    return null;
  }

  /** type = the car's present status: 1 depart -> 2, 2 arrive -> 3, 3 hand over (delivery slip uploaded) -> 4. */
  private JsonElement carStep(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    JsonObject car = c[2];
    int type = num(in, "type", 0), status = num(car, "status", 0);
    if (num(car, "checkStatus", 0) != 1) throw new Fail(FAIL, "车辆未验车");
    if (type < 1 || type > 3 || type != status || taskStatus(c[3]) != 2) throw new Fail(FAIL, "车辆状态已变更，请刷新");
    if (type == 3 && str(car, "deliverImg").isEmpty()) throw new Fail(FAIL, "请先上传交车单");
    car.addProperty("status", status + 1);
    car.addProperty(new String[]{"", "shipTime", "arriveTime", "deliverTime"}[type], now());
    return one("isEnd", type == 3 ? finishIfDone(c[3]) : 0);
  }

  private JsonElement carDetail(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    JsonObject r = scalars(c[3]);
    r.remove("userId");
    r.remove("taskStatus");
    r.remove("status");
    merge(r, scalars(c[1]));
    merge(r, scalars(c[2]));
    r.remove("deliveryCode");
    r.addProperty("waybillEndAddress", str(c[1], "endAddress"));
    r.addProperty("isEnd", num(c[0], "type", 0) == 3 ? 1 : 0);
    return r;
  }

  private JsonElement carValidate(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    JsonObject car = c[2];
    if (num(car, "checkStatus", 0) != 0) throw new Fail(FAIL, "车辆已验车");
    JsonObject check = pick(in, "carStatus", "validateImgs", "voicePath", "voiceName", "voiceLength", "descType", "descText");
    check.addProperty("time", now());
    car.add("validate", check);
    car.addProperty("checkStatus", 1);
    car.addProperty("status", 1);
    if (num(in, "carStatus", 0) != 0) { // a problem found at the check is reported as feedback
      JsonObject report = in.deepCopy();
      report.addProperty("type", num(in, "carStatus", 0));
      report.add("picPath", in.get("validateImgs"));
      newFeedback(report, c, user);
    }
    return null;
  }

  private JsonElement deliverImg(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    JsonObject r = pick(c[2], "deliverImg", "deliverCardImg", "rejectReason", "uploadTime", "waybillCarId", "srcCarId", "deliveryBookStatus");
    merge(r, pick(c[3], "waybillId", "waybillNo"));
    return r;
  }

  private JsonElement updateDeliverImg(JsonObject in, JsonObject user) throws Fail {
    JsonObject car = car(in, user)[2];
    if (num(car, "status", 0) != 4 || num(car, "deliveryBookStatus", 0) == 2) throw new Fail(FAIL, "交车单当前不能修改");
    car.addProperty("deliverImg", need(str(in, "deliverImg"), "请上传交车单"));
    car.addProperty("deliveryBookStatus", 1);
    car.addProperty("rejectReason", "");
    car.addProperty("uploadTime", now());
    return null;
  }

  /** The delivery slip (and receiver's card) of an arrived car: the car is handed over, the slip awaits review. */
  private JsonElement carDeliverImg(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    JsonObject car = c[2];
    if (num(car, "status", 0) != 3) throw new Fail(FAIL, "车辆未到达，不能交车");
    car.addProperty("deliverImg", need(str(in, "deliverImg"), "请上传交车单"));
    car.addProperty("deliverCardImg", str(in, "deliverCardImg"));
    car.addProperty("endAddress", str(in, "endAddress"));
    car.addProperty("deliveryBookStatus", 1);
    car.addProperty("uploadTime", now());
    car.addProperty("deliverTime", now());
    car.addProperty("status", 4);
    return one("isEnd", finishIfDone(c[3]));
  }

  private JsonElement checkSubmitLoc(JsonObject user) {
    boolean enable = count(user, 2) > 0;
    return kv("enable", enable, "errMsg", enable ? "" : "暂无在途运单");
  }

  private JsonElement putLocation(JsonObject in, JsonObject user) throws Fail {
    JsonObject w = waybill(in, user);
    if (taskStatus(w) != 2) throw new Fail(FAIL, "运单不在运输中");
    if (str(in, "lat").isEmpty() || str(in, "lng").isEmpty()) throw new Fail(FAIL, "位置信息不完整");
    JsonObject point = pick(in, "lat", "lng", "address", "mph", "direction", "condition");
    point.addProperty("time", now());
    if (!w.has("track")) w.add("track", new JsonArray());
    w.getAsJsonArray("track").add(point);
    return null;
  }

  private JsonElement automaticPutLocation(JsonObject in, JsonObject user) {
    JsonObject point = in.deepCopy();
    point.addProperty("time", now());
    user.add("lastLocation", point);
    return null;
  }

  private JsonElement deliverReminder(JsonObject in, JsonObject user) throws Fail {
    JsonObject car = car(in, user)[2];
    return kv("hasDeliverImg", str(car, "deliverImg").isEmpty() ? 0 : 1, "enableDelivery", num(car, "isDeliverCar", 0),
        "status", num(car, "status", 0));
  }

  /** Tells the company the arrived cars can be picked up. */
  private JsonElement enableDeliveryCar(JsonObject in, JsonObject user) throws Fail {
    JsonObject w = waybill(in, user);
    int arrived = 0, slips = 0;
    for (JsonObject[] c : cars(w)) {
      if (num(c[2], "status", 0) == 3) {
        c[2].addProperty("isNotifyDelivery", 1);
        arrived++;
        slips += str(c[2], "deliverImg").isEmpty() ? 0 : 1;
      }
    }
    if (arrived == 0) throw new Fail(FAIL, "暂无已到达的车辆");
    w.addProperty("notifyTime", now());
    return kv("hasDeliverImg", slips == arrived ? 1 : 0, "enableDelivery", 1, "status", taskStatus(w));
  }

  // ------------------------------------------------------------------ scan to deliver (AES body and reply)

  private void scanCodeDelivery(HttpExchange ex, byte[] raw) throws Exception {
    JsonObject out = new JsonObject();
    int status = 200;
    JsonObject request;
    try {
      request = JsonParser.parseString(aes("decode", new String(raw, StandardCharsets.UTF_8).trim())).getAsJsonObject();
    } catch (Exception e) {
      out.addProperty("code", FAIL);
      out.addProperty("message", "请求无法解密");
      send(ex, 400, "text/plain", bytes(aes("encode", out.toString())));
      return;
    }
    JsonObject body = new JsonObject();
    try {
      JsonObject user = sessionUser(str(obj(request, "common"), "token"));
      body.add("response", scanDeliver(obj(request, "body"), user));
      body.addProperty("code", OK);
      body.addProperty("msg", "交车成功");
      out.add("body", body);
    } catch (Fail f) {
      if (f.code == BAD_TOKEN) { // read by the caller's onError as an ApiException {code, message}
        status = 401;
        out.addProperty("code", f.code);
        out.addProperty("message", f.getMessage());
      } else {
        body.addProperty("code", f.code);
        body.addProperty("msg", f.getMessage());
        body.add("response", f.response);
        out.add("body", body);
      }
    }
    send(ex, status, "text/plain;charset=utf-8", bytes(aes("encode", out.toString())));
  }

  private JsonElement scanDeliver(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] chosen;
    try {
      chosen = car(in, user);
    } catch (Fail f) {
      throw new Fail(SCAN_REFUSED, f.getMessage());
    }
    String qr = str(in, "qrCode");
    JsonObject[] scanned = null;
    for (JsonObject w : waybills(user)) {
      for (JsonObject[] c : cars(w)) {
        if (!qr.isEmpty() && qr.equals(str(c[2], "deliveryCode"))) scanned = new JsonObject[]{c[0], c[1], c[2], w};
      }
    }
    if (scanned == null) throw new Fail(SCAN_UNKNOWN, "无法识别的二维码，请重新扫描");
    if (scanned[2] != chosen[2]) throw new Fail(SCAN_OTHER_CAR, "扫描的车辆与所选车辆不一致", scanInfo(scanned));
    JsonObject car = chosen[2];
    int status = num(car, "status", 0);
    if (status == 4) throw new Fail(SCAN_REFUSED, "该车辆已交车");
    if (status < 2) throw new Fail(SCAN_REFUSED, "车辆尚未发运，不能交车");
    car.addProperty("status", 4);
    car.addProperty("deliverTime", now());
    car.add("deliverLocation", pick(in, "lat", "lng", "address", "areaName", "cityName", "provName"));
    finishIfDone(chosen[3]);
    return scanInfo(chosen);
  }

  private static JsonObject scanInfo(JsonObject[] c) {
    JsonObject r = pick(c[2], "brandName", "seriesName", "modelName");
    r.addProperty("carId", str(c[2], "srcCarId"));
    merge(r, pick(c[3], "dispatchUser", "dispatchPhone"));
    return r;
  }

  /** The app's own AESUtil (component.commonutils) does the cipher, so both ends agree; the key is the one the app passes. */
  private static String aes(String method, String text) throws ReflectiveOperationException {
    Class<?> util = Class.forName("com.quabetor.ycgj.component.commonutils.AESUtil");
    Method m = util.getMethod(method, String.class, String.class);
    Object target = Modifier.isStatic(m.getModifiers()) ? null : util.getDeclaredConstructor().newInstance();
    return (String) m.invoke(target, text, System.getProperty("ycgj.server.aesKey", "AES_KEY_PLACEHOLDER"));
  }

  // ------------------------------------------------------------------ feedback

  private JsonObject newFeedback(JsonObject in, JsonObject[] c, JsonObject user) {
    JsonObject f = pick(in, "type", "descType", "descText", "voicePath", "voiceName", "voiceLength", "picPath");
    f.addProperty("feedbackId", "F" + (++seq));
    f.addProperty("userId", str(user, "driverId"));
    merge(f, pick(c[3], "waybillId", "waybillNo"));
    merge(f, pick(c[2], "waybillCarId", "srcCarId"));
    f.addProperty("status", 1);
    f.addProperty("subTime", now());
    f.add("follows", new JsonArray());
    data.getAsJsonArray("feedback").add(f);
    return f;
  }

  private List<JsonObject> feedbacks(JsonObject user) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonObject f : each(data.getAsJsonArray("feedback"))) {
      if (str(f, "userId").equals(str(user, "driverId"))) r.add(f);
    }
    return r;
  }

  private JsonObject feedback(String id, JsonObject user) throws Fail {
    for (JsonObject f : feedbacks(user)) {
      if (str(f, "feedbackId").equals(id)) return f;
    }
    throw new Fail(FAIL, "反馈不存在");
  }

  /** The feedback's own fields with its car's, as the list and detail beans read them. */
  private JsonObject withCar(JsonObject f, JsonObject user) {
    JsonObject r = scalars(f);
    r.remove("userId");
    for (JsonObject w : waybills(user)) {
      for (JsonObject[] c : cars(w)) {
        if (str(w, "waybillId").equals(str(f, "waybillId")) && str(c[2], "srcCarId").equals(str(f, "srcCarId"))) {
          JsonObject car = scalars(c[2]);
          car.remove("status");
          car.remove("deliveryCode");
          merge(car, r);
          r = car;
        }
      }
    }
    r.addProperty("carId", str(f, "srcCarId"));
    r.addProperty("carPkId", str(f, "srcCarId"));
    if (f.has("picPath")) r.add("picPath", f.get("picPath"));
    return r;
  }

  private boolean unreadFollow(JsonObject follow, JsonObject user) {
    return !str(follow, "followUserId").equals(str(user, "driverId")) && !follow.has("read");
  }

  private int notReadCount(JsonObject user) {
    int n = 0;
    for (JsonObject f : feedbacks(user)) {
      for (JsonObject follow : each(f.getAsJsonArray("follows"))) n += unreadFollow(follow, user) ? 1 : 0;
    }
    return n;
  }

  /** Cars of the user's waybills in transit, the ones a problem can be reported on. */
  private JsonElement feedbackCarList(JsonObject in, JsonObject user) {
    JsonArray rows = new JsonArray();
    for (JsonObject w : waybills(user)) {
      if (taskStatus(w) == 2) {
        for (JsonObject[] c : cars(w)) {
          JsonObject row = scalars(c[2]);
          row.remove("deliveryCode");
          merge(row, pick(w, "waybillId", "waybillNo"));
          rows.add(row);
        }
      }
    }
    return page(rows, in);
  }

  private JsonElement saveProblemCar(JsonObject in, JsonObject user) throws Fail {
    JsonObject[] c = car(in, user);
    if (num(in, "type", 0) == 0 || (str(in, "descText").isEmpty() && str(in, "voicePath").isEmpty())) {
      throw new Fail(FAIL, "请填写问题类型和描述");
    }
    newFeedback(in, c, user);
    return null;
  }

  private JsonElement problemCarList(JsonObject in, JsonObject user) {
    JsonArray rows = new JsonArray();
    List<JsonObject> all = feedbacks(user);
    all.sort((a, b) -> str(b, "subTime").compareTo(str(a, "subTime")));
    for (JsonObject f : all) {
      JsonObject row = withCar(f, user);
      int unread = 0;
      for (JsonObject follow : each(f.getAsJsonArray("follows"))) unread += unreadFollow(follow, user) ? 1 : 0;
      row.addProperty("feedbackNum", unread);
      rows.add(row);
    }
    return page(rows, in);
  }

  private JsonElement problemProgressList(JsonObject in, JsonObject user) throws Fail {
    JsonObject f = feedback(str(in, "problemId"), user);
    JsonObject info = withCar(f, user);
    info.addProperty("uploaderName", str(user, "driverName"));
    info.addProperty("uploaderHeadImg", str(user, "driverImg"));
    info.addProperty("uploaderType", 1);
    info.addProperty("uploaderTime", str(f, "subTime"));
    info.addProperty("isFollow", num(f, "status", 1) == 3 ? 1 : 0);
    JsonArray list = new JsonArray();
    for (JsonObject follow : each(f.getAsJsonArray("follows"))) {
      JsonObject row = follow.deepCopy();
      row.addProperty("isSelfFollow", str(follow, "followUserId").equals(str(user, "driverId")) ? 1 : 0);
      list.add(row);
      follow.addProperty("read", true);
    }
    return kv("feedbackInfo", info, "followList", list);
  }

  /** handleType 1 report to the manager, 2 urge, 3 follow up, 4 done (closes the feedback). */
  private JsonElement saveProcess(JsonObject in, JsonObject user) throws Fail {
    JsonObject f = feedback(str(in, "feedbackId"), user);
    if (num(f, "status", 1) == 3) throw new Fail(FAIL, "该反馈已处理完成");
    if (str(in, "descText").isEmpty() && str(in, "voicePath").isEmpty()) throw new Fail(FAIL, "请填写跟进描述");
    JsonObject follow = pick(in, "descType", "descText", "voicePath", "voiceName", "voiceLength", "picPath", "receiveType");
    follow.addProperty("followId", "FL" + (++seq));
    follow.addProperty("handleType", num(in, "type", 3));
    follow.addProperty("followUserId", str(user, "driverId"));
    follow.addProperty("followUsername", str(user, "driverName"));
    follow.addProperty("followHeadImg", str(user, "driverImg"));
    follow.addProperty("followTime", now());
    f.getAsJsonArray("follows").add(follow);
    f.addProperty("status", num(in, "type", 3) == 4 ? 3 : 2);
    return null;
  }

  /** type 1: the feedback itself (detailId = feedbackId); else one follow-up (detailId = followId). */
  private JsonElement feedbackDetail(JsonObject in, JsonObject user) throws Fail {
    String id = str(in, "detailId");
    if (num(in, "type", 0) == 1) {
      JsonObject f = feedback(id, user);
      JsonObject r = withCar(f, user);
      r.addProperty("detailId", id);
      r.addProperty("probDesc", str(f, "descText"));
      r.addProperty("operName", str(user, "driverName"));
      r.addProperty("operPhone", str(user, "phone"));
      r.addProperty("operTime", str(f, "subTime"));
      r.addProperty("source", 1);
      return r;
    }
    for (JsonObject f : feedbacks(user)) {
      for (JsonObject follow : each(f.getAsJsonArray("follows"))) {
        if (str(follow, "followId").equals(id)) {
          JsonObject r = withCar(f, user);
          r.addProperty("detailId", id);
          r.addProperty("operName", str(follow, "followUsername"));
          r.addProperty("operTime", str(follow, "followTime"));
          JsonObject info = pick(follow, "picPath", "voicePath", "voiceLength", "voiceName", "descType", "handleType");
          info.addProperty("procDesc", str(follow, "descText"));
          r.add("followInfo", info);
          return r;
        }
      }
    }
    throw new Fail(FAIL, "跟进记录不存在");
  }

  // ------------------------------------------------------------------ uploads

  /** uploadImage / uploadMedia / recognizeImage: the file is stored and its path (under /imgLink/) returned. */
  private JsonElement store(String name, JsonObject in, Map<String, String> query, JsonObject user) throws Fail {
    if (!in.has("_file")) throw new Fail(FAIL, "未收到文件");
    String kind = query.getOrDefault("imageType", query.getOrDefault("voiceType", name.equals("uploadMedia") ? "voice" : "image"));
    kind = kind.replaceAll("[^A-Za-z0-9_]", "");
    String fileName = str(in, "_fileName");
    int dot = fileName.lastIndexOf('.');
    String ext = dot >= 0 ? fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : (name.equals("uploadMedia") ? ".amr" : ".jpg");
    String id = UUID.randomUUID().toString().replace("-", "");
    String rel = kind + "/" + id + ext;
    try {
      Path target = files.resolve(rel);
      Files.createDirectories(target.getParent());
      Files.write(target, pendingFile);
    } catch (IOException e) {
      throw new Fail(FAIL, "文件保存失败");
    }
    if (name.equals("uploadMedia")) return kv("voiceUrl", rel); // no image fields: the app takes an imageUrl for a photo
    if (kind.equals("headImage")) user.addProperty("driverImg", rel); // the staff screen keeps a new avatar by this upload alone
    JsonObject r = kv("imgName", fileName, "imgPkId", id, "imgUrl", rel, "imgPath", rel, "imageUrl", rel);
    if (name.equals("recognizeImage")) {
      // No OCR here: the recognised fields are what the account on file holds for that kind of document.
      String prefix = kind.startsWith("id_card") ? "id" : kind.contains("driving_license") ? "driving" : "vehicle";
      JsonObject identity = obj(user, "identity");
      if (identity != null) {
        for (Map.Entry<String, JsonElement> e : identity.entrySet()) {
          if (e.getKey().startsWith(prefix)) r.add(e.getKey(), e.getValue());
        }
      }
      r.addProperty("message", r.size() > 5 ? "识别成功" : "未识别到证件信息");
    }
    return r;
  }

  /** Text fields of a multipart/form-data body; the (first) file is kept aside under "_file". */
  private JsonObject multipart(HttpExchange ex, byte[] raw) {
    JsonObject fields = new JsonObject();
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    byte[] file = null;
    int b = type == null ? -1 : type.indexOf("boundary=");
    if (b >= 0) {
      String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
      byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      int pos = indexOf(raw, delim, 0);
      while (pos >= 0) {
        int start = pos + delim.length;
        if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
        int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int next = headEnd < 0 ? -1 : indexOf(raw, delim, headEnd + 4);
        if (next < 0) break;
        String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
        byte[] part = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
        String partName = attr(head, "name"), fileName = attr(head, "filename");
        if (fileName != null && file == null) {
          file = part;
          fields.addProperty("_fileName", fileName);
          fields.addProperty("_field", partName);
        } else if (partName != null && fileName == null) {
          fields.addProperty(partName, new String(part, StandardCharsets.UTF_8));
        }
        pos = next;
      }
    } else if (raw.length > 0) {
      file = raw;
    }
    pendingFile = file;
    if (file != null) fields.addProperty("_file", true);
    return fields;
  }

  private static String attr(String head, String name) {
    Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  private static int indexOf(byte[] data, byte[] what, int from) {
    outer:
    for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
      for (int j = 0; j < what.length; j++) {
        if (data[i + j] != what[j]) continue outer;
      }
      return i;
    }
    return -1;
  }

  /** The update package: a small archive naming the version the server offers. */
  private byte[] updatePackage() {
    JsonObject v = obj(data, "version");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      ZipEntry entry = new ZipEntry("META-INF/MANIFEST.MF");
      entry.setTime(0);
      zip.putNextEntry(entry);
      zip.write(bytes("Manifest-Version: 1.0\nVersion-Name: " + str(v, "versionName") + "\nVersion-Code: " + str(v, "versionCode") + "\n"));
      zip.closeEntry();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  // ------------------------------------------------------------------ helpers

  static final class Fail extends Exception {
    final int code;
    final JsonElement response;

    Fail(int code, String msg) {
      this(code, msg, null);
    }

    Fail(int code, String msg, JsonElement response) {
      super(msg);
      this.code = code;
      this.response = response;
    }
  }

  private JsonObject sessionUser(String token) throws Fail {
    JsonObject user = token == null || token.isEmpty() ? null : userBy("driverId", tokens.get(token));
    if (user == null) throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
    replyToken = token;
    return user;
  }

  private void signOut(JsonObject user) {
    tokens.values().removeIf(id -> id.equals(str(user, "driverId")));
  }

  private JsonObject userBy(String key, String value) {
    for (JsonObject u : each(data.getAsJsonArray("users"))) {
      if (value != null && str(u, key).equals(value)) return u;
    }
    return null;
  }

  private static JsonObject usable(JsonObject user) throws Fail {
    if (user == null) throw new Fail(NOT_OPENED, "账号未开通，请联系公司管理员");
    if (num(user, "status", 1) != 1) throw new Fail(DISABLED, "账号已停用，请联系公司管理员");
    return user;
  }

  private static String phoneOf(JsonObject in) throws Fail {
    String phone = str(in, "phone");
    if (!phone.matches("1\\d{10}")) throw new Fail(FAIL, "请输入正确的手机号");
    return phone;
  }

  private static String password(JsonObject in) throws Fail {
    String password = str(in, "password");
    if (password.length() < 6 || password.length() > 20) throw new Fail(FAIL, "密码长度为6-20位");
    return password;
  }

  private JsonArray sentTo(String phone) {
    JsonArray r = new JsonArray();
    for (JsonObject sms : each(outbox)) {
      if (phone == null || phone.equals(str(sms, "phone"))) r.add(sms.deepCopy());
    }
    return r;
  }

  private static boolean newer(String offered, String have) {
    String[] a = offered.split("\\D+"), b = have.split("\\D+");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
      int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
      if (x != y) return x > y;
    }
    return false;
  }

  private static JsonObject page(JsonArray rows, JsonObject in) {
    int page = Math.max(1, num(in, "page", 1)), size = Math.max(1, num(in, "pageSize", 10));
    JsonArray slice = new JsonArray();
    for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) slice.add(rows.get(i));
    return kv("page", page, "pageSize", size, "total", rows.size(), "rows", slice);
  }

  private static JsonObject parse(byte[] raw) throws Fail {
    try {
      return JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (RuntimeException e) {
      throw new Fail(FAIL, "请求格式不正确");
    }
  }

  /** A member as an object; a body sent as a JSON string (SetHeader(String, ..)) is read too. */
  private static JsonObject obj(JsonObject o, String key) {
    JsonElement e = o == null || key == null ? null : o.get(key);
    if (e != null && e.isJsonPrimitive()) {
      try {
        e = JsonParser.parseString(e.getAsString());
      } catch (RuntimeException ignored) {
        return null;
      }
    }
    return e != null && e.isJsonObject() ? e.getAsJsonObject() : (key != null && key.equals("body") ? new JsonObject() : null);
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  private static int num(JsonObject o, String key, int def) {
    try {
      return Integer.parseInt(str(o, key).trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  private static <T> T need(T value, String msg) throws Fail {
    if (value == null || (value instanceof String && ((String) value).isEmpty())) throw new Fail(FAIL, msg);
    return value;
  }

  private static JsonObject one(String key, int value) {
    return kv(key, value);
  }

  /** An object from key, value, key, value, ... */
  private static JsonObject kv(Object... pairs) {
    JsonObject r = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) {
      Object v = pairs[i + 1];
      r.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
          : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
    }
    return r;
  }

  private static JsonObject pick(JsonObject o, String... keys) {
    JsonObject r = new JsonObject();
    for (String k : keys) {
      if (o.has(k)) r.add(k, o.get(k).deepCopy());
    }
    return r;
  }

  private static JsonObject scalars(JsonObject o) {
    JsonObject r = new JsonObject();
    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
      if (e.getValue().isJsonPrimitive()) r.add(e.getKey(), e.getValue());
    }
    return r;
  }

  private static void merge(JsonObject into, JsonObject from) {
    for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
  }

  private static List<JsonObject> each(JsonArray a) {
    List<JsonObject> r = new ArrayList<>();
    if (a != null) {
      for (JsonElement e : a) r.add(e.getAsJsonObject());
    }
    return r;
  }

  private static String now() {
    return LocalDateTime.now().format(TIME);
  }

  private static String md5(byte[] data) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (Exception e) {
      return "";
    }
  }

  private static byte[] bytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  private static Map<String, String> query(HttpExchange ex) {
    Map<String, String> r = new HashMap<>();
    String q = ex.getRequestURI().getRawQuery();
    if (q != null) {
      for (String pair : q.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          r.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return r;
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) ex.getResponseBody().write(body);
  }
}
