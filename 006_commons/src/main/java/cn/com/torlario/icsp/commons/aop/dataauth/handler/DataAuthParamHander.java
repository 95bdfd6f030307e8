package cn.com.torlario.icsp.commons.aop.dataauth.handler;

import java.util.Map;

/**
 *
 * 类DataAuthParamHander.java的实现描述：解码数据权限编码
 *
 */
public interface DataAuthParamHander {

    /**
     * 将input转换成Map
     *
     * @param input
     * @return
     */
    public Map<String, Object> getParams(String input);
}
