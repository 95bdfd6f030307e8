/*
 * Supplies the fallback results for FileProviderService calls: each method logs an error that
 * names itself and returns without contacting the remote service.
 */
package cn.com.torlario.icsp.file.service;

import cn.com.torlario.icsp.file.dto.AdminFileUploadInfoDTO;
import cn.com.torlario.icsp.file.dto.AdminSmRicheditFileInfoDTO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Fallback for FileProviderService: logs the failure and returns null results.
 */
@Component
public class FileProviderServiceHystrix implements FileProviderService {

    private static final Logger log = LoggerFactory.getLogger(FileProviderServiceHystrix.class);

    @Override
    public List<AdminFileUploadInfoDTO> selectFileUploadByModel(Map<String, Object> model) {
        log.error("FileProviderServiceHystrix.selectFileUploadByModel 触发熔断");
        // The caller gets null, not an empty list, when the query call fails, so callers must
        // check for null before iterating.
        return null;
    }

    @Override
    public List<AdminSmRicheditFileInfoDTO> selectRicheditFileByModel(Map<String, Object> model) {
        log.error("FileProviderServiceHystrix.selectRicheditFileByModel 触发熔断");
        return null;
    }

    @Override
    public void deleteFileRecods(String paths) {
        log.error("FileProviderServiceHystrix.deleteFileRecods 触发熔断");
        // A delete call returns nothing on failure, so a failed delete shows up only in this log
        // entry.
        return ;
    }

    @Override
    public void deleteRicheidtFileRecods(String paths) {
        log.error("FileProviderServiceHystrix.deleteRicheidtFileRecods 触发熔断");
        return ;
    }

}
