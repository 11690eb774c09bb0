/*
 * Exercises IOUtil's stream, copy, move, Base64 and image helpers against a JUnit TemporaryFolder
 * that is deleted after each test. Copies are checked byte for byte, a size limit given as text is
 * checked from both sides, and images are made in memory with ImageIO.
 */
package com.tordadex.account.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the bytes into the temporary folder, replacing any existing content, and returns the
	 * file.
	 */
	private File file(String name, byte[] content) throws Exception {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), content);
		return f;
	}

	@Test
	public void streamsFromClasspathAndPath() throws Exception {
		// A bare name is found on the classpath, while a file path is opened from disk; a path
		// that does not exist throws FileNotFoundException.
		InputStream in = IOUtil.getStream("init.properties");
		assertTrue(IOUtil.getBufferedReader(in, "UTF-8").readLine().startsWith("menu.check.interval"));
		File f = file("a.txt", "hello".getBytes("UTF-8"));
		// getBufferedReader also accepts a null charset.
		assertEquals("hello", IOUtil.getBufferedReader(IOUtil.getStream(f.getPath()), null).readLine());
		assertThrows(FileNotFoundException.class, () -> IOUtil.getStream(new File(folder.getRoot(), "none").getPath()));
		assertEquals("account", IOUtil.getPropertiesByClassPath("init.properties").getProperty("app.name"));
	}

	@Test
	public void copyWithSizeLimitAndMove() throws Exception {
		// The data is one byte over 1 MiB, with the last byte set so that a dropped tail would
		// show.
		byte[] overOneMb = new byte[1024 * 1024 + 1];
		overOneMb[overOneMb.length - 1] = 7;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null limit copies everything.
		assertTrue(IOUtil.inputToOutput(new ByteArrayInputStream(overOneMb), out, null));
		assertArrayEquals(overOneMb, out.toByteArray());
		// A limit of "1" refuses this input and returns false, while "2" lets it through, so the
		// limit counts megabytes.
		assertFalse(IOUtil.inputToOutput(new ByteArrayInputStream(overOneMb), new ByteArrayOutputStream(), "1"));
		assertTrue(IOUtil.inputToOutput(new ByteArrayInputStream(overOneMb), new ByteArrayOutputStream(), "2"));
		// A stream that returns at most 100 bytes per read checks that the copy keeps looping
		// until the end of the stream; all 64 KiB must arrive.
		InputStream shortReads = new ByteArrayInputStream(new byte[64 * 1024]) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 100));
			}
		};
		out.reset();
		assertTrue(IOUtil.inputToOutput(shortReads, out, "1"));
		assertEquals(64 * 1024, out.size());

		File from = file("from.bin", overOneMb);
		File to = new File(folder.getRoot(), "to.bin");
		// moveFile removes the source and keeps the full content at the target; a blank source
		// path returns false.
		assertTrue(IOUtil.moveFile(from.getPath(), to.getPath()));
		assertFalse(from.exists());
		assertArrayEquals(overOneMb, Files.readAllBytes(to.toPath()));
		assertFalse(IOUtil.moveFile(" ", to.getPath()));
	}

	@Test
	public void base64FilesRoundTrip() throws Exception {
		byte[] data = "账户 account".getBytes("UTF-8");
		byte[] base64 = IOUtil.fileToBase64(file("plain.txt", data));
		// The expected text is the standard padded Base64 of the UTF-8 bytes above.
		assertEquals("6LSm5oi3IGFjY291bnQ=", new String(base64, "US-ASCII"));
		// The target starts out with 100 bytes, so the check also proves that base64ToFile
		// replaces the old content rather than writing over part of it.
		File decoded = file("decoded.txt", new byte[100]);
		IOUtil.base64ToFile(new ByteArrayInputStream(base64), decoded);
		assertArrayEquals(data, Files.readAllBytes(decoded.toPath()));
	}

	/**
	 * Encodes a blank RGB image of the given size as PNG, then decodes what getReduceImageByte
	 * returns.
	 */
	private static BufferedImage reduce(int width, int height) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		return ImageIO.read(new ByteArrayInputStream(IOUtil.getReduceImageByte(png.toByteArray(), "photo.png")));
	}

	@Test
	public void imagesAreReducedTo400Wide() throws Exception {
		// Wider images are scaled to width 400 with the aspect kept, so 1000x500 becomes 400x200;
		// narrower images keep their size.
		BufferedImage wide = reduce(1000, 500);
		assertEquals(400, wide.getWidth());
		assertEquals(200, wide.getHeight());
		BufferedImage narrow = reduce(300, 100);
		assertEquals(300, narrow.getWidth());
		assertEquals(100, narrow.getHeight());
	}
}
