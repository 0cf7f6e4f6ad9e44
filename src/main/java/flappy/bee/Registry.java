/*
 * Static shared state: Floppy stores itself here for the pipes, and PipeManager sets the gap.
 */
package flappy.bee;

import flappy.bee.entities.Floppy;

public class Registry {
	public static Floppy floppy;
	public static float separate;
}
