/*
 * Shows the results of a finished sector and, when the player has at least 10 coins, a five-slot
 * shop before the next sector. The constructor does all the scoring at once: it turns the hit,
 * pickup and health figures into percentages, adds a bonus to the player's score for each and
 * stores the formatted strings that render draws later. A shop slot is used through key navigation
 * (selectNext, selectPrevious, useSelected) or through button events in handleButton. The first
 * four slots apply an effect and take 10 coins, and the fifth applies nothing. Using any slot
 * starts a 1000-unit cooldown, which update counts down before it advances Gameplay.progress and
 * opens a new GameplayScreen. Without the shop, onConfirm makes that advance at once.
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

public final class SectorClearedMenu extends Screen {

	private String title;
	private String enemiesText;
	private String bonusText;
	private String pickupsText;
	private String pickupsBonusText;
	private String shieldText;
	private String shieldBonusText;
	private Texture healthIcon;
	private Texture[] weaponLevelIcons;
	private Texture[] weaponSpeedIcons;
	private Texture magnetIcon;
	private Texture skipIcon;
	
	/**
	 * The score and coin strings are formatted once, after the bonuses are added, so later coin
	 * spending does not change what is drawn.
	 */
	private String scoreText;
	private String coinsText;
	private Texture coinIcon;
	/**
	 * Centre of the first shop slot and the vertical step between slots; renderHud draws slot k at
	 * hudY + k * hudSpacing. All three are 0 when there is no shop.
	 */
	private int hudX;
	private int hudY;
	private int hudSpacing;
	
	/**
	 * -1 means the shop is absent: keys then skip selection, and useSelected falls through to
	 * onConfirm. Values 0..4 map to button id 36+94+selectedIndex.
	 */
	private int selectedIndex = 0;
	/**
	 * Time left before the screen moves on, with -1 meaning idle. While it is positive,
	 * navigation, useSelected and handleButton all return false, so only one slot can be used on
	 * each visit.
	 */
	private int cooldown = -1;
	/**
	 * Half the slot texture's size, used to offset each price label from its icon.
	 */
	private int iconOffsetX = 0;
	private int iconOffsetY = 0;

	public SectorClearedMenu() {
		TextureLoader.reset();
		MenuAssets.background = TextureLoader.load("/menu_bg.png");
		this.coinIcon = TextureLoader.load("/gameplay/GameplayHUD/coin.png");
		
		healthIcon = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_health.png");
		magnetIcon = TextureLoader.load("/gameplay/GameplayHUD/magnet_field.png");
		skipIcon = TextureLoader.load("/gameplay/GameplayHUD/skip.png");
		
		// renderHud indexes these four-entry arrays by the player's weaponLevel and weaponSpeed,
		// so both must stay within 0..3.
		weaponLevelIcons = new Texture[4];
		weaponLevelIcons[0] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_1.png");
		weaponLevelIcons[1] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_2.png");
		weaponLevelIcons[2] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_3.png");
		weaponLevelIcons[3] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_level_4.png");
		
		weaponSpeedIcons = new Texture[4];
		weaponSpeedIcons[0] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed.png");
		weaponSpeedIcons[1] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_1.png");
		weaponSpeedIcons[2] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_2.png");
		weaponSpeedIcons[3] = TextureLoader.load("/gameplay/GameplayHUD/hud_icon_weapon_speed_3.png");
		this.drawBackground = true;
		
		this.title = GameConfig.texts.getText(MainMenuScreen.language, "TID_SECTOR_CLEARED");
		// Integer percentage, capped at 100. Example: 7 * 100 / 5 = 140, which is shown as 100%.
		// A count of 0 is taken as 1, so a level with no enemies gives 0%.
		int i = 100 * Gameplay.hitCount / Math.max(1, Gameplay.enemyCount);
		i = i > 100 ? 100 : i;
		
		this.enemiesText = GameConfig.texts.getText(MainMenuScreen.language, "TID_ENEMIES") + GameConfig.font.format(": " + i + "%");
		
		// Bonus tiers: below 20% earns 500, 20–49% earns 1000, and 50% or more earns 3000, so 35%
		// adds 1000 to the score. The same tiers are applied to pickups and to shield.
		if (i < 20) {
			this.bonusText = GameConfig.font.format("+500");
			Gameplay.player.score += 500;
		} else if (i < 50) {
			this.bonusText = GameConfig.font.format("+1000");
			Gameplay.player.score += 1000;	
		} else {
			this.bonusText = GameConfig.font.format("+3000");
			Gameplay.player.score += 3000;
		}

		// Same capping as above; no pickups offered gives 0%.
		i = 100 * Gameplay.collectedCount / Math.max(1, Gameplay.dropCount);
		i = i > 100 ? 100 : i;	
		
		this.pickupsText = GameConfig.texts.getText(MainMenuScreen.language, "TID_PICKUPS") + GameConfig.font.format(": " + i + "%");
		this.pickupsBonusText = GameConfig.font.format("+1000");
		
		if (i < 20) {
			this.pickupsBonusText = GameConfig.font.format("+500");
			Gameplay.player.score += 500;
		} else if (i < 50) {
			this.pickupsBonusText = GameConfig.font.format("+1000");
			Gameplay.player.score += 1000;	
		} else {
			this.pickupsBonusText = GameConfig.font.format("+3000");
			Gameplay.player.score += 3000;
		}
		
		// The shield percentage is the player's hp cast to int, with no cap, unlike the two ratios
		// above.
		i = (int) Gameplay.player.hp;
		this.shieldText = GameConfig.texts.getText(MainMenuScreen.language, "TID_SHIELD") + GameConfig.font.format(": " + i + "%");
		this.shieldBonusText = GameConfig.font.format("+1000");
		
		if (i < 20) {
			this.shieldBonusText = GameConfig.font.format("+500");
			Gameplay.player.score += 500;
		} else if (i < 50) {
			this.shieldBonusText = GameConfig.font.format("+1000");
			Gameplay.player.score += 1000;	
		} else {
			this.shieldBonusText = GameConfig.font.format("+3000");
			Gameplay.player.score += 3000;
		}
		
		
		this.scoreText = GameConfig.font.format("" + Gameplay.player.score);
		this.coinsText = GameConfig.font.format("" + Gameplay.player.coins);
		
		// The shop is built only when the player has at least 10 coins, the amount each paying
		// slot takes.
		if (Gameplay.player.coins >= 10) {
			Texture normal = TextureLoader.load("/gameplay/GameplayHUD/icon_base.png");
			Texture small = TextureLoader.load("/gameplay/GameplayHUD/icon_base_s.png");
			Texture big = TextureLoader.load("/gameplay/GameplayHUD/icon_base_b.png");
			
			// Slots are 1.3 texture widths apart, and the first centre sits two spacings above
			// mid-screen, so the five centres are symmetric around it: a width of 40 on a 320-high
			// screen gives a spacing of 52 and centres at 56, 108, 160, 212 and 264.
			int spacing = 13 * normal.getWidth() / 10;
			int buttonY = GameConfig.screenHeight / 2 - spacing - spacing;
			int buttonX = normal.getHeight();
			
			this.hudX = buttonX;
			this.hudY = buttonY;
			this.hudSpacing = spacing;

			// Widgets are placed by their top-left corner, so half the texture size is subtracted
			// from each centre; ids 36+94 to 36+98 stand for slots 0 to 4.
			ButtonWidget button = new ButtonWidget(buttonX - normal.getWidth() / 2, buttonY - normal.getHeight() / 2, normal, small, big, 36 + 94);
			button.setListener(this);
			this.addItem(button);
	
			buttonY += spacing;
			button = new ButtonWidget(buttonX - normal.getWidth() / 2, buttonY - normal.getHeight() / 2, normal, small, big, 36 + 95);
			button.setListener(this);
			this.addItem(button);
	
			buttonY += spacing;
			button = new ButtonWidget(buttonX - normal.getWidth() / 2, buttonY - normal.getHeight() / 2, normal, small, big, 36 + 96);
			button.setListener(this);
			this.addItem(button);
	
			buttonY += spacing;
			button = new ButtonWidget(buttonX - normal.getWidth() / 2, buttonY - normal.getHeight() / 2, normal, small, big, 36 + 97);
			button.setListener(this);
			this.addItem(button);
	
			buttonY += spacing;
			button = new ButtonWidget(buttonX - normal.getWidth() / 2, buttonY - normal.getHeight() / 2, normal, small, big, 36 + 98);
			button.setListener(this);
			this.addItem(button);
			
			// Starts on the first slot and syncs the highlights before the screen is shown.
			this.selectedIndex = 0;
			updateButtons();

			this.iconOffsetX = normal.getWidth() / 2;
			this.iconOffsetY = normal.getHeight() / 2;
		} else {
			// Without a shop the HUD layout fields are zeroed, and a single next button is
			// installed through setButtons instead.
			selectedIndex = -1;
			this.hudX = 0;
			this.hudY = 0;
			this.hudSpacing = 0;
			this.setButtons(TextureLoader.load("/sb_next_rot90.png"), TextureLoader.load("/sb_next_s_rot90.png"), null, null);
		}
	}

	private void updateButtons() {
		// Clears all five highlights, then highlights the current slot only when there is no touch
		// screen, so key navigation leaves no highlight on touch devices.
		if (selectedIndex >= 0) {
			MenuItemWidget btn;
			btn = findItem(36+94); btn.setSelected(false);
			btn = findItem(36+95); btn.setSelected(false);
			btn = findItem(36+96); btn.setSelected(false);
			btn = findItem(36+97); btn.setSelected(false);
			btn = findItem(36+98); btn.setSelected(false);
			if (!GameConfig.touchScreen) {
				btn = findItem(36 + 94 + selectedIndex);
				btn.setSelected(true);
			}
		}
	}

	public final void onEnter() {
	}

	public final boolean selectNext() {
		if (this.cooldown > 0) {
			return false;
		}
		
		if (selectedIndex >= 0) {
			// Wraps forward: from slot 4, 4 + 1 = 5 and 5 % 5 = 0.
			this.selectedIndex++;
			this.selectedIndex %= 5;
			updateButtons();
			
			return true;
		}
		
		return false;
	}

	public final boolean selectPrevious() {
		if (this.cooldown > 0)
			return false;
		
		if (selectedIndex >= 0) {
			this.selectedIndex--;
			// Wraps backward: from slot 0, 0 - 1 = -1 becomes 4.
			if (selectedIndex < 0)
				this.selectedIndex += 5;
			updateButtons();
			
			return true;
		}
		
		return false;
	}

	public final boolean useSelected() {
		if (cooldown > 0)
			return false;
		
		if (selectedIndex >= 0) {
			// Slots 0 to 3 add health, raise weapon level, raise weapon speed or turn on the
			// magnet, and each takes 10 coins with the total kept at 0 or above. Slot 4 applies
			// nothing and takes nothing. Every slot disables its own button and starts the
			// cooldown that leads to the next sector.
			if (selectedIndex == 0) {
				Gameplay.player.addHealth(10.0f);
				Gameplay.player.coins -= 10;
				Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
				
				findItem(36 + 94 + selectedIndex).setSelected(false);
				findItem(36 + 94 + selectedIndex).setEnabled(false);
				
				this.cooldown = 1000;
			} else if (selectedIndex == 1) {
				Gameplay.player.upgradeWeaponLevel();
				Gameplay.player.coins -= 10;
				Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
				
				findItem(36 + 94 + selectedIndex).setSelected(false);
				findItem(36 + 94 + selectedIndex).setEnabled(false);
				
				this.cooldown = 1000;
			} else if (selectedIndex == 2) {
				Gameplay.player.upgradeWeaponSpeed();
				Gameplay.player.coins -= 10;
				Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
				
				findItem(36 + 94 + selectedIndex).setSelected(false);
				findItem(36 + 94 + selectedIndex).setEnabled(false);
				
				this.cooldown = 1000;
			} else if (selectedIndex == 3) {
				Gameplay.player.activateMagnet();
				Gameplay.player.coins -= 10;
				Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
				
				findItem(36 + 94 + selectedIndex).setSelected(false);
				findItem(36 + 94 + selectedIndex).setEnabled(false);
				
				this.cooldown = 1000;
			} else if (selectedIndex == 4) {				
				findItem(36 + 94 + selectedIndex).setSelected(false);
				findItem(36 + 94 + selectedIndex).setEnabled(false);
				
				this.cooldown = 1000;
			}
			
			return true;
		}
		
		return this.onConfirm();
	}
	
	/**
	 * A press highlights the widget and, for a shop id, moves selectedIndex to it. The purchase
	 * happens on release, with the same effects per slot as useSelected.
	 */
	public final boolean handleButton(int btn, boolean down) {
		if (this.cooldown > 0)
			return false;
		
		if (down) {
			// The widget found here is used without a null check, so every id that can be pressed
			// must belong to an item on this screen.
			MenuItemWidget item = findItem(btn);
			deselectAll();
			releaseAll();
			item.setPressed(true);
			item.setSelected(true);
			if (btn >= 36+94 && btn <= 36+98) {
				selectedIndex = btn-(36+94);
			}
			
			return true;
		}
		
		// On release the id alone picks the effect, and any id outside 36+94..36+98 returns false.
		releaseAll();
		if (btn == 36+94) {
			Gameplay.player.addHealth(10.0f);
			Gameplay.player.coins -= 10;
			Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
			
			findItem(36+94).setSelected(false);
			findItem(36+94).setEnabled(false);
			
			this.cooldown = 1000;
			return true;
		} else if (btn == 36+95) {
			Gameplay.player.upgradeWeaponLevel();
			Gameplay.player.coins -= 10;
			Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;
			
			findItem(36+95).setSelected(false);
			findItem(36+95).setEnabled(false);
			
			this.cooldown = 1000;
			return true;
		} else if (btn == 36+96) {
			Gameplay.player.upgradeWeaponSpeed();
			Gameplay.player.coins -= 10;
			Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;

			findItem(36+96).setSelected(false);
			findItem(36+96).setEnabled(false);
			this.cooldown = 1000;
			return true;
		} else if (btn == 36+97) {
			Gameplay.player.activateMagnet();
			Gameplay.player.coins -= 10;
			Gameplay.player.coins = Gameplay.player.coins < 0 ? 0 : Gameplay.player.coins;

			findItem(36+97).setSelected(false);
			findItem(36+97).setEnabled(false);
			this.cooldown = 1000;
			return true;
		} else if (btn == 36+98) {

			findItem(36+98).setSelected(false);
			findItem(36+98).setEnabled(false);
			this.cooldown = 1000;
			return true;
		}
		
		return false;
	}
	
	public final void update(int dt) {
		this.elapsedTime += dt;
		// The cooldown counts down by frame time. The update that brings it to 0 or below advances
		// progress once and changes the scene: 1000 with a dt of 16 leaves 8 after 62 frames and
		// crosses zero on the 63rd.
		if (this.cooldown > 0) {
			cooldown -= dt;
			if (this.cooldown <= 0) {
				Gameplay.progress++;
				SceneManager.changeScene(new GameplayScreen());
			}
		}
	}
	
	public final void render() {
		// Each result row is drawn at an x that moves 1.5 font heights toward zero per row, with
		// its label at y = i and its bonus mirrored at screenHeight - i.
		int center = GameConfig.screenHeight / 2;
		
		TextRenderer.drawTextRotated(this.scoreText, GameConfig.screenWidth, 0, 36, 0);
		
		Painter.drawSprite(this.coinIcon, GameConfig.screenWidth, GameConfig.screenHeight, 40);
		TextRenderer.drawTextRotated(this.coinsText, GameConfig.screenWidth, GameConfig.screenHeight - this.coinIcon.getHeight(), 40, 0);
		
		TextRenderer.drawTextRotated(this.title, GameConfig.screenWidth - 3 * GameConfig.font.getHeight(), center, 17, 0);
		
		int offs = 2;
		// x of the first row: the width minus three font heights, minus two more font heights and
		// a tenth of the width. A width of 240 and a font height of 10 give 240 - 30 - (20 + 24) =
		// 166.
		center = GameConfig.screenWidth - 3*GameConfig.font.getHeight() - (GameConfig.font.getHeight()*4 / 2 + GameConfig.screenWidth / 10);		
		// The edge margin is a tenth of the height on screens taller than 200, otherwise 2 pixels;
		// screens under 170 high also add 5 to the row x.
		int i = GameConfig.screenHeight > 200 ? GameConfig.screenHeight / 10 : offs;
		if (GameConfig.screenHeight < 170) center += 5;
		
		TextRenderer.drawTextRotated(this.enemiesText, center, i, 20, 0);
		TextRenderer.drawTextRotated(this.bonusText, center, GameConfig.screenHeight - i, 24, 0);

		center = center - 3*GameConfig.font.getHeight()/2;
		TextRenderer.drawTextRotated(this.pickupsText, center, i, 20, 0);
		TextRenderer.drawTextRotated(this.pickupsBonusText, center, GameConfig.screenHeight - i, 24, 0);
		
		center = center - 3*GameConfig.font.getHeight()/2;
		TextRenderer.drawTextRotated(this.shieldText, center, i, 20, 0);
		TextRenderer.drawTextRotated(this.shieldBonusText, center, GameConfig.screenHeight - i, 24, 0);
	}
	
	public final void renderHud() {
		// draw hud
		if (selectedIndex >= 0) {
			String count = GameConfig.font.format("10");
			
			Painter.drawSprite(this.healthIcon, hudX, hudY, 3);
			TextRenderer.drawTextRotated(count, hudX + this.iconOffsetX, hudY - this.iconOffsetY, 36, 0);

			// The weapon icons are chosen from the player's current weaponLevel and weaponSpeed
			// each frame, so they change after an upgrade, while the coin text set in the
			// constructor does not.
			Painter.drawSprite(weaponLevelIcons[Gameplay.player.weaponLevel], hudX, hudY+1*hudSpacing, 3);
			TextRenderer.drawTextRotated(count, hudX + this.iconOffsetX, (hudY+1*hudSpacing) - this.iconOffsetY, 36, 0);
			
			Painter.drawSprite(weaponSpeedIcons[Gameplay.player.weaponSpeed], hudX, hudY+2*hudSpacing, 3);
			TextRenderer.drawTextRotated(count, hudX + this.iconOffsetX, (hudY+2*hudSpacing) - this.iconOffsetY, 36, 0);
			
			Painter.drawSprite(this.magnetIcon, hudX, hudY+3*hudSpacing, 3);
			TextRenderer.drawTextRotated(count, hudX + this.iconOffsetX, (hudY+3*hudSpacing) - this.iconOffsetY, 36, 0);
			
			Painter.drawSprite(this.skipIcon, hudX, hudY+4*hudSpacing, 3);
		}
	}
	
	public final boolean onConfirm() {
		// Acts only when there is no shop; with the shop, confirming does nothing, and only the
		// shop slots lead on to the next sector.
		if (selectedIndex < 0) {
			Gameplay.progress++;
			SceneManager.changeScene(new GameplayScreen());
			return true;
		}
		
		return false;
	}

	public final boolean onCancel() {
		return false;
	}
}
