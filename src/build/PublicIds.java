/*
 * Writes a resources document that gives every name in R.java its id, so that aapt assigns the
 * same ids again. It reads the R.java text and lists every regular file under the res folder. It
 * also joins the text of all files whose folder name starts with "values" into one string. Each R
 * type block is then scanned entry by entry, and exists decides whether the entry is written. The
 * output goes to the third argument's path as UTF-8.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step run before aapt: writes a public.xml that pins every resource under the res folder to
 * the id that R.java gives it, and declares each R.id name. A resource missing from the res folder
 * gets no entry, since aapt refuses a public name that nothing defines.
 * Usage: java PublicIds.java R.java resDir out/values/public.xml
 */
public class PublicIds {
	public static void main(String[] args) throws IOException {
		// The arguments in order are the R.java path, the res folder and the output file.
		String r = Files.readString(Path.of(args[0]));
		Path res = Path.of(args[1]);
		List<Path> resFiles;
		try (Stream<Path> walk = Files.walk(res)) {
			resFiles = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		// This string is built once, and exists searches it again for every value entry.
		StringBuilder values = new StringBuilder();
		for (Path p : resFiles) {
			if (p.getParent().getFileName().toString().startsWith("values")) {
				values.append(Files.readString(p));
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// A block body runs up to its first closing brace, so a type block must contain no braces
		// of its own.
		Matcher type = Pattern.compile("static final class (\\w+) \\{([^}]*)\\}").matcher(r);
		while (type.find()) {
			String t = type.group(1);
			// Only lowercase hex ids match; for example "int icon=0x7f020000;" gives the name icon
			// and the id 0x7f020000.
			Matcher entry = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (entry.find()) {
				String name = entry.group(1);
				// An id is declared by the item line written just before its public line, so ids
				// skip the res folder check.
				if (t.equals("id")) {
					out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
				} else if (!exists(t, name, resFiles, values.toString())) {
					continue;
				}
				out.append("  <public type=\"").append(t).append("\" name=\"").append(name)
						.append("\" id=\"").append(entry.group(2)).append("\"/>\n");
			}
		}
		Path target = Path.of(args[2]);
		// Creating the parent folders first means the output folder need not exist yet.
		Files.createDirectories(target.getParent());
		Files.writeString(target, out.append("</resources>\n"), StandardCharsets.UTF_8);
	}

	/** A file resource is res/TYPE[-qualifiers]/NAME.ext; a value resource is an element named NAME. */
	private static boolean exists(String type, String name, List<Path> files, String values) {
		// File check: res/drawable-hdpi/btn.9.png counts for type drawable and name btn, because
		// only the text before the first dot is compared.
		for (Path p : files) {
			String dir = p.getParent().getFileName().toString();
			String file = p.getFileName().toString();
			if ((dir.equals(type) || dir.startsWith(type + "-")) && file.substring(0, file.indexOf('.')).equals(name)) {
				return true;
			}
		}
		// An array entry may be defined by an array, string-array or integer-array element.
		String tag = type.equals("array") ? "(string-|integer-)?array" : type;
		// Matches an element of the type's own tag, or an item with type="TYPE", that has
		// name="NAME" somewhere in its opening tag; for example <string name="app_name"> counts
		// for string app_name.
		return Pattern.compile("<(" + tag + "|item type=\"" + type + "\")\\s[^>]*name=\"" + name + "\"")
				.matcher(values).find();
	}
}
