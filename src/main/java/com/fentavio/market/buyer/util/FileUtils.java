/*
 * Copies one file's bytes to another with FileChannel.transferTo and reports failures only by
 * printing their stack traces, so copy returns normally whether or not the copy happened. The
 * private close overloads skip nulls and swallow their own IOExceptions, which lets the finally
 * block attempt every close even when one of them fails.
 */
package com.fentavio.market.buyer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static void copy(File src,File dst){
		FileChannel inChannel=null,outChannel=null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(src);
			// Opening dst truncates an existing file, and if src cannot be opened, dst is never
			// touched.
			fileOutputStream = new FileOutputStream(dst);
			inChannel = fileInputStream.getChannel();
			outChannel=fileOutputStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}catch (IOException e){
			e.printStackTrace();
		}finally {
			close(fileInputStream);
			close(inChannel);
			close(fileOutputStream);
			close(outChannel);
		}
		
	}

	private static void close(FileChannel inChannel) {
		if (inChannel == null) {
			return;
		}
		try {
			inChannel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void close(InputStream inputStream) {
		if (inputStream == null) {
			return;
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void close(OutputStream outputStream) {
		if (outputStream == null) {
			return;
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
