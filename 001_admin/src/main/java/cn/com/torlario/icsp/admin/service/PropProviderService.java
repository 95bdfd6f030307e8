package cn.com.torlario.icsp.admin.service;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 属性配置远程接口
 */
@FeignClient(fallback = PropProviderServiceHystrix.class, name = "${service.feignclient.name.icsp-app-common:icsp-app-common}", contextId = "propProviderService", path = "/api/common/provider")
public interface PropProviderService {

    /**
     * @param path 数据
     * @return 返回一个字符串（路径字转换路径字符串）
     */
    @RequestMapping(value = "/pathRestore", method = RequestMethod.GET)
    String pathRestore(@RequestParam("path") String path);

    /**
     * 根据属性名获取属性值
     * @param propName 属性名
     * @return 属性值
     */
    @GetMapping(value = "/getPropValueByPropName")
    String getPropValueByPropName(@RequestParam("propName") String propName);
}
