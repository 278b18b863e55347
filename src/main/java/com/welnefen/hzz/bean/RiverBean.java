/*
 * Holds one river with its codes, display strings, signboard data and the contact bean of its
 * chief, and builds that from a server JSON object through the static factory getRiverBean. The
 * factory reads each scalar key with getString, so every one of those keys must be present. It
 * parses the nested fcUserB object into a RiverChiefInfoBean and hands that bean to CCPAppManager
 * as a side effect. It then picks one image URL out of the optional ggpinfo array. A short
 * three-argument constructor also exists and leaves every other field null.
 */
package com.welnefen.hzz.bean;

import com.welnefen.hzz.utils.CCPAppManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存放一条河道及其河长的属性
 */
public class RiverBean implements Serializable {
    //封装JSON
    private String id;
    private String riverName;//河道名称
    private String riverType;//河道类型
    private String riverLevel;//河道级别
    /**
     * riverLen, startPoint, endPoint and basin are kept as strings exactly as the JSON gives them;
     * no number parsing is done, even for the length.
     */
    private String riverLen;
    private String startPoint;
    private String endPoint;
    private String basin;
    /**
     * Only the ID of the parent river is held here; its name arrives separately in priverName, and
     * nothing checks that the two agree.
     */
    private String priverId;//隶属河道
    private String summaryStatus;
    private String riverGovernorId;//河长
    private String riverGovernorArea;
    private String riverGovernorLevel;
    private String publicSignsName;
    private String publicSignsurl;
    /**
     * The signboard coordinates are Strings, unlike the double coordinates in PendingBean, so
     * callers must parse them before any numeric use.
     */
    private String publicSignsLat;
    private String publicSignsLon;
    private String enclosureUrl;
    /**
     * Stored as received text; it is not parsed or compared anywhere in this class.
     */
    private String modifyTime;
    private String riverCode;
    private String orgarea;//行政区域

    //用于展示
    private String riverTypeStr;//河道类型字符串--用于展示
    private String riverLevelStr;//河道级别字符串--用于展示
    private String priverName;//隶属河道字符串--用于展示
    private String riverGovernorName;//河长字符串--用于展示
    private String basinStr;//流域字符串--用于展示
    private String orgareaStr;//行政区域字符串--用于展示
    private String hzllyname;//护理林员名字字符串--用于展示
    private String hzzsname;//河长助手名字字符串--用于展示

    /**
     * Null unless the ggpinfo array holds at least one entry whose imgUrl is not JSON null; see
     * getRiverBean for how one entry is chosen.
     */
    private String ggpinfoUrl;//公告牌公告信息图片地址

    //封装联系人信息的Bean
    private RiverChiefInfoBean riverChiefInfoBean;

    /**
     * Sets only id, riverName and riverLevelStr; every other field, including riverChiefInfoBean
     * and ggpinfoUrl, stays null, so their getters on such an instance return null.
     */
    public RiverBean(String id, String riverName, String riverLevelStr) {
        this.id = id;
        this.riverName = riverName;
        this.riverLevelStr = riverLevelStr;
    }

    /**
     * Thirty-one positional arguments: twenty-nine Strings, then the chief bean, then ggpinfoUrl.
     * Swapping any two of the Strings compiles without error, so the call in getRiverBean must
     * stay aligned with this exact order.
     */
    public RiverBean(String id, String riverName, String riverType, String riverLevel, String riverLen, String startPoint, String endPoint, String basin, String priverId, String summaryStatus, String riverGovernorId, String riverGovernorArea, String riverGovernorLevel, String publicSignsName, String publicSignsurl, String publicSignsLat, String publicSignsLon, String enclosureUrl, String modifyTime, String riverCode, String orgarea, String riverTypeStr, String riverLevelStr, String priverName, String riverGovernorName, String basinStr, String orgareaStr, String hzllyname, String hzzsname,RiverChiefInfoBean riverChiefInfoBean,String ggpinfoUrl) {
        this.id = id;
        this.riverName = riverName;
        this.riverType = riverType;
        this.riverLevel = riverLevel;
        this.riverLen = riverLen;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.basin = basin;
        this.priverId = priverId;
        this.summaryStatus = summaryStatus;
        this.riverGovernorId = riverGovernorId;
        this.riverGovernorArea = riverGovernorArea;
        this.riverGovernorLevel = riverGovernorLevel;
        this.publicSignsName = publicSignsName;
        this.publicSignsurl = publicSignsurl;
        this.publicSignsLat = publicSignsLat;
        this.publicSignsLon = publicSignsLon;
        this.enclosureUrl = enclosureUrl;
        this.modifyTime = modifyTime;
        this.riverCode = riverCode;
        this.orgarea = orgarea;
        this.riverTypeStr = riverTypeStr;
        this.riverLevelStr = riverLevelStr;
        this.priverName = priverName;
        this.riverGovernorName = riverGovernorName;
        this.basinStr = basinStr;
        this.orgareaStr = orgareaStr;
        this.hzllyname = hzllyname;
        this.hzzsname = hzzsname;
        this.riverChiefInfoBean = riverChiefInfoBean;
        this.ggpinfoUrl = ggpinfoUrl;//公告牌公告信息
    }

    /**
     * Accessors from here down only read or replace fields; they never reparse JSON or call
     * CCPAppManager.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getRiverType() {
        return riverType;
    }

    public void setRiverType(String riverType) {
        this.riverType = riverType;
    }

    public String getRiverLevel() {
        return riverLevel;
    }

    public void setRiverLevel(String riverLevel) {
        this.riverLevel = riverLevel;
    }

    public String getRiverLen() {
        return riverLen;
    }

    public void setRiverLen(String riverLen) {
        this.riverLen = riverLen;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBasin() {
        return basin;
    }

    public void setBasin(String basin) {
        this.basin = basin;
    }

    public String getPriverId() {
        return priverId;
    }

    public void setPriverId(String priverId) {
        this.priverId = priverId;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public String getRiverGovernorId() {
        return riverGovernorId;
    }

    public void setRiverGovernorId(String riverGovernorId) {
        this.riverGovernorId = riverGovernorId;
    }

    public String getRiverGovernorArea() {
        return riverGovernorArea;
    }

    public void setRiverGovernorArea(String riverGovernorArea) {
        this.riverGovernorArea = riverGovernorArea;
    }

    public String getRiverGovernorLevel() {
        return riverGovernorLevel;
    }

    public void setRiverGovernorLevel(String riverGovernorLevel) {
        this.riverGovernorLevel = riverGovernorLevel;
    }

    public String getPublicSignsName() {
        return publicSignsName;
    }

    public void setPublicSignsName(String publicSignsName) {
        this.publicSignsName = publicSignsName;
    }

    public String getPublicSignsurl() {
        return publicSignsurl;
    }

    public void setPublicSignsurl(String publicSignsurl) {
        this.publicSignsurl = publicSignsurl;
    }

    public String getPublicSignsLat() {
        return publicSignsLat;
    }

    public void setPublicSignsLat(String publicSignsLat) {
        this.publicSignsLat = publicSignsLat;
    }

    public String getPublicSignsLon() {
        return publicSignsLon;
    }

    public void setPublicSignsLon(String publicSignsLon) {
        this.publicSignsLon = publicSignsLon;
    }

    public String getEnclosureUrl() {
        return enclosureUrl;
    }

    public void setEnclosureUrl(String enclosureUrl) {
        this.enclosureUrl = enclosureUrl;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRiverCode() {
        return riverCode;
    }

    public void setRiverCode(String riverCode) {
        this.riverCode = riverCode;
    }

    public String getOrgarea() {
        return orgarea;
    }

    public void setOrgarea(String orgarea) {
        this.orgarea = orgarea;
    }

    public String getRiverTypeStr() {
        return riverTypeStr;
    }

    public void setRiverTypeStr(String riverTypeStr) {
        this.riverTypeStr = riverTypeStr;
    }

    public String getRiverLevelStr() {
        return riverLevelStr;
    }

    public void setRiverLevelStr(String riverLevelStr) {
        this.riverLevelStr = riverLevelStr;
    }

    public String getPriverName() {
        return priverName;
    }

    public void setPriverName(String priverName) {
        this.priverName = priverName;
    }

    public String getRiverGovernorName() {
        return riverGovernorName;
    }

    public void setRiverGovernorName(String riverGovernorName) {
        this.riverGovernorName = riverGovernorName;
    }

    public String getBasinStr() {
        return basinStr;
    }

    public void setBasinStr(String basinStr) {
        this.basinStr = basinStr;
    }

    public String getOrgareaStr() {
        return orgareaStr;
    }

    public void setOrgareaStr(String orgareaStr) {
        this.orgareaStr = orgareaStr;
    }

    public String getHzllyname() {
        return hzllyname;
    }

    public void setHzllyname(String hzllyname) {
        this.hzllyname = hzllyname;
    }

    public String getHzzsname() {
        return hzzsname;
    }

    public void setHzzsname(String hzzsname) {
        this.hzzsname = hzzsname;
    }

    /**
     * Returns the bean parsed from this river's own fcUserB object, or null when the short
     * constructor was used and no setter has been called.
     */
    public RiverChiefInfoBean getRiverChiefInfoBean() {
        return riverChiefInfoBean;
    }

    public void setRiverChiefInfoBean(RiverChiefInfoBean riverChiefInfoBean) {
        this.riverChiefInfoBean = riverChiefInfoBean;
    }

    public String getGgpinfoUrl() {
        return ggpinfoUrl;
    }

    public void setGgpinfoUrl(String ggpinfoUrl) {
        this.ggpinfoUrl = ggpinfoUrl;
    }

    /**
     * 用于封装一条河道的全部属性
     *
     * @param object
     * @return
     */
    public static RiverBean getRiverBean(JSONObject object) throws JSONException {
        //封装JSON
        String id = object.getString("id");
        // getString throws JSONException when a key is absent, so any one missing key aborts the
        // whole parse; unlike the chief and statistics parsers, there is no isNull fallback for
        // these keys.
        String riverName = object.getString("rivername");
        String riverType = object.getString("rivertype");
        String riverLevel = object.getString("riverlevel");
        String riverLen = object.getString("riverlen");
        String startPoint = object.getString("startpoint");
        String endPoint = object.getString("endpoint");
        String basin = object.getString("basin");
        String priverId = object.getString("priverid");
        String summaryStatus = object.getString("summarystatus");
        String riverGovernorId = object.getString("rivergovernorid");
        String riverGovernorArea = object.getString("rivergovernorarea");
        String riverGovernorLevel = object.getString("rivergovernorlevel");
        String publicSignsName = object.getString("publicsignsname");
        String publicSignsurl = object.getString("publicsignsurl");
        String publicSignsLat = object.getString("publicsignslat");
        String publicSignsLon = object.getString("publicsignslon");
        String enclosureUrl = object.getString("enclosureurl");
        String modifyTime = object.getString("modifytime");
        String riverCode = object.getString("rivercode");
        String orgarea = object.getString("orgarea");
        // The display strings come from their own keys; nothing here maps riverType to
        // riverTypeStr or any code to its text.
        String riverTypeStr = object.getString("rivertypestr");
        String riverLevelStr = object.getString("riverlevelstr");
        String priverName = object.getString("privername");
        String riverGovernorName = object.getString("rivergovernorname");
        String basinStr = object.getString("basinstr");
        String orgareaStr = object.getString("orgareastr");
        String hzllyname = object.getString("hzllyname");
        String hzzsname = object.getString("hzzsname");

        //封装联系人信息的Bean
        JSONObject fcuserbobject = object.getJSONObject("fcUserB");
        // fcuserbobject comes from getJSONObject, which throws if fcUserB is absent or not an
        // object; inside it, the chief parser tolerates missing or null keys and leaves those
        // fields null.
        RiverChiefInfoBean riverChiefInfoBean = RiverChiefInfoBean.getRiverChiefInfoBean(fcuserbobject);
        //缓存一份联系人信息
        CCPAppManager.setRiverChiefInfoBean(riverChiefInfoBean);
        // The chief bean has already been handed to CCPAppManager at this point, so if reading
        // ggpinfo below throws, that call has still been made although no RiverBean is returned.
        String ggpinfoUrl = null;
        //公告牌公告信息:取列表中最后一条的图片地址
        if (object.isNull("ggpinfo") || object.get("ggpinfo").equals("") || object.get("ggpinfo") == null) {
        } else {
            // Reached only when ggpinfo is present, not JSON null and not an empty string; any
            // other non-array value makes getJSONArray throw.
            JSONArray jsonArray = object.getJSONArray("ggpinfo");
            // Every entry is visited, and a later non-null imgUrl overwrites an earlier one, so
            // the last such entry wins: with entries A(imgUrl x), B(imgUrl null), C(imgUrl y) the
            // result is y, and with A(x), B(null) it stays x.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayobject = jsonArray.getJSONObject(i);
                // arrayobject.get throws JSONException if an entry has no imgUrl key at all, so
                // each entry must carry the key even when its value is null.
                if(!JSONObject.NULL.equals(arrayobject.get("imgUrl"))){
                    ggpinfoUrl = arrayobject.getString("imgUrl");
                }
            }
        }

        // Arguments are passed in the exact order of the long constructor; keeping the two lists
        // in step is what maps each JSON key to its field.
        return new RiverBean(id, riverName, riverType, riverLevel, riverLen, startPoint, endPoint, basin, priverId, summaryStatus, riverGovernorId, riverGovernorArea, riverGovernorLevel, publicSignsName, publicSignsurl, publicSignsLat, publicSignsLon, enclosureUrl, modifyTime, riverCode, orgarea, riverTypeStr, riverLevelStr, priverName, riverGovernorName, basinStr, orgareaStr, hzllyname, hzzsname,riverChiefInfoBean,ggpinfoUrl);
    }


}
