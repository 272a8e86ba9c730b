package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telsalin.login.ui.GalaxyTouchMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The login overlay and the calls around it, from the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class LoginSystemTest {
	// Design points of the upright overlay (720x1280): the agreement's two checks, and the login
	// list's buttons, which BLS_LoginListProiority orders Facebook, Google, Cyvilor, (Naver, not
	// configured), Guest.
	static final int CENTRE_X = 360;
	static final int AGREE_Y = 635;
	static final int PRIVACY_Y = 1017;
	static final int[] LIST_Y = { 555, 629, 703, 777 };

	@Rule
	public final LoginTesting game = new LoginTesting();

	private void openLoginUi() {
		CyvilorLoginSystem.setCyvilorUiLayout();
		game.idle();
	}

	@Test
	public void loginUiLeadsThroughAgreementAndListToTheChosenChannel() {
		openLoginUi();
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		assertEquals(0, CyvilorLoginSystem.getState());
		game.tap(CENTRE_X, AGREE_Y);
		game.tap(CENTRE_X, PRIVACY_Y);
		assertEquals(1, CyvilorLoginSystem.getState());
		game.tap(CENTRE_X, LIST_Y[0]);
		assertEquals("[onListSelector(2)]", game.events.toString());
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		assertEquals(2, CyvilorLoginSystem.getType());
	}

	@Test
	public void agreementNeedsBothChecks() {
		openLoginUi();
		game.tap(CENTRE_X, AGREE_Y);
		game.tap(CENTRE_X, AGREE_Y);
		game.tap(CENTRE_X, PRIVACY_Y);
		assertEquals(0, CyvilorLoginSystem.getState());
		game.tap(CENTRE_X, AGREE_Y);
		assertEquals(1, CyvilorLoginSystem.getState());
	}

	@Test
	public void listOrderFollowsThePriorityString() {
		List<String> chosen = new ArrayList<String>();
		for (int y : LIST_Y) {
			CyvilorLoginSystem.setState(1);
			openLoginUi();
			game.events.clear();
			game.tap(CENTRE_X, y);
			chosen.addAll(game.events);
		}
		assertEquals("[onListSelector(2), onListSelector(3), onListSelector(1), onListSelector(7)]", chosen.toString());
	}

	@Test
	public void channelLoginReportsItsResultAndAFailureShowsTheListAgain() throws Exception {
		CyvilorLoginSystem.setState(1);
		openLoginUi();
		game.tap(CENTRE_X, LIST_Y[0]);
		CyvilorLoginSystem.onListSelector(2);
		game.signIn(false);
		game.await("onLoginResult(2, false)");
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		assertEquals(1, CyvilorLoginSystem.getState());

		game.tap(CENTRE_X, LIST_Y[0]);
		CyvilorLoginSystem.onListSelector(2);
		game.signIn(true);
		game.await("onLoginResult(2, true)");
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
	}

	@Test
	public void buttonLeftForAnotherBeforeReleaseIsNotLeftPressed() {
		CyvilorLoginSystem.setState(1);
		openLoginUi();
		CyvilorLoginSystemUiView view = CyvilorLoginSystem.mCyvilorLoginSystemUiView;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			float y = (LIST_Y[i == 0 ? 0 : 1] + 0.5f) * view.mHeight / view.mScreenHeight;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, actions[i], view.mWidth / 2f, y, 0));
		}
		game.idle();
		assertFalse(GalaxyTouchMgr.Instance().isTouchPressing(CyvilorLoginSystemUiView.CYVILOR_KEY_SELECT_FACEBOOK));
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void backKeyAsksToExitOnAgreementAndList() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		openLoginUi();
		assertTrue(game.bridge.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		game.idle();
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		game.bridge.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		game.idle();
		CyvilorLoginSystem.setState(1);
		openLoginUi();
		assertTrue(game.bridge.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		game.idle();
		assertEquals("[onExitRequest(0), onExitRequest(1)]", game.events.toString());
	}

	@Test
	public void agreementReopenedAfterBackShowsItsPagesAndNoChecks() {
		openLoginUi();
		game.tap(CENTRE_X, AGREE_Y);
		game.bridge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.idle();
		openLoginUi();
		ViewGroup overlay = (ViewGroup) CyvilorLoginSystem.mCyvilorLoginSystemUiView.getParent();
		assertEquals(View.VISIBLE, overlay.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, overlay.getChildAt(2).getVisibility());
		game.tap(CENTRE_X, PRIVACY_Y);
		assertEquals(0, CyvilorLoginSystem.getState());
	}

	@Test
	public void loginStartedByTheGameReportsItsOwnType() throws Exception {
		CyvilorLoginSystem.setState(1);
		openLoginUi();
		game.tap(CENTRE_X, LIST_Y[1]);
		CyvilorLoginSystem.onListSelector(5);
		game.signIn(true);
		game.await("onLoginResult(5, true)");
	}

	@Test
	public void storedLoginWithoutConfirmOpensTheList() {
		CyvilorLoginSystem.setState(2);
		openLoginUi();
		assertEquals(1, CyvilorLoginSystem.getState());
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void confirmedLoginIsReplayedAtTheNextStartUntilReset() throws Exception {
		CyvilorLoginSystem.setState(1);
		openLoginUi();
		game.tap(CENTRE_X, LIST_Y[1]);
		CyvilorLoginSystem.setCyvilorLoginConfirm(true);
		game.close();
		game.launch();
		openLoginUi();
		assertEquals("[onListSelector(3)]", game.events.toString());
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		CyvilorLoginSystem.resetCyvilorLoginPreferences();
		openLoginUi();
		assertEquals(0, CyvilorLoginSystem.getState());
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
	}

	@Test
	public void overlayArtIsLoadedAgainAfterItsRelease() {
		openLoginUi();
		CyvilorLoginSystem.releaseCyvilorUiResources();
		CyvilorLoginSystem.loadCyvilorUiResource();
		game.idle();
		CyvilorLoginSystem.mCyvilorLoginSystemUiView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		game.tap(CENTRE_X, AGREE_Y);
		game.tap(CENTRE_X, PRIVACY_Y);
		assertEquals(1, CyvilorLoginSystem.getState());
	}
}
