/*
 * Builds a tree of packages from slash-separated class names and looks packages up by path.
 * rebuild indexes every package by its path in a HashMap, creating missing ancestors through
 * packageOf, then sorts each package's subpackages and class names by name. find walks down from
 * root one name at a time.
 */
package unnamed;

import bin.mt.apk.DexEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * The packages and classes of a dex, from the class names ("com/a/B").
 */
public final class ClassTree {
	/**
	 * Replaced on every rebuild, so a Package held from before a rebuild is not reachable from the
	 * new root.
	 */
	public Package root;

	public static final class Package {
		public final String name;
		/**
		 * Empty for the root, else the package's path with a trailing '/' ("com/a/").
		 */
		public final String path;
		public final ArrayList<Package> packages = new ArrayList<>();
		public final ArrayList<String> classNames = new ArrayList<>();

		Package(String name, String path) {
			this.name = name;
			this.path = path;
		}
	}

	/**
	 * editor is not kept; only names shape the tree.
	 */
	public ClassTree(DexEditor editor, Collection<String> names) {
		rebuild(names);
	}

	public void rebuild(Collection<String> names) {
		HashMap<String, Package> packages = new HashMap<>();
		root = new Package("", "");
		packages.put("", root);
		for (String name : names) {
			// A name with no '/' gives slash -1, so its path is "" and the class goes to root;
			// "com/a/B" gives path "com/a/" and class "B".
			int slash = name.lastIndexOf('/');
			packageOf(packages, name.substring(0, slash + 1)).classNames.add(name.substring(slash + 1));
		}
		for (Package pkg : packages.values()) {
			Collections.sort(pkg.packages, (a, b) -> a.name.compareTo(b.name));
			Collections.sort(pkg.classNames);
		}
	}

	private Package packageOf(HashMap<String, Package> packages, String path) {
		Package pkg = packages.get(path);
		if (pkg == null) {
			// Searching from length()-2 skips the trailing '/': "com/a/" finds 3, giving parent
			// "com/" and name "a"; "com/" finds -1, giving parent "" (root), so the recursion
			// always ends at root.
			int slash = path.lastIndexOf('/', path.length() - 2);
			Package parent = packageOf(packages, path.substring(0, slash + 1));
			pkg = new Package(path.substring(slash + 1, path.length() - 1), path);
			parent.packages.add(pkg);
			packages.put(path, pkg);
		}
		return pkg;
	}

	/**
	 * The package of a path such as "com/a/", or null.
	 */
	public Package find(String path) {
		Package pkg = root;
		// Empty segments from a leading or doubled slash are skipped, so "" and "/" both return
		// root.
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			Package next = null;
			for (Package sub : pkg.packages) {
				if (sub.name.equals(name)) {
					next = sub;
				}
			}
			if (next == null) {
				return null;
			}
			pkg = next;
		}
		return pkg;
	}
}
