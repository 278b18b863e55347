/*
 * Holds one river's geometry text, level and code as a mutable, serializable triple of Strings
 * with plain accessors and no parsing or checks.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

public class RiversDatasBean implements Serializable {
    /**
     * The geometry is kept as raw text; nothing here parses or validates it, so code that draws or
     * measures it must parse it itself.
     */
    private String geometryJson;//geo
    private String riverLevel;//等级
    private String code;//河流ID

    /**
     * Order is geometryJson, riverLevel, code; all three are String, so a misordered call compiles
     * and stores values in the wrong fields.
     */
    public RiversDatasBean(String geometryJson, String riverLevel, String code) {
        this.geometryJson = geometryJson;
        this.riverLevel = riverLevel;
        this.code = code;
    }

    public String getGeometryJson() {
        return geometryJson;
    }

    public void setGeometryJson(String geometryJson) {
        this.geometryJson = geometryJson;
    }

    public String getRiverLevel() {
        return riverLevel;
    }

    public void setRiverLevel(String riverLevel) {
        this.riverLevel = riverLevel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
