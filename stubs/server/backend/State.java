// Part of the backend's stand-in (stubs/server/backend): its in-memory state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory state of the backend stand-in, loaded from seed.json. Rows are fastjson
 * JSONObjects (plain maps) keyed like the app's beans; ids and flags are strings. Internal keys:
 * account_id (owner account = person id), car_id / trailer_id / driver_id / escort_id (bill links),
 * driver_id + relation_type on relations, read ("0"/"1") on messages.
 */
public class State {
    /** Persons; an account is a person with a phone and a password (user_id = id). */
    public List<JSONObject> persons;
    /** Account to person links: relation_id, account_id, driver_id, relation_type (0 driver, 1 escort), if_default. */
    public List<JSONObject> relations;
    /** Vehicles (头车) with account_id. */
    public List<JSONObject> cars;
    /** Trailers (挂车) with account_id. */
    public List<JSONObject> trailers;
    /** Bills (OilDriverTask keys) with car_id, trailer_id, driver_id, escort_id, end_type, end_time. */
    public List<JSONObject> bills;
    /** Affiliation records (GuaKao keys). */
    public List<JSONObject> affiliations;
    public List<JSONObject> fleets;
    /** Messages with account_id and read "0"/"1" (sent to the app as readFlag 未读/已读). */
    public List<JSONObject> messages;
    public List<JSONObject> announcements;
    public List<JSONObject> versions;
    public List<JSONObject> carTypes;
    public List<JSONObject> standards;
    public List<JSONObject> safeNotices;
    public List<JSONObject> phones;
    /** Cargo emergency measures: name, emergency_measure. */
    public List<JSONObject> cargos;
    /** Grab-pool tasks (DriverTask keys). */
    public List<JSONObject> grabTasks;
    /** Image URLs the ad service answers. */
    public List<Object> ads;
    public String agreement;
    public String announcementTitle;
    /** Session token (cookie JSESSIONID) to {user_id, car_id}. */
    public final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    /** Phone to {code, expires} of the last SMS code. */
    public final Map<String, JSONObject> smsCodes = new HashMap<String, JSONObject>();
    /** Served files by decoded path: uploads, the APK, the template. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    State(String seed, String server) {
        load(seed, server);
    }

    /** Loads the seed, dropping what was there; ${server} in it stands for this server's origin. */
    void load(String seed, String server) {
        sessions.clear();
        smsCodes.clear();
        files.clear();
        // seeded document photos and the static files get placeholder bytes
        Matcher m = Pattern.compile("\\$\\{server\\}(/upload/files/[^\"]+)").matcher(seed);
        while (m.find()) {
            files.put(m.group(1), BackendServer.placeholder("png"));
        }
        JSONObject s = JSON.parseObject(seed.replace("${server}", server));
        JSONArray st = s.getJSONArray("staticFiles");
        for (int i = 0; i < st.size(); i++) {
            files.put(st.getJSONObject(i).getString("path"), BackendServer.placeholder(st.getJSONObject(i).getString("kind")));
        }
        persons = list(s, "persons");
        relations = list(s, "relations");
        cars = list(s, "cars");
        trailers = list(s, "trailers");
        bills = list(s, "bills");
        affiliations = list(s, "affiliations");
        fleets = list(s, "fleets");
        messages = list(s, "messages");
        announcements = list(s, "announcements");
        versions = list(s, "versions");
        carTypes = list(s, "carTypes");
        standards = list(s, "standards");
        safeNotices = list(s, "safeNotices");
        phones = list(s, "phones");
        cargos = list(s, "cargos");
        grabTasks = list(s, "grabTasks");
        ads = new ArrayList<Object>(s.getJSONArray("ads"));
        agreement = s.getString("agreement");
        announcementTitle = s.getString("announcementTitle");
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** First row whose key equals value (as text), or null. */
    public static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject o : rows) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** Rows whose key equals value. */
    public static List<JSONObject> filter(List<JSONObject> rows, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : rows) {
            if (value != null && value.equals(o.getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** 1 + the largest numeric value of key. */
    static String nextId(List<JSONObject> rows, String key) {
        int max = 0;
        for (JSONObject o : rows) {
            try {
                max = Math.max(max, Integer.parseInt(o.getString(key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Sorts newest first by key (numbers or yyyy-MM-dd HH:mm:ss text), then by id. */
    static List<JSONObject> newestFirst(List<JSONObject> rows, final String key) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = compareValues(b.get(key), a.get(key));
                return c != 0 ? c : compareValues(b.getInteger("id"), a.getInteger("id"));
            }
        });
        return out;
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a == null ? "" : a).compareTo(String.valueOf(b == null ? "" : b));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
