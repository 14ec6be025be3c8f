/*
 * Collects path segments in order and, on build, joins them into a directory path and creates any
 * missing directories. The first segment is the root given to the constructor.
 */
package cn.edu.gartadex.cm.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirBuilder {

	private final List<String> mList = new ArrayList<String>();
	
	public DirBuilder(String root) {
		mList.add(root);
	}

	public DirBuilder(File root) {
		mList.add(root.getAbsolutePath());
	}

	/**
	 * Returns this so calls can be chained before build.
	 */
	public DirBuilder append(String subdir) {
		mList.add(subdir);
		return this;
	}
	
	public File build() {
		// Each segment gets a trailing slash, so root "/data" plus "a" gives "/data/a/", which
		// File treats as "/data/a".
		String path = "";
		for (String str : mList) {
			path += (str + "/");
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
