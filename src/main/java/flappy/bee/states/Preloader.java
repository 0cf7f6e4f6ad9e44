/*
 * Shows the centred brand image on black with pausing disabled, loads saved preferences, queues
 * the asset groups from assets.xml and starts loading the base group. Update then moves to
 * MenuState once enough time has been counted.
 */
package flappy.bee.states;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.system.SpiAssetManager;

import flappy.bee.Assets;
import flappy.bee.GamePreferences;

public class Preloader extends SpiState {
	private float TIME = 0.1f;
	private float _counter;
	private SpiAssetManager _assetManager;
	
	@Override
	public void create() {
		SpiG.setBgColor(0xff000000);
		SpiG.setDisablePause(true);
		
		GamePreferences.loadPreferences();

		SpiSprite brand = new SpiSprite(0, 0, Assets.brand);
		brand.x = SpiG.width / 2 - brand.width  / 2;
		brand.y = SpiG.height / 2 - brand.height  / 2;

		add(brand);		
		
		_counter = 0;
		_assetManager = SpiAssetManager.getInstance();
		_assetManager.queueGroups("assets.xml");
		_assetManager.loadGroup("base");
	}
	
	@Override
	public void update() {
		super.update();
		
		// Time counts only on frames where the asset manager reports true, so the menu starts at
		// least 0.1 s after that point.
		if (_assetManager.update())
			_counter += SpiG.elapsed;
		
		if (_counter >= TIME)
			SpiG.switchState(new MenuState());
	}
}
