// Stand-in server part: the endpoints of the app's backend (one handler per path the app calls),
// working on the data loaded from stubs/server/data.json. Used by StandInServer.
package hzzserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import hzzserver.StandInServer.Reply;
import hzzserver.StandInServer.Req;
import hzzserver.StandInServer.Upload;

final class Endpoints {

    /**
     * dispatch gives a returned Reply back unchanged, sends a String as an HTML page and sends
     * anything else as its toString with status 200. Application errors built with msg, such as
     * 40003, therefore still reach the app as HTTP 200.
     */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /**
     * auth set means dispatch resolves r.user from the token and answers 401 when no user is
     * found, with one upload exception. auth clear runs the handler with r.user left as it came
     * in.
     */
    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /**
     * Every timestamp written through now() has this shape, so its first ten characters are the
     * day that inPeriod and day compare. Comparing these strings also sorts them in time order.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Group 1 is the number of days back and group 2 the optional time. resolve uses matches(), so
     * only a string made up entirely of this placeholder is replaced, never text that merely
     * contains one.
     */
    private static final Pattern DAYS_AGO = Pattern.compile("@-(\\d+)d(?: (\\d{2}:\\d{2}:\\d{2}))?");
    /**
     * The list order gives each class its rank for waterQualityPage. A lower index is a better
     * class. A value not in the list gives index -1 and makes the section count as not meeting its
     * target.
     */
    private static final List<String> CLASSES = Arrays.asList("Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类");

    /**
     * Lookups use the exact path string. A path missing here falls through to the stored file map
     * in dispatch.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * The loaded data, resolved once by the constructor. Handlers write into this tree itself, so
     * a change such as a new patrol is seen by every later request to this object.
     */
    private final JSONObject d;
    /**
     * Maps a URL path to the bytes served for it. It is seeded from the fileurl of each entry in
     * "files" and extended by upload. noticeJson also reads it for file sizes.
     */
    private final Map<String, byte[]> stored = new HashMap<>();
    /**
     * Maps each issued token to a user id. Entries are only added, so a token keeps working for
     * the life of this object whatever expires_in reports.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * One counter feeds every id that next() makes, whatever the prefix. A patrol, then a problem,
     * then an upload get P0100, Q0101 and SF0102, so ids never repeat across kinds.
     */
    private int seq = 100;

    Endpoints(JSONObject data) throws JSONException {
        d = data;
        // resolve must run before anything reads the data, so that the "@-Nd" placeholders are
        // already real timestamps when files are seeded and when any handler filters or sorts by
        // date.
        resolve(d);
        // content() picks the bytes for each file: a generated PNG, a generated ZIP, or its text
        // as UTF-8.
        for (JSONObject f : list("files")) {
            stored.put(f.getString("fileurl"), content(f));
        }
        // sent by the app without Authorization
        routes.put("/Permission/auth/token", new Route(false, this::token));
        routes.put("/sys/cacheData/getCacheSystemCode", new Route(false, this::systemCode));
        routes.put("/Param/Parameter/getAllParam", new Route(false, r -> ok(d.getJSONObject("param"))));
        routes.put("/zyportal5/other/android-ver.json", new Route(false, this::versionFile));
        routes.put("/zyportal5/river/waterQuality.html", new Route(false, this::waterQualityPage));
        // sent with Authorization
        auth("/system/user/getBasic", r -> ok(person(r.user)));
        auth("/system/user/updateUserPassword", this::updatePassword);
        auth("/baseinfo/fcuserb/hZDetailInfo", this::chiefDetail);
        auth("/sys/sysRedis/getOrganizationListBeanByCode", this::organizations);
        auth("/system/department/queryHzbTree", r -> ok(d.getJSONArray("departments")));
        auth("/social/getServerInfo", this::serverInfo);
        auth("/social/getContactsNoGroup", this::contacts);
        auth("/social/getMyGroupList", this::myGroups);
        auth("/editorFile/fileUpload/fileUpload", this::upload);
        auth("/baseinfo/fcriverinfob/infoSimpleList", this::riverSimpleList);
        auth("/baseinfo/fcriverinfob/infoList", this::riverList);
        auth("/baseinfo/fcRiverpublicsigns/infoListTeturnGridModel", this::billboardList);
        auth("/baseinfo/fcRiverpublicsigns/editInfoMobile", this::editBillboard);
        auth("/intoriveroutinfo/fcIntoriveroutB/selectAllIntoRiverOutInfo", r -> ok(withRiverName(list("outfalls"))));
        auth("/sectionhistory/fcSectionHistory/getAllSectionsInfo", r -> ok(withRiverName(list("sections"))));
        auth("/wjhzz/fcNotice/getAllGGTB", this::homeNotices);
        auth("/wjhzz/fcNotice/getZbtbList", this::noticeList);
        auth("/wjhzz/fcNotice/getAllDetailById", this::noticeDetail);
        auth("/blackwaterhistory/cBlackwaterhistory/selectAllNewInfos", this::blackWaterList);
        auth("/blackandsmellywater/fcBlackandsmellywaterB/selectBlackWaterCount", this::blackWaterCount);
        auth("/hzxc/start", this::patrolStart);
        auth("/hzxc/location", this::patrolLocation);
        auth("/hzxc/end", this::patrolEnd);
        auth("/hzxc/xunhejilu_gis", this::patrolRecords);
        auth("/hzxc/addform", r -> report(r, false));
        auth("/hzxc/addform_none", r -> report(r, true));
        auth("/hzxc/queryevent", this::eventList);
        auth("/hzxc/queryevent_count", r -> ok(obj("count", events(r.s("punit"), r.s("dept"), r.s("zgzt")).size())));
        auth("/hzxc/query_processing_flow", this::flow);
        auth("/hzxc/process_question", this::process);
        auth("/hzxc/sjxhcs", this::patrolStatistics);
        auth("/hzxc/wentitongji2", this::questionStatistics);
        auth("/hzxc/xuHeWenTiChuLiLv4moblie", this::disposeStatistics);
    }

    /**
     * All routes registered here require a token; the public ones are put directly with auth
     * false.
     */
    private void auth(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    /**
     * synchronized makes one handler run at a time, because handlers change d, stored, tokens and
     * seq without locks of their own.
     */
    synchronized Reply dispatch(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route == null) {
            // Any path without a route can still be served if a file was stored under exactly that
            // URL, for example an uploaded image. The content type is guessed from the extension.
            byte[] file = stored.get(r.path);
            return file != null ? new Reply(200, contentType(r.path), file) : Reply.json(404, msg(404, "not found").toString());
        }
        if (route.auth) {
            // The token is the text after the last space, so "Bearer abc" and a bare "abc" both
            // work. A missing header becomes "", which no issued token equals. tokens.get then
            // gives null, and find turns a null id into a null user.
            String header = r.auth == null ? "" : r.auth.trim();
            r.user = find("users", "id", tokens.get(header.substring(header.lastIndexOf(' ') + 1)));
            // the crash-log uploader sends no Authorization
            boolean crashLog = r.path.equals("/editorFile/fileUpload/fileUpload") && r.s("directory").equals("安卓端日志信息");
            // A crash-log upload may pass with r.user null. upload never reads r.user, so that
            // request still succeeds.
            if (r.user == null && !crashLog) {
                return Reply.json(401, msg(401, "未登录或登录已过期").toString());
            }
        }
        Object out = route.handler.handle(r);
        if (out instanceof Reply) {
            return (Reply) out;
        }
        if (out instanceof String) {
            return new Reply(200, "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(200, out.toString());
    }

    // ---- login, user, dictionaries, organisations

    private Object token(Req r) {
        // An unknown username and a wrong password give the same 40001 answer. The comparison is
        // against the stored string as is, so a missing password parameter, which is null, never
        // matches.
        JSONObject u = find("users", "username", r.s("username"));
        if (u == null || !str(u, "password").equals(r.params.get("password"))) {
            return msg(40001, "用户名或密码错误");
        }
        // 32 hex characters from a random UUID with its dashes removed. The token is mapped to the
        // user's id, not to the user object, so dispatch looks the user up again on each request.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        return ok(obj("access_token", token, "token_type", "Bearer", "expires_in", 43200));
    }

    /**
     * organizeName and departmentName are derived here from the ids. departmentId may hold several
     * comma-separated ids, and deptNames joins their names in the same order.
     */
    private JSONObject person(JSONObject u) {
        return obj("id", str(u, "id"), "username", str(u, "username"), "password", str(u, "password"),
                "realname", str(u, "realname"), "organizeId", str(u, "organizeId"), "organizeName", orgName(str(u, "organizeId")),
                "email", str(u, "email"), "roleName", str(u, "roleName"), "roleId", str(u, "roleId"),
                "photourl", str(u, "photourl"), "rivergovernorid", str(u, "rivergovernorid"),
                "departmentId", str(u, "departmentId"), "departmentName", deptNames(str(u, "departmentId")));
    }

    private Object updatePassword(Req r) throws JSONException {
        String password = r.params.get("password");
        // The Id parameter must name the caller, so a token can only change its own user's
        // password.
        if (!r.s("Id").equals(str(r.user, "id"))) {
            return msg(40401, "不能修改其他用户的密码");
        }
        // A blank or whitespace-only password is refused. A non-blank one is stored exactly as
        // sent, surrounding spaces included.
        if (password == null || password.trim().isEmpty()) {
            return msg(40003, "新密码不能为空");
        }
        r.user.put("password", password);
        return msg(60005, "修改成功");
    }

    /**
     * Wraps each dictionary array as {hasChild: true, curChild: [...]} under the dictionary's own
     * name, for every key of "dictionaries".
     */
    private Object systemCode(Req r) throws JSONException {
        JSONObject dicts = d.getJSONObject("dictionaries");
        JSONObject data = new JSONObject();
        for (Iterator<String> it = dicts.keys(); it.hasNext(); ) {
            String key = it.next();
            data.put(key, obj("hasChild", true, "curChild", dicts.getJSONArray(key)));
        }
        return ok(data);
    }

    /** The organisations under the one whose myid is the code asked. */
    private Object organizations(Req r) {
        // The code is matched against myid, but children are found by pid equal to the parent's
        // organizationId. An unknown code gives an empty list, not an error.
        JSONObject parent = find("organizations", "myid", r.s("code"));
        JSONArray out = new JSONArray();
        for (JSONObject o : list("organizations")) {
            if (parent != null && str(o, "pid").equals(str(parent, "organizationId"))) {
                out.put(o);
            }
        }
        return ok(out);
    }

    // ---- rivers, billboards, outfalls, sections

    private JSONObject riverJson(JSONObject river) {
        // Only the first billboard of the river supplies the publicsigns* and lon/lat fields.
        // ggpinfo lists the image URLs of all its billboards. With no billboard or no chief,
        // str(null, ...) fills those fields with "".
        JSONObject chief = find("governors", "id", str(river, "rivergovernorid"));
        List<JSONObject> boards = where("billboards", "riverid", str(river, "id"));
        JSONObject board = boards.isEmpty() ? null : boards.get(0);
        JSONArray ggpinfo = new JSONArray();
        for (JSONObject b : boards) {
            ggpinfo.put(obj("imgUrl", fileUrl(str(b, "fileid"))));
        }
        JSONArray liaisons = river.optJSONArray("fcHzlly");
        JSONArray assistants = river.optJSONArray("fcHzzs");
        JSONObject o = obj("id", str(river, "id"), "rivername", str(river, "rivername"), "rivertype", str(river, "rivertype"),
                "riverlevel", str(river, "riverlevel"), "riverlen", str(river, "riverlen"), "startpoint", str(river, "startpoint"),
                "endpoint", str(river, "endpoint"), "basin", str(river, "basin"), "priverid", str(river, "priverid"),
                "summarystatus", str(river, "summarystatus"), "rivergovernorid", str(river, "rivergovernorid"),
                "rivergovernorarea", str(river, "rivergovernorarea"), "rivergovernorlevel", str(river, "rivergovernorlevel"),
                "publicsignsname", str(board, "publicsignsname"), "publicsignsurl", board == null ? "" : fileUrl(str(board, "fileid")),
                "publicsignslat", str(board, "lat"), "publicsignslon", str(board, "lon"),
                "enclosureurl", str(river, "enclosureurl"), "modifytime", str(river, "modifytime"), "rivercode", str(river, "rivercode"),
                "orgarea", str(river, "orgarea"), "rivertypestr", dictName("river_type", str(river, "rivertype")),
                "riverlevelstr", dictName("river_level", str(river, "riverlevel")),
                "privername", str(find("rivers", "id", str(river, "priverid")), "rivername"),
                "rivergovernorname", str(chief, "username"), "basinstr", str(river, "basinstr"),
                "orgareastr", orgName(str(river, "orgarea")), "hzllyname", names(liaisons), "hzzsname", names(assistants),
                "fcUserB", obj("id", str(chief, "id"), "username", str(chief, "username"), "orgarea", str(chief, "orgarea"),
                        "post", str(chief, "post"), "mobile", str(chief, "mobile"), "tel", str(chief, "tel"),
                        "modifytime", str(chief, "modifytime"), "orgareastr", orgName(str(chief, "orgarea"))),
                "ggpinfo", ggpinfo, "lon", str(board, "lon"), "lat", str(board, "lat"),
                "fcHzlly", liaisons == null ? new JSONArray() : liaisons, "fcHzzs", assistants == null ? new JSONArray() : assistants);
        return o;
    }

    /**
     * No filter and no paging: every river goes out, and total equals the number of rows.
     */
    private Object riverSimpleList(Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject river : list("rivers")) {
            rows.put(obj("rivername", str(river, "rivername"), "rivercode", str(river, "rivercode"), "riverlevel", str(river, "riverlevel")));
        }
        return ok(obj("total", rows.length(), "rows", rows));
    }

    private Object riverList(Req r) {
        // Both id lists are merged and split on commas. The top organisation's id is removed, so
        // asking for the top level clears the organisation filter. For example, orgids "R,T1" with
        // R as the root filters to T1 only, and "R" alone matches every river.
        Set<String> orgs = new HashSet<>(split(r.s("orgids") + "," + r.s("orgareaids")));
        orgs.remove(str(rootOrg(), "organizationId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject river : list("rivers")) {
            String chief = str(find("governors", "id", str(river, "rivergovernorid")), "username");
            // rivercode and riverlevel must match exactly when given. rivername and the chief's
            // name are substring tests, so an empty parameter matches everything.
            if ((r.s("rivercode").isEmpty() || r.s("rivercode").equals(str(river, "rivercode")))
                    && str(river, "rivername").contains(r.s("rivername"))
                    && (r.s("riverlevel").isEmpty() || r.s("riverlevel").equals(str(river, "riverlevel")))
                    && chief.contains(r.s("rivergovernorname"))
                    && (orgs.isEmpty() || orgs.contains(str(river, "orgarea")))) {
                found.add(river);
            }
        }
        JSONArray rows = new JSONArray();
        // total counts every match, while rows holds only the requested page of them.
        for (JSONObject river : page(found, r)) {
            rows.put(riverJson(river));
        }
        return ok(obj("total", found.size(), "rows", rows));
    }

    private JSONObject billboardJson(JSONObject b) {
        // fileDetail holds at most one entry, the billboard's single fileid, and is empty when
        // that file is not in "files".
        JSONObject river = find("rivers", "id", str(b, "riverid"));
        JSONObject file = find("files", "id", str(b, "fileid"));
        JSONArray detail = new JSONArray();
        if (file != null) {
            detail.put(obj("id", str(file, "id"), "fileurl", str(file, "fileurl"), "basename", str(file, "basename")));
        }
        return obj("id", str(b, "id"), "publicsignsname", str(b, "publicsignsname"), "orgarea", str(b, "orgarea"),
                "riverid", str(b, "riverid"), "fileid", str(b, "fileid"), "lon", str(b, "lon"), "lat", str(b, "lat"),
                "orgStr", orgName(str(b, "orgarea")), "riverName", str(river, "rivername"),
                "riverLevel", str(river, "riverlevel"), "fileDetail", detail);
    }

    private Object billboardList(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : list("billboards")) {
            JSONObject river = find("rivers", "id", str(b, "riverid"));
            // Every filter is skipped when its parameter is empty. A billboard whose river is
            // missing still passes the name filters when these are empty, because str(null, ...)
            // is "".
            if ((r.s("riverid").isEmpty() || r.s("riverid").equals(str(b, "riverid")))
                    && (r.s("riverLevel").isEmpty() || r.s("riverLevel").equals(str(river, "riverlevel")))
                    && str(b, "publicsignsname").contains(r.s("publicsignsname"))
                    && str(river, "rivername").contains(r.s("riverName"))) {
                found.add(b);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject b : page(found, r)) {
            rows.put(billboardJson(b));
        }
        return ok(obj("total", found.size(), "rows", rows));
    }

    /** Only the chief of the billboard's river may change it. */
    private Object editBillboard(Req r) throws JSONException {
        // All checks run before any field is written, so a refused request leaves the billboard
        // unchanged.
        JSONObject b = find("billboards", "id", r.s("id"));
        if (b == null) {
            return msg(40004, "公示牌不存在");
        }
        String chief = str(find("rivers", "id", str(b, "riverid")), "rivergovernorid");
        // An empty river chief id refuses everyone, even a user who also has no rivergovernorid.
        if (chief.isEmpty() || !chief.equals(str(r.user, "rivergovernorid"))) {
            return msg(40401, "没有修改该公示牌的权限");
        }
        if (r.s("publicsignsname").isEmpty()) {
            return msg(40003, "公示牌名称不能为空");
        }
        if (!r.s("riverid").isEmpty() && find("rivers", "id", r.s("riverid")) == null) {
            return msg(40003, "河道不存在");
        }
        if (!r.s("fileid").isEmpty() && find("files", "id", r.s("fileid")) == null) {
            return msg(40003, "图片不存在");
        }
        double lon;
        double lat;
        try {
            // Both coordinates are required, since an empty or non-numeric value throws and is
            // answered 40003. They are stored back as text in double form, so "120" becomes
            // "120.0".
            lon = Double.parseDouble(r.s("lon"));
            lat = Double.parseDouble(r.s("lat"));
        } catch (NumberFormatException e) {
            return msg(40003, "坐标不正确");
        }
        b.put("publicsignsname", r.s("publicsignsname"));
        b.put("lon", String.valueOf(lon));
        b.put("lat", String.valueOf(lat));
        // Each optional field is written only when sent non-empty, so leaving one blank keeps its
        // old value. Changing riverid also changes whose chief may edit the billboard next.
        for (String key : new String[]{"orgarea", "riverid", "fileid"}) {
            if (!r.s(key).isEmpty()) {
                b.put(key, r.s(key));
            }
        }
        return msg(60005, "修改成功");
    }

    private JSONArray withRiverName(List<JSONObject> items) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            // Each item is copied through its JSON text, so adding rivername does not write into
            // the stored outfall or section records.
            JSONObject o = new JSONObject(item.toString());
            o.put("rivername", str(find("rivers", "id", str(item, "riverid")), "rivername"));
            out.put(o);
        }
        return out;
    }

    /** A river's water-quality page, made from its monitoring sections. */
    private Object waterQualityPage(Req r) {
        // riverid wins when both identifiers are sent; rivercode is used only when riverid is
        // empty.
        JSONObject river = r.s("riverid").isEmpty() ? find("rivers", "rivercode", r.s("rivercode")) : find("rivers", "id", r.s("riverid"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>水质</title>"
                + "<style>body{font-family:sans-serif;margin:8px}table{border-collapse:collapse;width:100%;margin-bottom:12px}"
                + "td{border:1px solid #ccc;padding:4px}.ok{color:#2e7d32}.bad{color:#c62828}</style></head><body>");
        if (river == null) {
            html.append("<p>未找到河道</p></body></html>");
            // A Reply is returned for the 404 so the status carries through dispatch. The normal
            // page below is a String, which dispatch serves as HTML with status 200.
            return new Reply(404, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Data text goes through esc before entering the page.
        html.append("<h3>").append(esc(str(river, "rivername"))).append("（").append(esc(str(river, "rivercode"))).append("）水质</h3>");
        List<JSONObject> sections = where("sections", "riverid", str(river, "id"));
        if (sections.isEmpty()) {
            html.append("<p>暂无水质监测断面</p>");
        }
        for (JSONObject s : sections) {
            // With target index 2 and current index 1 the section meets its target (1 <= 2). With
            // current 3 it does not, and neither does a missing or unknown class on either side.
            int target = CLASSES.indexOf(str(s, "rivertargetquality"));
            int now = CLASSES.indexOf(str(s, "riverquality"));
            boolean met = now >= 0 && target >= 0 && now <= target;
            html.append("<table>");
            row(html, "断面名称", str(s, "sectionname"));
            row(html, "断面类型", str(s, "sectiontype"));
            row(html, "监测时间", str(s, "datatime"));
            row(html, "目标水质", str(s, "rivertargetquality"));
            row(html, "当前水质", str(s, "riverquality"));
            html.append("<tr><td>达标情况</td><td class=\"").append(met ? "ok\">达标" : "bad\">未达标").append("</td></tr>");
            row(html, "溶解氧(mg/L)", str(s, "dissolvedoxygen"));
            row(html, "氨氮(mg/L)", str(s, "ammonianitrogen"));
            row(html, "高锰酸盐指数(mg/L)", str(s, "permanganate"));
            row(html, "总磷(mg/L)", str(s, "totalphosphorus"));
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Both the label and the value are escaped, and each call adds one two-cell table row.
     */
    private static void row(StringBuilder html, String name, String value) {
        html.append("<tr><td>").append(esc(name)).append("</td><td>").append(esc(value)).append("</td></tr>");
    }

    // ---- notices, black water

    private JSONObject noticeJson(JSONObject n, boolean withContent) {
        JSONArray files = new JSONArray();
        JSONArray ids = n.optJSONArray("files");
        // files holds file ids. An id with no entry in "files" is skipped, so systemNodefiles can
        // be shorter than that list.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject f = find("files", "id", ids.optString(i));
            if (f == null) {
                continue;
            }
            String url = str(f, "fileurl");
            files.put(obj("id", str(f, "id"), "basename", str(f, "basename"), "fileurl", url, "parentId", str(n, "id"),
                    "creater", str(n, "updater"), "modifyer", str(n, "updater"), "createdate", str(n, "fubudate"),
                    "updatedate", str(n, "updatedate"), "pdfpath", "", "filetype", url.substring(url.lastIndexOf('.') + 1),
                    "status", "1", "size", String.valueOf(stored.containsKey(url) ? stored.get(url).length : 0)));
        }
        JSONObject o = obj("id", str(n, "id"), "title", str(n, "title"), "author", str(n, "author"), "fubudate", str(n, "fubudate"),
                "updater", str(n, "updater"), "updatedate", str(n, "updatedate"), "fabu", str(n, "fabu"),
                "indeximg", str(n, "indeximg"), "areaId", str(n, "areaId"), "area", str(n, "area"),
                "attachment", str(n, "attachment"), "systemNodefiles", files);
        if (withContent) {
            // Notice bodies travel URL-encoded (UTF-8), as the app's details screen decodes them.
            put(o, "content", URLEncoder.encode(str(n, "content"), StandardCharsets.UTF_8));
        }
        return o;
    }

    /** Published notices of a type, newest first. */
    private List<JSONObject> notices(String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : where("notices", "type", type)) {
            // Only fabu "1" counts as published; any other value hides the notice from every
            // notice endpoint.
            if ("1".equals(str(n, "fabu"))) {
                out.add(n);
            }
        }
        // Newest first by comparing fubudate as text, which matches time order only while the
        // dates share one format.
        out.sort(Comparator.comparing((JSONObject n) -> str(n, "fubudate")).reversed());
        return out;
    }

    private Object homeNotices(Req r) {
        JSONArray banner = new JSONArray();
        JSONArray notify = new JSONArray();
        // The banner carries all published tzgg notices. The notify list is capped at the five
        // newest zbtb ones by subList.
        for (JSONObject n : notices("tzgg")) {
            banner.put(noticeJson(n, false));
        }
        List<JSONObject> zbtb = notices("zbtb");
        for (JSONObject n : zbtb.subList(0, Math.min(5, zbtb.size()))) {
            notify.put(noticeJson(n, false));
        }
        return ok(obj("banner", banner, "notify", notify));
    }

    private Object noticeList(Req r) {
        List<JSONObject> all = notices("zbtb");
        JSONArray rows = new JSONArray();
        for (JSONObject n : page(all, r)) {
            rows.put(noticeJson(n, false));
        }
        // Unlike ok(), total and rows sit at the top level beside code and msg.
        return obj("code", 0, "msg", "success", "total", all.size(), "rows", rows);
    }

    private Object noticeDetail(Req r) {
        // Searches only published notices of the requested type, so an unpublished one, or a right
        // id with the wrong type, gives 40004.
        for (JSONObject n : notices(r.s("type"))) {
            if (str(n, "id").equals(r.s("id"))) {
                return ok(noticeJson(n, true));
            }
        }
        return msg(40004, "通知不存在");
    }

    private Object blackWaterList(Req r) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : list("blackwater")) {
            // The only filter is a substring of the river's name; an empty rivername matches every
            // record.
            if (str(find("rivers", "id", str(b, "riverid")), "rivername").contains(r.s("rivername"))) {
                found.add(b);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject b : page(found, r)) {
            JSONObject river = find("rivers", "id", str(b, "riverid"));
            JSONObject chief = find("governors", "id", str(river, "rivergovernorid"));
            // The record is copied before the river and chief fields are added, so the stored
            // black-water data is not changed.
            JSONObject o = new JSONObject(b.toString());
            o.put("rivername", str(river, "rivername"));
            o.put("orgarea", str(river, "orgarea"));
            o.put("orgareastr", orgName(str(river, "orgarea")));
            o.put("username", str(chief, "username"));
            o.put("post", str(chief, "post"));
            rows.put(o);
        }
        return obj("code", 0, "msg", "success", "total", found.size(), "rows", rows);
    }

    /** Black-water records per town. */
    private Object blackWaterCount(Req r) {
        JSONArray out = new JSONArray();
        // Only direct children of the top organisation are counted. A record whose river belongs
        // to another organisation, or whose river is missing, is counted under no town.
        for (JSONObject town : towns()) {
            int count = 0;
            for (JSONObject b : list("blackwater")) {
                if (str(town, "organizationId").equals(str(find("rivers", "id", str(b, "riverid")), "orgarea"))) {
                    count++;
                }
            }
            out.put(obj("organizationId", str(town, "organizationId"), "fullName", str(town, "fullName"), "count", count));
        }
        return ok(out);
    }

    // ---- IM

    private Object serverInfo(Req r) throws JSONException {
        // Looks up the account by the userId parameter, not by the caller. appKey and appToken
        // come from the shared imApp object.
        JSONObject im = find("imAccounts", "personId", r.s("userId"));
        if (im == null) {
            return msg(40004, "该用户没有即时通讯账号");
        }
        JSONObject app = d.getJSONObject("imApp");
        return obj("code", 0, "msg", "success", "myIm", obj("account", str(im, "account"), "friendlyname", str(im, "friendlyname"),
                "photo", str(im, "photo"), "appKey", str(app, "appKey"), "appToken", str(app, "appToken")));
    }

    private Object contacts(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject im : list("imAccounts")) {
            // The caller's own account is left out. The name filter is a substring, so an empty
            // name lists every other account.
            if (!str(im, "personId").equals(str(r.user, "id")) && str(im, "friendlyname").contains(r.s("name"))) {
                out.put(obj("account", str(im, "account"), "friendlyname", str(im, "friendlyname"),
                        "photo", str(im, "photo"), "shuoshuo", str(im, "shuoshuo")));
            }
        }
        return ok(out);
    }

    private JSONObject member(String account, String role) {
        // An unknown account still gives an entry carrying the account, with its other fields
        // empty.
        JSONObject im = find("imAccounts", "account", account);
        return obj("account", account, "friendlyname", str(im, "friendlyname"), "photo", str(im, "photo"),
                "tel", str(im, "tel"), "sex", str(im, "sex"), "role", role, "mail", "", "birth", "",
                "remark", str(im, "shuoshuo"), "sign", str(im, "shuoshuo"), "isban", "0", "rule", "0");
    }

    /** Groups the person's IM account is in; the owner is sent apart from memberList. */
    private Object myGroups(Req r) {
        // Defaults to the caller when no userId is sent. A person without an IM account gets ""
        // here and so gets no groups.
        String personId = r.s("userId").isEmpty() ? str(r.user, "id") : r.s("userId");
        String account = str(find("imAccounts", "personId", personId), "account");
        JSONArray out = new JSONArray();
        for (JSONObject g : list("groups")) {
            List<String> members = strings(g.optJSONArray("members"));
            if (account.isEmpty() || !members.contains(account)) {
                continue;
            }
            String owner = str(g, "ownerAccount");
            JSONArray memberList = new JSONArray();
            for (String m : members) {
                // The owner is left out of memberList and sent apart with role "1", while the
                // others get role "3". groupMemberCounts and members still include the owner when
                // the owner is in members.
                if (!m.equals(owner)) {
                    memberList.put(member(m, "3"));
                }
            }
            out.put(obj("id", str(g, "id"), "groupId", str(g, "groupId"), "groupName", str(g, "groupName"), "groupDomain", "",
                    "declared", str(g, "declared"), "scope", "1", "permission", "1", "target", "2", "ownerId", owner,
                    "groupMemberCounts", String.valueOf(members.size()), "createtime", str(g, "createtime"),
                    "updatetime", str(g, "updatetime"), "statusCode", "0", "groupJoined", "1", "groupIsnotice", "1",
                    "groupDiscussion", "0", "members", String.join(",", members), "ownerAccount", owner,
                    "memberList", memberList, "owner", member(owner, "1")));
        }
        return obj("code", 0, "msg", "success", "group", out);
    }

    // ---- files

    private Object upload(Req r) throws JSONException {
        Upload f = r.files.get("file");
        // A missing or empty file part is refused. This endpoint answers with status/msg rather
        // than code/msg.
        if (f == null || f.bytes.length == 0) {
            return obj("status", "error", "msg", "没有收到文件");
        }
        String id = next("SF");
        // Drops any folder part up to the last slash or backslash. For example, "C:\logs\a.TXT"
        // becomes the name "a.TXT" and the extension ".txt", and the file is served from
        // "/upload/<yyyyMMdd>/SF0105.txt".
        String name = f.filename.replaceAll(".*[/\\\\]", "");
        // The extension is lowercased and reduced to dots, letters and digits. A name without a
        // dot gets no extension, and contentType then falls back to application/octet-stream.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase().replaceAll("[^.a-z0-9]", "") : "";
        String url = "/upload/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + id + ext;
        // Storing the bytes in stored makes dispatch serve the new URL, and the "files" entry lets
        // fileid lookups and billboard edits find it.
        stored.put(url, f.bytes);
        d.getJSONArray("files").put(obj("id", id, "fileurl", url, "basename", name, "directory", r.s("directory"), "createdate", now()));
        return obj("status", "success", "fileUrl", url, "systemNodeFileId", id, "fileName", name);
    }

    /**
     * "png" and "zip" entries are built by StandInServer from their string. Any other entry uses
     * its "text" field as UTF-8, so an entry without one becomes an empty file.
     */
    private static byte[] content(JSONObject f) {
        if (f.has("png")) {
            return StandInServer.png(str(f, "png"));
        }
        if (f.has("zip")) {
            return StandInServer.zip(str(f, "zip"));
        }
        return str(f, "text").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        // Takes the text after the last dot, lowercased, so ".PNG" and ".png" get the same type.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "txt": return "text/plain;charset=UTF-8";
            case "html": return "text/html;charset=UTF-8";
            case "json": return "application/json;charset=UTF-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private Object versionFile(Req r) throws JSONException {
        JSONObject v = d.getJSONObject("version");
        String url = str(v, "verUrl");
        if (url.startsWith("/")) {
            url = "http://" + (r.host == null ? "127.0.0.1" : r.host) + url;
        }
        return obj("ret", true, "list", new JSONArray().put(obj("verName", str(v, "verName"), "verUrl", url, "content", str(v, "content"))));
    }

    // ---- patrols

    private Object patrolStart(Req r) throws JSONException {
        String chief = r.s("userid");
        JSONObject river = find("rivers", "id", r.s("riverid"));
        if (river == null) {
            return msg(80003, "河道不存在");
        }
        // The userid parameter must be both the caller's river chief id and the chief of that
        // river. An empty userid is always refused.
        if (chief.isEmpty() || !chief.equals(str(r.user, "rivergovernorid")) || !chief.equals(str(river, "rivergovernorid"))) {
            return msg(80005, "不是该河道的河长，不能巡河");
        }
        String id = next("P");
        // A new patrol starts open, with length 0 and no points. Its id, returned as data, is the
        // pid for location calls and the id for end.
        d.getJSONArray("patrols").put(obj("id", id, "userid", chief, "riverid", str(river, "id"), "xcsource", r.s("xcsource"),
                "starttime", now(), "endtime", "", "length", 0, "ended", false, "points", new JSONArray()));
        return obj("code", 0, "msg", "success", "data", id);
    }

    /** Why the user may not add to this patrol, or null when it is the user's open patrol. */
    private JSONObject patrolRefused(Req r, JSONObject p) {
        // Checks run in order: unknown patrol 80004, another chief's patrol 40401, ended patrol
        // 80006. null means the caller may add to it.
        if (p == null) {
            return msg(80004, "巡河记录不存在");
        }
        if (!str(p, "userid").equals(str(r.user, "rivergovernorid"))) {
            return msg(40401, "不是本人的巡河记录");
        }
        return p.optBoolean("ended") ? msg(80006, "巡河已结束") : null;
    }

    private Object patrolLocation(Req r) throws JSONException {
        JSONObject p = find("patrols", "id", r.s("pid"));
        JSONObject refused = patrolRefused(r, p);
        if (refused != null) {
            return refused;
        }
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(r.s("lng"));
            lat = Double.parseDouble(r.s("lat"));
        } catch (NumberFormatException e) {
            return msg(40003, "坐标不正确");
        }
        // The point is appended even when no length is sent. angle and distance are kept as the
        // strings received.
        p.getJSONArray("points").put(obj("lng", lng, "lat", lat, "angle", r.s("angle"), "distance", r.s("distance"), "time", now()));
        try {
            // The stored length only grows: with 1200 stored and "900" sent it stays 1200. With
            // "1500" sent it becomes 1500.
            p.put("length", Math.max(p.optDouble("length", 0), Double.parseDouble(r.s("length"))));
        } catch (NumberFormatException e) {
            // no total sent: the length stays
        }
        return msg(0, "success");
    }

    private Object patrolEnd(Req r) throws JSONException {
        JSONObject p = find("patrols", "id", r.s("id"));
        JSONObject refused = patrolRefused(r, p);
        if (refused != null) {
            return refused;
        }
        try {
            // The length parameter is in kilometres and is stored as whole metres, so "2.35"
            // becomes 2350. Once ended is set, later location and end calls are refused with
            // 80006.
            p.put("length", Math.round(Double.parseDouble(r.s("length")) * 1000));
        } catch (NumberFormatException e) {
            // length in km not sent: the length from the points stays
        }
        p.put("endtime", now());
        p.put("ended", true);
        return msg(0, "success");
    }

    /**
     * no is passed in by the caller as the problem's place in its patrol. qtext gives the names of
     * the comma-separated type codes, joined by commas.
     */
    private JSONObject questionJson(JSONObject q, int no) {
        return obj("id", str(q, "id"), "upDate", str(q, "upDate"), "xcType", str(q, "xcType"), "questionType", str(q, "questionType"),
                "lat", str(q, "lat"), "lng", str(q, "lng"), "questionDesc", str(q, "questionDesc"), "photoPath", str(q, "photoPath"),
                "zgzt", str(q, "zgzt"), "pid", str(q, "pid"), "no", String.valueOf(no), "handing", str(q, "handing"),
                "resultPath", str(q, "resultPath"), "qno", str(q, "id"), "mouldType", str(q, "mould"), "informType", str(q, "informType"),
                "recordId", str(q, "recordId"), "recordResultId", str(q, "recordResultId"), "zgperson", str(q, "zgperson"),
                "zgcs", str(q, "zgcs"), "qtext", typeNames(str(q, "questionType")),
                "handingtext", dictName("PROCESS_MODE", str(q, "handing")),
                "zgzttext", dictName("RECTIFICATION_STATUS", str(q, "zgzt")));
    }

    private Object patrolRecords(Req r) {
        String chief = r.s("userid");
        String org = r.s("orgid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : list("patrols")) {
            JSONObject river = find("rivers", "id", str(p, "riverid"));
            // With a userid only that chief's patrols count. Without one, a blank or top
            // organisation takes all patrols, and any other value takes patrols whose river has
            // exactly that orgarea.
            boolean mine = chief.isEmpty() ? allOrgs(org) || org.equals(str(river, "orgarea")) : chief.equals(str(p, "userid"));
            if (mine && inPeriod(str(p, "starttime"), r.s("starttime"), r.s("endtime"))) {
                found.add(p);
            }
        }
        // Patrols are listed newest first by start time, while the problems under each are listed
        // oldest first and numbered from 1.
        found.sort(Comparator.comparing((JSONObject p) -> str(p, "starttime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject p : page(found, r)) {
            JSONObject river = find("rivers", "id", str(p, "riverid"));
            List<JSONObject> questions = where("problems", "pid", str(p, "id"));
            questions.sort(Comparator.comparing((JSONObject q) -> str(q, "upDate")));
            JSONArray qs = new JSONArray();
            for (JSONObject q : questions) {
                qs.put(questionJson(q, qs.length() + 1));
            }
            rows.put(obj("id", str(p, "id"), "starttime", str(p, "starttime"), "endtime", str(p, "endtime"),
                    "length", String.valueOf(Math.round(p.optDouble("length", 0))), "riverid", str(p, "riverid"),
                    "userid", str(p, "userid"), "xcsource", str(p, "xcsource"), "rivername", str(river, "rivername"),
                    "riverlevel", dictName("river_level", str(river, "riverlevel")),
                    "username", str(find("governors", "id", str(p, "userid")), "username"),
                    "district", orgName(str(river, "orgarea")), "questions", qs));
        }
        return ok(obj("total", found.size(), "rows", rows));
    }

    // ---- problems

    private JSONObject flowEntry(JSONObject user, String mode, String state, String content, String deptName) {
        // username is filled from the user's realname, and updatetime is the moment of the call.
        return obj("post", str(user, "post"), "username", str(user, "realname"), "updatetime", now(),
                "processMode", mode, "zgzt", state, "content", content, "deptName", deptName);
    }

    /** addform (a problem) and addform_none (a "no problem" check-in of a patrol). */
    private Object report(Req r, boolean none) throws JSONException {
        String pid = r.s("pid");
        JSONObject patrol = find("patrols", "id", pid);
        // A pid is optional, but when one is sent the patrol must exist. For addform_none without
        // a pid, patrol is null and the rivers below become empty.
        if (!pid.isEmpty() && patrol == null) {
            return msg(80004, "巡河记录不存在");
        }
        if (r.s("questionType").isEmpty()) {
            return msg(40003, "问题类型不能为空");
        }
        if (!none && r.s("questionDesc").isEmpty()) {
            return msg(40003, "问题描述不能为空");
        }
        // A problem takes its rivers from process_unit. A check-in takes the river of its patrol.
        // The sshd ids are checked as well but stored apart.
        String rivers = none ? str(patrol, "riverid") : r.s("process_unit");
        for (String id : split(rivers + "," + r.s("sshd"))) {
            if (find("rivers", "id", id) == null) {
                return msg(40003, "河道不存在：" + id);
            }
        }
        String dept = r.s("dept");
        if (!dept.isEmpty() && find("departments", "id", dept) == null) {
            return msg(40003, "河长办不存在");
        }
        // A problem needs at least one river or an office to go to. A check-in needs neither.
        if (!none && split(rivers).isEmpty() && dept.isEmpty()) {
            return msg(40003, "请选择处理单位");
        }
        // A check-in has no state. A problem takes the zgzt sent, or the weizhenggai code. When
        // the state equals doneCode(), the problem is recorded as rectified by the caller at once,
        // and its first flow entry carries zgcs instead of the description.
        String state = none ? "" : r.s("zgzt").isEmpty() ? code("RECTIFICATION_STATUS", "weizhenggai") : r.s("zgzt");
        boolean done = !none && state.equals(doneCode());
        String desc = none ? r.s("desc") : r.s("questionDesc");
        String id = next(none ? "N" : "Q");
        JSONArray flow = new JSONArray();
        if (!none) {
            flow.put(flowEntry(r.user, r.s("handing"), state, done ? r.s("zgcs") : desc, ""));
        }
        // recordId and recordResultId are built from the id, so Q0103 gets "RECQ0103" and
        // "RESQ0103". flow looks problems up by the first and process by the second.
        d.getJSONArray("problems").put(obj("id", id, "recordId", "REC" + id, "recordResultId", "RES" + id, "pid", pid,
                "mould", r.s("mould"), "xcType", r.s("xcType"), "questionType", r.s("questionType"), "lat", r.s("lat"),
                "lng", r.s("lng"), "questionDesc", desc, "photoPath", r.s("photoPath"), "handing", r.s("handing"),
                "zgzt", state, "zgcs", r.s("zgcs"), "resultPath", r.s("result_path"), "filePath", "",
                "xcSource", r.s("xcSource"), "informType", code("report_resource", "app"), "jubaoren", "", "contact", "",
                "riverIds", String.join(",", split(rivers)), "sshd", r.s("sshd"), "dept", dept,
                "userid", str(r.user, "rivergovernorid"), "reporter", str(r.user, "id"), "upDate", now(),
                "zgusername", done ? str(r.user, "realname") : "", "zgperson", done ? str(r.user, "rivergovernorid") : "",
                "none", none, "flow", flow));
        return obj("code", 0, "msg", "success", "data", id);
    }

    private List<JSONObject> riversOf(JSONObject q) {
        List<JSONObject> out = new ArrayList<>();
        // Uses riverIds when set and sshd otherwise. Unknown ids are dropped, so the list can be
        // empty.
        for (String id : split(str(q, "riverIds").isEmpty() ? str(q, "sshd") : str(q, "riverIds"))) {
            JSONObject river = find("rivers", "id", id);
            if (river != null) {
                out.add(river);
            }
        }
        return out;
    }

    private String doneCode() {
        return code("RECTIFICATION_STATUS", "yizhenggai");
    }

    /** A problem is handled by the chiefs of its rivers, or by the river chief office it was sent to. */
    private boolean handledBy(JSONObject q, String chief, String dept) {
        // Check-ins are never handled. Only riverIds is consulted for chiefs here, not sshd.
        if (q.optBoolean("none")) {
            return false;
        }
        if (!dept.isEmpty() && dept.equals(str(q, "dept"))) {
            return true;
        }
        for (String id : split(str(q, "riverIds"))) {
            if (!chief.isEmpty() && chief.equals(str(find("rivers", "id", id), "rivergovernorid"))) {
                return true;
            }
        }
        return false;
    }

    /** Problems of a unit (chief id) or office, zgzt "1" for rectified ones, else those still open. */
    private List<JSONObject> events(String chief, String dept, String state) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : list("problems")) {
            // The comparison is of two booleans. zgzt "1" selects rectified problems; any other
            // value, empty included, selects those not rectified.
            if (handledBy(q, chief, dept) && str(q, "zgzt").equals(doneCode()) == "1".equals(state)) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparing((JSONObject q) -> str(q, "upDate")).reversed());
        return out;
    }

    private Object eventList(Req r) {
        List<JSONObject> found = events(r.s("punit"), r.s("dept"), r.s("zgzt"));
        JSONArray rows = new JSONArray();
        for (JSONObject q : page(found, r)) {
            List<String> rivers = new ArrayList<>();
            List<String> chiefs = new ArrayList<>();
            for (JSONObject river : riversOf(q)) {
                rivers.add(str(river, "rivername"));
                chiefs.add(str(find("governors", "id", str(river, "rivergovernorid")), "username"));
            }
            // processUnit shows the office names when the problem was sent to an office, and
            // otherwise the joined river names.
            String unit = str(q, "dept").isEmpty() ? String.join(",", rivers) : deptNames(str(q, "dept"));
            rows.put(obj("id", str(q, "id"), "handing", str(q, "handing"), "mouldType", str(q, "mould"),
                    "rivername", String.join(",", rivers), "upDate", str(q, "upDate"), "governorname", String.join(",", chiefs),
                    "xcType", str(q, "xcType"), "questionType", str(q, "questionType"), "questionDesc", str(q, "questionDesc"),
                    "jubaoren", str(q, "jubaoren"), "contact", str(q, "contact"), "informType", str(q, "informType"),
                    "photoPath", str(q, "photoPath"), "lng", str(q, "lng"), "lat", str(q, "lat"), "zgzt", str(q, "zgzt"),
                    "zgusername", str(q, "zgusername"), "zgcs", str(q, "zgcs"), "resultPath", str(q, "resultPath"),
                    "filePath", str(q, "filePath"), "recordResultId", str(q, "recordResultId"), "recordId", str(q, "recordId"),
                    "processUnit", unit));
        }
        // The page goes out under "list", not "rows".
        return ok(obj("total", found.size(), "list", rows));
    }

    private Object flow(Req r) {
        // The id is tried first as a recordId, then as a problem id. An unknown id gives an empty
        // array, not an error.
        JSONObject q = find("problems", "recordId", r.s("id"));
        if (q == null) {
            q = find("problems", "id", r.s("id"));
        }
        JSONArray flow = q == null ? null : q.optJSONArray("flow");
        return ok(flow == null ? new JSONArray() : flow);
    }

    /** Self handling rectifies the problem; assigning hands it to the chiefs of the given rivers. */
    private Object process(Req r) throws JSONException {
        // formId is tried as the problem id, then id as its recordResultId.
        JSONObject q = find("problems", "id", r.s("formId"));
        if (q == null) {
            q = find("problems", "recordResultId", r.s("id"));
        }
        if (q == null || q.optBoolean("none")) {
            return msg(40004, "问题不存在");
        }
        if (str(q, "zgzt").equals(doneCode())) {
            return msg(40005, "问题已整改");
        }
        List<String> depts = split(str(r.user, "departmentId"));
        // The last of the user's comma-separated department ids is the office the user acts for.
        String dept = depts.isEmpty() ? "" : depts.get(depts.size() - 1);
        if (!handledBy(q, str(r.user, "rivergovernorid"), dept)) {
            return msg(40401, "没有处理该问题的权限");
        }
        String mode = r.s("processMode");
        String content = r.s("content");
        // When the user acts through the office the problem was sent to, the flow entry records
        // that office's name.
        boolean byOffice = !dept.isEmpty() && dept.equals(str(q, "dept"));
        // Self handling rectifies the problem in one step: zgperson defaults to the caller's river
        // chief id when not sent.
        if (mode.equals(code("PROCESS_MODE", "zixingchuli"))) {
            q.put("zgzt", doneCode());
            q.put("zgcs", content);
            q.put("resultPath", r.s("result_path"));
            q.put("zgusername", str(r.user, "realname"));
            q.put("zgperson", r.s("zgperson").isEmpty() ? str(r.user, "rivergovernorid") : r.s("zgperson"));
        } else if (mode.equals(code("PROCESS_MODE", "jiaobanchuli"))) {
            // Every river id is checked before anything is written, so a bad id leaves the problem
            // unchanged. The new rivers replace the old ones and the office is cleared, so from
            // then on only those rivers' chiefs pass handledBy.
            List<String> units = split(r.s("assigned_unit"));
            if (units.isEmpty()) {
                return msg(40003, "请选择交办的河道");
            }
            for (String id : units) {
                if (find("rivers", "id", id) == null) {
                    return msg(40003, "河道不存在：" + id);
                }
            }
            q.put("riverIds", String.join(",", units));
            q.put("dept", "");
        } else {
            // Any other mode is refused before the problem is changed.
            return msg(40003, "处理方式不正确");
        }
        q.put("handing", mode);
        q.put("filePath", r.s("filePath"));
        // The entry records the state after the change: done after self handling, unchanged after
        // an assignment.
        q.getJSONArray("flow").put(flowEntry(r.user, mode, str(q, "zgzt"), content, byOffice ? deptNames(dept) : ""));
        return msg(0, "success");
    }

    // ---- statistics

    private Object chiefDetail(Req r) {
        String chief = r.s("rivergovernorid");
        JSONArray riverlist = new JSONArray();
        Set<String> mine = new HashSet<>();
        // An empty rivergovernorid matches rivers and patrols whose chief field is empty or
        // missing, since where also matches "".
        for (JSONObject river : where("rivers", "rivergovernorid", chief)) {
            riverlist.put(riverJson(river));
            mine.add(str(river, "id"));
        }
        // The "yyyy-MM" prefix of today, matched against the start of starttime to count this
        // month's patrols.
        String month = LocalDate.now().toString().substring(0, 7);
        int patrols = 0;
        int thisMonth = 0;
        double length = 0;
        for (JSONObject p : where("patrols", "userid", chief)) {
            patrols++;
            length += p.optDouble("length", 0);
            thisMonth += str(p, "starttime").startsWith(month) ? 1 : 0;
        }
        int questions = 0;
        int rectified = 0;
        for (JSONObject q : list("problems")) {
            if (q.optBoolean("none")) {
                continue;
            }
            // QCOUNT counts problems this chief reported. CPCOUNT counts rectified problems on
            // this chief's rivers through riverIds, whoever reported them.
            questions += !chief.isEmpty() && chief.equals(str(q, "userid")) ? 1 : 0;
            boolean onMine = false;
            for (String id : split(str(q, "riverIds"))) {
                onMine |= mine.contains(id);
            }
            rectified += onMine && str(q, "zgzt").equals(doneCode()) ? 1 : 0;
        }
        JSONObject data = obj("xccount", obj("XCCOUNT", patrols, "LENGTH", Math.round(length), "QCOUNT", questions,
                "CPCOUNT", rectified, "MCOUNT", thisMonth), "riverlist", riverlist);
        // A non-chief still gets the computed data, but with code 80002 instead of 0.
        if (chief.isEmpty() || find("governors", "id", chief) == null) {
            return obj("code", 80002, "msg", "当前用户不是河长", "data", data);
        }
        return ok(data);
    }

    /** Per town: river chiefs (distinct) and patrols in the period, by river level. */
    private Object patrolStatistics(Req r) throws JSONException {
        String org = r.s("orgarea");
        String[] levels = {"l1", "l2", "l3", "l4"};
        String[] keys = {"quji", "zhenji", "cunji", "qujiheduan"};
        JSONArray rows = new JSONArray();
        for (JSONObject town : towns()) {
            String townId = str(town, "organizationId");
            // A blank or top organisation takes every town. Any other value keeps only the town
            // with that id, and an id that is not a town gives no rows.
            if (!allOrgs(org) && !org.equals(townId)) {
                continue;
            }
            JSONObject row = obj("orgarea", townId, "orgareaname", str(town, "fullName"));
            Set<String> allChiefs = new HashSet<>();
            int allPatrols = 0;
            for (int i = 0; i < levels.length; i++) {
                Set<String> chiefs = new HashSet<>();
                int patrols = 0;
                for (JSONObject river : where("rivers", "orgarea", townId)) {
                    // l1 to l4 are codeMyid values in river_level, paired by position with the
                    // column keys. Rivers of any other level are not counted.
                    if (!str(river, "riverlevel").equals(code("river_level", levels[i]))) {
                        continue;
                    }
                    chiefs.add(str(river, "rivergovernorid"));
                    for (JSONObject p : where("patrols", "riverid", str(river, "id"))) {
                        patrols += inPeriod(str(p, "starttime"), r.s("starttime"), r.s("endtime")) ? 1 : 0;
                    }
                }
                row.put(keys[i], chiefs.size());
                row.put(keys[i] + "xc", patrols);
                // sumhc counts distinct chiefs across all levels, so a chief with a town-level
                // river and a village-level river adds 1 to each of those columns but only 1 to
                // sumhc. A river without a chief adds "" as one chief.
                allChiefs.addAll(chiefs);
                allPatrols += patrols;
            }
            row.put("sumhc", allChiefs.size());
            row.put("sumxc", allPatrols);
            rows.put(row);
        }
        return ok(obj("total", rows.length(), "rows", rows));
    }

    /** Problems (not "no problem" check-ins) of an organisation reported in a period. */
    private List<JSONObject> problemsIn(String org, String start, String end) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : list("problems")) {
            boolean inOrg = allOrgs(org);
            // A problem belongs to the organisation when any of its rivers (riverIds, or sshd when
            // riverIds is empty) has that orgarea.
            for (JSONObject river : riversOf(q)) {
                inOrg |= org.equals(str(river, "orgarea"));
            }
            if (!q.optBoolean("none") && inOrg && inPeriod(str(q, "upDate"), start, end)) {
                out.add(q);
            }
        }
        return out;
    }

    private Object questionStatistics(Req r) {
        List<JSONObject> found = problemsIn(r.s("org"), r.s("starttime"), r.s("endtime"));
        Map<String, Integer> counts = new HashMap<>();
        int total = 0;
        for (JSONObject q : found) {
            // questionType may hold several codes, and each counts once, so total is the number of
            // codes, not of problems. For example, problems "A,B" and "A" give A 2 (66.67%), B 1
            // (33.33%) and total 3. With no problems no row is made, so nothing is divided by
            // zero.
            for (String type : split(str(q, "questionType"))) {
                counts.merge(type, 1, Integer::sum);
                total++;
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.add(obj("qcode", e.getKey(), "qname", dictName("QUESTION_TYPE", e.getKey()), "qsum", e.getValue(),
                    "qper", String.format("%.2f%%", e.getValue() * 100.0 / total)));
        }
        // Largest count first; equal counts fall back to the code as text, so the order is stable
        // between calls.
        rows.sort(Comparator.comparing((JSONObject o) -> o.optInt("qsum")).reversed().thenComparing(o -> str(o, "qcode")));
        return ok(arr(rows));
    }

    private Object disposeStatistics(Req r) {
        List<JSONObject> found = problemsIn(r.s("areaId"), r.s("startTime"), r.s("endTime"));
        int done = 0;
        for (JSONObject q : found) {
            done += str(q, "zgzt").equals(doneCode()) ? 1 : 0;
        }
        // Rectified means zgzt equals doneCode(). Every other state, including custom ones, counts
        // as weichuli.
        return ok(obj("zongshu", found.size(), "yichuli", done, "weichuli", found.size() - done));
    }

    // ---- helpers

    static JSONObject obj(Object... pairs) {
        // Arguments alternate key and value, so their number must be even. A null value is stored
        // as "" so the key is kept, where putting null into a JSONObject would drop it.
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return o;
    }

    /**
     * org.json throws a checked JSONException, for example for a non-finite number. Wrapping it
     * unchecked lets obj be called from lambdas and from handlers that declare no exceptions.
     */
    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object data) {
        // The usual envelope: code 0, msg "success" and the payload under data.
        return obj("code", 0, "msg", "success", "data", data);
    }

    static JSONObject msg(int code, String text) {
        return obj("code", code, "msg", text);
    }

    static String str(JSONObject o, String key) {
        // A null object or missing key gives "", so chained calls such as str(find(...), "name")
        // never throw on missing data.
        return o == null ? "" : o.optString(key, "");
    }

    private static JSONArray arr(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) {
            a.put(o);
        }
        return a;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    /** The comma-separated ids, trimmed, without empty ones. */
    private static List<String> split(String ids) {
        // For example, " a, ,b" gives [a, b] and "" gives an empty list.
        return Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = array(name);
        // A missing array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                out.add(a.optJSONObject(i));
            }
        }
        return out;
    }

    private List<JSONObject> where(String name, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(name)) {
            // Exact match on the string form. An empty value also matches objects whose key is
            // missing or empty, because str gives "" for those.
            if (value != null && value.equals(str(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject find(String name, String key, String value) {
        // Unlike where, an empty or null value finds nothing. That keeps a blank id from matching
        // a record whose own id is blank. When several match, the first one in the array wins.
        List<JSONObject> found = value == null || value.isEmpty() ? new ArrayList<>() : where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One page, from pageNumber (1-based) and pageSize; all of it when isPaging is false. */
    private static List<JSONObject> page(List<JSONObject> all, Req r) {
        // Only the exact text "false" turns paging off.
        if ("false".equals(r.s("isPaging"))) {
            return all;
        }
        int size = Math.max(1, r.i("pageSize", 20));
        // Sizes below 1 become 1 and page numbers below 1 become 1. For example, with 45 items,
        // size 20 and page 3, from is 40 and the page holds items 40 to 44. Page 4 starts at 45
        // and is empty.
        int from = Math.min(all.size(), (Math.max(1, r.i("pageNumber", 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private String code(String dict, String myid) {
        // Maps a dictionary's codeMyid to its codeId. When the entry is missing the result is "",
        // which then equals any record whose field is empty.
        return str(find(dict, "codeMyid", myid), "codeId");
    }

    private String dictName(String dict, String codeId) {
        return str(find(dict, "codeId", codeId), "name");
    }

    /** Dictionary lists are under "dictionaries"; everything else at the top. */
    private JSONArray array(String name) {
        JSONObject dicts = d.optJSONObject("dictionaries");
        // A name found under "dictionaries" takes precedence over a top-level array with the same
        // name.
        return dicts != null && dicts.has(name) ? dicts.optJSONArray(name) : d.optJSONArray(name);
    }

    private String typeNames(String codes) {
        return split(codes).stream().map(c -> dictName("QUESTION_TYPE", c)).collect(Collectors.joining(","));
    }

    private String fileUrl(String fileId) {
        return str(find("files", "id", fileId), "fileurl");
    }

    private JSONObject rootOrg() {
        // The first organisation with an empty pid. With none, the result is null and str turns
        // its id into "".
        for (JSONObject o : list("organizations")) {
            if (str(o, "pid").isEmpty()) {
                return o;
            }
        }
        return null;
    }

    private List<JSONObject> towns() {
        // Only direct children of the top organisation count as towns; deeper levels are not
        // included.
        return where("organizations", "pid", str(rootOrg(), "organizationId"));
    }

    /** A blank organisation or the top one means all of them. */
    private boolean allOrgs(String org) {
        return org.isEmpty() || org.equals(str(rootOrg(), "organizationId"));
    }

    private String orgName(String id) {
        return str(find("organizations", "organizationId", id), "fullName");
    }

    private String deptNames(String ids) {
        // An unknown id still adds an empty name, so "a,b" with b unknown gives "NameOfA,".
        return split(ids).stream().map(id -> str(find("departments", "id", id), "name")).collect(Collectors.joining(","));
    }

    private static String names(JSONArray people) {
        List<String> out = new ArrayList<>();
        // A missing array gives "", and an entry that is not an object gives an empty name.
        for (int i = 0; people != null && i < people.length(); i++) {
            out.add(str(people.optJSONObject(i), "username"));
        }
        return String.join(",", out);
    }

    private String next(String prefix) {
        // Pads the number to at least four digits, so seq 100 gives "P0100". From 10000 on the ids
        // simply grow longer.
        return String.format("%s%04d", prefix, seq++);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Compares by day, so a period given as dates or as times includes its last day. */
    private static boolean inPeriod(String time, String start, String end) {
        // Only the first ten characters are compared, as text. A start or end without a day part
        // is compared as given, and an empty one leaves that side open.
        String day = day(time);
        return (start.isEmpty() || day.compareTo(day(start)) >= 0) && (end.isEmpty() || day.compareTo(day(end)) <= 0);
    }

    private static String day(String time) {
        // Slashes become dashes, so "yyyy/MM/dd" and "yyyy-MM-dd" compare alike. A string shorter
        // than ten characters is kept whole.
        String t = time.trim().replace('/', '-');
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static String esc(String s) {
        // "&" is replaced first so the "&" of the entities added afterwards is not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Turns "@-3d 09:30:00" in the data into a date three days back. */
    private static Object resolve(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            // The keys are copied before any put, so the key iterator is not walked while the
            // object is being written.
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                // Changes are made in place. The value returned at the top level is not needed,
                // because the tree itself holds the resolved strings.
                o.put(key, resolve(o.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, resolve(a.get(i)));
            }
        } else if (value instanceof String) {
            Matcher m = DAYS_AGO.matcher((String) value);
            if (m.matches()) {
                // For example, "@-3d" becomes the day three days before today at "00:00:00". With
                // a time part, that time is kept instead.
                return LocalDate.now().minusDays(Long.parseLong(m.group(1))) + " " + (m.group(2) == null ? "00:00:00" : m.group(2));
            }
        }
        return value;
    }
}
