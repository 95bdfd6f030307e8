/*
 * Static file helpers that open input and output streams with clear IOException messages, create
 * directories on demand and copy one stream into another. openOutputStream relies on openFileDir
 * to make missing parent directories first. copyStream leaves closing to the caller.
 */
package cn.com.torlario.icsp.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public final class FileUtil {

    private static final int BUFFER_SIZE = 8192;

    private FileUtil() {
    }

    /**
     * 打开文件输入流，文件不存在、是目录或不可读时抛出异常
     */
    public static FileInputStream openInputStream(File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("File [" + file + "] does not exist");
        }
        // canRead is checked here so an unreadable file fails with a clear message instead of
        // inside the FileInputStream constructor.
        if (file.isDirectory() || !file.canRead()) {
            throw new IOException("File [" + file + "] cannot be read");
        }
        return new FileInputStream(file);
    }

    /**
     * 打开文件输出流，必要时先创建上级目录
     */
    public static FileOutputStream openOutputStream(File file) throws IOException {
        // A bare name such as "a.txt" has no parent, so there is no directory to make.
        File parent = file.getParentFile();
        if (parent != null) {
            openFileDir(parent.getPath());
        }
        // Checked after the parents exist; an existing directory at this path cannot be opened for
        // writing.
        if (file.isDirectory()) {
            throw new IOException("File [" + file + "] is a directory");
        }
        return new FileOutputStream(file);
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static void openFileDir(String path) throws IOException {
        File dir = new File(path);
        // isDirectory first, so an existing directory passes with no work; if the path is a
        // regular file, mkdirs returns false and the exception follows.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Directory [" + path + "] cannot be created");
        }
    }

    /**
     * 复制流内容，不关闭任一流
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int n;
        // Returns a long, so a copy of more than 2 GB still counts correctly. Flushing pushes out
        // buffered bytes but closes neither stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        out.flush();
        return count;
    }
}
