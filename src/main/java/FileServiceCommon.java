import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * File helpers shared by the program: loading and saving text files, choosing files and
 * directories, listing the files of a directory or a directory tree, and reading the selected
 * object of a tree. Directory paths handed back end with a separator.
 */
public class FileServiceCommon {
	/** The directory last used in a file or directory chooser. */
	static String last_dir_path = System.getProperty("user.dir");

	/** Returns the file's text, or null when it cannot be read. */
	static String load_file_to_str_buf(String file_name) {
		if (file_name == null)
			return null;
		File file = new File(file_name);
		if (!file.isFile())
			return null;
		try (FileInputStream in = new FileInputStream(file)) {
			return new String(in.readAllBytes(), Charset.defaultCharset());
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static String load_file_to_str_buf(String dir_name, String file_name) {
		return load_file_to_str_buf(CheckDirPathsuffix(dir_name) + file_name);
	}

	static boolean save_to_file(String file_name, StringBuffer buffer) {
		return save_to_file(file_name, buffer == null ? "" : buffer.toString());
	}

	static boolean save_to_file(String file_name, String text) {
		if (file_name == null)
			return false;
		try (FileOutputStream out = new FileOutputStream(file_name)) {
			out.write((text == null ? "" : text).getBytes(Charset.defaultCharset()));
			return true;
		} catch (IOException ex) {
			new JDialogInfo("Save To File Error", "Failed to save to file = " + file_name + " : " + ex.getMessage());
			return false;
		}
	}

	static boolean delete_the_file(String file_name) {
		return new File(file_name).delete();
	}

	static boolean create_dir_if_not_exists(String dir_name) {
		File dir = new File(dir_name);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Deletes every file and sub-directory under dir_name, keeping dir_name itself. */
	static boolean recur_delete_file_from_dir_main(String dir_name) {
		File[] files = new File(dir_name).listFiles();
		if (files == null)
			return false;
		boolean succeed = true;
		for (File file : files) {
			if (file.isDirectory())
				succeed = recur_delete_file_from_dir_main(file.getPath()) && succeed;
			succeed = file.delete() && succeed;
		}
		return succeed;
	}

	static JFileChooser get_save_file_chooser(String title, String dir, String approve_text) {
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(title);
		chooser.setApproveButtonText(approve_text);
		return chooser;
	}

	private static String choose(Component parent, String title, String dir, int mode) {
		JFileChooser chooser = get_save_file_chooser(title, dir == null ? last_dir_path : dir, "OK");
		chooser.setFileSelectionMode(mode);
		if (chooser.showDialog(parent, "OK") != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		File file = chooser.getSelectedFile();
		if (mode == JFileChooser.DIRECTORIES_ONLY) {
			last_dir_path = file.getPath();
			return CheckDirPath(file.getPath());
		}
		last_dir_path = file.getParent();
		return file.getPath();
	}

	static String select_filefullpath() {
		return choose(Javasql.focusedFrame, "Select a file", null, JFileChooser.FILES_ONLY);
	}

	static String select_filefullpath(Frame frame) {
		return choose(frame, "Select a file", null, JFileChooser.FILES_ONLY);
	}

	static String select_filefullpath(String dir) {
		return choose(Javasql.focusedFrame, "Select a file", dir, JFileChooser.FILES_ONLY);
	}

	static String find_filefullpath(String title) {
		return choose(Javasql.focusedFrame, title, null, JFileChooser.FILES_ONLY);
	}

	static String select_dirpath() {
		return choose(Javasql.focusedFrame, "Select a directory", null, JFileChooser.DIRECTORIES_ONLY);
	}

	static String select_dirpath(String title) {
		return choose(Javasql.focusedFrame, title, null, JFileChooser.DIRECTORIES_ONLY);
	}

	static String select_dirpath(String title, String dir) {
		return choose(Javasql.focusedFrame, title, dir, JFileChooser.DIRECTORIES_ONLY);
	}

	/** Full paths of the files in dir_name whose names end with suffix (any case), by name. */
	static String[] get_file_list_from_dir(String dir_name, String suffix) {
		File[] files = new File(dir_name).listFiles();
		ArrayList<String> list = new ArrayList<String>();
		if (files != null)
			for (File file : files)
				if (file.isFile() && file.getName().toLowerCase().endsWith(suffix.toLowerCase()))
					list.add(file.getPath());
		String[] names = list.toArray(new String[0]);
		Arrays.sort(names);
		return names;
	}

	static String[] recur_get_file_list_from_dir(String dir_name, String suffix) {
		ArrayList<String> list = new ArrayList<String>();
		File[] files = new File(dir_name).listFiles();
		if (files != null)
			for (File file : files)
				if (file.isDirectory())
					list.addAll(Arrays.asList(recur_get_file_list_from_dir(file.getPath(), suffix)));
		list.addAll(Arrays.asList(get_file_list_from_dir(dir_name, suffix)));
		return list.toArray(new String[0]);
	}

	/**
	 * Adds to list the full path of every file under dir_name and its sub-directories with the
	 * extension ext (no dot, any case); returns count plus the number of files added.
	 */
	static int recursive_get_files_from_dir(String dir_name, ArrayList list, int count, String ext) {
		String[] names = recur_get_file_list_from_dir(dir_name, "." + ext);
		list.addAll(Arrays.asList(names));
		return count + names.length;
	}

	/** Sorts the first count names, ignoring case. */
	static void ShellSortString2(String[] name_list, int count) {
		Arrays.sort(name_list, 0, count, String.CASE_INSENSITIVE_ORDER);
	}

	static String CheckDirPathsuffix(String dir_name) {
		return Util_Tool.CheckDirPathsuffix(dir_name);
	}

	/** Appends a separator unless the path already ends with one. */
	static String CheckDirPath(String dir_name) {
		if (dir_name.length() > 0 && !dir_name.endsWith(File.separator))
			return dir_name + File.separatorChar;
		return dir_name;
	}

	/** The type node (second path component) of the first selected path, or null. */
	static String get_selected_object_type(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null && paths.length > 0 && paths[0].getPathCount() >= 2)
			return paths[0].getPathComponent(1).toString();
		return null;
	}

	/** The object node (third path component) of the first selected path, or null. */
	static String get_selected_object_name(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null && paths.length > 0 && paths[0].getPathCount() >= 3)
			return paths[0].getPathComponent(2).toString();
		return null;
	}

	/** Asks for a file and writes the text area's text to it; returns the file name, or null. */
	static String save_to_file_from_textarea(H2TextArea ta) {
		String file_name = select_filefullpath(last_dir_path);
		if (file_name == null || !save_to_file(file_name, ta.getText()))
			return null;
		return file_name;
	}

	/** Asks for a file and loads its text into the text area. */
	static void open_file_to_textarea(H2TextArea ta) {
		String file_name = select_filefullpath(last_dir_path);
		if (file_name == null)
			return;
		String text = load_file_to_str_buf(file_name);
		if (text != null)
			ta.setText(text);
	}
}
