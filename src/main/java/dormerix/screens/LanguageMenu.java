/*
 * Menu of eight languages in which the selection wraps and back does not close the menu. The
 * career save is loaded before the items are built. Cancel applies the selected index as the
 * language, while confirm returns false and changes nothing.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.core.TextLoader;
import dormerix.game.CareerSave;
import dormerix.system.MainMenuScreen;

public final class LanguageMenu extends Menu {
    public LanguageMenu() {
        wrapSelection = true;
        closeOnBack = false;
        CareerSave.load();
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_ENGLISH"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_GERMAN"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_FRENCH"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_ITALIAN"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_SPANISH"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_PORTUGUESE"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_BRASIL"));
        addItem(GameConfig.texts.getText(MainMenuScreen.language, "TID_LANGUAGE_TURKISH"));
        layoutItems();
        setButtons(null, null, null, null);
    }

    /**
     * Index 0 keeps the current text table and only stores the language number; any other index
     * reloads the texts from /gameTexts.EEE for that index. refreshTexts runs in both cases.
     */
    public final void setLanguage(int language) {
        if(language != 0) {
            GameConfig.texts = TextLoader.load("/gameTexts.EEE", language);
        }

        MainMenuScreen.language = language;
        GameConfig.refreshTexts();
    }

    public final boolean onConfirm() {
        return false;
    }

    public final boolean onCancel() {
        // Item positions are used directly as language numbers, so the order of addItem calls must
        // match them: the fourth item, Italian, gives language 3.
        setLanguage(selectedIndex);
        return true;
    }
}
