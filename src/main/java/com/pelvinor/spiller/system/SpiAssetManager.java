package com.pelvinor.spiller.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads the game's assets by groups, as an XML file lists them:
 * &lt;assets&gt;&lt;group name="base"&gt;&lt;atlas path="atlas/atlas1.txt"/&gt;&lt;sound path="..."/&gt;&lt;music path="..."/&gt;&lt;/group&gt;&lt;/assets&gt;.
 * Sprites and sounds take their assets from here; one that is not loaded yet is loaded on demand.
 */
public class SpiAssetManager {
	private static final ObjectMap<String, Class<?>> TYPES = new ObjectMap<String, Class<?>>();
	static {
		TYPES.put("atlas", TextureAtlas.class);
		TYPES.put("sound", Sound.class);
		TYPES.put("music", Music.class);
	}
	private static SpiAssetManager _instance;
	private final AssetManager _manager = new AssetManager();
	private final ObjectMap<String, XmlReader.Element> _groups = new ObjectMap<String, XmlReader.Element>();

	public static SpiAssetManager getInstance() {
		if (_instance == null)
			_instance = new SpiAssetManager();
		return _instance;
	}

	public void queueGroups(String file) {
		for (XmlReader.Element group : new XmlReader().parse(Gdx.files.internal(file)).getChildrenByName("group"))
			_groups.put(group.getAttribute("name"), group);
	}

	public void loadGroup(String name) {
		XmlReader.Element group = _groups.get(name);
		if (group == null)
			throw new GdxRuntimeException("No asset group " + name);
		for (int i = 0; i < group.getChildCount(); i++) {
			XmlReader.Element asset = group.getChild(i);
			_manager.load(asset.getAttribute("path"), TYPES.get(asset.getName()));
		}
	}

	/**
	 * Loads a step of what is queued; true when all is loaded.
	 */
	public boolean update() {
		return _manager.update();
	}

	public <T> T get(String path, Class<T> type) {
		if (!_manager.isLoaded(path, type)) {
			_manager.load(path, type);
			_manager.finishLoadingAsset(path);
		}
		return _manager.get(path, type);
	}

	/**
	 * Releases all that was loaded, so that the next game of this process loads its assets anew.
	 */
	public void clear() {
		_manager.clear();
	}

	/**
	 * A region by its key, the atlas file and the region name joined by a colon.
	 */
	public TextureRegion getRegion(String key) {
		int colon = key.lastIndexOf(':');
		TextureRegion region = get(key.substring(0, colon), TextureAtlas.class).findRegion(key.substring(colon + 1));
		if (region == null)
			throw new GdxRuntimeException("No region " + key);
		return region;
	}
}
