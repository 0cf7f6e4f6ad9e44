/*
 * Plain JUnit tests of SpiMath's static helpers, run without a device: point-in-rectangle and
 * angle functions, random ranges and exclusions, integer wrapping and capping, in-place vector
 * operations and the sine and cosine tables. Most assertions pin a helper's output for a few
 * inputs, including edge values.
 */
package com.pelvinor.spiller.plugin;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SpiMathTest {

	@Test
	public void pointsInRectanglesAndAngles() {
		// The rectangle 5,5 sized 10×20 spans x 5–15 and y 5–25. Its edges count as inside, so 15
		// passes and 15.1 does not.
		assertTrue(SpiMath.pointInCoordinates(15, 25, 5, 5, 10, 20));
		assertFalse(SpiMath.pointInCoordinates(15.1f, 25, 5, 5, 10, 20));
		assertTrue(SpiMath.pointInRectangle(15, 25, new SpiRect(5, 5, 10, 20)));
		assertFalse(SpiMath.pointInRectangle(4, 25, new SpiRect(5, 5, 10, 20)));
		// A null rectangle counts as containing the mouse.
		assertTrue(SpiMath.mouseInSpiRect(true, null));
		// The mouse position is a static field, so the test sets it directly.
		SpiG.mouse.set(50, 60);
		assertTrue(SpiMath.mouseInSpiRect(true, new SpiRect(40, 50, 20, 20)));
		SpiG.mouse.set(61, 60);
		assertFalse(SpiMath.mouseInSpiRect(true, new SpiRect(40, 50, 20, 20)));
		assertEquals(Math.atan2(1, 1), SpiMath.atan2(1, 1), 0.01);
		// Negating y negates the result exactly, and a result near ±π stays within PI.
		assertEquals(-SpiMath.atan2(2, -3), SpiMath.atan2(-2, -3), 0);
		assertTrue(Math.abs(SpiMath.atan2(-0.001f, -1)) <= SpiMath.PI);
		// The result is an int: 190 gives -180, -190 gives 180, and 45.7 gives 45.
		assertEquals(-180, SpiMath.wrapAngle(190));
		assertEquals(180, SpiMath.wrapAngle(-190));
		assertEquals(45, SpiMath.wrapAngle(45.7f));
		assertEquals(30, SpiMath.angleLimit(50, -30, 30), 0);
		assertEquals(-30, SpiMath.angleLimit(-50, -30, 30), 0);
		assertEquals(180, SpiMath.asDegrees(SpiMath.PI), 0.001);
		assertEquals(SpiMath.PI, SpiMath.asRadians(180), 0.001);
	}

	@Test
	public void randomRangesAreInclusiveInEitherOrderAndSkipTheExcluded() {
		List<Integer> seen = new ArrayList<Integer>();
		ArrayList<Integer> exclude = new ArrayList<Integer>(Arrays.asList(4, 2));
		for (int i = 0; i < 500; i++) {
			// The bounds may come in either order; every value stays in 1–5 and skips 2 and 4, and
			// over 500 draws each of 1, 3 and 5 appears.
			int value = SpiMath.rand(5, 1, exclude);
			assertTrue(value >= 1 && value <= 5 && value != 2 && value != 4);
			if (!seen.contains(value))
				seen.add(value);
			float f = SpiMath.randFloat(1, 0);
			assertTrue(f >= 0 && f < 2);
			assertTrue(SpiMath.rand() >= 0);
		}
		assertEquals(3, seen.size());
		// The exclusion list, passed as 4, 2, reads 2, 4 afterwards: rand reorders it in place.
		assertEquals(Arrays.asList(2, 4), exclude);
		assertEquals(7, SpiMath.rand(7, 7));
		// With 1 through 6 excluded, only 7 is left in the range.
		assertEquals(7, SpiMath.rand(1, 7, new int[] { 1, 2, 3, 4, 5, 6 }));
		assertFalse(SpiMath.chanceRoll(0));
		assertTrue(SpiMath.chanceRoll(100));
		int first = SpiMath.miniRand(), second = SpiMath.miniRand();
		// Two calls in a row return values 75 apart.
		assertEquals(75, (second + 1) - (first + 1));
	}

	@Test
	public void integersWrapCapAndHaveParity() {
		// A sum above the cap of 10 is held at 10, but -25 + 5 = -20 stays below it untouched.
		assertEquals(10, SpiMath.maxAdd(8, 5, 10));
		assertEquals(-20, SpiMath.maxAdd(-25, 5, 10));
		assertEquals(0, SpiMath.wrapValue(-3, 5, 4));
		// An upper value of 0 throws ArithmeticException.
		assertThrows(ArithmeticException.class, () -> SpiMath.wrapValue(1, 1, 0));
		assertTrue(SpiMath.isOdd(-3));
		assertTrue(SpiMath.isEven(-4));
		assertEquals(5, SpiMath.max(5, 5));
		assertEquals(10, SpiMath.constrainRange(20, 0, 10), 0);
		assertEquals(0, SpiMath.constrainRange(-20, 0, 10), 0);
		assertEquals(4, SpiMath.sqrt(16), 0.002);
		assertEquals(0, SpiMath.sqrt(0), 0);
	}

	@Test
	public void vectorsAddScaleNormalizeAndTruncate() {
		// The steps run (3,4) + (1,1) = (4,5), − (1,1) = (3,4), × 2 = (6,8), × (1, 0.5) = (6,4), ÷
		// 2 = (3,2), all on p in place.
		SpiPoint p = new SpiPoint(3, 4);
		SpiMath.add(p, new SpiPoint(1, 1));
		SpiMath.subtract(p, new SpiPoint(1, 1));
		SpiMath.multiply(p, 2);
		SpiMath.multiply(p, new SpiPoint(1, 0.5f));
		SpiMath.divide(p, 2);
		assertEquals(new SpiPoint(3, 2), p);
		SpiMath.reverse(p);
		assertEquals(new SpiPoint(-3, -2), p);
		SpiPoint v = new SpiPoint(3, 4);
		// A limit above the length 5 leaves the vector alone; a limit of 1 scales (3,4) to (0.6,
		// 0.8).
		SpiMath.truncate(v, 10);
		assertEquals(5, v.len(), 0.001);
		SpiMath.truncate(v, 1);
		assertEquals(0.6f, v.x, 0.001);
		SpiPoint zero = new SpiPoint();
		// A zero vector stays zero instead of being divided by its zero length.
		SpiMath.normalize(zero);
		assertEquals(new SpiPoint(), zero);
		SpiMath.normalize(v);
		assertEquals(1, v.len(), 0.001);
		assertEquals(5, SpiMath.vectorLength(3, 4), 0);
		assertEquals(11, SpiMath.dotProduct(1, 2, 3, 4), 0);
		Vector2 a = new Vector2(5, 5), b = new Vector2(2, 1);
		assertEquals(new Vector2(3, 4), SpiMath.subtractVV(a, b));
		// subtractVV returns a new vector and leaves a as it was.
		assertEquals(new Vector2(5, 5), a);
		assertEquals(8, SpiMath.sinCosGenerator(8).size);
		com.badlogic.gdx.utils.FloatArray sines = SpiMath.sinCosGenerator(4, 1, 1, 1);
		// The four-argument generator returns the same array that getSinTable gives, and fills a
		// cosine table of the requested length 4.
		assertSame(sines, SpiMath.getSinTable());
		assertEquals(4, SpiMath.getCosTable().size);
	}
}
