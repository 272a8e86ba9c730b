package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.GamesBoardActivity;
import com.telsalin.login.channel.AndroidGooglePlus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

/** Job C2: the Google games channel as the game calls it, against the Google games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleChannelTest {
	private static final String BOARD = "CgkIboard_high";

	@Rule
	public final LoginTesting game = new LoginTesting();

	@Before
	public void listen() {
		AndroidGooglePlus.setListener(game.recorder(AndroidGooglePlus.Listener.class));
	}

	/** The player picks Google on the login list, the game logs in from its thread, the player answers. */
	private AndroidGooglePlus login(boolean ok) throws Throwable {
		CyvilorLoginSystem.setState(1);
		CyvilorLoginSystem.setCyvilorUiLayout();
		game.idle();
		game.tap(LoginSystemTest.CENTRE_X, LoginSystemTest.LIST_Y[1]);
		game.fromGameThread(new Runnable() {
			public void run() {
				CyvilorLoginSystem.onListSelector(3);
			}
		});
		game.signIn(ok);
		return AndroidGooglePlus.Instance();
	}

	/** The board screen the channel opened, closed by the player; returns its text. */
	private String closeBoard(int requestCode) {
		IntentForResult board = shadowOf(game.bridge).getNextStartedActivityForResult();
		assertEquals(requestCode, board.requestCode);
		GamesBoardActivity screen = Robolectric.buildActivity(GamesBoardActivity.class, board.intent).setup().get();
		String text = ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		shadowOf(game.bridge).receiveResult(board.intent, Activity.RESULT_CANCELED, null);
		game.idle();
		return text;
	}

	@Test
	public void c2LoginAndLogout() throws Throwable {
		AndroidGooglePlus google = login(true);
		game.await("onLoginResult(3, true)");
		game.await("onLogin(0, g1100, MinjiP)");
		assertTrue(google.isValid());
		google.logout();
		game.await("onLogout(0)");
		assertFalse(google.isValid());
	}

	@Test
	public void c2LoginCancelledShowsTheListAgain() throws Throwable {
		login(false);
		game.awaitListAgain(3);
		assertEquals("[onListSelector(3), onLoginResult(3, false), onLogin(-9999, null, null), onLogout(0)]", game.events.toString());
	}

	@Test
	public void c2LeaderboardMaximumFollowsSubmittedScores() throws Throwable {
		AndroidGooglePlus google = login(true);
		google.getLeaderboardMaxScore(BOARD);
		game.await("onGetLeaderboardMaxScore(0, 15200)");
		google.submitScore(BOARD, 16000);
		google.getLeaderboardMaxScore(BOARD);
		game.await("onGetLeaderboardMaxScore(0, 16000)");
		google.getLeaderboardMaxScore("CgkIunknown");
		game.await("onGetLeaderboardMaxScore(-9999, 0)");
	}

	@Test
	public void c2AchievementsAreKeptAndBoardsReportClosing() throws Throwable {
		AndroidGooglePlus google = login(true);
		google.unlockAchievement("CgkIach_boss");
		google.incrementAchievement("CgkIach_ten", 2);
		game.idle();
		google.displayAchievement();
		String achievements = closeBoard(1011);
		assertTrue(achievements, achievements.contains("Boss beaten: unlocked\nTen wins: 5/10"));
		google.displayLeaderboard(BOARD);
		assertTrue(closeBoard(1010).contains("High score: "));
		google.displayAllLeaderboard();
		closeBoard(1010);
		assertEquals(3, Collections.frequency(game.events, "onBoardClosed()"));
	}
}
