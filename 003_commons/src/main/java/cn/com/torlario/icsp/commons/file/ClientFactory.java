package cn.com.torlario.icsp.commons.file;

/**
 * 文件客户端工厂
 */
public interface ClientFactory {

    /**
     * 获取客户端
     *
     * @return
     */
    FileManagementClient getFileManagementClient();

    /**
     * 获取客户端
     *
     * @param className 类名
     * @return
     */
    FileManagementClient getFileManagementClient(String className);

    /**
     * 获取客户端
     *
     * @param className 类名
     * @param version   版本
     * @return
     */
    FileManagementClient getFileManagementClient(String className, String version);
}
