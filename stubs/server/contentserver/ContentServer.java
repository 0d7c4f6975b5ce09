/*
 * Stand-in for the app's content server: the remote host behind app.util.Constants.BASE_URL that
 * serves the template catalogue (TEMPLATE_LIST_URL, TEMPLATE_DETAILS_URL) and the files the app
 * downloads or shows from it (Encript_Data/*, Music/*.mp3, Render/Gif/*, Backgrounds_Preview/*).
 * It is a JDK HttpServer on 127.0.0.1 with a free port, compiled with the tests only, and answers
 * from the test data the project ships under src/test/resources/contentserver/:
 *
 *   templates/<TEMPLATE_ID>.json  one template: CATEGORY, RATIO, MUSIC, THUMB_NAME_1, VIDEO_NAME and
 *                                 PAGE_INFO (pages with STICKER_IMAGE_INFO, STICKER_TEXT_INFO and
 *                                 GROUP_STICKER_INFO). Keys are the app's DB column names; a key a
 *                                 fixture leaves out gets the default of COLUMNS below.
 *   Encript_Data/, Music/, Render/Gif/, Backgrounds_Preview/   files served as they are.
 *
 * Routes (what app.controller.TemplateListFragment sends and reads):
 *   POST template_list     {"categoryName":"<name>"} -> {"Data":[{TEMPLATE_ID:int, RATIO, PAGE_SIZE,
 *                          THUMB_NAME_1, VIDEO_NAME}...]}, the templates of that category by id.
 *   POST template_details  {"id":"<id>"} -> {"Data":{RATIO, PAGE_SIZE, MUSIC, THUMB_NAME_1,
 *                          VIDEO_NAME, PAGE_INFO:[...]}}; every value a string, GROUP_ID "-1" at top
 *                          level, FLIP "1"/"0" for images and "true"/"false" for texts, the JSON
 *                          values GIF_DETAILS, USER_IMAGE_DETAILS and BG_GRADIENT as strings.
 *                          An unknown id gets 404.
 *   GET  Encript_Data/<file>, Music/<file>, Render/Gif/<file>, Backgrounds_Preview/<file>: the file,
 *                          or 404 for a name the test data does not have. This covers the music
 *                          picker's track lists (Music/<category>.json, fixture files beside the
 *                          tracks) and the background gallery (Backgrounds_Preview/pre_<name>.jpg,
 *                          Encript_Data/<name>.jpg).
 *
 * start() runs one server per JVM and sets the system property "invitation.base.url", which
 * Constants reads when it is first loaded; call it before anything touches Constants. Robolectric
 * loads test classes once per sandbox, so the running server and the failure switch are kept in
 * system properties, which every class loader sees.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

    public static final String BASE_URL_PROPERTY = "invitation.base.url";
    private static final String RUNNING_PROPERTY = "contentserver.base.url";
    private static final String FAILURE_PROPERTY = "contentserver.failure.status";

    /** The folders served as files, relative to the test data root. */
    private static final String[] FILE_FOLDERS = {"Encript_Data/", "Music/", "Render/Gif/", "Backgrounds_Preview/"};

    /**
     * Keys of each kind of row in the order of the DB columns, with the value sent when a fixture
     * leaves the key out. A null default means the fixture must give the key.
     */
    private static final String[][] PAGE_COLUMNS = {
            {"THUMB_NAME", ""}, {"PAGE_ANIMATION", "NONE"}, {"WIDTH", null}, {"HEIGHT", null},
            {"BG_TYPE", null}, {"BG_PATH", ""}, {"BG_COLOR", "FFFFFF"}, {"BG_GRADIENT", ""},
            {"USER_IMAGE_PATH", ""}, {"BLUR_VALUE", "0"}, {"OVERLAY_NAME", ""}, {"OVERLAY_VALUE", "0"},
            {"FIELD_1", ""}, {"FIELD_2", ""}, {"FIELD_3", ""}, {"FIELD_4", ""}, {"FIELD_5", ""}};
    private static final String[][] IMAGE_COLUMNS = {
            {"GROUP_ID", null}, {"ANIMATION_NAME", "NONE"}, {"ANIMATION_DELAY_TIME", "1.0"},
            {"STICKER_TYPE", "STICKER"}, {"STICKER_PATH", null}, {"X", null}, {"Y", null},
            {"WIDTH", null}, {"HEIGHT", null}, {"STICKER_COLOR", "0"}, {"STICKER_HUE", "0"},
            {"STICKER_OPACITY", "255"}, {"FLIP", "false"}, {"SCALE", "1.0"}, {"ROTATION", "0.0"},
            {"GIF_DETAILS", ""}, {"USER_IMAGE_DETAILS", ""}, {"ORDER1", null},
            {"FIELD_1", ""}, {"FIELD_2", ""}, {"FIELD_3", ""}, {"FIELD_4", ""}, {"FIELD_5", ""}};
    private static final String[][] TEXT_COLUMNS = {
            {"GROUP_ID", null}, {"ANIMATION_NAME", "NONE"}, {"ANIMATION_DELAY_TIME", "1.0"},
            {"STICKER_TYPE", "TEXT"}, {"TEXT", null}, {"X", null}, {"Y", null}, {"WIDTH", null},
            {"HEIGHT", null}, {"FONT_NAME", ""}, {"TEXT_COLOR", "-16777216"}, {"TEXT_TEXTURE", ""},
            {"TEXT_OPACITY", "255"}, {"SHADOW_COLOR", "0"}, {"SHADOW_VALUE", "0"},
            {"TEXT_BG_COLOR", "0"}, {"TEXT_BG_TEXTURE", ""}, {"TEXT_BG_OPACITY", "0"},
            {"TEXT_GRAVITY", "C"}, {"TEXT_STYLE", "0"}, {"FLIP", "false"}, {"SCALE", "1.0"},
            {"ROTATION", "0.0"}, {"ORDER1", null},
            {"FIELD_1", ""}, {"FIELD_2", ""}, {"FIELD_3", ""}, {"FIELD_4", ""}, {"FIELD_5", ""}};
    private static final String[][] GROUP_COLUMNS = {
            {"X", null}, {"Y", null}, {"WIDTH", null}, {"HEIGHT", null},
            {"ANIMATION_NAME", "NONE"}, {"ANIMATION_DELAY_TIME", "1.0"}, {"ORDER1", null},
            {"FIELD_1", ""}, {"FIELD_2", ""}, {"FIELD_3", ""}, {"FIELD_4", ""}, {"FIELD_5", ""}};

    private final File root;
    private final HttpServer server;
    private final String baseUrl;

    private ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The dispatcher thread takes its daemon flag from the thread that starts it; a daemon
        // lets the JVM end when the app session does.
        Thread starter = new Thread(server::start, "content-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts the server once (later calls return the same address) and points the app at it
     * through the system property "invitation.base.url". Returns the base URL, ending in "/".
     */
    public static synchronized String start() {
        String url = System.getProperty(RUNNING_PROPERTY);
        if (url == null) {
            try {
                url = new ContentServer(dataRoot()).baseUrl;
            } catch (IOException e) {
                throw new IllegalStateException("content server did not start", e);
            }
            System.setProperty(RUNNING_PROPERTY, url);
        }
        System.setProperty(BASE_URL_PROPERTY, url);
        return url;
    }

    /**
     * Makes the catalogue routes (list and details) answer with this HTTP status and a plain text
     * body, as a failing server would; 0 answers normally again.
     */
    public static synchronized void setFailureStatus(int status) {
        start();
        System.setProperty(FAILURE_PROPERTY, String.valueOf(status));
    }

    /** The folder the test data is served from. */
    public static File dataRoot() {
        URL url = ContentServer.class.getClassLoader().getResource("contentserver/templates");
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI()).getParentFile();
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return new File("src/test/resources/contentserver");
    }

    private void route(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        if (path.equals("template_list") || path.equals("template_details")) {
            if (!method.equals("POST")) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            int failureStatus = Integer.parseInt(System.getProperty(FAILURE_PROPERTY, "0"));
            if (failureStatus != 0) {
                send(exchange, failureStatus, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("template_list")) {
                sendJson(exchange, 200, templateList(request.getString("categoryName")));
            } else {
                JSONObject details = templateDetails(request.getString("id"));
                if (details == null) {
                    send(exchange, 404, "text/plain", "no such template".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, 200, details);
                }
            }
            return;
        }
        for (String folder : FILE_FOLDERS) {
            if (path.startsWith(folder)) {
                String name = path.substring(folder.length());
                File file = new File(root, folder + name);
                if (method.equals("GET") && !name.isEmpty() && !name.contains("/") && !name.startsWith(".") && file.isFile()) {
                    send(exchange, 200, contentType(name), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The templates of one category, ordered by id, as the list route sends them. */
    private JSONObject templateList(String categoryName) throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (File file : templateFiles()) {
            JSONObject template = readTemplate(file);
            if (template.getString("CATEGORY").equals(categoryName)) {
                JSONObject item = new JSONObject();
                item.put("TEMPLATE_ID", Integer.parseInt(templateId(file)));
                item.put("RATIO", template.getString("RATIO"));
                item.put("PAGE_SIZE", String.valueOf(template.getJSONArray("PAGE_INFO").length()));
                item.put("THUMB_NAME_1", template.getString("THUMB_NAME_1"));
                item.put("VIDEO_NAME", template.getString("VIDEO_NAME"));
                data.put(item);
            }
        }
        return new JSONObject().put("Data", data);
    }

    /** One template with all its pages and rows, or null for an unknown id. */
    private JSONObject templateDetails(String id) throws IOException, JSONException {
        for (File file : templateFiles()) {
            if (templateId(file).equals(id)) {
                JSONObject template = readTemplate(file);
                JSONArray pagesIn = template.getJSONArray("PAGE_INFO");
                JSONArray pages = new JSONArray();
                for (int i = 0; i < pagesIn.length(); i++) {
                    JSONObject pageIn = pagesIn.getJSONObject(i);
                    JSONObject page = row(pageIn, PAGE_COLUMNS, false);
                    page.put("STICKER_IMAGE_INFO", rows(pageIn.optJSONArray("STICKER_IMAGE_INFO"), IMAGE_COLUMNS, true, "-1"));
                    page.put("STICKER_TEXT_INFO", rows(pageIn.optJSONArray("STICKER_TEXT_INFO"), TEXT_COLUMNS, false, "-1"));
                    JSONArray groupsIn = pageIn.optJSONArray("GROUP_STICKER_INFO");
                    JSONArray groups = new JSONArray();
                    for (int g = 0; groupsIn != null && g < groupsIn.length(); g++) {
                        JSONObject groupIn = groupsIn.getJSONObject(g);
                        JSONObject group = row(groupIn, GROUP_COLUMNS, false);
                        // The children name their group by its place on the page; the app links
                        // them to the group row it inserts and does not read this value.
                        String groupNumber = String.valueOf(g + 1);
                        group.put("STICKER_IMAGE_INFO", rows(groupIn.optJSONArray("STICKER_IMAGE_INFO"), IMAGE_COLUMNS, true, groupNumber));
                        group.put("STICKER_TEXT_INFO", rows(groupIn.optJSONArray("STICKER_TEXT_INFO"), TEXT_COLUMNS, false, groupNumber));
                        groups.put(group);
                    }
                    page.put("GROUP_STICKER_INFO", groups);
                    pages.put(page);
                }
                JSONObject data = new JSONObject();
                data.put("RATIO", template.getString("RATIO"));
                data.put("PAGE_SIZE", String.valueOf(pages.length()));
                data.put("MUSIC", template.optString("MUSIC", ""));
                data.put("THUMB_NAME_1", template.getString("THUMB_NAME_1"));
                data.put("VIDEO_NAME", template.getString("VIDEO_NAME"));
                data.put("PAGE_INFO", pages);
                return new JSONObject().put("Data", data);
            }
        }
        return null;
    }

    private static JSONArray rows(JSONArray in, String[][] columns, boolean image, String groupId) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            JSONObject source = new JSONObject(in.getJSONObject(i).toString());
            source.put("GROUP_ID", groupId);
            JSONObject row = row(source, columns, image);
            out.put(row);
        }
        return out;
    }

    /**
     * One row with every key of columns, each value a string. FLIP is "1"/"0" for image stickers
     * and "true"/"false" elsewhere; JSON objects are sent as their text.
     */
    private static JSONObject row(JSONObject source, String[][] columns, boolean image) throws JSONException {
        JSONObject row = new JSONObject();
        for (String[] column : columns) {
            String key = column[0];
            Object value = source.opt(key);
            if (value == null || value == JSONObject.NULL) {
                if (column[1] == null) {
                    throw new JSONException("test data lacks " + key + " in " + source);
                }
                value = column[1];
            }
            String text = String.valueOf(value);
            if (key.equals("FLIP")) {
                boolean flip = text.equals("true") || text.equals("1");
                text = image ? (flip ? "1" : "0") : String.valueOf(flip);
            }
            row.put(key, text);
        }
        return row;
    }

    private File[] templateFiles() {
        File[] files = new File(root, "templates").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return new File[0];
        }
        List<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, files);
        sorted.sort(Comparator.comparingInt(f -> Integer.parseInt(templateId(f))));
        return sorted.toArray(new File[0]);
    }

    private static String templateId(File file) {
        return file.getName().substring(0, file.getName().length() - ".json".length());
    }

    private static JSONObject readTemplate(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
