/*
 * Maps each named asset to its load path for the Spiller loader. Image entries take the form
 * "atlas file:region name", so one atlas text file serves many sprites, while audio entries are
 * plain file paths. As interface fields, each is implicitly public static final.
 */
package flappy.bee;

public interface Assets {

	/**
	 * The part before the colon picks the atlas description file and the part after it picks the
	 * region inside it.
	 */
	String back = "atlas/atlas3.txt:back";
	String bg1 = "atlas/atlas1.txt:bg1";
	String bg2 = "atlas/atlas2.txt:bg2";
	String bigFont = "atlas/atlas2.txt:big_font";
	String brand = "atlas/atlas1.txt:brand";
	String exit = "atlas/atlas3.txt:exit";
	String floor1 = "atlas/atlas3.txt:floor1";
	String floor2 = "atlas/atlas3.txt:floor2";
	String floppy1 = "atlas/atlas1.txt:floppy1";
	String floppy2 = "atlas/atlas1.txt:floppy2";
	String floppy3 = "atlas/atlas1.txt:floppy3";
	String gameOver = "atlas/atlas2.txt:game_over";
	String highscores = "atlas/atlas3.txt:high_scores";
	String mediumFont = "atlas/atlas2.txt:medium_font";
	String menu = "atlas/atlas3.txt:menu";
	String mute = "atlas/atlas1.txt:mute";
	String newScore = "atlas/atlas2.txt:new_score";
	String ok = "atlas/atlas3.txt:ok";
	String pause = "atlas/atlas1.txt:pause";
	String paused = "atlas/atlas3.txt:paused";
	String pipe1 = "atlas/atlas1.txt:pipe1";
	String pipe2 = "atlas/atlas1.txt:pipe2";
	String rate = "atlas/atlas3.txt:rate";
	String ready = "atlas/atlas2.txt:ready";
	String scoreBoard = "atlas/atlas3.txt:score_board";
	String share = "atlas/atlas3.txt:share";
	String start = "atlas/atlas3.txt:start";
	String title = "atlas/atlas2.txt:title";
	String trophys = "atlas/atlas3.txt:medals";
	String tutorial = "atlas/atlas2.txt:tutorial";
	String twitter = "atlas/atlas3.txt:twitter";

	// Audio
	String bgm = "sounds/bgm.mp3";
	/**
	 * Sounds take no atlas prefix and are passed straight to SpiG.play.
	 */
	String sfxDie = "sounds/sfx_die.mp3";
	String sfxHit = "sounds/sfx_hit.mp3";
	String sfxPoint = "sounds/sfx_point.mp3";
	String sfxWing = "sounds/sfx_wing.mp3";

}
