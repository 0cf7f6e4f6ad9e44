package com.pelvinor.spiller.plugin;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelvinor.spiller.SpiSprite;

/**
 * Draws text from a grid of glyphs: the characters in grid order, charsPerRow glyphs a row.
 * Characters the font lacks leave a blank. Width and height are the text's.
 */
public class SpiBitmapFont extends SpiSprite {
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	private final String _chars;
	private final TextureRegion[] _glyphs;
	private final int _charWidth, _charHeight;
	private String[] _lines = {};
	private boolean _multiLines, _autoUpperCase;
	private int _xSpacing, _ySpacing, _align;

	public SpiBitmapFont(String graphic, int charWidth, int charHeight, String chars, int charsPerRow) {
		loadGraphic(graphic);
		_chars = chars;
		_charWidth = charWidth;
		_charHeight = charHeight;
		_glyphs = new TextureRegion[chars.length()];
		for (int i = 0; i < _glyphs.length; i++) {
			_glyphs[i] = new TextureRegion(getPixels(), (i % charsPerRow) * charWidth, (i / charsPerRow) * charHeight, charWidth, charHeight);
			_glyphs[i].flip(false, true);
		}
		width = height = 0;
	}

	/**
	 * Keeps the layout of the last call.
	 */
	public void setText(String text) {
		setText(text, _multiLines, _xSpacing, _ySpacing, _align, _autoUpperCase);
	}

	/**
	 * Without multiLines, line breaks are dropped. Lines shorter than the longest are aligned by
	 * align (ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT).
	 */
	public void setText(String text, boolean multiLines, int xSpacing, int ySpacing, int align, boolean autoUpperCase) {
		_multiLines = multiLines;
		_xSpacing = xSpacing;
		_ySpacing = ySpacing;
		_align = align;
		_autoUpperCase = autoUpperCase;
		if (autoUpperCase)
			text = text.toUpperCase();
		_lines = (multiLines ? text : text.replace("\n", "")).split("\n");
		width = 0;
		for (String line : _lines)
			width = Math.max(width, lineWidth(line));
		height = _lines.length * (_charHeight + ySpacing) - ySpacing;
	}

	private float lineWidth(String line) {
		return line.length() == 0 ? 0 : line.length() * (_charWidth + _xSpacing) - _xSpacing;
	}

	@Override
	public void draw(SpriteBatch batch) {
		batch.setColor(1, 1, 1, getAlpha());
		for (int l = 0; l < _lines.length; l++) {
			float lineX = x + (width - lineWidth(_lines[l])) * (_align == ALIGN_RIGHT ? 1 : _align == ALIGN_CENTER ? 0.5f : 0);
			for (int c = 0; c < _lines[l].length(); c++) {
				int glyph = _chars.indexOf(_lines[l].charAt(c));
				if (glyph >= 0)
					batch.draw(_glyphs[glyph], lineX + c * (_charWidth + _xSpacing), y + l * (_charHeight + _ySpacing));
			}
		}
		batch.setColor(1, 1, 1, 1);
	}
}
