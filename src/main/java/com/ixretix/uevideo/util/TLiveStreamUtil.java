/*
 * Two stream helpers: one reads an InputStream to its end into a byte array, the other copies an
 * InputStream into a file. Neither closes the input stream, which stays with the caller.
 */
package com.ixretix.uevideo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读写流的工具
 */
public class TLiveStreamUtil {
    /**
     * 将输入流转换为字节
     *
     * @param input 输入流
     */
    public byte[] InputStreamToByte(InputStream input) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // One read call per byte until read returns -1 at end of stream.
        while ((ch = input.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * 将输入流写入文件
     *
     * @param input 输入流
     * @param file  文件
     */
    public void writeBytesToFile(InputStream input, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[2048];
            int nbread = 0;
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks and writes only the nbread bytes actually read, so the
            // last partial chunk is not padded.
            while ((nbread = input.read(data)) > -1) {
                fos.write(data, 0, nbread);
            }
        } catch (Exception ex) {
        } finally {
            // Exceptions during the copy are swallowed; once opened, the output stream is closed
            // either way.
            if (fos != null) {
                fos.close();
            }
        }
    }
}
