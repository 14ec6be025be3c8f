// Part of the AMap stand-in (not served): reads the device position and the known places from stubs/location.properties.
package com.amap.api.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Settings of the AMap stand-in: stubs/location.properties (or the file named by
 * -Dlocation.properties) gives the position the device reports and the places the search
 * services know ("place.N=name|district|latitude|longitude|adcode|address").
 */
public final class LocationSettings {
    private LocationSettings() {
    }

    public static Properties load() {
        Properties p = new Properties();
        File f = new File(System.getProperty("location.properties", "stubs/location.properties"));
        if (!f.isFile()) {
            f = new File("../" + f.getPath());
        }
        try (Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            p.load(in);
        } catch (IOException e) {
            // no settings: no position, no places
        }
        return p;
    }

    /** Known places, each {name, district, latitude, longitude, adcode, address}. */
    public static List<String[]> places() {
        Properties p = load();
        List<String[]> list = new ArrayList<String[]>();
        for (int i = 1; p.getProperty("place." + i) != null; i++) {
            String[] f = (p.getProperty("place." + i) + "|||||").split("\\|", -1);
            list.add(new String[]{f[0], f[1], f[2], f[3], f[4], f[5]});
        }
        return list;
    }
}
