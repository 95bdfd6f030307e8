package cn.com.torlario.icsp.commons.file;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * 文件管理客户端，用于与底层文件存储系统进行交互
 */
public interface FileManagementClient {

    /**
     * 客户端初始化
     *
     * @param basePath 存储路径
     */
    void init(String basePath);

    /**
     * 初始化连接
     */
    void initConnection();

    /**
     * 关闭连接
     */
    void closeConnection();

    /**
     * 上传文件
     *
     * @param file 要上传的文件
     * @return 上传文件的唯一标识
     */
    String uploadFile(File file);

    /**
     * 上传文件
     *
     * @param file         要上传的文件
     * @param fileMetadata 要上传的文件的信息
     * @return 上传文件的唯一标识
     */
    String uploadFile(File file, Map<String, String> fileMetadata);

    /**
     * 上传文件流
     *
     * @param bytes        文件字节流
     * @param filename     上传的文件名称
     * @param fileMetadata 要上传的文件的信息
     * @return 上传文件的唯一标识
     */
    String uploadFile(byte[] bytes, String filename, Map<String, String> fileMetadata);

    /**
     * 根据文件的唯一标识获取文件信息
     *
     * @param fileUid 文件的唯一标识
     * @return 根据文件的唯一标识获取文件信息
     */
    Map<String, String> getFileInfo(String fileUid);

    /**
     * 更新文件信息
     *
     * @param fileUid  文件的唯一标识
     * @param fileInfo 要更新的文件信息
     * @return 更新的文件数量
     */
    int updateFileInfo(String fileUid, Map<String, String> fileInfo);

    /**
     * 根据文件的唯一标识删除文件
     *
     * @param fileUid 文件的唯一标识
     * @return 删除的文件数量
     */
    int deleteFile(String fileUid);

    /**
     * 根据文件的唯一标识下载文件
     *
     * @param fileUid  文件的唯一标识
     * @param fileName 要保存的文件名
     * @return 下载的文件数量
     */
    int downloadFile(String fileUid, File fileName);

    /**
     * 根据文件的唯一标识下载文件
     *
     * @param fileUid 文件的唯一标识
     * @return 下载的文件流
     */
    byte[] downloadFile(String fileUid);

    /**
     * 根据文件的唯一标识下载大文件
     *
     * @param fileUid 文件的唯一标识
     * @return 下载的文件流
     */
    InputStream downloadLargeFile(String fileUid);
}
