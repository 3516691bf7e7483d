/*
 * Static helpers with no shared state: copying bytes between files or through memory, small string
 * and number helpers, and reflective lookups that turn a class or package name into classes.
 */
package utility;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * File, serialization and reflection helpers shared by the engine and the screens.
 */
public class Utility {

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		byte[] buffer = new byte[8192];
		int read;
		// Writes only the count each read returned, and stops when read reports the end of the
		// stream with -1.
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		out.close();
	}

	public static String getSubStringAfterLastChar(String s, char c) {
		// When c is absent lastIndexOf gives -1, so the whole string comes back; "a/b.wav" with
		// '/' gives "b.wav".
		return s.substring(s.lastIndexOf(c) + 1);
	}

	public static byte[] serializeObject(Object o) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(o);
		// Closing first flushes the object stream's buffered bytes into bos before they are copied
		// out.
		out.close();
		return bos.toByteArray();
	}

	public static Object deserializeObject(byte[] b) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
		Object o = in.readObject();
		in.close();
		return o;
	}

	/**
	 * The declared fields of the named class, or null when there is no such class.
	 */
	public static Field[] getReflectionFields(String className) {
		try {
			return Class.forName(className).getDeclaredFields();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * The classes declared inside the named class, or null when there is no such class.
	 */
	public static Class<?>[] getReflectionClasses(String className) {
		try {
			return Class.forName(className).getDeclaredClasses();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Every class of the package, in name order, read from the class loader's folders and jars.
	 */
	public static ArrayList<Class<?>> getClassesInPackage(Context context, String packageName)
			throws IOException, ClassNotFoundException {
		ClassLoader loader = context.getClassLoader();
		String path = packageName.replace('.', '/');
		TreeSet<String> names = new TreeSet<String>();
		Enumeration<URL> urls = loader.getResources(path);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			// A jar URL is scanned by entry name; any other URL is read as a directory.
			if (url.getProtocol().equals("jar")) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String entry = entries.nextElement().getName();
					// Keeps direct members only, since another '/' after the prefix marks a
					// subpackage.
					if (entry.startsWith(path + "/") && entry.endsWith(".class")
							&& entry.indexOf('/', path.length() + 1) < 0) {
						// Cuts the prefix and the six characters of ".class":
						// "sequencer/Matrix.class" gives "Matrix"; nested class files keep their
						// "$" names, which Class.forName accepts.
						names.add(entry.substring(path.length() + 1, entry.length() - 6));
					}
				}
			} else {
				File[] files;
				try {
					files = new File(url.toURI()).listFiles();
				} catch (URISyntaxException e) {
					throw new IOException(e);
				}
				for (File file : files) {
					if (file.getName().endsWith(".class")) {
						names.add(file.getName().substring(0, file.getName().length() - 6));
					}
				}
			}
		}
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			// The TreeSet has dropped names found in several locations and sorted the rest; false
			// loads each class without running its static initialisers.
			classes.add(Class.forName(packageName + "." + name, false, loader));
		}
		return classes;
	}

	public static double randomBetween(double min, double max) {
		// Math.random lies in [0, 1), so the result runs from min up to but not including max,
		// e.g. 2 to just under 5 for (2, 5).
		return min + Math.random() * (max - min);
	}
}
