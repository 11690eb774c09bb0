/*
 * Static helpers for files and streams: opening and closing streams, building paths, copying
 * streams with an optional size limit, finding resources, turning strings into streams, loading
 * properties, shrinking images and converting files to and from Base64. moveFile is built from
 * inputToOutput and deleteFile, and getPropertiesByClassPath finds its input through getStream.
 * Methods that return a stream or reader leave closing it to the caller, which can use the
 * null-tolerant close helpers. The logger is the only shared state.
 */
package com.tordadex.account.framework.util;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IOUtil {
	private static final Log logger = LogFactory.getLog(IOUtil.class);

	/**
	 * 以output Stream为参数的程序，是用来打开output Stream
	 * 
	 * @param inFileUrl
	 *            String 要输入的文件名
	 * @return OutputStream 返回一个文件输出流
	 */
	public static OutputStream outFileOpen(String inFileUrl) throws Exception {
		// Any existing file is deleted and created again, so the returned stream starts writing to
		// an empty file; the caller owns the stream and must close it.
		File file = new File(inFileUrl);
		FileOutputStream out = null;
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		out = new FileOutputStream(inFileUrl);
		return out;
	}

	/**
	 * 关闭输出流
	 * 
	 * @param out
	 *            OutputStream 传进来一个输出流
	 * @return void 无返回值
	 */
	public static void outClose(OutputStream out) throws Exception {
		if (out != null) {
			out.close();
		}
	}

	/**
	 * 关闭输入流
	 * 
	 * @param in
	 *            InputStream 传进来一个输入流
	 * @return void 无返回值
	 */
	public static void inClose(InputStream in) throws Exception {
		if (in != null) {
			in.close();
		}
	}

	/**
	 * 以doucument Path为字符串参数的程序，是检查文件目录，目录不存在时创建
	 * 
	 * @param path
	 *            文件地址
	 * @return boolean path为null返回假，否则返回真
	 */
	public static boolean checkPath(String path) {
		// Returns true for any non-null path, whether the directory already existed or was just
		// made; mkdirs also creates missing parent directories.
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return true;
	}

	/**
	 * 由基础目录basePath和所给的延伸目录extend path组织成一个实际的目录名
	 * 
	 * @param basePath
	 *            String 基础目录名
	 * @param extendPath
	 *            String 所给的延伸目录名
	 * @return String 返回构造的一个实际的目录名
	 */
	public static String buildPath(String basePath, String extendPath) {
		String re = null;
		// A slash is added only when basePath lacks one: "/data" with "img" gives "/data/img", and
		// so does "/data/".
		if (basePath.endsWith("/")) {
			re = basePath + extendPath;
		} else {
			re = basePath + "/" + extendPath;
		}
		return re;
	}

	/**
	 * 由文件前缀和扩展名组织成一个文件名
	 * 
	 * @param preFileName
	 *            String 文件前缀
	 * @param fileExt
	 *            String 文件扩展名
	 * @return String 返回构造的一个文件名
	 */
	public static String buildFileName(String preFileName, String fileExt) {
		return (preFileName + "." + fileExt);
	}

	/**
	 * 从InputStream中读入，并向OutputStream中写入，以便处理文件 输入流和输出流，也可以在此函数进行文件长度的控制。
	 * 
	 * @param in
	 *            InputStream 文件的输入流
	 * @param out
	 *            OutputStream 文件的输出流
	 * @return boolean 如文件大小在范围内返回值为真，如没有范围设定文件可以不受限制，否则返回为假，丢弃此文件
	 */
	public static boolean inputToOutput(InputStream in, OutputStream out, String fileSize) throws Exception {
		int bytesRead = 0;
		int buffSize = 1024 * 8;
		byte[] buffer = new byte[buffSize];
		int fileLimit = 0;
		// A blank fileSize, or one that fails to parse, leaves fileLimit at 0, which means no
		// limit.
		if (StringUtil.trim(fileSize).length() != 0) {
			// 如果fileSize没有指定，表明没有限制
			try {
				fileLimit = new Integer(fileSize).intValue();
			} catch (Exception e) {
				logger.error("File size is not a correct value! filesize:" + fileSize + ". Set it to be 0.");
				fileLimit = 0;
			}
		}

		if (fileLimit == 0) {
			logger.debug("fileLimit is 0, no limit on file size of attachment.");
			while ((bytesRead = in.read(buffer, 0, buffSize)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} else {
			logger.debug("Limit on file size of attachment:" + fileLimit);
			int cou = 0;
			// fileLimit单位为MB，换算成可读取的字节数
			int couLimit = fileLimit * 1024 * 1024;
			while ((bytesRead = in.read(buffer, 0, buffSize)) != -1) {
				cou += bytesRead;
				// The running total is checked before the chunk is written, so on rejection out
				// already holds every earlier chunk and the caller must discard it; neither stream
				// is closed here.
				if (cou > couLimit) {
					logger.error("--image'size is larger than --" + fileLimit + ", it will be not handled!");
					return false;
				}
				out.write(buffer, 0, bytesRead);
			}
		}
		return true;
	}

	/**
	 * 根据classPath来获得输入流，找不到时按文件路径读取。
	 * 
	 * @param resource
	 *            读入文件路径
	 * @return InputStream 输入流
	 */
	public static InputStream getStream(String resource) throws FileNotFoundException {
		logger.debug("--IOUtil.getStream--resource:" + resource);
		// Lookup order is relative to this class's package (or the classpath root when the name
		// starts with "/"), then this class's loader, then the system loader, and last the file
		// system.
		InputStream input = IOUtil.class.getResourceAsStream(resource);
		ClassLoader classLoader = IOUtil.class.getClassLoader();
		if (input == null) {
			input = classLoader.getResourceAsStream(resource);
		}
		if (input == null) {
			input = ClassLoader.getSystemResourceAsStream(resource);
		}
		if (input == null) {
			// If no file exists at this path either, FileInputStream throws FileNotFoundException,
			// and that is what callers see for an unknown resource.
			input = new FileInputStream(resource);
		}
		if (input == null) {
			logger.debug("--Can not get stream from the resource:" + resource);
		}
		return input;
	}

	/**
	 * 读入文件路径得到输入流后，用此方法读入缓冲区
	 * 
	 * @param is
	 *            InputStream 输入流
	 * @param charSet
	 *            编码集
	 * @return BufferedReader 缓冲输入流
	 */
	public static BufferedReader getBufferedReader(InputStream is, String charSet) throws UnsupportedEncodingException {
		BufferedReader reader = null;
		// A blank charSet falls back to the platform default encoding; an unknown charset name
		// throws UnsupportedEncodingException.
		if (StringUtil.trim(charSet).length() != 0) {
			reader = new BufferedReader(new InputStreamReader(is, charSet));
		} else {
			reader = new BufferedReader(new InputStreamReader(is));
		}
		return reader;
	}

	public static void readerClose(Reader reader) throws IOException {
		if (reader != null) {
			reader.close();
		}
	}

	/**
	 * 传进输出流，用此方法存入缓冲区
	 * 
	 * @param is
	 *            输出流
	 * @param charSet
	 *            编码集
	 * @return BufferedWriter 缓冲输出流
	 */
	public static BufferedWriter getBufferedWriter(OutputStream is, String charSet) throws UnsupportedEncodingException {
		BufferedWriter writer = null;
		if (StringUtil.trim(charSet).length() != 0) {
			writer = new BufferedWriter(new OutputStreamWriter(is, charSet));
		} else {
			writer = new BufferedWriter(new OutputStreamWriter(is));
		}
		return writer;
	}

	public static void writerClose(Writer writer) throws IOException {
		if (writer != null) {
			writer.close();
		}
	}

	public static boolean deleteFile(String filePath) {
		boolean re = false;
		File file = new File(filePath);
		// Returns false when the file is absent; when delete fails, the file is scheduled for
		// removal at JVM exit and false is returned.
		if (file.exists()) {
			re = file.delete();
			if (!re) {
				file.deleteOnExit();
			}
		}
		logger.debug("Successfully delete the file:" + filePath);
		return re;
	}

	public static InputStream getStreamFromStr(String str, String charSet) throws UnsupportedEncodingException {
		ByteArrayInputStream bais = null;
		if (StringUtil.trim(charSet).length() != 0) {
			bais = new ByteArrayInputStream(str.getBytes(charSet));
		} else {
			bais = new ByteArrayInputStream(str.getBytes());
		}
		return bais;
	}

	public static Properties getPropertiesByClassPath(String resource) throws IOException {
		Properties pop = null;
		InputStream in = null;
		try {
			pop = new Properties();
			in = getStream(resource);
			// The stream from getStream is closed in finally, whether or not load succeeds.
			pop.load(in);
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				throw e;
			}
		}
		return pop;
	}

	/**
	 * 图片压缩
	 * 
	 * @param file
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static byte[] getReduceImageByte(byte[] file, String fileName) throws IOException {
		// Caps the width at 400 px and keeps the aspect ratio: a 1600x1200 image gives nw 400, nh
		// 300 and a scale of 0.25 on both axes, while a 300x200 image stays 300x200 at scale 1.
		int nw = 400;// 新宽
		AffineTransform transform = new AffineTransform();
		BufferedImage bis = ImageIO.read(new ByteArrayInputStream(file));
		int w = bis.getWidth();// 原宽
		int h = bis.getHeight();// 原高
		if (w < nw)
			nw = w;
		// Integer division truncates: a 1000x333 image gives nh = 133200 / 1000 = 133.
		int nh = (nw * h) / w;// 新高
		double sx = (double) nw / w;// x轴缩放比例
		double sy = (double) nh / h;// y轴缩放比例
		transform.setToScale(sx, sy);
		AffineTransformOp ato = new AffineTransformOp(transform, null);
		// The target type has three colour bytes and no alpha channel, so transparency is not
		// carried over.
		BufferedImage bid = new BufferedImage(nw, nh, BufferedImage.TYPE_3BYTE_BGR);// 绘图
		ato.filter(bis, bid);
		bid.getData().getDataBuffer();
		ByteArrayOutputStream smallStream = new ByteArrayOutputStream();
		// The output format is the text after the last dot of fileName, for example "png" for
		// "photo.png"; a name with no dot is used whole.
		ImageIO.write(bid, fileName.split("\\.")[fileName.split("\\.").length - 1], smallStream);
		return smallStream.toByteArray();
	}

	public static InputStream bulidInputStreamFromString(String str, String charSet)
			throws UnsupportedEncodingException {
		// A null str gives null instead of an exception; a blank charSet uses the platform default
		// encoding.
		if (str == null) {
			return null;
		}
		ByteArrayInputStream in = null;
		byte[] byts = null;
		if (StringUtil.trim(charSet).length() != 0) {
			byts = str.getBytes(charSet);
		} else {
			byts = str.getBytes();
		}
		in = new ByteArrayInputStream(byts);
		return in;
	}

	/**
	 * 移动文件
	 * 
	 * @param inFile
	 * @param outFile
	 * @return 路径为空返回false，成功返回true。
	 */
	public static boolean moveFile(String inFile, String outFile) throws Exception {
		// Blank paths return false before any file is opened.
		if (StringUtil.trim(inFile).length() == 0 || StringUtil.trim(outFile).length() == 0) {
			return false;
		}
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(inFile);
			output = new FileOutputStream(outFile);
			IOUtil.inputToOutput(input, output, null);
		} catch (Exception e) {
			logger.error(e);
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				logger.error(e);
				throw e;
			}
		}

		// Reached only when the copy and both closes succeeded, because any failure is logged and
		// rethrown first; the deleteFile result is not checked, so true is returned even if the
		// source is only scheduled for deletion at exit.
		IOUtil.deleteFile(inFile);

		return true;
	}

	public static byte[] fileToBase64(File f) throws Exception {
		// The buffer is sized from the file length cast to int and filled by a single read call;
		// the returned array holds the Base64 text as ASCII bytes.
		byte[] rb = new byte[(int) f.length()];
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(f, "r");
			raf.read(rb);
			rb = Base64.encodeBase64(rb);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return rb;
	}

	public static byte[] fileToByte(File f) throws Exception {
		byte[] rb = new byte[(int) f.length()];
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(f, "r");
			raf.read(rb);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return rb;
	}

	public static void base64ToFile(InputStream is, File f) throws IOException {
		Base64 b64 = new Base64();
		File tf = null;
		byte[] buff = new byte[8192];
		int rb = 0;
		RandomAccessFile raf = null;
		try {
			// The input is first written to a temporary file, removed at JVM exit, to learn its
			// total length, then read back into one array of exactly that size for decoding.
			tf = File.createTempFile("base64", "tmp");
			tf.deleteOnExit();
			raf = new RandomAccessFile(tf, "rw");
			int sum = 0;
			while ((rb = is.read(buff)) > 0) {
				raf.write(buff, 0, rb);
				sum += rb;
			}
			raf.seek(0);
			buff = new byte[sum];
			raf.read(buff);
			raf.close();
			raf = null;

			buff = b64.decode(buff);
			raf = new RandomAccessFile(f, "rw");
			// Truncates the target so no bytes from an earlier, longer file remain after the
			// decoded data.
			raf.setLength(0);
			raf.write(buff);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
