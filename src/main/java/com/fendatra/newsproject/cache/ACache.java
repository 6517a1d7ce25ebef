/*
 * Stores Serializable objects one file per key under the ACache folder of the app cache directory,
 * written and read with Java object serialization.
 */
package com.fendatra.newsproject.cache;

import android.content.Context;

import java.io.*;

// 文件缓存：每个 key 一个文件
public class ACache {
    private File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A key never written has no file, so the open fails and the caller gets null, as it
            // does for content that cannot be read back.
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, e.g. "ab" becomes 97*31+98 = 3105.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
