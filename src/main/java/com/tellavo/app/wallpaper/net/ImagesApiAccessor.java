/*
 * Builds query-string requests to a wallpaper image service, sends them through
 * BaseAuthenicationHttpClient.doRequest, and turns the JSON replies into Category, PhotoTopics and
 * PhotoEntity lists or login maps. A static initializer fills mapurls, a table of server urls
 * keyed from 1. The shared static index picks the current entry through getBaseUrl. The request
 * methods that start from getBaseUrl handle an IOException by advancing index and calling
 * themselves again, and throw NetWorkException once index reaches the table size. Caller maps are
 * shared state: filterParams fills in defaults, and the fetch methods write "timeout" and paging
 * values back into them.
 */
package com.tellavo.app.wallpaper.net;

import com.tellavo.app.wallpaper.entity.Category;
import com.tellavo.app.wallpaper.entity.PhotoEntity;
import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.NetWorkException;
import com.tellavo.app.wallpaper.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core Network API class for remote access
 * Provide a list of images from URL.
 */
public class ImagesApiAccessor {

    /**
     * base_url is the fallback whenever mapurls has no entry for the current index, and saveLog
     * always posts to it directly; base_url2 heads the table built from the remote page.
     */
    public static String base_url  = Utils.server("http://203.0.113.10:8080") + "/wallpaper/image.do?";
    public static String base_url2  = Utils.server("http://203.0.113.11:8080") + "/wallpaper/image.do?";


    /**
     * Keys run 1, 2, 3… because each put uses size()+1. Each value is a full request prefix ending
     * in "?", ready for appendParams.
     */
    static Map<Integer, String> mapurls = new HashMap<Integer, String>();
    // Loads the list of fallback server urls from a remote page; entries are wrapped in "=====" markers
    static {
        // Runs once when the class loads, so every request method sees the table this block leaves
        // behind.
        URL url;
        try {
            url = new URL("http://blog.example/item/944019fe63218911d9f9fdf3.html");
            HttpURLConnection con;
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(true);
            con.connect();
            // Lines are appended with no separator, so the paragraph tags, not line breaks, mark
            // entry boundaries; the closing paragraph tag is turned into a newline below.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "gbk"));
            // Read the response output...
            StringBuffer html = new StringBuffer();
            while (true) {
                String s = br.readLine();
                if (s == null)
                    break;
                html.append(s);
            }
            br.close();
            con.disconnect();
            String data ="";
            // The lazy match stops at the next marker pair. Since data is overwritten on each
            // find, only the last marked block on the page is used.
            Pattern noPattern = Pattern.compile("=====.*?=====");
            Matcher noMatcher = noPattern.matcher(html);
            while (noMatcher.find()) {
                // Strips anchors, opening paragraph tags, the HTML-escaped marker ends and all
                // spaces, then turns each closing paragraph tag into a newline so split can cut
                // the block into one url per line.
                data = noMatcher.group().replaceAll("<a .*?>", "").replaceAll("</a>.*?", "").replaceAll("&lt;/=====", "")
                        .replaceAll("=====&gt;", "").replaceAll("<p.*?>", "").replaceAll("</p>", "\n").replaceAll(
                                " ", "");
            }

            // When no marker is found, data stays empty and split yields a single empty string, so
            // only base_url2 enters the table.
            String datas [] = data.split("\n");
            // On a successful fetch, base_url2 always takes key 1, and each line starting with
            // "http" follows it. For example, two url lines give keys 1 (base_url2), 2 and 3.
            mapurls.put(mapurls.size() + 1, base_url2);
            for (String u : datas) {
                if (u.startsWith("http"))
                    mapurls.put(mapurls.size() + 1, u);
            }
        } catch (MalformedURLException e1) {
            // A malformed url leaves mapurls empty. getBaseUrl then falls back to base_url, and
            // the size check in the request methods (0 <= index) throws on the first IOException
            // instead of retrying.
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
            // Without the page, the given servers are tried in turn.
            mapurls.put(1, base_url);
            // This fixed pair lets the retry logic try base_url first, then base_url2.
            mapurls.put(2, base_url2);
        }
    }

    static boolean isbase = false;
    /**
     * A cursor into mapurls that starts at 1 and is shared by every request method. It only moves
     * forward on IOException, until ondestory resets it.
     */
    static int index = 1;
    public static String getBaseUrl(int index) {
        String  u = mapurls.get(index);
        MyLog.d(LOG_TAG, "index:" + index + "\tu:" + u);
        if (u == null){
            u =base_url;
        }
        String sp = "/wallpaper";
        // If the url has no "/wallpaper", ss[0] is the whole url, so CONTENT_BASEURL becomes that
        // url plus "/wallpaper".
        String[] ss = u.split(sp);
        Utils.CONTENT_BASEURL = ss[0] + sp;
        return u;
    }

    private static final String LOG_TAG = "ImagesApiAccessor";

    /**
     * Calls filterParams first, which changes the caller's map. It then appends "key=value&" for
     * each entry in HashMap order, so the result always ends in "&" or "?".
     */
    private static String appendParams(String url, Map<String, Object> params) {
        filterParams(params);
        Set<Map.Entry<String, Object>> sets = params.entrySet();
        Iterator<Map.Entry<String, Object>> its = sets.iterator();
        StringBuffer sb = new StringBuffer(url);
        while (its.hasNext()) {
            Map.Entry<String, Object> e = its.next();
            // These keys are values the fetch methods write back into the same map (response
            // paging data and the timeout flag), so they are never sent on later requests.
            if (e.getKey().equals("cateTitle") || "count".equals(e.getKey()) || "adviewId".equals(e.getKey())
                    || "totalPages".equals(e.getKey()) || "timeout".equals(e.getKey())) {
                continue;
            }
            Object v = e.getValue();
            try {
                // Only String values are URL-encoded as UTF-8; numbers and booleans go in through
                // their toString form unencoded.
                if (v instanceof String) {
                    sb.append(e.getKey()).append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8")).append("&");
                } else {
                    sb.append(e.getKey()).append("=").append(v).append("&");
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        MyLog.d("ImagesApiAccessor", "request url:" + sb);
        return sb.toString();
    }

    /**
     * The tab value decides which filter is kept: "cate" drops the search term and "search" drops
     * the category. Both tab and action must be Strings, or the casts throw ClassCastException.
     */
    static void filterParams(Map<String, Object> params) {
        String v = (String) params.get("tab");
        if ("cate".equals(v)) {
             params.remove("search");
        } else if ("search".equals(v)) {
             params.remove("cat");
        }
        String action = (String) params.get("action");
        // Any action other than getimagelist, and the commend, hot and new tabs, send neither
        // filter. Because of short-circuiting, v is only dereferenced for getimagelist, so those
        // requests must carry a tab.
        if(!"getimagelist".equalsIgnoreCase(action) || v.equals("commend") || v.equals("hot") || v.equals("new")){
            params.remove("search");
            params.remove("cat");
        }
        // Defaults are added only when missing, so values the caller already set are kept. After
        // the first call they stay in the caller's map.
        if (!params.containsKey("userId")) params.put("userId", Utils.IMEI);
        if (!params.containsKey("chanel")) params.put("chanel", "appjoy");
        if (!params.containsKey("versionName")) params.put("versionName", Configure.VERSION_NAME);
        if (!params.containsKey("packageName")) params.put("packageName", Configure.VERSION_PACKAGENAME);
    }

    /**
     * Sets action, requests the category list, and parses each element of "list". The callParams
     * map is reused unchanged when a retry recurses to the next server.
     */
    public static List<Category> getCatelist(Map<String, Object> callParams) throws NetWorkException {
        String urlString = getBaseUrl(index);
        callParams.put("action", "getcateList");
        List<Category> cates = new ArrayList<Category>();
        try {
            String json;
            try {
                urlString = appendParams(urlString, callParams);
                MyLog.d("NET", "urlString:" + urlString);
                json = BaseAuthenicationHttpClient.doRequest(urlString);
                callParams.put("timeout", false);
            } catch (IOException e) {
                callParams.put("timeout", true);
                // Retry stops once index reaches the table size. With three urls, index 2 moves on
                // to 3, and a failure at index 3 throws.
                if(mapurls.size() <= index){
                    throw new NetWorkException("异常-》网络", e);
                }else{
                    index ++;
                    cates = getCatelist(callParams);
                    return cates;
                }
            }
            // A JSONException ends parsing and is swallowed, so the categories built before the
            // bad element are returned, possibly none.
            JSONArray list = new JSONObject(json).getJSONArray("list");
            int size = list.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = list.getJSONObject(i);
                Category cate = new Category();
                cate.id = obj.getInt("id") + "";
                cate.adviewId = obj.getString("adviewId");
                cate.coverImageUrl = obj.getString("coverImageUrl");
                cate.local_coverImageUrl = obj.getString("local_coverImageUrl");
                cate.date = obj.getString("lastupdateDate");
                cate.title = obj.getString("title");
                cate.name = obj.getString("name");
                cate.num = obj.getInt("num");
                cate.goodCount = obj.getInt("goodCount");
                cate.scanCount = obj.getInt("scanCount");

                cates.add(cate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cates;
    }

    /**
     * Unlike getCatelist, it also writes the reply's count, totalPages and adviewId into params.
     * Callers can read paging state there, and appendParams skips those keys on the next page
     * request.
     */
    public static List<PhotoTopics> getImageList(Map<String, Object> params) throws NetWorkException {
        String urlString = getBaseUrl(index);
        params.put("action", "getimagelist");
        List<PhotoTopics> pts = new ArrayList<PhotoTopics>();
        try {
            urlString = appendParams(urlString, params);
            MyLog.d("NET", "urlString:" + urlString);
            String json;
            try {
                json = BaseAuthenicationHttpClient.doRequest(urlString);
                params.put("timeout", false);
            } catch (IOException e) {
                params.put("timeout", true);
                if(mapurls.size() <= index){
                    throw new NetWorkException("异常-》网络", e);
                }else{
                    index ++;
                    pts = getImageList(params);
                    return pts;
                }
            }
            JSONObject jobj = new JSONObject(json);
            int count = jobj.getInt("count");
            int totalPages = jobj.getInt("totalPages");
            String adviewId = jobj.getString("adviewId");
            params.put("count", count);
            params.put("totalPages", totalPages);
            params.put("adviewId", adviewId);
            MyLog.d("NET", "params:" + params);
            JSONArray list = jobj.getJSONArray("list");
            MyLog.d("NET", "list SIZE:" + list.length() + "    params:" + params);
            int size = list.length();
            for (int i = 0; i < size; i++) {
                PhotoTopics pt = new PhotoTopics();
                JSONObject obj = list.getJSONObject(i);
                pt.id = obj.getInt("id");
                pt.title = obj.getString("title");
                pt.name = obj.getString("name");
                pt.contractPoints = obj.getInt("points");
                // FolderPath and local_coverImage both take the same local_coverImageUrl field.
                pt.FolderPath = obj.getString("local_coverImageUrl");
                pt.coverImage = obj.getString("coverImageUrl");
                pt.local_coverImage = obj.getString("local_coverImageUrl");
                pt.thumbUrl = obj.getString("thumbUrl");
                pt.date = obj.getString("lastupdateDate");
                pt.desc = obj.getString("description");
                pt.adviewId = adviewId;
                // cateTitle is read from the top-level reply, not the item, so every topic in one
                // reply shares it.
                pt.cateTitle = jobj.getString("cateTitle");
                pt.cateName = obj.getString("cateName");
                pt.admode = Utils.ADMODE_ADVIEW_AD;
                pt.scanCount = obj.getInt("scanCount");
                pt.goodCount = obj.getInt("goodCount");
                pt.network = true;
                pts.add(pt);
            }
            // timeout ends false only after the whole list parses. A JSON error sets it true, so
            // callers see a bad reply the same way as a network timeout.
            params.put("timeout", false);
        } catch (JSONException e) {
            params.put("timeout", true);
            e.printStackTrace();
        }

        return pts;
    }

    /**
     * Sends the given url as is, with no parameters added and no server fallback; any IOException
     * becomes NetWorkException at once.
     */
    public static List<PhotoEntity> getImages(String url) throws NetWorkException {
        String json;
        try {
            json = BaseAuthenicationHttpClient.doRequest(url);
        } catch (IOException e) {
            throw new NetWorkException("异常-》网络", e);
        }
        return jsonToPhotoEntitys(json);
    }

    /**
     * Shared by both getImages overloads. The item id fills ID, Index and PictureID alike, and a
     * JSONException returns the entities parsed so far.
     */
    static List<PhotoEntity> jsonToPhotoEntitys(String json) {
        List<PhotoEntity> pes = new ArrayList<PhotoEntity>();
        try {
            JSONArray list = new JSONObject(json).getJSONArray("list");
            MyLog.d("NET", "list SIZE:" + list.length() + " ");
            int size = list.length();
            for (int i = 0; i < size; i++) {
                PhotoEntity pe = new PhotoEntity();
                JSONObject obj = list.getJSONObject(i);
                pe.dirName_title = obj.getString("title");
                pe.FileName = obj.getString("name");
                pe.setFilePath(obj.getString("url"));
                pe.thumbPath = obj.getString("coverImageUrl");
                pe.ID = obj.getInt("id");
                pe.Index = obj.getInt("id");
                pe.PictureID = obj.getInt("id");
                pe.source = Utils.SOURCE_NET;
                pes.add(pe);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pes;
    }

    /**
     * Builds a fresh map on each call, so a retry after IOException rebuilds the same getdetail
     * request for the next server.
     */
    public static List<PhotoEntity> getImages(int id) throws NetWorkException {
        String urlString = getBaseUrl(index);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "getdetail");
        params.put("imagesId", id);
        urlString = appendParams(urlString, params);
        MyLog.d("NET", "urlString:" + urlString);

        String s;
        try {
            s = BaseAuthenicationHttpClient.doRequest(urlString);
        } catch (IOException e) {
            if(mapurls.size() <= index){
                throw new NetWorkException("异常-》网络", e);
            }else{
                index ++;
                return getImages(id);
            }
        }
        return jsonToPhotoEntitys(s);
    }

    /**
     * An empty params map returns true without sending anything. Otherwise a copy is sent, so the
     * caller's map is left unchanged. The call always goes to base_url, and any failure, network
     * or JSON, returns false.
     */
    public static boolean saveLog(Map<String, Object> params, String imei, String phoneType, String fireware, String screen) {
        if (params.size() > 0) {
            String urlString = base_url;
            Map<String, Object> datas = new HashMap<String, Object>(params);
            datas.put("action", "savelog");
            datas.put("userId", imei);
            datas.put("phoneType", phoneType);
            datas.put("fireware", fireware);
            datas.put("screen", screen);
            String s = appendParams(urlString, datas);
            boolean flag = false;
            try {
                String json = BaseAuthenicationHttpClient.doRequest(s);
                flag = new JSONObject(json).getBoolean("flag");

            } catch (Exception e) {
                return false;
            }
            return flag;
        }
        return true;
    }
    /**
     * Resets the cursor so the next request starts again from the first server.
     */
    public static void ondestory() {
        index = 1;
    }
    
    
    
    
    /**
     * The action comes from the caller's map and is not set here. On a parse error the map filled
     * so far is returned, so callers must expect missing keys.
     */
    public static Map<String, Object> getLoginInfo(Map<String, Object> paramaters) throws Exception {
        String urlString = getBaseUrl(index);
        urlString = appendParams(urlString, paramaters);
        Map<String, Object> datas = new HashMap<String, Object>();
        String json;
        try {
            json = BaseAuthenicationHttpClient.doRequest(urlString);
            paramaters.put("timeout", false);
        } catch (IOException e) {
            MyLog.d(LOG_TAG, "异常-》网络:" + e);
            paramaters.put("timeout", true);
            if(mapurls.size() <= index){
                throw new NetWorkException("异常-》网络", e);
            }else{
                index ++;
                datas = getLoginInfo(paramaters);
                return datas;
            }
        }
        try {            
            JSONObject jobj  = new JSONObject(json).getJSONObject("info");
            MyLog.d(LOG_TAG, "登陆成功,登陆数据(未解析):"+jobj);
            datas.put("versionCode", jobj.getInt("versionCode"));
            // toString is used for fields that may be absent and gives "" for them. A missing
            // field read with getString aborts the remaining fields.
            datas.put("versionName", toString(jobj, "versionName"));
            datas.put("updateInfo", jobj.getString("updateInfo"));
            datas.put("newMessage", jobj.getString("message"));
            datas.put("tabMode", jobj.getString("tabMode"));
            datas.put("offerChanel", jobj.getString("offerChanel"));
            datas.put("defaultOffer", jobj.getString("defaultOffer"));
            datas.put("startImageUrl", jobj.getString("startImageUrl"));
            datas.put("updateApkUrl", jobj.getString("updateApkUrl"));
            datas.put("searchWord", jobj.getString("searchWord"));
            datas.put("defaultTab", jobj.getString("defaultTab"));
            datas.put("offerUrl", toString(jobj, "offerUrl"));
            datas.put("adType", toString(jobj, "adType"));
            datas.put("openPoint", jobj.getBoolean("openPoint"));
            MyLog.d(LOG_TAG, "登陆成功,登陆数据:"+datas);
            return datas;
        } catch (Exception e) {
            MyLog.d(LOG_TAG,"JSON数据解析:"+e);
        }
        return datas;
    }
    /**
     * Works like getLoginInfo, but reads a different set of fields: link urls, the openIndex flag
     * and two integer values read through toInt.
     */
    public static Map<String, Object> LoginToCust(Map<String, Object> paramaters) throws Exception {
        String urlString = getBaseUrl(index);
        urlString = appendParams(urlString, paramaters);
        Map<String, Object> datas = new HashMap<String, Object>();
        String json;
        try {
            MyLog.d("","============url:"+urlString);
            json = BaseAuthenicationHttpClient.doRequest(urlString);
            paramaters.put("timeout", false);
        } catch (IOException e) {
            MyLog.d(LOG_TAG, "异常-》网络:" + e);
            paramaters.put("timeout", true);
            if(mapurls.size() <= index){
                throw new NetWorkException("异常-》网络", e);
            }else{
                index ++;
                datas = LoginToCust(paramaters);
                return datas;
            }
        }
        try {            
            JSONObject jobj  = new JSONObject(json).getJSONObject("info");
            MyLog.d(LOG_TAG, "登陆成功,登陆数据(未解析):"+jobj);
            datas.put("versionCode", jobj.getInt("versionCode"));
            datas.put("versionName", toString(jobj, "versionName"));
            datas.put("updateInfo", jobj.getString("updateInfo"));
            datas.put("newMessage", jobj.getString("message"));
            datas.put("offerChanel", jobj.getString("offerChanel"));
            datas.put("defaultOffer", jobj.getString("defaultOffer"));
            datas.put("startImageUrl", jobj.getString("startImageUrl"));
            datas.put("updateApkUrl", jobj.getString("updateApkUrl"));
            datas.put("offerUrl", toString(jobj, "offerUrl"));
            datas.put("topUrl", toString(jobj, "topUrl"));
            datas.put("imageListUrl", toString(jobj, "imageListUrl"));
            datas.put("openIndex", jobj.getBoolean("openIndex"));
            datas.put("openPoint", jobj.getBoolean("openPoint"));
            // toInt gives 0 when the key is missing.
            datas.put("activateIndex", toInt(jobj, "activateIndex"));
            datas.put("points", toInt(jobj, "points"));
            MyLog.d(LOG_TAG, "登陆成功,登陆数据:"+datas);
        } catch (Exception e) {
            MyLog.d(LOG_TAG,"JSON数据解析:"+e);
        }
        return datas;
    }
    /**
     * A missing key is logged and gives "", so callers can store the result without null checks.
     */
    static String toString(JSONObject jobj, String key){
        String v = "";
        try {
            v = jobj.getString(key);
            if(v==null){
                v ="";
            }
        } catch (JSONException e) {
            MyLog.d(LOG_TAG, "json数据转换失败", e);
        }
        return v;
    }
    
    /**
     * Reads the value as a string and parses it. Only a missing key falls back to 0; a non-numeric
     * value throws NumberFormatException, which LoginToCust's catch turns into an early return of
     * the fields parsed so far.
     */
    static Integer toInt(JSONObject jobj, String key){
        Integer v = 0;
        try {
            v = Integer.parseInt(jobj.getString(key));
        } catch (JSONException e) {
            MyLog.d(LOG_TAG, "json数据转换失败", e);
        }
        return v;
    }
}
