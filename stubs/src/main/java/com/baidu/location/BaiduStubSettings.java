// Settings of the Baidu location/map stand-ins (not a Baidu class): the position they report.
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/** The device position that the location stand-ins report: stubs/location.properties (or ../stubs/...). */
public final class BaiduStubSettings {
    private static Properties props;

    private BaiduStubSettings() {
    }

    static synchronized Properties get() {
        if (props == null) {
            props = new Properties();
            File f = new File(System.getProperty("location.properties", "stubs/location.properties"));
            if (!f.isFile()) {
                f = new File("../" + f.getPath());
            }
            try (InputStream in = new FileInputStream(f)) {
                props.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                // no settings file: the defaults below
            }
        }
        return props;
    }

    public static double latitude() {
        return Double.parseDouble(get().getProperty("latitude", "22.6533"));
    }

    public static double longitude() {
        return Double.parseDouble(get().getProperty("longitude", "114.0579"));
    }

    public static String address() {
        return get().getProperty("address", "");
    }

    public static String city() {
        return get().getProperty("city", "");
    }
}
