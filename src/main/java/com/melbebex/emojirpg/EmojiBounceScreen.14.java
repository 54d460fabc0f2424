package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;

public class EmojiBounceScreen {


	public float scrollOffset, scrollLimit;

	public PopupDialog dialog = new PopupDialog();
	private Color panelColor = new Color(112f / 255f, 119f / 255f, 123f / 255f, 1f);

	public int lastIndex = -1;
	/**
	 * These fields are read once at construction; bellTowerOn holds the music setting and drives
	 * the "Music" row, musicOn the sound one, hapticOn the joystick one.
	 */
	public boolean bellTowerOn = AppSettings.isMusicOn();
	public boolean musicOn = AppSettings.isSoundOn();
	public boolean hapticOn = AppSettings.isOnScreenJoystickOn();
	public boolean notificationsEnabled = AppSettings.isNotificationOn();


	public final void renderSettings() {
		RpgGame.batch.setColor(panelColor);
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
		renderWaterMarks(0.3f);
		Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, .13f);

		//Settings header.
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		// Shadow drawn .006 lower first, so the white icon covers all but its lower edge.
		Renderer.drawIcon(Assets.icons[Assets.Icon.SETTINGS.ordinal()], .03f, .036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(1f, 1f, 1f, 1);
		Renderer.drawIcon(Assets.icons[Assets.Icon.SETTINGS.ordinal()], .03f, .03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.smallFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		Renderer.drawText("Settings", .125f, .059f, 1f, false);
		float textBoundWidth = Renderer.drawTextWidth(Strings.getString(RpgGame.PlayerProfile.Inventory.coins), -0.02f, .059f, 1f, false);
		// Coin icon sits just left of the coin count, using the width drawTextWidth returns.
		Renderer.drawRegionAligned(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - textBoundWidth, .046f, .05f, .05f);

		//Settings list.
		Renderer.setFont(Assets.coinFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		// List starts under the .13 tall header; each row is .1 tall.
		float diffY = .13f;
		Renderer.drawIcon(Assets.icons[Assets.Icon.MUSIC_ICON.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((bellTowerOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Music", .1f, .045f + diffY, 1f, false);
		// Highlight only the row being pressed, and not while the dialog is showing; lastIndex 0
		// to 4 matches rows top to bottom, -1 matches none.
		if (lastIndex == 0 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		// Divider is .002 tall and centred on the row boundary.
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.SOUND_ICON.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((musicOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Sound", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 1 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.GAME_PAD.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((hapticOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("On-screen joystick", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 2 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.ENVELOPE.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((notificationsEnabled ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Notifications", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 3 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawText("About", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 4 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
	}
	public final void renderAbout() {
		float diffY = .13f;
		// scrollOffset is in pixels; dividing by screenHeight gives screen-height units, and a
		// negative offset moves content up.
		diffY += (scrollOffset) / (float)RpgGame.screenHeight;
		RpgGame.batch.setColor(panelColor);
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
		renderWaterMarks(0.3f);

		Renderer.beginPanel();
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, .13f, 1f, .87f);
		Renderer.endPanel();
		Renderer.drawTexture(Assets.icons[Assets.Icon.TITLE.ordinal()], 0f, .04f + diffY, .4f, 0.26057145f);
		Renderer.setFont(Assets.titleFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		// Wrap width leaves .03 screen heights on each side; e.g. 1080x1920 gives (1080 - 115.2) /
		// 1080 ≈ .893.
		Renderer.drawText(aboutText, .03f, .41f + diffY, (RpgGame.screenWidth - RpgGame.screenHeight * .06f) / RpgGame.screenWidth, true);
		// Scrollbar thumb, .3 tall, travels .57 so it stops at 1.0 (.13 + .57 + .3). Scrolled
		// fraction is -scrollOffset in screen heights over the hidden length scrollLimit - .87;
		// e.g. scrollLimit 1.37 and scrollOffset -.25 heights gives .5, top at .415.
		Renderer.drawRegionAligned(Assets.icons[Assets.Icon.WHITE.ordinal()], -.005f, .13f + (.57f * (-scrollOffset / RpgGame.screenHeight)) / (scrollLimit - .87f), .008f, .3f);

		Renderer.drawDivider();
		//ABOUT header.
		Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, .13f);
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(1f, 1f, 1f, 1);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.smallFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		Renderer.drawText("About", .125f, .059f, 1f, false);
	}
}
