/*
 * Runs the splash screen against a local vendor server rule that reports version 2, which is
 * expected to be newer than the app's, and checks both answers to the update offer. Accepting is
 * expected to download the package and start an installer view intent on the saved file.
 * Cancelling lets start-up go on to a single screen.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import flash.FlashActivity;
import flash.GuideActivity;
import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public VendorServerRule vendor = new VendorServerRule("2");

	/** Lets the splash screen's fade and version request run out and gives the update offer. */
	private static AlertDialog offer() throws InterruptedException {
		// Four seconds of main-looper time cover the splash delay. The loop then polls for up to
		// about ten seconds for the dialog, since the version reply arrives off the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerServerVersionOffersTheUpdateWhichDownloadsAndOpensTheInstaller() throws Exception {
		FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
		AlertDialog offer = offer();
		assertTrue(offer.isShowing());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// The download completes outside the main looper, so the test polls for up to about five
		// seconds for the install intent.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("new package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void cancellingTheOfferOpensOnlyTheScreenThatStartUpPicks() throws InterruptedException {
		FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
		offer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A second read of started activities gives null, so only one screen was started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
