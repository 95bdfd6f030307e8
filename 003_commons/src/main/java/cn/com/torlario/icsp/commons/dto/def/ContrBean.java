/*
 * Mutable serializable holder for one control-right entry: a URL, a method type and a map of extra
 * details, read through the Contr interface and filled through the setters.
 */
package cn.com.torlario.icsp.commons.dto.def;

import cn.com.torlario.icsp.commons.dto.Contr;

import java.io.Serializable;
import java.util.Map;

/**
 * @description：控制权数据结构
 */
public class ContrBean implements Contr, Serializable {

    private static final long serialVersionUID = 1L;

    private String contrUrl; //控制权URL

    private String methodType; //控制权方式

    /**
     * Open-ended extras beyond URL and method; the map is stored and handed back as the same
     * instance, so callers share and can alter it.
     */
    private Map<String, Object> details;

    @Override
    public String getContrUrl() {
        return contrUrl;
    }

    public void setContrUrl(String contrUrl) {
        this.contrUrl = contrUrl;
    }

    @Override
    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    @Override
    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }
}
