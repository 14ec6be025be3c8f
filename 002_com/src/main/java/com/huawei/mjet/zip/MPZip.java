/*
 * Static helpers that pack files and directory trees into zip archives, unpack an archive into a
 * target directory, and gzip-compress or decompress UTF-8 strings in memory. Zipping enters
 * through zipFile or zipFileList. Each opens one ZipOutputStream with GBK entry names and passes
 * every source to the recursive doZip, which names entries by their path below the source's
 * parent. Unzipping creates the target directory and copies each entry only after checking that
 * its canonical path stays inside that directory. The gzip pair keeps no shared state and logs IO
 * failures instead of throwing them.
 */
package com.huawei.mjet.zip;

import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class MPZip {
    // Before calling this function, make sure the zipFile and saveDir are not null.
    private static void unZipFile(File zipFile, String saveDir) throws IOException {
        // One buffer is reused for copying every entry in the archive.
        int BUFF_SIZE = 1024;
        byte[] buf = new byte[BUFF_SIZE];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        if (saveDir.charAt(saveDir.length() - 1) != '/') {
            saveDir += File.separator;
        }

        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists() || !saveDirFile.isDirectory()) {
            saveDirFile.mkdirs();
        }
        // The canonical form resolves ".." and symbolic links, so the containment test below
        // compares real locations.
        String savePathCanonical = saveDirFile.getCanonicalPath();

        IOException ioe = null;
        ZipFile zipFiled = new ZipFile(zipFile);
        try {
        Enumeration<?> zipEnu = zipFiled.getEntries();
        while (zipEnu.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) zipEnu.nextElement();
            // The raw entry name is appended to the target directory, so it may hold "../" parts
            // that the canonical check must catch.
            File loadFile = new File(saveDirFile + File.separator + zipEntry.getName());
            // Reject entries that would be extracted outside the target directory
            String loadPath = loadFile.getCanonicalPath();
            // An entry passes only if it resolves to the target itself or to a path under the
            // target plus a separator. The separator stops a target of /data/out from accepting
            // /data/outside/x. An entry named "../x" resolves to /data/x and is rejected before
            // anything is written.
            if (!loadPath.equals(savePathCanonical)
                    && !loadPath.startsWith(savePathCanonical.endsWith(File.separator)
                            ? savePathCanonical : savePathCanonical + File.separator)) {
                throw new IOException("Illegal zip entry: " + zipEntry.getName());
            }
            // Directory entries only create folders and carry no data.
            if (zipEntry.isDirectory()) {
                loadFile.mkdirs();
            } else {
                // Parent folders are created here because an archive may list a file without a
                // separate entry for its directory.
                if (!loadFile.getParentFile().exists()) {
                    loadFile.getParentFile().mkdirs();
                }

                try {
                    outputStream = new FileOutputStream(loadFile);
                    inputStream = zipFiled.getInputStream(zipEntry);
                    int j = 0;
                    while ((j = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, j);
                    }

                    outputStream.flush();
                } catch (IOException e) {
                    throw e;
                } finally {
                    // Both streams are closed even if one close fails. The last close failure is
                    // kept and rethrown only after both attempts.
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            ioe = e;
                        }
                    }

                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            ioe = e;
                        }
                    }

                    if (null != ioe) {
                        throw ioe;
                    }
                }
            }
        }
        } finally {
            // The archive is closed on every path, including a rejected entry or a failed copy.
            zipFiled.close();
        }
    }

    /**
     * Fails with FileNotFoundException before anything is created when the archive is absent. The
     * target directory is made by the private overload.
     */
    public static void unZipFile(String zipFile, String savePath) throws IOException {
        File zipf = new File(zipFile);
        if (!zipf.exists()) {
            throw new FileNotFoundException(zipFile + " is not exits!!!");
        }

        unZipFile(zipf, savePath);
    }

    private static void zipFile(File srcFile, String zipPath) throws IOException {
        FileOutputStream fos = null;
        ZipOutputStream zipOutputStream = null;
        IOException ie = null;
        // A source that does not exist yields no archive and no error. The public overload throws
        // instead.
        if (!srcFile.exists()) {
            return;
        }

        try {
            fos = new FileOutputStream(zipPath);
            zipOutputStream = new ZipOutputStream(fos);
            // Entry names are encoded as GBK, so readers using another name encoding may show
            // non-ASCII names wrongly.
            zipOutputStream.setEncoding("GBK");
            // An empty starting path makes the source's own name the top-level entry or folder.
            doZip(zipOutputStream, srcFile, "");
            fos.flush();
            zipOutputStream.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            // The zip stream is closed before the file stream because closing it writes the
            // archive's central directory into fos.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException ie1) {
                    ie = ie1;
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie1) {
                    ie = ie1;
                }
            }

            if (null != ie) {
                throw ie;
            }
        }
    }

    public static void zipFile(String srcPath, String zipPath) throws IOException {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            throw new FileNotFoundException(srcPath + " is not exits!!!");
        }

        zipFile(srcFile, zipPath);
    }

    /**
     * Writes all sources into one archive, each rooted at its own name. A missing source stops the
     * loop with FileNotFoundException, and the file at zipPath is still closed with the entries
     * written so far.
     */
    public static void zipFileList(File[] srcFiles, String zipPath) throws IOException {
        FileOutputStream fos = null;
        IOException ie = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fos = new FileOutputStream(zipPath);
            zipOutputStream = new ZipOutputStream(fos);
            zipOutputStream.setEncoding("GBK");
            for (File file : srcFiles) {
                if (!file.exists()) {
                    throw new FileNotFoundException(file.getAbsoluteFile() + " not found!!");
                }
                doZip(zipOutputStream, file, "");
            }

            fos.flush();
            zipOutputStream.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException ie1) {
                    ie = ie1;
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie1) {
                    ie = ie1;
                }
            }

            if (null != ie) {
                throw ie;
            }
        }
    }

    /**
     * Recurses through directories, which add no entry of their own and only extend curPath. A
     * directory /tmp/a holding b/c.txt yields the entry "a/b/c.txt". Empty directories therefore
     * leave nothing in the archive.
     */
    private static void doZip(ZipOutputStream zipOutputStream, File srcFile, String curPath) throws IOException {
        FileInputStream fis = null;
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            // Zip entry paths always use '/', whatever the platform separator.
            curPath = curPath + (curPath.length() == 0 ? "" : "/") + srcFile.getName();
            for (File file : files) {
                doZip(zipOutputStream, file, curPath);
            }
        } else {
            int BUFFER = 8192;
            String entryPath = (curPath.length() == 0 ? "" : (curPath + "/")) + srcFile.getName();
            ZipEntry zipEntry = new ZipEntry(entryPath);
            // The entry is opened before the file is read. The next putNextEntry or the stream's
            // close completes it.
            zipOutputStream.putNextEntry(zipEntry);
            try {
                fis = new FileInputStream(srcFile);
                byte[] buff = new byte[BUFFER];
                int size = 0;
                while ((size = fis.read(buff, 0, BUFFER)) != -1) {
                    zipOutputStream.write(buff, 0, size);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ie1) {
                        throw ie1;
                    }
                }
            }
        }
    }

    /**
     * Returns null for null input. It also returns null when the bytes are not valid gzip data,
     * because that IOException is logged rather than thrown.
     */
    public static String gzipDecompress(byte[] gzipBytes) {
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        GZIPInputStream gzip = null;
        if (gzipBytes == null) {
            return null;
        }

        String gzipStr = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(gzipBytes);
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            // Bytes are decoded as UTF-8, matching the encoding gzipCompress uses.
            gzipStr = new String(out.toByteArray(), "UTF-8");

        } catch (IOException e) {
            LogTools.e(e);
        } finally {
            if (null != gzip) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    LogTools.e(e);
                }
            }

            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogTools.e(e);
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogTools.e(e);
                }
            }
        }

        return gzipStr;
    }

    /**
     * Returns null for null input and when compression fails with an IOException, which is logged.
     * Only an unsupported charset name escapes as an exception.
     */
    public static byte[] gzipCompress(String string) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = null;
        GZIPOutputStream zip = null;

        if (string == null) {
            return null;
        }

        byte[] outStr = null;
        try {
            out = new ByteArrayOutputStream();
            zip = new GZIPOutputStream(out);
            zip.write(string.getBytes("UTF-8"));
            zip.flush();
            // The stream is closed before the bytes are read because closing writes the gzip
            // trailer. flush alone would leave the output incomplete.
            zip.close();
            outStr = out.toByteArray();
        } catch (IOException e) {
            LogTools.e(e);
        } finally {
            if (null != zip) {
                try {
                    zip.close();
                } catch (IOException e) {
                    LogTools.e(e);
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogTools.e(e);
                }
            }
        }

        return outStr;
    }
}
