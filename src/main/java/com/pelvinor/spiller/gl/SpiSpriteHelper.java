package com.pelvinor.spiller.gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiU;

/**
 * Keeps a CPU copy of the sprite's texture pixels, queues edits to it, and uploads only the
 * touched regions to the GL texture in update().
 */
public class SpiSpriteHelper {

	private SpiSprite _sprite;
	private Pixmap _pixmap, _renderPixmap32, _renderPixmap64, _renderPixmap128, _renderPixmap256, _renderPixmapCustom;
	private Texture _texture;
	private SpiPoint _point;
	private PixmapChange[] _modifications;
	private int _lastModification = 0;

	public SpiSpriteHelper(SpiSprite sprite) {
		_sprite = sprite;
		// consumePixmap needs prepared texture data, so prepare it here if that has not already
		// happened.
		TextureData textureData = _sprite.getPixels().getTexture().getTextureData();
		if (!textureData.isPrepared())
			textureData.prepare();
		_pixmap = textureData.consumePixmap();
		_texture = _sprite.getPixels().getTexture();
		_point = new SpiPoint();

		// At most 10 edits can be queued between updates; further edit calls return without
		// drawing until update() resets the counter.
		_modifications = new PixmapChange[10];
		for (int i = 0; i < _modifications.length; i++) {
			_modifications[i] = new PixmapChange();
		}

		// Reusable upload buffers, so update() allocates nothing for regions up to 256 pixels
		// wide.
		_renderPixmap32 = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		_renderPixmap64 = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
		_renderPixmap128 = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
		_renderPixmap256 = new Pixmap(256, 256, Pixmap.Format.RGBA8888);

	}

	/**
	 * Moves a world point into the sprite's local frame: subtract the sprite position, undo its
	 * rotation, then scale. With a null position the shared _point is returned and overwritten by
	 * the next call. Example: sprite at (10,10), angle 0, scale 2 maps (15,12) to (10,4).
	 */
	public SpiPoint project(SpiPoint position, float x, float y) {
		if (position == null)
			position = _point;
		position.set(x, y);
		position.sub(_sprite.x, _sprite.y);
		position.rotate(-_sprite.angle);
		position.x *= _sprite.scale.x;
		position.y *= _sprite.scale.y;
		return position;
	}

	public SpiPoint project(float x, float y) {
		return project(null, x, y);
	}

	/**
	 * gets the pixel color in the unprojected sprite
	 */
	public int getPixel(SpiPoint point) {
		return getPixel(point.x, point.y);
	}

	/**
	 * gets the pixel color in the unprojected sprite
	 */
	public int getPixel(float x, float y) {
		// Coordinates are cast to int, so fractions are dropped toward zero.
		return _pixmap.getPixel((int) x, (int) y);
	}

	/**
	 * sets the pixel color in the unprojected sprite
	 */
	public void setPixel(float x, float y, int color) {
		_pixmap.drawPixel((int) x, (int) y, color);
	}

	/**
	 * requires a call to update() to have effect
	 */
	public void eraseCircle(float x, float y, float radius) {
		if (_lastModification == _modifications.length)
			return;
		// Only scale.x is applied to the radius.
		int newRadius = SpiU.round(_sprite.scale.x * radius);

		// Circles wholly outside the pixmap are skipped and never queued.
		if (newRadius + x < 0)
			return;
		if (newRadius + y < 0)
			return;
		if (x - newRadius > _pixmap.getWidth())
			return;
		if (y - newRadius > _pixmap.getHeight())
			return;

		// Blending is a setting of the pixmap. With None, the transparent colour replaces pixels
		// instead of blending into no change. The previous mode is restored afterwards.
		Blending blending = _pixmap.getBlending();
		_pixmap.setColor(0, 0, 0, 0);
		_pixmap.setBlending(Blending.None);
		int newX = SpiU.round(x);
		int newY = SpiU.round(y);
		_pixmap.fillCircle(newX, newY, newRadius);
		_pixmap.setBlending(blending);
		// The diameter is recorded because update() picks its buffer by this width.
		_modifications[_lastModification++].set(newX, newY, newRadius * 2);
	}

	/**
	 * requires a call to update() to have effect
	 */
	public void erase() {
		if (_lastModification == _modifications.length)
			return;
		Blending blending = _pixmap.getBlending();
		_pixmap.setColor(0, 0, 0, 0);
		_pixmap.setBlending(Blending.None);
		_pixmap.fill();
		_pixmap.setBlending(blending);

		_modifications[_lastModification++].set(0, 0, _pixmap.getWidth() * 2);

		// Full-size buffer; update() uses it for every queued change and then disposes it.
		if (_renderPixmapCustom == null)
			_renderPixmapCustom = new Pixmap(_pixmap.getWidth(), _pixmap.getHeight(), Format.RGBA8888);
	}

	/**
	 * requires a call to update() to have effect
	 */
	public void eraseRectangle(float x, float y, float width, float height) {
		if (_lastModification == _modifications.length)
			return;
		// Pixmap pixels per sprite unit, e.g. a 128-pixel texture on a 64-wide sprite gives 2.
		float scaleX = _pixmap.getWidth() / _sprite.width;
		float scaleY = _pixmap.getHeight() / _sprite.height;

		int newWidth = SpiU.round(width * scaleX);
		int newHeight = SpiU.round(height * scaleY);

		if (newWidth + x < 0)
			return;
		if (newHeight + y < 0)
			return;
		if (x - newWidth > _pixmap.getWidth())
			return;
		if (y - newHeight > _pixmap.getHeight())
			return;

		Blending blending = _pixmap.getBlending();
		_pixmap.setColor(0, 0, 0, 0);
		_pixmap.setBlending(Blending.None);
		int newX = SpiU.round(x);
		int newY = SpiU.round(y);
		_pixmap.fillRectangle(newX, newY, newWidth, newHeight);
		_pixmap.setBlending(blending);
		// Twice the larger side is recorded to choose the upload buffer.
		_modifications[_lastModification++].set(newX, newY, newWidth <= newHeight ? newHeight * 2 : newWidth * 2);
	}

	/**
	 * requires a call to update() to have effect
	 */
	public void fillRectangle(int x, int y, int width, int height, int color) {

		if (_lastModification == _modifications.length)
			return;
		float scaleX = _pixmap.getWidth() / _sprite.width;
		float scaleY = _pixmap.getHeight() / _sprite.height;

		int newWidth = SpiU.round(width * scaleX);
		int newHeight = SpiU.round(height * scaleY);

		if (x + newWidth < 0)
			return;
		if (y + newHeight < 0)
			return;
		if (x - newWidth > _pixmap.getWidth())
			return;
		if (y - newHeight > _pixmap.getHeight())
			return;

		Blending blending = _pixmap.getBlending();
		_pixmap.setColor(color);
		_pixmap.setBlending(Blending.None);
		int newX = SpiU.round(x);
		int newY = SpiU.round(y);
		_pixmap.fillRectangle(newX, newY, newWidth, newHeight);
		_pixmap.setBlending(blending);
		_modifications[_lastModification++].set(newX, newY, newWidth <= newHeight ? newHeight * 2 : newWidth * 2);
	}

	/**
	 * gets a pixmap of adequate capacity to render the required sub image
	 * 
	 * @param width
	 *            size of the modified area
	 */
	private Pixmap getPixmapForRadius(int width) {
		// A pending full-size buffer always wins. Otherwise the smallest square that fits is used,
		// e.g. width 70 gets 128, up to 256. A wider change, or a square larger than the pixmap,
		// gets a full-size buffer.
		Pixmap square = width <= 32 ? _renderPixmap32 : (width <= 64 ? _renderPixmap64 : (width <= 128 ? _renderPixmap128 : _renderPixmap256));
		if (_renderPixmapCustom == null && (width > 256 || square.getWidth() > _pixmap.getWidth() || square.getHeight() > _pixmap.getHeight()))
			_renderPixmapCustom = new Pixmap(_pixmap.getWidth(), _pixmap.getHeight(), Format.RGBA8888);
		return _renderPixmapCustom != null ? _renderPixmapCustom : square;
	}

	/**
	 * updates all modifications since last call immediately, actually modifies
	 * the gl texture
	 */
	public void update() {
		// Nothing queued, so there is no bind or upload.
		if (_lastModification == 0)
			return;

		// glTexSubImage2D writes to the bound texture, so the bind must come first, on the GL
		// thread.
		Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, _texture.getTextureObjectHandle());

		int width = _pixmap.getWidth();
		int height = _pixmap.getHeight();
		for (int i = 0; i < _lastModification; i++) {
			PixmapChange pixmapChange = _modifications[i];
			Pixmap renderPixmap = getPixmapForRadius(pixmapChange.width);
			int dstWidth = renderPixmap.getWidth();
			int dstHeight = renderPixmap.getHeight();

			renderPixmap.setBlending(Blending.None);
			// Centres the buffer on the recorded point, then shifts it inside the pixmap. Example:
			// point (10,10) with a 32 buffer gives (-6,-6), clamped to (0,0).
			int x = SpiU.round(pixmapChange.x) - dstWidth / 2;
			int y = SpiU.round(pixmapChange.y) - dstHeight / 2;
			if (x + dstWidth > width)
				x = width - dstWidth;
			else if (x < 0)
				x = 0;
			if (y + dstHeight > height)
				y = height - dstHeight;
			else if (y < 0)
				y = 0;
			// Copies the region into the buffer's origin so its pixels can be uploaded as one
			// block.
			renderPixmap.drawPixmap(_pixmap, 0, 0, x, y, dstWidth, dstHeight);
			Gdx.gl.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, x, y, dstWidth, dstHeight, renderPixmap.getGLFormat(),
					renderPixmap.getGLType(), renderPixmap.getPixels());
		}
		// Clears the queue and drops the full-size buffer, so later updates go back to the fixed
		// sizes.
		_lastModification = 0;
		if (_renderPixmapCustom != null) {
			_renderPixmapCustom.dispose();
			_renderPixmapCustom = null;
		}
	}

	public void reload() {
		// Rebuilds the whole texture without mipmaps. The texture data does not dispose the
		// pixmap, which this helper keeps using, and is managed as the texture is.
		_texture.load(new PixmapTextureData(_pixmap, _pixmap.getFormat(), false, false, _texture.getTextureData().isManaged()));
	}

	private class PixmapChange {
		public int x, y, width;

		void set(int x, int y, int width) {
			this.x = x;
			this.y = y;
			this.width = width;
		}
	}

	public void destroy() {
		// Disposes the sprite's texture along with the helper's own pixmaps.
		_pixmap.dispose();
		_texture.dispose();
		_renderPixmap32.dispose();
		_renderPixmap64.dispose();
		_renderPixmap128.dispose();
		_renderPixmap256.dispose();
		if (_renderPixmapCustom != null) {
			_renderPixmapCustom.dispose();
		}
	}
}
