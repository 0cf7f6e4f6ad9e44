/*
 * Builds the title screen by laying out the title, a randomly chosen animated character, the brand
 * logo, the background and floor, and the menu buttons, then requests an ad and starts the music.
 * Most positions come from SpiG.width and SpiG.height, and several buttons are placed relative to
 * the start button. GamePreferences.mute is read here and written by the mute button, and it also
 * decides which frame that button shows.
 */
package flappy.bee.states;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.plugin.SpiMath;

import flappy.bee.Assets;
import flappy.bee.GamePreferences;
import flappy.bee.entities.FloorManager;
import flappy.bee.entities.buttons.ExitButton;
import flappy.bee.entities.buttons.HighScoreButton;
import flappy.bee.entities.buttons.RateAppButton;
import flappy.bee.entities.buttons.StartButton;
import flappy.bee.entities.buttons.TwitterButton;

public class MenuState extends SpiState {
	
	private SpiButton _muteButton;
	private ExitButton _exitButton;
	private StartButton _startButton;
	private RateAppButton _rateAppButton;
	private TwitterButton _twitterButton;
	private HighScoreButton _highScoresButton;
	
	/**
	 * Flips the stored mute flag, shows frame 1 when sound is on and frame 0 when muted, and saves
	 * the preference; music is restarted only when sound has just been turned on.
	 */
	private ISpiButton _muteButtonOnUp = new ISpiButton () {

		@Override
		public void callback () {
			if (GamePreferences.mute) {
				GamePreferences.mute = false;
				_muteButton.setFrame(1);
			} else {
				GamePreferences.mute = true;
				_muteButton.setFrame(0);
			}
			GamePreferences.savePreferences();
			if (!GamePreferences.mute) {
				SpiG.playMusic(Assets.bgm);
			}
		}
		
	};
	
	public MenuState () {
		super();
	}
	
	@Override
	public void create () {
		// Temp objects
		String tmpStr;
		int rand;
		
		// Title
		SpiSprite title = new SpiSprite(0, 0, Assets.title);
		// This centers the title horizontally; for example, a 320-wide screen with a 200-wide
		// title gives x = 160 - 100 = 60.
		title.x = (SpiG.width / 2) - (title.width / 2);
		title.y = 90;
		title.scrollFactor.set(0, 0);
		
		// Buttons
		_startButton = new StartButton();
		_startButton.x = 26;
		_startButton.y = SpiG.height - _startButton.height - 117;
		
		_highScoresButton = new HighScoreButton();
		// It sits 26 to the right of the start button, the same gap as the start button's left
		// margin, and shares its bottom offset of 117.
		_highScoresButton.x = _startButton.x + _startButton.width + 26;
		_highScoresButton.y = SpiG.height - _highScoresButton.height - 117;
		
		_muteButton = new SpiButton();
		_muteButton.scrollFactor.x = _muteButton.scrollFactor.y = 0;
		_muteButton.onUp = _muteButtonOnUp;
		_muteButton.changeFrame = false;
		_muteButton.loadGraphic(Assets.mute, true, false, 29, 30);
		_muteButton.x = 8;
		_muteButton.y = SpiG.height - _muteButton.height - 10;
		
		// The frame follows the saved flag using the same mapping as the toggle, with frame 0 for
		// muted and frame 1 for sound on.
		if (GamePreferences.mute) {
			_muteButton.setFrame(0);
		} else {
			_muteButton.setFrame(1);
		}
		
		_rateAppButton = new RateAppButton();
		_rateAppButton.x = (SpiG.width / 2) - (_rateAppButton.width / 2);
		_rateAppButton.y = _startButton.y - 18 - _rateAppButton.height;
		
		_twitterButton = new TwitterButton(SpiG.score);
		_twitterButton.scale(0.5f, 0.5f);
		_twitterButton.x = 10;
		_twitterButton.y = 170;
		
		_exitButton = new ExitButton();
		// It sits 8 left of the rate button and 56 below the start button's bottom edge.
		_exitButton.x = _rateAppButton.x - 8;
		_exitButton.y = _startButton.y + _startButton.height + 56;
		
		// Randomly select a Floppy
		SpiSprite floppy = new SpiSprite();
		// Floppy atlas
		switch (SpiMath.rand(1, 3)) {
			// Any result other than 2 or 3 falls through to the first atlas, which also serves as
			// the fallback.
			case 3:
				tmpStr = Assets.floppy3;
				break;
			case 2:
				tmpStr = Assets.floppy2;
				break;
			default:
				tmpStr = Assets.floppy1;
				break;
		}	
		
		floppy.loadGraphic(tmpStr, true, false, 36, 39);
		// The frames cycle 0, 1, 2, 1, so the loop steps back through frame 1 instead of jumping
		// from 2 to 0.
		floppy.addAnimation("FLY", new int[] { 0, 1, 2, 1 }, 26, true);
		floppy.play("FLY");
		floppy.x = (SpiG.width / 2) - (floppy.width / 2);
		floppy.y = 215;
		floppy.scrollFactor.set(0, 0);
		
		// Brand logo
		SpiSprite brand = new SpiSprite(0, 0, Assets.brand);
		brand.x = (SpiG.width / 2) - (brand.width / 2);
		brand.y = (SpiG.height - 70) - brand.height;
		brand.scrollFactor.set(0, 0);
		
		// Randomly select a BG/Floor
		rand = SpiMath.rand(1, 100);
		
		// Background atlas
		SpiSprite background = new SpiSprite();
		// The same rand >= 50 test also picks the floor, so background and floor always match; for
		// example, 73 gives bg1 with FloorManager(true) and 20 gives bg2 with FloorManager(false).
		if (rand >= 50) {
			background.loadGraphic(Assets.bg1);
		} else {
			background.loadGraphic(Assets.bg2);
		}
		background.scrollFactor.set(0, 0);
		
		// Request and show an ad
		SpiG.adManager.requestAd(65536);
		SpiG.adManager.showAd();
		
		// Add everything to the state
		this.add(background);
		this.add(new FloorManager(rand >= 50));
		this.add(title);
		this.add(_startButton);
		this.add(_highScoresButton);
		this.add(floppy);
		this.add(brand);
		this.add(_muteButton);
		this.add(_rateAppButton);
		this.add(_exitButton);
		this.add(_twitterButton);
		
		SpiG.playMusic(Assets.bgm);
	}
	
}
