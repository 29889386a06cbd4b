/*
 * Types three inputs into FeedbackActivity and checks the toast for each: blank, 301 characters
 * and exactly 300. It also checks that the 300-character message reaches the server's feedback
 * log.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback refuses empty and over-long input, and sends a good one to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void feedbackRefusesEmptyAndTooLongAndSendsUpTo300Characters() throws Exception {
		final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View send = activity.findViewById(R.id.feedback_send);
		// Spaces alone count as empty.
		activity.feedbackText.setText("   ");
		send.performClick();
		assertEquals("请填写反馈信息，谢谢支持", ShadowToast.getTextOfLatestToast());

		// The nanoTime suffix makes the message unique, so an entry left in the log by an earlier
		// run cannot pass the check.
		StringBuilder text = new StringBuilder("希望多些科技频道" + System.nanoTime());
		// Pads to exactly 300 characters, the longest accepted, so adding "!" makes 301.
		while (text.length() < 300) {
			text.append('好');
		}
		final String msg = text.toString();
		activity.feedbackText.setText(msg + "!");
		send.performClick();
		assertEquals("你填写的字数超过三百！", ShadowToast.getTextOfLatestToast());

		activity.feedbackText.setText(msg);
		send.performClick();
		final File log = new File(TestSupport.stateDir, "feedback.jsonl");
		// A successful send clears the field, and waiting for that means the reply has come back.
		TestSupport.waitFor(() -> activity.feedbackText.getText().length() == 0);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		String kept = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(kept.contains("\"msg\": \"" + msg + "\""));
	}
}
