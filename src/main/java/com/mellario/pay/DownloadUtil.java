/*
 * Streams an InputStream into a ".temp" file, reports percentage progress through a Handler, then
 * moves the temp file onto the final name. It can also check an existing file against an expected
 * length and md5. downloadFile chains downloadToFile and replaceFile, while callers such as
 * ApkDownloader use verifyFile on its own. Failures surface as PayException with numeric codes 3
 * to 7.
 */
package com.mellario.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadUtil {
    private static Logger logger = Logger.create("[DownloadUtil]");

    /**
     * Creates any missing parent directories. The mkdirs result is not checked, so a failure only
     * shows up when the file is created.
     */
    public static File ensureDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dirFile;
    }

    public static void downloadToFile(Context context, String dir, Boolean useInternalStorage, String fileName, InputStream in, long totalLen,
                                      Handler progressHandler)
            throws PayException {
        FileOutputStream fos = null;
        String plginFilePath;
        try {
            plginFilePath = dir;
            ensureDirectory(plginFilePath);
            // dir is concatenated directly, so callers pass it with a trailing separator.
            File pluginTempFile = new File(plginFilePath + fileName);
            if (pluginTempFile.exists()) {
                pluginTempFile.delete();
            }
            pluginTempFile.createNewFile();

            // For internal storage the stream comes from openFileOutput, which writes fileName in
            // MODE_PRIVATE inside the app's private files directory. Otherwise pluginTempFile
            // itself is written.
            if (useInternalStorage) {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            } else {
                fos = new FileOutputStream(pluginTempFile);
            }

            byte[] buffer = new byte[2048];
            long downloadedLen = 0L;
            int downloadSeg = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadedLen += len;
                downloadSeg += len;
                // Report progress every 10 KB and once the expected length is reached; none when
                // the length is unknown (0)
                if ((downloadSeg >= 1024 * 10 || downloadedLen >= totalLen) && progressHandler != null && totalLen > 0) {
                    // Resetting the segment counter spaces reports about every 10 KB of newly read
                    // data.
                    downloadSeg = 0;
                    final Message dlMsg = new Message();
                    dlMsg.what = 1;
                    // The percentage is computed in long before the cast, so large files do not
                    // overflow int. For example, 30720 of 102400 bytes gives 30.
                    final int dlProgress = (int) (downloadedLen * 100 / totalLen);
                    dlMsg.arg1 = dlProgress;
                    progressHandler.sendMessage(dlMsg);
                }
            }

            fos.flush();
        } catch (Exception e) {
            // Any failure while creating, writing or flushing is wrapped as code 4, with the
            // original message appended.
            throw new PayException(4, "下载文件失败：写文件异常，请稍后再试！" + ":" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                    throw new PayException(4, "下载文件失败：写文件异常，请稍后再试！" + ":" + ignore.getMessage());
                }
            }
            fos = null;
        }
    }

    public static void verifyFile(String path, long fileSize, String md5)
            throws PayException {
        if (path == null || md5 == null) {
            throw new PayException(5, "检查文件异常：文件不存在，请稍后再试！");
        }

        File downloadTempFile = new File(path);
        if (!downloadTempFile.exists()) {
            throw new PayException(5, "检查文件异常：文件不存在，请稍后再试！");
        }
        // A fileSize of 0 skips the length check, leaving only the md5 comparison.
        if (fileSize != 0L) {
            if (downloadTempFile.length() != fileSize) {
                throw new PayException(6, "检查文件异常：文件长度不符，请稍后再试！");
            }
        }

        // The comparison uses equals, so the expected md5 must match FileUtil.md5's output
        // exactly, including letter case.
        if ((md5 != null) &&
                (!FileUtil.md5(path).equals(md5))) {
            throw new PayException(7, "");
        }
    }

    /**
     * Returns false when the source is missing. Otherwise it deletes any existing target and
     * returns the result of renameTo; downloadFile does not check that result.
     */
    private static boolean replaceFile(String target, String source) {
        File targetFile = new File(target);
        File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            return false;
        }

        if (targetFile.exists()) {
            targetFile.delete();
        }

        return sourceFile.renameTo(targetFile);
    }

    public static void downloadFile(Context context, String dir, Boolean useInternalStorage, String fileName, InputStream in, long totalLen,
                                    Handler dlProgressHandler)
            throws PayException {
        // A null stream means no source data was obtained, reported as code 3.
        if (in == null) {
            throw new PayException(3, "下载文件失败：获取不到源数据，请稍后再试！");
        }
        // Writing under a ".temp" name first means the final name appears only after the whole
        // stream is written. For example, "a.apk" is written as "a.apk.temp" and then renamed.
        downloadToFile(context, dir, useInternalStorage, fileName + ".temp", in, totalLen, dlProgressHandler);
        replaceFile(dir + fileName, dir + fileName + ".temp");
    }
}
