/*
 * Shows a five-page help screen whose text comes from localized string keys, with arrow sliders to
 * flip pages and scroll buttons that appear only when the text can scroll further. The constructor
 * lays out every widget relative to the screen size, works out where the text starts below the
 * arrow row and loads the first page. updateHelpText is the single path that builds the label and
 * sets its text. Pages change when handleButton sees an arrow released, and nextPage and
 * previousPage wrap the index around. Each update shows or hides the scroll buttons and copies
 * their active state into Stage, and cancel returns to the main menu.
 */
package dormerix.screens;

import dormerix.ui.MenuItemWidget;
import dormerix.ui.SceneManager;
import dormerix.ui.SliderWidget;
import dormerix.ui.TextLabel;
import dormerix.stage.Stage;
import dormerix.graphics.Painter;
import dormerix.graphics.TextureLoader;
import dormerix.core.GameConfig;
import dormerix.core.TextRenderer;
import dormerix.system.MainMenuScreen;
import dormerix.system.MenuAssets;

public final class HelpMenu extends Screen {
	
    /**
     * Text keys for each page, indexed by pageIndex; its length decides where nextPage and
     * previousPage wrap around.
     */
    private String[] helpTexts;
	private TextLabel helpText;
	private int pageIndex;
	/**
	 * Top edge of the help text label, set near the end of the constructor before the first
	 * updateHelpText call, which reads it.
	 */
	private int textY;
	
	public HelpMenu() {
		this.helpTexts = new String[] {"TID_HELP_TEXT_1",
									   "TID_HELP_TEXT_2_FORCE_TOUCH",
									   "TID_HELP_TEXT_3",
									   "TID_HELP_TEXT_4",
									   "TID_HELP_TEXT_5"};
		
		String[] noTouchTexts = new String[] {"TID_HELP_TEXT_1",
				   "TID_HELP_TEXT_2_FORCE_NO_TOUCH",
				   "TID_HELP_TEXT_3",
				   "TID_HELP_TEXT_4",
				   "TID_HELP_TEXT_5"};
		String[] qwertyTexts = new String[] {"TID_HELP_TEXT_1",
				   "TID_HELP_TEXT_2_FORCE_QWERTY",
				   "TID_HELP_TEXT_3",
				   "TID_HELP_TEXT_4",
				   "TID_HELP_TEXT_5"};
		
		this.pageIndex = 0;
		this.textY = 0;
		this.pageIndex = 0;
		
		drawBackground = false;
		
		// The right arrow is centred at 9/10 of the width and 1/6 of the height; handleButton maps
		// its id 101 to nextPage on release.
		int btnX = 9 * GameConfig.screenWidth / 10 - MenuAssets.arrowRight.getWidth() / 2;
		int btnY = GameConfig.screenHeight / 6 - MenuAssets.arrowRight.getHeight() / 2;
		SliderWidget sliderR = new SliderWidget(btnX, btnY, MenuAssets.arrowRight, MenuAssets.arrowRightSelected, 100 + 1);
		sliderR.setListener(this);
		sliderR.setDirection(1.0f);
		this.addItem(sliderR);

		// The left arrow shares btnY with the right one; handleButton maps its id 100 to
		// previousPage.
		btnX = GameConfig.screenWidth / 10 - MenuAssets.arrowLeft.getWidth() / 2;
		SliderWidget sliderL = new SliderWidget(btnX, btnY, MenuAssets.arrowLeft, MenuAssets.arrowLeftSelected, 100);
		sliderL.setListener(this);
		sliderL.setDirection(-1.0f);
		this.addItem(sliderL);

		// The scroll-up button (id 102) sits on the bottom edge, its left edge 1.5 widths left of
		// centre: a width of 20 on a 240-wide screen gives x = 120 - 20 - 10 = 90.
		btnX = GameConfig.screenWidth / 2 - MenuAssets.scrollUp.getWidth() - MenuAssets.scrollUp.getWidth() / 2;
		MenuItemWidget back = new MenuItemWidget(btnX,
		                                         GameConfig.screenHeight - MenuAssets.scrollUp.getHeight(),
		                                         MenuAssets.scrollUp,
		                                         MenuAssets.scrollUpSelected,
		                                         MenuAssets.scrollUp, 
		                                         102);
		back.setListener(this);
		this.addItem(back);
		
		// The scroll-down button (id 103) mirrors it on the right: a width of 20 on a 240-wide
		// screen gives x = 120 + 20 - 10 = 130.
		btnX = GameConfig.screenWidth / 2 + MenuAssets.scrollDown.getWidth() - MenuAssets.scrollDown.getWidth() / 2;
		MenuItemWidget next = new MenuItemWidget(btnX, 
		                                         GameConfig.screenHeight - MenuAssets.scrollDown.getHeight(),
		                                         MenuAssets.scrollDown, 
		                                         MenuAssets.scrollDownSelected, 
		                                         MenuAssets.scrollDown, 
		                                         103);
		next.setListener(this);		
		this.addItem(next);
		
		// The text starts one font line below the arrow row; this must be set before
		// updateHelpText, which sizes the label from it.
		this.textY = btnY + MenuAssets.arrowLeft.getHeight() + GameConfig.font.getHeight();
		updateHelpText();
		this.setButtons(null, null, MenuAssets.backImage, MenuAssets.backSelectedImage);
	}
	
	public final void onEnter() {
		animationTime = 0;
		animationPosition = animationStart;
	}
	
	private void updateHelpText() {
		// The label's height fills the space from textY down to the top of the back button image
		// at the bottom of the screen.
		int h = GameConfig.screenHeight - MenuAssets.backImage.getHeight() - this.textY;
		// The label is created only on the first call; later page changes only replace its text.
		if (this.helpText == null) {
			this.helpText = new TextLabel(true, 0, this.textY, GameConfig.screenWidth, h);
		}
		this.helpText.setText(GameConfig.texts.getText(MainMenuScreen.language, this.helpTexts[this.pageIndex]));
	}
	
	public final void update(int dt) {
		super.update(dt);
		helpText.update(dt);
		MenuItemWidget next = findItem(103);
	    MenuItemWidget back = findItem(102);
		if (next != null) {
			// Each scroll button is shown only while the label reports more text in its direction,
			// so it is hidden once that end is reached.
			next.setShown(helpText.canScrollDown());
			next.refresh();
		}
		
		if (back != null) {
			back.setShown(helpText.canScrollUp());
			back.refresh();
		}
		// Stage's static scroll flags follow whether the scroll buttons are currently active.
		Stage.scrollingDown = next.isActive();
		Stage.scrollingUp = back.isActive();
	}

	public final void render() {
		Painter.drawSprite(TextureLoader.load("/menu_bg.png"), GameConfig.screenWidth, GameConfig.screenHeight, 40);
							
		// Page counter: a pageIndex of 2 is shown as "3/5".
		TextRenderer.drawText(GameConfig.font.format((this.pageIndex + 1) + "/5"),
				     		GameConfig.screenWidth / 2,
				     		GameConfig.screenHeight / 6,
				     		3, 
				     		0);
		helpText.draw();
	}
	
	public final boolean onCancel() {
		SceneManager.changeScene(new MainMenuScreen());
		return true;
	}

	public final boolean onConfirm() {
		return false;
	}

	public final boolean nextPage() {
		this.pageIndex++;
		// Past the last page it wraps to the first: from index 4 with five keys, 5 >= 5 resets the
		// index to 0.
		if (this.pageIndex >= this.helpTexts.length) {
			this.pageIndex = 0;
	    }
		updateHelpText();
		return true;
	}

	public final boolean previousPage() {
		this.pageIndex--;
		// Before the first page it wraps to the last: -1 becomes length - 1 = 4.
		if (this.pageIndex < 0) {
			this.pageIndex = this.helpTexts.length - 1;
	    }   
		updateHelpText();
		return true;
	}

	public final boolean useSelected() {
	    return false;
	}

	public final boolean focusLeftButton() {
	// Only marks the left arrow as pressed; the page changes when handleButton later sees that
	// button released.
	MenuItemWidget item = findItem(100);
		if (item != null) {
			item.setPressed(true);
			return true;
		}
		return false;
	}
	
	public final boolean focusRightButton() {
		MenuItemWidget item = findItem(101);
		if (item != null) {
			item.setPressed(true);
			return true;
		}
		
		return false;
	}	
	
	public final boolean handleButton(int btnId, boolean isDown) {
		// The base screen handles the event first, and the arrows act only if it declines it.
		if (super.handleButton(btnId, isDown)) {
			return true;
		}
		// Pages turn on release, not on press, and releaseAll clears the pressed state of every
		// item before the page changes.
		if (!isDown) {
			releaseAll();
			if (btnId == 100) {
				previousPage();
				return true;
			} else if (btnId == 101) {
				nextPage();
				return true;
			}
		}

		return false;
	}
}
