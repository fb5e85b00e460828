/*
 * Checks the text table from the /gameTexts.EEE resource: ids resolve per language column,
 * multi-line texts keep their line breaks, and an unknown id comes back unchanged. It then reads
 * the raw resource as UTF-8 and requires every line to have nine tab-separated columns, an id plus
 * eight non-empty texts.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

public class TextLoaderTest {
    @Test
    public void eachLanguageGetsItsOwnColumnAndEveryIdHasAllEight() throws Exception {
        // Loaded with language 0, yet the table still answers for other columns.
        TextLoader table = TextLoader.load("/gameTexts.EEE", 0);
        assertEquals("Play", table.getText(0, "TID_PLAY"));
        assertEquals("Spielen", table.getText(1, "TID_PLAY"));
        assertEquals("Oyna", table.getText(7, "TID_PLAY"));
        assertEquals("Jogar", table.getText(6, "TID_PLAY"));
        assertTrue(table.getText(0, "TID_CREDITS_TEXT_JAVA").indexOf('\n') > 0);
        assertEquals("TID_UNKNOWN", table.getText(2, "TID_UNKNOWN"));
        BufferedReader lines = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/gameTexts.EEE"), "UTF-8"));
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            // The -1 limit keeps trailing empty columns, so a missing last text shows as an empty
            // string, not a shorter array.
            String[] columns = line.split("\t", -1);
            assertEquals(line, 9, columns.length);
            for (int i = 1; i < 9; i++) {
                assertTrue(columns[0], columns[i].length() > 0);
            }
        }
    }
}
