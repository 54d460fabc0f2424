/*
 * Answers whether a map cell shows reflections, judged from the board's cell kind.
 */
package com.melbebex.emojirpg;

/**
 * Terrain questions about map cells that are not about walking.
 */
public class Terrain {

	/**
	 * Water mirrors: an emoji standing in it shows only its reflection (Emoji.drawReflection).
	 */
	public static boolean hasReflection(int cellX, int cellY) {
		// Only WATER cells return true.
		return RpgGame.game.board.getCell(cellX, cellY).kind == GameWorld.Board.WATER;
	}

}
