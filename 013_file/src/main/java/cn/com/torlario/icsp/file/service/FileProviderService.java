/*
 * Declares a Feign client for the icsp-file service, with each method mapped to an HTTP call under
 * /api/file/provider. When a call fails, Spring Cloud sends it to FileProviderServiceHystrix
 * instead.
 */
package cn.com.torlario.icsp.file.service;

import cn.com.torlario.icsp.file.dto.AdminFileUploadInfoDTO;
import cn.com.torlario.icsp.file.dto.AdminSmRicheditFileInfoDTO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @InterfaceName:FileProviderService
 * @Description:  文件上传查询接口
 */
@FeignClient(fallback = FileProviderServiceHystrix.class, name = "icsp-file", path = "/api/file/provider")
public interface FileProviderService {

    /**
     * Feign encodes the unannotated map as the POST request body.
     */
    @RequestMapping(value = "/fileUpload", method = RequestMethod.POST)
    List<AdminFileUploadInfoDTO> selectFileUploadByModel(Map<String, Object> model);

    @RequestMapping(value = "/richFile", method = RequestMethod.POST)
    List<AdminSmRicheditFileInfoDTO> selectRicheditFileByModel(Map<String, Object> model);

    /**
     * The argument goes out as the fileId query parameter, whatever its local name.
     */
    @RequestMapping(value = "/deleteFile", method = RequestMethod.GET)
    void deleteFileRecods(@RequestParam(value = "fileId") String paths);

    @RequestMapping(value = "/deleteRichFile", method = RequestMethod.GET)
    void deleteRicheidtFileRecods(@RequestParam(value = "fileId") String paths);
}
