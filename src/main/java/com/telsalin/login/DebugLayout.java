/*
 * Builds a debug panel of stacked buttons over CyvilorLoginSystem.mActivity and keeps it in step
 * with login state. One setLayout overload builds a channel picker whose buttons call
 * LoginListInterface handlers. The other builds a per-channel panel whose button set depends on
 * the layout type and whose buttons call LoginChannelInterface handlers. Both overloads detach any
 * earlier panel and turn on component mode. After that, updateViewState can swap the visible
 * buttons on login or logout, and showSelfToast can echo messages into the panel's status line and
 * a toast. All state sits in static fields, and CyvilorLoginSystem.mActivity must be set before
 * any panel is built.
 */
package com.telsalin.login;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DebugLayout {
    /**
     * Root of the current panel. Each setLayout call replaces it, and an old root is detached
     * first so panels don't pile up in the activity's content view.
     */
    private static LinearLayout mLinearLayout = null;
    /**
     * Status line at the top of the panel, written by showSelfToast; it stays null until the first
     * setLayout call.
     */
    private static TextView mTextView = null;
    /**
     * Per-channel buttons, assigned only by the LoginChannelInterface overload of setLayout. Which
     * of them are built depends on the layout type, and updateViewState touches only the set that
     * its matching branch expects.
     */
    private static Button mLoginButton = null;
    private static Button mLogoutButton = null;
    private static Button mUnregisterButton = null;
    private static Button mProfileButton = null;
    private static Button mFriendButton = null;
    private static Button mCancelButton = null;
    private static Button mRequestButton = null;
    private static Button mPublishButton = null;
    private static Button mLeaderBoardButton = null;
    private static Button mAchievementButton = null;

    /**
     * Gates all view work in updateViewState and showSelfToast. Both setLayout overloads set it
     * true once the panel is attached.
     */
    private static boolean mIsComponetMode = false;
    /**
     * Layout type from the last setLayout call, compared against Consts.UNITE_LOGIN_TYPE_FACEBOOK
     * and Consts.UNITE_LOGIN_TYPE_GOOGLE; any other value selects the generic button set.
     */
    private static int mLayoutType = 0;
    /**
     * Becomes true once a panel has been attached, which tells the next setLayout call to detach
     * that panel before building a new one.
     */
    private static boolean isInitialized = false;

    public static boolean isComponentMode() {
        return mIsComponetMode;
    }

    /**
     * Turning this off stops later updateViewState and showSelfToast calls from touching views,
     * though showSelfToast still writes to the log.
     */
    public static void setComponentMode(boolean mode) {
        mIsComponetMode = mode;
    }

    /**
     * Builds the channel picker: a status line plus one button per channel or message action, each
     * calling the matching LoginListInterface method on click. The listener's other methods get no
     * button here. layoutType is stored but does not change which buttons are built.
     */
    public static void setLayout(int layoutType, final DebugLayout.LoginListInterface event) {
        mLayoutType = layoutType;

        // Detaching the previous root before adding a new one keeps a second call from stacking a
        // fresh panel on top of the old one in the activity's content view.
        if (isInitialized) {
            ((ViewGroup) mLinearLayout.getParent()).removeView(mLinearLayout);
        }

        // The panel takes the size reported by CyvilorLoginSystem, and bottom gravity keeps the
        // vertical button column at the lower edge of that area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CyvilorLoginSystem.getWidth(), CyvilorLoginSystem.getHeight());
        mLinearLayout = new LinearLayout(CyvilorLoginSystem.mActivity);
        mLinearLayout.setGravity(Gravity.BOTTOM);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        CyvilorLoginSystem.mActivity.addContentView(mLinearLayout, params);

        // MATCH_PARENT width with centered gravity puts the status text in the middle of the
        // panel's full width.
        mTextView = new TextView(CyvilorLoginSystem.mActivity);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("로그 텍스트 준비");
        mLinearLayout.addView(mTextView);

        // Every picker button starts VISIBLE, and the order of the addView calls sets their
        // top-to-bottom order in the vertical column.
        Button facebookBtn = addButton("페이스북", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.facebookCallback();
            }
        });
        mLinearLayout.addView(facebookBtn);

        Button googleBtn = addButton("구글+", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.googleCallback();
            }
        });
        mLinearLayout.addView(googleBtn);

        Button naverBtn = addButton("네이버", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.naverCallback();
            }
        });
        mLinearLayout.addView(naverBtn);

        Button kakaoBtn = addButton("카카오톡", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.kakaoCallback();
            }
        });
        mLinearLayout.addView(kakaoBtn);

        Button bandBtn = addButton("밴드", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.bandCallback();
            }
        });
        mLinearLayout.addView(bandBtn);

        Button sendSmsBtn = addButton("SMS 전송", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.sendSmsCallback();
            }
        });
        mLinearLayout.addView(sendSmsBtn);

        Button sendKakaoBtn = addButton("카카오 메세지 전송", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.sendKakaoCallback();
            }
        });
        mLinearLayout.addView(sendKakaoBtn);

        // Both flags are set last, after the panel is attached; from then on updateViewState and
        // showSelfToast act on this panel's views.
        setComponentMode(true);
        isInitialized = true;
    }

    /**
     * Builds the panel for one login channel, with the layout type choosing one of three button
     * sets. Each set begins with a visible login button and ends with a visible cancel button.
     * Every button between them starts GONE until updateViewState shows it after a login. Each
     * button calls its matching LoginChannelInterface method on click.
     */
    public static void setLayout(int layoutType, final DebugLayout.LoginChannelInterface event) {
        mLayoutType = layoutType;

        // Detaching the previous panel first means switching from the picker to a channel panel,
        // or between channels, leaves a single panel on screen.
        if (isInitialized) {
            ((ViewGroup) mLinearLayout.getParent()).removeView(mLinearLayout);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CyvilorLoginSystem.getWidth(), CyvilorLoginSystem.getHeight());
        mLinearLayout = new LinearLayout(CyvilorLoginSystem.mActivity);
        mLinearLayout.setGravity(Gravity.BOTTOM);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        CyvilorLoginSystem.mActivity.addContentView(mLinearLayout, params);


        mTextView = new TextView(CyvilorLoginSystem.mActivity);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("로그 텍스트 준비");
        mLinearLayout.addView(mTextView);


        // For Consts.UNITE_LOGIN_TYPE_FACEBOOK the logged-in set is logout, profile, friends,
        // request and publish. mUnregisterButton, mLeaderBoardButton and mAchievementButton are
        // not assigned in this branch.
        if (mLayoutType == Consts.UNITE_LOGIN_TYPE_FACEBOOK) {
            mLoginButton = addButton("로그인", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.loginCallback();
                }
            });
            mLinearLayout.addView(mLoginButton);

            mLogoutButton = addButton("로그 아웃", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.logoutCallback();
                }
            });
            mLinearLayout.addView(mLogoutButton);

            mProfileButton = addButton("내 프로필 조회", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.getMyInfoCallback();
                }
            });
            mLinearLayout.addView(mProfileButton);

            mFriendButton = addButton("친구 정보", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.getFriendsListCallback();
                }
            });
            mLinearLayout.addView(mFriendButton);

            mRequestButton = addButton("요청(초대)", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.requestCallback();
                }
            });
            mLinearLayout.addView(mRequestButton);

            mPublishButton = addButton("게시", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.publishCallback();
                }
            });
            mLinearLayout.addView(mPublishButton);

            // Cancel starts visible and updateViewState never hides it, so the panel can be left
            // in either login state.
            mCancelButton = addButton("이전", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.cancelCallback();
                }
            });
            mLinearLayout.addView(mCancelButton);
        } else if (mLayoutType == Consts.UNITE_LOGIN_TYPE_GOOGLE) {
            mLoginButton = addButton("로그인", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.loginCallback();
                }
            });
            mLinearLayout.addView(mLoginButton);

            mLogoutButton = addButton("로그 아웃", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.logoutCallback();
                }
            });
            mLinearLayout.addView(mLogoutButton);

            mLeaderBoardButton = addButton("리더 보드", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.leaderBoardCallback();
                }
            });
            mLinearLayout.addView(mLeaderBoardButton);

            mAchievementButton = addButton("업적", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.achievementCallback();
                }
            });
            mLinearLayout.addView(mAchievementButton);

            mCancelButton = addButton("이전", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.cancelCallback();
                }
            });
            mLinearLayout.addView(mCancelButton);
        } else {
            mLoginButton = addButton("로그인", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.loginCallback();
                }
            });
            mLinearLayout.addView(mLoginButton);

            mLogoutButton = addButton("로그 아웃", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.logoutCallback();
                }
            });
            mLinearLayout.addView(mLogoutButton);

            mUnregisterButton = addButton("계정 탈퇴", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.unregisterCallback();
                }
            });
            mLinearLayout.addView(mUnregisterButton);

            mProfileButton = addButton("내 프로필 조회", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.getMyInfoCallback();
                }
            });
            mLinearLayout.addView(mProfileButton);

            mFriendButton = addButton("친구 정보", View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.getFriendsListCallback();
                }
            });
            mLinearLayout.addView(mFriendButton);

            mCancelButton = addButton("이전", View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.cancelCallback();
                }
            });
            mLinearLayout.addView(mCancelButton);
        }

        setComponentMode(true);
        isInitialized = true;
    }

    /**
     * Swaps the panel between its logged-out and logged-in button sets, and does nothing unless
     * component mode is on. The work is posted to the UI thread because views may only be changed
     * there. Each branch toggles the same buttons that the matching setLayout branch created as
     * GONE. For example, with the Google constant and isLoggedIn true, login goes GONE while
     * logout, leaderboard and achievement become VISIBLE.
     */
    public static void updateViewState(final boolean isLoggedIn) {
        // Copied into a final local so the posted Runnable can capture it. A setLayout call made
        // after this line does not change which branch the Runnable takes.
        final int layoutType = mLayoutType;
        if (isComponentMode()) {
            CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (isLoggedIn) {
                        if (layoutType == Consts.UNITE_LOGIN_TYPE_FACEBOOK) {
                            mLoginButton.setVisibility(View.GONE);
                            mLogoutButton.setVisibility(View.VISIBLE);
                            mProfileButton.setVisibility(View.VISIBLE);
                            mFriendButton.setVisibility(View.VISIBLE);
                            mRequestButton.setVisibility(View.VISIBLE);
                            mPublishButton.setVisibility(View.VISIBLE);
                        } else if (layoutType == Consts.UNITE_LOGIN_TYPE_GOOGLE) {
                            mLoginButton.setVisibility(View.GONE);
                            mLogoutButton.setVisibility(View.VISIBLE);
                            mLeaderBoardButton.setVisibility(View.VISIBLE);
                            mAchievementButton.setVisibility(View.VISIBLE);
                        } else {
                            mLoginButton.setVisibility(View.GONE);
                            mLogoutButton.setVisibility(View.VISIBLE);
                            mUnregisterButton.setVisibility(View.VISIBLE);
                            mProfileButton.setVisibility(View.VISIBLE);
                            mFriendButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (layoutType == Consts.UNITE_LOGIN_TYPE_FACEBOOK) {
                            mLoginButton.setVisibility(View.VISIBLE);
                            mLogoutButton.setVisibility(View.GONE);
                            mProfileButton.setVisibility(View.GONE);
                            mFriendButton.setVisibility(View.GONE);
                            mRequestButton.setVisibility(View.GONE);
                            mPublishButton.setVisibility(View.GONE);
                        } else if (layoutType == Consts.UNITE_LOGIN_TYPE_GOOGLE) {
                            mLoginButton.setVisibility(View.VISIBLE);
                            mLogoutButton.setVisibility(View.GONE);
                            mLeaderBoardButton.setVisibility(View.GONE);
                            mAchievementButton.setVisibility(View.GONE);
                        } else {
                            mLoginButton.setVisibility(View.VISIBLE);
                            mLogoutButton.setVisibility(View.GONE);
                            mUnregisterButton.setVisibility(View.GONE);
                            mProfileButton.setVisibility(View.GONE);
                            mFriendButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs text under tag in every case. In component mode it also shows the text in the panel's
     * status line and as a long toast, both on the UI thread.
     */
    public static void showSelfToast(final String tag, final String text) {
        Log.i(tag, text);
        if (isComponentMode()) {
            CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Null before the first setLayout call, for example when component mode was
                    // turned on through setComponentMode alone; then only the toast appears.
                    if (mTextView != null) {
                        mTextView.setText(text);
                    }
                    Toast.makeText(CyvilorLoginSystem.mActivity, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Creates a full-width button with the given start visibility and click handler. The caller
     * must add the button to a parent itself. Each button is built on CyvilorLoginSystem.mActivity,
     * so that activity must be set before any layout is built.
     */
    public static Button addButton(String btnName, int visible, View.OnClickListener listener) {
        Button btn = new Button(CyvilorLoginSystem.mActivity);
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btn.setVisibility(visible);
        btn.setText(btnName);
        btn.setOnClickListener(listener);
        return btn;
    }

    /**
     * Creates an image button placed by margins, which the caller must add to a parent itself, as
     * with addButton. Its params are FrameLayout.LayoutParams, so inside a FrameLayout parent, x
     * 40 and y 120 put its top-left corner 40 pixels from the parent's left edge and 120 pixels
     * from its top.
     */
    public static ImageButton addImageButton(Bitmap image, int x, int y, int visible, View.OnClickListener listener) {
        ImageButton btn = new ImageButton(CyvilorLoginSystem.mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        btn.setLayoutParams(params);
        btn.setVisibility(visible);
        btn.setImageBitmap(image);
        btn.setOnClickListener(listener);
        return btn;
    }

    /**
     * Handlers for the per-channel panel. Each button built by the LoginChannelInterface overload
     * of setLayout calls one of these on click, so an implementation must supply all of them, even
     * methods for which its layout type builds no button.
     */
    public interface LoginChannelInterface {
        void loginCallback();
        void logoutCallback();
        void unregisterCallback();
        void getMyInfoCallback();
        void getFriendsListCallback();
        void getBandFriendsListCallback();
        void cancelCallback();
        void requestCallback();
        void publishCallback();
        void getScoresCallback();
        void leaderBoardCallback();
        void achievementCallback();
    }

    /**
     * Handlers for the channel picker built by the LoginListInterface overload of setLayout; each
     * picker button calls one of these when clicked.
     */
    public interface LoginListInterface {
        void facebookCallback();
        void googleCallback();
        void naverCallback();
        void kakaoCallback();
        void bandCallback();
        void cyvilorCallback();
        void sendSmsCallback();
        void sendKakaoCallback();
        void facebookAppRequestCallback();
    }
}
