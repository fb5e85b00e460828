package dormerix.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The text table. Each line of the UTF-8 file is an id followed by its text in every language,
 * separated by tabs, in the order of LanguageMenu; "\n" in a text is a line break. The whole
 * table is read, so getText answers for any language; load is given the one that will be asked.
 */
public final class TextLoader {
    private Hashtable texts = new Hashtable();

    public static TextLoader load(String path, int language) {
        TextLoader table = new TextLoader();
        try {
            InputStream in = TextLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            // The end of the stream (-1) also closes a line, so a last line without a newline is
            // still added.
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    table.addLine(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    // Carriage returns are dropped, so CRLF files read the same as LF ones.
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (Exception e) {
            // A missing file or read error keeps the lines read so far, and getText returns the id
            // for the rest.
            e.printStackTrace();
        }
        return table;
    }

    private void addLine(String line) {
        String[] columns = new String[8];
        int start = line.indexOf('\t');
        // A line without a tab, such as an empty one, has no id and is skipped.
        if (start < 0) {
            return;
        }
        // At most 8 languages are kept. For "id\tA\tB", columns 0 and 1 hold A and B, and the
        // others stay null.
        for (int column = 0; column < 8 && start >= 0; column++) {
            int end = line.indexOf('\t', start + 1);
            String field = end < 0 ? line.substring(start + 1) : line.substring(start + 1, end);
            // The two characters backslash and n become a real line break.
            columns[column] = replace(field, "\\n", "\n");
            start = end;
        }
        texts.put(line.substring(0, line.indexOf('\t')), columns);
    }

    private static String replace(String text, String from, String to) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found;
        while ((found = text.indexOf(from, start)) >= 0) {
            result.append(text.substring(start, found)).append(to);
            start = found + from.length();
        }
        return result.append(text.substring(start)).toString();
    }

    /** The text of id in the given language; the id itself when the table lacks it. */
    public String getText(int language, String id) {
        String[] columns = (String[]) texts.get(id);
        // language must lie from 0 to 7. An empty column gives an empty text, not the id.
        return columns == null || columns[language] == null ? id : columns[language];
    }
}
