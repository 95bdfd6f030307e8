/*
 * Compresses and decompresses byte arrays and files in zlib (Deflater/Inflater), GZIP, ZIP and JAR
 * formats, and detects ZIP and JAR files by their content. The byte-array methods work in pairs
 * that round-trip: compressData with deCompressData, compressGZipData with deCompressGZipData, and
 * compressZipData with deCompressZipData. Archive creation walks a directory tree recursively.
 * jarDir and zipDir build entry names by appending each folder name and a slash to the prefix, and
 * jarFile and zipFile copy file content through FileUtil.copyStream. Extraction passes every entry
 * name through resolveEntryFile before writing, so an entry that resolves outside the target
 * directory raises IOException.
 */
package cn.com.torlario.icsp.commons.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/*******************************************************
 *@ClassName: CompressUtil
 *@Description: 压缩、解压缩、解压类
 * 解压缩一般适用于客户端压缩，服务器来解压缩
 * 解压一般适用于服务器端压缩文件，以文件流的形式传输到客户端，
 * 客户端解压释放文件。
 ********************************************************
 */
public class CompressUtil {

	/**
	 * 清单常量 
	 */
	private static final String MANIFEST_MF = "META-INF/MANIFEST.MF";
	
	/**
	 * @Description: 数据压缩
	 * @param bytes 字节数组数据包
	 * @return 压缩后的字节数组数据包
	 * @throws IOException 推送异常
	 *
	 */
	public static byte[] compressData(byte[] bytes) throws IOException {
		// A Deflater with default settings writes the zlib wrapper, which is the format the plain
		// Inflater in deCompressData expects.
		Deflater compressor = new Deflater();
		compressor.setLevel(Deflater.BEST_COMPRESSION);
		compressor.setInput(bytes);
		// finish marks the input as complete; without it finished() would never turn true and the
		// loop below would not end.
		compressor.finish();
		// The input length is only a starting size; the stream grows if the output is larger, as
		// can happen for short or random input.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
		byte[] buf = new byte[1024];
		try {
			while (!compressor.finished()) {
				// Each call fills at most the 1024-byte buffer, and count is smaller on the last
				// round.
				int count = compressor.deflate(buf);
				bos.write(buf, 0, count);
			}
			return bos.toByteArray();
		} finally {
			// end frees the native zlib memory at once instead of leaving it to garbage
			// collection.
			compressor.end();
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	/**
	 * @Description: 解压缩数据包
	 * @param bytes 压缩的数据包
	 * @return 解压缩后的数据包
	 * @throws DataFormatException 推送异常
	 * @throws IOException 输入/输出异常
	 *
	 */
	public static byte[] deCompressData(byte[] bytes)throws DataFormatException, IOException {
		// Expects zlib-wrapped data such as compressData produces. Other input makes inflate throw
		// DataFormatException, and so does input that ends before the compressed stream does.
		Inflater decompressor = new Inflater();
		decompressor.setInput(bytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
		byte[] buf = new byte[1024];
		try {
			while (!decompressor.finished()) {
				int count = decompressor.inflate(buf);
				// Once all input is used up but the stream end has not been reached, inflate keeps
				// returning 0, so without this check the loop would spin forever.
				if (count == 0 && decompressor.needsInput() && !decompressor.finished()) {
					throw new DataFormatException("Compressed data is incomplete");
				}
				bos.write(buf, 0, count);
			}
			return bos.toByteArray();
		} finally {
			decompressor.end();
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	/**
	 * @Description: 判断文件是否为Jar文件
	 * @param file 文件对象
	 * @return 判断是否为Jar文件的结果
	 * @throws IOException 异常
	 */
	public static boolean isJarFile(File file) throws IOException {
		// Checking the header first keeps a non-ZIP file from being opened as a ZipFile, which
		// would throw instead of returning false.
		if (!isZipFile(file)) {
			return false;
		}
		ZipFile zip = new ZipFile(file);
		try {
			// A ZIP counts as a JAR only when it holds a META-INF/MANIFEST.MF entry, which
			// compressJar always writes.
			return zip.getEntry(MANIFEST_MF) != null;
		} finally {
			zip.close();
		}
	}
	
	/**
	 * @Description: 判断是否为Zip文件
	 * @param file 文件对象
	 * @return 是否为Zip文件的比较结果
	 * @throws IOException 异常
	 */
	public static boolean isZipFile(File file) throws IOException {
		// A directory gives false, but an unreadable file throws instead of returning false.
		if (file.isDirectory()) {
			return false;
		}
		if (!file.canRead()) {
			throw new IOException("Cannot read file " + file.getAbsolutePath());
		}
		// Fewer than 4 bytes cannot hold the signature, and readInt would throw EOFException on
		// them.
		if (file.length() < 4) {
			return false;
		}

		DataInputStream in = null;
		int magicCode = 0;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(
					file)));
			magicCode = in.readInt();
		} finally {
			if (in != null) {
				in.close();
			}
		}

		// 0x504B0304 is the ZIP local file header signature, read big-endian by readInt. An empty
		// ZIP starts with the end-of-central-directory record instead, so it gives false.
		return magicCode == 0x504B0304;
	}
	
	/**
	 * @Description: 压缩Jar文件
	 * @param pathName 压缩文件的路径(文件夹路径)
	 * @param jarName 压缩后的jar名称（标准路径）
	 * @param isRoot 是否需要在压缩包内添加一级目录
	 * @throws Exception 异常
	 */
	public static void compressJar(String pathName, String jarName, boolean isRoot) throws Exception {
		FileOutputStream fos = null;
		JarOutputStream out = null;
		try {
			fos = FileUtil.openOutputStream(new File(jarName));
			out = new JarOutputStream(fos);
			// The manifest goes in first because JarInputStream looks for it at the start of the
			// archive.
			CompressUtil.compressOfManifest(out);
			File file = new File(pathName);
			// With isRoot, entries get the folder name as a prefix, e.g. pathName /data/app gives
			// entries like app/lib/x.jar; otherwise they sit at the archive root.
			String root = isRoot?(file.getName() + "/"):"";
			CompressUtil.jarDir(out, file, root);
		} finally {
			if (out != null) {
				// Closing the JarOutputStream writes the central directory and also closes fos.
				out.close();
			}
		}
	}
	
	/**
	 * 将该文件夹的所有文件都放到jar中
	 */
	private static void jarDir(JarOutputStream out, File file, String root)
			throws IOException {
		// Every directory, the top one included, gets its own entry. With an empty root prefix
		// this is an entry named "", which deCompressJar treats as a directory.
		JarEntry jarEntry = new JarEntry(root);
		out.putNextEntry(jarEntry);
		File[] files = file.listFiles();

		for (int i = 0; i < files.length; i++) {
			String tmpRoot = root;
			if (files[i].isDirectory()) {
				// The child prefix ends in a slash, so entry names keep the directory separators
				// that ZIP uses.
				tmpRoot += (files[i].getName() + "/");
				CompressUtil.jarDir(out, files[i], tmpRoot);
			} else {
				CompressUtil.jarFile(out, files[i], tmpRoot);
			}
		}
	}
	
	/**
	 * 将该文件放到jar中
	 */
	private static void jarFile(JarOutputStream out, File file, String root)
			throws IOException {
		JarEntry jarEntry = new JarEntry(root + file.getName());
		// putNextEntry closes the previous entry, so no closeEntry call is needed between files.
		out.putNextEntry(jarEntry);
		InputStream is = new FileInputStream(file);
		try {
			FileUtil.copyStream(is, out);
		} finally {
			is.close();
		}
	}
	
	/**
	 * 添加jar的说明信息
	 */
	private static void compressOfManifest(JarOutputStream out)
			throws IOException {
		StringBuffer content = new StringBuffer();
		content.append("Manifest-Version: 1.0\n");
		content.append("Platform: BSP\n");
		content.append("BuildTime: "
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n");

		// getBytes uses the platform default charset, but all of the manifest text is ASCII.
		byte[] data = content.toString().getBytes();
		JarEntry jarEntry = new JarEntry(MANIFEST_MF);
		out.putNextEntry(jarEntry);
		out.write(data);
	}
	
	/**
	 * @Description: 解压缩Jar包
	 * @param jarName 解压缩的Jar的名称
	 * @param filePath 要解压到的路径
	 * @throws Exception 异常
	 */
	public static void deCompressJar(String jarName, String filePath)
			throws Exception {
		File file = new File(jarName);
		if (!file.exists()) {
			throw new Exception("The decompressed Jar package does not exist["
					+ file.getAbsolutePath()+"]");
		}
		FileUtil.openFileDir(filePath);
		JarInputStream jis = null;
		try {
			// JarInputStream reads a leading manifest itself, so getNextJarEntry does not return
			// that entry and it is not written out.
			jis = new JarInputStream(new FileInputStream(file));
			JarEntry jarEntry;
			while ((jarEntry = jis.getNextJarEntry()) != null) {
				// The name is checked before the directory test, so directory entries that point
				// outside filePath are refused too.
				File entryFile = resolveEntryFile(filePath, jarEntry.getName());
				// An empty name resolves to filePath itself, as with the root entry that
				// compressJar writes when isRoot is false.
				if (jarEntry.isDirectory() || jarEntry.getName().equals("")) {
					entryFile.mkdirs();
					continue;
				}
				FileOutputStream fos = null;
				try {
					fos = FileUtil.openOutputStream(entryFile);
					// Reading jis returns -1 at the end of the current entry, which limits each
					// copy to one file.
					FileUtil.copyStream(jis, fos);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
			}
		} finally {
			if (jis != null) {
				jis.close();
			}
		}
	}
	
	/**
	 * 计算压缩包条目在目标路径下对应的文件，条目必须位于目标路径之内
	 */
	private static File resolveEntryFile(String filePath, String entryName) throws IOException {
		// Canonical paths resolve "..", "." and symbolic links, so the comparison is made on the
		// real location.
		String basePath = new File(filePath + "/").getCanonicalPath();
		File target = new File(filePath + "/" + entryName);
		String targetPath = target.getCanonicalPath();
		// The separator is appended so that a sibling such as /tmp/out2 does not pass for
		// /tmp/out. For example, base /tmp/out with entry ../etc/x gives /tmp/etc/x, which fails
		// both tests and throws.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// The equality test admits the empty entry name, which resolves to the base itself.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + entryName);
		}
		return target;
	}
	
	/**
	 * 压缩zip文件到path
	 * @param pathName
	 * @param zipName
	 * @param isRoot 是否需要在压缩包内添加一级目录
	 * @throws Exception 异常
	 */
	public static void compressZip(String pathName, String zipName, boolean isRoot) throws Exception {
		FileOutputStream fos = null;
		ZipOutputStream out = null;
		try {
			fos = FileUtil.openOutputStream(new File(zipName));
			out = new ZipOutputStream(fos);
			File file = new File(pathName);
			// isRoot only matters for directories; a single file is stored under its own name at
			// the archive root.
			String root = isRoot?(file.getName() + "/"):"";
			if (file.isDirectory()) {
				CompressUtil.zipDir(out, file, root);
			} else {
				CompressUtil.zipFile(out, file, "");
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 将该文件夹的所有文件都放到zip中
	 * @param out
	 * @param file
	 * @param root
	 * @throws IOException
	 */
	private static void zipDir(ZipOutputStream out, File file, String root) throws IOException {
		File[] files = file.listFiles();
		// Only empty directories get an explicit entry, named by the prefix with its trailing
		// slash; other folders are implied by their files' paths.
		if (files.length < 1) {
			ZipEntry zipEntry = new ZipEntry(root);
			out.putNextEntry(zipEntry);
			out.closeEntry();
		}

		for (int i = 0; i < files.length; i++) {
			String tmpRoot = root;
			if (files[i].isDirectory()) {
				tmpRoot += (files[i].getName() + "/");
				CompressUtil.zipDir(out, files[i], tmpRoot);
			} else {
				CompressUtil.zipFile(out, files[i], tmpRoot);
			}
		}
	}

	/**
	 * 将该文件放到zip中
	 * @param out
	 * @param file
	 * @param root
	 * @throws IOException
	 */
	private static void zipFile(ZipOutputStream out, File file, String root)
			throws IOException {
		ZipEntry zipEntry = new ZipEntry(root + file.getName());
		out.putNextEntry(zipEntry);
		InputStream is = new FileInputStream(file);
		try {
			FileUtil.copyStream(is, out);
		} finally {
			is.close();
		}
	}
	
	/**
	 * @Description: 解压缩Zip包
	 * @param zipName zip名称
	 * @param filePath 解压缩的文件路径
	 * @throws Exception 异常
	 */
	public static void deCompressZip(String zipName, String filePath)
			throws Exception {
		File file = new File(zipName);
		if (!file.exists()) {
			throw new Exception("The decompressed Zip package does not exist["
					+ file.getAbsolutePath() + "]");
		}
		FileUtil.openFileDir(filePath);
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipName));

			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				// As in deCompressJar, every name is validated before anything is created.
				File entryFile = resolveEntryFile(filePath, zipEntry.getName());
				if (zipEntry.isDirectory() || zipEntry.getName().equals("")) {
					entryFile.mkdirs();
					continue;
				}
				FileOutputStream fos = null;
				try {
					fos = FileUtil.openOutputStream(entryFile);
					FileUtil.copyStream(zis, fos);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
			}
		} finally {
			if (zis != null) {
				zis.close();
			}
		}
	}
	
	/**
	 * @Description: 压缩GZip文件
	 * @param sourceFilePath 要被压缩的文件
	 * @param gzipFilePath 压缩到的文件名称，一般以gz后缀
	 * @throws IOException 异常
	 */
	public static void compressGZip(String sourceFilePath, String gzipFilePath) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		GZIPOutputStream gos = null;
		try {
			fis = FileUtil.openInputStream(new File(sourceFilePath));
			fos = FileUtil.openOutputStream(new File(gzipFilePath));
			gos = new GZIPOutputStream(fos);
			FileUtil.copyStream(fis, gos);
		} finally {
			if (fis != null) {
				fis.close();
			}
			// Closing gos writes the GZIP trailer and closes fos with it.
			if (gos != null) {
				gos.close();
			}
		}
	}
	
	/**
	 * @Description: 压缩数据
	 * @param bytes 要被压缩的数组
	 * @return 压缩过后的数组
	 * @throws Exception 异常
	 */
	public static byte[] compressGZipData(byte[] bytes) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		try {
			gos.write(bytes);
		} finally {
			if (gos != null) {
				gos.close();
			}
		}
		// The array is read only after close, because close flushes the remaining deflated data
		// and the trailer; reading it earlier would give truncated output.
		return bos.toByteArray();
	}
	
	/**
	 * @Description: 解压缩GZip文件
	 * @param gzipFilePath gzip文件路径
	 * @param targetFilePath 要解压到的文件路径
	 * @throws IOException 异常
	 */
	public static void deCompressGZip(String gzipFilePath, String targetFilePath) throws IOException {
		FileInputStream fis = null;
		GZIPInputStream gis = null;
		FileOutputStream fos = null;
		try {
			fis = FileUtil.openInputStream(new File(gzipFilePath));
			gis = new GZIPInputStream(fis);
			fos = FileUtil.openOutputStream(new File(targetFilePath));
			FileUtil.copyStream(gis, fos);
		} finally {
			// Closing gis also closes fis. fis is closed on its own only when the GZIPInputStream
			// constructor failed, e.g. on a bad header.
			if (gis != null) {
				gis.close();
			} else if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	/**
	 * @Description: 解压数据
	 * @param bytes 要被解压的数组
	 * @return 解压过后的数组
	 * @throws Exception 异常
	 */
	public static byte[] deCompressGZipData(byte[] bytes) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		// The constructor reads the GZIP header at once, so non-GZIP input fails here, before the
		// try block.
		GZIPInputStream gis = new GZIPInputStream(bis);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = null;

		try {
			byte[] buf = new byte[1024];
			int n = 0;
			// read returns -1 only after the trailer has been checked, so the output is complete
			// when the loop ends.
			while ((n = gis.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			b = bos.toByteArray();
		} finally {
			bos.close();
			gis.close();
			bis.close();
		}
		return b;
	}
	
	/**
	 * @Description: 压缩Zip数组数据
	 * @param bytes 要被压缩的数组
	 * @return 压缩过后的数组
	 * @throws Exception 异常
	 */
	public static byte[] compressZipData(byte[] bytes) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zop = new ZipOutputStream(bos);
		try {
			// All data goes into one entry named zop; deCompressZipData ignores entry names.
			ZipEntry entry = new ZipEntry("zop");
			entry.setSize(bytes.length);
			zop.putNextEntry(entry);
			zop.write(bytes);
			zop.closeEntry();
		} finally {
			zop.close();
		}
		return bos.toByteArray();
	}
	
	/**
	 * @Description: 解压Zip数组数据
	 * @param bytes 要被解压的数组
	 * @return 解压过后的数组
	 * @throws Exception 异常
	 */
	public static byte[] deCompressZipData(byte[] bytes) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ZipInputStream zip = new ZipInputStream(bis);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			// The contents of every entry are appended in archive order into one array, so an
			// archive with several entries gives their data joined together.
			while (zip.getNextEntry() != null) {
				byte[] buf = new byte[1024];
				int n = 0;
				// 当读取的字节数不为-1时，说明没有读完
				// 就把字节数据写入到输出流中
				while ((n = zip.read(buf)) != -1) {
					baos.write(buf, 0, n);
				}
			}
			return baos.toByteArray();
		} finally {
			baos.close();
			zip.close();
			bis.close();
		}

	}

}
