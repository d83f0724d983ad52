/*
 * Checks how a FrameAnimation built from the "ready_go" path plays its first Animation. readyGo
 * starts the game, then sets the path and builds the view in that order, and each test drives
 * frame indexes directly or through the panel's advance. Key frames come back as the stored
 * objects, frames between them are interpolated with integer arithmetic, and playing once runs one
 * index past the last key frame before the panel reports that it is finished.
 */
package com.mn.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.view2.FrameAnimation;

import com.mn.game.GameHarness;

import org.junit.Test;

/** The ready/go animation: go.png keyed at 0 (alpha 60, scale 40), 3 (scale 120) and 6 (100). */
public class AnimationTest extends GameHarness {

	private FrameAnimation readyGo() {
		start();
		FrameAnimation panel = new FrameAnimation();
		panel.setPath("ready_go");
		panel.makeView();
		return panel;
	}

	@Test
	public void inBetweenFramesInterpolateTheKeyFramesAroundThem() {
		// Index 6 is the last key frame, so the indexes run from 0 to 6.
		Animation go = readyGo().getFrames().get(0);
		assertEquals(6, go.getLastFrameIndex());
		// At a key frame the current frame is the stored key frame object itself, which is why the
		// setScaleY below changes what getScaledWidth reads.
		go.setFrameIndex(3);
		assertSame(go.getFrames().get(1), go.getCurrentFrame());
		go.setFrameIndex(1);
		Frame f = go.getCurrentFrame();
		assertEquals(66, f.scaleX); // 40 + 80 * 1 / 3
		assertEquals(66, f.scaleY);
		assertEquals(73, f.alpha); // 60 + 40 * 1 / 3
		go.setFrameIndex(5);
		f = go.getCurrentFrame();
		assertEquals(107, f.scaleX); // 120 - 20 * 2 / 3, truncated toward zero
		// Alpha is already 100 at index 3 (60 + 40 * 3 / 3), and it is still 100 at index 5.
		assertEquals(100, f.alpha);
		go.setFrameIndex(3);
		// With scale 50 set on the stored key frame, the scaled width becomes half the image
		// width, so the width follows the frame's scale.
		go.getCurrentFrame().setScaleY(50, true);
		assertEquals(go.imageWidth / 2, go.getScaledWidth());
	}

	@Test
	public void playingOnceEndsPastTheLastKeyFrameAndLoopingRestarts() {
		FrameAnimation panel = readyGo();
		Animation go = panel.getFrames().get(0);
		assertFalse(panel.loop);
		// Six advances from index 0 reach the last key frame, 6, and the animation has not ended
		// yet.
		for (int i = 0; i < 6; i++) {
			panel.advance();
		}
		assertEquals(6, go.getFrameIndex());
		assertFalse(go.isEnded());
		// One more advance passes the end: index 7 has no frame, and the scaled width falls to 0.
		panel.advance();
		assertTrue(go.isEnded());
		assertEquals(7, go.getFrameIndex());
		assertNull(go.getCurrentFrame());
		assertEquals(0, go.getScaledWidth());
		// The panel reports the ended animation only on its next advance.
		assertFalse(panel.isFinished());
		panel.advance();
		assertTrue(panel.isFinished());
		// With true, advanceFrame wraps from the last key frame back to 0 instead of moving on to
		// 7.
		go.setFrameIndex(6);
		go.advanceFrame(true);
		assertEquals(0, go.getFrameIndex());
	}

	@Test
	public void aNewPathIsReadOnTheNextBuild() {
		FrameAnimation panel = readyGo();
		assertFalse(panel.loop);
		panel.setPath("exit"); // a file without "loop": looping is the default
		panel.makeView();
		assertTrue(panel.loop);
	}
}
