/*
 * Refuses a request with 403 as soon as one uploaded file's extension is missing from the allowed
 * list, and passes every other request on. File names come from Spring's resolved multipart
 * request when present, else from the servlet parts of a request whose content type starts with
 * multipart/. Requests of any other type yield no names and pass. The constructor normalizes the
 * allowed types once, so isAccessFile only needs a lowercase suffix lookup.
 */
package cn.com.torlario.icsp.commons.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 防止上传恶意文件过滤器
 *
 * @Description: multipart请求中每个文件的类型（文件名后缀，不区分大小写）须在application.filter.fileupload.access-file-type之列，否则拒绝请求（403）
 */
public class FileUploadChkFilter extends OncePerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(FileUploadChkFilter.class);

    private final List<String> accessFileType = new ArrayList<>();

    /**
     * Each allowed type is trimmed, lowercased and stripped of one leading dot, so " .PDF" becomes
     * "pdf".
     */
    public FileUploadChkFilter(List<String> accessFileType) {
        for (String type : accessFileType) {
            String normalized = type.trim().toLowerCase(Locale.ROOT);
            this.accessFileType.add(normalized.startsWith(".") ? normalized.substring(1) : normalized);
        }
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // The first disallowed name ends the request, and later names are not checked.
        for (String fileName : uploadFileNames(request)) {
            if (!isAccessFile(fileName)) {
                logger.warn("拒绝上传不允许的文件类型: {}", fileName);
                FilterResponses.refuse(response, HttpServletResponse.SC_FORBIDDEN, "不允许上传的文件类型: " + fileName);
                return;
            }
        }
        chain.doFilter(request, response);
    }

    /**
     * 文件名后缀是否在允许之列
     */
    boolean isAccessFile(String fileName) {
        // The suffix is what follows the last dot: "a.tar.gz" checks "gz", "README" and "file."
        // are refused, and ".pdf" passes when pdf is allowed.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return false;
        }
        return accessFileType.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * 请求中所有上传文件的文件名（未选择文件的空文件名不计）
     */
    private List<String> uploadFileNames(HttpServletRequest request) throws IOException, ServletException {
        List<String> names = new ArrayList<>();
        if (request instanceof MultipartHttpServletRequest) {
            for (List<MultipartFile> files : ((MultipartHttpServletRequest) request).getMultiFileMap().values()) {
                for (MultipartFile file : files) {
                    addName(names, file.getOriginalFilename());
                }
            }
        } else if (request.getContentType() != null
                && request.getContentType().toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Collection<Part> parts = request.getParts();
            for (Part part : parts) {
                addName(names, part.getSubmittedFileName());
            }
        }
        return names;
    }

    private static void addName(List<String> names, String fileName) {
        // Plain form fields give no submitted file name, and an empty file input gives an empty
        // one; neither is checked.
        if (fileName != null && !fileName.isEmpty()) {
            names.add(fileName);
        }
    }
}
