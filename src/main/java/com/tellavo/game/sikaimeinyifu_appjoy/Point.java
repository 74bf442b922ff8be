package com.tellavo.game.sikaimeinyifu_appjoy;

/**
 * A touched spot in GameView, where a square of the back picture shows.
 */
public class Point {
	private int x;
	private int y;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
