/*
 * Downloads a zip from downUrl on a background thread, saves it as dist.zip under the decZipToFile
 * prefix, compares its size with the server's Content-Length, and unpacks it into that folder.
 * Before writing, doInBackground removes any existing dist folder and clears the h5_hot_patcher
 * preference. onPostExecute stores the URL under that key only on a TRUE result, so the preference
 * names the last package that was fully unpacked. upZipFile builds each entry path with
 * getRealFileName, skips entries that isInsideDir rejects, and finally removes the zip with
 * deleteDir.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.util.SharePreferenceHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

@NBSInstrumented
public class DownLoadAndDecZip extends AsyncTask<String, Void, Boolean> {
    private String downUrl;
    /**
     * Used as a path prefix: "dist.zip" and "dist" are appended by plain string concatenation, so
     * the caller must pass it with a trailing separator, as H5HotPatcher does.
     */
    private String decZipToFile;
    private Context mContext;
    public DownLoadAndDecZip(Context mContext,String downUrl,String decZipToFile) {
        this.mContext = mContext;
        this.downUrl = downUrl;
        this.decZipToFile = decZipToFile;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Boolean.TRUE.equals accepts the null that doInBackground returns on every failure path,
        // so nothing is stored unless the unzip finished.
        if (Boolean.TRUE.equals(aBoolean)) {
            SharePreferenceHelper.putString(mContext,"h5_hot_patcher", downUrl);
        }
        Log.e("downUrl===",downUrl);
        super.onPostExecute(aBoolean);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        File file = new File(decZipToFile);
        // Returns null rather than false; onPostExecute treats both the same way.
        if(downUrl==null){
            return null;
        }
        try {
            URL url = new URL(downUrl);
            SSLContext sc = SSLContext.getInstance("SSL");
            // default trust managers: the server certificate is verified
            sc.init(null, null, new SecureRandom());

            // The cast assumes an HTTP(S) URL; any other scheme throws ClassCastException, which
            // the final catch absorbs.
            HttpURLConnection urlc = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            if (urlc instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlc).setSSLSocketFactory(sc.getSocketFactory());
            }
            urlc.setConnectTimeout(5000);
            urlc.setReadTimeout(5000);
            urlc.connect();
            InputStream is = urlc.getInputStream();
            // getContentLength returns -1 when the header is absent or too large for an int, and
            // then the size check below never matches, so the download is discarded.
            int apkLength = urlc.getContentLength();

            File destFilePath = new File(decZipToFile + "dist.zip");
            File unZipfilePath = new File(decZipToFile + "dist");
            // The old bundle and its recorded URL are cleared before the new one is written, so a
            // failed download leaves no bundle recorded.
            if (unZipfilePath.exists()) {
                SharePreferenceHelper.putString(mContext, "h5_hot_patcher", "");
                deleteDir(unZipfilePath);
            }

            destFilePath.setReadable(true);
            destFilePath.setWritable(true);
            destFilePath.setExecutable(true);
            FileOutputStream os = new FileOutputStream(destFilePath);
            byte[] buf = new byte[10240];

            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            is.close();
            os.flush();
            os.close();
            urlc.disconnect();

            // For example, with Content-Length 2048000 and 2048000 bytes written, the zip is
            // unpacked and the method returns true; any other length deletes dist.zip and falls
            // through to return null.
            if (apkLength == destFilePath.length()) {
                // file is the decZipToFile folder itself, so entries are resolved relative to that
                // folder.
                upZipFile(destFilePath, file.getAbsolutePath());
                return true;
            } else {
                destFilePath.delete();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static class TrustAnyHostnameVerifier implements HostnameVerifier {
        TrustAnyHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Recursive and depth-first: children go before their parent because File.delete removes only
     * empty directories; a missing path returns at once, and a null listFiles result is treated
     * like an empty folder.
     */
    public void deleteDir(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0;i < files.length;i++) {
                deleteDir(files[i]);
            }
        }

        file.delete();
    }

    /**
     * 解决乱码问题
     * fileZip 文件路径
     * fileDir 输出文件夹路径
     *
     * @throws IOException
     */
    @SuppressWarnings("rawtypes")
    public void upZipFile(File fileZip, String fileDir) throws IOException {
        // mkdir creates only the last level, so the parent of fileDir must already exist.
        File file = new File(fileDir);
        file.getAbsolutePath();
        if (!file.exists()) {
            file.mkdir();
        }

        ZipFile zf = new ZipFile(fileZip);
        Enumeration entries = zf.entries();
        byte[] BUFF_SIZE = new byte[1024];
        InputStream in = null;
        OutputStream out = null;
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Directory entries create nothing here; folders come from getRealFileName's mkdirs
            // when a file entry inside them is reached.
            if (entry.isDirectory()) {
                String path = fileDir + entry.getName();
                path = new String(path.getBytes("8859_1"), "GB2312");

                File disFile = new File(path);
            } else {
                File realName = getRealFileName(fileDir, entry.getName());
                // Entries whose resolved path falls outside fileDir, for example names containing
                // "..", are skipped.
                if (!isInsideDir(fileDir, realName)) {
                    continue;
                }
                // Existing files are never overwritten; a new bundle replaces an old one only
                // because doInBackground removed the dist folder first.
                if (realName.exists()) {
                    continue;
                }

                // getRealFileName is called again here and returns the same path as realName.
                out = new BufferedOutputStream(new FileOutputStream(getRealFileName(fileDir, entry.getName())));
                in = new BufferedInputStream(zf.getInputStream(entry));
                int size = 0;
                while ((size = in.read(BUFF_SIZE, 0, BUFF_SIZE.length)) != -1) {
                    out.write(BUFF_SIZE, 0, size);
                }
                in.close();
                out.close();
            }
        }

        zf.close();
        // Removes the downloaded zip by rebuilding its path from decZipToFile, not from the
        // fileZip argument.
        deleteDir(new File(decZipToFile + "dist.zip"));
    }

    /**
     * Splits the entry name on '/' and re-reads each segment's ISO-8859-1 bytes as GB2312. Parent
     * segments are joined under baseDir and created when inside it. Example: "dist/js/app.js" with
     * baseDir "/x/files" creates /x/files/dist/js and returns /x/files/dist/js/app.js. A name
     * without a slash becomes baseDir/name and creates no folder.
     */
    public File getRealFileName(String baseDir, String absFileName) {
        String dirs[] = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;

        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            if (!ret.exists() && isInsideDir(baseDir, ret)) {
                ret.mkdirs();
            }
        }
        substr = dirs[dirs.length - 1];
        try {
            substr = new String(substr.getBytes("8859_1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ret = new File(ret, substr);

        return ret;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * keeps "/x/files2/a" from counting as inside "/x/files". An IOException counts as outside, so
     * upZipFile skips that entry.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
