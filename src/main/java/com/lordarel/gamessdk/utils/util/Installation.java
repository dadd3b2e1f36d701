/*
 * Returns an id kept in a file in the app's files directory. The file is created with a random
 * UUID on first use and reused on later launches. The id is cached in memory after the first read.
 */
package com.lordarel.gamessdk.utils.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 每次安装生成一个UUID，保存在应用私有目录，卸载后失效
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Guarded by the synchronized id method.
     */
    private static String sID = null;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // A fresh UUID is written only when the file is absent, so an existing id is never
                // overwritten.
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(installation);
                byte[] bytes = new byte[(int) installation.length()];
                int read = in.read(bytes);
                in.close();
                // A read count of -1, as on an empty file, is clamped to 0 and gives an empty id.
                sID = new String(bytes, 0, Math.max(read, 0), "UTF-8");
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked; sID stays null, so the next call tries
                // again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
