/*
 * Maps file names or extensions to MIME types and encodes download file names for the browser that
 * sent the request. getMimeType first cuts a name down to its extension with getFileSuffixName,
 * then tries the class's own table, then Spring Boot's MimeMappings.DEFAULT, and falls back to
 * text/plain. The class's own table is static and shared, so add and remove change the results for
 * every caller in the process.
 */
package cn.com.torlario.icsp.commons.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.server.MimeMappings;

/**
 * @ClassName: MimeMappingUtils
 * @Description: mime工具类
 */
public class MimeMappingUtils {

    private static Logger logger = LoggerFactory.getLogger(MimeMappingUtils.class);

    private static final String DEFAULT_MIME_TYPE = "text/plain";

    private static MimeMappings mimeMappings = new MimeMappings();

    static {
        mimeMappings.add("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeMappings.add("xls", "application/vnd.ms-excel");
    }

    /**
     * 根据文件后缀名获取文件mime类型
     *
     * @param suffix 文件后缀名
     * @return
     */
    public static String getMimeType(String suffix) {
        // A bare suffix such as xlsx has no dot, so it passes through unchanged.
        suffix = getFileSuffixName(suffix);
        String mimeType = mimeMappings.get(suffix);
        if (StringUtils.isEmpty(mimeType)) {
            // The defaults are consulted only when the class's own table has no entry, so entries
            // added through add override them.
            if (StringUtils.isEmpty(mimeType = MimeMappings.DEFAULT.get(suffix))) {
                logger.warn("The type [{}] of the file failed to match, which is not supported.", suffix);
                return DEFAULT_MIME_TYPE;
            }
        }
        return mimeType;
    }

    /**
     * 添加后缀
     *
     * @param extension
     * @param mimeType
     */
    public static void add(String extension, String mimeType) {
        mimeMappings.add(extension, mimeType);
    }

    /**
     * 删除后缀的mime类型
     *
     * @param extension
     * @return
     */
    public static Object remove(String extension) {
        return mimeMappings.remove(extension);
    }

    /**
     * 提取文件后缀名
     *
     * @param filename
     * @return
     */
    public static String getFileSuffixName(String filename) {
        // For example, report.xlsx?v=2 gives xlsx, "a." gives an empty string, and a name with no
        // dot, such as README, comes back whole.
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');
            if ((i > -1) && (i < (filename.length()))) {
                String extFileType = filename.substring(i + 1, filename.length());
                if (extFileType != null && extFileType.length() > 0) {//去?问号后面的内容
                    // Drops a query string left on names taken from URLs.
                    int j = extFileType.lastIndexOf('?');
                    if (j > -1) {
                        return extFileType.substring(0, j);
                    }

                }
                return extFileType;
            }
        } else {
            return "";
        }
        return filename;
    }

    /**
     * 编码文件名
     *
     * @param request
     * @param filename
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getEncodeFileName(HttpServletRequest request, String filename) throws UnsupportedEncodingException {
        // getHeader returns null when the header is absent, and toLowerCase then throws
        // NullPointerException.
        final String userAgent = request.getHeader("User-Agent").toLowerCase();
        // IE and Edge are tested first because their User-Agent strings also contain mozilla.
        if (userAgent.contains("msie") || userAgent.contains("trident/7.0")
                || userAgent.contains("edge")) {
            // URLEncoder uses form encoding, so spaces become +.
            return URLEncoder.encode(filename, "UTF-8");
        } else if (userAgent.contains("mozilla") || userAgent.contains("chrome")) {
            // Puts the UTF-8 bytes of the name into a string unchanged, one char per byte, for use
            // in a response header.
            return new String(filename.getBytes("UTF-8"), "ISO-8859-1");
        } else {
            return URLEncoder.encode(filename, "UTF-8");
        }
    }
}
