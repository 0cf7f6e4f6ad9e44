/*
 * Runs one round of the game in three phases that update picks from two flags: a tutorial until
 * the first mouse release, play while the Floppy is collided against floor and pipes each frame,
 * and game over, where the banner fades in before the board and buttons slide in. The collision
 * callback enters game over once through prepareGameOver, which records the score and fills the
 * board. Stage listeners added in create and removed in destroy show and hide the pause controls.
 */
package flappy.bee.states;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.event.ISpiCollision;
import com.pelvinor.spiller.plugin.SpiBitmapFont;
import com.pelvinor.spiller.plugin.SpiMath;
import com.pelvinor.spiller.plugin.flash.event.Event;
import com.pelvinor.spiller.plugin.flash.event.Listener;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;
import com.pelvinor.spiller.plugin.tweens.util.Ease;

import flappy.bee.Assets;
import flappy.bee.Constants;
import flappy.bee.GamePreferences;
import flappy.bee.GameTracker;
import flappy.bee.entities.FloorManager;
import flappy.bee.entities.Floppy;
import flappy.bee.entities.NewScore;
import flappy.bee.entities.PipeManager;
import flappy.bee.entities.ScoreText;
import flappy.bee.entities.TrophyFloppy;
import flappy.bee.entities.buttons.BackButton;
import flappy.bee.entities.buttons.HighScoreButton;
import flappy.bee.entities.buttons.PauseButton;
import flappy.bee.entities.buttons.ShareButton;
import flappy.bee.entities.buttons.StartButton;
import flappy.bee.entities.buttons.TwitterButton;

public class PlayState extends SpiState {

	private SpiSprite _background;
	private Floppy _floppy;
	private FloorManager _floor;
	private PipeManager _pipeManager;
	private SpiBitmapFont _score;
	/**
	 * Score last written into _score, so the bitmap text is only rebuilt on frames where
	 * SpiG.score has changed.
	 */
	private int _lastScore;
	/**
	 * With _gameOver this selects the update phase; it is cleared only by the first mouse release.
	 */
	private boolean _inTutorial;
	private boolean _gameOver;
	private SpiGroup _tutorialLayer;
	private SpiSprite _gameOverBoard;
	private SpiSprite _gameOverImage;
	private ScoreText _scoreText;
	private HighScoreButton _highScoreButton;
	private TwitterButton _twitterButton;
	private StartButton _startButton;
	private SpiSprite _newScore;
	private ScoreText _highScoreText;
	private TrophyFloppy _trophy;
	/**
	 * Holds the floor and the pipe manager so a single collide call tests the Floppy against both.
	 */
	private SpiGroup _collisions;
	private BackButton _backButton;
	private SpiSprite _paused;
	private PauseButton _pauseButton;
	private SpiButton _muteButton;

	@Override
	public void create() {
		SpiG.setDisablePause(false);

		// SpiG.score is global, so it is reset here for each new round.
		SpiG.score = 0;

		// BackButton
		_backButton = new BackButton();
		_backButton.x = SpiG.width / 2 - _backButton.width / 2;
		_backButton.y = SpiG.height - _backButton.height - 10;
		_backButton.visible = false;

		// Paused
		_paused = new SpiSprite(0, 0, Assets.paused);
		_paused.x = SpiG.width / 2 - _paused.width / 2;
		_paused.y = SpiG.height / 2 - _paused.height / 2;
		_paused.visible = false;

		// Pause Button
		_pauseButton = new PauseButton();
		_pauseButton.changeFrame = false;
		_pauseButton.x = 10;
		_pauseButton.y = SpiG.height - _pauseButton.height - 10;
		_pauseButton.onUp = new ISpiButton() {
			@Override
			public void callback() {
				SpiG.setPause(!SpiG.getPause());
			}
		};

		// Mute button
		_muteButton = new SpiButton();
		// The listener field is declared further down; field initializers run before create is
		// called, so it is already set here.
		_muteButton.onUp = _muteButtonOnUp;
		_muteButton.changeFrame = false;
		_muteButton.visible = false;
		_muteButton.loadGraphic(Assets.mute, false, false, 29, 30);
		_muteButton.x = SpiG.width - _muteButton.width - 10;
		_muteButton.y = SpiG.height - _muteButton.height - 10;
		// Frame 0 means muted and frame 1 means sound on, the same mapping the mute callback uses.
		if (GamePreferences.mute)
			_muteButton.setFrame(0);
		else
			_muteButton.setFrame(1);

		SpiG.getPauseGroup().add(_pauseButton);
		SpiG.getPauseGroup().add(_backButton);
		SpiG.getPauseGroup().add(_muteButton);
		SpiG.getPauseGroup().add(_paused);

		// Listeners
		SpiG.getStage().addEventListener("pauseIn", _pauseIn);
		SpiG.getStage().addEventListener("pauseOut", _pauseOut);

		// One roll in 1..100 picks the theme for background, floor manager and floor strip
		// together: 50 or more gives bg1, floor1 and true, 49 or less gives bg2, floor2 and false.
		int value = SpiMath.rand(1, 100);

		_background = new SpiSprite();
		if (value >= 50) {
			_background.loadGraphic(Assets.bg1);
		} else {
			_background.loadGraphic(Assets.bg2);
		}
		// A zero scroll factor keeps the background fixed whatever the camera does.
		_background.scrollFactor.set(0, 0);

		_floor = new FloorManager(value >= 50);

		_pipeManager = new PipeManager();

		_collisions = new SpiGroup();
		_collisions.add(_floor);
		_collisions.add(_pipeManager);

		_floppy = new Floppy(0, 0);
		_floppy.x = 72;
		_floppy.y = 240;
		_floppy.scrollFactor.set(0, 0);

		_score = new SpiBitmapFont(Assets.bigFont, 22, 31,
				"1234567890", 5);
		_score.x = 132;
		_score.y = 72;
		_score.setText("0");
		_lastScore = 0;

		_inTutorial = true;
		_tutorialLayer = new SpiGroup();
		SpiSprite tutImg = new SpiSprite(124, 220, Assets.tutorial);
		SpiSprite ready = new SpiSprite(52, 142, Assets.ready);
		_tutorialLayer.add(tutImg);
		_tutorialLayer.add(ready);

		_gameOverBoard = new SpiSprite(0, 0, Assets.scoreBoard);
		_gameOverBoard.visible = false;
		// Starts fully off the left edge, at x = -width, so the game-over tween can slide it in.
		_gameOverBoard.x = 0 - _gameOverBoard.width;
		_gameOverBoard.y = SpiG.height / 2 - _gameOverBoard.width / 2
				+ 40;

		_gameOverImage = new SpiSprite(48, 120, Assets.gameOver);
		_gameOverImage.visible = false;
		// Starts transparent so the game-over phase of update can fade it in.
		_gameOverImage.setAlpha(0);

		_scoreText = new ScoreText(_gameOverBoard, new SpiPoint(140, 32));
		_scoreText.setText("0", false, 1, 0, 2, true);

		_highScoreText = new ScoreText(_gameOverBoard, new SpiPoint(140, 80));
		_highScoreText.setText(GameTracker.getHighScore() + "",
				false, 1, 0, 2, true);

		_startButton = new StartButton();
		// Parked just past the right edge; the high score button sits further right by the start
		// button's width plus 40.
		_startButton.x = SpiG.width;
		_startButton.y = _gameOverBoard.y + _gameOverBoard.height
				+ 40;
		_startButton.visible = false;

		_highScoreButton = new HighScoreButton();
		_highScoreButton.x = SpiG.width + _startButton.width + 40;
		_highScoreButton.y = _gameOverBoard.y + _gameOverBoard.height
				+ 40;
		_highScoreButton.visible = false;

		_newScore = new NewScore(_gameOverBoard, new SpiPoint(95, 82));
		_newScore.visible = false;

		_trophy = new TrophyFloppy(_gameOverBoard, new SpiPoint(30, 40));
		_trophy.visible = false;

		String s;

		if (value >= 50)
			s = Assets.floor1;
		else
			s = Assets.floor2;

		SpiSprite floorFix = new SpiSprite(0, 0, s);
		floorFix.loadGraphic(s);
		// Static floor strip aligned to the bottom, using the same theme as the FloorManager.
		floorFix.y = SpiG.height - Constants.FLOOR_HEIGHT;

		add(_background);
		add(_floppy);
		add(_tutorialLayer);
		add(_pipeManager);
		add(floorFix);
		add(_score);
		add(_floor);
		add(_gameOverBoard);
		add(_gameOverImage);
		add(_scoreText);
		add(_highScoreText);
		add(_startButton);
		add(_highScoreButton);
		add(_newScore);
		add(_trophy);

		add(_pauseButton);
		add(_backButton);
		add(_paused);
	}

	@Override
	public void destroy() {
		// The listeners live on the global stage, so without removal they would keep firing into
		// this state's objects after it is gone.
		SpiG.getStage().removeEventListener("pauseIn", _pauseIn);
		SpiG.getStage().removeEventListener("pauseOut", _pauseOut);
		super.destroy();
	}

	private ISpiCollision _collisionCallback = new ISpiCollision() {

		@Override
		public void callback(SpiObject o1, SpiObject o2) {
			// One collide call may report several pairs (a pipe and the floor); the round ends once.
			if (_gameOver)
				return;
			prepareGameOver();

			// Stops sideways movement as the round ends.
			_floppy.velocity.x = 0;
			SpiG.play(Assets.sfxHit);
		}
	};

	private ISpiButton _muteButtonOnUp = new ISpiButton() {
		@Override
		public void callback() {
			if (GamePreferences.mute) {
				GamePreferences.mute = false;
				_muteButton.setFrame(1);
			} else {
				GamePreferences.mute = true;
				_muteButton.setFrame(0);
			}
			// The choice is saved at once, so it persists even if the state is left mid-pause.
			GamePreferences.savePreferences();

		}
	};

	@Override
	public void update() {
		// A press or release on the pause button is handled by that button alone, and super.update
		// is skipped that frame, so the tap neither flaps nor ends the tutorial.
		if (_pauseButton.overlapsPoint(SpiG.mouse.getWorldPosition())
				&& (SpiG.mouse.justPressed() || SpiG.mouse.justReleased()))
			_pauseButton.update();
		else {
			// The tutorial ends on release, not press, so the same touch does not also trigger the
			// flap check in this frame.
			if (_inTutorial && SpiG.mouse.justReleased()) {
				_inTutorial = false;
				_tutorialLayer.visible = false;
				_floppy.start();
				_pipeManager.start();
			} else if (!_inTutorial && !_gameOver) {
				if (_lastScore != SpiG.score) {
					_lastScore = SpiG.score;
					_score.setText("" + _lastScore);
				}
				SpiG.collide(_collisions, _floppy, _collisionCallback);
				if (SpiG.mouse.justPressed()) {
					SpiG.play(Assets.sfxWing);
					_floppy.applyImpulse();
				}
			} else if (_gameOver) {
				// Alpha grows by twice the frame time, a fade of about half a second; at 60 fps
				// that is about 0.033 per frame, about 30 frames.
				if (_gameOverImage.getAlpha() < 1)
					_gameOverImage.setAlpha(_gameOverImage.getAlpha()
							+ SpiG.elapsed * 2);
				else if (_gameOverImage.getAlpha() == 1
						&& !_gameOverBoard.visible) {
					_gameOverBoard.visible = true;
					_scoreText.visible = true;
					_highScoreText.visible = true;
					_startButton.visible = true;
					_highScoreButton.visible = true;

					// All three tweens last 0.5 s with cube-in easing: the board moves to the
					// screen centre, the start button lines up with the board's left edge, and the
					// high score button lines up its right edge with the board's right edge.
					VarTween tween = new VarTween();
					tween.tween(_gameOverBoard, "x",
							SpiG.width / 2 - _gameOverBoard.width / 2,
							0.5f, Ease.cubeIn);
					_gameOverBoard.addTween(tween, true);

					tween = new VarTween();
					tween.tween(_startButton, "x",
							SpiG.width / 2 - _gameOverBoard.width / 2,
							0.5f, Ease.cubeIn);
					_startButton.addTween(tween, true);

					tween = new VarTween();
					tween.tween(
							_highScoreButton,
							"x",
							SpiG.width / 2 - _gameOverBoard.width / 2 + _gameOverBoard.width - _highScoreButton.width,
							0.5f, Ease.cubeIn);
					_highScoreButton.addTween(tween, true);
				}
			}
			super.update();
		}
	}

	/**
	 * Called only from the collision callback; it sets _gameOver, which stops collision checks and
	 * switches update to the fade-in branch.
	 */
	private void prepareGameOver() {
		_score.visible = false;
		_pauseButton.visible = false;

		// The score goes to GameTracker before the high score is read below, so the comparison and
		// the board text use the value GameTracker holds after recording this run.
		GameTracker.setScore(SpiG.score);

		// Created on each game over rather than in create; they appear at the final columns of the
		// start and high score buttons, one row below them, without sliding.
		_twitterButton = new TwitterButton(SpiG.score);
		_twitterButton.x = SpiG.width / 2 - _gameOverBoard.width / 2;
		_twitterButton.y = _startButton.y + _startButton.height + 20;
		add(_twitterButton);

		ShareButton shareButton = new ShareButton();
		shareButton.x = SpiG.width / 2 - _gameOverBoard.width / 2 + _gameOverBoard.width - _highScoreButton.width;
		shareButton.y = _highScoreButton.y + _highScoreButton.height + 20;
		add(shareButton);

		// The test is greater-or-equal, so a score that equals the stored high score also shows
		// the new-score marker.
		if (SpiG.score >= GameTracker.getHighScore())
			_newScore.visible = true;

		_scoreText.setText(SpiG.score + "", false, 1, 0, 2, true);
		_highScoreText.setText(GameTracker.getHighScore() + "", false, 1, 0, 2, true);
		_gameOver = true;
		// Turning off the pipes and floor stops them along with the Floppy, which freezes the
		// scene behind the board.
		_pipeManager.active = false;
		_floor.active = false;
		_gameOverImage.visible = true;

		// Trophy bands are half-open ranges, so each score falls into at most one: a score from
		// TROPHY_1 up to but not including TROPHY_2 gets frame 0, and so on up to frame 6 from
		// TROPHY_7 upward; below TROPHY_1 no trophy is shown.
		if (SpiG.score >= Constants.TROPHY_1 && SpiG.score < Constants.TROPHY_2) {
			_trophy.visible = true;
			_trophy.setFrame(0);
		} else if (SpiG.score >= Constants.TROPHY_2 && SpiG.score < Constants.TROPHY_3) {
			_trophy.visible = true;
			_trophy.setFrame(1);
		} else if (SpiG.score >= Constants.TROPHY_3 && SpiG.score < Constants.TROPHY_4) {
			_trophy.visible = true;
			_trophy.setFrame(2);
		} else if (SpiG.score >= Constants.TROPHY_4 && SpiG.score < Constants.TROPHY_5) {
			_trophy.visible = true;
			_trophy.setFrame(3);
		} else if (SpiG.score >= Constants.TROPHY_5 && SpiG.score < Constants.TROPHY_6) {
			_trophy.visible = true;
			_trophy.setFrame(4);
		} else if (SpiG.score >= Constants.TROPHY_6 && SpiG.score < Constants.TROPHY_7) {
			_trophy.visible = true;
			_trophy.setFrame(5);
		} else if (SpiG.score >= Constants.TROPHY_7) {
			_trophy.visible = true;
			_trophy.setFrame(6);
		}
	}

	/**
	 * These two listeners mirror each other, showing or hiding the paused banner, back and mute
	 * buttons and switching the pause button's animation.
	 */
	Listener _pauseIn = new Listener() {
		@Override
		public void onEvent(Event e) {
			_pauseButton.play("on");
			_backButton.visible = true;
			_paused.visible = true;
			_muteButton.visible = true;
		}
	};

	Listener _pauseOut = new Listener() {
		@Override
		public void onEvent(Event e) {
			_pauseButton.play("off");
			_backButton.visible = false;
			_paused.visible = false;
			_muteButton.visible = false;
		}
	};
}
