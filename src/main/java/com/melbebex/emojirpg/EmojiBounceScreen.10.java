package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.List;

/**
 * Draws the emoji list. The parallel lists and player.levels are read by the same index as emojis,
 * so they must be at least as long.
 */
public class EmojiBounceScreen {
	public List<Emoji> emojis;
	public List<Integer> costs;
	public List<Float> emojiValues;
	public List<Boolean> lockedFlags;
	public List<Integer> energies;
	public List<Float> emojiSpeedPercents;
	public int selectedIndex;
	public boolean fastDrop = false;
	public PopupDialog dialog = new PopupDialog();
	private Color emojisColor = new Color(176f / 255f, 215f / 255f, 117f / 255f, 1f);
	public float scrollOffset;
	public boolean collided;
	public float scrollLimit;

	public final void draw() {
		RpgGame.batch.setColor(emojisColor);
		Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);

		renderWaterMarks(0.5f);

		// Emoji list
		float y = 0.13f;
		y += scrollOffset / RpgGame.screenHeight;
		Renderer.beginClip();
		Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
		Renderer.endClip();
		// Rows are 0.2 screen heights tall and scrollOffset goes negative when scrolling down, so
		// this gives the first visible row. For example, an offset of -0.5 heights gives 2.5,
		// which truncates to 2.
		int start = (int) ((scrollOffset / RpgGame.screenHeight) / (-0.2f));
		int size = emojis.size();
		// This skips the rows above start. In that example y = 0.13 - 0.5 + 0.4 = 0.03.
		y += start * 0.2f;
		// Six 0.2-high rows cover the 0.87-high list area plus a partly visible row at each edge.
		for (int i = start; i < size && i < start + 6; i++) {
			// name
			if (emojis.get(i).type == RpgGame.game.equippedEmoji.type)
				Renderer.setFont(Assets.font);
			else
				Renderer.setFont(Assets.smallFont);
			Renderer.setColor(1, 1, 1, 1);
			float nw = Renderer.drawText(emojis.get(i).type.name, 0.05f, y + 0.03f, 1, false);
			// True draws the emoji in colour with its stats. False draws a black silhouette with
			// its price and lock.
			if (lockedFlags.get(i))// icon
			{
				Renderer.drawRegion(Assets.textures[Assets.Icon.SHADOW.ordinal()], -0.042f, y + 0.11f + 0.02f, 0.077f, 0.077f);
				Renderer.drawRegion(Assets.textures[emojis.get(i).type.textureIndex],
						-0.08f - emojis.get(i).bounceOffset / 6f + emojis.get(i).drawSize / 2,
						y + 0.11f - emojis.get(i).bounceOffset + (0.075f - emojis.get(i).drawSize * 1.8f)
								+ emojis.get(i).drawSize / 1.4f * emojis.get(i).scaleY,
						emojis.get(i).drawSize * emojis.get(i).scaleY, emojis.get(i).drawSize * emojis.get(i).scaleX);

			} else {
				RpgGame.batch.setColor(0.2f, 0.2f, 0.2f, 0.5f);
				Renderer.drawRegion(Assets.textures[Assets.Icon.SHADOW.ordinal()], -0.042f, y + 0.11f + 0.02f, 0.077f, 0.077f);
				RpgGame.batch.setColor(0, 0, 0, 1);
				Renderer.drawRegion(Assets.textures[emojis.get(i).type.textureIndex],
						-0.08f - emojis.get(i).bounceOffset / 6f + emojis.get(i).drawSize / 2,
						y + 0.11f - emojis.get(i).bounceOffset + (0.075f - emojis.get(i).drawSize * 1.8f)
								+ emojis.get(i).drawSize / 1.4f * emojis.get(i).scaleY,

						emojis.get(i).drawSize * emojis.get(i).scaleY, emojis.get(i).drawSize * emojis.get(i).scaleX);
				// Resets the tint so later draws are not blackened.
				RpgGame.batch.setColor(Color.WHITE);
			}

			if (lockedFlags.get(i)) {
				// level
				if (emojis.get(i).type == RpgGame.game.equippedEmoji.type)
					Renderer.setFont(Assets.boldFont);
				else
					Renderer.setFont(Assets.labelFont);
				Renderer.setColor(1, 1, 1, 1);
				Renderer.drawText("Energy", 0.05f, y + 0.08f - 0.007f, 1, false);
				Renderer.drawText("Speed", 0.05f, y + 0.11f - 0.007f, 1, false);
				Renderer.drawText("Stamina", 0.05f, y + 0.14f - 0.007f, 1, false);
				Renderer.drawText("Special", 0.05f, y + 0.17f - 0.007f, 1, false);
				Renderer.drawTextAligned("Level " + RpgGame.game.player.levels[i], -0.05f, y + 0.03f, 1, false);

				renderProgressBar(y + 0.08f - 0.004f, energies.get(i), 100);
				renderProgressBar(y + 0.11f - 0.004f, emojiSpeedPercents.get(i), 100);
				renderProgressBar(y + 0.14f - 0.004f, emojiValues.get(i), 10000);
				// item
				Renderer.drawTexture(Assets.textures[emojis.get(i).specialItem.textureIndex], -0.095f,
						y + 0.17f - 0.014f, 0.03f, 0.03f);
				float w = Renderer.measureText(emojis.get(i).specialItem.name, 1, false);
				Renderer.drawTextCentered(emojis.get(i).specialItem.name, -0.07f + w / 2, y + 0.17f - 0.007f, 1, false);
				RpgGame.batch.setColor(Color.WHITE);

			} else// price
			{
				Renderer.setFont(Assets.labelFont);
				Renderer.setColor(1, 1, 1, 1);
				float w = Renderer.drawTextAligned(TextUtil.format(costs.get(i)), -0.05f, y + 0.03f, 1, false);
				Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.05f - w, y + 0.021f, 0.033f, 0.033f);
				// lock
				Renderer.drawTexture(Assets.textures[Assets.Icon.LOCK.ordinal()], -0.07f, y + 0.095f, 0.05f, 0.05f);
				Renderer.drawTextCentered("Locked", 0, y + 0.12f, 1, false);

			}
			// check icon
			if (emojis.get(i).type == RpgGame.game.equippedEmoji.type)
				Renderer.drawSprite(Assets.textures[Assets.Icon.CHECK_MARK_2.ordinal()], 0.06f + nw, y + 0.019f + 0.007f, 0.035f,
						0.035f);

			// selected tint
			if (selectedIndex == i && !collided) {
				// The gray highlight shows only while the pointer is held, no dialog is open and
				// collided is false.
				if (Input.pressed[0] && !dialog.visible)
					Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, y, 1, 0.2f);
			}
			// horizontal line
			if (i < emojis.size() - 1)
				Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, y + 0.2f - 0.001f,
						RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);

			y += 0.2f;
		}// for

		// scroll bar
		Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f,
				0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);
		// The scroll bar above travels 0.57, which is the 0.87 list height less its own 0.3. At an
		// offset of -(scrollLimit - 0.87) heights it ends at 1.0, so scrollLimit must exceed 0.87.
		Renderer.endBatch();

		// header rect
		Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);
		// The header is drawn after the list so it covers rows scrolled above 0.13. This dark
		// copy, 0.006 lower, is the icon's shadow.
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		Renderer.drawSprite(Assets.textures[Assets.Icon.EMOJI2.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(Color.WHITE);
		Renderer.drawSprite(Assets.textures[Assets.Icon.EMOJI2.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.font);
		Renderer.setColor(1, 1, 1, 1);
		if (fastDrop)
			Renderer.drawText("Select Emoji", 0.125f, 0.059f, 1, false);
		else
			Renderer.drawText("Emojis", 0.125f, 0.059f, 1, false);
		// coins
		Renderer.setFont(Assets.font);
		Renderer.setColor(1, 1, 1, 1);
		float w = Renderer.drawTextAligned(TextUtil.format(RpgGame.game.player.coins), -0.02f, 0.059f, 1, false);
		Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - w, 0.046f, 0.05f, 0.05f);
	}
}
