/*
 * Builds the end-of-sector summary and optional item shop. The constructor computes three
 * percentage rows, adds a tiered score bonus for each to the player, and pre-formats every string
 * that render later draws. When the player has at least 10 coins it also lays out five buttons
 * with ids 130 to 134 for the item bar, and selectedIndex tracks the focused slot; otherwise
 * selectedIndex stays -1 and no bar is shown. A purchase through useSelected (by slot) or
 * handleButton (by id) charges coins, disables that button and starts cooldownTicks, which update
 * counts down before incrementing Gameplay.progress and switching to a new GameplayScreen. While
 * that countdown runs, the selection and purchase methods all return false.
 */
package dormerix.screens;

import dormerix.core.GameConfig;
import dormerix.core.TextRenderer;
import dormerix.ui.ButtonWidget;
import dormerix.ui.MenuItemWidget;
import dormerix.ui.SceneManager;
import dormerix.graphics.Painter;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.game.Gameplay;
import dormerix.system.MainMenuScreen;
import dormerix.system.MenuAssets;

/**
 * Displayed after clearing a sector, showing summary stats and an item bar.
 * Shows performance metrics (enemies killed, pickups, shield) with point bonuses.
 * Provides health, weapon level, weapon speed, and magnet boosters costing 10 coins each,
 * plus a skip option.
 */
public final class SectorClearedScreen extends Screen {

    /**
     * All of these strings are built once in the constructor with counts and bonuses already baked
     * in, so render only draws them and never recomputes anything.
     */
    private String clearedTitle;
    private String enemiesText;
    private String bonusText;
    private String pickupsText;
    private String pickupsBonusText;
    private String shieldText;
    private String shieldBonusText;

    private Texture coinIcon;
    private Texture healthIcon;

    /**
     * Indexed directly by Gameplay.player.weaponLevel in renderHud, so that value has to stay
     * within 0..3 to match the four frames loaded here.
     */
    private Texture[] weaponLevelIcons; // 4 frames
    /**
     * Indexed directly by Gameplay.player.weaponSpeed in renderHud, so that value has to stay
     * within 0..3 as well.
     */
    private Texture[] weaponSpeedIcons; // 4 frames

    private Texture magnetIcon;
    private Texture skipIcon;

    private String scoreText;
    private String coinsText;
    /**
     * Center of the first shop slot; the other slots sit at hudX plus a multiple of hudSpacing.
     * All three stay 0 when the shop is not offered.
     */
    private int hudX;
    private int hudY;
    private int hudSpacing;

    /**
     * -1 means idle and a positive value means a purchase countdown is running. update only acts
     * while it is above 0, so the initial -1 never triggers the move to the next sector.
     */
    private int cooldownTicks = -1;
    /**
     * Both stay 0 unless the shop buttons are built, and they are only read by renderHud when
     * selectedIndex is 0 or more.
     */
    private int iconHalfWidth = 0;
    private int iconHalfHeight = 0;
    /**
     * -1 means no shop (fewer than 10 coins); otherwise it is the focused slot 0..4, matching
     * button id 130 + selectedIndex.
     */
    private int selectedIndex;

    public final boolean isBusy() {
        return false;
    }

    public final void onEnter() {}

    public SectorClearedScreen() {
        int percent;
        int rawPercent;

        TextureLoader.reset();
        // background is a shared static field, so this replaces whatever background was stored
        // there before for every reader of MenuAssets.
        MenuAssets.background = TextureLoader.load("/menu_bg.png");
        this.coinIcon = TextureLoader.load("/gameplay/GameplayHUD/coin.png");

        this.healthIcon = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_health.png");
        this.magnetIcon = TextureLoader.load("/gameplay/GameplayHUD/magnet_field.png");
        this.skipIcon = TextureLoader.load("/gameplay/GameplayHUD/skip.png");

        this.weaponLevelIcons = new Texture[4];
        this.weaponLevelIcons[0] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_1.png");
        this.weaponLevelIcons[1] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_2.png");
        this.weaponLevelIcons[2] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_3.png");
        this.weaponLevelIcons[3] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_4.png");

        this.weaponSpeedIcons = new Texture[4];
        this.weaponSpeedIcons[0] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed.png");
        this.weaponSpeedIcons[1] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_1.png");
        this.weaponSpeedIcons[2] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_2.png");
        this.weaponSpeedIcons[3] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_3.png");
        super.active = true;
        this.clearedTitle = GameConfig.texts.getText(MainMenuScreen.language, "TID_SECTOR_CLEARED");
        // Integer percent of hitCount over enemyCount, capped at 100 just below. For example
        // 45 and 60 give 75%, which earns the +3000 tier.
        rawPercent = 100 * Gameplay.hitCount / Math.max(1, Gameplay.enemyCount);
        // The Math.max guard keeps an enemyCount of 0 from dividing by zero; in that case 0 hits
        // reads as 0% and earns the +500 tier.
        percent = rawPercent > 100 ? 100 : rawPercent;
        this.enemiesText = (new StringBuffer()).append(GameConfig.texts.getText(MainMenuScreen.language, "TID_ENEMIES"))
                .append(GameConfig.font.format(new StringBuffer(": ").append(percent).append("%").toString())).toString();
        // Tiers are below 20 for +500, 20 to 49 for +1000, and 50 or more for +3000. The bonus
        // goes straight into the player's score, so each construction of this screen adds it
        // again.
        if (percent < 20) {
            this.bonusText = GameConfig.font.format("+500");
            Gameplay.player.score += 500;
        } else if (percent < 50) {
            this.bonusText = GameConfig.font.format("+1000");
            Gameplay.player.score += 1000;
        } else {
            this.bonusText = GameConfig.font.format("+3000");
            Gameplay.player.score += 3000;
        }

        // Same percent-and-cap rule as above, using collectedCount over dropCount.
        rawPercent = 100 * Gameplay.collectedCount / Math.max(1, Gameplay.dropCount);
        percent = rawPercent > 100 ? 100 : rawPercent;
        this.pickupsText = (new StringBuffer()).append(GameConfig.texts.getText(MainMenuScreen.language, "TID_PICKUPS"))
                .append(GameConfig.font.format(new StringBuffer(": ").append(percent).append("%").toString())).toString();
        this.pickupsBonusText = GameConfig.font.format("+1000");
        // Same three tiers as the enemies row; for example, 3 of 20 pickups is 15% and earns +500.
        if (percent < 20) {
            this.pickupsBonusText = GameConfig.font.format("+500");
            Gameplay.player.score += 500;
        } else if (percent < 50) {
            this.pickupsBonusText = GameConfig.font.format("+1000");
            Gameplay.player.score += 1000;
        } else {
            this.pickupsBonusText = GameConfig.font.format("+3000");
            Gameplay.player.score += 3000;
        }

        // The cast truncates hp toward zero, so 49.9 becomes 49 and lands in the +1000 tier. This
        // row uses hp directly, without the 100 cap applied to the two rows above.
        rawPercent = (int)Gameplay.player.hp;
        percent = rawPercent;
        this.shieldText = (new StringBuffer()).append(GameConfig.texts.getText(MainMenuScreen.language, "TID_SHIELD"))
                .append(GameConfig.font.format(new StringBuffer(": ").append(percent).append("%").toString())).toString();
        this.shieldBonusText = GameConfig.font.format("+1000");
        if (percent < 20) {
            this.shieldBonusText = GameConfig.font.format("+500");
            Gameplay.player.score += 500;
        } else if (percent < 50) {
            this.shieldBonusText = GameConfig.font.format("+1000");
            Gameplay.player.score += 1000;
        } else {
            this.shieldBonusText = GameConfig.font.format("+3000");
            Gameplay.player.score += 3000;
        }

        // Formatted only after all three bonuses have been added, so the shown score already
        // includes them.
        this.scoreText = GameConfig.font.format((new StringBuffer()).append(Gameplay.player.score).toString());
        this.coinsText = GameConfig.font.format((new StringBuffer()).append(Gameplay.player.coins).toString());
        // The shop only appears when the player can afford one item at 10 coins; without it,
        // confirming moves straight on through onConfirm.
        if (Gameplay.player.coins >= 10) {
            Texture hudIconBase;
            Texture hudIconSelected;
            Texture hudIconPressed;
            int buttonY;

            hudIconBase = TextureLoader.load("/gameplay/GameplayHUD/icon_base.png");
            hudIconSelected = TextureLoader.load("/gameplay/GameplayHUD/icon_base_s.png");
            hudIconPressed = TextureLoader.load("/gameplay/GameplayHUD/icon_base_b.png");
            // Slots are 1.3 icon widths apart; for example, a 40-pixel icon gives a spacing of 52.
            int spacing = 13 * hudIconBase.getWidth() / 10;
            // Starting two spacings left of center puts the middle of the five slots at the
            // screen's center. On a 240-wide screen with spacing 52, buttonX is 16 and the slot
            // centers are 16, 68, 120, 172 and 224.
            int buttonX = GameConfig.screenWidth / 2 - spacing - spacing;
            // Needs MenuAssets.hudBar to be loaded already. For example, a 320-high screen with a
            // 30-high bar, a 40-high icon and spacing 52 gives 320 - 30 - 40 + 26 = 276.
            buttonY = GameConfig.screenHeight - MenuAssets.hudBar.getHeight() - hudIconBase.getHeight() + spacing / 2;
            this.hudX = buttonX;
            this.hudY = buttonY;
            this.hudSpacing = spacing;

            // Each button's top-left corner is its slot center minus half the icon size. The ids
            // 130..134 map to slots 0..4 through id - 130, which updateSelection, useSelected and
            // handleButton all depend on.
            ButtonWidget button;
            (button = new ButtonWidget(buttonX - hudIconBase.getWidth() / 2, buttonY - hudIconBase.getHeight() / 2, hudIconBase, hudIconSelected, hudIconPressed, 130))
                    .setListener(this);
            this.addItem(button);
            (button = new ButtonWidget(buttonX + spacing - hudIconBase.getWidth() / 2, buttonY - hudIconBase.getHeight() / 2, hudIconBase, hudIconSelected, hudIconPressed, 131))
                    .setListener(this);
            this.addItem(button);
            (button = new ButtonWidget(buttonX + spacing + spacing - hudIconBase.getWidth() / 2, buttonY - hudIconBase.getHeight() / 2, hudIconBase, hudIconSelected, hudIconPressed, 132))
                    .setListener(this);
            this.addItem(button);
            (button = new ButtonWidget(buttonX + spacing + spacing + spacing - hudIconBase.getWidth() / 2, buttonY - hudIconBase.getHeight() / 2, hudIconBase, hudIconSelected, hudIconPressed, 133))
                    .setListener(this);
            this.addItem(button);
            (button = new ButtonWidget(buttonX + spacing + spacing + spacing + spacing - hudIconBase.getWidth() / 2, buttonY - hudIconBase.getHeight() / 2, hudIconBase, hudIconSelected, hudIconPressed, 134))
                    .setListener(this);
            this.addItem(button);

            // Focus starts on the health slot so the bar always has exactly one highlighted
            // button.
            this.selectedIndex = 0;
            this.updateSelection();
            // Used by renderHud to pin each price label to the top-left corner of its icon.
            this.iconHalfWidth = hudIconBase.getWidth() / 2;
            this.iconHalfHeight = hudIconBase.getHeight() / 2;
        } else {
            // Setting -1 makes the selection methods return false, hides renderHud's bar, and
            // sends useSelected through onConfirm.
            this.selectedIndex = -1;
            this.hudX = 0;
            this.hudY = 0;
            this.hudSpacing = 0;
            this.setButtons(null, null, null, null);
        }

    }

    /**
     * Clears all five highlights before setting one, so only the focused slot is highlighted. It
     * only runs when selectedIndex is 0 or more, which only happens after the five buttons have
     * been added.
     */
    private void updateSelection() {
        int i;
        if (this.selectedIndex >= 0) {
            for (i = 0; i < 5; i++) {
                this.findItem(130 + i).setSelected(false);
            }
            this.findItem(130 + this.selectedIndex).setSelected(true);
        }

    }

    /**
     * Wraps forward, so slot 4 moves to slot 0.
     */
    public final boolean selectNext() {
        if (this.cooldownTicks > 0) {
            return false;
        }
        if (this.selectedIndex >= 0) {
            ++this.selectedIndex;
            this.selectedIndex %= 5;
            this.updateSelection();
            return true;
        }
        return false;
    }

    /**
     * Wraps backward, so slot 0 steps to -1 and then becomes 4.
     */
    public final boolean selectPrevious() {
        if (this.cooldownTicks > 0) {
            return false;
        }
        if (this.selectedIndex >= 0) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex += 5;
            }

            this.updateSelection();
            return true;
        }
        return false;
    }

    /**
     * Each purchase costs 10 coins, and coins are clamped so they never go below 0. The used
     * button is hidden and the countdown starts; when it runs out, update moves to the next sector.
     * Because of this, at most one item is taken per visit. Slot 4 skips without spending.
     */
    public final boolean useSelected() {
        // Once a purchase starts the countdown, every further press is refused until update
        // changes the scene, which limits each visit to a single action.
        if (this.cooldownTicks > 0) {
            return false;
        }
        if (this.selectedIndex >= 0) {
            // Slot 0 adds 10 health, slot 1 raises weapon level, slot 2 raises weapon speed and
            // slot 3 activates the magnet; each follows the same charge, disable and countdown
            // steps.
            if (this.selectedIndex == 0) {
                Gameplay.player.addHealth(10.0F);
                Gameplay.player.coins -= 10;
                // Since the shop requires at least 10 coins, the first purchase from exactly 10
                // coins leaves 0.
                Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
                this.findItem(130 + this.selectedIndex).setSelected(false);
                this.findItem(130 + this.selectedIndex).setEnabled(false);
                this.cooldownTicks = 1000;
                return true;
            } else {
                if (this.selectedIndex == 1) {
                    Gameplay.player.upgradeWeaponLevel();
                    Gameplay.player.coins -= 10;
                    Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
                    this.findItem(130 + this.selectedIndex).setSelected(false);
                    this.findItem(130 + this.selectedIndex).setEnabled(false);
                    this.cooldownTicks = 1000;
                    return true;
                }
                if (this.selectedIndex == 2) {
                    Gameplay.player.upgradeWeaponSpeed();
                    Gameplay.player.coins -= 10;
                    Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
                    this.findItem(130 + this.selectedIndex).setSelected(false);
                    this.findItem(130 + this.selectedIndex).setEnabled(false);
                    this.cooldownTicks = 1000;
                    return true;
                }
                if (this.selectedIndex == 3) {
                    Gameplay.player.activateMagnet();
                    Gameplay.player.coins -= 10;
                    Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
                    this.findItem(130 + this.selectedIndex).setSelected(false);
                    this.findItem(130 + this.selectedIndex).setEnabled(false);
                    this.cooldownTicks = 1000;
                    return true;
                }
                if (this.selectedIndex == 4) {
                    this.findItem(130 + this.selectedIndex).setSelected(false);
                    this.findItem(130 + this.selectedIndex).setEnabled(false);
                    this.cooldownTicks = 1000;
                    return true;
                }
                return true;
            }
        }
        // Reached only when there is no shop, so confirming moves straight to the next sector.
        return this.onConfirm();
    }

    /**
     * When needSelect is true, this only moves focus to the item and syncs selectedIndex for ids
     * 130..134; nothing is bought. Otherwise it performs the same purchases as useSelected,
     * keyed by button id instead of slot index.
     */
    public final boolean handleButton(int id, boolean needSelect) {
        // Same countdown guard as the keyboard path, so touch or pointer presses are blocked too
        // once an item is taken.
        if (this.cooldownTicks > 0) {
            return false;
        }
        if (needSelect) {
            // The item is looked up before clearing all states. An id outside 130..134 still gets
            // pressed and selected here, but selectedIndex keeps its old value.
            MenuItemWidget menuItem = this.findItem(id);
            this.deselectAll();
            this.releaseAll();
            menuItem.setPressed(true);
            menuItem.setSelected(true);
            if (id >= 130 && id <= 134) {
                this.selectedIndex = id - 130;
            }

            return true;
        }
        // Clearing the pressed and selected states first leaves no highlighted button once the
        // chosen one is disabled below.
        this.releaseAll();
        this.deselectAll();
        if (id == 130) {
            Gameplay.player.addHealth(10.0F);
            Gameplay.player.coins -= 10;
            Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
            this.findItem(130).setSelected(false);
            this.findItem(130).setEnabled(false);
            this.cooldownTicks = 1000;
            return true;
        }
        if (id == 131) {
            Gameplay.player.upgradeWeaponLevel();
            Gameplay.player.coins -= 10;
            Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
            this.findItem(131).setSelected(false);
            this.findItem(131).setEnabled(false);
            this.cooldownTicks = 1000;
            return true;
        }
        if (id == 132) {
            Gameplay.player.upgradeWeaponSpeed();
            Gameplay.player.coins -= 10;
            Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
            this.findItem(132).setSelected(false);
            this.findItem(132).setEnabled(false);
            this.cooldownTicks = 1000;
            return true;
        }
        if (id == 133) {
            Gameplay.player.activateMagnet();
            Gameplay.player.coins -= 10;
            Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
            this.findItem(133).setSelected(false);
            this.findItem(133).setEnabled(false);
            this.cooldownTicks = 1000;
            return true;
        }
        if (id == 134) {
            this.findItem(134).setSelected(false);
            this.findItem(134).setEnabled(false);
            this.cooldownTicks = 1000;
            return true;
        }
        // An unrecognized id buys nothing and starts no countdown.
        return false;
    }

    public final void update(int dt) {
        this.elapsedTime += dt;
        // With dt of 50, a countdown of 1000 lasts 20 updates. If 30 remain and dt is 50, the
        // value drops to -20 and the scene changes once; later calls see a value that is not above
        // 0 and do nothing.
        if (this.cooldownTicks > 0) {

            this.cooldownTicks -= dt;
            if (this.cooldownTicks <= 0) {
                // progress is incremented before the new GameplayScreen is constructed.
                Gameplay.progress++;
                SceneManager.changeScene(new GameplayScreen());
            }
        }

    }

    public final void render() {
        // Score sits at the top-left corner and the coin icon sits against the right edge. The
        // coin count is drawn to the icon's left with a 2-pixel gap.
        TextRenderer.drawText(this.scoreText, 0, 0, 20, 0);
        Painter.drawSprite(this.coinIcon, GameConfig.screenWidth, 0, 24);
        TextRenderer.drawText(this.coinsText, GameConfig.screenWidth - this.coinIcon.getWidth() - 2, 0, 24, 0);
        int titleX = GameConfig.screenWidth / 2;
        // With a font height of 16, the title is at y 46, the enemies row at 78 (two lines down),
        // and the pickups and shield rows at 102 and 126 (1.5 lines apart).
        int titleY = GameConfig.font.getHeight() + 30;
        TextRenderer.drawText(this.clearedTitle, titleX, titleY, 17, 0);
        titleY += 4 * GameConfig.font.getHeight() / 2;
        TextRenderer.drawText(this.enemiesText, 30, titleY, 20, 0);
        TextRenderer.drawText(this.bonusText, GameConfig.screenWidth - 30, titleY, 24, 0);
        titleY += 3 * GameConfig.font.getHeight() / 2;
        TextRenderer.drawText(this.pickupsText, 30, titleY, 20, 0);
        TextRenderer.drawText(this.pickupsBonusText, GameConfig.screenWidth - 30, titleY, 24, 0);
        titleY += 3 * GameConfig.font.getHeight() / 2;
        TextRenderer.drawText(this.shieldText, 30, titleY, 20, 0);
        TextRenderer.drawText(this.shieldBonusText, GameConfig.screenWidth - 30, titleY, 24, 0);
    }

    public final void renderHud() {
        if (this.selectedIndex >= 0) {
            // One price string is shared by the four paid slots; the skip slot gets no label
            // because it costs nothing.
            String price = GameConfig.font.format("10");
            Painter.drawSprite(this.healthIcon, this.hudX, this.hudY, 3);
            TextRenderer.drawText(price, this.hudX - this.iconHalfWidth, this.hudY - this.iconHalfHeight, 20, 0);
            // The icon frame follows the player's current weapon level, so after an upgrade this
            // slot shows the new frame on the next draw.
            Painter.drawSprite(this.weaponLevelIcons[Gameplay.player.weaponLevel], this.hudX + this.hudSpacing, this.hudY, 3);
            TextRenderer.drawText(price, this.hudX + this.hudSpacing - this.iconHalfWidth, this.hudY - this.iconHalfHeight, 20, 0);
            Painter.drawSprite(this.weaponSpeedIcons[Gameplay.player.weaponSpeed], this.hudX + 2 * this.hudSpacing, this.hudY, 3);
            TextRenderer.drawText(price, this.hudX + 2 * this.hudSpacing - this.iconHalfWidth, this.hudY - this.iconHalfHeight, 20, 0);
            Painter.drawSprite(this.magnetIcon, this.hudX + 3 * this.hudSpacing, this.hudY, 3);
            TextRenderer.drawText(price, this.hudX + 3 * this.hudSpacing - this.iconHalfWidth, this.hudY - this.iconHalfHeight, 20, 0);
            Painter.drawSprite(this.skipIcon, this.hudX + 4 * this.hudSpacing, this.hudY, 3);
        }

    }

    /**
     * With the shop shown this returns false, so progress only comes through the item bar, the
     * skip slot included.
     */
    public final boolean onConfirm() {
        if (this.selectedIndex < 0) {
            Gameplay.progress++;
            SceneManager.changeScene(new GameplayScreen());
            return true;
        }
        return false;
    }
}
