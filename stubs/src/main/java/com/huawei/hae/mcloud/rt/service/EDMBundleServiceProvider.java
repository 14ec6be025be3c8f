// Stand-in for the maker's document service "EDMBundle" (EDM document store, not served): keeps uploaded files in a folder under the app's files dir;
// the server's existing documents (the service icons' doc ids) are seed files stubs/src/main/assets/edm/<docId>.png.
package com.huawei.hae.mcloud.rt.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The document store behind alias "EDMBundle". An upload copies the file into files/edm/ under a
 * new doc id; a download copies the document of a doc id to the asked place (or hands its bytes
 * as a stream). Each task runs on a worker thread and reports through the caller's
 * IMBusAccessCallback binder in the shape that caller's method reads.
 */
public class EDMBundleServiceProvider extends BaseServiceProvider {
    private static final String CANCEL_CODE = "MEM08";
    private final File store;
    private final SharedPreferences names;
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final AssetManager seeds;

    public EDMBundleServiceProvider(Context context) {
        store = new File(context.getFilesDir(), "edm");
        seeds = context.getAssets();
        names = context.getSharedPreferences("edm_documents", Context.MODE_PRIVATE);
    }

    /** Upload of params filePath: {code, message, result{flag 0 done/2 failed, taskId, docId}}. */
    public void upload(Context context, final Map params, IBinder callback) {
        final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(callback);
        final String taskId = newTaskId();
        run(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("taskId", taskId);
                try {
                    String docId = save((String) params.get("filePath"));
                    if (cancelled.remove(taskId)) {
                        result.put("flag", 2);
                        send(cb, reply(CANCEL_CODE, "cancelled", result));
                        return;
                    }
                    result.put("flag", 0);
                    result.put("docId", docId);
                    send(cb, reply("0", "success", result));
                } catch (IOException e) {
                    result.put("flag", 2);
                    send(cb, reply("MEM01", e.getMessage(), result));
                }
            }
        });
    }

    /** Upload of filePath; flat reply {flag 1 and progress 100 with docId, serverName | flag 0 failed}. */
    public String startEdmUpload(Context context, final String filePath, String docType, String tokenUrl,
                                 IBinder callback) {
        final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(callback);
        final String taskId = newTaskId();
        run(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> rs = new HashMap<String, Object>();
                rs.put("taskId", taskId);
                try {
                    String docId = save(filePath);
                    rs.put("flag", 1);
                    rs.put("progress", 100);
                    rs.put("docId", docId);
                    rs.put("serverName", new File(filePath).getName());
                } catch (IOException e) {
                    rs.put("flag", 0);
                    rs.put("progress", -1);
                }
                send(cb, rs);
            }
        });
        return taskId;
    }

    /** Download of params docId into the folder params filePath: {code, message, result{flag 0 + filePath | 2}}. */
    public void download(Context context, final Map params, IBinder callback) {
        final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(callback);
        run(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> result = new HashMap<String, Object>();
                String docId = (String) params.get("docId");
                try {
                    File out = copyOut(docId, new File(String.valueOf(params.get("filePath")),
                            docId + "_" + System.currentTimeMillis()));
                    result.put("flag", 0);
                    result.put("filePath", out.getAbsolutePath());
                    send(cb, reply("0", "success", result));
                } catch (IOException e) {
                    result.put("flag", 2);
                    send(cb, reply("MEM04", e.getMessage(), result));
                }
            }
        });
    }

    /** The document of params docId as a stream: {code "0", result{flag 99, stream}} or an error code. */
    public void downloadStream(Context context, final Map params, IBinder callback) {
        final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(callback);
        run(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> result = new HashMap<String, Object>();
                File doc = document((String) params.get("docId"));
                try {
                    result.put("flag", 99);
                    result.put("stream", new ByteArrayInputStream(read(doc)));
                    send(cb, reply("0", "success", result));
                } catch (IOException e) {
                    send(cb, reply("MEM04", e.getMessage(), result));
                }
            }
        });
    }

    /**
     * Download of headers docId to savePath (a folder when it ends with a separator); flat reply
     * {status 1, progress 100, filePath} or {status 0, errorCode, errorMessage}.
     */
    public String edmDownloadFile(Context context, String downloadUrl, final HashMap headers, final String savePath,
                                  IBinder callback) {
        final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(callback);
        final String taskId = newTaskId();
        run(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String docId = (String) headers.get("docId");
                File target = savePath.endsWith(File.separator) || new File(savePath).isDirectory()
                        ? new File(savePath, docId + ".edm") : new File(savePath);
                try {
                    File out = copyOut(docId, target);
                    if (cancelled.remove(taskId)) {
                        return;
                    }
                    map.put("status", 1);
                    map.put("progress", 100);
                    map.put("filePath", out.getAbsolutePath());
                } catch (IOException e) {
                    map.put("status", 0);
                    map.put("errorCode", "MEM04");
                    map.put("errorMessage", e.getMessage());
                }
                send(cb, map);
            }
        });
        return taskId;
    }

    public void cancel(String taskId) {
        if (taskId != null) {
            cancelled.add(taskId);
        }
    }

    public void cancelDownload(String taskId) {
        cancel(taskId);
    }

    private String newTaskId() {
        return UUID.randomUUID().toString();
    }

    private static void run(Runnable r) {
        new Thread(r, "EDMBundle").start();
    }

    private static HashMap<String, Object> reply(String code, String message, HashMap<String, Object> result) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("message", message);
        map.put("result", result);
        return map;
    }

    private static void send(IMBusAccessCallback cb, Object value) {
        if (cb == null) {
            return;
        }
        try {
            cb.onResult(new CallbackResults(value));
        } catch (RemoteException e) {
            // the caller is gone
        }
    }

    /** The stored file of a doc id; the store's seed documents (assets edm/<docId>.png) are copied in when first asked. */
    private File document(String docId) {
        String name = docId == null ? "" : docId.replaceAll("[^A-Za-z0-9_.-]", "_");
        File f = new File(store, name);
        if (!f.isFile() && !name.isEmpty()) {
            try (InputStream in = seeds.open("edm/" + name + ".png")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                store.mkdirs();
                write(bytes.toByteArray(), f);
            } catch (IOException e) {
                // no seed document of that id
            }
        }
        return f;
    }

    /** Copies the file into the store under a new doc id. */
    private String save(String filePath) throws IOException {
        File src = filePath == null ? null : new File(filePath);
        if (src == null || !src.isFile()) {
            throw new IOException("no file " + filePath);
        }
        String docId = UUID.randomUUID().toString().replace("-", "");
        if (!store.mkdirs() && !store.isDirectory()) {
            throw new IOException("cannot create " + store);
        }
        write(read(src), document(docId));
        names.edit().putString(docId, src.getName()).apply();
        return docId;
    }

    private File copyOut(String docId, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        write(read(document(docId)), target);
        return target;
    }

    private static byte[] read(File f) throws IOException {
        if (!f.isFile()) {
            throw new IOException("no document " + f.getName());
        }
        InputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void write(byte[] data, File f) throws IOException {
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
